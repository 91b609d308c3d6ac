/*
 * Turns each row of a Cursor into a list item built from item_services, showing a plan code with
 * its description, except that a row whose _id is -1 is drawn as a header showing only its title
 * column. CursorAdapter calls newView to inflate a row view and bindView to fill it from the
 * cursor's current row. Views are reused across rows, so bindView must undo anything a header row
 * changed.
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

public class ServicesAdapter extends CursorAdapter {
    private LayoutInflater mInflater;
    public ServicesAdapter(Context context,Cursor c, int flag){
        super(context,c,flag);
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv_PlanCode = (TextView) view.findViewById(R.id.tv_plancode);
        TextView tv_PlanDesc = (TextView) view.findViewById(R.id.tv_plandesc);

        // An id of -1 marks a header row that only carries a title
        int ID = cursor.getInt(cursor.getColumnIndex("_id"));
        if(ID == -1){
            String title = cursor.getString(
                    cursor.getColumnIndex("title"));
            tv_PlanCode.setText(title);
            tv_PlanDesc.setVisibility(View.GONE);
        }
        else {
            String plan_desc = cursor.getString(
                    cursor.getColumnIndex("description"));
            String plan_code = cursor.getString(
                    cursor.getColumnIndex("code"));

            tv_PlanCode.setText(plan_code);
            // A reused view may last have held a header, which hid the description, so the
            // description is shown again here before its text is set.
            tv_PlanDesc.setVisibility(View.VISIBLE);
            tv_PlanDesc.setText(plan_desc);
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.item_services,parent,false);
    }
}
