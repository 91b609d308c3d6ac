/*
 * Runs the code-verification step of signup. The verify button calls the controller. The view
 * supplies the code field through getVerificationCode and the registration code, passed by
 * SignupScreen as extra "R", through getRegCode. Model responses go to processResponse. On
 * success, codeVerified opens CompletionScreen for a result, and whatever comes back finishes this
 * screen, which in turn finishes SignupScreen.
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
import com.zalsavan.rbcmobileapp.activity.controller.VerificationController;
import com.zalsavan.rbcmobileapp.activity.model.VerificationModel;
import com.zalsavan.rbcmobileapp.activity.view.VerificationView;

public class VerificationScreen extends Activity implements VerificationView, VerificationModel.VerificationModelObserver {

    private VerificationController mController;
    private VerificationModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        init();
    }

    private void init() {
        mModel = new VerificationModel();
        mModel.registerObserver(this);
        mController = new VerificationController(this, mModel);

        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.verify();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from CompletionScreen finishes this screen; SignupScreen's onActivityResult
        // then finishes it too, closing the signup chain.
        finish();
    }


    @Override
    public void onBackPressed() {
        finish();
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
        // The title argument is ignored; every error uses "Code Verification".
        Dialog dialog = DialogUtil.createErrorDialog(this, "Code Verification", message);
        if(dialog != null){
            dialog.setOnDismissListener(listener);
        }

        dialog.show();
    }

    @Override
    public void codeVerified() {
        Intent intent = new Intent(this,CompletionScreen.class);
        startActivityForResult(intent,0);
    }

    @Override
    public void verificationFailed(String message) {
        showError("Code Verification", message, null);
    }

    @Override
    public EditText getVerificationCode() {
        return ViewUtil.getEditText(this, R.id.et_verification);
    }

    @Override
    public String getRegCode() {
        // Returns null when there is no intent or no "R" extra.
        return getIntent() != null ? getIntent().getStringExtra("R") : null;
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Code Verification", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        mController.processResponse(response);
    }
}
