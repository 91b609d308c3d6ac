/*
 * Shows FirstIdenticalReportsObject entries in report_firstidentical_item rows, setting eight
 * texts per entry from REFNO, TRACKNO, ACCTNAME, TYPE, AMOUNT, CHARGE, TOTAL and DATETIME; REGCODE
 * and URL are not read. A row view is inflated only when the list offers none to recycle. Its
 * TextViews are found once and kept in a ReportsHolder stored as the view's tag, so binding a
 * recycled row needs no lookups.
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

public class FirstIdenticalReportsAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * The caller's list is kept as given, not copied. It must be non-null because getCount calls
	 * size on it.
	 */
	ArrayList<FirstIdenticalReportsObject> reports;

	public FirstIdenticalReportsAdapter(Context context,
			ArrayList<FirstIdenticalReportsObject> reports) {
		this.reports = reports;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position serves as the id, so ids move when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_firstidentical_item,
					parent, false);
			holder = new ReportsHolder();

			holder.REFNO = (TextView) convertView.findViewById(R.id.tv_refno);
			// The holder's TRANSNO slot holds the tv_trackno view and is filled from the entry's
			// TRACKNO field below.
			holder.TRANSNO = (TextView) convertView
					.findViewById(R.id.tv_trackno);
			holder.ACCTNAME = (TextView) convertView
					.findViewById(R.id.tv_acctname);
			holder.TYPE = (TextView) convertView.findViewById(R.id.tv_type);
			holder.AMOUNT = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.CHARGE = (TextView) convertView.findViewById(R.id.tv_charge);
			holder.TOTAL = (TextView) convertView.findViewById(R.id.tv_total);
			holder.DATETIME = (TextView) convertView
					.findViewById(R.id.tv_datetime);

			convertView.setTag(holder);
		} else {
			holder = (ReportsHolder) convertView.getTag();
		}

		holder.REFNO.setText(reports.get(position).REFNO);
		holder.TRANSNO.setText(reports.get(position).TRACKNO);
		holder.ACCTNAME.setText(reports.get(position).ACCTNAME);
		holder.TYPE.setText(reports.get(position).TYPE);
		holder.AMOUNT.setText(reports.get(position).AMOUNT);
		holder.CHARGE.setText(reports.get(position).CHARGE);
		holder.TOTAL.setText(reports.get(position).TOTAL);
		holder.DATETIME.setText(reports.get(position).DATETIME);
		
		return convertView;
	}

}
