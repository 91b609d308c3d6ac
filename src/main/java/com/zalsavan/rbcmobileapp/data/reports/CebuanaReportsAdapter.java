/*
 * Shows CebuanaReportsObject entries in report_cebuana_item rows, binding REFNO, TRACKNO, STATUS,
 * REGCODE, SENDERNAME, BENENAME, AMOUNT, CHARGE, DEBIT and DATETIME per entry; URL is not read.
 * The transactionType given at construction sets one label for the whole list. A value of 2
 * relabels the debit column, and any other value keeps the layout's own label. getView inflates
 * only when no recycled view is offered, caches the TextViews in a ReportsHolder tagged on the
 * view, then sets each text for the position.
 */
package com.zalsavan.rbcmobileapp.data.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.util.ArrayList;

public class CebuanaReportsAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<CebuanaReportsObject> cebuanaObjects;
	/**
	 * Fixed for the adapter's lifetime and read only while inflating a new row.
	 */
	private int transactionType;

	public CebuanaReportsAdapter(Context context, ArrayList<CebuanaReportsObject> cebuanaObjects, int transactionType) {

		this.cebuanaObjects = cebuanaObjects;
		this.transactionType = transactionType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cebuanaObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return cebuanaObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_cebuana_item, parent,
					false);
			holder = new ReportsHolder();
			holder.REFNO = (TextView) convertView.findViewById(R.id.tv_refno);
			holder.TRACKNO = (TextView) convertView
					.findViewById(R.id.tv_tracking);
			holder.STATUS = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.REGCODE = (TextView) convertView
					.findViewById(R.id.tv_regcode);
			holder.SENDERNAME = (TextView) convertView
					.findViewById(R.id.tv_sender);
			holder.BENENAME = (TextView) convertView.findViewById(R.id.tv_bene);
			holder.AMOUNT = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.CHARGE = (TextView) convertView.findViewById(R.id.tv_charge);
			holder.DEBIT = (TextView) convertView.findViewById(R.id.tv_debit);
			// Setting the label only at inflation works because transactionType never changes
			// after construction, so every recycled row already carries the right label.
			holder.LBLDEBIT = (TextView) convertView.findViewById(R.id.tv_debit_label);
			// transaction type 2 labels the amount as credit
			if(transactionType == 2)
				holder.LBLDEBIT.setText("CREDIT");
			
			holder.DATETIME = (TextView) convertView
					.findViewById(R.id.tv_datetime);
			convertView.setTag(holder);
		} else {
			holder = (ReportsHolder) convertView.getTag();
		}
		
		holder.REFNO.setText(cebuanaObjects.get(position).REFNO);
		holder.TRACKNO.setText(cebuanaObjects.get(position).TRACKNO);
		holder.STATUS.setText(cebuanaObjects.get(position).STATUS);
		holder.REGCODE.setText(cebuanaObjects.get(position).REGCODE);
		holder.SENDERNAME.setText(cebuanaObjects.get(position).SENDERNAME);
		holder.BENENAME.setText(cebuanaObjects.get(position).BENENAME);
		holder.AMOUNT.setText(cebuanaObjects.get(position).AMOUNT);
		holder.CHARGE.setText(cebuanaObjects.get(position).CHARGE);
		// The DEBIT value fills this column whatever the label reads, so in type 2 lists it
		// appears under CREDIT.
		holder.DEBIT.setText(cebuanaObjects.get(position).DEBIT);
		holder.DATETIME.setText(cebuanaObjects.get(position).DATETIME);
		return convertView;
	}

}
