/*
 * Registers a new remittance customer. register validates the form and sends it straight to the
 * server. isValid checks the required fields in order and stops at the first gap, and sendRequest
 * builds the request from the form and the current user. On success, processResponse puts the
 * reply's loyalty code and the typed name, address, email and mobile on a result Intent with code
 * 2, then finishes the activity.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Intent;

import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationController extends RemittanceFormController {

	/**
	 * Set to the same model and view that the base constructor receives, so this class and the
	 * base work on the same objects.
	 */
	protected RemittanceModel mModel;
	protected RemittanceView mView;
	public String FULLNAME;
	public String ADDRESS;
	public String LOYALTY;
	public String EMAIL;
	public String MOBILE;
	public int REGSTAT;

	public RegistrationController(RemittanceView view, RemittanceModel model) {
		super(view, model);
		mView = view;
		mModel = model;
	}

	/**
	 * Skips the base submit and confirmation path and sends as soon as the form is valid.
	 */
	public void register() {
		if (isValid()) {
			sendRequest();
		}
	}

	@Override
	public boolean isValid() {
		boolean result = true;
		String message = null;
		RemittanceViewHolder holder = mView.getCredentials();

		if (ViewUtil.isEmpty(holder.firstname)) {
			message = holder.firstname.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(holder.middlename)) {
			message = holder.middlename.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(holder.lastname)) {
			message = holder.lastname.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(holder.email)) {
			message = holder.email.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(holder.mobileno)) {
			message = holder.mobileno.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(holder.address)) {
			message = holder.address.getHint() + "  should not be empty";
			result = false;
		} else if (holder.country.getSelectedItem().toString().trim()
				.equalsIgnoreCase("--SELECT COUNTRY--")) {
			message = "PLEASE SELECT COUNTRY";
			result = false;
		}

		if (message != null) {
			mView.showError("Remittance", message, null);
		}

		return result;
	}
	
	@Override
	public void processResponse(Response response) {
		System.out.println("Response: " + response.getResponse());
		String message;
		Intent intent = null;
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());

				if (jo.getInt("S") == 1) {
					intent = new Intent();
					RemittanceViewHolder holder = mView.getCredentials();
					// The full name joins first, middle and last with single spaces, so "A", "B",
					// "C" gives "A B C"; it comes from the form, not from the reply.
					String fname = holder.firstname.getText().toString()
										+" "+holder.middlename.getText().toString()
										+" "+holder.lastname.getText().toString();
					String add=holder.address.getText().toString();
					String email=holder.email.getText().toString();
					String mobile=holder.mobileno.getText().toString();
					String loyalty=jo.getString("LC");
					intent.putExtra("VISIBLE", "TRUE");
					intent.putExtra("LOYALTY", loyalty);
					intent.putExtra("FULLNAME", fname);
					intent.putExtra("ADDRESS", add);
					intent.putExtra("EMAIL", email);
					intent.putExtra("MOBILE", mobile);
	                // The caller receives result code 2 with VISIBLE set to TRUE, and finish()
	                // closes the registration screen once the result is set.
	                mView.getActivity().setResult(2, intent);
	                mView.getActivity().finish();
				} else {
					message = jo.getString("M");
					mView.showError("", "Transaction failed: " + message, null);
				}
			} else {
				// A non-success status shows the response's own message, not a numbered error
				// code.
				mView.showError("",
						"Transaction failed: " + response.getMessage(), null);
				message = response.getMessage();
			}

		} catch (RuntimeException e) {
			mView.showError("", "Transaction failed: " + e.getMessage(), null);
			message = e.getMessage();
		} catch (JSONException e) {
			mView.showError("", "Transaction failed: " + e.getMessage(), null);
			message = e.getMessage();
		}
	}

	@Override
	protected void sendRequest() {
		try {

			RemittanceViewHolder holder = mView.getCredentials();
			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			// The action id comes from the stored Data value under REGISTER_USER_URL rather than
			// being fixed here.
			wsInfo.addParam("actionId", new Data().getValue("REGISTER_USER_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			String firstname = holder.firstname.getText().toString();
			String middlename = holder.middlename.getText().toString();
			String lastname = holder.lastname.getText().toString();
			String email = holder.email.getText().toString();
			String mobile = holder.mobileno.getText().toString(); 
			String address = holder.address.getText().toString();
			String gender = holder.gender.getText().toString();
			String country = holder.country.getSelectedItem().toString();
			String tpass=holder.password.getText().toString();
			String bday=holder.birthday.getText().toString();
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("transpass", tpass);
			wsInfo.addParam("firstname", firstname);
			wsInfo.addParam("middlename", middlename);
			wsInfo.addParam("lastname", lastname);
			wsInfo.addParam("mobileno", mobile);
			wsInfo.addParam("gender", gender);
			wsInfo.addParam("address", address);
			wsInfo.addParam("country", country);
			wsInfo.addParam("birthday", bday);
			wsInfo.addParam("email", email);
			// Uses the same signature scheme as the payout requests: the parameter is named by skt
			// and its value is md5(regcode + skt + md5(password)).
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()
					+ user.getSkt()+StringUtil.md5(tpass)));

			// An empty regcode stops the send and asks the user to log in again.
			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services",
						"Out of sync. Please login again.", null);
			} else {
				mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building or sending shows the exception's own message.
			mView.showError("Remittance", e.getMessage(), null);
		}
	}

	@Override
	protected void confirmation() {
	}

	@Override
	protected void resetForm() {
	}
}
