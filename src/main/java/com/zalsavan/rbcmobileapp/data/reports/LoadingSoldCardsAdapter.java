/*
 * Binds a list of LoadingSoldCardsObject rows to a list view, one inflated
 * report_loading_soldcards_item row per entry. The constructor keeps the list passed to it by
 * reference, so count, items and row text always follow its current contents. getView inflates a
 * row only when no recycled view is offered, caches the row's text views in a ReportsHolder tag,
 * and on every call copies five string fields of the entry at that position into them.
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

public class LoadingSoldCardsAdapter extends BaseAdapter
{
	private ArrayList<LoadingSoldCardsObject> soldcardsObjects;
	private LayoutInflater inflater = null;
	
	public LoadingSoldCardsAdapter(Context context, ArrayList<LoadingSoldCardsObject> objects)
	{
		this.soldcardsObjects = objects;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {

		return soldcardsObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return soldcardsObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so with five entries and entry 0 removed, the entry that was
		// at 3 now reports id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportsHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.report_loading_soldcards_item, parent, false);
			holder = new ReportsHolder();
			
			holder.TRANSNO	= (TextView) convertView.findViewById(R.id.tv_transno);
			holder.MOBILE	= (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.REGCODE	= (TextView) convertView.findViewById(R.id.tv_regcode);
			holder.PLANCODE	= (TextView) convertView.findViewById(R.id.tv_plancode);
			holder.DATETIME		= (TextView) convertView.findViewById(R.id.tv_datetime);

			convertView.setTag(holder);

		}else{
			holder = (ReportsHolder) convertView.getTag();
		}
		
		holder.TRANSNO.setText(soldcardsObjects.get(position).TRANSNO);
		holder.MOBILE.setText(soldcardsObjects.get(position).MOBILE);
		holder.REGCODE.setText(soldcardsObjects.get(position).REGCODE);
		holder.PLANCODE.setText(soldcardsObjects.get(position).PLANCODE);
		holder.DATETIME.setText(soldcardsObjects.get(position).DATE);
		
		return convertView;
	}
}
