/*
 * Fetches a report for the transaction type passed in the fragment's arguments and lists it as
 * cards. init wires a GprsGeneralModel, registers the fragment as its observer and hands both to a
 * SecondIdentialReportsController, which sends the request. When a response arrives, the
 * controller processes it and showReport builds a SecondIdenticalReportAdapter over the
 * controller's list. A request error appears in an error dialog.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.SecondIdentialReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.SecondIdenticalReportsObject;

import java.util.ArrayList;

public class SecondIdenticalReportCardview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private View view;
    private int transactionType;
    private RecyclerView rv;
    private SecondIdentialReportsController mController;
    private GprsGeneralModel mModel;

    private ArrayList<SecondIdenticalReportsObject> secondIdenticalReports = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sample_recycler, container, false);
        // Arguments must carry an int under "type". Without arguments getArguments returns null
        // and this line throws, and a missing key yields 0.
        transactionType = getArguments().getInt("type");
        init();
        return view;
    }

    private void init() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        mModel = new GprsGeneralModel();
        // The observer is registered before sendRequest so that this fragment is already listening
        // when the request goes out.
        mModel.registerObserver(this);
        mController = new SecondIdentialReportsController(this, mModel);
        mController.sendRequest(transactionType);
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }


    @Override
    public void errorOnRequest(Exception e) {
        showError("Reports", e.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int transactioncode) {
        // processResponse must run first because showReport reads the list it fills on the
        // controller.
        mController.processResponse(response);
        showReport();
    }

    private void showReport() {
        // A new adapter is created for each response, replacing any earlier one on the
        // RecyclerView.
        secondIdenticalReports = mController.secondIdenticalReports;
        SecondIdenticalReportAdapter adapter = new SecondIdenticalReportAdapter(getContext(), secondIdenticalReports);
        rv.setAdapter(adapter);
    }


    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
