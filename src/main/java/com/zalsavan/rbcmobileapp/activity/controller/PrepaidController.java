/*
 * Drives the prepaid-card top-up screen. A category spinner filters the injected plan code list
 * into a card spinner; the form is then validated, a confirmation dialog is shown, and OK hands a
 * signed web service request to the loading model. A category must be selected first, because that
 * rebuilds newPlancodes, which confirmation and sendRequest index by card spinner position minus
 * one. The reply comes back through processResponse, which shows the outcome, refreshes the
 * balance and resets the form on success, and logs the transaction in each handled case.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.DateUtil;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.prepaid.CardTypeAdapter;
import com.zalsavan.rbcmobileapp.data.prepaid.PrepaidCardAdapter;
import com.zalsavan.rbcmobileapp.data.prepaid.SpecialPlancode;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidController extends LoadingController {
	
	private static final String
			SELECT_CARD_TYPE = "Please select a category";
	
	private static final String 
			SELECT_PREPAID_CARD = "Please select a prepaid card";

	/**
	 * Cards of the selected category, in card spinner order minus the placeholder entry. It is
	 * rebuilt on each category selection and is null before the first one.
	 */
	ArrayList<SpecialPlancode> newPlancodes;
	
	public boolean loaded_cards = false;
	
	public ArrayList<SpecialPlancode> prepaidPlancodeList = new ArrayList<SpecialPlancode>();
	
	private CardTypeAdapter cardTypeAdapter;
	private PrepaidCardAdapter prepaidCardAdapter;	
	
	public PrepaidController(LoadView view, LoadingModel model, ArrayList<SpecialPlancode> prepaidPlancodeList) {
		super(view, model);
		// Replaces the default empty list with the caller's list; each category selection only
		// reads it to filter cards.
		this.prepaidPlancodeList = prepaidPlancodeList;
	}
	
	public void loadCardType() {			
		mModel.loadCardType();
	}

	public SpinnerAdapter createCardTypeList(Cursor cursor) {
		cardTypeAdapter = new CardTypeAdapter(mView.getContext(), cursor, 0);
		return cardTypeAdapter;
	}

	public SpinnerAdapter createPrepaidCards(Cursor cursor) {
		prepaidCardAdapter = new PrepaidCardAdapter(mView.getContext(), cursor, 0);
		return prepaidCardAdapter;
	}
	
	@Override
	public void loadBalance() {
		TextView tv = mView.getBalance();
		UserModel umodel = new UserModel();
		User user = umodel.getCurrentUser(mView.getContext());
		// Reloads the user from the model on each call and formats that user's balance into the
		// balance_ph string resource.
		tv.setText(String.format(mView.getContext().getString(R.string.balance_ph), Float.valueOf(user.getBalancePH())));

	}

	@Override
	public AdapterView.OnItemSelectedListener onTelcoSelect() {
		return null;
	} 
	
	public AdapterView.OnItemSelectedListener onItemSelect(){
		return new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
				
				// A fresh list per selection, so cards from an earlier category never linger for
				// confirmation or sendRequest.
				newPlancodes = new ArrayList<SpecialPlancode>();
				ArrayList<String> forSpinner = new ArrayList<String>();
				
				System.err.println("POS: "+position);
						
				// Categories in the plan code list are offset by two from the spinner position
				for(int i = 0; i < prepaidPlancodeList.size(); i++){
					
					SpecialPlancode obj = new SpecialPlancode();
							
					// Position 0 is excluded, leaving only the placeholder entry; position 1 keeps
					// rows whose CATEGORY is 3.
					if(prepaidPlancodeList.get(i).CATEGORY==position+2 && position!=0){
						
						// A product name stored as the text "null" is replaced by the row's plan
						// code for display.
						if(prepaidPlancodeList.get(i).PRODUCT_NAME.equals("null")){
							obj.PRODUCT_NAME = prepaidPlancodeList.get(i).PLANCODE;
						}else{
							obj.PRODUCT_NAME = prepaidPlancodeList.get(i).PRODUCT_NAME;
						}
						
						obj.PLANCODE = prepaidPlancodeList.get(i).PLANCODE;
						obj.DESC = prepaidPlancodeList.get(i).DESC;
						
						obj.CATEGORY = prepaidPlancodeList.get(i).CATEGORY;
						
						newPlancodes.add(obj);
						
						forSpinner.add(obj.PRODUCT_NAME);
						
					}
						
				}
				
				// Inserted at index 0 after the loop, which shifts every card down one place. So
				// card position p maps to newPlancodes index p - 1, and validation rejects
				// position 0.
				forSpinner.add(0, "-- Select Prepaid Card --");
				
				LoadViewHolder holder = mView.getCredentials();
				ArrayAdapter<String> cardAdapter = new ArrayAdapter<String>(mView.getContext(), android.R.layout.simple_spinner_item, forSpinner);
				cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
				holder.prepaidCards.setAdapter(cardAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		};
	}
	
	protected void onPrepaidSelected() {
		LoadViewHolder holder = mView.getCredentials();
		holder.prepaidCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				EditText accntno =  (EditText) view.findViewById( R.id.et_mobileno);
				accntno.setHint("ACCOUNT NUMBER");
			}
		});
	}

	public void submitLoadRequest() {
		if(validCredentials()){
			confirmation();
		}
	}

	public void sendRequest() {
		try {
			LoadViewHolder holder = mView.getCredentials();

			UserModel umodel = new UserModel();
			User user = umodel.getCurrentUser(mView.getContext());
			
			String tpass = holder.tpass.getText().toString();
			String mobileNo = holder.mobileNo.getText().toString().trim();
			
			// Card position 1 reads newPlancodes.get(0); validCredentials has already rejected
			// position 0, which would give index -1.
			String syscode = newPlancodes.get(holder.prepaidCards.getSelectedItemPosition()-1).PLANCODE;
			Log.e("plancode:", syscode);
			
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId",
					new Data().getValue("PREPAID_LOAD_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("transpass", tpass);
			wsInfo.addParam("syscode", syscode);
			wsInfo.addParam("mobile", mobileNo);
			// Adds a signature parameter whose key is the user's skt value. Its value is md5 of
			// the regcode, the skt and the md5 of the transaction password, concatenated in that
			// order.
			wsInfo.addParam(
					user.getSkt(),
					StringUtil.md5(user.getRegCode()
							+ user.getSkt() + StringUtil.md5(tpass)));
			
			TransactionLog log = new TransactionLog();				
			log.setRegcode(user.getRegCode());
			log.setTransDatetime(DateUtil.getDate("MM-dd-yyyy hh:mm:ss a", System.currentTimeMillis()));
			log.setTransType("E-Loading");
			log.setTransDesc(
						("Topping up <syscode> and sending it to mobile no <mobileno>"
							.replace("<syscode>", syscode)
							.replace("<mobileno>", mobileNo)));	
			
			// An empty regcode stops the send and asks for a new login; the log is attached to the
			// model only when the request is actually sent.
			if(user.getRegCode().equals("")){
				mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			}else{
				mModel.setTransactionLog(log);					
				mModel.sendRequest(mView.getContext(), "Prepaid Load", wsInfo, 1);
			}
					
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("Prepaid Load", e.getMessage(), null);
		}
	}

	@Override
	public void processResponse(Response response) {
		// transStatus stays 0 and transId stays empty unless S equals 1, so failure paths are
		// logged with status 0 and a message instead.
		int transStatus = 0;
		System.out.println("Response: " + response.getResponse());
		String message = "";
		String transId = "";
		try{
			if ((response.getStatus() == Status.SUCCESS)){
				JSONObject jo = new JSONObject(response.getResponse());
				// Only S equal to 1 counts as success; in that case TI is read as the id for the
				// log, otherwise M supplies the failure text.
				if (jo.getInt("S") == 1){
					mModel.transactionComplete(mView.getContext(), response);
					loadBalance();
					transStatus = 1;
					// If TI is absent, getString throws after status was set to 1. The catch then
					// shows the error, the log records status 1 with an empty id, and the form
					// stays filled.
					transId = jo.getString("TI");
					resetForm();
					mView.showError("", "Transaction Successful", null);
				}else{
					message = jo.getString("M");
					mView.showError("", "Transaction failed: " + message, null);
				}
			}else{
				mView.showError("", "Transaction failed: " + response.getMessage(), null);
				message = response.getMessage();
			}
		}catch (RuntimeException e){
			mView.showError("", "Transaction failed: " + e.getMessage(), null);
			message = e.getMessage();
		}catch (JSONException e){
			mView.showError("", "Transaction failed: " + e.getMessage(), null);
			message = e.getMessage();
		}
		
		logTransaction(transStatus, transId, message);
	}

	@Override
	public boolean validateCredentials() {
		return false;
	}

	@Override
	public void resetForm() {
		LoadViewHolder holder = mView.getCredentials();
		
		holder.cardType.setSelection(0);
		holder.prepaidCards.setSelection(0);
		
		holder.tpass.setText("");
		holder.mobileNo.setText("");
	}

	public void confirmation() {
		LoadViewHolder holder = mView.getCredentials();
		// Shows the product name, while sendRequest sends the plan code of the same entry.
		String syscode = newPlancodes.get(holder.prepaidCards.getSelectedItemPosition()-1).PRODUCT_NAME;
		String desc = newPlancodes.get(holder.prepaidCards.getSelectedItemPosition()-1).DESC;
		
		String mobileNumber = holder.mobileNo.getText().toString();

		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("LOADING");

		dialog.setMessage("Send " + syscode + " to " + mobileNumber + " ? \n*"+desc+")");

		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			

			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendRequest();
				
			}
		});

		dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		});

		dialog.show();
	}
	
	@Override
	public boolean validCredentials() {
		boolean response = false;
		LoadViewHolder holder = mView.getCredentials();
		// The text is trimmed before measuring, so surrounding spaces don't count. It must then be
		// exactly 11 characters: 09171234567 passes, and a 10-digit entry is rejected.
		int mobileNoLen = holder.mobileNo.getText().toString().trim().length();

		// Checks run in form order and stop at the first failure, so each attempt shows one error.
		if(holder.cardType.getSelectedItemPosition() == 0){
			mView.showError("Prepaid Load", SELECT_CARD_TYPE, null);
		}else if(holder.prepaidCards.getSelectedItemPosition() == 0){
			mView.showError("Prepaid Load", SELECT_PREPAID_CARD, null);
		}else if(ViewUtil.isEmpty(holder.mobileNo)){
			mView.showError("Prepaid Load", holder.mobileNo.getHint() + "  should not be empty", null);
		}else if (mobileNoLen != 11) {
			mView.showError("Prepaid Load", "Please Input valid Mobile Number", null);
	    }else if(ViewUtil.isEmpty(holder.tpass)){
			mView.showError("Prepaid Load", holder.tpass.getHint() + "  should not be empty", null);
		}else{
			response = true;
		}
		return response;
	}
}
