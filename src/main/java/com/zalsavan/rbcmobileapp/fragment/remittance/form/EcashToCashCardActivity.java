/*
 * Runs the e-cash to cash card send form. It fills in the sender's name and address from the
 * current user, then links a RemittanceModel and an EcashToCashCardController, with this activity
 * acting as both the view and the model observer. The controller loads the balance at start. The
 * search button checks the typed account number before asking the controller to look up the
 * beneficiary, and the submit button hands off to the controller. Responses from the model come
 * back through the observer callbacks and go straight to the controller.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.EcashToCashCardController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

public class EcashToCashCardActivity extends FeatureActivity implements RemittanceView, RemittanceModel.RemittanceModelObserver {
    EcashToCashCardController mController;
    RemittanceModel mModel;
    EditText beneficiary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remittance_ecash_to_cashcard);
        // The user is read once here, only to show the sender details. init runs after beneficiary
        // is bound, because the search listener reads that field.
        User user = new UserModel().getCurrentUser(this);

        TextView name = (TextView) findViewById(R.id.tv_sender_fullname);
        TextView address = (TextView) findViewById(R.id.tv_sender_address);
        beneficiary = (EditText) findViewById(R.id.et_beneficiary);

        name.setText(user.getFullname());
        address.setText(user.getAddress());
        init();
    }

    private void init() {
        mModel = new RemittanceModel();
        // The observer is registered before the controller is built and loadBalance is called, so
        // the balance response already has this activity to report to.
        mModel.registerObserver(this);
        mController = new EcashToCashCardController(this, mModel);
        mController.loadBalance();

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. An empty field reports its own hint text. After that, any
                // length other than 13 characters is rejected: a 12-character entry such as
                // "123456789012" shows the invalid account message and sends no search. Only the
                // length is checked here, not whether the characters are digits.
                if (ViewUtil.isEmpty(beneficiary))
                    showError("ECASH TO CASHCARD", beneficiary.getHint().toString() +"  should not be empty" , null);
                else if (beneficiary.getText().toString().length() != 13)
                    showError("ECASH TO CASHCARD",  " Invalid account number." , null);
                else
                    mController.searchBeneficiary(beneficiary.getText().toString());
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit goes straight to the controller with no checks in this activity.
                mController.submit();
            }
        });
    }

    @Override
    public TextView getBalance() {
        // Looked up on each call rather than cached, so the caller always gets the balance label
        // from this layout.
        return (TextView) findViewById(R.id.tv_balance_ecash);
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
        DialogUtil.createErrorDialog(getActivity(), "Remittance", message).show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Remittance", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // Hands every general response to processResponse, whatever its type. Beneficiary lookups
        // arrive separately through firstResponseReceived.
        mController.processResponse(response);
    }

    @Override
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public void firstResponseReceived(Response response) {
        mController.processBeneficiaryResposne(response);
    }

    @Override
    public void checkRefResponseReceived(Response response, int type) {

    }

    @Override
    public void fourthResponseReceived(Response response) {

    }

    @Override
    public void fifthResponseReceived(Response response) {

    }

    @Override
    public RemittanceViewHolder getCredentials() {
        // Builds a new holder on every call, grouping the search and beneficiary layouts with the
        // account, name, amount and password fields. bene_search and the beneficiary field refer
        // to the same EditText.
        RemittanceViewHolder holder = new RemittanceViewHolder();
        holder.LAYOUT_SEARCH = (LinearLayout) findViewById(R.id.layout_search);
        holder.LAYOUT_BENE = (LinearLayout) findViewById(R.id.layout_bene);
        holder.bene_name = (TextView) findViewById(R.id.tv_bene_fullname);
        holder.bene_search = (EditText) findViewById(R.id.et_beneficiary);
        holder.accountno = (TextView) findViewById(R.id.tv_bene_acctno);
        holder.amount = (EditText) findViewById(R.id.et_amount);
        holder.password = (EditText) findViewById(R.id.et_password);
        return holder;
    }

    @Override
    public void onBackPressed() {
        // Back goes to RemittanceScreen and closes this form, instead of just returning to
        // whatever screen came before.
        Intent intent = new Intent(this, RemittanceScreen.class);
        startActivity(intent);
        finish();
    }
}
