/*
 * Runs the special load screen with telco and services spinners. init registers this fragment on a
 * new LoadingModel, builds a SpecialLoadController with the shared specialPlancodeList, requests
 * the telco list and the balance, and connects the telco spinner and submit button to the
 * controller. The model reports back through updateTelcoList, updateServices, responseReceived and
 * errorOnRequest, and the controller builds the spinner adapters from the cursors passed in.
 */
package com.zalsavan.rbcmobileapp.fragment;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.SpecialLoadController;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;
import com.zalsavan.rbcmobileapp.data.prepaid.SpecialPlancode;

import java.util.ArrayList;

public class SpecialLoadFragment extends Fragment implements LoadView,
		LoadingModel.SpecialLoadModelObserver {
	/**
	 * Static and shared by every instance. It is read only when init builds the controller, so it
	 * must be set before the view is created; a list assigned later does not reach an existing
	 * controller.
	 */
	public static ArrayList<SpecialPlancode> specialPlancodeList;

	private SpecialLoadController mController;
	private View view;
	private Spinner telco, services;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_special_load, container,
				false);

		init();

		return view;
	}

	private void init() {
		telco = (Spinner) view.findViewById(R.id.sp_telco);
		services = (Spinner) view.findViewById(R.id.sp_services);

		view.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mController.submitLoadRequest();
					}
				});

		LoadingModel mModel = new LoadingModel();
		// Registration happens before the loads below, so their callbacks reach this fragment.
		mModel.registerObserver(this);

		mController = new SpecialLoadController(this, mModel,
				specialPlancodeList);
		mController.loadTelcoList(4);
		mController.loadBalance();

		// Only the telco spinner gets a selection listener here. In this file, the services
		// spinner receives its adapter only through updateServices.
		telco.setOnItemSelectedListener(mController.onTelcoSelect());
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getActivity(),
				"Special Load", message).show();
	}

	@Override
	public void updateTelcoList(Cursor cursor) {
		telco.setAdapter(mController.createTelcoList(cursor));
	}

	@Override
	public LoadViewHolder getCredentials() {
		// Builds a new holder with views looked up again on each call. It depends on onCreateView
		// having assigned view.
		LoadViewHolder holder = new LoadViewHolder();

		holder.telco = (Spinner) view.findViewById(R.id.sp_telco);
		holder.mobileNo = (EditText) view.findViewById(R.id.et_mobileno);
		holder.services = (Spinner) view.findViewById(R.id.sp_services);
		holder.tpass = (EditText) view.findViewById(R.id.et_transpass);

		return holder;
	}

	@Override
	public void updateServices(Cursor cursor) {
		// A null cursor clears the services spinner by giving it no adapter, so createServicesList
		// is called only with a non-null cursor.
		services.setAdapter(cursor == null ? null : mController
				.createServicesList(cursor));
	}

	@Override
	public TextView getBalance() {
		TextView balancePH = (TextView) view.findViewById(R.id.tv_balance_ph);

		return balancePH;
	}
	
	@Override
	public void responseReceived(Response response, int type) {
		mController.processResponse(response);
	}
	
	@Override
	public void errorOnRequest(Exception exception) {
		showError("Special Load", exception.getMessage(), null);
		// Runs after the dialog is shown and records the failure through the controller with the
		// exception message.
		mController.logTransaction(0, "", exception.getMessage());
	}
}
