/*
 * Shows the same report in a ListView. It reads the transaction type and sends the request through
 * a SecondIdentialReportsController bound to a GprsGeneralModel that this fragment observes. On a
 * response it fills the list with a SecondIdenticalReportsAdapter, and tapping a row asks the
 * controller for that row's receipt dialog. getContext is overridden to return the hosting
 * activity, and the error path uses this to skip the dialog once the fragment is detached.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.SecondIdentialReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.SecondIdenticalReportsAdapter;
import com.zalsavan.rbcmobileapp.data.reports.SecondIdenticalReportsObject;

import java.util.ArrayList;

public class SecondIdenticalReportsFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {
    private ListView list;
    private View view;

    private int transactionType;

    GprsGeneralModel mModel;
    SecondIdentialReportsController mController;
    SecondIdenticalReportsAdapter secondIdenticalReportsAdapter;

    private ArrayList<SecondIdenticalReportsObject> secondIdenticalReports = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
        // Requires arguments holding an int under "type", and a missing key gives 0.
        transactionType = getArguments().getInt("type");
        list = (ListView) view.findViewById(R.id.flightlist);
        // No adapter is set until a response arrives, so the list starts empty.
        list.setAdapter(null);
        init();
        return view;
    }

    private void init() {
        ((TextView) view.findViewById(R.id.footer)).setVisibility(View.GONE);
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new SecondIdentialReportsController(this, mModel);
        mController.sendRequest(transactionType);
    }

    private void showReport() {
        secondIdenticalReports = mController.secondIdenticalReports;
        secondIdenticalReportsAdapter = new SecondIdenticalReportsAdapter(getActivity(), secondIdenticalReports);
        list.setAdapter(secondIdenticalReportsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row index is passed. The receipt dialog for that row comes from the
                // controller.
                mController.receiptDialog(position);
            }
        });
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public void errorOnRequest(Exception e) {
        // getContext returns getActivity, which is null once the fragment is detached. A late
        // error is then dropped rather than building a dialog without a context.
        if (getContext() == null) {
            return;
        }
        showError("Reports", e.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int transactioncode) {
        mController.processResponse(response);
        showReport();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }

}
