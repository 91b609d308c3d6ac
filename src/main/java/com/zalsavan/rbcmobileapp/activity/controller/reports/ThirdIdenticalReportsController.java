/*
 * Fetches a remittance report from a web service, turns the JSON reply into a list of rows with
 * sender and beneficiary details, and offers to open a row's receipt URL. sendRequest stores the
 * type and picks the action. Type 10 uses a fixed report path, and every other type uses the
 * stored REMITTANCE_PADALA_REPORTS_URL value. The current user's regcode decides whether the
 * request goes to the model. processResponse later reads the same stored type to decide whether to
 * read an extra payout regcode. receiptDialog reads rows by position from the list that
 * processResponse fills.
 */
package com.zalsavan.rbcmobileapp.activity.controller.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalsavan.rbcmobileapp.activity.ReportsActivity;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.reports.ThirdIdenticalReportsObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdIdenticalReportsController {

	/**
	 * Rows are only added here, never cleared, so repeated successful responses add to the earlier
	 * rows.
	 */
	public  ArrayList<ThirdIdenticalReportsObject> thirdIdenticalReports = new ArrayList<>();
	ViewInterface mView;
	GprsGeneralModel mModel;
	/**
	 * Shared between the two calls: sendRequest sets it and processResponse reads it, so the
	 * response must be handled with the type its request used.
	 */
	int type;


	public ThirdIdenticalReportsController(ViewInterface view, GprsGeneralModel model){
		mView = view;
		mModel = model;
	}

	public void sendRequest(int i){
		type = i;
		// Unlike the payout controller, type 10 bypasses the stored value entirely; any other
		// number, even an unused one, falls to the stored padala URL.
		String url;
		if(type==10){
			url = "ups_report_service/ecash_padala_payout_report";
		}else{
			url = new Data().getValue("REMITTANCE_PADALA_REPORTS_URL");
		}
		WebServiceInfo wsInfo =  new WebServiceInfo(AppInfo.getBaseUrl());
		try {
			// A failing user or stored value lookup, or a null regcode, is caught below and shown
			// as a generic error without sending.
			User user = new UserModel().getCurrentUser(mView.getContext());
			wsInfo.addParam("actionId", url);
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			//for knowing if user is still logged in
			if(user.getRegCode().equals("")){
				mView.showError("Example Transfer Hub","Out of sync. Please login again.", null);
			}else {
				// Nothing is returned; the reply is handled only when processResponse receives the
				// Response.
				mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
			}
		} catch (Exception e) {
			mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
		}
	}

	/**
	 * A failed status shows a generic message, S other than 1 shows the message in M, and a
	 * missing key or bad JSON raises JSONException and shows the internal error dialog.
	 */
	public void processResponse(Response response) {
		Log.e("RESPONSE:", ":" + response.getResponse());
		try{
			if(response.getStatus()== Status.SUCCESS) {
				Log.e("RESPONSE", response.getResponse());

				JSONObject jo = new JSONObject(response.getResponse());
				int status = jo.getInt("S");
				if(status==1) {
					JSONArray jsonArray = jo.getJSONArray("TDATA");

					// An empty TDATA adds nothing and shows no dialog; if entry 3 lacks a key,
					// entries 1 and 2 stay in the list.
					for (int k = 0; k < jsonArray.length(); k++) {
						JSONObject obj = jsonArray.getJSONObject(k);
						ThirdIdenticalReportsObject object = new ThirdIdenticalReportsObject();
						object.TRACKNO = obj.getString("trackingno");
						object.SENDERNAME = obj.getString("sender_name");
						object.SENDERCARDNO = obj.getString("sender_id");
						object.SENDERADD = obj.getString("sender_address");
						object.SENDEREMAIL = obj.getString("sender_email");
						object.SENDERMOBILE = obj.getString("sender_mobile");
						object.BENENAME = obj.getString("bene_name");
						object.BENECARDNO = obj.getString("bene_id");
						object.BENEADDRESS = obj.getString("bene_address");
						object.BENEEMAIL = obj.getString("bene_email");
						object.BENEMOBILE = obj.getString("bene_mobile");
						// AMOUNT and TOTAL below are both read from the "total" key, so they
						// always hold the same string.
						object.AMOUNT = obj.getString("total");
						object.DATE = obj.getString("datecreated");
						object.URL = obj.getString("URL");
						object.CHARGE=	obj.getString("charge");
						object.TOTAL=	obj.getString("total");
						object.REGCODE=	obj.getString("regcode");
						// Only type 10 needs payoutregcode; for other types the field is left
						// unset and a missing key there causes no error.
						if(type==10) object.PAYOUT_REGCODE=obj.getString("payoutregcode");
						thirdIdenticalReports.add(object);
					}
				}
				else{
					showErrorDialog(jo.getString("M"));
				}
			}
			else{
				showErrorDialog("Sorry, something went wrong.");
			}
		}catch(JSONException e){
			showErrorDialog("Transaction Failed. Internal Error occured[001]");
		}
	}

	/**
	 * OK goes to ReportsActivity and finishes this screen, so every error shown here ends the
	 * current activity.
	 */
	public void showErrorDialog(String message){
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Reports");
		dialog.setMessage(message);
		dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoMainMenu();
			}
		});
		dialog.show();
	}

	protected void gotoMainMenu() {
		Intent intent = new Intent(mView.getContext(),ReportsActivity.class);
		mView.getActivity().startActivity(intent);
		mView.getActivity().finish();
	}

	/**
	 * Read by the YES listener at click time, so it holds the URL of the row last passed to
	 * receiptDialog.
	 */
	String url;
	/**
	 * i must be a valid position in thirdIdenticalReports, or get throws before the dialog is
	 * built. YES opens the URL with ACTION_VIEW and finishes this activity; NO only dismisses the
	 * dialog.
	 */
	public void receiptDialog(int i) {
		url = thirdIdenticalReports.get(i).URL;
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Download receipt?");
		dialog.setMessage("Please be reminded that you need a third party PDF viewer app in order to view your receipt.");
		dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mView.getContext().startActivity(i);
				mView.getActivity().finish();
			}
		});
		dialog.show();
	}
}
