/*
 * Drives the regular top-up screen. Selecting a country reloads the telco list; the form is then
 * validated, a confirmation dialog is shown, and OK sends a signed request carrying the telco id,
 * amount and mobile number to the loading model, together with a transaction log entry.
 * telcoAdapter, loadTelcoList and isValidMobileNo are not declared here, so they come from
 * LoadingController.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.utilities.DateUtil;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zalsavan.rbcmobileapp.activity.LoadingMenuScreen;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.user.User;

public class RegularLoadController extends LoadingController {

	LoadingMenuScreen loading;

	public RegularLoadController(LoadView view, LoadingModel model) {
		super(view, model);
	}

	@Override
	public boolean validCredentials() {
		// Delegates, so callers of either method get the same checks and error dialogs.
		return validateCredentials();
	}

	public void submitLoadRequest() {
		 if(validCredentials()){
			confirmation();
		}
	}

	private void confirmation() {
		LoadViewHolder holder = mView.getCredentials();

		String mobileNumber = holder.mobileNo.getText().toString();
		String amount = holder.amount.getText().toString();

		AlertDialog.Builder dialog = new AlertDialog.Builder(
				mView.getContext());
		
		dialog.setTitle("LOADING");
		dialog.setMessage("Send " + amount + " to " + mobileNumber + " ? ");

		dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
							// The request is built and sent only after the user confirms; CANCEL
							// just dismisses the dialog.
							sendRequest();
					}
					
				});
		dialog.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.show();

	}

	@Override
	public boolean validateCredentials() {
		boolean response = false;
		LoadViewHolder holder = mView.getCredentials();
		String title = "Regular Load";
		// Stays null while every check passes. The first failing check sets it and skips the rest,
		// so one error dialog is shown under the title above.
		String message = null;

		if (holder.telco.getSelectedItemPosition() == 0) {
			message = "Please select a Service Provider";
		} else if (ViewUtil.isEmpty(holder.amount)) {
			message = holder.amount.getHint() + "  should not be empty";
		} else if (ViewUtil.isEmpty(holder.mobileNo)) {
			message = holder.mobileNo.getHint() + "  should not be empty";
	    } else if (!isValidMobileNo(holder.mobileNo)) {
			message = "Invalid Mobile Number";
			
		} else if (ViewUtil.isEmpty(holder.tpass)) {
			message = holder.tpass.getHint() + "  should not be empty";
		}

		if (message != null) {
			mView.showError(title, message, null);
		} else {
			response = true;
		}

		return response;
	}

	public void sendRequest() {
		try {
			LoadViewHolder holder = mView.getCredentials();
			
			UserModel umodel = new UserModel();
			User user = umodel.getCurrentUser(mView.getContext());

			// Reads the telco id and name from the current row of the telco adapter's cursor, so
			// that cursor must sit on the chosen provider when OK is pressed.
			Cursor telcoCursor = telcoAdapter.getCursor();
			int telco = telcoCursor.getInt(telcoCursor
					.getColumnIndex("telco_id"));

			 String telcoName = telcoCursor.getString(telcoCursor
			 .getColumnIndex("telco"));

			String mobileNo = holder.mobileNo.getText().toString();

			String amount = holder.amount.getText().toString();

			String tpass = holder.tpass.getText().toString();

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId",
					new Data().getValue("LOADREQUEST_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("transpass", tpass);
			wsInfo.addParam("telco", String.valueOf(telco));
			// The typed amount is sent under the plancode key.
			wsInfo.addParam("plancode", amount);
			wsInfo.addParam("mobile", mobileNo);
			wsInfo.addParam(
					user.getSkt(),
					StringUtil.md5(user.getRegCode()
							+ user.getSkt() + StringUtil.md5(tpass)));
			
			TransactionLog log = new TransactionLog();				
			log.setRegcode(user.getRegCode());
			log.setTransDatetime(DateUtil.getDate("MM-dd-yyyy hh:mm:ss a", System.currentTimeMillis()));
			log.setTransType("E-Loading");
			// The log text comes from the model's createLogMessage, given the telco name, the
			// constant 1, the number and the amount.
			log.setTransDesc(mModel.createLogMessage(telcoName, 1, mobileNo, amount));		
			
			// An empty regcode aborts with a re-login prompt; the log is handed to the model only
			// for a request that is actually sent.
			if(user.getRegCode().equals("")){
				mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			}else{
				mModel.setTransactionLog(log);	
				mModel.sendRequest(mView.getContext(), "Regular Load", wsInfo, 1);					
			}
		

		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("Regular Load", e.getMessage(), null);
		}
	}

	@Override
	public void resetForm() {
		LoadViewHolder holder = mView.getCredentials();
		// Position 0 is the prompt entry that validateCredentials rejects.
		holder.telco.setSelection(0);
		holder.mobileNo.setText("");
		holder.amount.setText("");
		holder.tpass.setText("");
	}

	@Override
	public AdapterView.OnItemSelectedListener onTelcoSelect() {
		return null;
	}

	public AdapterView.OnItemSelectedListener onCountrySelect() {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The country spinner position is passed unchanged to the inherited loadTelcoList.
				loadTelcoList(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
	}
}
