/*
 * Binds LoadingPaythemObject records to cards inflated from cardview_paythem_item, one card per
 * list element. The holder looks up each card's text views once, and onBindViewHolder fills them
 * from the record at the given position. Most values get a bold label through Html.fromHtml. The
 * list passed to the constructor is held by reference, so getItemCount follows its current size.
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
import com.zalsavan.rbcmobileapp.data.reports.LoadingPaythemObject;

import java.util.ArrayList;

public class LoadingPaythemReportAdapter extends RecyclerView.Adapter<LoadingPaythemReportAdapter.CurrentOldReportHolder> {

    /**
     * Holder for one card; it keeps the seven text views of cardview_paythem_item so rebinding
     * only changes their text.
     */
    public class CurrentOldReportHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView TYPE;
        TextView TRANS;
        TextView MOBILE;
        TextView BRAND;
        TextView PRODUCT;
        TextView DATETIME;
        TextView REGCODE;

        public CurrentOldReportHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);

            TYPE = (TextView)itemView.findViewById(R.id.tv_type);
            TRANS = (TextView)itemView.findViewById(R.id.tv_transno);
            MOBILE = (TextView)itemView.findViewById(R.id.tv_CVmobile);
            BRAND = (TextView)itemView.findViewById(R.id.tv_CVbrand);
            PRODUCT = (TextView)itemView.findViewById(R.id.tv_CVProduct);
            DATETIME = (TextView)itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView)itemView.findViewById(R.id.tv_CVregcode);

        }

    }

    private final Context appcontext;
    private ArrayList<LoadingPaythemObject> currentOldObjects;

    LoadingPaythemReportAdapter(Context context, ArrayList<LoadingPaythemObject> currentOldObjects){

        this.currentOldObjects = currentOldObjects;
        this.appcontext = context;
    }

    @Override
    public CurrentOldReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_paythem_item, parent, false);
        CurrentOldReportHolder pvh = new CurrentOldReportHolder(v);

        return pvh;

    }

    @Override
    public void onBindViewHolder(CurrentOldReportHolder holder, int position) {

        // Every card shows the fixed type label "PAYTHEM", whatever the record holds.
        holder.TYPE.setText("PAYTHEM");
        // The bold label and value are joined before parsing, so a TRANS of 5531 renders as bold
        // "TRANSACTION # - " followed by 5531.
        holder.TRANS.setText(Html.fromHtml("<b>TRANSACTION # - </b>"  + currentOldObjects.get(position).TRANS));
        holder.MOBILE.setText(Html.fromHtml("<b>MOBILE # - </b>"  + currentOldObjects.get(position).MOBILE));
        holder.BRAND.setText(Html.fromHtml("<b>BRAND - </b>"  + currentOldObjects.get(position).BRAND));
        holder.PRODUCT.setText(Html.fromHtml("<b>PRODUCT - </b>"  + currentOldObjects.get(position).PRODUCT));
        // The date goes in as plain text with no label.
        holder.DATETIME.setText(currentOldObjects.get(position).DATE);
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>"  + currentOldObjects.get(position).REGCODE));

    }

    @Override
    public int getItemCount() {

        // An empty list yields zero and no cards.
        return currentOldObjects.size();

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
