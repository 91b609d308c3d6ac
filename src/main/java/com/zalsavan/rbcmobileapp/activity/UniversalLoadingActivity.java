/*
 * Sends a load to a registration code. Typing a regcode of four or more characters and then
 * leaving the field calls the controller's submit to look it up. The model answers through
 * regcodeDetailsReceived, which goes to processRegcode, while other responses go to
 * processResponse. The submit button calls sendLoad, which gets its input fields through
 * getCredentials. Clear empties the regcode and the dealer panel and hides that panel. Back opens
 * RemittanceScreen instead of returning to the previous screen.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.UniversalLoadingController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.UniversalLoadingView;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;

public class UniversalLoadingActivity extends Activity implements UniversalLoadingView, GprsGeneralModel.GprsGeneralModelObserver {

    /**
     * Shared between the observer callbacks and the view methods the controller calls.
     */
    UniversalLoadingController mController;
    GprsGeneralModel mModel;
    EditText regcode;
    LinearLayout dealer_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_loading);

        // Both views are looked up before init, because the listeners set up there use them.
        regcode = (EditText) findViewById(R.id.et_regcode);
        dealer_data = (LinearLayout) findViewById(R.id.include_dealer);
        init();
    }

    private void init(){
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new UniversalLoadingController(this, mModel);

        // Clear empties the regcode, hides the dealer panel and empties its four fields, so no
        // stale dealer data stays after a new regcode is typed.
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UniversalLoadingActivity.this.regcode.setText("");
                dealer_data.setVisibility(View.GONE);

                EditText fullname = (EditText) dealer_data.findViewById(R.id.fullname);
                EditText address = (EditText) dealer_data.findViewById(R.id.address);
                EditText email = (EditText) dealer_data.findViewById(R.id.email);
                EditText mobile = (EditText) dealer_data.findViewById(R.id.mobile);
                fullname.setText("");
                address.setText("");
                email.setText("");
                mobile.setText("");
            }
        });

        regcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change is logged, not just the ones that arm the lookup.
                Log.d("REGCODE", s.toString());
                // After four or more characters, leaving the field triggers the regcode lookup.
                // Each change replaces the focus listener, so one focus loss makes one lookup. The
                // listener is removed when the text becomes shorter, so no lookup runs then.
                if(s.length()>3) {
                    UniversalLoadingActivity.this.regcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // The lookup fires only when focus is lost, not when it is gained.
                            if (hasFocus == false) {
                                mController.submit();
                            }
                        }
                    });

                } else {
                    UniversalLoadingActivity.this.regcode.setOnFocusChangeListener(null);
                }
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the load is separate from the regcode lookup; the controller reads its
                // inputs through getCredentials.
                mController.sendLoad();
            }
        });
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
        // The title and listener arguments are not used; every error shows under the fixed title
        // "LOADING...".
        DialogUtil.createErrorDialog(this, "LOADING...", message).show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("LOADING...", exception.getMessage(), null);

    }

    @Override
    public void responseReceived(Response response, int request_type) {
        // request_type is ignored; every general response goes to processResponse.
        mController.processResponse(response);
    }

    @Override
    public LoadViewHolder getCredentials() {
        // Views are looked up on each call; the four dealer fields are searched inside the
        // include_dealer panel, not the whole layout.
        LoadViewHolder holder = new LoadViewHolder();
        holder.regcode = (EditText)findViewById(R.id.et_regcode);
        holder.amount = (EditText)findViewById(R.id.et_amount);
        holder.tpass = (EditText)findViewById(R.id.et_tpass);

        holder.dealer_data = (LinearLayout) findViewById(R.id.include_dealer);
        holder.fullname = (EditText) holder.dealer_data.findViewById(R.id.fullname);
        holder.address = (EditText) holder.dealer_data.findViewById(R.id.address);
        holder.email = (EditText) holder.dealer_data.findViewById(R.id.email);
        holder.mobile = (EditText) holder.dealer_data.findViewById(R.id.mobile);

        return holder;
    }

    @Override
    public void regcodeDetailsReceived(Response response) {
        // Regcode lookup results come on their own callback and are handled apart from load
        // responses.
        mController.processRegcode(response);
    }

    @Override
    public void onBackPressed() {
        // Back opens a new RemittanceScreen and finishes this one.
        Intent i = new Intent(this, RemittanceScreen.class);
        startActivity(i);
        finish();
    }
}
