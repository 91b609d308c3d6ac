/*
 * Shows first-identical report entries as cards in a vertical RecyclerView, for the transaction
 * type given in the arguments. init sets up the list, connects a new GprsGeneralModel to this
 * fragment as observer and to a FirstIdenticalReportsController, and sends the request right away.
 * On a reply the controller parses the response, and showReport builds a
 * FirstIdenticalReportAdapter over the controller's list. On failure an error dialog shows the
 * exception message.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.FirstIdenticalReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.FirstIdenticalReportsObject;

import java.util.ArrayList;

public class FirstIdenticalReportsCardview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {
    private RecyclerView rv;
    private View view;
    private GprsGeneralModel mModel;
    private FirstIdenticalReportsController mController;
    private int transactionType;
    private ArrayList<FirstIdenticalReportsObject> firstIDenticalReports = new ArrayList<FirstIdenticalReportsObject>();

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sample_recycler, container, false);

        // This requires an arguments bundle, and a missing "type" key gives 0.
        transactionType = getArguments().getInt("type");

        init();

        return view;
    }

    private void init() {

        rv=(RecyclerView)view.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        // Tells the RecyclerView that its own size does not change with the adapter contents.
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new FirstIdenticalReportsController(this, mModel);
        mController.sendRequest(transactionType);
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // This must run before showReport, which reads the list that this call fills.
        mController.processResponse(response);
        showReport();
    }

    private void showReport() {
        firstIDenticalReports = mController.firstIDenticalReports;

        // A new adapter is built for each reply and replaces any earlier one.
        FirstIdenticalReportAdapter adapter = new FirstIdenticalReportAdapter(getContext(), firstIDenticalReports);
        rv.setAdapter(adapter);


    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // This getContext is the Fragment's own method, because this class does not override it.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
