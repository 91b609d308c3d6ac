/*
 * Drives the form that sends e-cash to an account number. isValid checks the account number,
 * amount and transaction password in that order and shows an error for the first empty one.
 * confirmation reads the amount and account back to the user and calls sendRequest on OK.
 * sendRequest posts the signed request through the model, and resetForm clears the three fields.
 * result starts at false here, so only the final else branch makes the form valid.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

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
import com.zalsavan.rbcmobileapp.data.user.User;

public class EcashToPaymayaController extends RemittanceFormController {

    public EcashToPaymayaController(RemittanceView view, RemittanceModel model) {
        super(view, model);
    }

    @Override
    protected boolean isValid() {
        RemittanceViewHolder holder = mView.getCredentials();

        // Each branch shows its own error at once, so message is never read after the chain.
        String message;
        boolean result = false;

        if (ViewUtil.isEmpty(holder.accountNo)) {

            message = holder.accountNo.getHint() + " should not be empty";
            mView.showError("Remittance", message, null);

        } else if (ViewUtil.isEmpty(holder.amount)) {

            message = holder.amount.getHint() + " should not be empty";
            mView.showError("Remittance", message, null);

        } else if (ViewUtil.isEmpty(holder.password)) {

            message = holder.password.getHint() + " should not be empty";
            mView.showError("Remittance", message, null);

        } else {
            // Reached only when account number, amount and password all hold text.
            result = true;
        }
        return result;
    }

    @Override
    public void sendRequest() {

        try {

            RemittanceViewHolder holder = mView.getCredentials();

            User user = new UserModel().getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

            String account_no = holder.accountNo.getText().toString();
            String amount = holder.amount.getText().toString();
            String password = holder.password.getText().toString();

            // The action id is a literal string here, not a Data table lookup.
            wsInfo.addParam("actionId", "ups_ecash_service/ecash_to_paymaya");
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("accountno", account_no);
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("transpass", password);
            // Signature parameter named by the skt value, with value md5(regcode + skt +
            // password); e.g. regcode "R1", skt "k" and password "p" give md5("R1kp").
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + password));

            // A blank registration code means the stored session is out of sync, so nothing is
            // sent.
            if (user.getRegCode().isEmpty()) {

                mView.showError("Example Money Transfer", "Out of sync. Please login again.", null);

            } else {
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
            }

        } catch (Exception e) {
            // Any exception while building or sending, such as one from a null user, is printed
            // and reported as the generic [003] error.
            e.printStackTrace();
            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }

    /**
     * The dialog repeats amount and account number; only OK calls sendRequest, and CANCEL closes
     * it with nothing sent.
     */
    @Override
    public void confirmation() {
        RemittanceViewHolder holder = mView.getCredentials();
        String amount = holder.amount.getText().toString();
        String account_no = holder.accountNo.getText().toString();

        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("ECASH TO PAYMAYA");
        dialog.setMessage("Send PHP " + amount + " to account #: " + account_no + "?");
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

    /**
     * Declared public, which Java allows when overriding the protected method of the base class;
     * clears account number, amount and password.
     */
    @Override
    public void resetForm() {
        RemittanceViewHolder holder = mView.getCredentials();

        holder.accountNo.setText("");
        holder.amount.setText("");
        holder.password.setText("");
    }
}
