/*
 * Shows Cebuana report records as RecyclerView cards, shaping each card by the transaction type
 * passed in, and opens a record's receipt link after confirmation. onCreateViewHolder inflates
 * cardview_cebuana_item, and LoadingSoldCardsHolder caches its twelve text views. onBindViewHolder
 * fills those views from the entry at the same position. The type controls layout and wording:
 * type 3 hides status and debit, and type 2 labels the debit amount as credit. Tapping the URL
 * view opens a dialog whose YES button sends the entry's URL in an ACTION_VIEW intent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.reports.CebuanaReportsObject;

import java.util.ArrayList;

public class CebuanaReportAdapter extends RecyclerView.Adapter<CebuanaReportAdapter.LoadingSoldCardsHolder> {


    /**
     * Builds the receipt dialog and starts the viewer activity.
     */
    private final Context context;
    /**
     * Kept by reference as passed in; getItemCount and every bind read it live.
     */
    private final ArrayList<CebuanaReportsObject> cebuanaReportsObjects;
    /**
     * Set only in the constructor, so every card gets the same type-specific treatment and
     * recycled holders never need their hidden views restored.
     */
    private int transType;

    public CebuanaReportAdapter(Context context, ArrayList<CebuanaReportsObject> items, int type) {
        this.context = context;
        this.cebuanaReportsObjects = items;
        this.transType = type;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter; the lookups run
     * once per inflated card.
     */
    public class LoadingSoldCardsHolder extends RecyclerView.ViewHolder{
        TextView REFNO, TRACKING, DATE, REGCODE, STATUS, SENDER, BENE, AMOUNT, CHARGE, DEBIT, URL, VIEW;

        public LoadingSoldCardsHolder(View itemView){
            super(itemView);
            REFNO = (TextView) itemView.findViewById(R.id.tv_refno);
            TRACKING = (TextView) itemView.findViewById(R.id.tv_tracking);
            DATE = (TextView) itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView) itemView.findViewById(R.id.tv_regcode);
            STATUS = (TextView) itemView.findViewById(R.id.tv_status);
            SENDER = (TextView) itemView.findViewById(R.id.tv_sender);
            BENE = (TextView) itemView.findViewById(R.id.tv_bene);
            AMOUNT = (TextView) itemView.findViewById(R.id.tv_amount);
            CHARGE = (TextView) itemView.findViewById(R.id.tv_charge);
            DEBIT = (TextView) itemView.findViewById(R.id.tv_debit);
            URL = (TextView) itemView.findViewById(R.id.tv_url);
            // VIEW (id view) is separate from URL (id tv_url): the click handler sits on URL,
            // while VIEW is only repositioned for type 3.
            VIEW = (TextView) itemView.findViewById(R.id.view);
        }
    }

    @Override
    public LoadingSoldCardsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_cebuana_item, viewGroup, false);
        LoadingSoldCardsHolder pvh = new LoadingSoldCardsHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final LoadingSoldCardsHolder holder, final int position) {

        // type 3 hides status and debit and re-anchors the view link between charge and date
        if(transType == 3)
        {
            holder.STATUS.setVisibility(View.GONE);
            holder.DEBIT.setVisibility(View.GONE);
            // The existing params are edited in place, and the cast requires VIEW's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.VIEW.getLayoutParams();
            // Pins VIEW to the left edge and stretches it from the top of the date line to the
            // bottom of the charge line.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_charge);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_date);
        }

        // Labels are bold and values plain, so a REFNO of 12345 renders as a bold "REFERENCE # - "
        // followed by 12345. STATUS and DEBIT are still filled for type 3 even though they are
        // hidden.
        holder.REFNO.setText(Html.fromHtml("<b>REFERENCE # - </b>"+cebuanaReportsObjects.get(position).REFNO));
        holder.TRACKING.setText(Html.fromHtml("<b>TRACKING # - </b>"+cebuanaReportsObjects.get(position).TRACKNO));
        holder.STATUS.setText(Html.fromHtml("<b>STATUS - </b>"+cebuanaReportsObjects.get(position).STATUS));
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>"+cebuanaReportsObjects.get(position).REGCODE));
        holder.SENDER.setText(Html.fromHtml("<b>SENDER - </b>"+cebuanaReportsObjects.get(position).SENDERNAME));
        holder.BENE.setText(Html.fromHtml("<b>BENEFICIARY - </b>"+cebuanaReportsObjects.get(position).BENENAME));
        holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>"+cebuanaReportsObjects.get(position).AMOUNT));
        holder.CHARGE.setText(Html.fromHtml("<b>CHARGE - </b>"+cebuanaReportsObjects.get(position).CHARGE));

        // Only the label depends on the type; the value is always the DEBIT field. A DEBIT of
        // 100.00 reads "CREDIT - 100.00" for type 2 and "DEBIT - 100.00" for any other type.
        if(transType == 2) {
            holder.DEBIT.setText(Html.fromHtml("<b>CREDIT - </b>" + cebuanaReportsObjects.get(position).DEBIT));

        }
        else
            holder.DEBIT.setText(Html.fromHtml("<b>DEBIT - </b>"+cebuanaReportsObjects.get(position).DEBIT));

        // The date is shown as plain text with no label.
        holder.DATE.setText(cebuanaReportsObjects.get(position).DATETIME);

        holder.URL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                showDialog(position);
            }
        });
    }

    /**
     * Confirms before launching; only YES sends the intent for the entry at position.
     */
    private void showDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Download receipt?");
        dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog without launching anything.
                dialog.cancel();
            }
        });
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // ACTION_VIEW hands the entry's URL to whatever app the system resolves for it.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(cebuanaReportsObjects.get(position).URL));
                // context must be an Activity to show the dialog. startActivity throws
                // ActivityNotFoundException when no app can handle the URI; the user is then told
                // with a toast.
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
        // An empty list shows no cards; the list must not be null because its size is read
        // directly.
        return cebuanaReportsObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the base class.
        super.onAttachedToRecyclerView(recyclerView);
    }
}
