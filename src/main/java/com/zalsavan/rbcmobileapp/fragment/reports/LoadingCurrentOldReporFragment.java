/*
 * Shows a list of transactions for the type passed in the fragment arguments under key "type", in
 * a ListView. onCreateView inflates the layout and calls init, which creates a GprsGeneralModel,
 * registers this fragment as its observer and asks a LoadingCurrentOldTransactionController to
 * send the request. When responseReceived fires, the controller parses the response into its
 * currentOldList and showReport binds that list through a LoadingCurrenOldAdapter. If
 * errorOnRequest fires instead, an error dialog is shown.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingCurrentOldTransactionController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrenOldAdapter;
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldObject;

import java.util.ArrayList;

public class LoadingCurrentOldReporFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    /**
     * Read from the "type" argument and sent unchanged to the controller; Bundle.getInt gives 0
     * when the key is absent.
     */
    int TRANSTYPE;
    
    private LoadingCurrenOldAdapter currentOldAdapter;
    private ArrayList<LoadingCurrentOldObject> currentOldReport = new ArrayList<>();
    private ListView list;

    LoadingCurrentOldTransactionController mController;
    GprsGeneralModel mModel;

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);

        TRANSTYPE = getArguments().getInt("type");

        list = (ListView)view.findViewById(R.id.flightlist);
        // No adapter is set yet, so the list stays empty until a response arrives.
        list.setAdapter(null);

        init();

        return view;
    }

    private void init()
    {
        TextView footer = (TextView)view.findViewById(R.id.footer);
        footer.setVisibility(View.GONE);

        mModel = new GprsGeneralModel();
        // Registered before sendRequest so this fragment is already observing when the result is
        // delivered.
        mModel.registerObserver(this);

        mController = new LoadingCurrentOldTransactionController(this, mModel);
        mController.sendRequest(TRANSTYPE);
    }

    @Override
    public void errorOnRequest(Exception e) {

        showError("Reports", e.getMessage(), null);

    }

    @Override
    public void responseReceived(Response response, int type) {

        // Parsing must come first, because showReport reads the list that processResponse fills.
        mController.processResponse(response);
        showReport();

    }

    private void showReport()
    {
        // Takes the controller's list by reference and wraps it in a new adapter on every
        // response, replacing the previous one.
        currentOldReport = mController.currentOldList;

        currentOldAdapter = new LoadingCurrenOldAdapter(getActivity(), currentOldReport);

        list.setAdapter(currentOldAdapter);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String msg, DialogInterface.OnDismissListener dismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, msg).show();

    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }
}
