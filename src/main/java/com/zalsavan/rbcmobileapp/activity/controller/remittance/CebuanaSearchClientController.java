/*
 * Looks up registered senders, or the beneficiaries of one sender, through a remittance web
 * service and turns the reply into a list of maps. Callers start at search, which stores the
 * search mode, the request type and the sender id, validates the form for that mode and posts the
 * request through the model. The reply comes back through processResponse, which rebuilds the
 * public listdata from the returned array. For beneficiary lookups, reply errors are shown with a
 * dismiss listener that closes the screen with result code 0.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CebuanaSearchClientController extends RemittanceFormController {
    /**
     * TYPE picks which form fields isValid requires (1 needs the names, 2 the client id, any other
     * value nothing); REQUEST_TYPE 1 searches senders and any other value searches beneficiaries.
     */
    private int TYPE, REQUEST_TYPE;
    private String SENDER_ID;

    /**
     * Passed to every error dialog about the reply; while it is null, dismissing only closes the
     * dialog. Once search sets it for request type 2, it stays set for later calls on this
     * instance.
     */
    DialogInterface.OnDismissListener listener = null;

    /**
     * Rebuilt on each reply, with one map per returned person holding the keys idnumber,
     * client_no, fname, lname, mname, birthdate, bday_trimmed and fullname.
     */
    public ArrayList<HashMap<String, String>> listdata = new ArrayList<>();
    /**
     * These fields are overwritten on each row of the beneficiary loop, so after a reply they hold
     * the last row's values.
     */
    private String fn = "";
    private String ln = "";
    private String mn = "";
    private String bd = "";
    private String[] bday;
    private String fullname = "";

    public CebuanaSearchClientController(RemittanceView view, RemittanceModel model) {
        super(view, model);
    }

    /**
     * The listener is created before validation so that errors from the reply close the screen;
     * validation errors pass no listener and leave the screen open.
     */
    public void search(int type, int requestType, String senderId) {
        TYPE = type;
        REQUEST_TYPE = requestType;
        SENDER_ID = senderId;
        if (REQUEST_TYPE == 2) {
            listener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    back();
                }
            };
        }
        if (isValid()) {
            sendRequest();
        }
    }

    /**
     * Mode 1 needs a first and a last name and reports only the first one missing; mode 2 needs
     * the client id; any other mode passes without checks.
     */
    @Override
    protected boolean isValid() {
        RemittanceViewHolder holder = mView.getCredentials();
        boolean result;
        String message = null;

        if (TYPE == 1) {
            if (ViewUtil.isEmpty(holder.firstname)) {
                message = holder.firstname.getHint() + "  should not be empty";
                result = false;
            } else if (ViewUtil.isEmpty(holder.lastname)) {
                message = holder.lastname.getHint() + "  should not be empty";
                result = false;
            } else {
                result = true;
            }
        } else if (TYPE == 2) {
            if (ViewUtil.isEmpty(holder.clientid)) {
                message = holder.clientid.getHint() + "  should not be empty";
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        if (message != null) {
            mView.showError("ECASH TO CASHCARD", message, null);
        }
        return result;
    }

    /**
     * Sender searches send the names and the client number, so the client number may be empty in
     * mode 1 and the names in mode 2. Beneficiary searches send only the sender id along with the
     * device id and registration code.
     */
    @Override
    protected void sendRequest() {
        // access the UI elements here
        try {
            User user = new UserModel().getCurrentUser(mView.getContext());
            RemittanceViewHolder holder = mView.getCredentials();

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            if (REQUEST_TYPE == 1) {
                wsInfo.addParam("actionId", "ups_cebuana_service/search_sender");
                wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
                wsInfo.addParam("fname", holder.firstname.getText().toString());
                wsInfo.addParam("lname", holder.lastname.getText().toString());
                wsInfo.addParam("client_no", holder.clientid.getText().toString());
                wsInfo.addParam("regcode", user.getRegCode());
            } else {
                wsInfo.addParam("actionId", "ups_cebuana_service/search_beneficiary");
                wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
                wsInfo.addParam("regcode", user.getRegCode());
                wsInfo.addParam("sender_id", SENDER_ID);
            }

            // An empty registration code stops the request and asks the user to log in again.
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
    protected void confirmation() {

    }

    // A RESPONSE WILL BE RECEIVED HERE COMING FROM THE WEB SERVICE
    @Override
    public void processResponse(Response response) {
        System.out.print("Response: " + response.getResponse());
        // The list is cleared before parsing, so a failed or empty reply leaves it empty rather
        // than showing the previous results.
        this.listdata.clear();

        try {
            // The response text is parsed without checking its status; text that is not JSON
            // throws an exception and shows a failure message.
            JSONObject jo = new JSONObject(response.getResponse());
            int result = jo.getInt("S");
            // S equal to 1 means results are present; otherwise the server's M text is shown with
            // the listener.
            if (result == 1) {
                if (REQUEST_TYPE == 1) {
                    // Each C_DATA entry must have C_ID, C_FN, C_LN, C_MN, C_BD and C_NO. A missing
                    // key throws a JSONException and stops the loop, but the rows already added
                    // stay in the list.
                    JSONArray ja = jo.getJSONArray("C_DATA");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject newObj = ja.getJSONObject(i);
                        String id = newObj.getString("C_ID");
                        String fn = newObj.getString("C_FN");
                        String ln = newObj.getString("C_LN");
                        String mn = newObj.getString("C_MN");
                        String bd = newObj.getString("C_BD");
                        // Joins first, middle and last name with single spaces, for example Ana
                        // Cruz Reyes.
                        String fullname = fn + " " + mn + " " + ln;
                        // The text before the first T becomes bday_trimmed, so 1985-01-02T00:00:00
                        // gives 1985-01-02.
                        String[] bday = bd.split("T");
                        String cno;
                        if (REQUEST_TYPE == 1) {
                            cno = newObj.getString("C_NO");
                        } else {
                            cno = " ";
                        }
                        System.err.println("BDAY: " + bday[0]);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("idnumber", id);
                        map.put("client_no", cno);
                        map.put("fname", fn);
                        map.put("lname", ln);
                        map.put("mname", mn);
                        map.put("birthdate", bd);
                        map.put("bday_trimmed", bday[0]);
                        map.put("fullname", fullname);

                        listdata.add(map);
                        Log.d("Remittance", String.valueOf(map));
                    }


                } else {
                    // Beneficiary rows use B_ keys and have no client number, so client_no is
                    // stored as an empty string.
                    JSONArray ja = jo.getJSONArray("B_DATA");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject newObj = ja.getJSONObject(i);
                        String cno = "";

                        String id = newObj.getString("B_ID");
                        fn = newObj.getString("B_FN");
                        ln = newObj.getString("B_LN");
                        mn = newObj.getString("B_MN");
                        bd = newObj.getString("B_BD");
                        fullname = fn + " " + mn + " " + ln;
                        bday = bd.split("T");

                        HashMap<String, String> map = new HashMap<String, String>();
                        System.err.println("BDAY: " + bday[0]);
                        map.put("idnumber", id);
                        map.put("client_no", cno);
                        map.put("fname", fn);
                        map.put("lname", ln);
                        map.put("mname", mn);
                        map.put("birthdate", bd);
                        map.put("bday_trimmed", bday[0]);
                        map.put("fullname", fullname);
                        listdata.add(map);
                        Log.d("Remittance", String.valueOf(map));
                    }
                }
            } else {
                mView.showError("Remittance", jo.getString("M"), listener);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction failed: " + e.getMessage(), listener);
        } catch (JSONException e) {
            mView.showError("", "Transaction failed: " + e.getMessage(), listener);
        }

    }

    @Override
    protected void resetForm() {

    }

    /**
     * Ends the activity with result code 0, the platform's cancelled result, and an empty intent.
     */
    private void back() {
        Intent intent = new Intent();
        mView.getActivity();
        mView.getActivity().setResult(0, intent);
        mView.getActivity().finish();
    }
}
