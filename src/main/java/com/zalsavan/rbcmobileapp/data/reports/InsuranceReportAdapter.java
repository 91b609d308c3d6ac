/*
 * Shows insurance report rows as RecyclerView cards and lets the user open a document for each one
 * in a viewer app. The int given to the constructor picks the mode: 3 relabels the card fields and
 * shows an extra AR link, 1 shows MARKUP instead of CHARGE, and the mode also decides which URL
 * the dialog's YES button opens. Binding attaches click listeners to the URL and AR text views,
 * which open showDialog or showARDialog; these hand the chosen URL to an ACTION_VIEW intent
 * started from the stored context. Rows are EgiveReportObject instances.
 */
package com.zalsavan.rbcmobileapp.data.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.R;

import java.util.ArrayList;

public class InsuranceReportAdapter extends RecyclerView.Adapter<InsuranceReportAdapter.LoadingSoldCardsHolder>{

    /**
     * Kept by reference from the caller; the dialog buttons read the row again when pressed, not
     * at bind time.
     */
    private final ArrayList<EgiveReportObject> insuranceReportObjects;
    /**
     * Used both to build AlertDialogs and to start viewer activities; AlertDialog needs a context
     * that can show a window, such as an Activity.
     */
    private final Context context;
    /**
     * Mode fixed at construction: 3 selects the COC and vehicle layout, 1 selects the markup line
     * and the plain receipt URL, and any other value takes the default branches.
     */
    private int mtype;

    public InsuranceReportAdapter(Context context, ArrayList<EgiveReportObject> mresults,int type){
        this.context = context;
        this.insuranceReportObjects = mresults;
        this.mtype=type;
    }

