/*
 * Starts the ticketing report request when the view is created. init hides the layout's footer,
 * registers this fragment as observer of a new GprsGeneralModel, and has
 * TicketingReportsController send the request. A successful reply is handed to the controller's
 * processResponse and then to showReport. A failed request shows an error dialog built from the
 * exception message.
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
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.TicketingReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.TicketingReportsAdapter;

public class TicketingReportsFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    GprsGeneralModel mModel;
    TicketingReportsController mController;
    TicketingReportsAdapter ticketingAdapter;

    View view;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is the same ticketing_flightlist one used by the list-based report screen.
        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
        init();
        return view;
    }

    private void init() {
        ((TextView)view.findViewById(R.id.footer)).setVisibility(View.GONE);

        mModel = new GprsGeneralModel();
        // Registering before the controller sends means the model already has this fragment to
        // notify when the reply arrives.
        mModel.registerObserver(this);

        mController = new TicketingReportsController(this, mModel);
        // Unlike the third identical report screens, no type argument is read or sent here.
        mController.sendRequest();
    }

    /**
     * Recieved if an exception occur on request
     */
    @Override
    public void errorOnRequest(Exception exception) {
        // The null listener is passed on but showError does not use it.
        showError("Reports", exception.getMessage(), null);
    }

    /**
     * Recieved in success response from server
     */
    @Override
    public void responseReceived(Response response, int type) {
        // The controller handles the response before showReport is called.
        mController.processResponse(response);
        showReport();
    }

    private void showReport(){

    }

    @Override
    public Context getContext() {
        // Returns the hosting Activity so the error dialog gets an Activity context; this is null
        // when the fragment is detached.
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
        // Only the title and message reach the dialog.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
