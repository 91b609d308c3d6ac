/*
 * Collects an insurance application: a spinner picks one of four policies, and a date field is
 * filled from a date picker. The coverage button or a spinner change opens a bottom dialog showing
 * that policy's four values. Submitting hands control to an InsuranceController built over a
 * GprsGeneralModel. This activity observes the model, forwards responses to the controller, and
 * serves the controller as its view through getCredentials and showError. Back navigation reopens
 * the insurance menu instead of relying on the back stack.
 */
package com.zalsavan.rbcmobileapp.activity.insurance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.insurance.InsuranceController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.Title;

import java.util.Calendar;

public class Insurance extends FeatureActivity implements GprsGeneralModel.GprsGeneralModelObserver, MyAccountView {
    Spinner sp_policies;
    InsuranceController mController;
    private String date, time;
    int policy;
    GprsGeneralModel mModel;
    EditText et_date;
    private TextView note;
    private Dialog picker;
    /**
     * Each policy row holds four strings in the same order as coverage_ids: accident cover, burial
     * cover, premium and covered period. Spinner position n, from 1 to 4, selects row policyn.
     */
    String[] policy1 = {"P100,000", "P10,000", "P75.00", "1 (Year)"};
    String[] policy2 = {"P60,000", "P6,000", "P55.00", "1 (Year)"};
    String[] policy3 = {"P40,000", "P4,000", "P45.00", "1 (Year)"};
    String[] policy4 = {"P100,000", "P10,000", "P50.00", "6 (Months)"};
    int[] coverage_ids = {R.id.tv_accident, R.id.tv_burial, R.id.tv_premium, R.id.tv_period_cover};
    Dialog coverage_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        // The listeners, the model and the controller are set up here after the layout exists,
        // because init looks views up by id.
        init();
    }

    private void init() {
        sp_policies = (Spinner) findViewById(R.id.sp_policy);
        policy = sp_policies.getSelectedItemPosition();
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mController is read only when the button is clicked, so assigning it at the end
                // of init is enough; a click cannot reach here before init returns.
                mController.submit();
            }
        });

        et_date = (EditText) findViewById(R.id.et_bday);
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date each time, not on the date already in the
                // field.
                Calendar cal = Calendar.getInstance();
                final int day = cal.get(Calendar.DAY_OF_MONTH);
                final int month = cal.get(Calendar.MONTH);
                final int year = cal.get(Calendar.YEAR);
                final DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String prefix = "";
                        String day_pre = "";

                        // The picker's month is zero-based, so one is added before padding: for
                        // monthOfYear 2 and dayOfMonth 5 the text ends in /03/05, giving a
                        // year/MM/dd string.
                        if ((monthOfYear + 1) < 10) {
                            prefix = "0";
                        }
                        if (dayOfMonth < 10) {
                            day_pre = "0";
                        }
                        et_date.setText(year + "/" + prefix + (monthOfYear + 1) + "/" + day_pre + dayOfMonth);
                        Log.w("month", String.valueOf(monthOfYear + 1));


                    }
                }, year, month, day);
                dpd.show();
            }
        });
        sp_policies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()

                                              {
                                                  @Override
                                                  public void onItemSelected(AdapterView<?> parentView, View
                                                          selectedItemView, int position, long id) {
                                                      // Position 0 is the prompt entry, so selecting it,
                                                      // including the spinner's initial selection, opens
                                                      // no dialog.
                                                      if (position > 0) {
                                                          showCoverageDialog(position);
                                                      }
                                                  }

                                                  @Override
                                                  public void onNothingSelected(AdapterView<?> parentView) {
                                                  }

                                              }

        );
        /**
         * if coverage button is pressed, show details of selected policy
         * otherwise display a dialog message asking the user to choose a policy
         */
        findViewById(R.id.coverage_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read fresh on each click and also stored in policy.
                policy = sp_policies.getSelectedItemPosition();
                int selected_policy = policy;
                if (selected_policy == 0) {
                    DialogUtil.createErrorDialog(getActivity(), "ONLINE SHOP", "Please choose your Policy.").show();
                } else {
                    showCoverageDialog(selected_policy);
                }

            }
        });

        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new InsuranceController(this, mModel);

    }

    /**
     * shows the coverage dialog for the selected policy
     *
     * @param selected_policy
     */
    private void showCoverageDialog(int selected_policy) {
        // A new dialog is built on every call and replaces the field, so the close button below
        // dismisses the most recent one.
        coverage_dialog = new Dialog(this);
        coverage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coverage_dialog.getWindow().setGravity(Gravity.BOTTOM);
        coverage_dialog.setContentView(R.layout.activity_insurance_coverage);

        // coverage_ids and the chosen policy array are walked by the same index: for
        // selected_policy 2, index 0 puts P60,000 into tv_accident and index 2 puts P55.00 into
        // tv_premium. Positions outside 1 to 4 leave the layout's own text.
        for (int i = 0; i < coverage_ids.length; i++) {
            TextView textView = (TextView) coverage_dialog.findViewById(coverage_ids[i]);

            // assign each text view the matching value of the selected policy
            switch (selected_policy) {
                case 1:
                    textView.setText(policy1[i]);
                    break;
                case 2:
                    textView.setText(policy2[i]);
                    break;
                case 3:
                    textView.setText(policy3[i]);
                    break;
                case 4:
                    textView.setText(policy4[i]);
                    break;
                default:
                    break;
            }

        }

        coverage_dialog.findViewById(R.id.header_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverage_dialog.dismiss();
            }
        });

        coverage_dialog.show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        // Any request failure shows the same fixed message; the exception itself is not shown.
        showError("ONLINE SHOP", "Transaction Failed. Internal Error occured[003]", null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        // Every response goes to the controller whatever its request_type.
        mController.processResponse(response);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showError(String title, String message, final DialogInterface.OnDismissListener listener) {
        // Only the message is used here; the title is always Title.INSURANCE and the dismiss
        // listener is not attached.
        DialogUtil.createErrorDialog(getActivity(), Title.INSURANCE, message).show();

    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    @Override
    public MyAccountViewHolder getCredentials() {

        // Each call looks the form views up again and packs them into a new holder, so the caller
        // reads whatever the fields hold at that moment.
        MyAccountViewHolder holder = new MyAccountViewHolder();
        holder.policy = (Spinner) findViewById(R.id.sp_policy);
        holder.firstname = (EditText) findViewById(R.id.et_fname);
        holder.middlename = (EditText) findViewById(R.id.et_mname);
        holder.lastname = (EditText) findViewById(R.id.et_lname);
        holder.bene_fname = (EditText) findViewById(R.id.et_bene_fname);
        holder.bene_mname = (EditText) findViewById(R.id.et_bene_mname);
        holder.bene_lname = (EditText) findViewById(R.id.et_bene_lname);
        holder.bday = (EditText) findViewById(R.id.et_bday);
        holder.occupation = (EditText) findViewById(R.id.et_occupation);
        holder.et_email = (EditText) findViewById(R.id.et_email);
        holder.password = (EditText) findViewById(R.id.et_password);
        return holder;
    }

    @Override
    public void onBackPressed() {

        // The menu finishes itself when it opens this screen, so a plain back would leave the
        // insurance section; starting the menu and finishing here returns the user to it.
        Intent intent = new Intent(this, InsuranceMenu.class);
        startActivity(intent);
        finish();

    }
}
