/*
 * Fetches an airtime loading report of the kind given by the "type" argument and shows it in a
 * ListView. The fragment creates and observes its own model, hands it to
 * LoadingCurrentOldAirtimeController, and sends the request right away with the type. The
 * controller parses each response; the controller's airtimeList is then wrapped in a
 * LoadingCurrentOldAirtimeAdapter. Request errors are shown in a dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingCurrentOldAirtimeController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldAirtimeAdapter;
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldAirtimeObject;

import java.util.ArrayList;

public class LoadingCurrentOldAirtimeReporFragment extends Fragment implements
        GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

	private ListView list;
    View view;
    private LoadingCurrentOldAirtimeAdapter airtimeAdapter;
    private ArrayList<LoadingCurrentOldAirtimeObject> currentOldAirtimeReport = new ArrayList<LoadingCurrentOldAirtimeObject>();

    GprsGeneralModel mModel;
    LoadingCurrentOldAirtimeController mController;

/**
 * Report kind, read from the "type" argument. It goes to sendRequest, not to the controller's
 * constructor.
 */
int TRANSTYPE;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
        // Read before init, because init sends the request with this value. A missing arguments
        // bundle makes getArguments return null.
        TRANSTYPE = getArguments().getInt("type");
        list = (ListView) view.findViewById(R.id.flightlist);
        list.setAdapter(null);

        init();

        return view;
    }


    private void init() {
    	
    	 ((TextView)view.findViewById(R.id.footer)).setVisibility(View.GONE);

        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);

        mController = new LoadingCurrentOldAirtimeController(this, mModel);
        mController.sendRequest(TRANSTYPE);


    }

    
    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(),  null);

    }

    @Override
    public void responseReceived(Response response, int requestType) {

        // Parsing runs before showReport, which reads airtimeList. No status is checked.
        mController.processResponse(response);

        showReport();

    }

    private void showReport() {

        currentOldAirtimeReport = mController.airtimeList;

        // A new adapter is built for each response and replaces the previous one on the list.
        airtimeAdapter = new LoadingCurrentOldAirtimeAdapter(getActivity(), currentOldAirtimeReport);

        list.setAdapter(airtimeAdapter);
    }

	@Override
	public void regcodeDetailsReceived(Response response) {
		
	}

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message,
                          DialogInterface.OnDismissListener onDismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }

}
