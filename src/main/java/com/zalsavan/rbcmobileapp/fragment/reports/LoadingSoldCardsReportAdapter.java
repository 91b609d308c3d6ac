/*
 * Binds LoadingSoldCardsObject records to cards inflated from cardview_loading_soldcards_item. The
 * holder finds each card's five text views once, and onBindViewHolder writes the record at the
 * given position into them. Four values appear as a bold label plus value through Html.fromHtml,
 * and the date appears as plain text. The constructor's list is kept by reference in a final
 * field, so getItemCount returns the caller's current list size.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.reports.LoadingSoldCardsObject;

import java.util.ArrayList;

public class LoadingSoldCardsReportAdapter extends RecyclerView.Adapter<LoadingSoldCardsReportAdapter.LoadingSoldCardsHolder> {

    public class LoadingSoldCardsHolder extends RecyclerView.ViewHolder{

        TextView TRANSNO;
        TextView MOBILE;
        TextView REGCODE;
        TextView PLANCODE;
        TextView DATETIME;


        public LoadingSoldCardsHolder(View itemView) {
            super(itemView);

            TRANSNO = (TextView)itemView.findViewById(R.id.tv_transno);
            MOBILE = (TextView)itemView.findViewById(R.id.tv_mobile);
            REGCODE = (TextView)itemView.findViewById(R.id.tv_regcode);
            PLANCODE = (TextView)itemView.findViewById(R.id.tv_plancode);
            DATETIME = (TextView)itemView.findViewById(R.id.tv_date);

        }
    }

    private final Context context;
    private final ArrayList<LoadingSoldCardsObject> soldCards;

    /**
     * Public, so classes outside this package can create it.
     */
    public LoadingSoldCardsReportAdapter(Context context, ArrayList<LoadingSoldCardsObject> soldCards){

        this.context = context ;
        this.soldCards = soldCards;

    }

    @Override
    public LoadingSoldCardsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_loading_soldcards_item, parent, false);
        LoadingSoldCardsHolder pvh = new LoadingSoldCardsHolder(v);

        return pvh;
    }

    @Override
    public void onBindViewHolder(LoadingSoldCardsHolder holder, int position) {

        // For TRANSNO 77 the card shows a bold "TRANSACTION # - " followed by 77; a null field
        // prints as "null".
        holder.TRANSNO.setText(Html.fromHtml("<b>TRANSACTION # - </b>"  + soldCards.get(position).TRANSNO));
        holder.MOBILE.setText(Html.fromHtml("<b>MOBILE # - </b>"  + soldCards.get(position).MOBILE));
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>"  + soldCards.get(position).REGCODE));
        holder.PLANCODE.setText(Html.fromHtml("<b>PLANCODE - </b>"  + soldCards.get(position).PLANCODE));
        // No label here; the date string is shown as stored.
        holder.DATETIME.setText(soldCards.get(position).DATE);
    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, so no cards are inflated.
        return soldCards.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
