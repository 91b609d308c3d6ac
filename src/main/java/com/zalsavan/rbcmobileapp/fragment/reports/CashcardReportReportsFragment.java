/*
 * Fragment that requests the cash-card report and lists it in a ListView through
 * CashcardReportAdapter, reusing the ticketing_flightlist layout with its footer hidden. Records
 * are EgiveReportObject items taken from the controller's cashcardReports list. init registers the
 * fragment as the model's observer and has the controller send the request. responseReceived has
 * the controller parse the reply before showReport builds the adapter, and tapping a row asks the
 * controller for that row's receipt dialog. Failures show an error dialog titled Reports.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.CashcardReportController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.CashcardReportAdapter;
import com.zalsavan.rbcmobileapp.data.reports.EgiveReportObject;

import java.util.ArrayList;

public class CashcardReportReportsFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private ArrayList<EgiveReportObject> cashcardReports = new ArrayList<>();
    private View view;
    GprsGeneralModel mModel;
    CashcardReportController mController;
    private ListView list;
    CashcardReportAdapter cashcardReportsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
        list = (ListView) view.findViewById(R.id.flightlist);
        // No adapter is set until a response has been parsed, so the list starts empty.
        list.setAdapter(null);
        init();
        return view;
    }

    private void init() {
        ((TextView) view.findViewById(R.id.footer)).setVisibility(View.GONE);
        mModel = new GprsGeneralModel();
        // The fragment becomes an observer before sendRequest is called.
        mModel.registerObserver(this);
        mController = new CashcardReportController(this, mModel);
        mController.sendRequest();
    }

    private void showReport() {
        // Takes the controller's list by reference; the adapter and the item-click positions both
        // index this same list.
        cashcardReports = mController.cashcardReports;
        cashcardReportsAdapter = new CashcardReportAdapter(getActivity(), cashcardReports);
        list.setAdapter(cashcardReportsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position is passed straight to the controller, which owns the
                // records behind the list.
                mController.receiptDialog(position);
            }
        });
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int transactionCode) {
        // processResponse fills cashcardReports, so it must run before showReport reads it;
        // transactionCode is unused.
        mController.processResponse(response);
        showReport();
    }

    @Override
    public void regcodeDetailsReceived(Response regcodeDetails) {

    }

    @Override
    public Context getContext() {
        // The hosting activity is the context for both the adapter and the error dialog; it is
        // null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        // The dismiss listener argument is ignored.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
