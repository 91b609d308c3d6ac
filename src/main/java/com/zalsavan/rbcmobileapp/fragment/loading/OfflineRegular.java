/*
 * Builds the regular-load form and hands its logic to a RegularLoadController bound to a new
 * LoadingModel. On creation the controller fetches the balance and the telco list. The model
 * reports back through responseReceived or errorOnRequest. The controller reads the form through
 * getCredentials and writes results back through updateTelcoList and getBalance. The submit button
 * starts a load request.
 */
package com.zalsavan.rbcmobileapp.fragment.loading;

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
import com.zalsavan.rbcmobileapp.activity.controller.RegularLoadController;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;

public class OfflineRegular extends Fragment implements LoadView, LoadingModel.LoadingModelObserver {

	private Spinner telco;
	/**
	 * Created in init, so it stays null until onCreateView has run; the click handler and every
	 * model callback dereference it.
	 */
	private RegularLoadController mController;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_regular_load, container, false);
		init();
		return view;
	}

	/**
	 * Order matters here. This fragment is registered as the model's observer before the
	 * controller is built, so replies to the balance and telco requests reach it. The controller
	 * also has to exist before those requests and before the spinner listener uses it.
	 */
	private void init() {
		telco = (Spinner) view.findViewById(R.id.sp_telco);
		view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mController.submitLoadRequest();
			}
		});

		LoadingModel model = new LoadingModel();
		model.registerObserver(this);
		mController = new RegularLoadController(this, model);
		mController.loadBalance();
		mController.loadTelcoList(1);
		// The selection listener comes from the controller, so the reaction to a telco choice
		// lives there and not in the fragment.
		telco.setOnItemSelectedListener(mController.onTelcoSelect());
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void showError(String title, String message, final DialogInterface.OnDismissListener listener) {
		// Both the title and the listener arguments are ignored: the dialog always shows the fixed
		// title, and nothing runs when it is dismissed.
		DialogUtil.createErrorDialog(getActivity(), "Regular Load", message).show();
	}

	@Override
	public void updateTelcoList(Cursor cursor) {
		// The controller turns the cursor into the spinner's adapter, and each call replaces the
		// previous one.
		telco.setAdapter(mController.createTelcoList(cursor));
	}

	@Override
	public LoadViewHolder getCredentials() {
		// Builds a new holder on each call by looking up the fields in the inflated view, so it
		// reflects the current input; it needs onCreateView to have run first.
		LoadViewHolder holder = new LoadViewHolder();
		holder.telco = (Spinner) view.findViewById(R.id.sp_telco);
		holder.mobileNo = (EditText) view.findViewById(R.id.et_mobileno);
		holder.amount = (EditText) view.findViewById(R.id.et_amount);
		holder.tpass = (EditText) view.findViewById(R.id.et_transpass);
		return holder;
	}

	@Override
	public void responseReceived(Response response, int type) {
		mController.processResponse(response);
	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("Regular Load", exception.getMessage(), null);
		// After showing the error, the failure is also logged through the controller with 0 and an
		// empty string next to the exception message.
		mController.logTransaction(0, "", exception.getMessage());
	}

	@Override
	public TextView getBalance() {
		// Looked up on each call rather than cached in a field.
		return (TextView) view.findViewById(R.id.tv_balance_ph);
	}
}
