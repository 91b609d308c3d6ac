/*
 * A screen for registering a new client. onCreate builds a RemittanceModel, registers this
 * activity as its observer, and passes both to a CebuanaRegisterClientController. Submit hands
 * REQUEST_TYPE and SENDER_ID from the launching intent to that controller. Model replies come back
 * through responseReceived, which forwards them to controller.processResponse. The birthday field
 * opens a date picker that writes zero-padded text, and both Cancel and Back end the screen with
 * RESULT_CANCELED.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.CebuanaRegisterClientController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

import java.util.Calendar;

public class CebuanaClientRegistration extends FeatureActivity implements RemittanceModel.RemittanceModelObserver, RemittanceView {
    RemittanceModel mModel;

	CebuanaRegisterClientController mController;
	private Calendar cal;
	/**
	 * Today's date is read once in onCreate and is only used as the picker's initial selection;
	 * mMonth keeps Calendar's zero-based month, which DatePickerDialog also expects.
	 */
	private int mYear,mMonth,mDay;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_cebuana_client_registration);
		mModel = new RemittanceModel();
		// Registering here routes the model's callbacks (responseReceived, errorOnRequest) to this
		// activity before any request is made.
		mModel.registerObserver(this);
		 mController = new CebuanaRegisterClientController(this, mModel);
		cal = Calendar.getInstance();
	    mDay = cal.get(Calendar.DAY_OF_MONTH);
	    mMonth = cal.get(Calendar.MONTH);
	    mYear = cal.get(Calendar.YEAR);
	    // REQUEST_TYPE defaults to 1 when the intent has no such extra; only type 2 reads
	    // SENDER_ID, otherwise it stays null and null is passed to submit.
	    REQUEST_TYPE  = getIntent().getIntExtra("REQUEST_TYPE", 1);
	    if(REQUEST_TYPE == 2)
	    	SENDER_ID	=	getIntent().getStringExtra("SENDER_ID");
		init();
	}

	/**
	 * Both are set in onCreate before init, and the submit listener reads them at click time.
	 */
	private int REQUEST_TYPE;
	private String SENDER_ID;
	private void init() {
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mController.submit(REQUEST_TYPE,SENDER_ID);
				
			}
		});
		
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// getActivity returns this activity, so this is the same exit as onBackPressed.
				getActivity().setResult(Activity.RESULT_CANCELED, intent);
				getActivity().finish();
			}
		});
		
		findViewById(R.id.et_bday).setOnClickListener(onCLickShowDatePickerDialog);
	}
	private View.OnClickListener onCLickShowDatePickerDialog = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			datePickerDialog();
			
		}
	};
	private void datePickerDialog(){
		DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year,	int monthOfYear, int dayOfMonth) {
	             // Display Selected date in textbox
				String date_text_prefix = "", month_text_prefix ="";
				
				// monthOfYear is zero-based, so month index 2 becomes 3 and gets a "0" prefix
				// ("03"); day 5 becomes "05" while day 12 stays "12".
				if((monthOfYear+1)<=9)
					month_text_prefix	=	"0";
	            if(dayOfMonth<=9)
	            	date_text_prefix	=	"0";
	            RemittanceViewHolder holder = getCredentials();
	            // The result is year-MM-dd text; getCredentials is used only to reach the et_bday
	            // field.
	            holder.bday.setText(year + "-"+month_text_prefix + (monthOfYear + 1) + "-" + date_text_prefix+dayOfMonth);
				
			}
		}, mYear, mMonth, mDay);
		dpd.show();
	}
	@Override
	public void errorOnRequest(Exception exception){
		// The exception is not inspected, so every request failure shows the same connection
		// message.
		showError("Remittance", "Please check your  internet connection and try again." , null);
		
	}
	@Override
	public void firstResponseReceived(Response response) {
		
	}
	@Override
	public void checkRefResponseReceived(Response response, int type) {
		
	}
	@Override
	public void responseReceived(Response response, int type) {
		mController.processResponse(response);
		
	}
	@Override
	public void updateBankList(Cursor data) {
		
	}
	@Override
	public Context getContext() {
		
		return this;
	}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public TextView getBalance() {
		// This screen has no balance view.
		return null;
	}
	@Override
	public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
		// The title and listener arguments are ignored; the dialog always uses the "Remittance"
		// title and no dismiss listener is attached.
		Dialog dialog = DialogUtil.createErrorDialog(getActivity(), "Remittance", message);
		dialog.show();
		
	}
	@Override
	public RemittanceViewHolder getCredentials() {
		// A new holder is filled from the current layout on every call; holder fields not assigned
		// here keep their defaults.
		RemittanceViewHolder holder = new RemittanceViewHolder();
		holder.firstname	=	(EditText) findViewById(R.id.firstname);
		holder.middlename	=	(EditText) findViewById(R.id.middlename);
		holder.lastname	=	(EditText) findViewById(R.id.lastname);
		holder.mobile	=	(EditText) findViewById(R.id.mobile);
		holder.bday	=	(EditText) findViewById(R.id.et_bday);
		holder.password	=	(EditText) findViewById(R.id.tpass);
		return holder;
	}
	@Override
	public void fourthResponseReceived(Response response) {
		
	}
	@Override
	public void fifthResponseReceived(Response response) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Back press ends the screen the same way as the Cancel button.
		Intent intent = new Intent();
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}
}
