/*
 * Cursor-backed list adapter that shows one line of text per course row, reading columns named by
 * CourseList. newView inflates the simple list-item layout. bindView picks which column to show
 * based on the row id.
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
import com.zalsavan.rbcmobileapp.data.database.tables.CourseList;

public class CourseAdapter extends CursorAdapter {

    private LayoutInflater mInflater;

    public CourseAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View convertView, Context arg1, Cursor cursor) {
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        String title = "";
        // CourseList names its id column rowID, not _id. The lookup is by that name, so the cursor
        // must carry a rowID column.
        int columnRowId = cursor.getColumnIndex(CourseList._ID);
        int rowId = cursor.getInt(columnRowId);
        // A row whose id is -1 shows its code column. Every other row shows its description
        // column.
        if (rowId == -1) {
            columnRowId = cursor.getColumnIndex(CourseList.COLUMN_CODE);
            title = cursor.getString(columnRowId);
        } else {
            columnRowId = cursor.getColumnIndex(CourseList.COLUMN_DESCRIPTION);
            title = cursor.getString(columnRowId);
        }
        tvTitle.setText(title);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row view itself. bindView fills in
        // the text afterwards.
        View view = mInflater.inflate(R.layout.item_simple_list, parent, false);
        return view;
    }
}
