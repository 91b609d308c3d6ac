/*
 * Backs a ListView with one row per LoadingCurrentOldAirtimeObject, using the same view-recycling
 * pattern as the other loading adapter. A new row view is inflated only when no convertView is
 * offered; its TextViews are looked up once and kept in a ReportsHolder stored as the tag. Reused
 * views get their holder back from that tag. getItemId returns the position.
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

public class LoadingCurrentOldAirtimeAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ArrayList<LoadingCurrentOldAirtimeObject> currentOldObjects;

    public LoadingCurrentOldAirtimeAdapter(Context context, ArrayList<LoadingCurrentOldAirtimeObject>  co){

        this.currentOldObjects = co;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return currentOldObjects.size();
    }

    @Override
    public Object getItem(int i) {
        return currentOldObjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        View vi = convertView;

        ReportsHolder lh;

        if(convertView == null){
            // Different row layout, but the same ReportsHolder type; only the eight views looked
            // up below are filled in and later read.
            vi = inflater.inflate(R.layout.report_loading_currentold_airtime_item, viewGroup, false);
            lh = new ReportsHolder();

            lh.TRANSNO =(TextView) vi.findViewById(R.id.tv_transno);
            lh.PLANCODE = (TextView)vi.findViewById(R.id.tv_plancode);
            lh.MOBILE =(TextView) vi.findViewById(R.id.tv_mobile);
            lh.TYPE =(TextView) vi.findViewById(R.id.tv_transtype);
            lh.TELCO =(TextView) vi.findViewById(R.id.tv_telco);
            lh.STATUS =(TextView)vi.findViewById(R.id.tv_status);
            lh.POSTDATE =(TextView)vi.findViewById(R.id.tv_postdate);
            lh.PROCESSDATE=(TextView)vi.findViewById(R.id.tv_processdate);
            vi.setTag(lh);
        }
        else
            lh = (ReportsHolder) vi.getTag();

        // All eight fields are set on every call, so recycled rows show only the current record's
        // values.
        lh.TRANSNO.setText(currentOldObjects.get(position).TRANSNO);
        lh.PLANCODE.setText(currentOldObjects.get(position).PLANCODE);
        lh.MOBILE.setText(currentOldObjects.get(position).MOBILE);
        lh.TYPE.setText(currentOldObjects.get(position).TYPE);
        lh.TELCO.setText(currentOldObjects.get(position).TELCO);
        lh.STATUS.setText(currentOldObjects.get(position).STATUS);
        lh.POSTDATE.setText(currentOldObjects.get(position).POSTDATE);
        lh.PROCESSDATE.setText(currentOldObjects.get(position).PROCESSDATE);



        return vi;
    }

}
