/*
 * Drives a two-step payout: a lookup by reference number, then the payout itself. firstSubmit
 * validates the reference number and transaction password, and sendFirstRequest sends them through
 * the model's sendRateRequest. processFirstResponse parses the reply, stores sender, beneficiary,
 * mobile, tracking number and amount in fields, fills the details panel and wires the submit
 * button. That button calls sendRequest, which reuses the stored beneficiary, amount and reference
 * number, so the lookup must succeed first. Views are reached through static fields on the payout
 * activity, and resetForm returns the screen to its search state.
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
import com.zalsavan.rbcmobileapp.fragment.remittance.form.IremitPayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IremitPayoutController extends RemittanceFormController {

    /**
     * Set only by a successful processFirstResponse and read by sendRequest and confirmation; they
     * stay null until then.
     */
    String sender,beneficiary,bene_mobile,refNo,amount;

    public IremitPayoutController(RemittanceView view, RemittanceModel model) {
        super(view, model);
    }

    /**
     * Calls sendRequest directly, so pressing submit goes through neither isValid nor the
     * confirmation dialog.
     */
    private View.OnClickListener onClickSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendRequest();
        }
    };

    /**
     * Entry point for the lookup step; nothing is sent when validation fails.
     */
    public void firstSubmit(){
        if(firstValidation()){
            sendFirstRequest();
        }
    }

    protected boolean firstValidation() {

        boolean result = true;
        String message = null;

        // The reference number is checked before the transaction password, and only the first
        // empty field is reported.
        if (ViewUtil.isEmpty(IremitPayoutActivity.REFERENCENO)) {

            message = IremitPayoutActivity.REFERENCENO.getHint() + "  should not be empty";
            result = false;

        }else if (ViewUtil.isEmpty(IremitPayoutActivity.TRANSPASS)) {

            message = IremitPayoutActivity.TRANSPASS.getHint() + "  should not be empty";
            result = false;

        }
        if (message != null) {
            mView.showError("Remittance", message, null);
        }
        return result;

    }

    public void processFirstResponse(Response response) {
        System.out.println("Response: " + response.getResponse());
        Log.d("RESPONSE:",   response.getResponse() );
        try {

            // A non-success status skips parsing and shows the response message instead.
            if (response.getStatus() == Status.SUCCESS) {
                    JSONObject jo  =  new JSONObject( response.getResponse() );
                    // S equal to 1 marks a found transaction; any other value shows the server
                    // text from M. getInt and getString throw JSONException when a key is missing,
                    // which lands in the [001] handler.
                    if (jo.getInt("S")==1) {
                        sender = jo.getString("sender");
                        beneficiary = jo.getString("beneficiary");
                        bene_mobile = jo.getString("bene_mobile");
                        refNo = jo.getString("TN");
                        amount = jo.getString("amount");

                        // Switches the screen from lookup to details: the data panel and submit
                        // button appear and the search button is hidden.
                        IremitPayoutActivity.DATA.setVisibility(View.VISIBLE);
                        IremitPayoutActivity.SEARCH.setVisibility(View.GONE);
                        IremitPayoutActivity.SUBMIT.setVisibility(View.VISIBLE);

                        // The reply's TN value is shown in the tracking field and is also kept in
                        // refNo for the payout request.
                        EditText tracking = IremitPayoutActivity.DATA.findViewById(R.id.tracking);
                        tracking.setText(refNo);

                        EditText et_sender = IremitPayoutActivity.DATA.findViewById(R.id.sendername);
                        et_sender.setText(sender);

                        EditText et_amount = IremitPayoutActivity.DATA.findViewById(R.id.amount);
                        et_amount.setText(amount);

                        EditText et_beneficiary = IremitPayoutActivity.DATA.findViewById(R.id.beneficiaryname);
                        et_beneficiary.setText(beneficiary);

                        EditText et_mobile = IremitPayoutActivity.DATA.findViewById(R.id.mobileno);
                        et_mobile.setText(bene_mobile);

                        // Submit is wired only here, after a successful lookup.
                        IremitPayoutActivity.SUBMIT.setOnClickListener(onClickSubmitListener);

                    }else{
                        String message = jo.getString("M");
                        mView.showError("", "Transaction failed: "+ message, null);

                    }

            } else {

                mView.showError("", "Transaction failed: " + response.getMessage(), null);
                response.getMessage();

            }

        }catch (java.lang.RuntimeException e){
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    public void sendFirstRequest() {
        try {

            User user = new UserModel().getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("IREMIT_URL1"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            String refNo = IremitPayoutActivity.REFERENCENO.getText().toString();
            String tpass = IremitPayoutActivity.TRANSPASS.getText().toString();

            wsInfo.addParam("reference_no", refNo);
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("transpass", tpass);
            // Same signature scheme as the other remittance forms: md5(regcode + skt +
            // md5(transpass)), sent under a parameter named by the skt value.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));

            if (user.getRegCode().equals("")) {

                mView.showError("Example Money Transfer", "Out of sync. Please login again.", null);

            } else {
                // The lookup goes through sendRateRequest, while the payout step uses sendRequest.
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
            }

        } catch (Exception e) {

            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }

    /**
     * Returns true without checking anything; the checks for this flow are in firstValidation.
     */
    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void sendRequest() {
        try {
            User user = new UserModel().getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("IREMIT_URL2"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            // The transaction password comes from the view holder's password field, not from the
            // static TRANSPASS field used by the lookup.
            RemittanceViewHolder holder = mView.getCredentials();
            String tpass = holder.password.getText().toString();
            String username = user.getUsername();

            // beneficiary, amount and refNo are the fields saved by processFirstResponse, not
            // values read from the form.
            wsInfo.addParam("bene_name", beneficiary );
            wsInfo.addParam("amount",  amount );
            wsInfo.addParam("reference_no", refNo );
            wsInfo.addParam("username", username);
            wsInfo.addParam("transpass", tpass);
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));

            if (user.getRegCode().equals("")) {

                mView.showError("Example Money Transfer", "Out of sync. Please login again.", null);

            } else {
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
            }

        } catch (Exception e) {

            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }

    /**
     * Shows the amount saved from the lookup; OK sends the payout, and CANCEL closes the dialog
     * with nothing sent.
     */
    @Override
    public void confirmation() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("IREMIT");
        dialog.setMessage("Payout P" + amount + " ? ");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                sendRequest();
            }
        });
        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Returns to the search state: the search button is shown, the submit button (found by id on
     * the activity) and the details panel are hidden, and the lookup inputs are cleared. The
     * stored lookup fields keep their values.
     */
    @Override
    protected void resetForm() {
        IremitPayoutActivity.SEARCH.setVisibility(View.VISIBLE);
        mView.getActivity().findViewById(R.id.btn_submit).setVisibility(View.GONE);
        IremitPayoutActivity.REFERENCENO.setText("");
        IremitPayoutActivity.TRANSPASS.setText("");
        IremitPayoutActivity.DATA.setVisibility(View.GONE);
    }

}
