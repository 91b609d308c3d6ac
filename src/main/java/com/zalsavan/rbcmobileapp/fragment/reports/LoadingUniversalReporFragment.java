/*
 * Runs the same request-and-display flow as the card screens, but in a plain ListView backed by
 * LoadingUniversalAdapter. onCreateView inflates the layout, finds the ListView with no adapter
 * yet, and calls init. init hides the footer, creates a new model, registers as its observer,
 * builds LoadingUniversalController and sends the request. responseReceived lets the controller
 * process the response, then showReport wraps the controller's universalList in a new adapter.
 * Errors become a dialog titled Reports.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingUniversalController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingUniversalAdapter;
import com.zalsavan.rbcmobileapp.data.reports.LoadingUniversalObject;

import java.util.ArrayList;

public class LoadingUniversalReporFragment extends Fragment implements
		GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {
	View view;
	private ListView list;
	LoadingUniversalController mController;
	GprsGeneralModel mModel;
	private LoadingUniversalAdapter universalAdapter;
	private ArrayList<LoadingUniversalObject> universalReport = new ArrayList<LoadingUniversalObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
		list = (ListView) view.findViewById(R.id.flightlist);
		// The list starts with no adapter, so it stays empty until showReport runs after a
		// response.
		list.setAdapter(null);

		init();
		return view;
	}

	/**
	 * Hides the shared layout's footer, which this screen doesn't use. It then registers with a
	 * new model before sending, so the reply reaches this fragment.
	 */
	private void init() {
		((TextView) view.findViewById(R.id.footer)).setVisibility(View.GONE);
		mModel = new GprsGeneralModel();
		mModel.registerObserver(this);
		mController = new LoadingUniversalController(this, mModel);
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
	public void responseReceived(Response response, int type) {
		// Processing must happen first because showReport reads mController.universalList right
		// after. The type argument is ignored.
		mController.processResponse(response);
		showReport();
	}

	private void showReport() {
		universalReport = mController.universalList;
		universalAdapter = new LoadingUniversalAdapter(getActivity(),
				universalReport);
		list.setAdapter(universalAdapter);
	}

	/**
	 * Returns the hosting activity, so the adapter and error dialogs are built on an activity
	 * context. The result is null while the fragment is not attached.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getContext(), title, message).show();
	}

}
