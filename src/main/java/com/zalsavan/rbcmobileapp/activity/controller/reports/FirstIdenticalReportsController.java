/*
 * Fetches one of several remittance reports for the signed-in user and keeps the rows for listing
 * and receipt download. sendRequest appends a type-specific suffix to the value stored under
 * REMITTANCE_SEND_REPORTS_URL and passes the request to the shared model. processResponse maps
 * every reply with the same key names whatever the type, filling firstIDenticalReports.
 * receiptDialog reads that list by index. Errors end in a dialog that returns to ReportsActivity.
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
import com.zalsavan.rbcmobileapp.data.reports.FirstIdenticalReportsObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstIdenticalReportsController {

    /**
     * Rows appended by processResponse, which never clears them. receiptDialog reads them by
     * position.
     */
    public ArrayList<FirstIdenticalReportsObject> firstIDenticalReports = new ArrayList<>();
    ViewInterface mView;
    GprsGeneralModel mModel;
    String url;
    /**
     * Records the type passed to sendRequest. Only the switch there reads it.
     */
    private int transactionType;

    public FirstIdenticalReportsController(ViewInterface view, GprsGeneralModel model) {
        this.mView = view;
        this.mModel = model;
    }

    /**
     * Types 2 to 5 each pick a path suffix. Any other type, such as 1, leaves the suffix empty, so
     * the action is the stored value alone.
     */
    public void sendRequest(int type) {

        String concatUrl = "";
        transactionType = type;

        // For example, type 3 yields the stored value followed by "/ecash_credit_bank". The suffix
        // carries its own leading slash.
        switch (transactionType) {
            case 2:
                concatUrl = "/ecash_to_smartmoney";
                break;

            case 3:
                concatUrl = "/ecash_credit_bank";
                break;

            case 4:
                concatUrl = "/ecash_to_smartmoney_payout";
                break;

            case 5:
                concatUrl = "/i_remit_payout";
                break;
        }

        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            wsInfo.addParam("actionId", new Data().getValue("REMITTANCE_SEND_REPORTS_URL").concat(concatUrl));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());

            // An empty regcode stops the request and asks for a new login. A null one throws in
            // equals and is caught below.
            if (user.getRegCode().equals("")) {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
            }
        } catch (Exception e) {
            mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
        }
    }

    /**
     * Rows are built only for a SUCCESS status with S equal to 1. Other statuses show a fixed
     * message, and other S values show the server's M text.
     */
    public void processResponse(Response response) {
        Log.e("RESPONSE:", ":" + response.getResponse());

        try {
            if (response.getStatus() == Status.SUCCESS) {
                Log.e("RESPONSE", response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1) {
                    JSONArray jsonArray = jo.getJSONArray("TDATA");
                    // Every entry must have all ten keys, or JSONException ends the loop and
                    // leaves the earlier rows in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        FirstIdenticalReportsObject object = new FirstIdenticalReportsObject();
                        object.TRACKNO = obj.getString("trackingno");
                        object.REFNO = obj.getString("referenceno");
                        object.ACCTNAME = obj.getString("accountname");
                        object.TYPE = obj.getString("transtype");
                        object.AMOUNT = obj.getString("amount");
                        object.CHARGE = obj.getString("charge");
                        object.TOTAL = obj.getString("totalamount");
                        object.DATETIME = obj.getString("postingdate");
                        object.URL = obj.getString("URL");
                        object.REGCODE = obj.getString("regcode");
                        firstIDenticalReports.add(object);
                    }
                } else {
                    showErrorDialog(jo.getString("M"));
                }
            } else {
                showErrorDialog("Sorry, something went wrong.");
            }
        } catch (JSONException e1) {
            // Covers malformed JSON and missing S, TDATA, M or row keys.
            showErrorDialog("Transaction Failed. Internal Error occured[001]");
        }

    }

    /**
     * OK is the only button and always leads back to the reports menu.
     */
    public void showErrorDialog(String message) {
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

    protected void gotoMainMenu() {
        Intent intent = new Intent(mView.getContext(), ReportsActivity.class);
        mView.getActivity().startActivity(intent);
        mView.getActivity().finish();
    }

    /**
     * position must index an existing row in firstIDenticalReports, otherwise get throws before
     * the dialog appears.
     */
    public void receiptDialog(final int position) {

        url = firstIDenticalReports.get(position).URL;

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
                // Opens the receipt link through ACTION_VIEW and then finishes this screen.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mView.getContext().startActivity(i);
                mView.getActivity().finish();
            }
        });
        dialog.show();
    }
}
