/*
 * Drives a two-step payout screen: a search form with reference, password and number fields, then
 * an input form for amount, charge and ID details. onCreate inflates both forms from view stubs,
 * showing the search form and hiding the input form. initFirstSubmit wires each form's button to
 * the SmartMoneyPayoutController and builds the model and controller. The model's first response
 * goes to processFirstResponse and later ones to processResponse. The controller reads the input
 * form through getCredentials and the balance view through getBalance.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.SmartMoneyPayoutController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class SmartMoneyPayoutActivity extends FeatureActivity implements RemittanceView,
RemittanceModel.RemittanceModelObserver {
	SmartMoneyPayoutController mController;
	RemittanceModel mModel;
	public static Button SUBMIT;
	public EditText PASSWORD,REFERENCENO,SMARTMONEY_NO;
	
	public ViewStub input,search,stub;
	/**
	 * Static so other classes can reach the inflated forms; onDestroy clears each only while it
	 * still belongs to this activity.
	 */
	public static View INPUTS,SEARCH,SENDER;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_payout1);
		search = (ViewStub) findViewById(R.id.search_stub);
		search.setLayoutResource(R.layout.smartmoney_payout_searchtracking);
		// inflate swaps the stub for its layout and returns the inflated root, so SEARCH and
		// INPUTS are the views searched for child fields later.
		SEARCH=search.inflate();
		SEARCH.setVisibility(View.VISIBLE);
		
		input = (ViewStub) findViewById(R.id.input_stub);
		input.setLayoutResource(R.layout.payout_inputfields_form1);
		INPUTS=input.inflate();
		INPUTS.setVisibility(View.GONE);
		
		initFirstSubmit();
	}
	
	@Override
	protected void onDestroy() {
		// Each static is nulled only if its context is this activity, so a newer instance's views
		// survive an older one being destroyed.
		if (SEARCH != null && SEARCH.getContext() == this) SEARCH = null;
		if (INPUTS != null && INPUTS.getContext() == this) INPUTS = null;
		if (SENDER != null && SENDER.getContext() == this) SENDER = null;
		super.onDestroy();
	}
	
	private void initFirstSubmit()
	{
		REFERENCENO = (EditText) SEARCH.findViewById(R.id.reference);
		PASSWORD = (EditText) SEARCH.findViewById(R.id.password);
		SMARTMONEY_NO = (EditText) SEARCH.findViewById(R.id.smartmoney_no);


		SEARCH.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The EditText views themselves are passed rather than their text, so the
				// controller reads their values at the time of the click.
				mController.firstSubmit(REFERENCENO,PASSWORD,SMARTMONEY_NO);
				
			}
		});		
		
		INPUTS.findViewById(R.id.btn_submit2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.submit();
				
			}
		});
		
		// Created after the listeners; clicks cannot arrive before onCreate returns, so
		// mController is set by then. The observer is registered before the controller is built
		// and loadBalance runs.
		mModel = new RemittanceModel();
		mModel.registerObserver(this);
		mController = new SmartMoneyPayoutController(this, mModel);
		mController.loadBalance();
		
	}


	@Override
	public Context getContext() {
		return SmartMoneyPayoutActivity.this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getActivity(), "Remittance", message).show();

	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("Remittance", exception.getMessage(),
				null);

	}

	@Override
	public void responseReceived(Response response, int type) {
		mController.processResponse(response);

	}

	@Override
	public void firstResponseReceived(Response response) {
		mController.processFirstResponse(response);
		
	}

	@Override
	public RemittanceViewHolder getCredentials() {
		// A new holder is filled on each call from the input form's live EditText views; the
		// holder's beneficiary fields are left unset here.
		RemittanceViewHolder viewHolder = new RemittanceViewHolder();
		viewHolder.amount = (EditText)INPUTS.findViewById(R.id.amount);
		viewHolder.charge= (EditText)INPUTS.findViewById(R.id.charge);
		viewHolder.idno = (EditText) INPUTS.findViewById(R.id.et_idno);
		viewHolder.idtype = (EditText) INPUTS.findViewById(R.id.et_idtype);
		viewHolder.password = (EditText) INPUTS.findViewById(R.id.et_password);
		return viewHolder;
	}

	@Override
	public void updateBankList(Cursor cursor) {
		
	}

	@Override
	public void onBackPressed() {
		 Intent intent = new Intent();
         // Back returns result code 2 with an empty intent rather than RESULT_CANCELED.
         setResult(2, intent);
         finish();
	}

	@Override
	public void checkRefResponseReceived(Response response, int type) {
		
	}

	@Override
	public void fourthResponseReceived(Response response) {
		
	}

	@Override
	public void fifthResponseReceived(Response response) {
		
	}

	@Override
	public TextView getBalance() {
		// Looked up in the activity's own layout, not in either inflated form.
		return (TextView) findViewById(R.id.tv_balance_ecash);
	}

	
}
