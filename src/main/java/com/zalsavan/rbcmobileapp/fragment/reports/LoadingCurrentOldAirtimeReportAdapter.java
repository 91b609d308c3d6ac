/*
 * RecyclerView adapter that renders each LoadingCurrentOldAirtimeObject as a card, one card per
 * list entry. onCreateViewHolder inflates the card layout, and the nested holder looks up its text
 * views once. onBindViewHolder then fills those views from the object at the given position. Six
 * fields get a bold label rendered through Html.fromHtml; type, post date and status are shown as
 * plain values.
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
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldAirtimeObject;

import java.util.ArrayList;

public class LoadingCurrentOldAirtimeReportAdapter extends RecyclerView.Adapter<LoadingCurrentOldAirtimeReportAdapter.CurrentOldAirtimeReportHolder> {

    private final Context appcontext;
    /**
     * Holds the caller's list itself, so getItemCount follows its current size. Changes made
     * elsewhere need a notify call before the RecyclerView redraws.
     */
    private ArrayList<LoadingCurrentOldAirtimeObject> currentOldObjects;

    /**
     * Package-private, so only classes in this package can build it.
     */
    LoadingCurrentOldAirtimeReportAdapter(Context context, ArrayList<LoadingCurrentOldAirtimeObject> currentOldObjects) {

        this.currentOldObjects = currentOldObjects;
        appcontext = context;

    }


    @Override
    public LoadingCurrentOldAirtimeReportAdapter.CurrentOldAirtimeReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_currentold_airtime_item, parent, false);
        LoadingCurrentOldAirtimeReportAdapter.CurrentOldAirtimeReportHolder pvh = new LoadingCurrentOldAirtimeReportAdapter.CurrentOldAirtimeReportHolder(v);
        return pvh;

    }

    @Override
    public void onBindViewHolder(LoadingCurrentOldAirtimeReportAdapter.CurrentOldAirtimeReportHolder holder, int position) {

        // Each value is joined to its label as plain string concatenation, so a null field shows
        // as the text "null" after the label.
        holder.REFNO.setText(Html.fromHtml("<b>REFERENCE # - </b>" + currentOldObjects.get(position).REFNO));
        holder.TRANSNO.setText(Html.fromHtml("<b>TRANS # - </b>" + currentOldObjects.get(position).TRANSNO));
        holder.MOBILE.setText(Html.fromHtml("<b>MOBILE # - </b>" + currentOldObjects.get(position).MOBILE));
        // Type, date and status get the raw value with no label.
        holder.TYPE.setText(currentOldObjects.get(position).TYPE);
        holder.PLANCODE.setText(Html.fromHtml("<b>PLANCODE - </b>" + currentOldObjects.get(position).PLANCODE));
        holder.TELCO.setText(Html.fromHtml("<b>TELCO - </b>" + currentOldObjects.get(position).TELCO));
        holder.DATETIME.setText(currentOldObjects.get(position).POSTDATE);
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>" + currentOldObjects.get(position).REGCODE));
        holder.STATUS.setText(currentOldObjects.get(position).STATUS);


    }

    @Override
    public int getItemCount() {
        return currentOldObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * An inner class, so each holder keeps a reference to its adapter. It caches the card's views
     * so that binding doesn't repeat findViewById.
     */
    public class CurrentOldAirtimeReportHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView REFNO, TRANSNO, STATUS, TELCO, MOBILE, TYPE, PLANCODE, DATETIME, REGCODE;

        public CurrentOldAirtimeReportHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            REFNO = (TextView) itemView.findViewById(R.id.tv_refno);
            TRANSNO = (TextView) itemView.findViewById(R.id.tv_transno);
            STATUS = (TextView) itemView.findViewById(R.id.tv_status);
            TELCO = (TextView) itemView.findViewById(R.id.tv_telco);
            MOBILE = (TextView) itemView.findViewById(R.id.tv_mobile);
            TYPE = (TextView) itemView.findViewById(R.id.tv_trans_type);
            PLANCODE = (TextView) itemView.findViewById(R.id.tv_plancode);
            // DATETIME shows the object's POSTDATE field.
            DATETIME = (TextView) itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView) itemView.findViewById(R.id.tv_regcode);

        }
    }
}
