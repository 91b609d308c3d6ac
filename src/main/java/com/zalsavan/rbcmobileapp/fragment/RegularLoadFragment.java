/*
 * Drives the regular load screen. init registers this fragment on a new LoadingModel, builds a
 * RegularLoadController over it, asks for the balance and the telco list, and connects the telco
 * spinner and submit button to the controller. Cursors from the model become the telco spinner's
 * adapter, and server responses go to processResponse. Failures are both shown in a dialog and
 * passed to logTransaction.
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
import com.zalsavan.rbcmobileapp.activity.controller.RegularLoadController;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;

public class RegularLoadFragment extends Fragment implements LoadView,
		LoadingModel.LoadingModelObserver {
	private Spinner telco;
	private RegularLoadController mController;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_regular_load, container,
				false);

		init();

		return view;
	}

	private void init() {
		telco = (Spinner) view.findViewById(R.id.sp_telco);

		view.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mController.submitLoadRequest();
					}
				});

		LoadingModel model = new LoadingModel();
		// Must come before the loadBalance and loadTelcoList calls below so that their results are
		// delivered to this fragment.
		model.registerObserver(this);

		mController = new RegularLoadController(this, model);
		mController.loadBalance();
		mController.loadTelcoList(1);

		// Attached after the list request, using the listener that the same controller instance
		// supplies.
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
				"Regular Load", message).show();
	}

	@Override
	public void updateTelcoList(Cursor cursor) {
		telco.setAdapter(mController.createTelcoList(cursor));
	}

	@Override
	public LoadViewHolder getCredentials() {
		// Returns a new holder on each call with the telco, mobile number, amount and transaction
		// password views found again. The controller therefore reads whatever the fields hold at
		// the moment it calls this.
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
		// The dialog is shown first, and then the failure is recorded through the controller with
		// the exception message. A null message reaches both calls unchanged.
		showError("Regular Load", exception.getMessage(), null);
		mController.logTransaction(0, "", exception.getMessage());
	}

	@Override
	public TextView getBalance() {
		TextView balancePH = (TextView) view.findViewById(R.id.tv_balance_ph);

		return balancePH;
	}
}
