/*
 * Drives the account screen's server calls. Each request method builds a WebServiceInfo holding an
 * actionId from Data, the device id, the regcode and an md5 checksum sent under the user's skt
 * value as the parameter name. It sends the request to the model with a request type only when the
 * regcode is non-empty. Reply handlers parse JSON, where S is the success flag and M the message.
 * Errors are shown with numbered codes: 005 for a non-success status, 001 for unparsable or
 * incomplete JSON, and 002 for other runtime failures. passwordDialog is the only state carried
 * from a request to its reply.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.util.Log;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.activity.model.MyAccountModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance inquiry and password changes for the signed-in user. Balance replies come back with
 * request type 1, password replies (change and forgot) with request type 2.
 */
public class MyAccountController {

    MyAccountView mView;
    MyAccountModel mModel;

    /**
     * The password dialog of the last change or forgot request. It is closed only when that
     * request succeeds.
     */
    private Dialog passwordDialog;

    public MyAccountController(MyAccountView view, MyAccountModel model) {
        mView = view;
        mModel = model;
    }

    public void balanceInquiry() {
        try {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

            wsInfo.addParam("actionId", new Data().getValue("BALANCE_INQUIRY_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            // The checksum is md5 of the regcode followed by skt; it is also computed before the
            // empty-regcode check below.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));

            // An empty regcode stops the request before anything is sent.
            if (user.getRegCode().equals("")) {
                mView.showError("My Account", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "My Account", wsInfo, 1);
            }
        } catch (Exception e) {
            // Failures while building the request show the exception's own message instead of a
            // numbered code.
            e.printStackTrace();
            mView.showError("My Account", e.getMessage(), null);
        }
    }

    /**
     * Balance reply for MyAccountScreen: the balances are saved and shown with the email.
     */
    public void processResponse(Response response) {
        processBalanceReply(response, "My Account", mView.getCredentials());
    }

    /**
     * Balance reply for screens without balance views (the main menu): the balances are only
     * saved.
     */
    public void processBalanceResponse(Response response) {
        processBalanceReply(response, "Main Menu", null);
    }

    /** Saves the balances of a reply, and shows them in the holder when there is one. */
    private void processBalanceReply(Response response, String title, MyAccountViewHolder holder) {
        Log.d("RESPONSE", ":" + response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());

                // Only S equal to 1 counts as success; any other value shows the server's M text.
                if (jo.getInt("S") == 1) {
                    // The balances are saved before any view is touched, so the main-menu path,
                    // which has no holder, still stores them.
                    saveBalances(jo);

                    if (holder != null) {
                        holder.phbal.setText(formatBalance(jo, "PB"));
                        holder.sgdbal.setText(formatBalance(jo, "SB"));
                        // AB is only displayed; saveBalances stores just PB, SB and EC.
                        holder.aedbal.setText(formatBalance(jo, "AB"));
                        holder.ecashbal.setText(formatBalance(jo, "EC"));
                        // EA is optional; without it the email view keeps its current text.
                        if (jo.has("EA")) {
                            holder.email.setText(jo.getString("EA"));
                        }
                    }
                } else {
                    mView.showError(title, jo.getString("M"), null);
                }
            } else {
                mView.showError(title, "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (JSONException e) {
            mView.showError(title, "Transaction Failed. Internal Error occured[001]", null);
        } catch (RuntimeException e) {
            mView.showError(title, "Transaction Failed. Internal Error occured[002]", null);
        }
    }

    /**
     * A missing balance keeps the stored one. Saving throws RuntimeException when no user is
     * stored.
     */
    private void saveBalances(JSONObject jo) throws JSONException {
        UserModel userModel = new UserModel();
        User user = userModel.getCurrentUser(mView.getContext());

        // isNull is true for both a missing key and a JSON null, so either case keeps the stored
        // value. For example, {"S":1,"PB":120.5} updates only the PH balance and re-saves the
        // stored SG and ecash values.
        float pb = jo.isNull("PB") ? user.getBalancePH() : (float) jo.getDouble("PB");
        float sb = jo.isNull("SB") ? user.getBalanceSG() : (float) jo.getDouble("SB");
        float ec = jo.isNull("EC") ? user.getBalanceEcash() : (float) jo.getDouble("EC");

        // Saved through two separate calls, PH and SG first, then ecash.
        userModel.saveCurrentBalance(mView.getContext(), pb, sb);
        userModel.saveEcashBalance(mView.getContext(), ec);
    }

    private String formatBalance(JSONObject jo, String key) throws JSONException {
        // A missing balance is shown as 0.00 even though the stored value is kept. %,.2f groups
        // thousands, so 1234.5 becomes 1,234.50 in an English locale.
        if (jo.isNull(key)) {
            return String.format("%,.2f", 0f);
        }
        return String.format("%,.2f", jo.getDouble(key));
    }

    /**
     * type 1 changes the login password and type 2 the transaction password.
     */
    public void changepassword(EditText current_password, EditText new_password, EditText confirm_password, int type, Dialog dialog) {
        String message = null;

        // The checks run in order and the first failure sets the message, so only one problem is
        // reported at a time.
        if (ViewUtil.isEmpty(current_password)) {
            message = current_password.getHint() + "  should not be empty";
        } else if (ViewUtil.isEmpty(new_password)) {
            message = new_password.getHint() + "  should not be empty";
        } else if (ViewUtil.isEmpty(confirm_password)) {
            message = confirm_password.getHint() + "  should not be empty";
        } else if (!new_password.getText().toString().equals(confirm_password.getText().toString())) {
            message = "Password did not match.";
        }

        if (message != null) {
            mView.showError("Change Password", message, null);
            return;
        }

        try {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            String oldPassword = current_password.getText().toString();

            // Any type other than 2 goes to the login password action.
            if (type == 2) {
                wsInfo.addParam("actionId", new Data().getValue("CHANGE_TRANSPASS_URL"));
            } else {
                wsInfo.addParam("actionId", new Data().getValue("CHANGE_PASSWORD_URL"));
            }
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("old_password", oldPassword);
            wsInfo.addParam("new_password", new_password.getText().toString());

            // The transaction password change is signed with the current transaction password,
            // like the other transactional requests.
            if (type == 2) {
                // This checksum covers the regcode, skt and the md5 of the old password, while the
                // login change covers only the regcode and skt.
                wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(oldPassword)));
            } else {
                wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
            }

            sendPasswordRequest(dialog, "Change Password", user, wsInfo);
        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Change Password", e.getMessage(), null);
        }
    }

