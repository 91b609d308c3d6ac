/*
 * Builds a load screen from an inflated layout, wires its submit button and telco spinner to a
 * ForeignLoadController, and registers itself on a new LoadingModel so the model's callbacks come
 * back to this fragment. onCreateView inflates the layout and then calls init, which creates the
 * model, the controller and the listeners. Request failures are logged and shown as a toast.
 */
package com.zalsavan.rbcmobileapp.fragment;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.ForeignLoadController;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;

public class ForeignLoadFragment extends Fragment implements LoadView,
		LoadingModel.LoadingModelObserver {
	private Spinner telco;
	/**
	 * Assigned in init after the click listener is attached; the listener reads it only when the
	 * button is tapped, and by then init has set it.
	 */
	ForeignLoadController mController;
	View view;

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
		// Registered before the controller requests the telco list, so the results of that first
		// load reach this fragment's callbacks.
		model.registerObserver(this);

		mController = new ForeignLoadController(this, model);
		mController.loadTelcoList(1);

		telco.setOnItemSelectedListener(mController.onTelcoSelect());
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {

	}

	@Override
	public LoadViewHolder getCredentials() {
		return null;
	}

	@Override
	public void errorOnRequest(Exception exception) {
		Log.e("ForeignLoadFragment", "Request failed", exception);
		// getActivity returns null once the fragment is detached, and a failure can arrive after
		// that. In that case the toast is skipped, but the log entry above is still written.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), exception.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void responseReceived(Response response, int type) {

	}

	@Override
	public void updateTelcoList(Cursor cursor) {

	}

	@Override
	public TextView getBalance() {
		return null;
	}
}
