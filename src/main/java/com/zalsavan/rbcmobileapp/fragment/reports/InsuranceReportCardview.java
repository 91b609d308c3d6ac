/*
 * Shows an insurance report as cards in a RecyclerView and fetches it as soon as the view is
 * created. The report type comes from the fragment's "type" argument and goes both to
 * InsuranceReportController and to the adapter. The fragment owns a fresh model and observes it.
 * Each arriving response rebuilds the adapter from the controller's cashcardReports list.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.InsuranceReportController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.EgiveReportObject;
import com.zalsavan.rbcmobileapp.data.reports.InsuranceReportAdapter;

import java.util.ArrayList;

public class InsuranceReportCardview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {


    private int mType;

    private View view;
    private RecyclerView rv;

    private ArrayList<EgiveReportObject> insuranceReportObjectsReports = new ArrayList<EgiveReportObject>();
    private GprsGeneralModel mModel;
    private InsuranceReportController mController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sample_recycler, container, false);
        // getArguments is null when no bundle was set, so the fragment has to be created with a
        // bundle holding an int "type".
        mType = getArguments().getInt("type");


        init();
        return view;
    }

    private void init() {

        rv = (RecyclerView) view.findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        // Tells the RecyclerView that adapter changes don't change its own size, so it can skip
        // re-measuring.
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);

        mController = new InsuranceReportController(this, mModel, mType);
        // The request goes out during onCreateView, after the observer is registered and rv is set
        // up above.
        mController.sendRequest();

    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);

    }

    @Override
    public void responseReceived(Response response, int requestType) {
        // Every response is parsed and shown with no status check, so the cards show whatever the
        // controller's list holds after processResponse.
        mController.processResponse(response);
        showReport();

    }

    private void showReport() {

        insuranceReportObjectsReports = mController.cashcardReports;
        // getContext is Fragment's own here, since this class doesn't override it.
        InsuranceReportAdapter adapter = new InsuranceReportAdapter(getContext(), insuranceReportObjectsReports, mType);

        rv.setAdapter(adapter);

    }


    @Override
    public void showError(String title, String message,
                          DialogInterface.OnDismissListener onDismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
