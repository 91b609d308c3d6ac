/*
 * Registers a new sender, or a beneficiary tied to an existing sender, with a remittance web
 * service using the values typed into a form. Callers start at submit, which stores the request
 * type and sender id in fields, validates the form and shows a confirmation dialog; only that
 * dialog's OK button posts the request through the model. The model's reply arrives in
 * processResponse, which reads the registered person's details into fields and, when the user taps
 * OK, returns them to the calling activity as result extras before closing it. The request type
 * stored by submit decides both the endpoint and which response keys are read.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class CebuanaRegisterClientController extends RemittanceFormController {
    /**
     * Set by submit: 2 means beneficiary registration and any other value means sender
     * registration; sendRequest and processResponse both branch on it.
     */
    private int REQUEST_TYPE;
    /**
     * Control number, filled only by sender replies; a beneficiary reply leaves it at its starting
     * single space or at a value from an earlier sender reply on this instance, and it is still
     * sent as the CTRLNO extra.
     */
    private String ctrl_no = " ";
    /**
     * Sender the beneficiary is registered under; it is added to the request only when
     * REQUEST_TYPE is 2.
     */
    private String SENDER_ID;


    String fname;
    String mname;
    String lname;
    String bdate;
    String id;
    private String bday;
    protected JSONObject jo;
    /**
     * Date part of the returned birthday: everything before the first T.
     */
    private String bdate_trimmed;

    public CebuanaRegisterClientController(RemittanceView view, RemittanceModel model) {
        super(view, model);
    }

    /**
     * Both arguments must be stored before validation runs, because sendRequest reads them later
     * from the dialog callback.
     */
    public void submit(int requestType, String senderId) {
        REQUEST_TYPE = requestType;
        SENDER_ID = senderId;
        if (isValid()) {
            confirmation();
        }
    }

    /**
     * Checks first name, last name, mobile, birthday and password in that order and stops at the
     * first empty one, so at most one error is shown. The middle name is optional.
     */
    @Override
    protected boolean isValid() {
        boolean result = true;
        String message = null;
        RemittanceViewHolder holder = mView.getCredentials();

        if (ViewUtil.isEmpty(holder.firstname)) {
            message = holder.firstname.getHint() + "  should not be empty";
            result = false;
        } else if (ViewUtil.isEmpty(holder.lastname)) {
            message = holder.lastname.getHint() + "  should not be empty";
            result = false;
        } else if (ViewUtil.isEmpty(holder.mobile)) {
            message = holder.mobile.getHint() + "  should not be empty";
            result = false;
        } else if (ViewUtil.isEmpty(holder.bday)) {
            message = holder.bday.getHint() + "  should not be empty";
            result = false;
        } else if (ViewUtil.isEmpty(holder.password)) {
            message = holder.password.getHint() + "  should not be empty";
            result = false;
        }
        if (message != null) {
            mView.showError("Remittance", message, null);
        }
        return result;
    }

    /**
     * Builds the form post from the view fields and the logged-in user, then hands it to the
     * model, whose reply comes back through processResponse. Any exception while building the post
     * shows its message, and nothing is sent.
     */
    @Override
    protected void sendRequest() {
        try {
            RemittanceViewHolder holder = mView.getCredentials();
            User user = new UserModel().getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            String action_id;
            // Type 2 targets the beneficiary endpoint and adds the sender id; every other type
            // registers a sender.
            if (REQUEST_TYPE == 2) {
                action_id = "ups_cebuana_service/register_beneficiary";
                wsInfo.addParam("sender_id", SENDER_ID);
            } else {
                action_id = "ups_cebuana_service/register_sender";
            }
            // A blank middle name is sent as a single space rather than as an empty value.
            String middlename = " ";
            if(!ViewUtil.isEmpty(holder.middlename)){
                middlename = holder.middlename.getText().toString();
            }

            wsInfo.addParam("actionId", action_id);
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("mobile", holder.mobile.getText().toString());
            wsInfo.addParam("fname", holder.firstname.getText().toString());
            wsInfo.addParam("mname", middlename);
            wsInfo.addParam("lname", holder.lastname.getText().toString());
            wsInfo.addParam("birthdate", holder.bday.getText().toString());
            wsInfo.addParam("transpass", holder.password.getText().toString());

            // Adds a parameter whose name is the user's skt value and whose value is the MD5 of
            // the regcode, the skt and the MD5 of the typed password, joined in that order.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(holder.password.getText().toString())));

            // An empty registration code means the stored session cannot be used, so the user is
            // told to log in again and no request is sent.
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

    /**
     * Shows the full name built from the first, middle and last name fields and calls sendRequest
     * only if the user taps OK; CANCEL just closes the dialog.
     */
    @Override
    protected void confirmation() {
        RemittanceViewHolder holder = mView.getCredentials();
        String name = holder.firstname.getText().toString() +" "+ holder.middlename.getText().toString()
                +" "+ holder.lastname.getText().toString();
        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("REGISTRATION");
        dialog.setMessage("Are you sure you want to register " + name+ " ? ");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendRequest();
            }
        });
        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void resetForm() {

    }

    /**
     * Handles the model's reply. A SUCCESS status with S equal to 1 means the registration went
     * through; any other S shows the server's M text, and a non-success status shows the response
     * message.
     */
    @Override
    public void processResponse(Response response) {
        System.out.println("Response: " + response.getResponse());

        try {
            if (response.getStatus() == Status.SUCCESS) {
                jo = new JSONObject(response.getResponse());

                // S is required: if it is missing or not an integer, a JSONException is thrown and
                // handled by the catch below.
                int result = jo.getInt("S");
                if (result == 1) {
                    // Sender replies use C_ keys and include a control number; beneficiary replies
                    // use B_ keys.
                    if (REQUEST_TYPE == 1) {
                        ctrl_no = String.valueOf(jo.get("C_NO"));
                        id = String.valueOf(jo.get("C_ID"));
                        fname = String.valueOf(jo.get("C_FN"));
                        mname = String.valueOf(jo.get("C_MN"));
                        lname = String.valueOf(jo.get("C_LN"));
                        bday = String.valueOf(jo.get("C_BD"));
                        // Keeps the text before the first T, so 1990-05-12T00:00:00 gives
                        // 1990-05-12; if there is no T, the whole string is kept.
                        String [] bday_split = bday.split("T");
                        bdate_trimmed = bday_split[0];

                    } else {
                        id = String.valueOf(jo.get("B_ID"));
                        fname = String.valueOf(jo.get("B_FN"));
                        mname = String.valueOf(jo.get("B_MN"));
                        lname = String.valueOf(jo.get("B_LN"));
                        bday = String.valueOf(jo.get("B_BD"));
                        String [] bday_split = bday.split("T");
                        bdate_trimmed = bday_split[0];
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
                    dialog.setTitle("Cebuana CLient Registration");
                    dialog.setMessage(jo.getString("M"));
                    // Closing the success message returns the stored details with result code 2
                    // and finishes this screen. The fields must therefore be filled before the
                    // dialog is shown.
                    dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent();
                            intent.putExtra("VISIBLE", "TRUE");
                            intent.putExtra("CTRLNO", ctrl_no);
                            intent.putExtra("ID", id);
                            intent.putExtra("FNAME", fname);
                            intent.putExtra("MNAME", mname);
                            intent.putExtra("LNAME", lname);
                            intent.putExtra("BDAY", bday);
                            intent.putExtra("BDAY_TRIMMED", bdate_trimmed);
                            mView.getActivity().setResult(2, intent);
                            mView.getActivity().finish();


                        }
                    });
                    dialog.show();
                } else {
                    String message = jo.getString("M");
                    mView.showError("", "Transaction failed: " + message, null);
                }
            }
            else {
                mView.showError("", "Transaction failed: " + response.getMessage(), null);
                response.getMessage();
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction failed: " + e.getMessage(), null);
            e.getMessage();
        } catch (JSONException e) {
            mView.showError("", "Transaction failed: " + e.getMessage(), null);
            e.getMessage();
        }
    }
}
