/*
 * Presents a list of ThirdIdenticalReportsObject entries as report_thirdidentical_item rows. Each
 * row shows a tracking number, five sender fields, five beneficiary fields, an amount and a date.
 * The constructor keeps the caller's list by reference, and getCount, getItem and getView read it
 * on every call, so an empty list yields no rows and a null list fails on the first count. getView
 * inflates a row and caches its thirteen views in a ReportsHolder tag only for new rows, and on
 * each call overwrites them all from the entry at the given position.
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

public class ThirdIdenticalReportsAdapter extends BaseAdapter {

	ArrayList<ThirdIdenticalReportsObject> thirdIdenticalReports;

	private LayoutInflater inflater = null;

	public ThirdIdenticalReportsAdapter(Context context, ArrayList<ThirdIdenticalReportsObject> thirdIdenticalReports) {
		this.thirdIdenticalReports = thirdIdenticalReports;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return thirdIdenticalReports.size();
	}

	@Override
	public Object getItem(int position) {
		return thirdIdenticalReports.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes whenever entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;
		if (convertView == null) {
			// Passing parent with false gives the row the list's layout params while leaving it to
			// the list view to attach the row.
			convertView = inflater.inflate(R.layout.report_thirdidentical_item, parent, false);
			holder = new ReportsHolder();

			holder.TRACKNO = (TextView) convertView.findViewById(R.id.tv_trackno);
			holder.SENDERNAME = (TextView) convertView.findViewById(R.id.tv_sender_name);
			// The CARDNO slots hold the tv_sender_loyalty and tv_bene_loyalty views and are fed
			// from the object's SENDERCARDNO and BENECARDNO fields.
			holder.SENDERCARDNO = (TextView) convertView.findViewById(R.id.tv_sender_loyalty);
			holder.SENDERADD = (TextView) convertView.findViewById(R.id.tv_sender_address);
			holder.SENDEREMAIL = (TextView) convertView.findViewById(R.id.tv_sender_email);
			holder.SENDERMOBILE = (TextView) convertView.findViewById(R.id.tv_sender_mobile);

			holder.BENENAME = (TextView) convertView.findViewById(R.id.tv_bene_name);
			holder.BENECARDNO = (TextView) convertView.findViewById(R.id.tv_bene_loyalty);
			holder.BENEADDRESS = (TextView) convertView.findViewById(R.id.tv_bene_address);
			holder.BENEEMAIL = (TextView) convertView.findViewById(R.id.tv_bene_email);
			holder.BENEMOBILE = (TextView) convertView.findViewById(R.id.tv_bene_mobile);

			// The AMOUNT slot holds the tv_total view and shows the object's AMOUNT field, not its
			// TOTAL field.
			holder.AMOUNT = (TextView) convertView.findViewById(R.id.tv_total);
			holder.DATE = (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(holder);

		} else {
			holder = (ReportsHolder) convertView.getTag();
		}

		holder.TRACKNO.setText(thirdIdenticalReports.get(position).TRACKNO);
		holder.SENDERNAME.setText(thirdIdenticalReports.get(position).SENDERNAME);
		holder.SENDERCARDNO.setText(thirdIdenticalReports.get(position).SENDERCARDNO);
		holder.SENDERADD.setText(thirdIdenticalReports.get(position).SENDERADD);
		holder.SENDEREMAIL.setText(thirdIdenticalReports.get(position).SENDEREMAIL);
		holder.SENDERMOBILE.setText(thirdIdenticalReports.get(position).SENDERMOBILE);

		holder.BENENAME.setText(thirdIdenticalReports.get(position).BENENAME);
		holder.BENECARDNO.setText(thirdIdenticalReports.get(position).BENECARDNO);
		holder.BENEADDRESS.setText(thirdIdenticalReports.get(position).BENEADDRESS);
		holder.BENEEMAIL.setText(thirdIdenticalReports.get(position).BENEEMAIL);
		holder.BENEMOBILE.setText(thirdIdenticalReports.get(position).BENEMOBILE);

		holder.AMOUNT.setText(thirdIdenticalReports.get(position).AMOUNT);
		holder.DATE.setText(thirdIdenticalReports.get(position).DATE);

		return convertView;
	}
}
