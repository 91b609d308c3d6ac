/*
 * Login screen that serves as the LoginView and as the observer of both LoginModel and
 * SocialModel. Login and forgot-password requests post to the base url with an actionId read from
 * the Data table, while activation and resend post to urls read from that table. Their replies
 * come back through the matching observer methods, which read the JSON fields S, M and R. A login
 * reply with S 99 stores REGCODE and opens the activation dialog, whose requests reuse it.
 * loginSuccessful saves LOGIN_MODE 1 and replaces this screen with the main menu, and the social
 * observer methods pass every reply to SocialController.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.SocialController;
import com.zalsavan.rbcmobileapp.activity.model.LoginModel;
import com.zalsavan.rbcmobileapp.activity.model.SettingsModel;
import com.zalsavan.rbcmobileapp.activity.model.SocialModel;
import com.zalsavan.rbcmobileapp.activity.view.LoginView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;

import org.json.JSONException;
import org.json.JSONObject;

import socialsignin.SocialSignIn;

/**
 * Username and password login. A device that is not yet activated gets the activation dialog, and
 * a successful login opens the main menu. Social login starts with the provider's account picker;
 * its replies reach SocialController through the SocialModel observer methods.
 */
public class LoginScreen extends Activity implements LoginView, LoginModel.LoginModelObserver, SocialModel.SocialLoginModelObserver {

    private LoginModel mModel;
    private SocialController mSocialController;
    /**
     * Kept so a successful activation reply can close it; null until the first S 99 reply opens
     * one.
     */
    private Dialog verificationDialog;
    /**
     * Set from the "R" of a login reply that asks for device activation, and sent with the
     * activation and resend requests.
     */
    private String REGCODE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        mModel = new LoginModel();
        mModel.registerObserver(this);

        // The social model gets its observer before SocialController receives it, so social
        // replies reach the Social methods below.
        SocialModel socialModel = new SocialModel();
        socialModel.registerObserver(this);
        mSocialController = new SocialController(this, socialModel);

