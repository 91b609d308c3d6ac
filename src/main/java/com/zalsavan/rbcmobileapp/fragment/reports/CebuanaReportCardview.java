/*
 * Fragment that fetches the Cebuana report for one transaction type and shows it as RecyclerView
 * cards through CebuanaReportAdapter. The type is read from the fragment's arguments under the key
 * "type" and used twice. It is sent with the controller's request and passed to the adapter, so
 * the cards match that type. init registers this fragment as the model's observer before the
 * request is sent. responseReceived has the controller parse the reply, showReport binds the
 * controller's cebuanaReports list, and errorOnRequest shows an error dialog.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.CebuanaReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.CebuanaReportsObject;

import java.util.ArrayList;

public class CebuanaReportCardview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private ArrayList<CebuanaReportsObject> cebuanaReportsObjects = new ArrayList<>();
    private View view;
    private GprsGeneralModel mModel;
    private CebuanaReportsController mController;
    private RecyclerView rv;
    private int transactionType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sample_recycler, container, false);
        // Arguments must be set before the fragment is created, because getArguments returns null
        // otherwise. A missing "type" key gives 0, which the adapter treats like any type other
        // than 2 or 3.
        transactionType = getArguments().getInt("type");
        init();
        return view;
    }

    private void init() {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        // Tells the RecyclerView that its own size does not change with its items.
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        // The fragment is an observer before the request is sent.
        mModel.registerObserver(this);
        mController = new CebuanaReportsController(this, mModel);
        mController.sendRequest(transactionType);
    }

    @Override
    public void regcodeDetailsReceived(Response regcodeDetails) {

    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int transactionCode) {
        // Must run before showReport, which reads the list that processResponse fills;
        // transactionCode is unused.
        mController.processResponse(response);
        showReport();
    }

    private void showReport()
    {
        cebuanaReportsObjects = mController.cebuanaReports;
        // A fresh adapter, carrying the same transaction type, replaces the previous one each time
        // a response arrives.
        CebuanaReportAdapter adapter = new CebuanaReportAdapter(getContext(), cebuanaReportsObjects, transactionType);
        rv.setAdapter(adapter);
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        // The dismiss listener is not used.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
