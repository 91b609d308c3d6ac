/*
 * Fetches the signed-in user's bills-payment transactions from the web service and keeps them as
 * report rows that the screen can list and open receipts from. sendRequest builds the request and
 * hands it to the shared model. processResponse turns the reply into billsPaymentReports.
 * receiptDialog reads that list by index, so it needs a parsed response first. Every error
 * dialog's OK button returns to ReportsActivity.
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
import com.zalsavan.rbcmobileapp.data.reports.BillsPaymentReportObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillspaymentReportsController {

    /**
     * Rows parsed from the service reply. processResponse only appends to this list, so a second
     * reply adds to the rows already held. receiptDialog reads it by position.
     */
    public ArrayList<BillsPaymentReportObject> billsPaymentReports = new ArrayList<>();
    ViewInterface mView;
    GprsGeneralModel mModel;
    /**
     * Receipt link of the row last picked in receiptDialog. It is kept in a field so the YES
     * listener can read it when the button is clicked.
     */
    String url;

    public BillspaymentReportsController(ViewInterface view, GprsGeneralModel model) {
        this.mView = view;
        this.mModel = model;
    }

    /**
     * Builds the request with action, device and regcode parameters and passes it to the model
     * under the "Reports" tag with code 0.
     */
    public void sendRequest() {

        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            // The action path is the value stored under the BILLSPAYMENT_REPORTS_URL key, not a
            // literal.
            wsInfo.addParam("actionId", new Data().getValue("BILLSPAYMENT_REPORTS_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());

            // The regcode is added before this check, but the request is sent only when the code
            // is non-empty. An empty code asks the user to log in again instead. A null code makes
            // equals throw, and the catch below shows the generic error.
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
     * Only a SUCCESS status with S equal to 1 yields rows. Any other status shows a generic
     * dialog, and any other S value shows the server's M message.
     */
    public void processResponse(Response response) {
        Log.d("RESPONSE", ":" + response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                Log.e("RESPONSE", response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    JSONArray jsonArray = jo.getJSONArray("TDATA");
                    // Each TDATA entry must carry all eight keys, or getString throws
                    // JSONException. With three entries where the second lacks URL, the first row
                    // stays in the list and the error dialog appears.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        BillsPaymentReportObject object = new BillsPaymentReportObject();
                        object.REFNO = obj.getString("TN");
                        object.BILLER = obj.getString("BN");
                        object.ACCOUNTNO = obj.getString("ACNO");
                        object.NAME = obj.getString("ACNM");
                        object.AMOUNT = obj.getString("A");
                        object.DATETIME = obj.getString("D");
                        object.URL = obj.getString("URL");
                        object.REGCODE = obj.getString("R");
                        billsPaymentReports.add(object);
                    }
                } else {
                    showErrorDialog(jo.getString("M"));
                }
            } else {
                showErrorDialog("Sorry, something went wrong.");
            }
        } catch (JSONException e) {
            showErrorDialog("Transaction Failed. Internal Error occured[001]");
        }

    }

    /**
     * OK is the only button and always leads back to the reports menu, so an error leaves this
     * screen.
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
     * position must be a valid index into billsPaymentReports, or get throws
     * IndexOutOfBoundsException before any dialog is built.
     */
    public void receiptDialog(final int position) {

        url = billsPaymentReports.get(position).URL;

        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());

        dialog.setTitle("Download receipt?");
        // Html.fromHtml turns the font and italic tags into styled text for the message.
        dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));

        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The link opens in whatever app handles ACTION_VIEW for it, and this screen is
                // then finished.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mView.getContext().startActivity(i);
                mView.getActivity().finish();

            }
        });
        dialog.show();

    }

    protected void gotoMainMenu() {
        Intent intent = new Intent(mView.getContext(), ReportsActivity.class);
        mView.getActivity().startActivity(intent);
        mView.getActivity().finish();
    }
}
