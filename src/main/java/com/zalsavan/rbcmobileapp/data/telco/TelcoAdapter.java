/*
 * Fills each list item, inflated from item_simple_list, with one text from the cursor's current
 * row. A row whose _id is -1 shows its title column as a header, and every other row shows its
 * telco column. newView only inflates the view, and bindView sets the text each time, so a reused
 * view needs no reset.
 */
package com.zalsavan.rbcmobileapp.data.telco;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

public class TelcoAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    public TelcoAdapter(Context context,Cursor c,int flags){
        super(context,c,flags);
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv_Telco = (TextView) view.findViewById(R.id.tv_title);
        // Both branches assign this value, so the empty start value never reaches the view.
        String telco = "";
        int ID = cursor.getInt(cursor.getColumnIndex("_id"));
        if(ID == -1){
            telco =cursor.getString(cursor.getColumnIndex("title"));
        }
        else {
            telco = cursor.getString(cursor.getColumnIndex("telco"));
        }

        tv_Telco.setText(telco);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.item_simple_list,parent,false);
    }
}
