/*
 * Shows a list of SecondIdenticalReportsObject entries as report_secondidentical_item rows with
 * six text fields. The constructor keeps the list it is given, without copying it, and that list
 * drives getCount, getItem and each getView call. getView creates a row and its ReportsHolder only
 * when the list view offers no view to reuse, then always overwrites all six fields from the entry
 * at the given position.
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

public class SecondIdenticalReportsAdapter extends BaseAdapter {

	ArrayList<SecondIdenticalReportsObject> secondIdenticalReports;

	private LayoutInflater inflater = null;

	public SecondIdenticalReportsAdapter(Context context, ArrayList<SecondIdenticalReportsObject> secondIdenticalReports) {
		this.secondIdenticalReports = secondIdenticalReports;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return secondIdenticalReports.size();
	}

	@Override
	public Object getItem(int position) {
		return secondIdenticalReports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_secondidentical_item, parent, false);
			holder = new ReportsHolder();

			// The holder's TRANSNO slot is wired to tv_trackno and receives TRACKNO, and the TOTAL
			// slot below receives AMOUNT; the holder's names only label slots.
			holder.TRANSNO = (TextView) convertView.findViewById(R.id.tv_trackno);
			holder.REFNO = (TextView) convertView.findViewById(R.id.tv_refno);
			holder.BENENAME = (TextView) convertView.findViewById(R.id.tv_bene_name);
			holder.BENETELNO = (TextView) convertView.findViewById(R.id.tv_bene_telno);
			holder.TOTAL = (TextView) convertView.findViewById(R.id.tv_total);
			holder.DATETIME = (TextView) convertView.findViewById(R.id.tv_datetime);

			
			convertView.setTag(holder);

		} else {
			// A reused row carries the holder set when it was inflated, so the same six views are
			// rebound without another lookup.
			holder = (ReportsHolder) convertView.getTag();
		}

		holder.TRANSNO.setText(secondIdenticalReports.get(position).TRACKNO);
		holder.REFNO.setText(secondIdenticalReports.get(position).REFNO);
		holder.BENENAME.setText(secondIdenticalReports.get(position).BENENAME);
		holder.BENETELNO.setText(secondIdenticalReports.get(position).BENETELNO);
		holder.TOTAL.setText(secondIdenticalReports.get(position).AMOUNT);
		holder.DATETIME.setText(secondIdenticalReports.get(position).DATETIME);

		return convertView;
	}
}
