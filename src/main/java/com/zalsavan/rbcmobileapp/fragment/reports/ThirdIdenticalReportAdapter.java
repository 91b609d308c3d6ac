/*
 * Binds report records to RecyclerView cards, one card per record, and offers a receipt download
 * from each card. onCreateViewHolder inflates the card layout and the holder looks up each
 * TextView once. onBindViewHolder then fills those views from the record at that position, putting
 * a bold label before most values. Tapping the URL view opens a confirm dialog, and its YES button
 * hands the record's URL to an app that handles ACTION_VIEW. The type given to the constructor
 * decides whether the payout regcode line is shown.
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
import com.zalsavan.rbcmobileapp.data.reports.ThirdIdenticalReportsObject;

import java.util.ArrayList;

public class ThirdIdenticalReportAdapter extends RecyclerView.Adapter<ThirdIdenticalReportAdapter.LoadingSoldCardsHolder>{

    /**
     * The list is kept by reference, not copied, so getItemCount and each bind read the same list
     * the caller passed in.
     */
    private final ArrayList<ThirdIdenticalReportsObject> thirdIdenticalReportsObjects;
    /**
     * Used both to build the receipt dialog and to start the viewer activity; an AlertDialog needs
     * an Activity context to be shown.
     */
    private final Context context;
    /**
     * Set once in the constructor and the same for every card, so all cards make the same payout
     * regcode choice; only the value 10 turns that row on.
     */
    int transactionType;

    public ThirdIdenticalReportAdapter(Context context, ArrayList<ThirdIdenticalReportsObject> thirdIdenticalReportsObjects, int type) {
        this.context = context;
        this.thirdIdenticalReportsObjects = thirdIdenticalReportsObjects;
        transactionType=type;
    }

    @Override
    public LoadingSoldCardsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself; the parent is passed
        // only so the layout params of the card's root are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_thirdidenticalreport_item, parent, false);
        LoadingSoldCardsHolder pvh = new LoadingSoldCardsHolder(v);
        return pvh;    }

    @Override
    public void onBindViewHolder(LoadingSoldCardsHolder holder, final int position) {
        // Html.fromHtml turns the b tag into bold styling, so each line reads as a bold label and
        // then the value; fields are joined by plain string concatenation, so a null field shows
        // as the text null.
        holder.TRANSNO.setText(Html.fromHtml("<b>TRANSACTION # - </b>" + thirdIdenticalReportsObjects.get(position).TRACKNO));
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>" + thirdIdenticalReportsObjects.get(position).REGCODE));
        // The date is the only value set as plain text, with no label.
        holder.DATE.setText(thirdIdenticalReportsObjects.get(position).DATE);
        holder.SENDER_NAME.setText(Html.fromHtml("<b>NAME - </b>" + thirdIdenticalReportsObjects.get(position).SENDERNAME));
        holder.SENDER_ID.setText(Html.fromHtml("<b>ID - </b>" + thirdIdenticalReportsObjects.get(position).SENDERCARDNO));
        holder.SENDER_ADDRESS.setText(Html.fromHtml("<b>ADDRESS - </b>" + thirdIdenticalReportsObjects.get(position).SENDERADD));
        holder.SENDER_EMAIL.setText(Html.fromHtml("<b>EMAIL - </b>" + thirdIdenticalReportsObjects.get(position).SENDEREMAIL));
        holder.SENDER_MOBILE.setText(Html.fromHtml("<b>MOBILE - </b>" + thirdIdenticalReportsObjects.get(position).SENDERMOBILE));
        holder.BENE_NAME.setText(Html.fromHtml("<b>NAME - </b>" + thirdIdenticalReportsObjects.get(position).BENENAME));
        holder.BENE_ID.setText(Html.fromHtml("<b>ID - </b>" + thirdIdenticalReportsObjects.get(position).BENECARDNO));
        holder.BENE_ADDRESS.setText(Html.fromHtml("<b>ADDRESS - </b>" + thirdIdenticalReportsObjects.get(position).BENEADDRESS));
        holder.BENE_EMAIL.setText(Html.fromHtml("<b>EMAIL - </b>" + thirdIdenticalReportsObjects.get(position).BENEEMAIL));
        holder.BENE_MOBILE.setText(Html.fromHtml("<b>MOBILE - </b>" + thirdIdenticalReportsObjects.get(position).BENEMOBILE));
        holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>" + thirdIdenticalReportsObjects.get(position).AMOUNT));
        holder.CHARGE.setText(Html.fromHtml("<b>CHARGE - </b>" + thirdIdenticalReportsObjects.get(position).CHARGE));
        holder.TOTAL.setText(Html.fromHtml("<b>TOTAL - </b>" + thirdIdenticalReportsObjects.get(position).TOTAL));
        // For any other type this row is neither shown nor filled here, so it keeps whatever
        // visibility the card layout gives it.
        if(transactionType == 10){
            holder.PAYOUT_REGCODE.setVisibility(View.VISIBLE);
            holder.PAYOUT_REGCODE.setText(Html.fromHtml("<b>PAYOUT REGCODE - </b>" + thirdIdenticalReportsObjects.get(position).PAYOUT_REGCODE));
        }
        // Each bind of a recycled holder replaces the earlier listener, and the new one captures
        // this bind's position, which picks the record whose URL the dialog opens.
        holder.URL.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showDialog(position);

            }
        });
    }

    /**
     * Nothing is opened unless the user taps YES; the message goes through Html.fromHtml so the
     * red italic styling of the warning is kept.
     */
    private void showDialog(final int position) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Download receipt?");
        dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; no other action follows.
                dialog.cancel();
            }
        });
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity context.
                // startActivity throws if no installed app can handle the URI, and the user is
                // told with a toast.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(thirdIdenticalReportsObjects.get(position).URL));
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open the receipt.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Builder.show creates the dialog and displays it in one step, so a new dialog is built on
        // every tap.
        dialog.show();
    }


    @Override
    public int getItemCount() {
        // An empty list gives no cards; a null list would throw here.
        return thirdIdenticalReportsObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Caches the card's TextViews so each bind sets text without searching the view tree again.
     */
    public class LoadingSoldCardsHolder extends RecyclerView.ViewHolder {

        TextView TRANSNO;
        TextView DATE;
        TextView REGCODE;
        TextView URL;
        TextView SENDER_NAME;
        TextView SENDER_ID;
        TextView SENDER_ADDRESS;
        TextView SENDER_EMAIL;
        TextView SENDER_MOBILE;
        TextView BENE_NAME;
        TextView BENE_ID;
        TextView BENE_ADDRESS;
        TextView BENE_EMAIL;
        TextView BENE_MOBILE;
        TextView AMOUNT;
        TextView CHARGE;
        TextView TOTAL;
        TextView PAYOUT_REGCODE;

        public LoadingSoldCardsHolder(View itemView) {
            // Each id must exist in the card layout, otherwise the lookup gives null and the
            // matching setText in onBindViewHolder throws.
            super(itemView);
            TRANSNO = (TextView) itemView.findViewById(R.id.tv_transno);
            DATE = (TextView) itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView) itemView.findViewById(R.id.tv_regcode);
            URL = (TextView) itemView.findViewById(R.id.tv_url);
            SENDER_NAME = (TextView) itemView.findViewById(R.id.tv_sender_name);
            SENDER_ID = (TextView)itemView.findViewById(R.id.tv_sender_id);
            SENDER_ADDRESS = (TextView)itemView.findViewById(R.id.tv_sender_address);
            SENDER_EMAIL = (TextView)itemView.findViewById(R.id.tv_sender_email);
            SENDER_MOBILE = (TextView)itemView.findViewById(R.id.tv_sender_mobile);
            BENE_NAME = (TextView) itemView.findViewById(R.id.tv_bene_name);
            BENE_ID = (TextView) itemView.findViewById(R.id.tv_bene_id);
            BENE_ADDRESS = (TextView) itemView.findViewById(R.id.tv_bene_address);
            BENE_EMAIL = (TextView) itemView.findViewById(R.id.tv_bene_email);
            BENE_MOBILE = (TextView) itemView.findViewById(R.id.tv_bene_mobile);
            AMOUNT = (TextView) itemView.findViewById(R.id.tv_amount);
            CHARGE = (TextView) itemView.findViewById(R.id.tv_charge);
            TOTAL = (TextView) itemView.findViewById(R.id.tv_totalamount);
            // Looked up for every card, though it is only filled when the adapter's type is 10.
            PAYOUT_REGCODE = (TextView) itemView.findViewById(R.id.tv_payout_regcode);
        }

    }

}
