/*
 * Runs a Moneygram payout screen made of three panels, each inflated from a view stub into one
 * layout. The search panel shows first, and the input and recheck panels start hidden. Each
 * panel's button hands work to a MoneygramPayoutController. The controller shares a
 * RemittanceModel whose observer is this activity, and the callbacks pass the first, main and
 * fourth responses back to matching controller methods. The panel views and two text views are
 * static, so they are shared across instances and cleared in onDestroy. A birthday picker fills
 * the date field only for ages 18 to 65.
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
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.MoneygramPayoutController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MoneygramPayoutActivity extends FeatureActivity
        implements RemittanceView, RemittanceModel.RemittanceModelObserver {

    ViewStub stub;
    /**
     * Static, so every instance of this class reads and overwrites the same references; onCreate
     * sets them and onDestroy may null them.
     */
    public static View INPUTS;
    public static View SEARCH;
    public static View RECHECK;
    ViewStub recheck;
    ViewStub search;

    public static EditText REFERENCENO;
    public EditText TRANSPASS;
    public EditText BDAY;
    public static TextView REFNO;

    RemittanceModel mModel;
    MoneygramPayoutController mController;

    private Button SUBMIT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stubs below live in this layout, so it must be set before any of them are looked up.
        setContentView(R.layout.remittance_payout1);

        search = (ViewStub) findViewById(R.id.search_stub);
        search.setLayoutResource(R.layout.remittance_payout_searchtracking);
        // inflate swaps the stub for the chosen layout and returns that layout's root, which is
        // kept so its children can be found; a ViewStub can be inflated only once.
        SEARCH = search.inflate();
        SEARCH.setVisibility(View.VISIBLE);

        SUBMIT = (Button) SEARCH.findViewById(R.id.btn_submit);
        SUBMIT.setText("Check Status");


        stub = (ViewStub) findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.remittance_payout_moneygram);
        INPUTS = stub.inflate();
        // The input panel starts hidden, so only the search panel is visible on entry.
        INPUTS.setVisibility(View.GONE);


        recheck = (ViewStub) findViewById(R.id.input_stub);
        recheck.setLayoutResource(R.layout.remittance_payout_moneygram_recheck);
        RECHECK = recheck.inflate();
        RECHECK.setVisibility(View.GONE);


        REFNO = (TextView) RECHECK.findViewById(R.id.tv_refno);
        // Looked up across the whole content view rather than a single panel, so it finds the
        // first view with this id anywhere in it.
        BDAY = (EditText) findViewById(R.id.et_bday);


        // Must come after the three inflations, because it reads views out of SEARCH, INPUTS and
        // RECHECK.
        initFirstSubmit();
        findViewById(R.id.et_bday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year =  cal.get(Calendar.YEAR);
                // The picker opens on today's date, which is read fresh from the calendar on each
                // click.
                DatePickerDialog dpd  = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,int year,int  monthOfYear, int dayOfMonth) {

                                String prefix = "";
                                // monthOfYear is zero-based, so one is added and single digits get
                                // a leading zero: month index 2 with day 5 becomes "/03/05".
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
                                    // The string is parsed back into a Date only to run the age
                                    // check.
                                    Date date2 = formatter.parse(dob);
                                    // An age outside the range leaves the field unchanged and
                                    // shows an error dialog instead.
                                    if(getAge(date2)){
                                        BDAY.setText(year+"/"+prefix+(monthOfYear+1)+"/"+day_pre+dayOfMonth);
                                    }else{
                                        DialogUtil.createErrorDialog(getActivity(),"", "Age should be 18 - 65 years old.").show();
                                    }


                                } catch (ParseException e ) {
                                    // On a ParseException the field keeps its old text and only
                                    // the stack trace is printed.
                                    e.printStackTrace();
                                }


                            }
                        }, year,month,day);


                dpd.show();
            }
        });

    }


    /**
     * Returns true when the whole-year age is between 18 and 65 inclusive. The age starts as the
     * difference in years and drops by one if today's month, or today's day within the same month,
     * comes before the birthday's. So a person whose 18th birthday falls next month counts as 17
     * and fails.
     */
    private static boolean getAge(Date dateOfBirth) {

        boolean max = true;
        Calendar dob = Calendar.getInstance();
        dob.setTime(dateOfBirth);
        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        if(age < 18 ||  age > 65){
            max = false;
        }
        return  max;
    }


    private void initFirstSubmit() {

        // The reference field accepts only numeric input of at most 8 characters; setFilters
        // replaces any filters set in the layout.
        REFERENCENO = (EditText) SEARCH.findViewById(R.id.reference);
        REFERENCENO.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(8);
        REFERENCENO.setFilters(filterArray);

        TRANSPASS = (EditText) SEARCH.findViewById(R.id.password);
        // This flow hides the password field of the search layout.
        TRANSPASS.setVisibility(View.GONE);

        // The listeners read mController only when clicked, so they can be attached before the
        // controller is built below.
        SEARCH.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.firstSubmit();
            }
        });

        INPUTS.findViewById(R.id.btn_submit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.submit();
            }
        });

        RECHECK.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mController.sendRequest();
            }
        });

        // The activity is registered as observer before the controller gets the model, so the
        // model's callbacks arrive here.
        mModel = new RemittanceModel();
        mModel.registerObserver(this);
        mController = new MoneygramPayoutController(this, mModel);

        // Runs last, once the controller exists.
        mController.loadBalance();
    }

    @Override
    public TextView getBalance() {
        return (TextView) findViewById(R.id.tv_balance_ecash);
    }


    @Override
    protected void onDestroy() {
        // Only clear the static views if they still belong to this instance.
        if (SEARCH != null && SEARCH.getRootView() == getWindow().getDecorView()) {
            // The ownership test relies on getRootView of an attached view being its window's
            // decor view; TRANSPASS and BDAY are instance fields and are not cleared here.
            INPUTS = null;
            SEARCH = null;
            RECHECK = null;
            REFERENCENO = null;
            REFNO = null;
        }
        super.onDestroy();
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
    public void responseReceived(Response response, int id) {

        mController.processMoneygramResponse(response);

    }

    @Override
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public void firstResponseReceived(Response response) {
        mController.processFirstResponse(response);
    }

    @Override
    public RemittanceViewHolder getCredentials() {

        // Builds a new holder on each call and looks up every field inside INPUTS, whether or not
        // that panel is visible; INPUTS must be set, as it is after onCreate.
        RemittanceViewHolder p = new RemittanceViewHolder();

        p.refno = (TextView) INPUTS.findViewById(R.id.tv_refno);
        p.remarks = (TextView) INPUTS.findViewById(R.id.tv_remarks);
        p.moneygram_currency = (TextView) INPUTS.findViewById(R.id.tv_currency);
        p.moneygram_amount = (TextView) INPUTS.findViewById(R.id.tv_amount);
        p.payoutamount = (TextView) INPUTS.findViewById(R.id.tv_payout_amount);
        p.moneygram_charge = (TextView) INPUTS.findViewById(R.id.tv_charge);
        p.sender_name = (TextView) INPUTS.findViewById(R.id.tv_sendername);
        p.bene_name = (TextView) INPUTS.findViewById(R.id.tv_benename);
        p.originaddress = (TextView) INPUTS.findViewById(R.id.tv_origin_add);
        p.transdate = (TextView) INPUTS.findViewById(R.id.tv_transactiondate);
        p.address = (EditText) INPUTS.findViewById(R.id.et_address);
        p.city = (EditText) INPUTS.findViewById(R.id.et_city);
        p.countries = (Spinner) INPUTS.findViewById(R.id.sp_countries);
        p.zipcode = (EditText) INPUTS.findViewById(R.id.et_zipcode);

        p.birthday = (EditText) INPUTS.findViewById(R.id.et_bday);
        p.placeofbirth = (EditText) INPUTS.findViewById(R.id.et_place_of_birth);
        p.mobileno = (EditText) INPUTS.findViewById(R.id.et_mobile);
        p.payout_id = (Spinner) INPUTS.findViewById(R.id.sp_payout_ids);
        p.idno = (EditText) INPUTS.findViewById(R.id.et_idno);
        p.nationality= (EditText) INPUTS.findViewById(R.id.et_nationality);
        p.occupation = (EditText) INPUTS.findViewById(R.id.et_occupation);
        p.sourceoffunds = (EditText) INPUTS.findViewById(R.id.et_source_of_funds);
        p.relationship = (EditText) INPUTS.findViewById(R.id.et_relationship);
        p.password = (EditText) INPUTS.findViewById(R.id.et_password);

        return p;

    }

    @Override
    public void checkRefResponseReceived(Response response, int id) {

    }

    @Override
    public void fourthResponseReceived(Response response) {
        mController.processFourthResponse(response);
    }

    @Override
    public void fifthResponseReceived(Response response) {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns result code 2 with an empty intent to the starting activity and then closes;
        // super.onBackPressed is not called.
        setResult(2, intent);
        finish();
    }


}
