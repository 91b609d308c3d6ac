/*
 * Shows the report as a plain ListView, inside the ticketing_flightlist layout with its footer
 * hidden. onCreateView reads the type argument and clears the list's adapter. init then registers
 * this fragment as observer of a new model and has the controller send the request. On success,
 * processResponse runs before showReport. showReport wraps the controller's list in
 * ThirdIdenticalReportsAdapter and passes item taps to the controller's receiptDialog.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.ThirdIdenticalReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.ThirdIdenticalReportsAdapter;
import com.zalsavan.rbcmobileapp.data.reports.ThirdIdenticalReportsObject;

import java.util.ArrayList;

public class ThirdIdenticalReportsFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    ThirdIdenticalReportsController mController;
    GprsGeneralModel mModel;
    ThirdIdenticalReportsAdapter thirdIdenticalReportsAdapter;
    private ListView list;
    private View view;
    private ArrayList<ThirdIdenticalReportsObject> thirdIdenticalReports = new ArrayList<>();
    private int transactionType;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_flightlist, container,
                false);
        // The arguments Bundle must be set; a missing type key reads as 0.
        transactionType = getArguments().getInt("type");
        list = (ListView) view.findViewById(R.id.flightlist);
        // With no adapter the list stays empty until the first successful response.
        list.setAdapter(null);
        init();
        return view;
    }

    private void init() {
        ((TextView) view.findViewById(R.id.footer)).setVisibility(View.GONE);

        // The model is created and observed before the controller sends, so replies reach
        // responseReceived or errorOnRequest here.
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);

        mController = new ThirdIdenticalReportsController(this, mModel);
        mController.sendRequest(transactionType);
    }

    private void showReport(){
        // Both the adapter and receiptDialog work from this one controller list, so a tapped
        // position maps to the same record in each.
        thirdIdenticalReports = mController.thirdIdenticalReports;
        thirdIdenticalReportsAdapter = new ThirdIdenticalReportsAdapter(getActivity(),thirdIdenticalReports);

        list.setAdapter(thirdIdenticalReportsAdapter);
        // Set again on each response, replacing the earlier listener; the raw list position goes
        // straight to the controller.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mController.receiptDialog(position);
            }
        });
    }

    /**
     * Received if an exception occur on request
     */
    @Override
    public void errorOnRequest(Exception exception) {
        // The message of the exception becomes the body of the error dialog.
        showError("Reports", exception.getMessage(), null);
    }

    /**
     * Received in success response from server
     */
    @Override
    public void responseReceived(Response response, int type) {
        // showReport reads the controller's list, so processResponse must run first.
        mController.processResponse(response);
        showReport();
    }

    /**
     * Returns the hosting Activity, so showError builds its dialog on an Activity context;
     * getActivity gives null once the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    /**
     * Show an error dialog to user
     * @param title Title of the dialog
     * @param message Body message of the dialog
     * @param listener Dismiss listener if there is action to be done after dismissing the dialog
     */
    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener){
        // The dismiss listener is ignored; only title and message are used.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
