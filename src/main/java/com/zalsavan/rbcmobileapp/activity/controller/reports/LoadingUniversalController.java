/*
 * Fetches a report for the logged-in user and turns each returned row into a
 * LoadingUniversalObject in universalList. sendRequest takes the action path from the Data table
 * under REPORT_UNIVERSAL_URL, adds the device id and registration code, and passes the request to
 * GprsGeneralModel. processResponse parses the JSON reply passed to it. Its failures go to
 * showErrorDialog, whose OK button leads through gotoMainMenu back to ReportsActivity.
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
import com.zalsavan.rbcmobileapp.data.reports.LoadingUniversalObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingUniversalController {
	ViewInterface mView;
	GprsGeneralModel mModel;
	/**
	 * Created once in the constructor and afterwards only appended to, so repeated successful
	 * replies pile up rows.
	 */
	public ArrayList<LoadingUniversalObject> universalList;

	public LoadingUniversalController(ViewInterface view, GprsGeneralModel model) {
		mView = view;
		mModel = model;
		universalList = new ArrayList<>();
	}

	public void sendRequest() {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			// The action path comes from the Data table, not from code, so it changes with that
			// stored value.
			wsInfo.addParam("actionId", new Data().getValue("REPORT_UNIVERSAL_URL"));
			wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode",user.getRegCode());

			// An empty registration code shows a re-login message and sends nothing. Exceptions
			// such as a null user are caught and shown under the "Ticketing" title.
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
				Log.e("RESPONSE", response.getResponse());
				JSONObject jo = new JSONObject(response.getResponse());
				// Only an S of 1 reads TDATA; any other value shows the reply's M text. JSON
				// errors show the [001] message.
				if (jo.getInt("S")==1){
					JSONArray jsonArray = jo.getJSONArray("TDATA");
					for(int i = 0;i < jsonArray.length();i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						LoadingUniversalObject ob = new LoadingUniversalObject();
						// Ten keys are copied as text through String.valueOf, with DATE taken from
						// PS. A missing key in one row ends the loop, leaving the rows before it
						// in the list.
						ob.TRACKING = String.valueOf(obj.get("TR"));
						ob.MOBILE = String.valueOf(obj.get("MN"));
						ob.TYPE = String.valueOf(obj.get("TT"));
						ob.STATUS = String.valueOf(obj.get("ST"));
						ob.AMOUNT = String.valueOf(obj.get("AM"));
						ob.DEBIT = String.valueOf(obj.get("DT"));
						ob.PROFIT = String.valueOf(obj.get("PT"));
						ob.CREDIT = String.valueOf(obj.get("CT"));
						ob.BALANCE = String.valueOf(obj.get("BL"));
						ob.DATE = String.valueOf(obj.get("PS"));
						universalList.add(ob);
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
		// The OK button always calls gotoMainMenu, so every error closes the current screen.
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
		// Finishing right after the launch removes the current activity, and both steps need mView
		// to still hold one.
		mView.getActivity().finish();
	}
}
