/*
 * Shows the Placid report as RecyclerView cards through PlacidReportAdapter. onCreateView inflates
 * the recycler layout and calls init. init sets a vertical layout manager, creates a new model,
 * registers this fragment as observer, builds PlacidReportController with this fragment as its
 * GeneralReportView, and sends the request. Responses go to the controller. Drawing happens in
 * showReport, which puts the controller's placidReportObjects into a new adapter.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.PlacidReportController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.GeneralReportView;
import com.zalsavan.rbcmobileapp.data.reports.PlacidReportObject;

import java.util.ArrayList;

public class PlacidReportCardview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver, GeneralReportView {

	private RecyclerView rv;
	private View view;
	private PlacidReportController mController;
	private GprsGeneralModel mModel;

	private ArrayList<PlacidReportObject> placidReportsObjects = new ArrayList<PlacidReportObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		// Registered before sendRequest so the reply reaches this fragment.
		mModel.registerObserver(this);
		mController = new PlacidReportController(this, mModel);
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
		// Unlike the sibling screens, this does not call showReport. showReport is public through
		// GeneralReportView, and rv only gets an adapter when showReport is invoked through that
		// interface.
		mController.processResponse(response);
	}

	/**
	 * Each call builds a fresh adapter, so its animation tracking restarts at -1 and the cards
	 * slide in again as they are bound.
	 */
	@Override
	public void showReport() {
		placidReportsObjects = mController.placidReportObjects;
		PlacidReportAdapter adapter = new PlacidReportAdapter(getContext(),
				placidReportsObjects);
		rv.setAdapter(adapter);
	}

	@Override
	public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getContext(), title, message).show();

	}

}
