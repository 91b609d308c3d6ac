/*
 * Shows the same report as cards in a RecyclerView. onCreateView reads the type argument, sets up
 * the list, and starts a request through a controller tied to a new model that has this fragment
 * registered as its observer. The reply comes back through responseReceived or errorOnRequest. On
 * success the controller processes the response, and showReport puts a new
 * ThirdIdenticalReportAdapter over the controller's list.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.ThirdIdenticalReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.ThirdIdenticalReportsObject;

import java.util.ArrayList;

public class ThirdIdenticalReportsCardview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private ThirdIdenticalReportsController mController;
    private GprsGeneralModel mModel;
    private RecyclerView rv;
    private View view;
    /**
     * Starts empty and is replaced in showReport by the controller's list, which the adapter then
     * shares.
     */
    private ArrayList<ThirdIdenticalReportsObject> thirdIdenticalReports = new ArrayList<>();
    private int transactionType;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sample_recycler, container,
                false);
        // The arguments Bundle must be set and hold an int under type; a missing key reads as 0.
        transactionType = getArguments().getInt("type");
        init();
        return view;
    }

    private void init() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        // Fixed size lets the RecyclerView skip a relayout of itself when its items change.
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        // The observer is registered before sendRequest so the model already has this fragment to
        // notify when the reply comes.
        mModel.registerObserver(this);

        mController = new ThirdIdenticalReportsController(this, mModel);
        // The same type is later handed to the adapter, which uses it to decide on the payout
        // regcode row.
        mController.sendRequest(transactionType);
    }

    /**
     * Received if an exception occur on request
     */
    @Override
    public void errorOnRequest(Exception exception) {
        // The exception message becomes the dialog body; the null listener is not used by
        // showError.
        showError("Reports", exception.getMessage(), null);
    }

    /**
     * Received in success response from server
     */
    @Override
    public void responseReceived(Response response, int type) {
        // showReport reads mController.thirdIdenticalReports, so the response is processed first.
        mController.processResponse(response);
        showReport();
    }

    private void showReport(){
        thirdIdenticalReports = mController.thirdIdenticalReports;
        // A fresh adapter is built for each response rather than updating the old one.
        ThirdIdenticalReportAdapter adapter = new ThirdIdenticalReportAdapter(getContext(), thirdIdenticalReports,transactionType);
        rv.setAdapter(adapter);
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
        // Only the title and message reach the dialog; the dismiss listener argument is ignored.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