    @Override
    public LoadingSoldCardsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_insurance_item, parent, false);
        LoadingSoldCardsHolder pvh = new LoadingSoldCardsHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(LoadingSoldCardsHolder holder, final int position) {

        // Tracking number and regcode are shown the same way in every mode.
        holder.TRACKING.setText(Html.fromHtml("<b>TRACKING # - </b>" + insuranceReportObjects.get(position).TRACKNO));

        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>" + insuranceReportObjects.get(position).REGCODE));

        // Mode 3 reuses the policy, birthday, occupation and beneficiary views for status,
        // authorization, engine and chassis numbers, since one layout serves every mode.
        if (mtype==3)
        {
            holder.POLICY.setText(Html.fromHtml("<b>STATUS - </b>"+ insuranceReportObjects.get(position).STATUS));
            holder.INSURED_NAME.setText(Html.fromHtml("<b>ASSURED NAME - </b>"+ insuranceReportObjects.get(position).ASSURED));
            holder.INSURED_BDATE.setText(Html.fromHtml("<b>AUTHORIZED # - </b>"+ insuranceReportObjects.get(position).AUTHNO));
            holder.INSURED_OCCUPATION.setText(Html.fromHtml("<b>ENGINE # - </b>"+ insuranceReportObjects.get(position).ENGINENO));
            holder.BENE.setText(Html.fromHtml("<b>CHASSIS # - </b>"+insuranceReportObjects.get(position).CHASSISNO));
            holder.URL.setText("Download COC");
            holder.ARURL.setVisibility(View.VISIBLE);

        }
        else {
            holder.POLICY.setText(Html.fromHtml("<b>POLICY - </b>" + insuranceReportObjects.get(position).POLICY));
            holder.INSURED_NAME.setText(Html.fromHtml("<b>INSURED NAME - </b>" + insuranceReportObjects.get(position).ASSURED));
            holder.INSURED_BDATE.setText(Html.fromHtml("<b>BIRTHD DATE - </b>" + insuranceReportObjects.get(position).BIRTHDAY));
            holder.INSURED_OCCUPATION.setText(Html.fromHtml("<b>OCCUPATION - </b>" + insuranceReportObjects.get(position).OCCUPATION));
            holder.BENE.setText(Html.fromHtml("<b>BENEFICIARY - </b>" + insuranceReportObjects.get(position).BENEFICIARY));
            holder.URL.setText("Download Receipt");
            // Holders are recycled, so this branch has to hide the AR link again; otherwise a card
            // reused from a mode-3 row would keep it visible.
            holder.ARURL.setVisibility(View.GONE);
        }
            holder.COC.setText(Html.fromHtml("<b>COC # - </b>"+insuranceReportObjects.get(position).COCNO));
            holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>"+ insuranceReportObjects.get(position).AMOUNT));
        // Only mode 1 shows MARKUP; mode 3 and every other value show CHARGE under a CHARGE label.
        if (mtype==1)
        {
            holder.MARKUP.setText(Html.fromHtml("<b>MARKUP - </b>"+ insuranceReportObjects.get(position).MARKUP));
        }
        else
        {
            holder.MARKUP.setText(Html.fromHtml("<b>CHARGE - </b>"+ insuranceReportObjects.get(position).CHARGE));
        }
            holder.DATE.setText(insuranceReportObjects.get(position).DATE);

        // The listener captures the position of this bind; a new listener is set on every bind, so
        // a recycled holder always opens the row it is currently showing.
        holder.URL.setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {

                        showDialog(position);
                    }

                });

        holder.ARURL.setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {

                        showARDialog(position);
                    }

                });

    }


    /**
     * Asks for confirmation before opening a document; the title and message say COC in mode 3 and
     * receipt otherwise, and the red italic text comes from an HTML font tag.
     */
    private void showDialog(final int position)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (mtype==3)
        {
            dialog.setTitle("Download COC?");
            dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your COC.</i></font>"));
        }
        else
        {
            dialog.setTitle("Download receipt?");
            dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));
        }




        dialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // NO only closes the dialog; nothing is opened.
                dialog.cancel();
            }
        });
        dialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Mode 1 opens URL as stored; mode 3 opens COCURL; any other mode opens URL with
                // TRACKNO appended.
                if (mtype==1)
                {
                  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(insuranceReportObjects.get(position).URL));
                  context.startActivity(i);
                }
                else if (mtype==3)
                {
                    // The sentinel must match exactly, case included, and COCURL must be non-null
                    // because equals is called on it; on a match only a toast is shown.
                    if (insuranceReportObjects.get(position).COCURL.equals("NO URL AVAILABLE"))
                    {
                        Toast.makeText(context,"No URL Available",Toast.LENGTH_SHORT).show();
                    }

                    else {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(insuranceReportObjects.get(position).COCURL));
                        context.startActivity(i);
                    }
                }
                else
                {
                    // Plain concatenation with no separator added: URL "base/" with TRACKNO "123"
                    // opens "base/123", so the stored URL must already end where the tracking
                    // number belongs.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(insuranceReportObjects.get(position).URL+insuranceReportObjects.get(position).TRACKNO));
                    context.startActivity(i);
                }

            }
        });
        dialog.show();
    }

    /**
     * Same confirmation flow for the AR document, regardless of mode; it is only reachable through
     * the AR link, which binding shows in mode 3 alone.
     */
    private void showARDialog(final int position)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Download AR?");
        dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your AR.</i></font>"));


        dialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Same sentinel check as for COCURL: an exact match shows a toast instead of
                // starting an intent.
                if (insuranceReportObjects.get(position).ARURL.equals("NO URL AVAILABLE"))
                {
                    Toast.makeText(context,"No URL Available",Toast.LENGTH_SHORT).show();
                }

                else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(insuranceReportObjects.get(position).ARURL));
                    context.startActivity(i);
                }

            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
       return insuranceReportObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    /**
     * Caches every card TextView, looked up once in the constructor, so binding a recycled card
     * only sets text.
     */
    public class LoadingSoldCardsHolder extends RecyclerView.ViewHolder{

        TextView TRACKING,DATE,REGCODE,URL,POLICY,COC,INSURED_NAME,INSURED_OCCUPATION,INSURED_BDATE,BENE,AMOUNT,MARKUP,ARURL;

        public LoadingSoldCardsHolder(View itemView) {
            super(itemView);
            TRACKING = (TextView)itemView.findViewById(R.id.tv_tracking);
            DATE = (TextView)itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView)itemView.findViewById(R.id.tv_regcode);
            URL = (TextView)itemView.findViewById(R.id.tv_url);
            POLICY = (TextView)itemView.findViewById(R.id.tv_policy);
            COC = (TextView)itemView.findViewById(R.id.tv_coc);
            INSURED_NAME = (TextView)itemView.findViewById(R.id.tv_insured);
            INSURED_OCCUPATION = (TextView)itemView.findViewById(R.id.tv_insured_occupation);
            INSURED_BDATE = (TextView)itemView.findViewById(R.id.tv_insured_bday);
            BENE = (TextView)itemView.findViewById(R.id.tv_bene);
            AMOUNT = (TextView)itemView.findViewById(R.id.tv_amount);
            MARKUP = (TextView)itemView.findViewById(R.id.tv_markup);
            ARURL = (TextView)itemView.findViewById(R.id.tv_ar_url);
        }
    }

}
