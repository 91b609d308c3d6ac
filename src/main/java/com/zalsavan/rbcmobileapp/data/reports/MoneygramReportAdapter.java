/*
 * Adapts a list of MoneygramReportObject entries to a list view, one report_moneygram_item row per
 * entry showing thirteen text fields. The constructor stores the caller's list and a
 * LayoutInflater from the given context, and the list is read live on each getCount, getItem and
 * getView call. getView inflates and wires a ReportsHolder only for a fresh row and keeps it as
 * the view's tag. On every call it writes the entry's strings into the held views, so no field
 * keeps text from a previous entry.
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

public class MoneygramReportAdapter extends BaseAdapter
{
	private ArrayList<MoneygramReportObject> moneygramObjects;
	private LayoutInflater inflater = null; 
	
	public MoneygramReportAdapter(Context context, ArrayList<MoneygramReportObject> moneyObj) 
	{
		this.moneygramObjects = moneyObj; 
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {

		return moneygramObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return moneygramObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself, so ids follow list order: after entry 0 of four is removed,
		// the entry at 2 moves to 1 and its id becomes 1.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.report_moneygram_item, parent, false);
			holder = new ReportsHolder();
			
			holder.REFNO	= (TextView) convertView.findViewById(R.id.tv_refno);
			// The holder's TRACKNO slot holds the tv_tracking view and is filled from the object's
			// TRACKING field.
			holder.TRACKNO	= (TextView) convertView.findViewById(R.id.tv_tracking);
			holder.RECEIPTNO= (TextView) convertView.findViewById(R.id.tv_receiptno);
			holder.CURRENCY	= (TextView) convertView.findViewById(R.id.tv_currency);
			holder.AMOUNT	= (TextView) convertView.findViewById(R.id.tv_amount);
			holder.CHARGE	= (TextView) convertView.findViewById(R.id.tv_charge);
			// tv_pamount is the view that receives the object's PAYOUTAMOUNT string.
			holder.PAYOUTAMOUNT	= (TextView) convertView.findViewById(R.id.tv_pamount);
			holder.BENENAME	= (TextView) convertView.findViewById(R.id.tv_benename);
			holder.BENEADDRESS	= (TextView) convertView.findViewById(R.id.tv_beneaddress);
			holder.BENEMOBILE	= (TextView) convertView.findViewById(R.id.tv_benemobile);
			holder.IDTYPE	= (TextView) convertView.findViewById(R.id.tv_idtype);
			holder.IDNO	= (TextView) convertView.findViewById(R.id.tv_idno);
			holder.DATETIME	= (TextView) convertView.findViewById(R.id.tv_datetime);
			
			convertView.setTag(holder);

		}else{
			holder = (ReportsHolder) convertView.getTag();
		}
		
		holder.REFNO.setText(moneygramObjects.get(position).REFNO);
		holder.TRACKNO.setText(moneygramObjects.get(position).TRACKING);
		holder.RECEIPTNO.setText(moneygramObjects.get(position).RECEIPTNO);
		holder.CURRENCY.setText(moneygramObjects.get(position).CURRENCY);
		holder.AMOUNT.setText(moneygramObjects.get(position).AMOUNT);
		holder.CHARGE.setText(moneygramObjects.get(position).CHARGE);
		holder.PAYOUTAMOUNT.setText(moneygramObjects.get(position).PAYOUTAMOUNT);
		holder.BENENAME.setText(moneygramObjects.get(position).BENENAME);
		holder.BENEADDRESS.setText(moneygramObjects.get(position).BENEADDRESS);
		holder.BENEMOBILE.setText(moneygramObjects.get(position).BENEMOBILE);
		holder.IDTYPE.setText(moneygramObjects.get(position).IDTYPE);
		holder.IDNO.setText(moneygramObjects.get(position).IDNO);
		holder.DATETIME.setText(moneygramObjects.get(position).DATETIME);
		
		return convertView;
	}
}
