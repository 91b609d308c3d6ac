/*
 * Supplies list items for cursor rows by inflating item_simple_list in newView and setting its
 * tv_title in bindView. A row whose _id is -1 is a header and shows its title column, and any
 * other row shows its airport_name column. The caption is reassigned on every bind, so a reused
 * view never keeps an old row's text.
 */
package com.zalsavan.rbcmobileapp.data.ticketing;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

public class InternationalListOriginAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    public InternationalListOriginAdapter(Context context, Cursor cursor, int flag){
        super(context, cursor, flag);
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        String caption = "";
        int ID = cursor.getInt(cursor.getColumnIndex("_id"));
        // The header test uses only the -1 id, so the title column is read just for header rows
        // and airport_name just for the rest.
        if(ID == -1) {
            caption = cursor.getString(cursor.getColumnIndex("title"));
        }
        else {
            caption = cursor.getString(cursor.getColumnIndex("airport_name"));
        }

        tv_title.setText(caption);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.item_simple_list,parent,false);
    }
}
