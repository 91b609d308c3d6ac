/*
 * Feeds a list view from a list of LoadingUniversalObject entries, drawing each as a
 * report_loading_universal_item row with ten text fields. The constructor keeps the caller's list
 * reference, so getCount and getItem reflect the list at call time, and an empty list gives zero
 * rows. getView builds the row and its ReportsHolder once per new view and afterwards only rebinds
 * text, so a recycled row always shows the entry at its current position.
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

public class LoadingUniversalAdapter extends BaseAdapter
{
	private ArrayList<LoadingUniversalObject> universalObjects;
	private LayoutInflater inflater = null; 
	
	public LoadingUniversalAdapter(Context context, ArrayList<LoadingUniversalObject> universalObjects) 
	{
		this.universalObjects = universalObjects; 
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {

		return universalObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return universalObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.report_loading_universal_item, parent, false);
			holder = new ReportsHolder();
			
			holder.TRACKING	= (TextView) convertView.findViewById(R.id.tv_tracking);
			holder.MOBILE	= (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.TRANSTYPE= (TextView) convertView.findViewById(R.id.tv_transtype);
			holder.STATUS	= (TextView) convertView.findViewById(R.id.tv_status);
			holder.AMOUNT	= (TextView) convertView.findViewById(R.id.tv_amount);
			holder.DEBIT	= (TextView) convertView.findViewById(R.id.tv_debit);
			holder.PROFIT	= (TextView) convertView.findViewById(R.id.tv_profit);
			holder.CREDIT	= (TextView) convertView.findViewById(R.id.tv_credit);
			holder.BALANCE	= (TextView) convertView.findViewById(R.id.tv_balance);
			holder.DATETIME	= (TextView) convertView.findViewById(R.id.tv_datetime);
			
			convertView.setTag(holder);

		}else{
			// A recycled view must come from this adapter's layout, because its tag is cast to
			// ReportsHolder and a view tagged with anything else would throw ClassCastException.
			holder = (ReportsHolder) convertView.getTag();
		}
		
		holder.TRACKING.setText(universalObjects.get(position).TRACKING);
		holder.MOBILE.setText(universalObjects.get(position).MOBILE);
		// The holder's TRANSTYPE view shows the object's TYPE field, and the DATETIME view below
		// shows DATE, because the object and the holder use different names.
		holder.TRANSTYPE.setText(universalObjects.get(position).TYPE);
		holder.STATUS.setText(universalObjects.get(position).STATUS);
		holder.AMOUNT.setText(universalObjects.get(position).AMOUNT);
		holder.DEBIT.setText(universalObjects.get(position).DEBIT);
		holder.PROFIT.setText(universalObjects.get(position).PROFIT);
		holder.CREDIT.setText(universalObjects.get(position).CREDIT);
		holder.BALANCE.setText(universalObjects.get(position).BALANCE);
		holder.DATETIME.setText(universalObjects.get(position).DATE);
		
		return convertView;
	}
}
