/*
 * Requests a report for the logged-in user's registration code and turns the returned rows into
 * LoadingPaythemObject entries kept in paythemList. sendRequest builds the web-service parameters
 * and hands them to GprsGeneralModel, and processResponse parses the JSON reply passed to it,
 * reading product and brand out of each row's remarks text. Every error path in processResponse
 * ends in showErrorDialog, whose OK button calls gotoMainMenu to open ReportsActivity and finish
 * the current activity.
 */
package com.zalsavan.rbcmobileapp.activity.controller.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zalsavan.rbcmobileapp.activity.ReportsActivity;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.reports.LoadingPaythemObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingPaythemController {
	ViewInterface mView;
	GprsGeneralModel mModel;
	/**
	 * Rows are only appended and never cleared in this class, so each successful processResponse
	 * call adds to what earlier calls left.
	 */
	public ArrayList<LoadingPaythemObject> paythemList = new ArrayList<>();


	public LoadingPaythemController(ViewInterface view, GprsGeneralModel model) {
		mView = view;
		mModel = model;
	}

	public void sendRequest(int TYPE) {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
		try { // paythem_genreport

			User user = new UserModel().getCurrentUser(mView.getContext());

			wsInfo.addParam("actionId", "ups_report_service/paythem_genreport");
			wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode",user.getRegCode());
			// The date range is sent as two empty strings, so neither a start nor an end date is
			// given.
			wsInfo.addParam("startdate","");
			wsInfo.addParam("enddate","");
			// An empty registration code stops the request and shows a re-login message. A null
			// user or code throws here and lands in the catch block instead.
			if (user.getRegCode().equals("")) mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			else mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
		} catch (Exception e) {
			mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
		}
	}

	public void processResponse(Response response) {
		Log.d("RESPONSE", ":"+response.getResponse());
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				// Only an S of 1 reads TDATA; any other value shows the reply's M text. A missing
				// S, TDATA or row key throws JSONException and shows the [001] message.
				if (jo.getInt("S")==1){
					// strips spaces, braces, carets and quotes from the remarks
					String reg = "[\\ \\{\\}\\^\"]";
					JSONArray jsonArray = jo.getJSONArray("TDATA");
					for(int i = 0;i < jsonArray.length();i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						String holder;
						LoadingPaythemObject ob = new LoadingPaythemObject();
						// String.valueOf turns each value, numbers included, into text. A missing
						// key throws instead of leaving the field empty.
						ob.MOBILE = String.valueOf(obj.get("mobile"));
						ob.TRANS = String.valueOf(obj.get("trackingNo"));
						ob.DATE = String.valueOf(obj.get("date"));
						ob.REGCODE = String.valueOf(obj.get("regcode"));
						holder = String.valueOf(obj.get("remarks")).replaceAll(reg,"");
						System.out.println(holder);
						// Example: remarks {"OEM_PRODUCT_Name":"Load 50","OEM_BRAND_Name":"X"}
						// become OEM_PRODUCT_Name:Load50,OEM_BRAND_Name:X after stripping. That
						// splits into two pairs, giving PRODUCT "Load50" and BRAND "X", so spaces
						// inside values are lost too.
						String[] onward_array = holder.split(",");
						for (int x = 0; x < onward_array.length; x++) {
							// The -1 limit keeps trailing empty parts, so "OEM_BRAND_Name:" yields
							// an empty BRAND. A value holding its own colon keeps only the text
							// before that colon.
							String[] keyval = onward_array[x].split(":", -1);
							// Pairs with any other key are ignored, and if a key repeats, the last
							// pair wins.
							if(keyval[0].equals("OEM_PRODUCT_Name")){
								ob.PRODUCT = keyval[1];
								System.out.println("PRODUCT: "+keyval[1]);
							}
							else if(keyval[0].equals("OEM_BRAND_Name")){
								ob.BRAND = keyval[1];
								System.out.println("Brand: "+keyval[1]);
							}
						}
						paythemList.add(ob);
					}
				}
				else showErrorDialog(jo.getString("M"));
			} else {
				showErrorDialog("Sorry, something went wrong.");
			}
		} catch (JSONException e) {
			showErrorDialog("Transaction Failed. Internal Error occured[001]");
		}
	}

	public void showErrorDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Reports");
		dialog.setMessage(message);
		// Whatever the error, tapping OK leaves the screen through gotoMainMenu.
		dialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoMainMenu();
			}
		});
		dialog.show();
	}

	protected void gotoMainMenu() {
		Intent intent = new Intent(mView.getContext(),
				ReportsActivity.class);
		mView.getActivity().startActivity(intent);
		// Both calls go through mView.getActivity(), so the view must still hold a live activity
		// when OK is tapped.
		mView.getActivity().finish();
	}
}
