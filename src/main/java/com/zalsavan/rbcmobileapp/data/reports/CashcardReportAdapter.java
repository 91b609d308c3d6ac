/*
 * Displays EgiveReportObject entries in report_cashcard_item rows, reading only REFNO, TRACKNO,
 * REGCODE, SENDER, BENE, AMOUNT, CHARGE and DATE from each. A row view is inflated only when the
 * list offers no recycled one. Its TextViews are looked up once and cached in a ReportsHolder kept
 * as the view's tag, so every later bind just sets text for the given position.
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

public class CashcardReportAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	
	/**
	 * Package-private and shared with the caller's list rather than copied; getCount and getItem
	 * read it directly.
	 */
	ArrayList<EgiveReportObject> reports;
	
	public CashcardReportAdapter(Context context,ArrayList<EgiveReportObject> reports){
		this.reports = reports;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not stable record keys.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.report_cashcard_item, parent, false);
			holder = new ReportsHolder();
			
			holder.REFNO = (TextView) convertView.findViewById(R.id.tv_refno);
			holder.TRACKNO = (TextView) convertView.findViewById(R.id.tv_trackno);
			holder.REGCODE = (TextView) convertView.findViewById(R.id.tv_regcode);
			holder.SENDERNAME = (TextView) convertView.findViewById(R.id.tv_sender);
			holder.BENENAME = (TextView) convertView.findViewById(R.id.tv_bene);
			holder.AMOUNT = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.CHARGE = (TextView) convertView.findViewById(R.id.tv_charge);
			holder.DATE = (TextView) convertView.findViewById(R.id.tv_datetime);
			
			convertView.setTag(holder);
		}else{
			holder = (ReportsHolder) convertView.getTag();
		}
		
		holder.REFNO.setText(reports.get(position).REFNO);
		holder.TRACKNO.setText(reports.get(position).TRACKNO);
		holder.REGCODE.setText(reports.get(position).REGCODE);
		// The report object's SENDER and BENE fields feed the holder's SENDERNAME and BENENAME
		// views.
		holder.SENDERNAME.setText(reports.get(position).SENDER);
		holder.BENENAME.setText(reports.get(position).BENE);
		holder.AMOUNT.setText(reports.get(position).AMOUNT);
		holder.CHARGE.setText(reports.get(position).CHARGE);
		holder.DATE.setText(reports.get(position).DATE);
		
		return convertView;
	}

}
