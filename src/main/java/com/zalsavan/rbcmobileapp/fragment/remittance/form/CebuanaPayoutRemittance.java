/*
 * A screen for paying out a remittance. init builds the model and a
 * CebuanaPayoutRemittanceController and at once calls checkOneTimeAgreement. Each model callback
 * goes to its own controller handler: firstResponseReceived to processIdResponse,
 * checkRefResponseReceived to processRefnoSearchResponse, fourthResponseReceived to
 * processOnetimeAgreement, fifthResponseReceived to processAgreement, and responseReceived to
 * processResponse. Confirm calls submit. getCredentials gathers the reference, sender,
 * beneficiary, transaction, password and ID views into one holder.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.CebuanaPayoutRemittanceController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class CebuanaPayoutRemittance extends FeatureActivity implements RemittanceModel.RemittanceModelObserver, RemittanceView {
    RemittanceModel mModel;

	CebuanaPayoutRemittanceController mController;
	View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_cebuana_payout);
		init();
	}

	private void init() {
		mModel = new RemittanceModel();
		// The observer is registered before checkOneTimeAgreement runs, so this activity is
		// already listening when that first call is made.
		mModel.registerObserver(this);
		mController = new CebuanaPayoutRemittanceController(this, mModel);
		mController.checkOneTimeAgreement();
		
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reuses onBackPressed, so both ways out return the same result.
				onBackPressed();
				
			}
		});
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mController.submit();
			}
		});
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Unlike the other forms, this screen ends with result code 2 rather than RESULT_CANCELED,
		// whether the user cancels or presses back.
		setResult(2, intent);
		finish();
	}

	@Override
	public void errorOnRequest(Exception exception) {
		 // The exception is not inspected; every request failure shows the same connection
		 // message.
		 showError("ECASH TO DOMESTIC CEBUANA", "Please check your  internet connection and try again.", null);
	}

	@Override
	public void firstResponseReceived(Response response) {
		 mController.processIdResponse(response);
	}

	@Override
	public void responseReceived(Response response, int type) {

		 mController.processResponse(response);
	}

	@Override
	public void updateBankList(Cursor data) {
		
	}

	@Override
	public TextView getBalance() {
		return null;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
		// The title argument is ignored, so every error uses the fixed payout title.
		Dialog dialog = DialogUtil.createErrorDialog(this, "DOMESTIC CEBUANA PAYOUT", message);
		dialog.setOnDismissListener(listener);
		dialog.show();
	}

	@Override
	public RemittanceViewHolder getCredentials() {
		RemittanceViewHolder holder = new RemittanceViewHolder();
		holder.layout_search_details	=	(LinearLayout) findViewById(R.id.layout_search_details);
		holder.reference_no	=	(EditText) findViewById(R.id.et_refno);
		// The sender and beneficiary blocks are the same layout included twice with the same child
		// ids. Looking up tv_id and the other fields inside each include's root keeps them apart,
		// because the activity's findViewById would return the first match only.
		View view = findViewById(R.id.include_sender);
		holder.sender_id	=	(TextView) view.findViewById(R.id.tv_id);
		holder.sender_firstname = (TextView)view.findViewById(R.id.tv_fname);
		holder.sender_middlename = (TextView)view.findViewById(R.id.tv_mname);
		holder.sender_lastname = (TextView)view.findViewById(R.id.tv_lname);
		holder.sender_bday = (TextView)view.findViewById(R.id.tv_bdate);
		
		View bene_view	=	findViewById(R.id.include_bene);
		holder.bene_id = (TextView)bene_view.findViewById(R.id.tv_id);
		holder.bene_firstname = (TextView)bene_view.findViewById(R.id.tv_fname);
		holder.bene_middlename = (TextView)bene_view.findViewById(R.id.tv_mname);
		holder.bene_lastname = (TextView)bene_view.findViewById(R.id.tv_lname);
		holder.bene_bday = (TextView)bene_view.findViewById(R.id.tv_bdate);
		
		holder.sent_via	=	(TextView) findViewById(R.id.tv_sent_via);
		holder.send_date	=	(TextView) findViewById(R.id.tv_date);
		holder.tv_currency	=	(TextView) findViewById(R.id.tv_currency);
		holder.tv_amount	=	(TextView) findViewById(R.id.tv_p_amount);
		
		holder.password	=	(EditText) findViewById(R.id.et_tpass);
		// The ID type spinner and ID number are read alongside the transaction password.
		holder.sp_idtype= (Spinner) findViewById (R.id.sp_id);
		holder.idno	=	(EditText) findViewById(R.id.et_idno);
		
		return holder;
	}

	@Override
	public void checkRefResponseReceived(Response response, int type) {
			
			 mController.processRefnoSearchResponse(response);
	}

	@Override
	public void fourthResponseReceived(Response response) {
		 mController.processOnetimeAgreement(response);
		
	}

	@Override
	public void fifthResponseReceived(Response response) {
			 mController.processAgreement(response);
		
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
