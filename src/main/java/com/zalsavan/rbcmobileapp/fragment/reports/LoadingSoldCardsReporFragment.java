/*
 * Requests a sold-cards report and shows it in a ListView. It reads no fragment arguments.
 * Instead, init hides the footer, creates a GprsGeneralModel with this fragment as observer and
 * calls sendRequest without parameters on a LoadingSoldcardsController. When responseReceived
 * fires, the controller parses the response into soldCardList and showReport binds that list
 * through a LoadingSoldCardsAdapter. A failed request shows an error dialog titled "Reports".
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingSoldcardsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingSoldCardsAdapter;
import com.zalsavan.rbcmobileapp.data.reports.LoadingSoldCardsObject;

import java.util.ArrayList;

public class LoadingSoldCardsReporFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private LoadingSoldCardsAdapter soldCardsAdapter;
    private ArrayList<LoadingSoldCardsObject> soldCards = new ArrayList<>();
    private ListView list;

    LoadingSoldcardsController mController;
    GprsGeneralModel mModel;

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);

        list = (ListView)view.findViewById(R.id.flightlist);
        // No adapter is set until the response arrives, so the list starts empty.
        list.setAdapter(null);

        init();

        return view;
    }

    private void init()
    {
        TextView footer = (TextView)view.findViewById(R.id.footer);
        // The layout's footer is hidden for this report.
        footer.setVisibility(View.GONE);

        mModel = new GprsGeneralModel();
        // Observer registration comes before sendRequest so the result has a listener.
        mModel.registerObserver(this);

        mController = new LoadingSoldcardsController(this, mModel);
        mController.sendRequest();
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

        // Order matters: showReport reads soldCardList, which this call fills.
        mController.processResponse(response);
        showReport();

    }

    private void showReport()
    {
        soldCards = mController.soldCardList;

        // A new adapter wraps the controller's list on each response.
        soldCardsAdapter = new LoadingSoldCardsAdapter(getActivity(), soldCards);

        list.setAdapter(soldCardsAdapter);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showError(String title, String msg, DialogInterface.OnDismissListener dismissListener) {
        DialogUtil.createErrorDialog(getContext(), title, msg).show();
    }
}
