/*
 * Fetches one of three Cebuana-related transaction reports for the signed-in user and keeps the
 * rows for listing and receipt download. sendRequest picks the service action from a type code and
 * stores that code in transactionType. processResponse reads the same field to choose which JSON
 * key names to parse, so a reply must be handled with the type that produced it. receiptDialog
 * reads cebuanaReports by index. Errors end in a dialog that returns to ReportsActivity.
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
import com.zalsavan.rbcmobileapp.data.reports.CebuanaReportsObject;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CebuanaReportsController {

    /**
     * Rows appended by processResponse and never cleared here. receiptDialog reads them by
     * position.
     */
    public ArrayList<CebuanaReportsObject> cebuanaReports = new ArrayList<>();
    ViewInterface mView;
    GprsGeneralModel mModel;
    /**
     * Receipt link read by the YES listener. The local url in sendRequest shadows this field and
     * does not change it.
     */
    String url;
    /**
     * Set by sendRequest and read by processResponse. It decides both the endpoint and the key
     * names parsed.
     */
    private int transactionType;

    public CebuanaReportsController(ViewInterface view, GprsGeneralModel model) {
        this.mView = view;
        this.mModel = model;
    }

    /**
     * type 1 and 2 build the action from the value stored under AppInfo.CEBUANA_REPORT plus a
     * suffix. Type 3 uses a literal path. Any other type leaves the action empty.
     */
    public void sendRequest(int type) {

        String url = "";
        transactionType = type;

        switch (transactionType) {

            case 1:
                // For type 1 the action is the stored prefix followed directly by
                // "ecash_to_cebuana_send", with no separator added, so the stored value must
                // supply any slash.
                url = new Data().getValue(AppInfo.CEBUANA_REPORT).concat("ecash_to_cebuana_send");
                break;

            case 2:
                url = new Data().getValue(AppInfo.CEBUANA_REPORT).concat("ecash_to_cebuana_payout");
                break;

            case 3:
                // Type 3 uses the same cash-card action as CashcardReportController, and its rows
                // use that controller's lower-case keys.
                url = "ups_report_service/cashcard_report";
                break;
        }

        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            wsInfo.addParam("actionId", url);
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());

            // The request goes out only for a non-empty regcode. A null one throws in equals and
            // is caught below.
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
     * Only a SUCCESS status with S equal to 1 produces rows. Other statuses show a fixed message,
     * and other S values show the server's M text.
     */
    public void processResponse(Response response) {

        Log.e("RESPONSE:", ":" + response.getResponse());
        System.out.println("response:" + response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                Log.e("RESPONSE", response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    JSONArray jsonArray = jo.getJSONArray("TDATA");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);
                        CebuanaReportsObject object = new CebuanaReportsObject();

                        // Type 3 rows have no STATUS or DEBIT keys, so those fields stay unset.
                        if (transactionType == 3) {
                            object.REFNO = obj.getString("referenceno");
                            object.TRACKNO = obj.getString("trackno");
                            object.REGCODE = obj.getString("regcode");
                            object.SENDERNAME = obj.getString("sender");
                            object.BENENAME = obj.getString("receipient");
                            object.AMOUNT = obj.getString("amount");
                            object.CHARGE = obj.getString("charge");
                            object.DATETIME = obj.getString("date");
                            object.URL = obj.getString("URL");
                        } else {
                            object.REFNO = obj.getString("RF");
                            object.TRACKNO = obj.getString("TN");
                            object.STATUS = obj.getString("ST");
                            object.REGCODE = obj.getString("R");
                            object.SENDERNAME = obj.getString("SN");
                            object.BENENAME = obj.getString("BN");
                            object.AMOUNT = obj.getString("A");
                            object.CHARGE = obj.getString("C");
                            // Type 1 reads DEBIT from "DB" and type 2 from "CB". For any other
                            // type DEBIT is left unset.
                            if (transactionType == 1) {
                                object.DEBIT = obj.getString("DB");
                            } else if (transactionType == 2) {
                                object.DEBIT = obj.getString("CB");
                            }
                            object.DATETIME = obj.getString("D");
                            object.URL = obj.getString("URL");
                        }
                        cebuanaReports.add(object);
                    }
                } else {
                    showErrorDialog(jo.getString("M"));
                }
            } else {
                showErrorDialog("Sorry, something went wrong.");
            }
        } catch (JSONException e1) {
            // A missing key stops the loop, so rows added before the failing entry remain in the
            // list.
            e1.printStackTrace();
            showErrorDialog("Transaction Failed. Internal Error occured[001]");
        }

    }

    /**
     * The single OK button returns to the reports menu and finishes this screen.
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
     * position must be a valid index into cebuanaReports, or get throws before the dialog is
     * built.
     */
    public void receiptDialog(final int position) {

        url = cebuanaReports.get(position).URL;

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
