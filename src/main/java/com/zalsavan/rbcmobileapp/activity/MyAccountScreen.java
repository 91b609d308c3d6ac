/*
 * Account screen showing the signed-in user's registration code, name, email and balances, with
 * dialogs for changing the login or the transaction password. On creation it registers as observer
 * of a new account model and starts a balance inquiry through the controller. It then fills the
 * profile fields from the regular or the social user record, chosen by ConstantData.LOGIN_MODE.
 * The controller gets the balance views through getCredentials, and replies come back through
 * responseDataReceived, which dispatches on request type. On every resume it checks that a user is
 * signed in and otherwise sends the user to the login screen.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.MyAccountController;
import com.zalsavan.rbcmobileapp.activity.model.MyAccountModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.model.UserSocialModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.data.user.UserSocial;

public class MyAccountScreen extends Activity implements MyAccountView, MyAccountModel.MyAccountMOdelObserver {

    /**
     * Looked up in onCreate; getCredentials finds the balance views again by id instead of reading
     * these fields.
     */
    TextView regcode;
    TextView fullname;
    TextView phbal;
    TextView sgdbal;
    TextView ecashbal;
    TextView email;
    /**
     * The latest change-password dialog; a new one replaces it each time, and the forgot-password
     * confirmation hands this instance to the controller.
     */
    private Dialog dialog;
    MyAccountModel mModel;
    MyAccountController mController;
    AlertDialog.Builder confirm;
    private TextView forgot;
    /**
     * Inputs of the latest dialog, passed unread to the controller on submit, so the checks on
     * them happen there.
     */
    private EditText current_password;
    private EditText new_password;
    private EditText confirm_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);

        mModel = new MyAccountModel();
        mModel.registerObserver(this);
        mController = new MyAccountController(MyAccountScreen.this, mModel);
        // Sends the balance inquiry before the profile views are filled; the reply is dispatched
        // in responseDataReceived.
        mController.balanceInquiry();

        User user= new UserModel().getCurrentUser(this.getContext());
        UserSocial socialUser= new UserSocialModel().getCurrentUser(this.getContext());
        regcode = (TextView) findViewById(R.id.tv_regcode);
        fullname = (TextView) findViewById(R.id.tv_fullname);
        ecashbal = (TextView) findViewById(R.id.tv_ecash_bal);
        phbal = (TextView) findViewById(R.id.tv_bal_ph);
        sgdbal = (TextView) findViewById(R.id.tv_bal_sgd);
        email= (TextView) findViewById(R.id.tv_email);
        // Login mode 1 uses the regular user record; any other value, including the default, uses
        // the social user record.
        if(ConstantData.LOGIN_MODE == 1){
            email.setText(user.getEmail());
            regcode.setText(user.getRegCode());
            fullname.setText(user.getFullname());
        }else {
            email.setText(socialUser.getEmail());
            regcode.setText(socialUser.getRegCode());
            fullname.setText(socialUser.getFullname());
        }
        init();
    }

    private void init(){
        findViewById(R.id.tv_change_password).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showChangePasswordDialog(1);
            }
        });
        findViewById(R.id.tv_change_transpass).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showChangePasswordDialog(2);
            }
        });
    }
    /**
     * Builds a fresh dialog on each call; i is 1 from the change-password link and 2 from the
     * change-transaction-password link, and only 2 shows the forgot link.
     */
    private void showChangePasswordDialog(final int i){
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.changepassword);

        forgot = (TextView) dialog.findViewById(R.id.tv_forgot);
        if(i == 2){
            forgot.setVisibility(View.VISIBLE);
        }else{
            forgot.setVisibility(View.GONE);
        }
        current_password = (EditText) dialog.findViewById(R.id.et_oldpassword);

        new_password = (EditText) dialog.findViewById(R.id.et_newpassword);

        confirm_password = (EditText) dialog.findViewById(R.id.et_confirmpassword);

        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the raw EditTexts, the mode and the dialog, so the controller reads the
                // inputs itself.
                mController.changepassword(current_password,new_password,confirm_password,i,dialog);
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        // Attached in both modes, but a GONE view can't be tapped, so it only fires when i is 2.
        forgot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showConfirmation();


            }
        });

        dialog.show();
    }
    /**
     * Asks before starting the transaction-password reset: NO just cancels, while YES passes the
     * open change-password dialog to the controller.
     */
    private void showConfirmation(){
        confirm = new AlertDialog.Builder(this.getContext());
        confirm.setTitle("Change Transaction Password");
        confirm.setMessage("Are you sure you want to change your transaction password?");
        confirm.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                d.cancel();
            }
        });

        confirm.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                mController.forgotPassword(dialog);

            }

        });
        confirm.show();
    }

    @Override
    public Context getContext() {
        // Goes through getActivity, which returns this activity, so dialogs are built on the
        // activity context.
        return this.getActivity();
    }

    @Override
    public void showError(String title, String message,DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(getActivity(),title,message).show();
    }

    @Override
    public MyAccountViewHolder getCredentials() {
        // Collects the email and balance views by id, including tv_bal_aed, which onCreate never
        // looks up; an id missing from the layout leaves that holder field null.
        MyAccountViewHolder holder = new MyAccountViewHolder();
        holder.email= (TextView) findViewById(R.id.tv_email);
        holder.sgdbal = (TextView) findViewById(R.id.tv_bal_sgd);
        holder.phbal = (TextView) findViewById(R.id.tv_bal_ph);
        holder.aedbal = (TextView) findViewById(R.id.tv_bal_aed);
        holder.ecashbal = (TextView) findViewById(R.id.tv_ecash_bal);
        return holder;
    }

    @Override
    public void responseDataReceived(Response response, int request_type) {
        // Request type 1 goes to processResponse and 2 to the change-password handler; any other
        // type is ignored.
        switch (request_type){
            case 1:
                mController.processResponse(response);
                break;
            case 2:
                mController.processChangePasswordresponse(response);
                break;
        }
    }

    @Override
    public void errorOnRequest(Exception exception) {
        // Every failure shows the same fixed message, so the exception's own detail never reaches
        // the user.
        showError("MY ACCOUNT","Transaction Failed. Internal Error occured[003]",null);
    }

    @Override
    public void responseReceived(Response response, int type) {

    }



    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void onBackPressed() {
        // Back starts MainMenuScreen explicitly and closes this screen.
        Intent intent = new Intent(this,MainMenuScreen.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onResume(){
        super.onResume();
        User user = new UserModel().getCurrentUser(this);
        // Runs on every resume, including right after onCreate; with no stored user, dismissing
        // the dialog closes this screen and opens the login screen.
        if(user.getUserStatus() == User.NODATA){
            Dialog dialog = DialogUtil.createErrorDialog(this,getString(R.string.app_name),
                    "There is no signed in user detected. Sign in first.");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish() ;
                    gotoMainScreen();
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens LoginScreen, not the main menu, and closes this screen.
     */
    private void gotoMainScreen(){
        Intent intent = new Intent(this,LoginScreen.class);
        startActivity(intent);
        finish();
    }
}
