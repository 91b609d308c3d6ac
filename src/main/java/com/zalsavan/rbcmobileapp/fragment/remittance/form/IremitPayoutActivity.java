/*
 * Runs a two-stage iRemit payout form. In the first stage, a search block takes a reference number
 * and transaction password, and its own submit button calls the controller's first submit. A data
 * block, hidden at first, holds a password for the confirmation step, which the activity-level
 * submit button triggers. IremitPayoutController and a shared RemittanceModel carry out the
 * requests, and the model's first and general responses go back to the controller. The key widgets
 * are published in public static fields, which onDestroy clears.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.IremitPayoutController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class IremitPayoutActivity extends FeatureActivity implements RemittanceView,RemittanceModel.RemittanceModelObserver {
    IremitPayoutController mController;
    RemittanceModel mModel;
    public static View SEARCH;
    public static View DATA;
    ViewStub stub;
    ViewStub input;
    ViewStub search;

    public static EditText REFERENCENO;
    public static EditText TRANSPASS;
    public static Button SUBMIT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.remittance_payout1);
        // Captured before either stub is inflated, so this is the submit button from
        // remittance_payout1 itself. onDestroy compares against it to tell whether the static
        // fields still belong to this instance.
        SUBMIT = (Button)findViewById(R.id.btn_submit);


        search = (ViewStub)findViewById(R.id.search_stub);
        search.setLayoutResource(R.layout.remittance_payout_searchtracking);
        // Each stub gets its layout and is inflated once. The search block starts visible and the
        // data block starts hidden.
        SEARCH = search.inflate();
        SEARCH.setVisibility(View.VISIBLE);

        stub = (ViewStub) findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.remittance_iremit_data);
        DATA = stub.inflate();
        DATA.setVisibility(View.GONE);


        findViewById(R.id.btn_submit).setOnClickListener(onClickSubmitListener);

        initFirstSubmit();
    }

    private void initFirstSubmit() {
        REFERENCENO = (EditText)SEARCH.findViewById(R.id.reference);
        TRANSPASS = (EditText)SEARCH.findViewById(R.id.password);

        // The search block has its own btn_submit, found within SEARCH, and it starts the first
        // stage. The activity-level submit runs confirmation instead.
        SEARCH.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.firstSubmit();
            }
        });
        // The observer is registered before the controller is built, so the balance load and both
        // submits can report back through the callbacks here.
        mModel = new RemittanceModel();
        mModel.registerObserver(this);
        mController = new IremitPayoutController(this, mModel);
        mController.loadBalance();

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
        DialogUtil.createErrorDialog(this, "Remittance", message).show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Remittance",exception.getMessage(),null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        mController.processResponse(response);
    }

    @Override
    public void checkRefResponseReceived(Response response, int type) {

    }



    @Override
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public void firstResponseReceived(Response response) {

        mController.processFirstResponse(response);
    }

    @Override
    public void fourthResponseReceived(Response response) {

    }

    private View.OnClickListener onClickSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            mController.confirmation();

        }
    };

    @Override
    public void fifthResponseReceived(Response response) {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back press returns result code 2 with an empty intent instead of a cancelled result.
        setResult(2, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Clear the static view references only if they still belong to this instance.
        if (SUBMIT == findViewById(R.id.btn_submit)) {
            SEARCH = null;
            DATA = null;
            REFERENCENO = null;
            TRANSPASS = null;
            SUBMIT = null;
        }
        super.onDestroy();
    }

    @Override
    public TextView getBalance() {
        return (TextView)findViewById(R.id.tv_balance_ecash);
    }

    @Override
    public RemittanceViewHolder getCredentials() {
        RemittanceViewHolder holder = new RemittanceViewHolder();
        // Only the password from the data block is collected, so DATA must already be inflated by
        // onCreate.
        holder.password = (EditText) DATA.findViewById(R.id.et_password);

        return holder;
    }
}
