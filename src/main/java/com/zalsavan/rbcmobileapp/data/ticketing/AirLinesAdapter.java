/*
 * Shows one line per cursor row in an item_simple_list view. A header row, marked by an _id of -1,
 * shows its title column, and every other row shows its airline_name column. CursorAdapter calls
 * newView to inflate a view and bindView to set its single TextView from the current row.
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

public class AirLinesAdapter extends CursorAdapter {
    private LayoutInflater mInflater;

    public AirLinesAdapter(Context context, Cursor c, int flag) {
        super(context, c, flag);
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        int ID = cursor.getInt(cursor.getColumnIndex("_id"));
        String airline = "";
        // Only header rows read title and only other rows read airline_name, so each kind of row
        // needs a value only in its own column.
        if(ID == -1){
            airline = cursor.getString(cursor.getColumnIndex
                    ("title"));
        }
        else {
            airline = cursor.getString(cursor.getColumnIndex
                    ("airline_name"));
        }

        tv_title.setText(airline);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.item_simple_list,parent,false);
    }
}
