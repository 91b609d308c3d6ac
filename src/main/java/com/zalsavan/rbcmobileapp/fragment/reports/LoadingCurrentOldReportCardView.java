/*
 * Shows transactions for the int argument "type" as cards in a RecyclerView. onCreateView reads
 * that argument, and init sets up a vertical LinearLayoutManager, creates a GprsGeneralModel with
 * this fragment as observer and sends the request through LoadingCurrentOldTransactionController.
 * On responseReceived the controller parses the response, and showReport wraps its currentOldList
 * in a LoadingCurrentOldReportAdapter. Request errors open a dialog titled "Reports".
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingCurrentOldTransactionController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldObject;

import java.util.ArrayList;

public class LoadingCurrentOldReportCardView extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    int TRANSTYPE;

    private ArrayList<LoadingCurrentOldObject> universalReport = new ArrayList<>();

    private GprsGeneralModel mModel;
    private RecyclerView rv;
    LoadingCurrentOldTransactionController mController;

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sample_recycler, container, false);

        // Needs an arguments bundle; a missing "type" key gives 0.
        TRANSTYPE = getArguments().getInt("type");

        init();

        return view;
    }

    private void init()
    {
        rv = (RecyclerView)view.findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        // A RecyclerView lays out no items without a layout manager, so it is set before any
        // adapter arrives.
        rv.setLayoutManager(llm);
        // Declares that adapter changes do not resize the RecyclerView, letting it skip a full
        // layout pass when its contents change.
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);

        mController = new LoadingCurrentOldTransactionController(this, mModel);
        mController.sendRequest(TRANSTYPE);
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public void errorOnRequest(Exception e) {

        showError("Reports", e.getMessage(), null);

    }

    @Override
    public void responseReceived(Response response, int type) {

        // Must run before showReport, which reads the list this call fills.
        mController.processResponse(response);
        showReport();

    }

    private void showReport()
    {
        universalReport = mController.currentOldList;

        // A new adapter per response replaces any earlier one and holds the controller's list
        // itself.
        LoadingCurrentOldReportAdapter adapter = new LoadingCurrentOldReportAdapter(getContext(), universalReport);

        rv.setAdapter(adapter);
    }

    @Override
    public void showError(String title, String msg, DialogInterface.OnDismissListener dismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, msg).show();
    }
}
