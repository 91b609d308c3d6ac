/*
 * Shows the account update form. A header holds the current user's full name and registration
 * code, taken from UserModel on creation. getCredentials exposes the editable address, email,
 * mobile and transaction password fields to a controller as a MyAccountViewHolder. As a model
 * observer, it turns request errors into a "MY ACCOUNT" dialog and hands responses to
 * mController.processResponse; responseDataReceived does nothing. Back opens MyAccountScreen and
 * finishes this activity.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.MyAccountController;
import com.zalsavan.rbcmobileapp.activity.model.MyAccountModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

public class UpdateAccountInfo extends Activity implements MyAccountModel.MyAccountMOdelObserver, MyAccountView {

    MyAccountModel mModel;
    MyAccountController mController;
    TextView fullname;
    TextView regcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account_info);

        UserModel uModel = new UserModel();
        // The user is read each time the activity is created, so the header shows the current
        // saved name and regcode.
        User user = uModel.getCurrentUser(this);

        fullname = (TextView) findViewById(R.id.tv_fullname);
        regcode = (TextView) findViewById(R.id.tv_regcode);

        fullname.setText(user.getFullname());
        regcode.setText(user.getRegCode());

        initData();
    }

    private void initData(){

    }


    @Override
    public void errorOnRequest(Exception exception) {
        showError("MY ACCOUNT", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        // request_type is ignored; every response goes to processResponse.
        mController.processResponse(response);

    }

    @Override
    public void responseDataReceived(Response response, int request_type) {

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
        // The listener argument is not attached to the dialog.
        DialogUtil.createErrorDialog(this, title, message).show();
    }

    @Override
    public MyAccountViewHolder getCredentials() {
        // Eight fields are looked up on each call, so the holder shows the live views of the
        // current layout.
        MyAccountViewHolder holder = new MyAccountViewHolder();
        holder.permanent_address = (EditText) findViewById(R.id.permanent_address);
        holder.mailing_address = (EditText) findViewById(R.id.mailing_address);
        holder.email_address = (EditText) findViewById(R.id.email_address);
        holder.alternate_email = (EditText) findViewById(R.id.alternate_email);
        holder.mobile1 = (EditText) findViewById(R.id.mobile1);
        holder.mobile2 = (EditText) findViewById(R.id.mobile2);
        holder.mobile3 = (EditText) findViewById(R.id.mobile3);
        holder.trans_pass = (EditText)findViewById(R.id.transpass);

        return holder;
    }


    @Override
    public void onBackPressed() {
        // Back opens a new MyAccountScreen and finishes this one.
        Intent i = new Intent(this, MyAccountScreen.class);
        startActivity(i);
        finish();
    }
}