        CheckBox rememberMe = (CheckBox) findViewById(R.id.cb_remember_me);
        // Starts from the saved remember_me setting, which login writes back each time a login is
        // tried.
        rememberMe.setChecked(new SettingsModel().rememberMeOn(this));

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.btn_social_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On sign-in, the account id, name and email go to SocialController with the
                // provider code, passed once as a value and once as text.
                SocialSignIn.signIn(LoginScreen.this, new SocialSignIn.Callback() {
                    @Override
                    public void onSignedIn(String id, String name, String email) {
                        mSocialController.SocialLogin(LoginScreen.this, SocialSignIn.PROVIDER, id,
                                String.valueOf(SocialSignIn.PROVIDER), name, email);
                    }
                });
            }
        });

        findViewById(R.id.tv_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordConfirmation();
            }
        });

        // Signup is started on top of this screen, so finishing it comes back here.
        findViewById(R.id.tv_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginScreen.this, SignupScreen.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the username, then the password, and reports only the first empty one, using the
     * field's hint. For example, an empty username field with hint "Username" gives "Username
     * should not be empty". Text made only of spaces counts as empty.
     */
    private boolean validCredentials() {
        EditText[] credentials = getCredentials();
        String message = null;

        if (ViewUtil.isEmpty(credentials[0])) {
            message = credentials[0].getHint() + "  should not be empty";
        } else if (ViewUtil.isEmpty(credentials[1])) {
            message = credentials[1].getHint() + "  should not be empty";
        }

        if (message != null) {
            showError("Login", message, null);
        }
        return message == null;
    }

    private void login() {
        if (validCredentials()) {
            EditText[] credentials = getCredentials();

            // remember_me decides whether leaving the main menu signs the user out.
            CheckBox rememberMe = (CheckBox) findViewById(R.id.cb_remember_me);
            // Saved before the request is built, so the choice is kept even when login fails.
            new SettingsModel().saveSetting(this, "remember_me", rememberMe.isChecked());

            try {
                // The base url itself is the target; the server action is named by actionId.
                WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
                wsInfo.addParam("actionId", new Data().getValue("LOGIN_URL"));
                wsInfo.addParam("dev_id", AppInfo.getDeviceID(this));
                wsInfo.addParam("username", credentials[0].getText().toString());
                wsInfo.addParam("password", credentials[1].getText().toString());
                wsInfo.addParam(LoginModel.ID, "YOUR_APP_ID");
                wsInfo.addParam(LoginModel.VERSION, getVersionName());
                // The current WiFi address, formatted by getIpAddress.
                wsInfo.addParam(LoginModel.IP, getIpAddress());

                // 0 is passed as the request id.
                mModel.loginToServer(this, 0, wsInfo);
            } catch (Exception e) {
                // Any exception while building or starting the request is reported as a connection
                // problem.
                e.printStackTrace();
                showError("Login", "Please check your  internet connection and try again.", null);
            }
        }
    }

    /**
     * S 1 logs in, S 99 asks for device activation with "R" and "M"; any other S shows "M".
     */
    private void processLoginResponse(Response response) {
        try {
            if (response.getStatus() == Status.SUCCESS) {
                // SUCCESS says only that the request went through; the JSON field S decides what
                // follows.
                JSONObject jo = new JSONObject(response.getResponse());
                int status = jo.getInt("S");

                // A body {"S":1} goes to processUserData, {"S":99,...} must also carry R and M,
                // and {"S":0,"M":"..."} or any other S shows that M.
                if (status == 1) {
                    mModel.processUserData(this, response);
                } else if (status == 99) {
                    // REGCODE is set before the dialog opens, because the dialog shows it and the
                    // activate and resend requests send it.
                    REGCODE = jo.getString("R");
                    showVerification(jo.getString("M"));
                } else {
                    showError("Login", jo.getString("M"), null);
                }
            } else {
                showError("Login", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (JSONException e) {
            showError("Login", "Transaction Failed. Internal Error occured[001]", null);
        } catch (RuntimeException e) {
            showError("Login", e.getMessage(), null);
        }
    }

    /* Verify code for device activation */

    private void showVerification(String message) {
        // A new dialog is made on each S 99 reply, and the field then points to the newest one.
        verificationDialog = new Dialog(this);
        verificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verificationDialog.setContentView(R.layout.login_verification_dialog);

        TextView regcode = (TextView) verificationDialog.findViewById(R.id.tv_regcode);
        TextView note = (TextView) verificationDialog.findViewById(R.id.tv_note);
        TextView resend = (TextView) verificationDialog.findViewById(R.id.tv_resend);
        final EditText code = (EditText) verificationDialog.findViewById(R.id.et_verification);

        // Html.fromHtml renders the bold labels and the green resend text.
        note.setText(Html.fromHtml("<b>*NOTE:</b>" + message));
        resend.setText(Html.fromHtml("<font color='green'>[RESEND ACTIVATION CODE]</font>"));
        regcode.setText(Html.fromHtml("<b>REGCODE:</b>" + REGCODE));

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend uses the REGCODE of the latest S 99 reply.
                resendActivationCode();
            }
        });

        verificationDialog.findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is reported without a request, and the dialog stays open.
                if (ViewUtil.isEmpty(code)) {
                    showError("DEVICE ACTIVATION", code.getHint() + "  should not be empty", null);
                } else {
                    sendVerification(code.getText().toString());
                }
            }
        });
        verificationDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; REGCODE stays as it was.
                verificationDialog.dismiss();
            }
        });
        verificationDialog.show();
    }

    private void sendVerification(String code) {
        // Unlike login, the url itself is read from the Data table, and no actionId is sent.
        WebServiceInfo wsInfo = new WebServiceInfo(new Data().getValue("VERIFICATION"));
        wsInfo.addParam("dev_id", AppInfo.getDeviceID(this));
        wsInfo.addParam("regcode", REGCODE);
        wsInfo.addParam("acode", code);
        mModel.verify(this, wsInfo);
    }

    private void resendActivationCode() {
        WebServiceInfo wsInfo = new WebServiceInfo(new Data().getValue("RESEND_CODE_URL"));
        wsInfo.addParam("dev_id", AppInfo.getDeviceID(this));
        wsInfo.addParam("regcode", REGCODE);
        mModel.resendCode(this, wsInfo);
    }

    /* Forgot password for the username typed in the form */

    private void showForgotPasswordConfirmation() {
        // Works on the username typed in the form; an empty field is reported before any
        // confirmation is shown.
        final EditText username = getCredentials()[0];
        if (ViewUtil.isEmpty(username)) {
            showError("Forgot Password", username.getHint() + "  should not be empty", null);
            return;
        }
        DialogUtil.createConfirmationDialog(this, "Forgot Password",
                "Are you sure you want to reset the password of " + username.getText().toString() + "?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel also reaches this listener, with BUTTON_NEGATIVE, and does
                        // nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            forgotPassword(username.getText().toString());
                        }
                    }
                }).show();
    }

    private void forgotPassword(String username) {
        try {
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            // Uses the same base url and actionId scheme as login.
            wsInfo.addParam("actionId", new Data().getValue("FORGOT_PASSWORD_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(this));
            wsInfo.addParam("username", username);
            mModel.forgotPassword(this, wsInfo);
        } catch (Exception e) {
            e.printStackTrace();
            showError("Forgot Password", "Please check your  internet connection and try again.", null);
        }
    }

    private String getVersionName() {
        // Sent as the version when the package lookup fails.
        String versionName = "not available";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private String getIpAddress() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // formatIpAddress turns the WiFi address int into dotted form; without a WiFi connection
        // the address is 0, which is sent as 0.0.0.0.
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    /**
     * LOGIN_MODE 1 marks a username and password login; MainMenuScreen reads it back into
     * ConstantData.LOGIN_MODE.
     */
    private void saveLoginMode(int mode) {
        SharedPreferences.Editor edit = AppInfo.getInstance().getSharedPreference(this).edit();
        edit.putString("LOGIN_MODE", String.valueOf(mode));
        // commit writes before returning, so the stored value is in place before the next screen
        // starts; the static copy serves code that reads it directly.
        edit.commit();
        ConstantData.LOGIN_MODE = mode;
    }

    @Override
    public EditText[] getCredentials() {
        // Username first, then password.
        return new EditText[]{
                (EditText) findViewById(R.id.et_username),
                (EditText) findViewById(R.id.et_password)};
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        Dialog dialog = DialogUtil.createErrorDialog(this, title, message);
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        // The exception's message is shown under the Login title.
        showError("Login", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // All replies here are treated as login replies; the type is not checked.
        processLoginResponse(response);
    }

    @Override
    public void loginSuccessful() {
        saveLoginMode(1);
        Intent intent = new Intent(this, MainMenuScreen.class);
        // new_user is true on every password login.
        intent.putExtra("new_user", true);
        startActivity(intent);
        // Finishing keeps Back on the main menu from returning here.
        finish();
    }

    @Override
    public void verificationResponseReceived(Response response) {
        // optInt gives 0 for a missing S, so the dialog closes only on S 1 and otherwise stays
        // open for another try.
        JSONObject jo = showReplyMessage("DEVICE ACTIVATION", response);
        // After activation the user signs in again with the same form.
        if (jo != null && jo.optInt("S") == 1 && verificationDialog != null) {
            verificationDialog.dismiss();
        }
    }

    @Override
    public void resendCodeResponseReceived(Response response) {
        // The message is shown, and the activation dialog stays open.
        showReplyMessage("DEVICE ACTIVATION", response);
    }

    @Override
    public void forgotPasswordResponseReceived(Response response) {
        showReplyMessage("Forgot Password", response);
    }

    /**
     * Shows the reply's M whatever its S, or the internal error; returns the reply, or null when
     * there is none to read.
     */
    private JSONObject showReplyMessage(String title, Response response) {
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                showError(title, jo.getString("M"), null);
                return jo;
            }
            // Reached for a non-SUCCESS status, after which null is returned.
            showError(title, "Transaction Failed. Internal Error occured[005]", null);
        } catch (JSONException e) {
            // Also covers a body without M, since getString throws when the key is missing.
            showError(title, "Transaction Failed. Internal Error occured[001]", null);
        }
        return null;
    }

    /* Social login replies */

    @Override
    public void SocialResponseReceived(Response response) {
        // Each social reply goes unchanged to the SocialController step that handles it.
        mSocialController.ProcessLoginResponse(response);
    }

    @Override
    public void SocialProcessRegistrationReceived(Response response) {
        mSocialController.ProcessRegistrationResponse(response);
    }

    @Override
    public void SocialLoginSuccessful() {
        // Any mode other than 1 makes MyAccountScreen read the social user record.
        saveLoginMode(2);
        // The 2 matches the LOGIN_MODE just saved.
        mSocialController.showMainMenuScreen(2);
    }

    @Override
    public void SocialVerificationResponseReceived(Response response) {
        mSocialController.SocialProcessVerificationResponse(response);
    }

    @Override
    public void SocialResendCodeResponseReceived(Response response) {
        mSocialController.SocialProcessResendCodeReceived(response);
    }

    @Override
    public void SocialCheckMobileEmailReceived(Response response, int type) {
        // The type is passed on unchanged.
        mSocialController.processEmailCheckResponse(response, type);
    }

    @Override
    public void SocialValidateMobileEmailReceived(Response response, int type) {
        mSocialController.processMobileValidateResponse(response, type);
    }
}
