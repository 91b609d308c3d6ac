/*
 * Fetches the current or the old airtime-loading report for the logged-in user and turns the JSON
 * rows into LoadingCurrentOldAirtimeObject entries. sendRequest picks the stored action key from
 * the transaction type and sends the device id and the registration code. processResponse reads
 * the reply and appends the rows to airtimeList. Failures show a dialog whose OK button restarts
 * ReportsActivity and finishes the current activity.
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
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldAirtimeObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingCurrentOldAirtimeController {

    /**
     * Not cleared anywhere here, so each successful reply appends to the rows already held.
     */
    public ArrayList<LoadingCurrentOldAirtimeObject> airtimeList = new ArrayList<>();
    GprsGeneralModel mModel;
    ViewInterface mView;

    public LoadingCurrentOldAirtimeController(ViewInterface viewInterface, GprsGeneralModel gprsGeneralModel) {
        mView = viewInterface;
        mModel = gprsGeneralModel;
    }

    /**
     * The raw reply is logged twice, at debug and at error level, before parsing.
     */
    public void processResponse(Response response){
        Log.d("RESPONSE", ":" + response.getResponse());
        try{
            if(response.getStatus() == Status.SUCCESS){
                Log.e("RESPONSE", response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());
                // When S equals 1 the rows come from TDATA. Otherwise the server's M text is
                // shown, and a missing M falls to the internal-error dialog.
                if (jo.getInt("S") == 1){

                    JSONArray jsonArray = jo.getJSONArray("TDATA");
                    // Each key is read with get, which throws on a missing key, and String.valueOf
                    // renders the value as text, e.g. a numeric TN of 5 becomes "5". One missing
                    // key stops the loop, keeps the rows before it and shows the internal-error
                    // dialog.
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        LoadingCurrentOldAirtimeObject ob = new LoadingCurrentOldAirtimeObject();
                        ob.TRANSNO = String.valueOf(obj.get("TN"));
                        ob.PLANCODE = String.valueOf(obj.get("PL"));
                        ob.MOBILE = String.valueOf(obj.get("MN"));
                        ob.TYPE = String.valueOf(obj.get("TT"));
                        ob.TELCO = String.valueOf(obj.get("TL"));
                        ob.STATUS = String.valueOf(obj.get("ST"));
                        ob.POSTDATE = String.valueOf(obj.get("PO"));
                        ob.PROCESSDATE = String.valueOf(obj.get("PR"));
                        ob.REFNO = String.valueOf(obj.get("RN"));
                        ob.REGCODE = String.valueOf(obj.get("R"));

                        airtimeList.add(ob);
                    }
                } else {
                    showErrorDialog(jo.getString("M"));
                }
            } else {
                showErrorDialog("Sorry, something went wrong.");
            }
        }catch (JSONException e){
            showErrorDialog("Transaction Failed. Internal Error occured[001]");
        }
    }

    /**
     * OK is the only button, so every error ends by leaving this screen through gotoMainMenu.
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
        }); dialog.show();
    }

    /**
     * Starts ReportsActivity and then finishes the hosting activity, so this report screen is
     * removed from the back stack.
     */
    protected void gotoMainMenu(){
        Intent intent = new Intent(mView.getContext(), ReportsActivity.class);
        mView.getActivity().startActivity(intent);
        mView.getActivity().finish();
    }

    /**
     * Only 15 selects the current-airtime key. Every other value, including 0 or a negative,
     * selects the old-airtime key.
     */
    public void sendRequest(int transType){
        String url;
        if(transType == 15) {
            url = new Data().getValue("REPORT_CURRENT_AIRTIME_URL");
        } else {
            url = new Data().getValue("REPORT_OLD_AIRTIME_URL");
        }

        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            wsInfo.addParam("actionId", url);
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());

            // The request is sent only when the registration code is non-empty; otherwise a
            // re-login message is shown and nothing is sent.
            if(user.getRegCode().equals("")) {
                mView.showError("Northwind Money Center", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
            }
        }catch (Exception e){
            mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
        }
    }
}
