/*
 * Sends a ticketing report request to the web service through the model, using an action stored
 * under TICKETING_REPORTS_URL, the device id and the current user's regcode. An empty regcode
 * shows a re-login error instead of sending. The reply handler only logs the raw response.
 */
package com.zalsavan.rbcmobileapp.activity.controller.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.util.Log;

import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

public class TicketingReportsController {

	ViewInterface mView;
	GprsGeneralModel mModel;

	public TicketingReportsController(ViewInterface view, GprsGeneralModel model){
		mView = view;
		mModel = model;
	}

	/**
	 * Only logs the raw text; no rows are parsed and no dialog is shown, whatever the status.
	 */
	public void processResponse(Response response) {
		Log.e("response", ":" + response.getResponse());

	}

	public void sendRequest() {
		WebServiceInfo wsInfo =  new WebServiceInfo(AppInfo.getBaseUrl());
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());
			wsInfo.addParam("actionId", new Data().getValue("TICKETING_REPORTS_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			//for knowing if user is still logged in
			if(user.getRegCode().equals("")){
				mView.showError("Example Transfer Hub","Out of sync. Please login again.", null);
			}else {
				mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
			}
		} catch (Exception e) {
			mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
		}
	}
}
