/*
 * Backs a ListView with one row per LoadingCurrentOldObject. getView reuses the convertView it is
 * handed when there is one, and keeps a ReportsHolder as the view's tag so that each row view
 * looks up its TextViews only once. getItem returns the list element itself, and getItemId returns
 * its position. The list is kept by reference, so the caller must call notifyDataSetChanged after
 * changing it.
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

public class LoadingCurrenOldAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private ArrayList<LoadingCurrentOldObject> currentOldObjects;

    public LoadingCurrenOldAdapter(Context context, ArrayList<LoadingCurrentOldObject>  co){

        this.currentOldObjects = co;
        // The inflater is fetched once from the context at construction and reused for every new
        // row view.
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
        // Ids are just positions, so the id a row has changes whenever earlier rows are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        View vi = convertView;

        ReportsHolder lh;

        // First use of a row view: inflate it, look up its views and store the holder as the tag;
        // the else branch depends on that tag having been set here.
        if(convertView == null){
            // attachToRoot is false because the ListView attaches the returned row itself.
            vi = inflater.inflate(R.layout.report_loading_currentold_item, viewGroup, false);
            lh = new ReportsHolder();

            lh.REFNO =(TextView) vi.findViewById(R.id.tv_refno);
            lh.MOBILE = (TextView)vi.findViewById(R.id.tv_mobile);
            lh.TYPE =(TextView) vi.findViewById(R.id.tv_transtype);
            lh.AMOUNT =(TextView) vi.findViewById(R.id.tv_amount);
            lh.PLANCODE =(TextView)vi.findViewById(R.id.tv_plancode);
            lh.RETAIL =(TextView)vi.findViewById(R.id.tv_retail);
            lh.DEBIT =(TextView)vi.findViewById(R.id.tv_debit);
            lh.PROFIT=(TextView)vi.findViewById(R.id.tv_profit);
            lh.CREDIT=(TextView)vi.findViewById(R.id.tv_credit);
            lh.BALANCE=(TextView)vi.findViewById(R.id.tv_balance);
            lh.DATETIME =(TextView) vi.findViewById(R.id.tv_datetime);

            vi.setTag(lh);
        }
        else
            lh = (ReportsHolder) vi.getTag();

        // Every field is set on each call, so a recycled view never keeps text from the row it
        // showed before.
        lh.REFNO.setText(currentOldObjects.get(position).REFNO);
        lh.MOBILE.setText(currentOldObjects.get(position).MOBILE);
        lh.TYPE.setText(currentOldObjects.get(position).TYPE);
        lh.AMOUNT.setText(currentOldObjects.get(position).AMOUNT);
        lh.PLANCODE.setText(currentOldObjects.get(position).PLANCODE);
        lh.RETAIL.setText(currentOldObjects.get(position).RETAIL);
        lh.DEBIT.setText(currentOldObjects.get(position).DEBIT);
        lh.PROFIT.setText(currentOldObjects.get(position).PROFIT);
        lh.CREDIT.setText(currentOldObjects.get(position).CREDIT);
        lh.BALANCE.setText(currentOldObjects.get(position).BALANCE);
        lh.DATETIME.setText(currentOldObjects.get(position).DATE);


        return vi;
    }

}
