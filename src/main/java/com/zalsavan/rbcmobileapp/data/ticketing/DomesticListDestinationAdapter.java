/*
 * Renders cursor rows into item_simple_list views whose tv_title gets either the title column,
 * when the row's _id is -1 and it acts as a header, or the airport_name column for any other row.
 * newView inflates the layout without attaching it to the parent, and bindView sets the caption
 * from the row the cursor is on.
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

public class DomesticListDestinationAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    public DomesticListDestinationAdapter(Context context, Cursor cursor, int flag){
        super(context, cursor, flag);
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        String caption = "";

        int ID = cursor.getInt(cursor.getColumnIndex("_id"));
        // A header row is told apart from an airport row only by the sentinel id -1, so no real
        // row may use that id.
        if(ID == -1) {
            caption = cursor.getString(cursor.getColumnIndex("title"));
        }
        else{
            caption =cursor.getString(cursor.getColumnIndex("airport_name"));
        }
        tv_title.setText(caption);


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.item_simple_list,parent,false);
    }
}
