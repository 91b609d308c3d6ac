/*
 * Builds a date-ranged report request for the logged-in user, hands it to the shared model, then
 * turns the JSON reply into a list of report rows. sendRequest stores the range and fills the
 * web-service parameters from the current user, the device and a stored action key. It sends the
 * request only when the user has a registration code. processResponse parses the reply into
 * generalReportObjects, or shows a dialog whose OK button restarts ReportsActivity and finishes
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
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.reports.GeneralReportObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralReportController {

    /**
     * Public list of parsed rows; within this class only processResponse writes to it.
     */
    public ArrayList<GeneralReportObject> generalReportObjects = new ArrayList<>();
    GprsGeneralModel mModel;
    ViewInterface mView;
    /**
     * Copies of the last range passed to sendRequest. They are set before any check, so they
     * change even when no request is sent.
     */
    String start = "";
    String end = "";

    public GeneralReportController(ViewInterface viewInterface, GprsGeneralModel gprsGeneralModel) {
        mView = viewInterface;
        mModel = gprsGeneralModel;
    }

    /**
     * The start and end strings go to the server unchanged as startdate and enddate; no format or
     * ordering check is made here.
     */
    public void sendRequest(String start, String end){
        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

        this.start = start;
        this.end = end;
        Log.d("START", "START:" + start + "   END : " + end);

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            // The action identifier is read from the stored Data values under GENERAL_REPORT_URL
            // rather than written inline.
            wsInfo.addParam("actionId", new Data().getValue("GENERAL_REPORT_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("startdate", start);
            wsInfo.addParam("enddate", end);
            wsInfo.addParam("regcode", user.getRegCode());


            // All parameters are added before this check, but the request is sent only when the
            // registration code is non-empty. An empty code shows a re-login message instead, and
            // the built parameters are dropped.
            if(user.getRegCode().equals("")) {
                mView.showError("Northwind Money Center", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
            }
        }catch (Exception e){
            mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
        }
    }

    public void processResponse(Response response){
        Log.d("RESPONSE", ":" + response.getStatus());
        try{
            // Three outcomes lead to a dialog: a non-success status, a reply whose S is not 1
            // (showing the server's M text), and any JSON parse or missing-key error.
            if(response.getStatus() == Status.SUCCESS){
                Log.e("RESPONSE", response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1){

                    JSONArray jsonArray = jo.getJSONArray("TDATA");
                    generalReportObjects.clear();
                    // The list is cleared first, so a second successful response replaces the
                    // first. Every key is required. One missing key throws,
                    // keeps the earlier rows of this response and shows the internal-error dialog.
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        GeneralReportObject object = new GeneralReportObject();
                        object.SEQUENCENO = obj.getString("SN");
                        object.TRANSNO = obj.getString("TN");
                        object.TRANSTYPE = obj.getString("TP");
                        object.AMOUNT = obj.getString("A");
                        object.REGCODE = obj.getString("R");
                        object.CHARGE = obj.getString("C");
                        object.BALANCEBEFORE = obj.getString("BB");
                        object.BALANCEAFTER = obj.getString("BA");
                        object.INCOME = obj.getString("IC");
                        object.DATE = obj.getString("D");

                        generalReportObjects.add(object);
                    }
                } else {
                    // M must exist too; if it is missing, getString throws and the internal-error
                    // dialog is shown instead.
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
     * Every error path here ends in navigation, because the dialog's only button calls
     * gotoMainMenu.
     */
    private void showErrorDialog(String message){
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
     * Starts ReportsActivity and then finishes the hosting activity, so the report screen is
     * removed from the back stack.
     */
    protected void gotoMainMenu(){
        Intent intent = new Intent(mView.getContext(), ReportsActivity.class);
        mView.getActivity().startActivity(intent);
        mView.getActivity().finish();
    }

}
