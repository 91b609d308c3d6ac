/*
 * Abstract base for load-purchase controllers. Subclasses supply validation, form reset and the
 * telco selection listener. The base asks the model to load telcos, wraps the cursor in a spinner
 * adapter and fills the balance text from the current user. It parses transaction replies and
 * completes the transaction log the model holds. Field-check helpers are given to subclasses.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.database.Cursor;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.telco.TelcoAdapter;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoadingController {
	
	/**
	 * Shared error messages that subclasses show on validation failures.
	 */
	protected static final String SELECT_PLANCODE = "Please select a plan code";
	protected static final String SELECT_PREFIX = "Select a Mobile Prefix";
	protected static final String INVALID_MOBILE_NO = "Invalid Mobile Number";
	protected static final String SELECT_TELCO = "Please select a Service Provider";
	
	protected LoadView mView;
	protected LoadingModel mModel;
	
	/**
	 * Holds the adapter from the most recent createTelcoList call.
	 */
	protected TelcoAdapter telcoAdapter;
	
	public LoadingController(LoadView view, LoadingModel model) {
		mView = view;
		mModel = model;
	}

	public abstract boolean validCredentials();

	public abstract boolean validateCredentials();
	
	public abstract void resetForm();

    public abstract AdapterView.OnItemSelectedListener onTelcoSelect();
	
	public void loadTelcoList(int loadType){
		mModel.loadTelcoList(loadType);
	}
	
	public void loadBalance(){
		// Formats the user's balance into the balance_ph string resource.
		TextView tv = mView.getBalance();
		
		User user = new UserModel().getCurrentUser(mView.getContext());
		tv.setText(String.format(mView.getContext().getString(R.string.balance_ph), user.getBalancePH()));
	}
	
	public SpinnerAdapter createTelcoList(Cursor cursor){
		telcoAdapter = new TelcoAdapter(mView.getActivity(), cursor,0);
		
		return telcoAdapter;
	}
	
	/**
	 * A reply counts as a success only when its status is SUCCESS and S == 1. In that case TI is
	 * the transaction id. Otherwise M, the response message or the exception message is shown and
	 * becomes the log reason.
	 */
	public void processResponse(Response response) {
		Log.w("PROCESS RESPONSE", "FIRST");
		JSONObject jo;
		String message = "";
		String transId = "";
		int transStatus = 0;
		
		System.out.println("Response: "+response.getResponse());

		try {
			if (response.getStatus() == Status.SUCCESS) {
				jo = new JSONObject(response.getResponse());
				
				if(jo.getInt("S") ==1 ){
					// The model is told the transaction completed before TI is read. If TI is
					// absent, the JSONException comes after that and the log records status 0.
					mModel.transactionComplete(mView.getContext(), response);
					transId = jo.getString("TI");
					resetForm();
					transStatus = 1;
					mView.showError("", "Transaction Successful", null);
				} else {
					message = jo.getString("M");
					mView.showError("", "Transaction failed: " + message, null);
				}
			} else {
				mView.showError("", "Transaction failed: " + response.getMessage(), null);
				message = response.getMessage();
			}
		} catch (RuntimeException e) {
			mView.showError("", "Transaction failed: " + e.getMessage(), null);
			message = e.getMessage();
		} catch (JSONException e) {
			mView.showError("", "Transaction failed: " + e.getMessage(), null);
			message = e.getMessage();
		}
		// Reached on success and on every handled failure, so each processed reply is logged.
		logTransaction(transStatus, transId,message);
	}
	
	/*
	 * MAIN METHOD TO LOG TRANSACTION. IT REQUIRES TRANSACTION STATUS,
	 * TRANS ID AND A MESSAGE.
	 */
	public void logTransaction(int transStatus, String transId, String message){
		// Expects the model to already hold a log, since this only sets the outcome fields before
		// inserting it.
		TransactionLog log = mModel.getTransactionLog();
		log.setReason(message);
		log.setTransId(transId);
		log.setTransStatus(transStatus);
		
		new LogsModel().insertLog(log);
	}
	
	protected boolean isEditTextEmpty(EditText... ets){
		// Returns false at the first empty field after showing its hint error. It returns true
		// only when every field has text, which includes the case of no arguments.
		boolean result = false;
		for(EditText et : ets){
			if(ViewUtil.isEmpty(et)){
				String message = et.getHint()+"  should not be empty";
				mView.showError("", message, null);
				return result;
			}
		}
		result = true;
		return result;
	}
	
	protected boolean isValidMobileNo(EditText etMobileNo) {
		String mobile = etMobileNo.getText().toString();
		// Accepts exactly 11 or 8 characters. The single | evaluates both comparisons but gives
		// the same result as ||.
		if ((mobile.length() == 11) | (mobile.length() == 8))
			return true;
		else
			return false;
	}
	
	protected boolean isValidSGDMobileNo(EditText etMobileNo) {
		// Exactly 8 characters passes, so "12345678" is accepted. Any characters count toward the
		// length.
		String mobile = etMobileNo.getText().toString();
		if (mobile.length() == 8)
			return true;
		else
			return false;
	}
}
