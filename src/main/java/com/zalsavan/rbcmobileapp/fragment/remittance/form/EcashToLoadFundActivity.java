/*
 * Drives the form that moves e-cash into load funds. On creation it reads the user's e-cash
 * balance, builds a RemittanceModel with this activity as observer and an
 * EcashToLoadFundsController around both, then loads the balance. The controller handles
 * submission and replies, reading the amount and password through getCredentials. An amount above
 * the balance read at creation shows an error dialog and empties the field.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.EcashToLoadFundsController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

public class EcashToLoadFundActivity extends FeatureActivity implements RemittanceView, RemittanceModel.RemittanceModelObserver
{
	RemittanceView mView ;
	EditText amountEt ; 
	float currentbalance = 0f, amount = 0f ;
	EcashToLoadFundsController mController ;
	private RemittanceModel mModel ; 
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ecashtoloadfunds);
	     
		// The balance is captured only here; later balance loads do not change currentbalance.
		User user = new UserModel().getCurrentUser(this) ;
		currentbalance = user.getBalanceEcash() ;
		
		amountEt = (EditText) findViewById(R.id.et_amount) ;
		init() ;
		// The watcher is attached after init because it calls mController.formatInput.
		initAmount() ;
	}
	
	private void init()
	{
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				mController.submit() ;
			}
		}) ;
		mModel = new RemittanceModel() ;
		mModel.registerObserver(this) ;
		mController = new EcashToLoadFundsController(this, mModel) ;
		mController.loadBalance() ;
	}

	@Override
	public RemittanceViewHolder getCredentials()
	{
		// A fresh holder on each call, with only the amount and password fields set.
		RemittanceViewHolder holder = new RemittanceViewHolder() ; 
		holder.amount = (EditText) findViewById(R.id.et_amount) ;
		holder.password = (EditText) findViewById(R.id.et_password) ;
		return holder ;
	}
	
	public void initAmount() 
    { 
	 // On every edit the text is normalised by the controller, parsed and compared with
	 // currentbalance. For example, with a balance of 100, typing 150 shows the dialog and clears
	 // the field.
	 amountEt.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {
                System.out.println("After change: "+s.toString());
                String input = mController.formatInput(s.toString()) ;
                
                amount = Float.valueOf(input) ;
                if (amount > currentbalance)
                {
                	showError("Remittance", "INSUFFICIENT BALANCE", null) ;
                	// Clearing the text fires this watcher again on the now empty field before the
                	// outer call returns.
                	amountEt.setText("");
                }
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
        });
    }
	@Override
	public TextView getBalance()
	{
		return ((TextView)findViewById(R.id.tv_balance_ecash)) ;
	}

	/**
	 * requestType is ignored; every reply goes to the controller.
	 */
	@Override
	public void responseReceived(Response response, int requestType) {
		mController.processResponse(response) ;
	}

	@Override
	public void checkRefResponseReceived(Response response, int requestType) {
		
	}

	@Override
	public void fourthResponseReceived(Response response) {
		
	}

	@Override
	public void fifthResponseReceived(Response response) {
		
	}

	@Override
	public void firstResponseReceived(Response response) {
		
	}

	@Override
	public void showError(String title, String message,	DialogInterface.OnDismissListener onDismissListener){
		DialogUtil.createErrorDialog(getActivity(), "Remittance", message).show() ;	
	}

	@Override
	public void errorOnRequest(Exception exception){
		showError("Remittance", exception.getMessage(), null) ;
		
	}

	@Override
	public void updateBankList(Cursor cursor) {
		
	}
		
	@Override
	public Context getContext()
	{
		return this ;
	}

	@Override
	public Activity getActivity()
	{
		return this ;
	}
	

	@Override
	public void onBackPressed()
	{
		// Finishes with result code 2 and an empty intent instead of the default back behaviour.
		Intent intent = new Intent() ;
		setResult(2, intent);
		finish(); 
	} 
}
