/*
 * Shows a list of Cebuana report entries for the transaction type given in the fragment arguments.
 * onCreateView inflates a list layout, and init connects a new GprsGeneralModel to this fragment
 * as its observer and to a CebuanaReportsController, then sends the request at once. The reply
 * comes back through responseReceived: the controller parses it into its cebuanaReports list, and
 * showReport binds that list to the ListView. Errors appear as a dialog.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.CebuanaReportsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.CebuanaReportsAdapter;
import com.zalsavan.rbcmobileapp.data.reports.CebuanaReportsObject;

import java.util.ArrayList;

public class CebuanaReportsFragment extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private View view;
    private ListView list;
    GprsGeneralModel mModel;
    CebuanaReportsController mController;
    CebuanaReportsAdapter cebuanaReportsAdapter;
    private int transactionType;
    private ArrayList<CebuanaReportsObject> cebuanaReports = new ArrayList<CebuanaReportsObject>();

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);

        // This needs an arguments bundle, and Bundle.getInt gives 0 when the "type" key is absent.
        transactionType = getArguments().getInt("type");

        list = (ListView) view.findViewById(R.id.flightlist);
        // The list has no adapter at first, so it stays empty until a reply has been parsed.
        list.setAdapter(null);

        init();

        return view;
    }

    private void init() {
        ((TextView) view.findViewById(R.id.footer)).setVisibility(View.GONE);
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new CebuanaReportsController(this,mModel);

        // The request goes out during view creation, so view and list are already assigned when
        // the observer callbacks fire.
        mController.sendRequest(transactionType);
    }

    private void showReport() {
        // This reads the controller's list after processResponse has filled it, and the field only
        // keeps that same reference.
        cebuanaReports = mController.cebuanaReports;
        cebuanaReportsAdapter = new CebuanaReportsAdapter(getActivity(), cebuanaReports, transactionType);
        list.setAdapter(cebuanaReportsAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped row's position goes to the controller, which looks it up in its own
                // list to open the receipt dialog.
                mController.receiptDialog(position);
            }
        });
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // Parsing has to come first, because showReport reads the list that processResponse
        // builds.
        mController.processResponse(response);
        showReport();
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public Context getContext() {
        // It returns the hosting activity, so the error dialogs built from this context are tied
        // to an activity.
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // The dismiss listener argument is ignored, and the dialog only shows the title and
        // message.
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
