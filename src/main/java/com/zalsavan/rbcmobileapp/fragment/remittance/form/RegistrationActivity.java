/*
 * Collects a new remittance registration: names, email, mobile, address, gender, country, password
 * and birth date. Submitting goes through a RegistrationController that shares a RemittanceModel
 * with this activity, which is registered as its observer. Submit calls register, and both cancel
 * and back close the screen with result 0. The controller's response arrives in responseReceived.
 * The date picker opens on the date captured in onCreate and writes an unpadded year-month-day
 * string.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.RegistrationController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

import java.util.Calendar;

/**
 * Extends Activity directly, unlike the two payout screens, which extend FeatureActivity.
 */
public class RegistrationActivity extends Activity implements RemittanceView, RemittanceModel.RemittanceModelObserver {

    private Calendar cal;
    /**
     * Today's date at creation; the picker opens on it every time, not on the last date picked.
     */
    private int mDay, mMonth, mYear;
    protected RegistrationController mController;
    protected RemittanceModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remittance_register);

        cal = Calendar.getInstance();
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mMonth = cal.get(Calendar.MONTH);
        mYear =  cal.get(Calendar.YEAR);

        init();
    }

    private void init(){
        // The field and the calendar button open the same picker. The listener fields are set
        // during construction, before onCreate runs, so they are non-null here.
        findViewById(R.id.et_bday).setOnClickListener(onCLickShowDatePickerDialog);
        findViewById(R.id.datepickerbtn).setOnClickListener(onCLickShowDatePickerDialog);
        findViewById(R.id.btn_submit).setOnClickListener(onClickSubmitListener);
        findViewById(R.id.btn_cancel).setOnClickListener(onClickCancelListener);

        mModel = new RemittanceModel();
        mModel.registerObserver(this);
        mController = new RegistrationController(this, mModel);

    }


    private void datePickerDialog(){
        DatePickerDialog dpd  = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,int year,int  monthOfYear, int dayOfMonth) {
                        RemittanceViewHolder p = getCredentials();
                        // Month is zero-based, so one is added, and there is no zero padding:
                        // month index 2 with day 5 gives "-3-5". The field is found through a
                        // fresh getCredentials call.
                        p.birthday.setText(year +"-"+ (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear,mMonth,mDay);
        dpd.show();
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
    public void showError(String title, String message, DialogInterface.OnDismissListener onDismissListener) {

        DialogUtil.createErrorDialog(getActivity(), "Remittance", message)
                .show();

    }

    @Override
    public void errorOnRequest(Exception e) {

        showError("Remittance", e.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int id) {
        mController.processResponse(response);
    }

    @Override
    public void firstResponseReceived(Response response) {

    }

    @Override
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public RemittanceViewHolder getCredentials() {

        RemittanceViewHolder p = new RemittanceViewHolder();
        final RadioGroup rg = (RadioGroup) findViewById(R.id.gender);
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1) returns
        // null, so gender stays null until a choice is made.
        int selectedId = rg.getCheckedRadioButtonId();


        p.firstname = (EditText) findViewById(R.id.firstname);
        p.lastname = (EditText) findViewById(R.id.lastname);
        p.middlename = (EditText) findViewById(R.id.middlename);
        p.email = (EditText) findViewById(R.id.email);
        p.mobileno = (EditText) findViewById(R.id.mobile);
        p.address = (EditText) findViewById(R.id.address);
        p.gender =  (RadioButton) findViewById(selectedId);
        p.country = (Spinner) findViewById(R.id.country);
        p.password = (EditText) findViewById(R.id.et_password);

        p.birthday = (EditText) findViewById(R.id.et_bday);
        return p;
    }

    @Override
    public void checkRefResponseReceived(Response response, int id) {

    }

    @Override
    public void fourthResponseReceived(Response response) {

    }

    @Override
    public void fifthResponseReceived(Response response) {

    }

    @Override
    public TextView getBalance() {
        // Returns null, so callers get no balance view from this screen.
        return null;
    }


    /**
     * Button click listener to show date of birth picker dialog
     */
    private View.OnClickListener onCLickShowDatePickerDialog = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            datePickerDialog();
        }

    };

    /**
     * Button click listener for the submit button
     */
    private View.OnClickListener onClickSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mController.register();
        }
    };

    /**
     * Button click listener for the cancel button
     */
    private View.OnClickListener onClickCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel reuses the back handling below.
            onBackPressed();
        }
    };


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Result code 0 equals Activity.RESULT_CANCELED; super.onBackPressed is not called.
        setResult(0, intent);
        finish();
    }
}
