/*
 * Fetches a report through LoadingPaythemController and shows its records as cards in a
 * RecyclerView. onCreateView reads the int argument "type" and calls init, which sets up the list,
 * registers this fragment as observer of a new GprsGeneralModel and sends the request for that
 * type. In responseReceived the controller parses the response into paythemList, and showReport
 * hands that list to a LoadingPaythemReportAdapter. errorOnRequest shows the exception message in
 * a dialog.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingPaythemController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingPaythemObject;

import java.util.ArrayList;

public class LoadingPaythemReportCardView extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    int TRANSTYPE;

    private ArrayList<LoadingPaythemObject> universalReport = new ArrayList<>();
    private GprsGeneralModel mModel;
    private RecyclerView rv;
    LoadingPaythemController mController;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sample_recycler, container, false);

        // Read before init, because init sends it with the request; it is 0 when the key is
        // absent.
        TRANSTYPE = getArguments().getInt("type");

        init();

        return view;
    }

    private void init()
    {
        rv = (RecyclerView)view.findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        // Registered before the request is sent, so the model already has this fragment to notify.
        mModel.registerObserver(this);

        mController = new LoadingPaythemController(this, mModel);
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

        // showReport depends on this call having filled paythemList.
        mController.processResponse(response);
        showReport();

    }

    private void showReport()
    {
        universalReport = mController.paythemList;

        // Each response gets a new adapter over the controller's list, replacing the earlier one.
        LoadingPaythemReportAdapter adapter = new LoadingPaythemReportAdapter(getContext(), universalReport);

        rv.setAdapter(adapter);
    }

    @Override
    public void showError(String title, String msg, DialogInterface.OnDismissListener dismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, msg).show();
    }
}
