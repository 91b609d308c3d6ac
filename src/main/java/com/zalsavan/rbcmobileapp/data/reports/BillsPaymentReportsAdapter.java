/*
 * Lists BillsPaymentReportObject entries in report_billspayment_item rows, backed by the list
 * passed to the constructor. getView inflates a row only when no recycled view is offered. It
 * caches the row's TextViews in a ReportsHolder stored as the view's tag, then writes the six
 * display fields for the current position. RBCCODE, REGCODE and URL are not read here.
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

public class BillsPaymentReportsAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	 
	private ArrayList<BillsPaymentReportObject> billsPaymentObjects;

	public BillsPaymentReportsAdapter(Context context, ArrayList<BillsPaymentReportObject> billsPaymentObjects) {

		// The list is kept by reference, not copied, so changes to it appear after
		// notifyDataSetChanged is called on this adapter.
		this.billsPaymentObjects = billsPaymentObjects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return billsPaymentObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return billsPaymentObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_billspayment_item,
					parent, false);
			holder = new ReportsHolder();
			holder.REFNO = (TextView) convertView.findViewById(R.id.tv_refno);
			holder.BILLER = (TextView) convertView
					.findViewById(R.id.tv_biller);
			holder.ACCOUNTNO = (TextView) convertView
					.findViewById(R.id.tv_acctno);
			holder.NAME = (TextView) convertView.findViewById(R.id.tv_name);
			holder.AMOUNT = (TextView) convertView
					.findViewById(R.id.tv_amount);
			holder.DATETIME = (TextView) convertView
					.findViewById(R.id.tv_datetime);

			convertView.setTag(holder);
		} else {
			// A recycled view already carries the holder set when it was inflated, so the view
			// lookups are not repeated.
			holder = (ReportsHolder) convertView.getTag();
		}
	
		holder.REFNO.setText(billsPaymentObjects.get(position).REFNO);
		holder.BILLER.setText(billsPaymentObjects.get(position).BILLER);
		holder.ACCOUNTNO.setText(billsPaymentObjects.get(position).ACCOUNTNO);
		holder.NAME.setText(billsPaymentObjects.get(position).NAME);
		holder.AMOUNT.setText(billsPaymentObjects.get(position).AMOUNT);
		holder.DATETIME.setText(billsPaymentObjects.get(position).DATETIME);
		return convertView;
	}

}
