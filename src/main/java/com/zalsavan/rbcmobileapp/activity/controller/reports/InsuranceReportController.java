/*
 * Fetches one of three insurance transaction reports chosen by mType, parses the reply into
 * EgiveReportObject rows, and offers to open a receipt for a chosen row. The type given to the
 * constructor picks both the actionId in sendRequest and the field mapping in processResponse, so
 * both methods rely on the same numbers 1, 2 and 3. Parsed rows build up in cashcardReports, which
 * receiptDialog indexes by position to build the receipt address. Error replies show a dialog
 * whose OK button returns to ReportsActivity.
 */
package com.zalsavan.rbcmobileapp.activity.controller.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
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

public class InsuranceReportController {

    ViewInterface mView;
    GprsGeneralModel mModel;
    /**
     * Rows are appended and never cleared here, so a second processResponse call adds to the rows
     * of the first.
     */
    public ArrayList<EgiveReportObject> cashcardReports = new ArrayList<EgiveReportObject>();
    /**
     * Selects the report: 1, 2 or 3. Any other value sends no actionId, and on success parses no
     * rows.
     */
    public int mType;
    /**
     * Set by receiptDialog and read later by its YES listener, which is why they are fields rather
     * than locals. A later receiptDialog call overwrites them.
     */
    String tn,url;

    public InsuranceReportController(ViewInterface viewInterface, GprsGeneralModel gprsGeneralModel, int type) {
        mView = viewInterface;
        mModel = gprsGeneralModel;
        mType = type;
    }

