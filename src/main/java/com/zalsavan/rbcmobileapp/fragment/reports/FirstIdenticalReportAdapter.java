/*
 * Binds report rows to cards in a RecyclerView. Each card shows one FirstIdenticalReportsObject's
 * transaction number, regcode, account name, type, amount, charge, total and date-time.
 * onCreateViewHolder inflates a card, and the holder looks up its text views once, so
 * onBindViewHolder only sets text. Tapping the card's URL view opens a confirm dialog, and its YES
 * button hands that row's URL to another app through an ACTION_VIEW intent. The adapter keeps the
 * list reference it is given, so the count and the rows follow that list's current contents.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.reports.FirstIdenticalReportsObject;

import java.util.ArrayList;

public class FirstIdenticalReportAdapter extends RecyclerView.Adapter<FirstIdenticalReportAdapter.LoadingSoldCardsHolder> {

    /**
     * This context builds the dialog and the toast and starts the viewer activity, and an
     * AlertDialog needs a context that can show windows, such as an activity.
     */
    private final Context context;
    private final ArrayList<FirstIdenticalReportsObject> firstIdenticalObjects;

    public FirstIdenticalReportAdapter(Context context, ArrayList<FirstIdenticalReportsObject> firstIdenticalObjects) {
        this.context = context;
        this.firstIdenticalObjects = firstIdenticalObjects;
    }

    @Override
    public LoadingSoldCardsHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_firstidenticalreport_item, parent, false);
        LoadingSoldCardsHolder pvh = new LoadingSoldCardsHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(LoadingSoldCardsHolder holder,
                                 final int position) {

        // Html.fromHtml renders the <b> label in bold and shows the value after it as plain text;
        // the other labelled fields below use the same pattern.
        holder.TRANSNO.setText(Html.fromHtml("<b>TRANSACTION # - </b>" + firstIdenticalObjects.get(position).TRACKNO));

        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>" + firstIdenticalObjects.get(position).REGCODE));

        holder.ACCTNAME.setText(Html.fromHtml("<b>ACCT NAME - </b>" + firstIdenticalObjects.get(position).ACCTNAME));

        // The type is shown without a label and is upper-cased with the default locale.
        holder.TYPE.setText(firstIdenticalObjects.get(position).TYPE.toUpperCase());

        holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>" + firstIdenticalObjects.get(position).AMOUNT));

        holder.CHARGE.setText(Html.fromHtml("<b>CHARGE - </b>" + firstIdenticalObjects.get(position).CHARGE));

        holder.TOTAL.setText(Html.fromHtml("<b>TOTAL - </b>" + firstIdenticalObjects.get(position).TOTAL));

        // The date-time is shown as the object holds it, with no label or reformatting.
        holder.DATETIME.setText(firstIdenticalObjects.get(position).DATETIME);

        // The position is captured at bind time, and the listener is replaced on every rebind, so
        // a recycled card always opens the dialog for the row it now shows.
        holder.URL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });
    }

    /**
     * Asks before opening the receipt: NO only cancels the dialog, and only YES reads the row's
     * URL.
     */
    private void showDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Download receipt?");
        // The message warns in red italics that a separate PDF viewer app is needed to open the
        // receipt.
        dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));
        dialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        dialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW gives the URL to whichever installed app handles it. If no
                        // app matches, startActivity throws ActivityNotFoundException and the user is
                        // told with a toast.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(firstIdenticalObjects.get(position).URL));
                        try {
                            context.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No app found to open the receipt.", Toast.LENGTH_LONG).show();
                        }

                    }
                });

        dialog.show();
    }

    @Override
    public int getItemCount() {
        // This is read on each layout pass, so it reflects the list as it is at that moment; an
        // empty list shows no cards.
        return firstIdenticalObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Finds each view by id once per inflated card, so binding never searches the card layout
     * again.
     */
    public class LoadingSoldCardsHolder extends RecyclerView.ViewHolder {

        TextView TRANSNO;
        TextView REGCODE;
        TextView ACCTNAME;
        TextView TYPE;
        TextView AMOUNT;
        TextView CHARGE;
        TextView TOTAL;
        TextView DATETIME;
        TextView URL;

        public LoadingSoldCardsHolder(View itemView) {
            super(itemView);

            TRANSNO = (TextView)itemView.findViewById(R.id.tv_transno);
            REGCODE = (TextView)itemView.findViewById(R.id.tv_regcode);
            ACCTNAME = (TextView)itemView.findViewById(R.id.tv_accountname);
            TYPE = (TextView)itemView.findViewById(R.id.tv_trans_type);
            AMOUNT = (TextView)itemView.findViewById(R.id.tv_amount);
            CHARGE = (TextView)itemView.findViewById(R.id.tv_charge);
            TOTAL = (TextView)itemView.findViewById(R.id.tv_totalamount);
            DATETIME = (TextView)itemView.findViewById(R.id.tv_date);
            // onBindViewHolder sets no text on this view and only uses it as the tap target for
            // the receipt dialog.
            URL = (TextView)itemView.findViewById(R.id.tv_url);


        }
    }
}
