/*
 * Drives the form that converts the user's own e-cash into load funds, so unlike a transfer it has
 * no recipient field. isValid requires the amount, then the transaction password. confirmation
 * asks for OK before sendRequest builds the signed call with the current user's registration code
 * and passes it to the model. resetForm clears both fields. processRateResponse has an empty body,
 * so any response passed to it is ignored.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

public class EcashToLoadFundsController extends RemittanceFormController {

    public EcashToLoadFundsController(RemittanceView view, RemittanceModel model) {
        super(view, model);
    }

    @Override
    protected boolean isValid() {
        RemittanceViewHolder holder = mView.getCredentials();


        String message = null;
        boolean result = true;

        // Only the first empty field is reported, so an empty amount hides a missing password.
        if (ViewUtil.isEmpty(holder.amount)) {

            message = holder.amount.getHint() + "  should not be empty";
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

    @Override
    public void sendRequest() {

        try {

            RemittanceViewHolder holder = mView.getCredentials();

            User user = new UserModel().getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            // The action id for this conversion comes from the Data table entry for this key.
            wsInfo.addParam("actionId", new Data().getValue("ECASH_TO_LOADFUND_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            String amount = holder.amount.getText().toString();
            String tpass = holder.password.getText().toString();

            user.getUsername();

            // Only the current user's registration code is sent; there is no client_regcode
            // parameter as in the e-cash transfer.
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("transpass", tpass);
            // Signature parameter named by the skt value, with value md5(regcode + skt +
            // md5(transpass)); e.g. regcode "R1", skt "k" and password "p" give md5("R1" + "k" +
            // md5("p")).
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));

            // A blank registration code drops the built request and asks the user to log in again.
            if (user.getRegCode().equals("")) {

                mView.showError("Example Money Transfer", "Out of sync. Please login again.", null);

            } else {
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
            }

        } catch (Exception e) {
            // Any exception, including one from a null user, is printed and shown as the generic
            // [003] error instead of propagating.
            e.printStackTrace();
            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }

    }

    /**
     * OK sends the request at once; CANCEL only closes the dialog and leaves the form as it is.
     */
    @Override
    public void confirmation() {

        RemittanceViewHolder holder = mView.getCredentials();

        String amount = holder.amount.getText().toString();

        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("ECASH TO LOAD FUNDS ");
        dialog.setMessage("Convert " + amount + " E-Cash to Load Fund? ");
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

    public void processRateResponse(Response response){

    }

    /**
     * Clears amount and password; there is no recipient field here to clear.
     */
    @Override
    protected void resetForm() {
        RemittanceViewHolder holder = mView.getCredentials();

        holder.amount.setText("");
        holder.password.setText("");
    }

}
