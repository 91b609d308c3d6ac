/*
 * Runs a two-step eCash payout screen. First a search panel takes a reference number and password,
 * and its submit button calls the controller's firstSubmit. A payout form is inflated hidden below
 * it and holds the sender, beneficiary and input sections. The inflated views are kept in public
 * static fields, so they can be reached without a reference to this activity, and onDestroy clears
 * them together. Model responses are passed on to EcashPadalaPayoutController.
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
import com.zalsavan.rbcmobileapp.activity.controller.remittance.EcashPadalaPayoutController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.LogoHolder;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class EcashPadalaPayoutActivity extends FeatureActivity implements
		RemittanceView, RemittanceModel.RemittanceModelObserver {

	protected static final String GPRS = "ECASH TO GPRS OUTLET";
	protected static final String ECASH_PADALA = "ECASH PADALA";

	String title;

	RemittanceModel mModel;
	EcashPadalaPayoutController mController;

	/**
	 * The two stubs are inflated once in onCreate; their results go into the static views below.
	 */
	public ViewStub stub;
	public static View DATA;

	public ViewStub search;
	public static View SEARCH;

	public static View BENE_VIEW;
	public static View SENDER_VIEW;

	public static View INPUTS_VIEW;
	public static EditText PASSWORD;
	public static Button SUBMIT;
	public static EditText REFERENCENO;
	public ViewStub input;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_payout1);

		LogoHolder mLogoHolder = new LogoHolder();

		// Expects the TITLE extra; EcashPayoutFragment sends "ECASH PADALA".
		title = getIntent().getStringExtra("TITLE");

		setTitle();

		// The search panel is visible first because it takes the input for the first submit.
		search = (ViewStub) findViewById(R.id.search_stub);
		search.setLayoutResource(R.layout.remittance_payout_searchtracking);
		SEARCH = search.inflate();
		SEARCH.setVisibility(View.VISIBLE);

		// The payout form starts hidden.
		input = (ViewStub) findViewById(R.id.input_stub);
		input.setLayoutResource(R.layout.ecashpadala_payout_form);
		DATA = input.inflate();
		DATA.setVisibility(View.GONE);

		// These sections are found inside DATA, so the stub must be inflated before these lookups.
		SENDER_VIEW = DATA.findViewById(R.id.include_sender);
		BENE_VIEW = DATA.findViewById(R.id.include_beneficiary);
		INPUTS_VIEW = DATA.findViewById(R.id.include_inputfields);
		SUBMIT = (Button) INPUTS_VIEW.findViewById(R.id.btn_submit2);

		// The form's own password field is hidden; the password the user types is the PASSWORD
		// field on the search panel.
		EditText password = (EditText) INPUTS_VIEW.findViewById(R.id.et_password);
		password.setVisibility(View.GONE);

		// Must run after the views above exist, because it looks up the search panel's fields.
		initFirstSubmit();
	}

	/**
	 * Sets the screen title only for the two known titles; any other value leaves the title
	 * unchanged.
	 */
	private void setTitle() {
		if (title.equals(ECASH_PADALA)) {
			setTitle(ECASH_PADALA);
		} else if (title.equals(GPRS)) {
			setTitle(GPRS);
		}
	}

	private void initFirstSubmit() {

		// first layout
		REFERENCENO = (EditText) SEARCH.findViewById(R.id.reference);
		PASSWORD = (EditText) SEARCH.findViewById(R.id.password);

		SEARCH.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mController.firstSubmit();
					}
				});

		// The observer is registered before the controller is built, so the loadBalance response
		// reaches this activity.
		mModel = new RemittanceModel();
		mModel.registerObserver(this);
		mController = new EcashPadalaPayoutController(this, mModel);

		mController.loadBalance();
	}

	@Override
	public RemittanceViewHolder getCredentials() {
		RemittanceViewHolder holder = new RemittanceViewHolder();

		holder.sender_loyaltycardno = (EditText) SENDER_VIEW
				.findViewById(R.id.loyalty);
		holder.beneficiary_loyaltycardno = (EditText) BENE_VIEW
				.findViewById(R.id.loyalty);

		holder.reference_no = (EditText) INPUTS_VIEW.findViewById(R.id.amount);
		holder.idtype = (EditText) INPUTS_VIEW.findViewById(R.id.et_idtype);
		holder.idno = (EditText) INPUTS_VIEW.findViewById(R.id.et_idno);

		return holder;
	}

	@Override
	public void responseReceived(Response response, int type) {
		mController.processResponse(response);
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getActivity(), "Remittance", message)
				.show();
	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("Remittance", exception.getMessage(), null);
	}

	@Override
	public void firstResponseReceived(Response response) {
		mController.processFirstResponse(response);
	}

	@Override
	public TextView getBalance() {
		return (TextView) findViewById(R.id.tv_balance_ecash);
	}

	@Override
	public Context getContext() {
		return EcashPadalaPayoutActivity.this;
	}

	@Override
	public Activity getActivity() {
		return EcashPadalaPayoutActivity.this;
	}

	@Override
	public void updateBankList(Cursor cursor) {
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
	public void onDestroy() {
		// Drop the static views only if they still belong to this activity's window.
		if (SEARCH != null && SEARCH.getRootView() == getWindow().getDecorView()) {
			// SEARCH stands for the whole set because all of these were assigned together during
			// onCreate.
			DATA = null;
			SEARCH = null;
			BENE_VIEW = null;
			SENDER_VIEW = null;
			INPUTS_VIEW = null;
			PASSWORD = null;
			SUBMIT = null;
			REFERENCENO = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Returns result code RESULT_FIRST_USER + 1, which is 2, as the send form does.
		Intent intent = new Intent();
		setResult(RESULT_FIRST_USER + 1, intent);
		finish();
	}

}
