/*
 * Fetches a report for the logged-in user and stores each returned row as a LoadingSoldCardsObject
 * in soldCardList. sendRequest reads the action path from the Data table under
 * REPORT_SOLDCARDS_URL and hands the request to GprsGeneralModel. processResponse parses the JSON
 * reply passed to it. Its server and parser errors go to showErrorDialog, whose OK button calls
 * gotoMainMenu to open ReportsActivity and finish the current activity.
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
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.reports.LoadingSoldCardsObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingSoldcardsController {
	ViewInterface mView;
	GprsGeneralModel mModel;
	/**
	 * processResponse only appends to this list and nothing here clears it, so rows from repeated
	 * replies accumulate.
	 */
	public ArrayList<LoadingSoldCardsObject> soldCardList = new ArrayList<>();

	public LoadingSoldcardsController(ViewInterface view, GprsGeneralModel model) {
		mView = view;
		mModel = model;
	}

	public void processResponse(Response response) {
		Log.d("RESPONSE", ":"+response.getResponse());
		try {
			if (response.getStatus() == Status.SUCCESS) {
				// The raw body is logged twice, at debug level above and at error level here.
				Log.e("RESPONSE", response.getResponse());
				JSONObject jo = new JSONObject(response.getResponse());
				// Only an S of 1 reads TDATA; any other value shows the reply's M text. A missing
				// key throws JSONException and shows the [001] message.
				if (jo.getInt("S")==1){
					JSONArray jsonArray = jo.getJSONArray("TDATA");
					for(int i = 0;i < jsonArray.length();i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						LoadingSoldCardsObject object = new LoadingSoldCardsObject();
						// Each two-letter key is copied as text through String.valueOf. A row
						// missing any of them ends the loop, keeping the rows added before it.
						object.TRANSNO = String.valueOf(obj.get("TN"));
						object.PLANCODE = String.valueOf(obj.get("PL"));
						object.REGCODE = String.valueOf(obj.get("RG"));
						object.DATE = String.valueOf(obj.get("TD"));
						object.MOBILE = String.valueOf(obj.get("MN"));
						soldCardList.add(object);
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
		dialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping OK always leaves the screen, so the user returns to ReportsActivity
				// after any error.
				gotoMainMenu();
			}
		});
		dialog.show();
	}

	protected void gotoMainMenu() {
		Intent intent = new Intent(mView.getContext(),
				ReportsActivity.class);
		mView.getActivity().startActivity(intent);
		// Both calls need mView to still hold a live activity when OK is tapped.
		mView.getActivity().finish();
	}

	/**
	 * Sends the device id and registration code only, with no date range.
	 */
	public void sendRequest() {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			// The action path is read at run time from the Data table, so changing that stored
			// value changes which service is called.
			wsInfo.addParam("actionId", new Data().getValue("REPORT_SOLDCARDS_URL"));
			wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode",user.getRegCode());

			// An empty registration code shows a re-login message and sends nothing. Any
			// exception, including one from a null user or code, is caught and shown under the
			// "Ticketing" title.
			if (user.getRegCode().equals("")) mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			else mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
		} catch (Exception e) {
			mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
		}
	}
}
