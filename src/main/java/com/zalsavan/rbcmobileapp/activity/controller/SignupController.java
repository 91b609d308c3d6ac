/*
 * Collects sign-up details from the view, validates them field by field, and posts them to the
 * sign-up URL through the model, passing this controller as the network listener. A separate call
 * fetches a verification code from the unique-code URL. Both replies arrive in onTaskComplete,
 * which routes by request id to the matching processing method and turns failures into error
 * dialogs.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.SignupModel;
import com.zalsavan.rbcmobileapp.activity.view.SignupView;
import com.zalsavan.rbcmobileapp.data.AppInfo;

import java.util.ArrayList;

import org.json.JSONException;

public class SignupController implements NetworkTask.NetworkTaskListener {
	private SignupView mView;
	private SignupModel mModel;
	
	/**
	 * Request ids checked in onTaskComplete: 0 routes to processRegcode and 1 to processSignUp.
	 */
	private static final int REGCODE_REQUEST = 0;
	private static final int SIGNUP_REQUEST = 1;
	
	public SignupController(SignupView view, SignupModel model) {
		mView = view;
		mModel = model;
	}
	
	public void getUniqueCode() {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getInstance().getUniqueUrl());
		mModel.getVerificationCode(mView.getContext(), "Sign up", wsInfo, this);
	}
	
	public void submit(){
		if(validInfo()){
			sendPersonalInfo();
		}
	}
	
	private boolean validInfo()  {
		// Relies on getInfo returning the fields in a fixed order. sendPersonalInfo also reads
		// indexes 9 and 10, so the list must hold at least 11 fields.
		ArrayList<EditText> info = mView.getInfo();
		
		EditText username = info.get(0);
		EditText password = info.get(1);
		EditText confpass = info.get(2);
		EditText lname = info.get(3);
		EditText fname = info.get(4);
		EditText mname = info.get(5);
		EditText address = info.get(6);
		EditText mobileno = info.get(7);
		EditText email = info.get(8);

		for(EditText et : new EditText[] {username, password, confpass}){
			if(ViewUtil.isEmpty(et)){
				mView.showError("Sign up", et.getHint().toString() + "  should not be empty", null);
				return false;
			}
		}

		// Lengths are measured on untrimmed text: a username needs at least 4 characters and a
		// password at least 6.
		if(username.getText().toString().length() < 4){
			mView.showError("Sign up", "User should be at least 4 characters long", null);
			return false;
		}else if(password.getText().toString().length() < 6){
			mView.showError("Sign up", "Password too short.", null);
			return false;
		}else if(password.getText().toString().length() < 6){
			mView.showError("Sign up", "Password too short.", null);
			return false;
		}else if(passwordMatch()){

			for(EditText et : new EditText[] {lname, fname, mname}){
				if(ViewUtil.isEmpty(et)){
					mView.showError("Sign up", et.getHint().toString() + "  should not be empty", null);
					return false;
				}
			}
			
			if(ViewUtil.isEmpty(email)){
				mView.showError("Sign up", email.getHint().toString() + "  should not be empty", null);
				return false;
			}else if(!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")){
				mView.showError("Sign up", "Please input valid Email Address",null);
				return false;
			}
			if(ViewUtil.isEmpty(mobileno)){
				mView.showError("Sign up", mobileno.getHint().toString() + "  should not be empty", null);
				return false;
			}else if(!mobileno.getText().toString().matches("^\\d{8,11}$")){
				mView.showError("Sign up", "Please Input valid Mobile Number",null);
				return false;
			}
			if(ViewUtil.isEmpty(address)){
				mView.showError("Sign up", address.getHint().toString() + "  should not be empty", null);
				return false;
			}else if(!address.getText().toString().matches("^[#a-zA-Z0-9., ]+$")){
				mView.showError("Sign up", address.getHint().toString() + " Input should not contain special characters", null);
				return false;
			}

		}else{
			return false;
		}

		return true;
	}
	
	private boolean passwordMatch() {
		
		// Reads the password fields by view id rather than from getInfo, so those ids must refer
		// to the same fields as indexes 1 and 2.
		EditText password = ViewUtil.getEditText(mView.getActivity(), R.id.et_password);
		EditText confpassword = ViewUtil.getEditText(mView.getActivity(), R.id.et_conf_password);
		
		boolean match = password.getText().toString().equals(confpassword.getText().toString());
		
		if(!match){
			mView.showError("Sign up", "Password and confirm password did not match", null);
		}
		
		return match;
	}
	
	private void sendPersonalInfo() {
		ArrayList<EditText> getInfo = mView.getInfo();
		
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getInstance().getSignupUrl());
		wsInfo.addParam("username", getInfo.get(0).getText().toString());
		wsInfo.addParam("password", getInfo.get(1).getText().toString());
		wsInfo.addParam("lname", getInfo.get(3).getText().toString());
		wsInfo.addParam("fname", getInfo.get(4).getText().toString());
		wsInfo.addParam("mname", getInfo.get(5).getText().toString());
		wsInfo.addParam("address", getInfo.get(6).getText().toString());
		wsInfo.addParam("mobileno", getInfo.get(7).getText().toString());
		wsInfo.addParam("email", getInfo.get(8).getText().toString());
		// Index 2, the confirm-password field, is not sent; indexes 9 and 10 supply the pin and
		// the regcode.
		wsInfo.addParam("pin",getInfo.get(9).getText().toString());
		wsInfo.addParam("regcode", getInfo.get(10).getText().toString());
		

		mModel.sendPersonalInfo(mView.getContext(),
				"Sign up", 
				wsInfo, 
				this);
	}

	@Override
	public void onProgressUpdate(Integer... progress) { }

	@Override
	public void onTaskComplete(Response response, int requestId) {
		// Any non-success status shows the response message, whichever request it answers.
		if (response.getStatus() == Status.SUCCESS){
			if(requestId == REGCODE_REQUEST) {
				processRegcode(response);
			} else if(requestId == SIGNUP_REQUEST) {
				processSignUp(response);
			}
		} else {
			mView.showError("Sign up", response.getMessage(), null);
		}			
		
	}
	
	private void processRegcode(Response response) {
		try{			
			mModel.processRegcode(response);
		} catch (RuntimeException e){
			// A RuntimeException from the model lets the view offer to request a code again; a
			// JSON parse error only shows its message.
			mView.askCodeRequestRetry(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			mView.showError("", e.getMessage(), null);
		}
	}
	
	private void processSignUp(Response response) {
		try {
			mModel.processSignUp(response);
		} catch (JSONException e) {
			e.printStackTrace();
			mView.showError("Sign up", e.getMessage(), null);
		} catch (RuntimeException e) {
			mView.showError("Sign up", e.getMessage(), null);
		}
	}	
}
