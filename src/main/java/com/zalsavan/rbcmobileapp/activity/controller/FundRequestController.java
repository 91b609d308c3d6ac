/*
 * Handles a fund-request form from validation to logging. validateCredentials checks the fields,
 * stores the receipt image path and sends the request through the model with a transaction log
 * attached. processResponse parses the reply. On success it starts a background upload of the
 * receipt under the returned tracking number and resets the form, and it then writes the log.
 * srcImg is the state shared between sending and response handling, so it must be set before the
 * reply is processed.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.DateUtil;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.os.AsyncTask;
import android.util.Log;

import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.FundRequestView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.FundRequestViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FundRequestController {

	FundRequestView mView;
	GprsGeneralModel mModel;

	/**
	 * Receipt image path. It is set only after validation passes and is read when the upload
	 * starts in processResponse.
	 */
	String srcImg = "";

	public FundRequestController(FundRequestView view, GprsGeneralModel model) {
		mModel = model;
		mView = view;
	}

	public void validateCredentials(String srcImg) {
		// srcImg is replaced only when validation succeeds, so a failed attempt keeps the previous
		// path.
		if (validCredentials()) {
			this.srcImg = srcImg;
			sendRequest();
		}
	}

	/**
	 * Any exception while building or sending is printed and shown as an error titled "Fund
	 * Request", and nothing is sent.
	 */
	private void sendRequest() {
		try {
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

			User user = new UserModel().getCurrentUser(mView.getContext());
			FundRequestViewHolder data = mView.getCredentials();

			String fundtype;
			// Fund type position 2 maps to "LW" and every other position maps to "ECASH".
			// Validation already rejects position 0, so position 1 gives "ECASH".
			if(data.FUNDTYPE.getSelectedItemPosition() == 2)
				fundtype = "LW";
			else
				fundtype = "ECASH";


			wsInfo.addParam("actionId", new Data().getValue("FUNDREQUEST"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("mobileno", data.MOBILE.getText().toString());
			wsInfo.addParam("fundtype", fundtype);
			wsInfo.addParam("deposittype", data.DEPOSITTYPE.getSelectedItem().toString());
			wsInfo.addParam("institution", data.BANKNAME.getText().toString());
			wsInfo.addParam("branchname", data.BRANCHNAME.getText().toString());
			wsInfo.addParam("amount", data.AMOUNT.getText().toString());
			wsInfo.addParam("refno", data.REFNO.getText().toString());
			wsInfo.addParam("datetime", data.DATETIME.getText().toString());
			wsInfo.addParam("transpass", data.PASSWORD.getText().toString());
			// The parameter's name is the user's skt value. Its value is md5(regCode + skt +
			// md5(password)), so the password is hashed once before being combined.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(data.PASSWORD.getText().toString())));

			// The log is built before sending and stored on the model, so logTransaction can later
			// fill in the outcome through getTransactionLog.
			TransactionLog log = new TransactionLog();
			log.setRegcode(user.getRegCode());
			log.setTransDatetime(DateUtil.getDate("MM-dd-yyyy hh:mm:ss a", System.currentTimeMillis()));
			log.setTransType("E-Loading");
			log.setTransDesc("Request fund with an amount of : " + data.AMOUNT.getText().toString());

			// An empty regcode stops the send with a re-login message, and then no log is stored
			// on the model.
			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			} else {
				mModel.setTransactionLog(log);
				mModel.sendRequest(mView.getContext(), "Fund Request", wsInfo, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("Fund Request", e.getMessage(), null);
		}
	}

	/**
	 * Else-if chain: only the first empty field or unselected spinner (position 0) is reported,
	 * under the title "Ticketing".
	 */
	private boolean validCredentials() {

		FundRequestViewHolder data = mView.getCredentials();

		String message = null;
		boolean result = true;

		if (ViewUtil.isEmpty(data.MOBILE)) {
			message = data.MOBILE.getHint() + "  should not be empty";
			result = false;
		} else if (data.FUNDTYPE.getSelectedItemPosition() == 0) {
			message = "Please choose fund type";
			result = false;
		} else if (data.DEPOSITTYPE.getSelectedItemPosition() == 0) {
			message = "Please choose deposit type ";
			result = false;
		} else if (ViewUtil.isEmpty(data.BANKNAME)) {
			message = data.BANKNAME.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(data.BRANCHNAME)) {
			message = data.BRANCHNAME.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(data.AMOUNT)) {
			message = data.AMOUNT.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(data.REFNO)) {
			message = data.REFNO.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(data.DATETIME)) {
			message = data.DATETIME.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(data.PASSWORD)) {
			message = data.PASSWORD.getHint() + "  should not be empty";
			result = false;
		}

		if (message != null) {
			mView.showError("Ticketing", message, null);
		}
		return result;
	}

	/**
	 * Only S == 1 counts as success. TN gives the tracking number and M the message. A server
	 * failure logs M. A transport failure logs the response's message. JSON and runtime exceptions
	 * are shown and logged with their message. transStatus stays 0 except on success.
	 */
	public void processResponse(Response response) {
		JSONObject jo;
		String message = "";
		String transId = "";
		int transStatus = 0;

		Log.e("RESPONSE :", response.getResponse());
		try {

			if (response.getStatus() == Status.SUCCESS) {
				jo = new JSONObject(response.getResponse());

				if (jo.getInt("S") == 1) {
					transId = jo.getString("TN");
					message = jo.getString("M");
					// The upload runs in the background, so the reset and success message do not
					// wait for it. An upload failure is shown later by onPostExecute.
					new UploadAsyncTask().execute(srcImg, transId);
					resetForm();

					transStatus = 1;
					mView.showError("", message + " TRACKING NO: " + transId, null);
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
		// Runs after the try on the success path and on every handled failure, so the log the
		// model holds gets its outcome.
		logTransaction(transStatus, transId, message);
	}

	private void resetForm() {
		FundRequestViewHolder data = mView.getCredentials();
		data.MOBILE.setText("");
		data.FUNDTYPE.setSelection(0);
		data.DEPOSITTYPE.setSelection(0);
		data.BANKNAME.setText("");
		data.BRANCHNAME.setText("");
		data.AMOUNT.setText("");
		data.REFNO.setText("");
		data.DATETIME.setText("");
		data.PASSWORD.setText("");
	}

	/*
	 * MAIN METHOD TO LOG TRANSACTION. IT REQUIRES TRANSACTION STATUS, TRANS ID
	 * AND A MESSAGE.
	 */
	public void logTransaction(int transStatus, String transId, String message) {
		// Uses the log stored on the model by sendRequest. It needs that to have happened first.
		TransactionLog log = mModel.getTransactionLog();
		log.setReason(message);
		log.setTransId(transId);
		log.setTransStatus(transStatus);

		new LogsModel().insertLog(log);
	}

	/*
	 * UPLOADS THE IMAGE AT params[0] TO CLOUDINARY UNDER THE TRACKING NO. IN params[1].
	 */
	private class UploadAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			File toUpload = new File(params[0]);
			String mFilename = params[1];

			Cloudinary cloudinary = new Cloudinary(
					ObjectUtils.asMap("cloud_name", "YOUR_CLOUD_NAME", "api_key", "YOUR_API_KEY", "api_secret", "YOUR_API_SECRET", "upload_prefix", AppInfo.getBaseUrl().replaceAll("/$", ""),
					// Android's own org.apache.http.conn.ssl classes keep http44's default (SSL) connection
					// manager from loading, so the client gets a plain http one.
					"properties", ObjectUtils.asMap("connectionManager", new BasicHttpClientConnectionManager(
							RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))));

			try {
				// public_id makes the stored image take the tracking number as its name.
				Map options = ObjectUtils.asMap("public_id", mFilename);
				cloudinary.uploader().upload(toUpload, options);
			} catch (IOException e) {
				e.printStackTrace();
				return "Receipt image upload failed for TRACKING NO: " + mFilename + ". " + e.getMessage();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !result.isEmpty()) {
				mView.showError("Fund Request", result, null);
			}
		}
    }
}