    /**
     * Asks the server to reset the transaction password. The reply comes back as request type 2.
     */
    public void forgotPassword(Dialog dialog) {
        try {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

            wsInfo.addParam("actionId", new Data().getValue("FORGOT_TRANSPASS_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));

            sendPasswordRequest(dialog, "Change Transaction Password", user, wsInfo);
        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Change Transaction Password", e.getMessage(), null);
        }
    }

    /** Sends a password request of the signed-in user; its reply comes back as request type 2. */
    private void sendPasswordRequest(Dialog dialog, String title, User user, WebServiceInfo wsInfo) {
        // Shared by the change and forgot paths, so both take the same empty-regcode check and
        // reply type.
        if (user.getRegCode().equals("")) {
            mView.showError(title, "Out of sync. Please login again.", null);
        } else {
            // Stored only when the request is actually sent; it replaces any earlier dialog, so
            // the reply closes the latest one.
            passwordDialog = dialog;
            mModel.sendRequest(mView.getContext(), title, wsInfo, 2);
        }
    }

    /**
     * Every outcome here is titled "My Account", whichever password request was sent.
     */
    public void processChangePasswordresponse(Response response) {
        Log.d("RESPONSE", ":" + response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1) {
                    // Null until a password request has been sent from this controller.
                    if (passwordDialog != null) {
                        passwordDialog.dismiss();
                    }
                    // Success and failure both show M; only success closes the dialog.
                    mView.showError("My Account", jo.getString("M"), null);
                } else {
                    mView.showError("My Account", jo.getString("M"), null);
                }
            } else {
                mView.showError("My Account", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (JSONException e) {
            mView.showError("My Account", "Transaction Failed. Internal Error occured[001]", null);
        } catch (RuntimeException e) {
            mView.showError("My Account", "Transaction Failed. Internal Error occured[002]", null);
        }
    }
}
