/*
 * Shows the report built by MoneygramReportController in a ListView and lets the user tap a row to
 * open its receipt through the controller. onCreateView inflates the layout, leaves the list
 * without an adapter and calls init. init hides the footer, creates a model, registers this
 * fragment with it, builds the controller and sends the request. On a response the controller
 * processes it first. showReport then installs a new MoneygramReportAdapter over moneygramObjects
 * and a row click listener. Errors appear as a dialog titled Reports.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.MoneygramReportController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.MoneygramReportAdapter;
import com.zalsavan.rbcmobileapp.data.reports.MoneygramReportObject;

import java.util.ArrayList;

public class MoneygramReportFragment extends Fragment implements
		GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {
	private ListView list;
	View view;
	MoneygramReportController mController;
	GprsGeneralModel mModel;
	MoneygramReportAdapter moneygramAdapter;

	/**
	 * Each showReport replaces this with the controller's list rather than filling it in place.
	 */
	private ArrayList<MoneygramReportObject> moneygramReport = new ArrayList<MoneygramReportObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
		list = (ListView) view.findViewById(R.id.flightlist);
		list.setAdapter(null);

		init();
		return view;
	}

	/**
	 * Hides the layout's footer, which this screen doesn't use. It then registers with the new
	 * model before sendRequest, so the reply reaches this fragment.
	 */
	private void init() {
		((TextView) view.findViewById(R.id.footer)).setVisibility(View.GONE);
		mModel = new GprsGeneralModel();
		mModel.registerObserver(this);
		mController = new MoneygramReportController(this, mModel);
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
		// The controller handles the response before showReport reads moneygramObjects. The type
		// argument is not checked.
		mController.processResponse(response);
		showReport();

	}

	private void showReport() {
		moneygramReport = mController.moneygramObjects;
		moneygramAdapter = new MoneygramReportAdapter(getActivity(),
				moneygramReport);
		list.setAdapter(moneygramAdapter);
		// Set again on every showReport, replacing the previous listener. The tapped row's index
		// is handed to receiptDialog unchanged, so it must line up with the controller's list.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mController.receiptDialog(position);
			}

		});
	}

	/**
	 * Returns the hosting activity, so the adapter and error dialog use an activity context. The
	 * result is null while the fragment is not attached.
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
