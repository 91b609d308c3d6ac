/*
 * Fetches a report of transfer rows for the logged-in user, fills moneygramObjects, and offers
 * each row's receipt link for opening. sendRequest takes the action path from the Data table under
 * MONEYGRAM_REPORT_URL and passes the request to GprsGeneralModel, and processResponse parses the
 * JSON reply passed to it. receiptDialog reads a row filled by processResponse, so it works only
 * after a successful parse. Parse and server errors go to showErrorDialog, which returns to
 * ReportsActivity.
 */
package com.zalsavan.rbcmobileapp.activity.controller.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import com.zalsavan.rbcmobileapp.activity.ReportsActivity;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.reports.MoneygramReportObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneygramReportController {
	ViewInterface mView;
	GprsGeneralModel mModel;
	/**
	 * processResponse appends to this list and never clears it. receiptDialog indexes into it by
	 * position.
	 */
	public ArrayList<MoneygramReportObject> moneygramObjects = new ArrayList<>();
	/**
	 * Holds the link chosen by the latest receiptDialog call and is read by its YES listener when
	 * tapped, so a later call overwrites it.
	 */
	private String url;

	public MoneygramReportController(ViewInterface view, GprsGeneralModel model) {
		mView = view;
		mModel = model;
	}

	public void sendRequest() {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			wsInfo.addParam("actionId", new Data().getValue("MONEYGRAM_REPORT_URL"));
			wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode",user.getRegCode());

			// An empty registration code shows a re-login message and sends nothing. Exceptions
			// are caught and shown under the "Ticketing" title.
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
				// Only an S of 1 reads TDATA; any other value shows the reply's M text. A missing
				// key throws JSONException and shows the [001] message.
				if (jo.getInt("S")==1){
					JSONArray jsonArray = jo.getJSONArray("TDATA");
					for(int i = 0;i < jsonArray.length();i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						MoneygramReportObject ob = new MoneygramReportObject();
						// getString throws when a key is absent, so one incomplete row ends the
						// loop and keeps only the rows before it.
						ob.REFNO = obj.getString("refno");
						ob.TRACKING = obj.getString("trackingno");
						ob.RECEIPTNO = obj.getString("receiptNo");
						ob.CURRENCY = obj.getString("currency");
						ob.AMOUNT = obj.getString("amount");
						ob.CHARGE = obj.getString("charge");
						ob.PAYOUTAMOUNT = obj.getString("payoutAmount");
						// The three name parts are joined with single spaces. For example "Ana",
						// "B" and "Cruz" give "Ana B Cruz", and an empty middle part gives "Ana
						// Cruz" with two spaces.
						ob.BENENAME = obj.getString("benefName").concat(" "+obj.getString("benefMname").concat(" "+obj.getString("benefLname")));
						ob.BENEADDRESS = obj.getString("benefAddress");
						ob.BENEMOBILE = obj.getString("mobile_no");
						ob.IDTYPE = obj.getString("valid_id");
						ob.IDNO = obj.getString("id_no");
						// The date and time values are joined with one space between them.
						ob.DATETIME = obj.getString("processDate").concat(" "+obj.getString("processTime"));
						ob.URL = obj.getString("URL");
						moneygramObjects.add(ob);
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

	/**
	 * position must be a valid index into moneygramObjects, or get throws
	 * IndexOutOfBoundsException before any dialog appears.
	 */
	public void receiptDialog(int position) {
		url = moneygramObjects.get(position).URL;
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Download receipt?");
		// Html.fromHtml renders the PDF-viewer reminder in red italics inside the dialog.
		dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));

		dialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// NO only closes the dialog and leaves the current screen in place.
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_VIEW hands the stored link to whatever app handles that URI. The current
				// activity is then finished.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mView.getContext().startActivity(i);
				mView.getActivity().finish();
			}
		});
		dialog.show();
	}
	
	private void showErrorDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Reports");
		dialog.setMessage(message);
		dialog.setNegativeButton("OK",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping OK always leaves through gotoMainMenu, so any error closes the report
				// screen.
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
}
