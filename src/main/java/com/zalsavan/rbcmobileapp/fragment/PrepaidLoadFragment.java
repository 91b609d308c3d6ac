/*
 * Runs the prepaid load screen. onCreateView inflates the layout, and init wires two spinners, a
 * mobile field and a submit button to a PrepaidController built over a new LoadingModel that
 * reports back to this fragment. At start the controller loads the card types and the balance.
 * Model callbacks hand cursors back here, and the controller turns them into spinner adapters.
 * Responses go to processResponse and errors to an error dialog.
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
import com.zalsavan.rbcmobileapp.activity.controller.PrepaidController;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;
import com.zalsavan.rbcmobileapp.data.prepaid.SpecialPlancode;

import java.util.ArrayList;

public class PrepaidLoadFragment extends Fragment implements LoadView,
		LoadingModel.PrepaidModelObserver {
	/**
	 * Shared by all instances and handed to the controller in init, so it must be assigned before
	 * the view is created. Assigning a new list afterwards does not reach a controller that is
	 * already built, though changes made to the same list object are visible to it.
	 */
	public static ArrayList<SpecialPlancode> prepaidPlancodeList;
	
	private PrepaidController mController;
	private View view;
	private Spinner cardType, prepaidCards;
	EditText mobile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_prepaid_load, container,
				false);

		init();

		return view;
	}

	private void init() {
		cardType = (Spinner) view.findViewById(R.id.sp_card_type);
		prepaidCards = (Spinner) view.findViewById(R.id.sp_prepaid_cards);
		mobile = (EditText) view.findViewById(R.id.et_mobileno);

		view.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mController.submitLoadRequest();
					}
				});

		LoadingModel model = new LoadingModel();
		// Registered before loadCardType and loadBalance run, so their results come back through
		// this fragment's observer methods.
		model.registerObserver(this);

		mController = new PrepaidController(this, model, prepaidPlancodeList);
		mController.loadCardType();
		mController.loadBalance();

		cardType.setOnItemSelectedListener(mController.onItemSelect());
	}

	@Override
	public LoadViewHolder getCredentials() {
		// Builds a new holder on each call and looks the views up again in the inflated layout, so
		// it reflects the fields' current contents. It relies on onCreateView having set view.
		LoadViewHolder holder = new LoadViewHolder();
		holder.cardType = (Spinner) view.findViewById(R.id.sp_card_type);
		holder.prepaidCards = (Spinner) view.findViewById(R.id.sp_prepaid_cards);
		holder.tpass = (EditText)view.findViewById(R.id.et_transpass);
		holder.mobileNo = (EditText)view.findViewById(R.id.et_mobileno);
		return holder;
	}

	@Override
	public TextView getBalance() {
		TextView balancePH = (TextView) view.findViewById(R.id.tv_balance_ph);

		return balancePH;
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		// The title and listener arguments are not used. The dialog title is fixed, and the
		// message is shown as passed.
		DialogUtil.createErrorDialog(getActivity(),
				"Prepaid Load", message).show();
	}

	@Override
	public void responseReceived(Response response, int type) {
		mController.processResponse(response);
	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("Prepaid Load", exception.getMessage(), null);
	}

	@Override
	public void updateCardType(Cursor cursor) {
		cardType.setAdapter(mController.createCardTypeList(cursor));
	}

	@Override
	public void updatePrepaidCards(Cursor cursor) {
		prepaidCards.setAdapter(mController.createPrepaidCards(cursor));		
	}
}
