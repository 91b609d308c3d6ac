/*
 * Lists first-identical report entries in a plain ListView for the transaction type taken from the
 * arguments. It sends a request as soon as the view is created: init links a new GprsGeneralModel,
 * with this fragment as observer, to a FirstIdenticalReportsController. When the reply arrives,
 * responseReceived lets the controller parse it, then showReport wraps the controller's
 * firstIDenticalReports in a FirstIdenticalReportsAdapter. A tapped row is handed back to the
 * controller to show its receipt dialog.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.FirstIdenticalReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.FirstIdenticalReportsAdapter;
import com.zalsavan.rbcmobileapp.data.reports.FirstIdenticalReportsObject;

import java.util.ArrayList;

public class FirstIdenticalReportsFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private View view;
    private ListView list;
    GprsGeneralModel mModel;
    FirstIdenticalReportsController mController;
    FirstIdenticalReportsAdapter firstIdenticalReportsAdapter;
    private int transactionType;
    private ArrayList<FirstIdenticalReportsObject> firstIDenticalReports = new ArrayList<FirstIdenticalReportsObject>();

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);

        // Without an arguments bundle this call fails, and a missing "type" key reads as 0.
        transactionType = getArguments().getInt("type");

        list = (ListView) view.findViewById(R.id.flightlist);
        // The list is left without an adapter until the reply has been parsed.
        list.setAdapter(null);

        init();

        return view;
    }

    private void init() {
        ((TextView) view.findViewById(R.id.footer)).setVisibility(View.GONE);
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new FirstIdenticalReportsController(this,mModel);

        mController.sendRequest(transactionType);
    }

    private void showReport() {
        // This takes the list the controller built in processResponse, so it must only be called
        // after that step.
        firstIDenticalReports = mController.firstIDenticalReports;
        firstIdenticalReportsAdapter = new FirstIdenticalReportsAdapter(getActivity(), firstIDenticalReports);
        list.setAdapter(firstIdenticalReportsAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The controller maps the clicked position onto its own parsed list to choose the
                // receipt.
                mController.receiptDialog(position);
            }
        });
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // The order matters: parse first, then display, because showReport reads what this call
        // produces.
        mController.processResponse(response);
        showReport();
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public Context getContext() {
        // Returns the activity so that the error dialogs get an activity context.
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // The listener argument is not used, and the dialog shows only the title and message.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
