/*
 * Displays the universal loading report as RecyclerView cards. onCreateView inflates the shared
 * recycler layout and calls init. init sets a vertical layout manager, creates a new
 * GprsGeneralModel, registers this fragment as observer, wires LoadingUniversalController to this
 * view and model, and sends the request. Each response is passed to the controller, then
 * showReport hands the controller's universalList to a new LoadingUniversalReportAdapter,
 * replacing any earlier adapter. A request error is shown as a dialog.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingUniversalController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingUniversalObject;

import java.util.ArrayList;

public class LoadingUniversalReportCardview extends Fragment implements
		GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {
	private RecyclerView rv;
	private View view;
	LoadingUniversalController mController;
	private GprsGeneralModel mModel;
	/**
	 * Starts as an empty list. Each showReport replaces it with the controller's list rather than
	 * filling it in place.
	 */
	private ArrayList<LoadingUniversalObject> universalReport = new ArrayList<LoadingUniversalObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sample_recycler, container, false);
		init();
		return view;
	}

	private void init() {
		rv = (RecyclerView) view.findViewById(R.id.rv);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		rv.setLayoutManager(llm);
		rv.setHasFixedSize(true);

		mModel = new GprsGeneralModel();
		// Must be registered before sendRequest so the reply reaches this fragment.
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
		// processResponse runs before showReport, which relies on the controller's list reflecting
		// this response. The type argument is not checked.
		mController.processResponse(response);
		showReport();
	}

	private void showReport() {
		universalReport = mController.universalList;
		LoadingUniversalReportAdapter adapter = new LoadingUniversalReportAdapter(
				getContext(), universalReport);
		rv.setAdapter(adapter);
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getContext(), title, message).show();

	}

}