    /**
     * No dates are sent. The report is identified by the fixed actionId for mType plus the device
     * id and the registration code.
     */
    public void sendRequest(){
        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            if (mType == 1) {
                wsInfo.addParam("actionId", "ups_report_service/malayan_report");
            } else if (mType == 2){
                wsInfo.addParam("actionId", "ups_report_service/federal_report");
            }else if (mType == 3){
                wsInfo.addParam("actionId", "ups_fpg_ctpl/get_ctpl_transactions");
                // For type 3 an extra parameter is added. Its name is the user's skt value, and
                // its value is the MD5 of the registration code followed by skt; for example, code
                // R1 and skt K give md5 of "R1K".
                wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()));
            }
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());

            // The request goes out only when the registration code is non-empty. Otherwise the
            // parameters built above are discarded and a re-login message is shown.
            if(user.getRegCode().equals("")) {
                mView.showError("Northwind Money Center", "Out of sync. Please login again.", null);
            } else {
                // Passes 1 as the last argument, where the other report controllers pass 0.
                mModel.sendRequest(mView.getContext(), "Reports", wsInfo, 1);
            }
        }catch (Exception e){
            mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
        }
    }

    public void processResponse(Response response){
        Log.e("RESPONSE:", ":" + response.getResponse());
        try{
            if(response.getStatus() == Status.SUCCESS){
                Log.e("RESPONSE", response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());
                // When S equals 1, rows are read from TDATA; any other value shows the reply's M
                // text, and a missing M falls to the internal-error dialog.
                if (jo.getInt("S") == 1){

                    if (mType == 1) {
                        JSONArray jsonArray = jo.getJSONArray("TDATA");
                        // getString throws JSONException on a missing key. One incomplete row
                        // therefore stops the loop, leaves the earlier rows of this reply in the
                        // list, and shows the internal-error dialog.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            EgiveReportObject object = new EgiveReportObject();
                            object.TRACKNO = obj.getString("trackingno");
                            object.POLICY = obj.getString("policy");
                            object.ASSURED = obj.getString("assured");
                            object.BENEFICIARY = obj.getString("beneficiary");
                            object.OCCUPATION = obj.getString("occupation");
                            object.BIRTHDAY = obj.getString("dob");
                            object.COCNO = obj.getString("cocno");
                            object.AMOUNT = obj.getString("amount");
                            object.MARKUP = obj.getString("markup");
                            object.DATE = obj.getString("datetime");
                            object.URL = obj.getString("URL");
                            object.REGCODE = obj.getString("regcode");

                            cashcardReports.add(object);
                        }
                    } else if (mType == 2){
                        JSONArray jsonArray = jo.getJSONArray("TDATA");

                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject ob = jsonArray.getJSONObject(i);
                            EgiveReportObject object = new EgiveReportObject();
                            // The receipt URL is read from the top-level reply, not from the row,
                            // so every type-2 row gets the same URL.
                            object.URL = String.valueOf(jo.get("URL"));
                            // String.valueOf over get turns numeric values into text, e.g. an
                            // amount of 100 becomes "100". get still throws on a missing key, with
                            // the same partial-list result as type 1.
                            object.TRACKNO = String.valueOf(ob.get("trackingNo"));
                            object.POLICY = String.valueOf(ob.get("optionId"));
                            object.ASSURED = String.valueOf(ob.get("assured"));
                            object.BENEFICIARY = String.valueOf(ob.get("Beneficiary"));
                            object.OCCUPATION = String.valueOf(ob.get("customerOccupation"));
                            object.BIRTHDAY = String.valueOf(ob.get("customerDOB"));
                            object.COCNO = String.valueOf(ob.get("COCNumber"));
                            object.AMOUNT = String.valueOf(ob.get("amount"));
                            object.MARKUP = String.valueOf(ob.get("markup"));
                            object.REGCODE = String.valueOf(ob.get("regcode"));
                            object.DATE = String.valueOf(ob.get("RecDate"));

                            cashcardReports.add(object);
                        }

                    }else if (mType == 3){
                        JSONArray jsonArray = jo.getJSONArray("TDATA");
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject ob = jsonArray.getJSONObject(i);
                            EgiveReportObject object = new EgiveReportObject();

                            // Type 3 rows carry two links, ARURL and COCURL, plus AUTHNO,
                            // ENGINENO, CHASSISNO, CHARGE and STATUS, which types 1 and 2 do not
                            // fill.
                            object.ARURL = String.valueOf(ob.get("AR_URL"));
                            object.COCURL = String.valueOf(ob.get("COC_URL"));
                            object.TRACKNO = String.valueOf(ob.get("trackno"));
                            object.COCNO = String.valueOf(ob.get("coc_number"));
                            object.REGCODE = String.valueOf(ob.get("regcode"));
                            object.ASSURED = String.valueOf(ob.get("assured_name"));
                            object.AUTHNO = String.valueOf(ob.get("authno"));
                            object.ENGINENO = String.valueOf(ob.get("engine_number"));
                            object.CHASSISNO = String.valueOf(ob.get("chassis_number"));
                            object.CHARGE = String.valueOf(ob.get("charge"));
                            object.AMOUNT = String.valueOf(ob.get("amount"));
                            object.STATUS = String.valueOf(ob.get("status"));
                            object.DATE = String.valueOf(ob.get("transdate"));

                            cashcardReports.add(object);
                        }

                    }
                } else {
                    showErrorDialog(jo.getString("M"));
                }

            } else {
                showErrorDialog("Sorry, something went wrong.");
            }
        }catch (JSONException e){
            // Here the stack trace is printed before the internal-error dialog is shown.
            e.printStackTrace();
            showErrorDialog("Transaction Failed. Internal Error occured[001]");
        }
    }

    /**
     * Public here, so code outside this class can show the same dialog. Its only button leads to
     * gotoMainMenu.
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
     * Starts ReportsActivity and then finishes the hosting activity, so the report screen is
     * removed from the back stack.
     */
    protected void gotoMainMenu(){
        Intent intent = new Intent(mView.getContext(), ReportsActivity.class);
        mView.getActivity().startActivity(intent);
        mView.getActivity().finish();
    }

    /**
     * position must be a valid index in cashcardReports, or get throws IndexOutOfBoundsException
     * before any dialog appears.
     */
    public void receiptDialog(final int position) {

        url = cashcardReports.get(position).URL;
        tn = cashcardReports.get(position).TRACKNO;

        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("Download receipt?");
        dialog.setMessage("Please be reminded that you need a third party PDF viewer app in order to view your receipt.");
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NO only closes the dialog and leaves the current screen and list as they are.
                dialog.cancel();
            }
        });
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The address is the row's URL with its tracking number appended, e.g. URL "base/"
                // and TRACKNO "42" give "base/42". Opening it relies on an installed app that
                // handles ACTION_VIEW for that URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url+tn));
                mView.getContext().startActivity(i);
            }
        });dialog.show();
    }
}
