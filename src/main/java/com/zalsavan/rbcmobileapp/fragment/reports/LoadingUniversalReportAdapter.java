/*
 * A RecyclerView adapter that turns each LoadingUniversalObject into one card. onCreateViewHolder
 * inflates the card layout, and the holder looks up its TextViews once. onBindViewHolder then
 * fills them from the object at the bound position, so rebinding a recycled holder only changes
 * text. The item count is simply the size of the list handed in, which is kept by reference.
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
import com.zalsavan.rbcmobileapp.data.reports.LoadingUniversalObject;

import java.util.ArrayList;

public class LoadingUniversalReportAdapter extends
		RecyclerView.Adapter<LoadingUniversalReportAdapter.UniversalLoadingHolder> {

	/**
	 * Held by reference, not copied. Its size drives getItemCount, and bound positions index into
	 * it directly.
	 */
	private ArrayList<LoadingUniversalObject> universalLoadReportObjects;
	private final Context appcontext;

	/**
	 * Package-private, so only classes in this package can build it, as
	 * LoadingUniversalReportCardview does.
	 */
	LoadingUniversalReportAdapter(Context context,
			ArrayList<LoadingUniversalObject> universalLoadReportObjects) {
		this.universalLoadReportObjects = universalLoadReportObjects;
		this.appcontext = context;

	}

	@Override
	public UniversalLoadingHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {

		View v = LayoutInflater
				.from(parent.getContext())
				.inflate(
						R.layout.cardview_universalloads_item,
						parent,
						false);
		UniversalLoadingHolder pvh = new UniversalLoadingHolder(v);
		return pvh;
	}

	@Override
	public void onBindViewHolder(UniversalLoadingHolder holder, int position) {

		// Most fields get a bold label and the raw value, joined into one string and parsed by
		// Html.fromHtml. A null field concatenates as the text "null". For example, a TRACKING of
		// 12345 shows as a bold "TRANS # - " followed by 12345.
		holder.TRACKING.setText(Html.fromHtml("<b>TRANS # - </b>"
				+ universalLoadReportObjects.get(position).TRACKING));
		holder.MOBILE.setText(Html.fromHtml("<b>MOBILE # - </b>"
				+ universalLoadReportObjects.get(position).MOBILE));
		// Type and date are set as plain text, with no label and no HTML parsing.
		holder.TRANSTYPE
				.setText(universalLoadReportObjects.get(position).TYPE);
		holder.STATUS.setText(Html.fromHtml("<b>STATUS - </b>"
				+ universalLoadReportObjects.get(position).STATUS));
		holder.AMOUNT.setText(Html.fromHtml("<b>AMOUNT - </b>"
				+ universalLoadReportObjects.get(position).AMOUNT));
		holder.DEBIT.setText(Html.fromHtml("<b>DEBIT - </b>"
				+ universalLoadReportObjects.get(position).DEBIT));
		holder.PROFIT.setText(Html.fromHtml("<b>PROFIT - </b>"
				+ universalLoadReportObjects.get(position).PROFIT));
		holder.CREDIT.setText(Html.fromHtml("<b>CREDIT - </b>"
				+ universalLoadReportObjects.get(position).CREDIT));
		holder.BALANCE.setText(Html.fromHtml("<b>BALANCE - </b>"
				+ universalLoadReportObjects.get(position).BALANCE));
		holder.DATETIME
				.setText(universalLoadReportObjects.get(position).DATE);
		holder.REGCODE.setText(Html.fromHtml("<b>REGCODE - </b>"
				+ universalLoadReportObjects.get(position).REGCODE));

	}

	@Override
	public int getItemCount() {
		// An empty list yields no cards at all.
		return universalLoadReportObjects.size();

	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/**
	 * Caches the card's views so that binding doesn't repeat findViewById. Every id must exist in
	 * cardview_universalloads_item, or the matching field is null and binding it throws.
	 */
	public class UniversalLoadingHolder extends RecyclerView.ViewHolder {
		CardView cv;
		TextView TRACKING;
		TextView MOBILE;
		TextView TRANSTYPE;
		TextView STATUS;
		TextView AMOUNT;
		TextView DEBIT;
		TextView PROFIT;
		TextView CREDIT;
		TextView BALANCE;
		TextView DATETIME;
		TextView REGCODE;

		public UniversalLoadingHolder(View itemView) {
			super(itemView);
			cv = (CardView) itemView.findViewById(R.id.cv);

			TRACKING = (TextView) itemView.findViewById(R.id.tv_transno);
			MOBILE = (TextView) itemView.findViewById(R.id.tv_mobile);
			TRANSTYPE = (TextView) itemView.findViewById(R.id.tv_trans_type);
			STATUS = (TextView) itemView.findViewById(R.id.tv_status);
			AMOUNT = (TextView) itemView.findViewById(R.id.tv_amount);
			DEBIT = (TextView) itemView.findViewById(R.id.tv_debit);
			PROFIT = (TextView) itemView.findViewById(R.id.tv_profit);
			CREDIT = (TextView) itemView.findViewById(R.id.tv_credit);
			BALANCE = (TextView) itemView.findViewById(R.id.tv_bal);
			DATETIME = (TextView) itemView.findViewById(R.id.tv_date);
			REGCODE = (TextView) itemView.findViewById(R.id.tv_regcode);
		}

	}

}
