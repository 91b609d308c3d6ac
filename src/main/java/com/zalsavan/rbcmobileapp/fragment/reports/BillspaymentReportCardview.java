/*
 * Fragment that requests the bills-payment report and shows it as RecyclerView cards through
 * BillspaymentReportAdapter. onCreateView inflates the layout, then init sets up the list,
 * registers this fragment as the model's observer and has the controller send the request. On
 * responseReceived the controller parses the response and showReport binds the controller's
 * billsPaymentReports list. errorOnRequest instead shows an error dialog carrying the exception's
 * message.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.BillspaymentReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.BillsPaymentReportObject;

import java.util.ArrayList;

public class BillspaymentReportCardview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private ArrayList<BillsPaymentReportObject> billsReport = new ArrayList<>();
    View view;
    GprsGeneralModel mModel;
    BillspaymentReportsController mController;
    RecyclerView rv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sample_recycler,container, false);
        // init must run after inflation because it looks up the RecyclerView inside view.
        init();
        return view;
    }

    private void init()
    {
        rv = (RecyclerView)view.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        // The fragment is already an observer before the controller sends its request.
        mModel.registerObserver(this);
        mController = new BillspaymentReportsController(this,mModel);
        mController.sendRequest();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int transactionCode) {
        // processResponse must run first, since showReport reads the list it fills;
        // transactionCode is not used here.
        mController.processResponse(response);
        showReport();
    }

    @Override
    public void regcodeDetailsReceived(Response regcodeDetails) {

    }

    private void showReport(){
        // A new adapter is built on each response, so the whole card list is replaced rather than
        // updated.
        billsReport = mController.billsPaymentReports;
        BillspaymentReportAdapter adapter = new BillspaymentReportAdapter(getContext(),billsReport);
        rv.setAdapter(adapter);
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        // onDismissListener is ignored; the dialog only shows the title and message.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
