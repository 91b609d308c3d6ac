/*
 * Runs the signup form on top of a model and controller that talk back through the observer
 * callbacks implemented here. On creation it locks the form and asks the controller for a unique
 * code. When the model reports the code, the registration code and PIN fields are filled and the
 * form is unlocked. If that request fails, the user can retry or close the screen. Submit hands
 * off to the controller. A successful signup opens VerificationScreen with the registration code
 * as extra "R", and any result coming back from it finishes this screen.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.SignupController;
import com.zalsavan.rbcmobileapp.activity.model.SignupModel;
import com.zalsavan.rbcmobileapp.activity.view.SignupView;

import java.util.ArrayList;

public class SignupScreen extends Activity implements SignupView, SignupModel.SignupModelObserver{

    private SignupController mController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        init();
    }

    private void init() {
        // The model is created and this activity is registered as its observer before the
        // controller gets it, so no model callback can fire without a listener.
        SignupModel model = new SignupModel();
        model.registerObserver(this);
        mController = new SignupController(this, model);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.submit();
            }
        });
        // The code request starts at launch, so the form stays disabled until
        // regcodeRequestSuccessful runs or a retry succeeds.
        getUniqueCode();
    }

    /**
     * The submit button and all eleven fields are disabled before the request goes out, so nothing
     * can be submitted without a code.
     */
    private void getUniqueCode(){
        findViewById(R.id.btn_submit).setEnabled(false);
        setEnableForm(false);
        mController.getUniqueCode();
    }

    @Override
    public ArrayList<EditText> getInfo() {
        // These are the eleven form fields in a fixed order, looked up fresh on each call;
        // setEnableForm also walks this list, so the regcode and PIN fields are locked and
        // unlocked with the rest.
        ArrayList<EditText> info =  ViewUtil.getEditText(this,
                R.id.et_username,
                R.id.et_password,
                R.id.et_conf_password,
                R.id.et_lname,
                R.id.et_fname,
                R.id.et_mname,
                R.id.et_address,
                R.id.et_mobileno,
                R.id.et_email,
                R.id.et_pin,
                R.id.et_regcode);

        return info;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        Dialog dialog = DialogUtil.createErrorDialog(this, title, message);
        if(dialog!= null){
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    @Override
    public void responseReceived(Response response, int type) {

    }

    @Override
    public void regcodeRequestSuccessful(String regcode, String pin) {
        // The code and PIN from the model go into their fields first, and only then are the button
        // and form re-enabled.
        EditText etRegcode = (EditText)findViewById(R.id.et_regcode);
        EditText etPin = (EditText)findViewById(R.id.et_pin);

        etRegcode.setText(regcode);
        etPin.setText(pin);

        findViewById(R.id.btn_submit).setEnabled(true);
        setEnableForm(true);

    }

    @Override
    public void signupSuccessful() {
        Intent intent = new Intent(this,VerificationScreen.class);
        // The regcode is read back from the field, not from the callback, and passed under "R",
        // which VerificationScreen.getRegCode reads.
        intent.putExtra("R", ViewUtil.getEditText(this, R.id.et_regcode).getText().toString());
        // Request code 0; onActivityResult ignores it and finishes this screen on any result.
        startActivityForResult(intent,0);
    }

    @Override
    public void askCodeRequestRetry(String message) {
        // OK calls getUniqueCode, which disables the form again and re-requests; any other button
        // closes the screen.
        DialogUtil.createConfirmationDialog(this, "Sign up", message +". Press OK to retry and CANCEL to close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE)
                    getUniqueCode();
                else
                    finish();
            }
        }).show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Sign up", exception.getMessage(), null);
    }

    @Override
    public void errorOnCodeRequest(Exception exception) {
        // Code-request failures go through the retry prompt, unlike errorOnRequest, which only
        // shows a dialog.
        askCodeRequestRetry(exception.getMessage());
    }

    public void setEnableForm(boolean enable){
        ArrayList<EditText> getInfo = getInfo();
        for(EditText et: getInfo){
            et.setEnabled(enable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
