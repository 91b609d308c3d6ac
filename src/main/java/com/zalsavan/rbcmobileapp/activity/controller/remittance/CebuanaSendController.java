/*
 * Runs a send-money form in several round trips. requestCurrency loads the currency list and fills
 * the spinner. submit validates the form, asks the server for the charge and total, and then shows
 * a confirmation dialog that asks for the transaction password. sendFinalRequest posts the
 * remittance. A reply can instead ask for a verification code, which the code can send or resend
 * under the stored tracking number. Shared fields carry state between steps: currencyList must be
 * filled before submit, and cebuanaSendObjects, custom, verificationDialog and TRANSNO are set by
 * earlier steps and read by later handlers.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceObjects;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CebuanaSendController extends RemittanceFormController{
	/**
	 * Sender and beneficiary details handed to submit; showConfirmation and sendFinalRequest read
	 * them later, so submit must run first.
	 */
	private RemittanceObjects cebuanaSendObjects;
	/**
	 * Currencies from the last type-1 response; its index i matches spinner position i+1 because
	 * position 0 is a placeholder.
	 */
	public ArrayList<RemittanceObjects> currencyList;
	/**
	 * Tracking number taken from an S==2 reply in processResponse; sendVerification and
	 * resendActivationCode send it as trackno.
	 */
	private String TRANSNO;
	/**
	 * Type stored by showVerification and passed to sendVerification when the activate button is
	 * pressed.
	 */
	private int REQUEST_TYPE;
	private Dialog verificationDialog;
	private EditText code;
	/**
	 * Confirmation dialog, rebuilt on each showConfirmation; several response handlers dismiss it,
	 * so they need it to exist first.
	 */
	Dialog custom;
	
	public CebuanaSendController(RemittanceView view, RemittanceModel model) {
		super(view, model);
	}
	@Override
	protected boolean isValid() {
		boolean result=true;
		String message=null;
		RemittanceViewHolder holder=mView.getCredentials();
		
		// Currency is checked first, so only one message is shown per attempt; position 0 is the
		// "-- Choose Currency --" placeholder added by updateCurrency.
		if(holder.sp_currency.getSelectedItemPosition()==0){
			message = "PLease select currency.";
			result=false;
		}else if(ViewUtil.isEmpty(holder.amount)){
			message = holder.amount.getHint() + "  should not be empty";
			result=false;
		}
		
		
		// A null message means every check passed, so nothing is shown.
		if (message != null) mView.showError("ECASH TO DOMESTIC CEBUANA", message, null);
		
		return result;
	}
	@Override
	protected void sendRequest() {
		 RemittanceViewHolder holder=mView.getCredentials();
		 // Any exception here, including a null currencyList when currencies were never loaded, is
		 // caught and its message shown.
		 try {
				User user=new UserModel().getCurrentUser(mView.getContext());
				WebServiceInfo wsInfo=new WebServiceInfo(AppInfo.getBaseUrl());
				wsInfo.addParam("actionId", "ups_cebuana_service/get_domestic_rates");
				wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
				wsInfo.addParam("regcode", user.getRegCode());
				wsInfo.addParam("amount",holder.amount.getText().toString());
				// Spinner position minus one skips the placeholder; for example, position 2
				// selects currencyList.get(1).
				wsInfo.addParam("currency_id", currencyList.get(holder.sp_currency.getSelectedItemPosition() - 1).CURR_ID);

				// Parameters are built first, but the rate request is only sent when the user's
				// reg code is non-empty.
				if(user.getRegCode().equals("")){
					mView.showError("Sample Cash Transfer Hub", "Out of sync. Please login again.", null);
				}else{
					this.mModel.sendRateRequest(mView.getContext(), "Remittance",
							wsInfo);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				mView.showError("Remittance", e.getMessage(), null);
		}
	}
	public void submit(RemittanceObjects cebuanaSendObjects){
		this.cebuanaSendObjects = cebuanaSendObjects;
		// The rate request goes out only after isValid passes; the confirmation dialog follows
		// from the rate reply.
		if (isValid()) {
			sendRequest();
		}
	}
	@Override
	protected void confirmation() {
		
	}

	@Override
	protected void resetForm() {
		
	}
	
	public void requestCurrency(){
		try {
			User user=new UserModel().getCurrentUser(mView.getContext());
			WebServiceInfo wsInfo=new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", "ups_cebuana_service/fetch_available_currency");
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			// An empty reg code shows the out-of-sync message and skips the request.
			if(user.getRegCode().equals("")){
				mView.showError("Sample Cash Transfer Hub", "Out of sync. Please login again.", null);
			}else{
				// The trailing 1 selects the currency-list branch of processCurrencyResponse, per
				// the type comment on that method.
				this.mModel.sendCheckRefRequest(mView.getContext(), "Remittance",
						wsInfo, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("Remittance", e.getMessage(), null);
		}
	}
	// type 1: currency list, 2: verification result, 3: resend code result
	public void processCurrencyResponse(Response response,int type){
		System.out.println("Response: "+response.getResponse());
		try {
			// A non-success transport status gives error [005], a JSON parse or missing-key error
			// gives [001], and any other runtime error gives [002].
			if(response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				// S==1 is handled per type; S==2 closes both dialogs and clears the form; any
				// other S only shows message M.
				if(jo.getInt("S") == 1){
					if(type == 1){
						JSONArray currency_array = jo.getJSONArray("C_DATA");
						
						// A fresh list replaces the old one, so spinner entries and list indices
						// stay aligned after a reload.
						currencyList = new ArrayList<>();
						RemittanceObjects currency;
						for (int i = 0; i < currency_array.length(); i++) {
							currency = new RemittanceObjects();
							JSONObject ob = currency_array.getJSONObject(i);
							
							// String.valueOf over get accepts either numeric or string JSON values
							// for these fields.
							currency.CURR_ID = String.valueOf(ob.get("CUR_ID"));
							currency.CURR_CODE = String.valueOf(ob.get("CUR_CODE"));
							currency.CURR_DESC = String.valueOf(ob.get("CUR_DESC"));
							
							currencyList.add(currency);
						}
						updateCurrency(currencyList);
					}else if(type == 2){
						System.out.println("TYPE 2: "+response.getResponse());
						// Both dialogs must already exist here; if either is null, the
						// NullPointerException is caught as RuntimeException and reported as
						// [002].
						verificationDialog.dismiss();
						custom.dismiss();
						mView.showError("", jo.getString("M")+"\nREFERENCE NO: "+jo.getString("TN"), null);
						// The form is cleared only after the server confirms the verification, and
						// the reference number TN is shown.
						reset();
					}else if(type == 3){
						System.out.println("TYPE 3: "+response.getResponse());
						// A resend reply only shows its message; both dialogs stay open so the new
						// code can be entered.
						mView.showError("", jo.getString("M"), null);
					}
				}else if(jo.getInt("S") == 2){
					  String message=jo.getString("M");
		        	  verificationDialog.dismiss();
		        	  custom.dismiss();
		        	  mView.showError("", message, null);
		        	  reset();
				}else{
					String message=jo.getString("M");
	        		mView.showError("", message, null);
				}
			}else{
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}	
		}
		catch (RuntimeException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		}catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}			
	}
	public void updateCurrency(ArrayList<RemittanceObjects> currencyList2) {
		RemittanceViewHolder holder=mView.getCredentials();
		ArrayList<String> forSpinner=new ArrayList<String>();
		// The placeholder takes position 0, which isValid rejects and which causes the minus-one
		// offset wherever the selection is read.
		forSpinner.add(0, "-- Choose Currency --");
		for(int i=0; i < currencyList2.size(); i++){
			// Labels take the form CODE-DESC; for example, code X with description Y gives "X-Y".
			forSpinner.add(currencyList2.get(i).CURR_CODE+"-"+currencyList2.get(i).CURR_DESC);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mView.getContext(),
				android.R.layout.simple_spinner_item, forSpinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holder.sp_currency.setAdapter(adapter);
	}
	public void processRateResponse(Response response) {
		System.out.println("Response: "+response.getResponse());
		try {
			if(response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				// S==1 carries service fee SF and total amount TA, both turned into strings
				// whether the server sends numbers or text.
				if(jo.getInt("S") == 1){ 
					String charge=String.valueOf(jo.get("SF"));
					String total=String.valueOf(jo.get("TA"));
					showConfirmation(charge,total);
				}else{
					String message=jo.getString("M");
	                mView.showError("", message, null);
				}
			
			}else{
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}	
		}catch (RuntimeException e) {
			e.printStackTrace();
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		}catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}
	private void showConfirmation(String response_charge, String response_total) {
		 System.err.println("CHARGE: "+response_charge);
		 System.err.println("TOTAL: "+response_total);
		 final RemittanceViewHolder holder=mView.getCredentials();
		  // Built on the activity and kept in the field so later response handlers can dismiss it.
		  custom=new Dialog(mView.getActivity());
		  custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  custom.setContentView(R.layout.remittance_cebuana_send_confirmation);
		  Button confirm=(Button)custom.findViewById(R.id.btn_confirm);
		  Button cancel=(Button)custom.findViewById(R.id.btn_cancel);
		  
		  TextView sender_id=(TextView)custom.findViewById(R.id.tv_sender_id);
		  TextView sender_name=(TextView)custom.findViewById(R.id.tv_sender_name);
		  TextView sender_bday=(TextView)custom.findViewById(R.id.tv_sender_bdate);
		  TextView bene_id=(TextView)custom.findViewById(R.id.tv_bene_id);
		  TextView bene_name=(TextView)custom.findViewById(R.id.tv_bene_name);
		  TextView bene_date=(TextView)custom.findViewById(R.id.tv_bene_bdate);
		  TextView currency=(TextView)custom.findViewById(R.id.tv_currency);
		  TextView principal_amount=(TextView)custom.findViewById(R.id.tv_p_amount);
		  TextView tv_charge=(TextView)custom.findViewById(R.id.tv_charge);
		  TextView tv_total=(TextView)custom.findViewById(R.id.tv_total);
		  final EditText tpass=(EditText)custom.findViewById(R.id.et_tpass);
		  
		  // These values come from the object stored by submit, not from the form's text fields.
		  sender_id.setText(this.cebuanaSendObjects.sender_id);
		  sender_name.setText(this.cebuanaSendObjects.sender_fname+" "+this.cebuanaSendObjects.sender_mname+" "+this.cebuanaSendObjects.sender_lname);
		  sender_bday.setText(this.cebuanaSendObjects.sender_date);
		  bene_id.setText(this.cebuanaSendObjects.bene_id);
		  bene_name.setText(this.cebuanaSendObjects.bene_fname+" "+this.cebuanaSendObjects.bene_mname+" "+this.cebuanaSendObjects.bene_lname);
		  bene_date.setText(this.cebuanaSendObjects.bene_date);
		  // Shows the spinner label, that is, CODE-DESC of the chosen currency.
		  currency.setText(holder.sp_currency.getSelectedItem().toString());
		  principal_amount.setText(holder.amount.getText().toString());
		  
		  tv_charge.setText(""+response_charge);
		
		  tv_total.setText(""+response_total);
		  
		  
		  confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
			  // An empty password keeps the dialog open and sends nothing.
			  if (ViewUtil.isEmpty(tpass)){
					mView.showError("", "TRANSACTION PASSWORD  should not be empty", null);
					
			  }else{
				  sendFinalRequest(tpass.getText().toString());
			   }
				
			}
		});
		  cancel.setOnClickListener(new OnClickListener() {
		
		   @Override
		    public void onClick(View view) {
			 // Cancel closes only the dialog; the form's inputs stay filled for another try.
			 custom.dismiss();
			
			}
		});
		 custom.show();
		
	}
	protected void sendFinalRequest(String tpass) {
	 RemittanceViewHolder holder=mView.getCredentials();
	try {
	    			User user=new UserModel().getCurrentUser(mView.getContext());
	    			WebServiceInfo wsInfo=new WebServiceInfo(AppInfo.getBaseUrl());
	    			wsInfo.addParam("actionId", "ups_cebuana_service/send_domestic_remittance");
	    			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
	    			wsInfo.addParam("regcode", user.getRegCode());
	    			wsInfo.addParam("amount",holder.amount.getText().toString());
	    			// Same placeholder offset as in sendRequest, so the selection must not have
	    			// changed since the rate was fetched.
	    			wsInfo.addParam("currency_id", currencyList.get(holder.sp_currency.getSelectedItemPosition() - 1).CURR_ID);
	    			
	    			
	    			
	    			wsInfo.addParam("sender_fname", cebuanaSendObjects.sender_fname);
	    			wsInfo.addParam("sender_mname", cebuanaSendObjects.sender_mname);
	    			wsInfo.addParam("sender_lname", cebuanaSendObjects.sender_lname);
	    			
	    			wsInfo.addParam("beneficiary_id", cebuanaSendObjects.bene_id);
	    			wsInfo.addParam("beneficiary_fname", cebuanaSendObjects.bene_fname);
	    			wsInfo.addParam("beneficiary_mname", cebuanaSendObjects.bene_mname);
	    			wsInfo.addParam("beneficiary_lname", cebuanaSendObjects.bene_lname);
	    			
	    			// The password is sent as entered and also folded into the signature below.
	    			wsInfo.addParam("transpass", tpass);
	    			// request signature keyed by the session token
	    			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()+user.getSkt()+StringUtil.md5(tpass)));
	    			
	    			
	    			
	    			// As elsewhere, an empty reg code skips sending but still shows the
	    			// out-of-sync error.
	    			if(user.getRegCode().equals("")){
	    				mView.showError("Sample Cash Transfer Hub", "Out of sync. Please login again.", null);
	    			}else{
	    				this.mModel.sendRequest(mView.getContext(), "Remittance",
	    						wsInfo);
	    			}
	    			
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			mView.showError("Remittance", "Please check your  internet connection and try again.", null);
	    	   }
		}
	@Override
	public void processResponse(Response response) {
	 System.out.println("Response: "+response.getResponse());
		try {
			if(response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				// S==1 completes the send, S==2 asks for a verification code, S==4 closes the
				// confirmation and clears the form, and any other S only shows message M.
				if(jo.getInt("S") == 1){
		        	mModel.transactionComplete(mView.getContext(), response);
		        	
		        	// Runs before the message appears, so the balance refresh starts while the
		        	// user reads the control number RF.
		        	loadBalance();
		        	mView.showError("", jo.getString("M")+"\n CONTROL NUMBER: "+ jo.getString("RF"), new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The confirmation is closed and the form cleared only once the
							// success message is dismissed.
							custom.dismiss();
							reset();	
						}
					});
				
				}else if(jo.getInt("S") == 2){
					
					// Stored before the dialog opens because the verify and resend requests both
					// read TRANSNO.
					TRANSNO=jo.getString("TN");
					showVerification(jo.getString("M"), 2,TRANSNO);
				
				}else if(jo.getInt("S") == 4){
					  String message=jo.getString("M");
		        	  custom.dismiss();
		        	  mView.showError("", message, null);
		        	  reset();
				}else{
					String message=jo.getString("M");
	        		// Unknown status codes leave the confirmation dialog open so the user can
	        		// correct the password and resubmit.
	        		mView.showError("", message, null);
				}
			}else{
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}	
		}
		
		catch (RuntimeException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		}catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}	
	}
	
	
	private void showVerification(String MESSAGE, int request_type,
			String TRACKINGNO) {
		
		REQUEST_TYPE=request_type;
		// A new dialog is made on every call, and the code field is repointed to its input.
		verificationDialog= new Dialog(mView.getContext());
		verificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		verificationDialog.setContentView(R.layout.remittance_smartmoney_verify);
		TextView note=(TextView)verificationDialog.findViewById(R.id.tv_note);
		TextView resend=(TextView)verificationDialog.findViewById(R.id.tv_resend);
		TextView tracking=(TextView)verificationDialog.findViewById(R.id.tv_tracking);
		tracking.setText(Html.fromHtml("<b>*TRACKING NO:</b>"+TRACKINGNO));
		code=(EditText)verificationDialog.findViewById(R.id.et_verification);
		
		code.setHint("VERIFICATION CODE");
		
		
		resend.setVisibility(View.VISIBLE);
		note.setText(Html.fromHtml("<b>*NOTE:</b>"+MESSAGE));
		resend.setText(Html.fromHtml("<font color='green'>[RESEND VERIFICATION CODE]</font>"));
		resend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Resending uses the same TRANSNO and reports back through processCurrencyResponse
				// type 3.
				resendActivationCode();
				
			}
		});
			
		
		verificationDialog.findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code shows an error and sends no request.
				if(ViewUtil.isEmpty(code) ){
					mView.showError("DEVICE ACTIVATION", code.getHint()+"  should not be empty", null);
				}else{
					sendVerification(code.getText().toString(),REQUEST_TYPE);
				}
				
			}
		});
		verificationDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes only the verification dialog; the confirmation dialog and TRANSNO
				// stay as they were.
				verificationDialog.dismiss();
				
			}
		});
		verificationDialog.show();
		
	}
	protected void sendVerification(String code, int type) {
		User user=new UserModel().getCurrentUser(mView.getContext());
		WebServiceInfo wsInfo=new WebServiceInfo(AppInfo.getBaseUrl());
		wsInfo.addParam("actionId", "ups_cebuana_service/unhold_cebuana_send_service");
		wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
		wsInfo.addParam("regcode", user.getRegCode());
		wsInfo.addParam("vcode", code);
		wsInfo.addParam("trackno", TRANSNO);
		
		try {
			// This signature is md5(regCode + skt) with no password part; if hashing throws, the
			// parameter is left out and the request is still sent.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Type 2 sends the reply to the verification branch of processCurrencyResponse, which
		// closes both dialogs on success.
		this.mModel.sendCheckRefRequest(mView.getContext(),
			"Sending verification code.", wsInfo, 2);
		
	}
	
	private void resendActivationCode() {
		User user=new UserModel().getCurrentUser(mView.getContext());
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
		wsInfo.addParam("actionId", "ups_cebuana_service/resend_cebuana_OTP");
		wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
		wsInfo.addParam("regcode", user.getRegCode());
		wsInfo.addParam("trackno", TRANSNO);
		
		try {
			// Same signature form as in sendVerification; a hashing failure drops only this
			// parameter.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Type 3 only displays the server message and leaves the dialogs open.
		this.mModel.sendCheckRefRequest(mView.getContext(),"Sending verification code.", wsInfo, 3);
		
	}
	protected void reset() {
		final RemittanceViewHolder holder = this.mView.getCredentials();
		
		holder.bene_id.setText("");
		holder.bene_firstname.setText("");
		holder.bene_lastname.setText("");
		holder.bene_middlename.setText("");
		holder.bene_bday.setText("");
		// Both detail sections collapse and their arrows switch to the up icon along with the
		// cleared fields.
		holder.bene_view.setVisibility(View.GONE);
		holder.bene_arrow.setImageResource(R.drawable.arrowup_btn);
		holder.sender_id.setText("");
		holder.sender_firstname.setText("");
		holder.sender_lastname.setText("");
		holder.sender_middlename.setText("");
		holder.sender_bday.setText("");
		holder.sender_view.setVisibility(View.GONE);
		holder.sender_arrow.setImageResource(R.drawable.arrowup_btn);
		holder.amount.setText("");
		// Setting the spinner back to the placeholder means isValid rejects the next submit until
		// a currency is chosen; currencyList itself is kept.
		holder.sp_currency.setSelection(0);
		holder.inputs_arrow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowup_btn, 0, 0, 0);
	}

}
