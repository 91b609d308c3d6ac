/*
 * Presents a form for sending e-cash to a PayMaya account. The submit button hands off to an
 * EcashToPaymayaController. That controller shares a RemittanceModel with this activity and reads
 * the account number, amount and password through getCredentials. The model reports back through
 * the observer callbacks, and only responseReceived acts on its response, passing it to the
 * controller. Request exceptions appear as an error dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.EcashToPaymayaController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class EcashToPaymayaActivity extends FeatureActivity implements RemittanceView, RemittanceModel.RemittanceModelObserver {

    private EcashToPaymayaController mController;
    private RemittanceModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ecash_to_paymaya);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mController is read at click time, so assigning it later in onCreate works,
                // because a click cannot arrive before onCreate returns.
                mController.submit();
            }
        });

        mModel = new RemittanceModel();
        // The activity is registered as observer before the controller is built, so every response
        // the model produces reaches the callbacks below.
        mModel.registerObserver(this);
        mController = new EcashToPaymayaController(this, mModel);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back press returns result code 2 with an empty intent instead of the default cancelled
        // result, then closes the form.
        setResult(2, intent);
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
    public void errorOnRequest(Exception exception) {
        showError("PAYMAYA",exception.getMessage(),null);
    }

    @Override
    public TextView getBalance() {
        return (TextView)findViewById(R.id.tv_balance_ecash);
    }

    @Override
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public void checkRefResponseReceived(Response response, int type) {

    }

    @Override
    public void responseReceived(Response response, int type) {
        mController.processResponse(response);
    }

    @Override
    public void firstResponseReceived(Response response) {

    }

    @Override
    public void fourthResponseReceived(Response response) {

    }

    @Override
    public void fifthResponseReceived(Response response) {

    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // Only the message reaches the dialog, and its heading is always "Remittance".
        DialogUtil.createErrorDialog(getActivity(), "Remittance", message).show();
    }

    @Override
    public RemittanceViewHolder getCredentials() {
        // A new holder is built on each call from the live layout, so callers get the current
        // widgets rather than a stored copy.
        RemittanceViewHolder holder = new RemittanceViewHolder();
        holder.accountNo = (EditText) findViewById(R.id.et_account_no);
        holder.amount = (EditText) findViewById(R.id.et_amount);
        holder.password = (EditText) findViewById(R.id.et_password);

        return holder;
    }
}
