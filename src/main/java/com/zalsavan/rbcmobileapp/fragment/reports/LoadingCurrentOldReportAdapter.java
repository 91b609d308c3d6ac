/*
 * Binds a list of LoadingCurrentOldObject records to cards in a RecyclerView, one card per record.
 * onCreateViewHolder inflates cardview_currentold_item, and CurrentOldReportHolder looks up its
 * twelve text views once. After that, onBindViewHolder only sets text for the record at the given
 * position. Most fields appear as a bold label followed by the value, while type and date are set
 * as plain text. The adapter keeps the list it was given, not a copy, so getItemCount reports that
 * list's current size.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldObject;

import java.util.ArrayList;

public class LoadingCurrentOldReportAdapter extends RecyclerView.Adapter<LoadingCurrentOldReportAdapter.CurrentOldReportHolder> {

    /**
     * Caches the views of one card so binding does not search the layout again for each position.
     */
    public class CurrentOldReportHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView REFNO;
        TextView MOBILE;
        TextView TYPE;
        TextView AMOUNT;
        TextView PLANCODE;
        TextView RETAIL;
        TextView DEBIT;
        TextView PROFIT;
        TextView CREDIT;
        TextView BALANCE;
        TextView DATETIME;
        TextView REGCODE;

        public CurrentOldReportHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);

            REFNO = (TextView)itemView.findViewById(R.id.tv_refno);
            MOBILE = (TextView)itemView.findViewById(R.id.tv_mobile);
            TYPE = (TextView)itemView.findViewById(R.id.tv_trans_type);
            AMOUNT = (TextView)itemView.findViewById(R.id.tv_amount);
            PLANCODE = (TextView)itemView.findViewById(R.id.tv_plancode);
            RETAIL = (TextView)itemView.findViewById(R.id.tv_retail);
            DEBIT = (TextView)itemView.findViewById(R.id.tv_debit);
            PROFIT = (TextView)itemView.findViewById(R.id.tv_profit);
            CREDIT = (TextView)itemView.findViewById(R.id.tv_credit);
            BALANCE = (TextView)itemView.findViewById(R.id.tv_bal);
            DATETIME = (TextView)itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView)itemView.findViewById(R.id.tv_regcode);

        }

    }

    private final Context appcontext;
    private ArrayList<LoadingCurrentOldObject> currentOldObjects;

    /**
     * Package-private, so only classes in this package, such as LoadingCurrentOldReportCardView,
     * can construct it.
     */
    LoadingCurrentOldReportAdapter(Context context, ArrayList<LoadingCurrentOldObject> currentOldObjects){

        this.currentOldObjects = currentOldObjects;
        this.appcontext = context;
    }

    @Override
    public CurrentOldReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because the RecyclerView adds the card to its parent
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_currentold_item, parent, false);
        CurrentOldReportHolder pvh = new CurrentOldReportHolder(v);

        return pvh;

    }

    @Override
    public void onBindViewHolder(CurrentOldReportHolder holder, int position) {

        // Html.fromHtml renders the <b> tag, so a record with REFNO 1042 shows as a bold
        // "REFERENCE # - " followed by 1042. The value is appended as given, so a null field
        // prints as "null".
        holder.REFNO.setText(Html.fromHtml("<b>REFERENCE # - </b>"  + currentOldObjects.get(position).REFNO));
        holder.MOBILE.setText(Html.fromHtml("<b>MOBILE # - </b>"  + currentOldObjects.get(position).MOBILE));
        // Type and date are set directly, without a label or HTML parsing.
        holder.TYPE.setText(currentOldObjects.get(position).TYPE);
        holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>"  + currentOldObjects.get(position).AMOUNT));
        holder.PLANCODE.setText(Html.fromHtml("<b>PLANCODE - </b>"  + currentOldObjects.get(position).PLANCODE));
        holder.RETAIL.setText(Html.fromHtml("<b>RETAIL - </b>"  + currentOldObjects.get(position).RETAIL));
        holder.DEBIT.setText(Html.fromHtml("<b>DEBIT - </b>"  + currentOldObjects.get(position).DEBIT));
        holder.PROFIT.setText(Html.fromHtml("<b>PROFIT - </b>"  + currentOldObjects.get(position).PROFIT));
        holder.CREDIT.setText(Html.fromHtml("<b>CREDIT - </b>"  + currentOldObjects.get(position).CREDIT));
        holder.BALANCE.setText(Html.fromHtml("<b>BALANCE - </b>"  + currentOldObjects.get(position).BALANCE));
        holder.DATETIME.setText(currentOldObjects.get(position).DATE);
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>"  + currentOldObjects.get(position).REGCODE));

    }

    @Override
    public int getItemCount() {

        // Zero when the list is empty, in which case no cards are created.
        return currentOldObjects.size();

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
