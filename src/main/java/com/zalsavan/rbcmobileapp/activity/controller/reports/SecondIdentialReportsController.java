/*
 * Fetches a remittance payout report from a web service, turns the JSON reply into a list of
 * report rows, and offers to open a row's receipt URL in an outside viewer. sendRequest picks a
 * path suffix from the transaction type and adds it to a stored base action. It then passes the
 * request, with the device id and the current user's regcode, to the model. processResponse fills
 * the public list from the reply and shows an error dialog on failure; that dialog's OK returns to
 * ReportsActivity. receiptDialog reads rows by position, so it relies on processResponse having
 * filled the list first.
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
import com.zalsavan.rbcmobileapp.data.reports.SecondIdenticalReportsObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondIdentialReportsController {

	/**
	 * Only processResponse adds to this list and nothing here clears it, so each successful
	 * response adds its rows after any earlier ones.
	 */
	public ArrayList<SecondIdenticalReportsObject> secondIdenticalReports = new ArrayList<>();
	ViewInterface mView;
	GprsGeneralModel mModel;
	private int transactionType;


	public SecondIdentialReportsController(ViewInterface view, GprsGeneralModel model){
		mView = view;
		mModel = model;
	}

	/**
	 * Example: i = 7 sends the stored REMITTANCE_PAYOUT_REPORTS_URL value followed by
	 * "/newyork_bay_payout"; i = 5 matches no case, so the bare stored value is sent.
	 */
	public void sendRequest(int i){
		String concatUrl = "";
		transactionType = i;
		switch (transactionType){
			case 6:
				concatUrl="/abscbn_remit_payout";
				break;
			case 7:
				concatUrl="/newyork_bay_payout";
				break;
			case 8:
				concatUrl="/transfast_payout";
				break;
			default:
				break;
		}
		WebServiceInfo wsInfo =  new WebServiceInfo(AppInfo.getBaseUrl());
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());
			// Any exception from the user lookup, the stored value lookup or a null regcode is
			// caught below and shown as a generic error, and no request is made.
			wsInfo.addParam("actionId", new Data().getValue("REMITTANCE_PAYOUT_REPORTS_URL").concat(concatUrl));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			// for knowing if user is still logged in
			if(user.getRegCode().equals("")){
				mView.showError("Example Transfer Hub","Out of sync. Please login again.", null);
			}else {
				// Nothing is returned here; the reply is handled only when processResponse is
				// given the matching Response.
				mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
			}
		} catch (Exception e) {
			mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
		}
	}
	/**
	 * The reply needs S == 1 and a TDATA array, or the message in M is shown; a missing key or bad
	 * JSON raises JSONException and shows the internal error dialog instead.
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

					// An empty TDATA adds nothing and shows no dialog; if a later entry lacks a
					// key, the entries before it stay in the list.
					for (int k = 0; k < jsonArray.length(); k++) {
						JSONObject obj = jsonArray.getJSONObject(k);
						SecondIdenticalReportsObject object = new SecondIdenticalReportsObject();
						object.TRACKNO = obj.getString("trackingno");
						object.REFNO = obj.getString("refno");
						object.BENENAME = obj.getString("benefName");
						object.BENETELNO = obj.getString("benefTelno");
						object.AMOUNT = obj.getString("amount");
						object.DATETIME = obj.getString("postingDate");
						object.URL = obj.getString("URL");
						object.REGCODE=obj.getString("regcode");
						object.BALBEFORE = obj.getString("startBalance");
						object.BALAFTER = obj.getString("endBalance");
						secondIdenticalReports.add(object);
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
			Log.e("json:", ":"+e.getMessage());
		}
	}

	/**
	 * Dismissing with OK leaves this screen for ReportsActivity, so every error shown here ends
	 * the current activity.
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

	/**
	 * Finishing after starting ReportsActivity takes this activity off the back stack, so Back
	 * does not return to it.
	 */
	protected void gotoMainMenu() {
		Intent intent = new Intent(mView.getContext(),ReportsActivity.class);
		mView.getActivity().startActivity(intent);
		mView.getActivity().finish();
	}

	/**
	 * The YES listener reads this field when it is clicked, so it holds the URL of the row most
	 * recently passed to receiptDialog.
	 */
	String url;
	/**
	 * i must be a valid position in secondIdenticalReports, or get throws
	 * IndexOutOfBoundsException before any dialog appears. YES opens the URL with ACTION_VIEW and
	 * finishes this activity; NO only closes the dialog.
	 */
	public void receiptDialog(int i) {
		url = secondIdenticalReports.get(i).URL;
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
