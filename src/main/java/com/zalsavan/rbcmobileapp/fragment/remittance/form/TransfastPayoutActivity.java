/*
 * Drives a payout screen whose title comes from the TITLE extra, built from three stub-inflated
 * views. A search form for reference and password starts visible, while a details form and an
 * input form start hidden. initFirstSubmit publishes the search fields as statics and wires the
 * two submit buttons to the controller's firstSubmit and submit. It then builds the
 * RemittanceModel and TransfastPayoutController and loads the balance. The model's first response
 * goes to processFirstResponse and later ones to processResponse. getCredentials lets the
 * controller read beneficiary and transfer details from the details form and ID data from the
 * input form.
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
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.TransfastPayoutController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.LogoHolder;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class TransfastPayoutActivity extends FeatureActivity implements RemittanceView,
RemittanceModel.RemittanceModelObserver {
	TransfastPayoutController mController;
	RemittanceModel mModel;
	public static EditText REFERENCENO,TRANSPASS;
	ViewStub input,search,stub;
	public static View INPUTS,SEARCH,DATA;
	String title;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_payout1);
		new LogoHolder();
		
		title=getIntent().getStringExtra("TITLE");
		setTitle();
		
		search = (ViewStub) findViewById(R.id.search_stub);
		search.setLayoutResource(R.layout.remittance_payout_searchtracking);
		SEARCH=search.inflate();
		SEARCH.setVisibility(View.VISIBLE);
		
		stub = (ViewStub) findViewById(R.id.layout_stub);
		stub.setLayoutResource(R.layout.remittance_transfast_payout);
		// Like the input form, the details form starts hidden, so only the search form shows at
		// first.
		DATA= stub.inflate();
		DATA.setVisibility(View.GONE);
		
		input = (ViewStub) findViewById(R.id.input_stub);
		input.setLayoutResource(R.layout.remittance_payout_transfast_inputfields);
		INPUTS=input.inflate();
		INPUTS.setVisibility(View.GONE);
		
		initFirstSubmit();
	}
	
	/**
	 * Sets the screen title only for the two listed values; any other TITLE leaves the title as it
	 * was. TITLE must be non-null, since equals is called on it.
	 */
	private void setTitle()
	{
		if (title.equals("TRANSFAST PAYOUT"))
		{
			setTitle("TRANSFAST PAYOUT");
		}
	
		else if (title.equals("NEWYORK BAY PAYOUT"))
		{
			setTitle("NEWYORK BAY PAYOUT");
		}
	}
	
	private void initFirstSubmit()
	{
		REFERENCENO = (EditText) SEARCH.findViewById(R.id.reference);
		TRANSPASS = (EditText) SEARCH.findViewById(R.id.password);


		SEARCH.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// firstSubmit takes no arguments; the reference and password fields are exposed
				// through the public statics REFERENCENO and TRANSPASS assigned just above.
				mController.firstSubmit();
			}
		});		
		
		INPUTS.findViewById(R.id.btn_submit2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mController.submit();
				
			}
		});
		
		// Listeners are set before mController exists, which works because clicks only arrive
		// after onCreate returns; the observer is registered before the controller is built and
		// loadBalance runs.
		mModel = new RemittanceModel();
		mModel.registerObserver(this);
		mController = new TransfastPayoutController(this, mModel);
		mController.loadBalance();
		
	}


	@Override
	protected void onDestroy() {
		// Only clear the static views if they still belong to this instance.
		if (DATA != null && DATA.getRootView() == getWindow().getDecorView()) {
			// The ownership check uses DATA's root view against this window's decor view. On a
			// match, all five statics are cleared together; otherwise a newer instance's views are
			// left alone.
			REFERENCENO = null;
			TRANSPASS = null;
			INPUTS = null;
			SEARCH = null;
			DATA = null;
		}
		super.onDestroy();
	}

	@Override
	public Context getContext() {
		return TransfastPayoutActivity.this;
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
		// The type argument is not consulted; every such response goes to processResponse.
		mController.processResponse(response);

	}

	@Override
	public void firstResponseReceived(Response response) {
		mController.processFirstResponse(response);
		
	}

	@Override
	public RemittanceViewHolder getCredentials() {
		// Built fresh on each call. Beneficiary name, address and mobile, plus amount, reference,
		// transaction number and currency, come from DATA. ID number, ID type and password come
		// from INPUTS.
		RemittanceViewHolder viewHolder = new RemittanceViewHolder();
		viewHolder.beneficiary_fullname = (EditText)DATA.findViewById(R.id.fullname);
		viewHolder.beneficiary_address = (EditText)DATA.findViewById(R.id.address);
		viewHolder.beneficiary_mobile = (EditText)DATA.findViewById(R.id.mobile);
		viewHolder.amount = (EditText)DATA.findViewById(R.id.amount);
		viewHolder.reference_no = (EditText) DATA.findViewById(R.id.refno);
		viewHolder.transno = (EditText)DATA.findViewById(R.id.transno);
		viewHolder.currency= (EditText)DATA.findViewById(R.id.currency);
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
		// Looked up in the activity's layout rather than in an inflated form.
		return (TextView) findViewById(R.id.tv_balance_ecash);
	}
	
}
