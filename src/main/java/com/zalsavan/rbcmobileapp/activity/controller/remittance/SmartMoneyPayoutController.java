/*
 * Drives a two-step payout. firstSubmit keeps the reference, password and account EditTexts,
 * checks the first two, and posts a lookup through the model's sendRateRequest.
 * processFirstResponse reads an amount and a charge from the JSON reply, hides the activity's
 * static SEARCH view and shows INPUTS filled with those values. The second step checks the ID and
 * password fields from the view's credential holder, asks for confirmation in a dialog, and posts
 * the payout through the model's sendRequest. resetForm clears those inputs and swaps the views
 * back. sendRequest reads the reference from the field captured by firstSubmit, so firstSubmit
 * must run first.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.SmartMoneyPayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartMoneyPayoutController extends RemittanceFormController{
    protected RemittanceView mView;
    protected RemittanceModel mModel;

    /**
     * These fields are assigned only by firstSubmit and are null before that, so any method that
     * reads them depends on firstSubmit having run.
     */
    EditText refno,tpass,smartmoneyno;

    public SmartMoneyPayoutController(RemittanceView view, RemittanceModel model) {
        super(view, model);
        mView = view;
        mModel = model;
    }

    /**
     * The fields are stored before validating because firstValidation and sendFirstRequest read
     * them from instance state, not from parameters.
     */
    public void firstSubmit(EditText refno,EditText tpass,EditText smartmoney_no){
        this.refno = refno;
        this.tpass = tpass;
        this.smartmoneyno = smartmoney_no;
        if(firstValidation()){
            sendFirstRequest();
        }
    }

    /**
     * Checks the reference and then the password. The else-if chain reports only the first empty
     * field, so if both are empty the message names the reference field's hint.
     */
    protected boolean firstValidation(){
        boolean result = true;
        String message = null;

        if(ViewUtil.isEmpty(refno)){
            message = refno.getHint() + "  should not be empty";
            result = false;
        }
        else if(ViewUtil.isEmpty(tpass)){
            message = tpass.getHint() + "  should not be empty";
            result = false;
        }

        if(message != null)
            mView.showError("Remittance",message,null);
        return result;
    }

    public void sendFirstRequest(){
        try {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            // The action id is looked up from stored Data under a key rather than fixed here.
            wsInfo.addParam("actionId", new Data().getValue("SMARTMONEY_PAYOUT_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            String refNo = refno.getText().toString();
            String password = tpass.getText().toString();

            wsInfo.addParam("reference_no",refNo);
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("transpass", password);
            // The digest's parameter name is the user's skt value itself, and its value is
            // md5(regcode + skt + md5(password)). For example, regcode R1, skt K and password p
            // give md5("R1K" + md5("p")).
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(password)));

            // An empty regcode blocks the request and shows the log-in-again message. A null
            // regcode or null user makes this line throw, and the catch then reports it.
            if (user.getRegCode().equals(""))
                mView.showError("Example Transfer Network", "Out of sync. Please login again.", null);
            else
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);

        } catch (Exception e) {
            // Any failure ends in an error dialog with the exception's message instead of
            // propagating to the caller.
            e.printStackTrace();
            mView.showError("Remittance", e.getMessage(), null);
        }
    }

    @Override
    protected boolean isValid() {
        // Validates the payout step from the credential holder in the order ID number, ID type,
        // password. Only the first empty field is reported, and the amount is not checked here.
        RemittanceViewHolder holder = mView.getCredentials();
        boolean result = true;
        String message = null;

        if(ViewUtil.isEmpty(holder.idno)){
            message = holder.idno.getHint() + "  should not be empty";
            result = false;
        }
        else if(ViewUtil.isEmpty(holder.idtype)){
            message = holder.idtype.getHint() + "  should not be empty";
            result = false;
        }
        else if(ViewUtil.isEmpty(holder.password)){
            message = holder.password.getHint() + "  should not be empty";
            result = false;
        }

        if(message != null)
            mView.showError("Remittance",message,null);
        return result;
    }

    @Override
    protected void sendRequest() {
        try {
            RemittanceViewHolder holder = mView.getCredentials();
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

            // The payout uses a second stored action key, separate from the one the lookup uses.
            wsInfo.addParam("actionId", new Data().getValue("SMARTMONEY_PAYOUT2"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            String tpass = holder.password.getText().toString();
            String idtype = holder.idtype.getText().toString();
            String idno = holder.idno.getText().toString();
            // The reference comes from the EditText captured in firstSubmit, not from the holder.
            // Before firstSubmit it is null, so this line throws into the catch.
            String refNo = refno.getText().toString();
            String amount = holder.amount.getText().toString();

            Log.d("REF NO",String.valueOf(refNo));

            wsInfo.addParam("idnumber",idno);
            wsInfo.addParam("idtype",idtype);
            wsInfo.addParam("reference_no",refNo);
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("transpass", tpass);
            // Same digest scheme as the lookup, but built from the holder's password rather than
            // the first-step field.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));

            if (user.getRegCode().equals(""))
                mView.showError("Example Transfer Network", "Out of sync. Please login again.", null);
            else
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);

        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", e.getMessage(), null);
        }
    }

    @Override
    protected void confirmation() {
        RemittanceViewHolder holder = mView.getCredentials();

        String amount = holder.amount.getText().toString();
        // The dialog quotes the amount after a P, so an amount of 500 shows "Payout P500 ? ". Only
        // OK calls sendRequest; CANCEL just dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("SmartMoney Payout");
        dialog.setMessage("Payout P" + amount + " ? ");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendRequest();
            }
        });
        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void resetForm() {
        // Clears amount, charge, ID and password in the holder, then shows SEARCH and hides
        // INPUTS. The first-step EditTexts held by this controller are left as they are.
        RemittanceViewHolder holder = mView.getCredentials();
        holder.amount.setText("");
        holder.charge.setText("");
        holder.idno.setText("");
        holder.idtype.setText("");
        holder.password.setText("");
        SmartMoneyPayoutActivity.SEARCH.setVisibility(View.VISIBLE);
        SmartMoneyPayoutActivity.INPUTS.setVisibility(View.GONE);
    }

    /**
     * Acts only on a SUCCESS Response whose body is JSON with S equal to 1. In that case the
     * values under A and C go into the amount and charge fields; any other S shows the text under
     * M as the failure reason.
     */
    public void processFirstResponse(Response response) {
        System.out.println("Response: "+response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    String amount = jo.getString("A");
                    String charge = jo.getString("C");

                    SmartMoneyPayoutActivity.SEARCH.setVisibility(View.GONE);
                    SmartMoneyPayoutActivity.INPUTS.setVisibility(View.VISIBLE);

                    // Both fields are found inside INPUTS by id. If an id is missing, findViewById
                    // gives null, setText throws, and the RuntimeException branch handles it.
                    EditText et_amount = (EditText) SmartMoneyPayoutActivity.INPUTS.findViewById(R.id.amount);
                    EditText et_charge = (EditText) SmartMoneyPayoutActivity.INPUTS.findViewById(R.id.charge);

                    et_amount.setText(amount);
                    et_charge.setText(charge);
                } else {
                    String message = jo.getString("M");
                    mView.showError("", "Transaction failed: " + message, null);
                }
            }else {
                // A non-success status shows the framework's message and leaves the views
                // unchanged.
                mView.showError("", "Transaction failed: "+response.getMessage(), null);

                String message = response.getMessage();
            }
        } catch (RuntimeException e) {
            // The two catches are told apart only by their codes: [002] for runtime errors such as
            // null views, and [001] for a body that will not parse or lacks S, A, C or M.
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

}
