/*
 * Fetches the current or the old loading-transaction report for the logged-in user and turns its
 * JSON rows into LoadingCurrentOldObject entries. sendRequest chooses the stored action key by
 * type and sends the device id and the registration code through the shared model. processResponse
 * appends the parsed rows to currentOldList. Any failure shows a dialog whose OK button restarts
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
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingCurrentOldTransactionController {

    /**
     * Not cleared anywhere here, so repeated successful replies keep adding rows to this list.
     */
    public ArrayList<LoadingCurrentOldObject> currentOldList = new ArrayList<>();
    GprsGeneralModel mModel;
    ViewInterface mView;

    public LoadingCurrentOldTransactionController(ViewInterface viewInterface, GprsGeneralModel gprsGeneralModel) {
        mView = viewInterface;
        mModel = gprsGeneralModel;
    }

    /**
     * Only 13 selects the current-transactions key. Every other value, including 0 or a negative,
     * selects the old-transactions key.
     */
    public void sendRequest(int TYPE){
        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
        String url;
        if(TYPE == 13) {
            url = new Data().getValue("REPORT_CURRENT_TRANSACTIONS_URL");
        } else {
            url = new Data().getValue("REPORT_OLD_TRANSACTIONS_URL");
        }

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            wsInfo.addParam("actionId", url);
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());

            // The request is sent only when the registration code is non-empty; otherwise a
            // re-login message is shown and the built parameters are dropped.
            if(user.getRegCode().equals("")) {
                mView.showError("Northwind Money Center", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
            }
        }catch (Exception e){
            mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
        }
    }

    /**
     * The reply is logged once at debug level. A non-success status shows a generic dialog, and an
     * S other than 1 shows the server's M text.
     */
    public void processResponse(Response response){
        Log.d("RESPONSE", ":" + response.getResponse());
        try {
            if(response.getStatus() == Status.SUCCESS){
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1){

                    JSONArray jsonArray = jo.getJSONArray("TDATA");
                    // Each key is read with get, which throws on a missing key, and String.valueOf
                    // renders numbers as text, e.g. an AM of 50 becomes "50". One missing key
                    // stops the loop, keeps the earlier rows and shows the internal-error dialog.
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        LoadingCurrentOldObject ob = new LoadingCurrentOldObject();
                        ob.MOBILE = String.valueOf(obj.get("MN"));
                        ob.TYPE = String.valueOf(obj.get("TT"));
                        ob.REFNO = String.valueOf(obj.get("RN"));
                        ob.AMOUNT = String.valueOf(obj.get("AM"));
                        ob.RETAIL = String.valueOf(obj.get("RE"));
                        ob.DEBIT = String.valueOf(obj.get("DT"));
                        ob.PROFIT = String.valueOf(obj.get("PT"));
                        ob.CREDIT = String.valueOf(obj.get("CT"));
                        ob.BALANCE = String.valueOf(obj.get("BL"));
                        // The row date comes from the PC key.
                        ob.DATE = String.valueOf(obj.get("PC"));
                        ob.PLANCODE = String.valueOf(obj.get("PL"));
                        ob.REGCODE = String.valueOf(obj.get("RG"));

                        currentOldList.add(ob);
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
}
