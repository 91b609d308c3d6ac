/*
 * Feeds a RecyclerView with one card per GeneralReportObject from a list the caller passes in.
 * onCreateViewHolder inflates the card layout, and GeneralReportHolder looks up its TextViews
 * once. onBindViewHolder then copies the record at each position into those views, mostly as a
 * bold HTML label followed by the value. The list is kept by reference, so the item count and the
 * bound data follow whatever the caller's list holds when the RecyclerView asks.
 */
package com.zalsavan.rbcmobileapp.data.reports;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.util.ArrayList;

public class GeneralReportAdapter extends RecyclerView.Adapter<GeneralReportAdapter.GeneralReportHolder>{

    /**
     * Shared with the caller, not copied; the RecyclerView only picks up changes to it after the
     * caller fires one of the adapter's notify methods.
     */
    private ArrayList <GeneralReportObject> generalReportObjects;
    private final Context appcontext;

    public GeneralReportAdapter(Context context, ArrayList<GeneralReportObject> gm){

        this.generalReportObjects = gm;
        this.appcontext = context;

    }

    @Override
    public GeneralReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card to the parent itself; the
        // parent only supplies the layout params here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_generalreport_item, parent, false);
        GeneralReportHolder pvh = new GeneralReportHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(GeneralReportHolder holder, int position) {

        // Each label is wrapped in <b> and the whole string goes through Html.fromHtml, so the
        // value after it is parsed as HTML too; a null field is printed as the text "null" by
        // string concatenation.
        holder.TRANSNO.setText(Html.fromHtml("<b>TRANSACTION # - </b>"+ generalReportObjects.get(position).TRANSNO));
        holder.SEQUENCENO.setText(Html.fromHtml("<b>SEQUENCE NO. - </b>" + generalReportObjects.get(position).SEQUENCENO));
        // Type is shown without a label and upper-cased, so TRANSTYPE must be non-null here,
        // unlike the concatenated fields.
        holder.TRANSTYPE.setText(generalReportObjects.get(position).TRANSTYPE.toUpperCase());
        holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>"+ generalReportObjects.get(position).AMOUNT));
        holder.CHARGE.setText(Html.fromHtml("<b>CHARGE - </b>"+generalReportObjects.get(position).CHARGE));
        holder.BALBEFORE.setText(Html.fromHtml("<b>BALANCE BEFORE - </b>"+ generalReportObjects.get(position).BALANCEBEFORE));
        holder.BALAFTER.setText(Html.fromHtml("<b>BALANCE AFTER - </b>"+ generalReportObjects.get(position).BALANCEAFTER));
        // The date goes in unlabelled and unformatted, exactly as stored in the record.
        holder.DATETIME.setText(generalReportObjects.get(position).DATE);
        holder.INCOME.setText(Html.fromHtml("<b>INCOME - </b>"+ generalReportObjects.get(position).INCOME));
        holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>" + generalReportObjects.get(position).REGCODE));
    }

    @Override
    public int getItemCount() {
        return generalReportObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter; its constructor
     * does every findViewById once so that rebinding a recycled card only calls setText.
     */
    public class GeneralReportHolder extends RecyclerView.ViewHolder{

        TextView TRANSNO,SEQUENCENO,TRANSTYPE,AMOUNT,CHARGE,INCOME,BALBEFORE,BALAFTER,DATETIME,REGCODE;
        CardView cv;

        public GeneralReportHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            TRANSNO = (TextView) itemView.findViewById(R.id.tv_transno);
            SEQUENCENO = (TextView) itemView.findViewById(R.id.tv_sequenceno);
            TRANSTYPE = (TextView) itemView.findViewById(R.id.tv_trans_type);
            AMOUNT = (TextView) itemView.findViewById(R.id.tv_amount);
            CHARGE = (TextView)itemView.findViewById(R.id.tv_charge);
            INCOME = (TextView) itemView.findViewById(R.id.tv_income);
            BALBEFORE = (TextView) itemView.findViewById(R.id.tv_bal_before);
            BALAFTER = (TextView) itemView.findViewById(R.id.tv_bal_after);
            DATETIME = (TextView) itemView.findViewById(R.id.tv_date);
            REGCODE = (TextView) itemView.findViewById(R.id.tv_regcode);
        }
    }
}
