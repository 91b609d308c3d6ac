/*
 * Runs a Placid payout screen made of two panels inflated from view stubs into one layout. The
 * first is a search panel for a reference number and password, shown on entry; the second is an
 * input panel that starts hidden. A PlacidPayoutController built with a RemittanceModel handles
 * the search and the final submit. This activity is the model's observer and forwards the first
 * response to checkRefNoResponse and the main response to processResponse. The e-cash balance of
 * the current user is shown once on create, and a birthday picker writes a zero-padded yyyy/MM/dd
 * date.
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
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.PlacidPayoutController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PlacidPayoutActivity extends FeatureActivity implements RemittanceView, RemittanceModel.RemittanceModelObserver {


    private RemittanceModel mModel;
    private PlacidPayoutController mController;
    /**
     * Instance fields, unlike the static panel fields of the Moneygram screen, so each instance
     * keeps its own views.
     */
    public View INPUTS;
    public View SEARCH;
    public ViewStub inputs, search;

    public EditText REFNO;
    public EditText TPASS;

//    date picker
    public EditText BDAY;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.remittance_payout1);

        search = (ViewStub) findViewById(R.id.search_stub);
        // In this layout both the reference field and the password field stay visible, and both
        // are passed to the controller.
        search.setLayoutResource(R.layout.smartmoney_payout_searchtracking);
        SEARCH = search.inflate();
        SEARCH.setVisibility(View.VISIBLE);

        inputs = (ViewStub) findViewById(R.id.input_stub);
        // The input panel goes into input_stub and starts hidden.
        inputs.setLayoutResource(R.layout.remittance_payout_placid);
        INPUTS = inputs.inflate();
        INPUTS.setVisibility(View.GONE);

        REFNO = (EditText) SEARCH.findViewById(R.id.reference);
        TPASS = (EditText) SEARCH.findViewById(R.id.password);
        BDAY = (EditText) findViewById(R.id.et_bday);

        // The two EditText views themselves are handed to the controller, not their text.
        SEARCH.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mController.searchRefNoValid(REFNO,TPASS);

            }
        });

//CALLING initial
        mModel = new RemittanceModel();
        // The activity is registered before the controller receives the model, so the model's
        // callbacks reach this activity.
        mModel.registerObserver(this);
        mController = new PlacidPayoutController(this, mModel);

        // show balance
        UserModel userModel = new UserModel();
        // getBalance looks up tv_balance_ecash in the content view, so this must come after
        // setContentView above.
        User u = userModel.getCurrentUser(getContext());
        getBalance().setText("ECASH BALANCE: " + u.getBalanceEcash());


        findViewById(R.id.et_bday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year =  cal.get(Calendar.YEAR);
                DatePickerDialog dpd  = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,int year,int  monthOfYear, int dayOfMonth) {



                                String prefix = "";
                                // monthOfYear is zero-based, so one is added and single digits get
                                // a zero: month index 0 with day 7 gives "/01/07".
                                if(monthOfYear+1 < 10){
                                    prefix = "0";
                                }
                                String day_pre = "";
                                if(dayOfMonth < 10){
                                    day_pre = "0";
                                }
                                try {
                                    String dob = year+"/"+prefix+(monthOfYear+1)+"/"+day_pre+dayOfMonth;
                                    SimpleDateFormat formatter
                                            = new SimpleDateFormat ("yyyy/MM/dd");
                                    // The parsed date is discarded, so parsing only decides
                                    // whether the setText below runs; no age limit is applied
                                    // here.
                                    formatter.parse(dob);

                                    BDAY.setText(year+"/"+prefix+(monthOfYear+1)+"/"+day_pre+dayOfMonth);

                                } catch (ParseException e ) {
                                    // On a ParseException the field keeps its old text.
                                    e.printStackTrace();
                                }
                            }
                        }, year,month,day);
                dpd.show();
            }
        });


        // Looked up across the activity's whole view tree rather than inside INPUTS; a click runs
        // the controller's input check.
        findViewById(R.id.btn_submit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.checkInputs();
            }
        });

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
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public void checkRefResponseReceived(Response response, int id) {

    }

    @Override
    public void firstResponseReceived(Response response) {
        // The search's response goes to the reference-number check.
        mController.checkRefNoResponse(response);
    }

    @Override
    public void fourthResponseReceived(Response response) {

    }

    @Override
    public void fifthResponseReceived(Response response) {

    }

    @Override
    public void responseReceived(Response response, int id) {
        mController.processResponse(response);
    }

    @Override
    public RemittanceViewHolder getCredentials() {
        // Builds a new holder on each call, with every view looked up inside INPUTS, so INPUTS
        // must already be inflated.
        RemittanceViewHolder p = new RemittanceViewHolder();

        //sender's details
        p.remarks = (TextView) INPUTS.findViewById(R.id.tv_remark);
        p.sender_name = (TextView) INPUTS.findViewById(R.id.tv_sender_name);
        p.senderaddress = (TextView) INPUTS.findViewById(R.id.tv_sender_address);
        p.senderphone = (TextView) INPUTS.findViewById(R.id.tv_sender_phone);

        // bene's details
        p.bene_name = (TextView) INPUTS.findViewById(R.id.tv_bene_name);
        p.bene_address = (TextView) INPUTS.findViewById(R.id.tv_bene_address);
        p.bene_mobile = (TextView) INPUTS.findViewById(R.id.tv_bene_mobile);

        //payout amount details
        p.payout_amount = (TextView) INPUTS.findViewById(R.id.tv_payout_amount);
        p.exchange_rate = (TextView) INPUTS.findViewById(R.id.tv_exchane_rate);
        p.tv_currency = (TextView) INPUTS.findViewById(R.id.tv_payout_currency);

        // original details
        p.original_amount = (TextView) INPUTS.findViewById(R.id.tv_org_amount);
        p.original_currency = (TextView) INPUTS.findViewById(R.id.tv_org_currency);


        // opt details
        p.bday = (EditText) INPUTS.findViewById(R.id.et_bday);
        p.nationality = (EditText) INPUTS.findViewById(R.id.et_nationality);
        p.occupation = (EditText) INPUTS.findViewById(R.id.et_occupation);
        p.relationship = (EditText) INPUTS.findViewById(R.id.et_relationship);
        p.payout_id = (Spinner) INPUTS.findViewById(R.id.sp_payout_ids);
        p.idno = (EditText) INPUTS.findViewById(R.id.et_idno);
        p.password = (EditText) INPUTS.findViewById(R.id.et_password);


        return  p;
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener onDismissListener) {

        // The dialog title is always "Remittance"; only the message comes from the caller.
        DialogUtil.createErrorDialog(this, "Remittance", message)
                .show();

    }

    @Override
    public void errorOnRequest(Exception e) {

        // If the exception carries no message, null is passed on as the dialog text.
        showError("Remittance", e.getMessage(), null);
    }

    @Override
    public TextView getBalance() {
        return (TextView) findViewById(R.id.tv_balance_ecash);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns result code 2 with an empty intent and closes; super.onBackPressed is not
        // called.
        setResult(2, intent);
        finish();
    }
}
