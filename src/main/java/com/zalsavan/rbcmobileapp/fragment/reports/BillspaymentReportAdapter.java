/*
 * Shows one card per bills-payment record in a RecyclerView and lets the user open that record's
 * receipt link. onCreateViewHolder inflates a card, and PersonViewHolder caches the card's text
 * views. onBindViewHolder fills them from the list entry at the same position and makes the
 * receipt view open showDialog. The dialog's YES button hands the entry's URL to whatever
 * installed app handles an ACTION_VIEW intent. The constructor keeps the list and context as
 * given, and the context is what both the dialog and startActivity run against.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.reports.BillsPaymentReportObject;

import java.util.ArrayList;

public class BillspaymentReportAdapter extends RecyclerView.Adapter<BillspaymentReportAdapter.PersonViewHolder> {
    /**
     * Held by reference as passed in. getItemCount and every bind read it live, so the adapter
     * must be notified after any change to it.
     */
    ArrayList<BillsPaymentReportObject> billsPaymentObjects;
    /**
     * AlertDialog.Builder needs a context that can show windows, such as an Activity, and the same
     * context starts the viewer.
     */
    Context appcontext;

    BillspaymentReportAdapter(Context context, ArrayList<BillsPaymentReportObject> billsPaymentObjects) {
        this.billsPaymentObjects = billsPaymentObjects;
        appcontext = context;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView itself adds
        // the view when it lays out the item.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sample_cardview, viewGroup, false);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final PersonViewHolder personViewHolder, final int position) {
        // Only the label is wrapped in <b>, so a biller of WATER renders as a bold "BILLER - "
        // followed by WATER in plain text.
        personViewHolder.biller.setText(Html.fromHtml("<b>BILLER - </b>" + billsPaymentObjects.get(position).BILLER));
        personViewHolder.accountno.setText(Html.fromHtml("<b>ACCOUNT NO. - </b>" + billsPaymentObjects.get(position).ACCOUNTNO));
        personViewHolder.accountname.setText(Html.fromHtml("<b>ACCOUNT NAME - </b>" + billsPaymentObjects.get(position).NAME));
        personViewHolder.refno.setText(Html.fromHtml("<b>REF NO. - </b>" + billsPaymentObjects.get(position).REFNO));
        personViewHolder.regcode.setText(Html.fromHtml("<b>REGCODE - </b>" + billsPaymentObjects.get(position).REGCODE));
        personViewHolder.amount.setText(Html.fromHtml("<b>AMOUNT - </b>" + billsPaymentObjects.get(position).AMOUNT));
        // The date is set as plain text with no label, so no HTML is parsed for it.
        personViewHolder.date.setText(billsPaymentObjects.get(position).DATETIME);
        personViewHolder.receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, and the dialog looks up the entry at
                // that index when tapped.
                showDialog(position);
            }
        });
    }

    /**
     * Asks before opening the receipt of the entry at position; nothing is launched unless YES is
     * pressed.
     */
    private void showDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appcontext);
        dialog.setTitle("Download receipt?");
        dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog without sending any intent.
                dialog.cancel();
            }
        });
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // ACTION_VIEW lets the system pick an app for the entry's URL, which the dialog
                // text describes as a PDF receipt.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(billsPaymentObjects.get(position).URL));
                // If no installed app can handle the URI, startActivity throws
                // ActivityNotFoundException; the user is then told with a toast.
                try {
                    appcontext.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(appcontext, "No app found to open the receipt.", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // An empty list shows no cards; the list must be non-null because its size is read
        // directly.
        return billsPaymentObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up each text view once per inflated card, so binds avoid repeated findViewById calls;
     * being static, it holds no reference to the adapter.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView biller;
        TextView accountno;
        TextView accountname;
        TextView refno;
        TextView regcode;
        TextView amount;
        TextView date;
        TextView receipt;


        PersonViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            biller = (TextView) itemView.findViewById(R.id.tv_biller);
            accountno = (TextView) itemView.findViewById(R.id.tv_accountno);
            accountname = (TextView) itemView.findViewById(R.id.tv_accounname);
            refno = (TextView) itemView.findViewById(R.id.tv_refno);
            regcode = (TextView) itemView.findViewById(R.id.tv_regcode);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            // The receipt link is the view with id tv_url, the click target wired in
            // onBindViewHolder.
            receipt = (TextView) itemView.findViewById(R.id.tv_url);
        }
    }
}
