/*
 * Binds SecondIdenticalReportsObject rows to cards in a RecyclerView, one card per object. Each
 * card shows the reference, beneficiary, amount, date-time, region code and the balances before
 * and after. Most fields get a bold label through Html.fromHtml, while the date-time is shown as
 * is. Tapping a card's URL text opens a confirmation dialog, and YES hands that object's URL to
 * the system with ACTION_VIEW to fetch the receipt.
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
import com.zalsavan.rbcmobileapp.data.reports.SecondIdenticalReportsObject;

import java.util.ArrayList;

public class SecondIdenticalReportAdapter extends RecyclerView.Adapter<SecondIdenticalReportAdapter.LoadingSoldCardsHolder> {
    private final Context context;
    /**
     * Kept as the caller's list reference, with no copy made. getItemCount and every bind read it
     * directly, so later changes to it appear only after the adapter is notified.
     */
    private final ArrayList<SecondIdenticalReportsObject> secondIdenticalObjects;


    public SecondIdenticalReportAdapter(Context context, ArrayList<SecondIdenticalReportsObject> secondIdenticalObjects) {
        this.context = context;
        this.secondIdenticalObjects = secondIdenticalObjects;
    }

    @Override
    public LoadingSoldCardsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_second_identicalreport_item, parent, false);
        LoadingSoldCardsHolder pvh = new LoadingSoldCardsHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(LoadingSoldCardsHolder holder, final int position) {
        // Each value is concatenated into an HTML string, so any markup characters inside a value
        // are interpreted by Html.fromHtml rather than shown literally.
        holder.REFNO.setText(Html.fromHtml("<b>REFERENCE # - </b>" + secondIdenticalObjects.get(position).REFNO));
        holder.BENENAME.setText(Html.fromHtml("<b>BENEFICIARY NAME - </b>" + secondIdenticalObjects.get(position).BENENAME));
        holder.BENETELNO.setText(Html.fromHtml("<b>BENEFICIATY TELNO - </b>" + secondIdenticalObjects.get(position).BENETELNO));
        holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>" + secondIdenticalObjects.get(position).AMOUNT));
        // The date-time is set as plain text, without a label or HTML parsing.
        holder.DATE.setText(secondIdenticalObjects.get(position).DATETIME);
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>" + secondIdenticalObjects.get(position).REGCODE));
        holder.BALBEFORE.setText(Html.fromHtml("<b>BALANCE BEFORE - </b>" + secondIdenticalObjects.get(position).BALBEFORE));
        holder.BALAFTER.setText(Html.fromHtml("<b>BALANCE AFTER - </b>" + secondIdenticalObjects.get(position).BALAFTER));
        // The listener keeps the position this row was bound at. showDialog looks up the URL for
        // it only when YES is pressed.
        holder.URL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });

    }
    /**
     * Builds a two-button confirmation for the item at position. NO only cancels the dialog, and
     * YES opens that item's receipt link.
     */
    private void showDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Download receipt?");
        dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>" +
                "Please be reminded that you need a third party PDF viewer app in order to view your receipt." +
                "</i></font>"));

        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW hands the link to whatever app is registered for it. If no app
                // handles it, startActivity throws ActivityNotFoundException and the user is told
                // with a toast.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(secondIdenticalObjects.get(position).URL));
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
        return secondIdenticalObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches the nine TextViews of one card. The URL field is the tap target for the download
     * dialog rather than a display of the link.
     */
    public class LoadingSoldCardsHolder extends RecyclerView.ViewHolder {
        TextView REFNO;
        TextView DATE;
        TextView REGCODE;
        TextView BENENAME;
        TextView BENETELNO;
        TextView AMOUNT;
        TextView BALBEFORE;
        TextView BALAFTER;
        TextView URL;

        public LoadingSoldCardsHolder(View itemView) {
            super(itemView);
            REFNO = (TextView) itemView.findViewById(R.id.tv_refno);
            DATE = (TextView) itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView) itemView.findViewById(R.id.tv_regcode);
            BENENAME = (TextView) itemView.findViewById(R.id.tv_bene_name);
            BENETELNO = (TextView) itemView.findViewById(R.id.tv_bene_telno);
            AMOUNT = (TextView) itemView.findViewById(R.id.tv_amount);
            BALBEFORE = (TextView) itemView.findViewById(R.id.tv_bal_before);
            BALAFTER = (TextView) itemView.findViewById(R.id.tv_bal_after);
            URL = (TextView) itemView.findViewById(R.id.tv_url);
        }
    }
}
