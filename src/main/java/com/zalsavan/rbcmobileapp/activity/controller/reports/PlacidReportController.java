/*
 * Fetches a payout report for the logged-in user, fills placidReportObjects with
 * PlacidReportObject rows, and asks the GeneralReportView to show them. sendRequest passes the
 * request to GprsGeneralModel, and processResponse parses the JSON reply passed to it. Every
 * failure is reported through mView.showError under the same title, with a bracketed code marking
 * where it arose.
 */
package com.zalsavan.rbcmobileapp.activity.controller.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.util.Log;

import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.GeneralReportView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.reports.PlacidReportObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacidReportController {
	GeneralReportView mView;
	GprsGeneralModel mModel;
	String url;
	/**
	 * Cleared at the start of each successful parse, so once showReport runs it holds only the
	 * latest reply's rows.
	 */
	public ArrayList<PlacidReportObject> placidReportObjects = new ArrayList<>();
	public PlacidReportController(GeneralReportView view, GprsGeneralModel model) {
		mView = view;
		mModel = model;
	}

	public void sendRequest() {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			wsInfo.addParam("actionId", "ups_report_service/ecash_remittance_report/placid_express_payout");
			// The device id is read through the activity here rather than through the context.
			wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getActivity()));
			wsInfo.addParam("regcode",user.getRegCode());

			// An empty registration code shows a re-login message and sends nothing. Unlike the
			// reports sent with 0, this request passes 1 as the last argument.
			if (user.getRegCode().equals("")) mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			else mModel.sendRequest(mView.getContext(), "PLACID EXPRESS", wsInfo, 1);
		} catch (Exception e) {
			// Exceptions here, such as one from a null user, show the [003] message.
			mView.showError("PLACID EXPRESS", "Transaction Failed. Internal Error occured[003]", null);
		}
	}

	public void processResponse(Response response) {
		Log.e("Response", response.getResponse());
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S")==1){
					JSONArray jsonArray = jo.getJSONArray("TDATA");
					// The clear comes after TDATA is read, so a reply without TDATA leaves the
					// earlier rows in place.
					placidReportObjects.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						PlacidReportObject ob = new PlacidReportObject();
						// getString throws on a missing key, which ends the loop with a partial
						// list and skips showReport.
						ob.TRACKNO = obj.getString("trackingno");
						ob.REGCODE = obj.getString("regcode");
						ob.SENDERNAME = obj.getString("senderName");
						ob.SENDERADD = obj.getString("senderAddress");
						ob.SENDERMOBILE = obj.getString("senderMobile");
						ob.BENENAME = obj.getString("receiverName");
						ob.BENEADDRESS = obj.getString("receiverAddress");
						ob.BENEMOBILE = obj.getString("receiverMobile");
						ob.AMOUNT = obj.getString("amount");
						ob.POSTDATE = obj.getString("postingdate");
						ob.URL = obj.getString("URL");
						placidReportObjects.add(ob);
					}
					// showReport runs only after every row is parsed, so the view reads the
					// complete list.
					mView.showReport();
				}
				else mView.showError("PLACID EXPRESS", jo.getString("M"), null);
			} else {
				// A non-success status shows the [005] message, and malformed JSON shows [001]
				// below.
				mView.showError("PLACID EXPRESS", "Transaction Failed. Internal Error occured[005]", null);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			mView.showError("PLACID EXPRESS", "Transaction Failed. Internal Error occured[001]", null);
		}
	}
}
