/*
 * Fetches the signed-in user's cash-card transactions from a fixed service action and keeps them
 * as EgiveReportObject rows for listing and receipt download. sendRequest checks the user's
 * registration code and passes the request to the shared model. processResponse fills
 * cashcardReports from the reply. receiptDialog later reads a row by index to open its receipt
 * link, so it depends on a parsed reply. Errors end in a dialog that returns to ReportsActivity.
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
import com.zalsavan.rbcmobileapp.data.reports.EgiveReportObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashcardReportController {

    /**
     * Rows filled only by processResponse, which appends without clearing. receiptDialog reads
     * them by position.
     */
    public ArrayList<EgiveReportObject> cashcardReports = new ArrayList<>();
    ViewInterface mView;
    GprsGeneralModel mModel;
    /**
     * Holds the chosen receipt link so the YES listener can read it at click time.
     */
    String url;

    public CashcardReportController(ViewInterface view, GprsGeneralModel model) {
        this.mView = view;
        this.mModel = model;
    }

    public void sendRequest() {

        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

        try {

            User user = new UserModel().getCurrentUser(mView.getContext());

            // The action path is a literal here, so changing the endpoint means editing this line.
            wsInfo.addParam("actionId", "ups_report_service/cashcard_report");
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());

            // An empty regcode stops the request and asks for a new login. A null one throws in
            // equals and lands in the catch below.
            if (user.getRegCode().equals("")) {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 0);
            }
        } catch (Exception e) {
            // Any failure while reading the user or adding parameters shows this generic error,
            // and nothing is sent.
            mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
        }
    }

    /**
     * Rows are built only for a SUCCESS status whose JSON has S equal to 1. Otherwise the dialog
     * shows either a fixed message or the server's M text.
     */
    public void processResponse(Response response) {
        Log.e("RESPONSE:", ":" + response.getResponse());

        try {
            if (response.getStatus() == Status.SUCCESS) {

                Log.e("RESPONSE", response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1) {
                    JSONArray jsonArray = jo.getJSONArray("TDATA");

                    // Keys are lower-case names such as "trackno" and "receipient". Each must be
                    // present, or JSONException stops the loop and keeps the rows added so far.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        EgiveReportObject object = new EgiveReportObject();
                        object.TRACKNO = obj.getString("trackno");
                        object.REFNO = obj.getString("referenceno");
                        object.TRANSNO = obj.getString("transNo");
                        object.AMOUNT = obj.getString("amount");
                        object.CHARGE = obj.getString("charge");
                        object.SENDER = obj.getString("sender");
                        object.BENE = obj.getString("receipient");
                        object.DATE = obj.getString("date");
                        object.URL = obj.getString("URL");
                        object.REGCODE = obj.getString("regcode");
                        cashcardReports.add(object);
                    }
                } else {
                    showErrorDialog(jo.getString("M"));
                }
            } else {
                showErrorDialog("Sorry, something went wrong.");
            }
        } catch (JSONException e1) {
            // Reached for malformed JSON or any missing S, TDATA, M or row key.
            showErrorDialog("Transaction Failed. Internal Error occured[001]");
        }

    }

    /**
     * The single OK button sends the user back to the reports menu.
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

    /**
     * Finishing the current activity after starting ReportsActivity removes this screen from the
     * back stack.
     */
    protected void gotoMainMenu() {
        Intent intent = new Intent(mView.getContext(), ReportsActivity.class);
        mView.getActivity().startActivity(intent);
        mView.getActivity().finish();
    }

    /**
     * position must index an existing row in cashcardReports, otherwise get throws before the
     * dialog appears.
     */
    public void receiptDialog(final int position) {

        url = cashcardReports.get(position).URL;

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
                // This screen is not finished after the link opens, so it stays in the back stack.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mView.getContext().startActivity(i);
            }
        });
        dialog.show();

    }
}
