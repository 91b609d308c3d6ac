/*
 * Lists banks from a cursor as single-line item_simple_list rows. A row with _id -1 shows its
 * title column, while every other row shows its BANK_DESCRIPTION column. The cursor must supply
 * _id in all rows and the matching text column for each case.
 */
package com.zalsavan.rbcmobileapp.data.remittance;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

public class BankListAdapter extends CursorAdapter {
	private LayoutInflater mInflater;
	
	public BankListAdapter(Context context,Cursor c, int flags) {
		super(context, c, flags);
		// Obtained once so each newView call can reuse the same inflater.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		
		if(cursor.getInt(cursor.getColumnIndex("_id")) == -1){
			title.setText(cursor.getString(cursor.getColumnIndex("title")));
		}else{
			title.setText(cursor.getString(cursor.getColumnIndex("BANK_DESCRIPTION")));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated detached from parent; the list attaches it.
		View view = mInflater.inflate(R.layout.item_simple_list, parent, false); 
		return view;
	}

}
