/*
 * Binds each cursor row to the tv_title view of an item_simple_list row. The text comes from the
 * title column when _id is -1 and from the description column for any other _id. Each row's cursor
 * must carry _id and the column its case reads.
 */
package com.zalsavan.rbcmobileapp.data.prepaid;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

public class PrepaidCardAdapter extends CursorAdapter {
	private LayoutInflater mInflater;
	
	public PrepaidCardAdapter(Context context,Cursor c, int flags) {
		super(context, c, flags);
		// Fetched once and reused by newView for each new row.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		
		if(cursor.getInt(cursor.getColumnIndex("_id")) == -1){
			title.setText(cursor.getString(cursor.getColumnIndex("title")));
		}else{
			title.setText(cursor.getString(cursor.getColumnIndex("description")));
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without attaching to parent; the list attaches it itself.
		View view = mInflater.inflate(R.layout.item_simple_list, parent, false); 
		return view;
	}

}
