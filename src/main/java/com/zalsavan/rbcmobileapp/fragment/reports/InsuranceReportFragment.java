/*
 * Loads an insurance report into a ListView and lets a row tap open the controller's receipt
 * dialog for that position. The fragment creates and observes its own model, builds
 * InsuranceReportController with the "type" argument, and sends the request at once.
 * responseReceived has the controller parse the response, then calls showReport. showReport reads
 * the controller's cashcardReports and mType and builds an InsuranceReportAdapter from them.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.InsuranceReportController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.EgiveReportObject;
import com.zalsavan.rbcmobileapp.data.reports.InsuranceReportAdapter;

import java.util.ArrayList;

public class InsuranceReportFragment extends Fragment implements
        GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private View view;
    private ListView list;
    private ArrayList<EgiveReportObject> cashcardReports = new ArrayList<EgiveReportObject>();
    InsuranceReportAdapter insuranceReportsAdapter;

    GprsGeneralModel mModel;
    InsuranceReportController mController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses a list layout that includes a footer text view, which init hides.
        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
        list = (ListView) view.findViewById(R.id.flightlist);
        // No adapter at first, so no rows show before a response.
        list.setAdapter(null);
        init();

        return view;
    }


    private void init() {

        ((TextView)view.findViewById(R.id.footer)).setVisibility(View.GONE);

        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);

        // Needs an int "type" in the fragment's arguments. getArguments is null when no bundle was
        // set.
        mController = new InsuranceReportController(this, mModel, getArguments().getInt("type"));
        mController.sendRequest();


    }

    private void showReport() {

        cashcardReports = mController.cashcardReports;

        insuranceReportsAdapter = new InsuranceReportAdapter(getActivity(),
                cashcardReports, mController.mType);

        // The click listener is set again after every response, replacing the earlier one. The
        // tapped position goes to the controller unchanged.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                mController.receiptDialog(position);


            }
        });


    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);

    }

    @Override
    public void responseReceived(Response response, int requestType) {
        // Parsing comes first so that showReport sees the new list. No status is checked here.
        mController.processResponse(response);
        showReport();

    }


    /**
     * Returns the host activity, which showError uses to build its dialog.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message,
                          DialogInterface.OnDismissListener onDismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }

}
