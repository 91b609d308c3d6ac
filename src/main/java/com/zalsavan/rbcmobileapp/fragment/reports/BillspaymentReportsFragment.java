/*
 * Fragment that requests the bills-payment report and lists it in a ListView through
 * BillsPaymentReportsAdapter, reusing the ticketing_flightlist layout with its footer hidden. init
 * registers this fragment as the model's observer, then has the controller send the request.
 * responseReceived lets the controller parse the response, and showReport then binds the resulting
 * list. Tapping a row asks the controller for that row's receipt dialog, and request failures show
 * an error dialog titled Reports.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.BillspaymentReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.BillsPaymentReportObject;
import com.zalsavan.rbcmobileapp.data.reports.BillsPaymentReportsAdapter;

import java.util.ArrayList;

public class BillspaymentReportsFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private ArrayList<BillsPaymentReportObject> billsReport = new ArrayList<>();
    View view;
    GprsGeneralModel mModel;
    BillspaymentReportsController mController;
    ListView list;
    BillsPaymentReportsAdapter billsPaymentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_flightlist,container, false);
        list = (ListView) view.findViewById(R.id.flightlist);
        // Starts with no adapter, so the list stays empty until the first response arrives.
        list.setAdapter(null);
        init();
        return view;
    }

    private void init()
    {
        ((TextView)view.findViewById(R.id.footer)).setVisibility(View.GONE);
        mModel = new GprsGeneralModel();
        // Registration comes before sendRequest, so the fragment is an observer before the request
        // goes out.
        mModel.registerObserver(this);
        mController = new BillspaymentReportsController(this,mModel);
        mController.sendRequest();
    }

    private void showReport(){
        // The field now refers to the controller's own list, the same object handed to the
        // adapter.
        billsReport = mController.billsPaymentReports;
        billsPaymentAdapter = new BillsPaymentReportsAdapter(getActivity(), billsReport);
        list.setAdapter(billsPaymentAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list, which is the controller's list, so the
                // controller can pick the matching record.
                mController.receiptDialog(position);
            }
        });
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int transactionCode) {
        // Parsing comes before showReport because the list it binds is filled by processResponse.
        mController.processResponse(response);
        showReport();
    }

    @Override
    public void regcodeDetailsReceived(Response regcodeDetails) {

    }

    @Override
    public Context getContext()
    {
        // Returns the hosting activity, which both the adapter and DialogUtil receive as their
        // context; it is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        // onDismissListener is not passed on to the dialog.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
