/*
 * Cursor-backed list adapter that shows one line of text per row, reading columns named by
 * BillerList. newView inflates the simple list-item layout once per recycled view. bindView then
 * fills that view's title TextView from the cursor's current row.
 */
package com.zalsavan.rbcmobileapp.data.billspayment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.database.tables.BillerList;

public class BillersAdapter extends CursorAdapter {

    private LayoutInflater mInflater;

    public BillersAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View convertView, Context arg1, Cursor cursor) {
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        String title = "";
        int columnRowId = cursor.getColumnIndex(BillerList._ID);
        int rowId = cursor.getInt(columnRowId);
        // In BillerList.getBillerList's merged cursor, the prompt row has _id -1 and keeps its
        // text in the title column ("-- Select Biller --"). Table rows show billerdesc instead.
        if (rowId == -1) {
            columnRowId = cursor.getColumnIndex(BillerList.TITLE);
            title = cursor.getString(columnRowId);
        } else {
            columnRowId = cursor.getColumnIndex(BillerList.COLUMN_BILLERDESC);
            title = cursor.getString(columnRowId);
        }
        tvTitle.setText(title);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row view itself. The text is set later
        // in bindView, not here.
        View view = mInflater.inflate(R.layout.item_simple_list, parent, false);
        return view;
    }
}
