/*
 * Searches for users by a key and turns the server's JSON reply into rows for a list screen.
 * search builds a web-service request with the device id, the current user's regcode and the key,
 * then hands it to the model. processResponse parses the reply into listdata, one map per record,
 * and makes SearchActivity's static list view visible. The form hooks inherited from
 * RemittanceFormController are empty here, so the search flow runs only through search and
 * processResponse.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.util.Log;
import android.view.View;

import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchController extends RemittanceFormController {

    protected RemittanceView mView;
    protected RemittanceModel mModel;
    public int REGSTAT;
    /**
     * Rows for the result list, where each map holds the keys loyaltycardno, fullname, address,
     * mobileno and email. It is emptied at the start of every processResponse call, so a failed or
     * empty reply leaves no old rows behind.
     */
    public ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();

    public SearchController(RemittanceView view, RemittanceModel model) {

        super(view, model);
        mView = view;
        mModel = model;
    }


    @Override
    protected boolean isValid() {
        return false;
    }

    @Override
    protected void sendRequest() {

    }


    @Override
    protected void confirmation() {
    }

    @Override
    protected void resetForm() {
    }



    /**
     * The action id comes from the Data table entry SEARCH_USER_URL. The regcode check runs after
     * the parameters are built, so an empty regcode shows the re-login message and sends nothing.
     * Any exception while building, such as one from a null current user, shows its message
     * instead.
     */
    public void search(String firstname){

        try {
            // Send Request
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", (new Data()).getValue("SEARCH_USER_URL"));
            wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
            User user = (new UserModel()).getCurrentUser(mView.getContext());
            wsInfo.addParam("search_key", firstname);
            wsInfo.addParam("regcode", user.getRegCode());

            if (user.getRegCode().equals("")) {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);

            }
        } catch (Exception e) {

            e.printStackTrace();
            mView.showError("Remittance", e.getMessage(), null);
        }

    }

    @Override
    public void processResponse(Response response) {

        System.out.print("Response: " + response.getResponse());
        listdata.clear();
        try {
            JSONObject jo = new JSONObject(response.getResponse());

            // Only an S value of 1 is read as a hit, and any other value shows NO RECORD FOUND. A
            // reply that lacks S throws JSONException and shows the transaction-failed message.
            if (jo.getInt("S") == 1) {

                String sender_program = "SM";
                if (sender_program==null) {
                    mView.showError("Remittance", "NO RECORD FOUND!", null);
                } else {
                    JSONArray ja = jo.getJSONArray("result");
                    // The array is wrapped in an object under the key Result and parsed again. ja2
                    // holds the same elements as ja, and only its length is used, for the count
                    // message.
                    String data = "{ Result :"+ja+" } ";

                    JSONObject newObj = new JSONObject(data);
                    JSONArray ja2 = newObj.getJSONArray("Result");
                    System.out.print(newObj);
                    SearchActivity.lv.setVisibility(View.VISIBLE);

                    // Each element must carry all five string fields. getString throws
                    // JSONException on a missing key, which stops the loop and keeps the rows
                    // already added in listdata. For a result of three records, listdata ends with
                    // three maps and the message reads 3 RECORD/S FOUND!.
                    for (int i = 0; i < ja.length(); i++) {
                        newObj = ja.getJSONObject(i);
                        String loyalty = newObj.getString("loyaltycardno");
                        String name = newObj.getString("fullname");
                        String address = newObj.getString("address");
                        String mobile = newObj.getString("mobileno");
                        String email = newObj.getString("email");

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("loyaltycardno", loyalty);
                        map.put("fullname", name);
                        map.put("address", address);
                        map.put("mobileno", mobile);
                        map.put("email", email);
                        listdata.add(map);

                        Log.d("Remittance", String.valueOf(map));
                    }
                    mView.showError("Remittance", String.valueOf(ja2.length()) + " RECORD/S FOUND!", null);
                }

            } else {
                mView.showError("Remittance", "NO RECORD FOUND!", null);
            }

        } catch (RuntimeException e) {
            mView.showError("", "Transaction failed: " + e.getMessage(), null);
        } catch (JSONException e) {
            mView.showError("", "Transaction failed: " + e.getMessage(), null);
        }
    }
    /**
     * Shows a fixed notice that the list was not refreshed. It is separate from the error paths of
     * processResponse.
     */
    public void showError() {

        mView.showError("Remittance", "LIST NOT UPDATED", null);
    }
}
