/*
 * Runs an insurance application form. Two spinners pick a policy option and a coverage, text
 * fields collect the insured person and the beneficiary, and a date picker fills the birthday only
 * for ages 18 to 65. On creation it binds the views, creates a GprsGeneralModel that this activity
 * observes, and builds a FederalController on that model that is asked for the options. The option
 * list arrives through populateSpinners and is kept in policy_options, which the spinner handlers
 * and the coverage dialog then index with an offset of one. A voucher locks both spinners on the
 * voucher's choice until cancelVoucher restores them.
 */
package com.zalsavan.rbcmobileapp.activity.insurance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.insurance.FederalController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.InsuranceView;
import com.zalsavan.rbcmobileapp.data.FederalOptions;
import com.zalsavan.rbcmobileapp.data.Title;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FederalInsurance extends FeatureActivity implements
        GprsGeneralModel.GprsGeneralModelObserver, InsuranceView  {

    @BindView(R.id.sp_policy)
    Spinner sp_policies;
    @BindView(R.id.sp_coverage)
    Spinner sp_coverage;

    @BindView(R.id.iv_cancel)
    ImageView cancel;

    @BindView(R.id.et_fname)
    EditText firstname;
    @BindView(R.id.et_mname)
    EditText middlename;
    @BindView(R.id.et_lname)
    EditText lastname;

    @BindView(R.id.et_bene_fname)
    EditText bene_fname;
    @BindView(R.id.et_bene_mname)
    EditText bene_mname;
    @BindView(R.id.et_bene_lname)
    EditText bene_lname;

    @BindView(R.id.et_bday)
    EditText bday;
    @BindView(R.id.et_occupation)
    EditText occupation;

    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.et_address)
    EditText address;

    @BindView(R.id.tv_voucher)
    TextView havevoucher;

    private Dialog picker;
    private TextView note;
    /**
     * The list last passed to populateSpinners. Spinner position 0 is always a prompt, so policy
     * position p reads policy_options.get(p - 1); for example, position 2 reads index 1.
     */
    private ArrayList<FederalOptions> policy_options;

    /**
     * Fixed texts for the coverage dialog, one array per option name. Entry i is written into the
     * view coverage_ids[i], so each array needs four entries in the same order as coverage_ids.
     */
    String[] policy1 = {"P100,000", "P50,000", "P10,000", "P10,000"};
    String[] policy2 = {"P60,000", "P30,000", "P6,000", "P6,000"};
    String[] policy3 = {"P50,000", "P25,000", "P5,000", "P5,000"};
    String[] policy4 = {"P40,000", "P20,000", "P4,000", "P4,000"};
    String[] policy5 = {"P20,000", "P10,000", "P2,000", "P2,000"};


    Dialog coverage_dialog;
    TableRow tableRow;

    /**
     * Views in activity_federal_coverage, filled in this order by showCoverageDialog from the
     * policyN arrays.
     */
    int coverage_ids[] = {R.id.tv_accident, R.id.tv_burial, R.id.tv_premium, R.id.tv_period_cover};

    int policy, policyType, coverage;
    FederalController mController;
    GprsGeneralModel mModel;

    private String time;
    private String date;
    String SRP;
    /**
     * Coverage spinner position that populateCoverage reselects after rebuilding the list. It is
     * applied only while WITHVOUCHER is true.
     */
    private int VOUCHER_COVERAGE;
    /**
     * Set by processVoucher and cleared by cancelVoucher. While true, populateCoverage restores
     * VOUCHER_COVERAGE.
     */
    private boolean WITHVOUCHER = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.federal_insurance);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        sp_coverage.setVisibility(View.VISIBLE);
        policy = sp_policies.getSelectedItemPosition();
        coverage = sp_coverage.getSelectedItemPosition();
        // The model is created and observed before the controller is built on it, so responses
        // from requests the controller starts reach responseReceived and regcodeDetailsReceived.
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new FederalController(this, mModel);
        // The spinners stay without options until the option list reaches populateSpinners.
        mController.getFederalOptions();
    }

    @OnClick(R.id.btn_submit)
    public void submit_button(){
        mController.submit();
    }

    @OnClick(R.id.tv_voucher)
    public void showVoucherDialog(){
        mController.showVoucherDialog();
    }

    @OnClick(R.id.iv_cancel)
    public void cancelVoucher(){
            // The Html.fromHtml overload that takes flags exists only from API 24 (N); older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                havevoucher.setText(Html.fromHtml("<u>Have Voucher?</u>", Html.FROM_HTML_MODE_LEGACY));
            }else {
                havevoucher.setText(Html.fromHtml("<u>Have Voucher?</u>"));
            }
            // getCredentials().iv_cancel is the same view as the cancel field, so this hides the
            // cancel icon.
            getCredentials().iv_cancel.setVisibility(View.GONE);
            havevoucher.setEnabled(true);
            sp_policies.setSelection(0);
            sp_coverage.setSelection(0);
            sp_policies.setEnabled(true);
            sp_coverage.setEnabled(true);
            // Rebuilding the policy adapter from the stored options brings back the prompt at
            // position 0. The coverage spinner then gets the static prompt array again, as for an
            // unselected policy.
            populateSpinners(policy_options);
            sp_coverage.setAdapter(null);
            WITHVOUCHER = false;

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.policies_coverage));

            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_coverage.setAdapter(adapter2);

            // Clears the controller's own voucher state, so a later submit does not carry the
            // removed code.
            mController.resetVoucherCode();
    }

    @OnClick(R.id.coverage_btn)
    public void clickCoverage() {

        // The dialog needs both a policy and a coverage past their prompts, because it indexes
        // policy_options and COVERAGE with position - 1.
        if (sp_policies.getSelectedItemPosition() > 0
                && (sp_coverage.getSelectedItemPosition() > 0)) {

            showCoverageDialog(sp_policies.getSelectedItemPosition());
        }
    }

    @OnItemSelected(R.id.sp_policy)
    public void onItemSelectedPolicy(int position) {
        // A real policy rebuilds the coverage list from that option. The prompt position puts back
        // the static R.array.policies_coverage list instead.
        if (position > 0) {
            populateCoverage();
        } else if (position == 0) {
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.policies_coverage));

            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_coverage.setAdapter(adapter2);
        }
    }

    /**
     * Builds the coverage spinner from the selected option's COVERAGE list, with a prompt first,
     * so coverage position n maps to COVERAGE.get(n - 1). It needs policy_options to be set and a
     * policy selection above 0.
     */
    private void populateCoverage() {
        ArrayList<String> list = new ArrayList<>();
        list.add("-- Please Choose Coverage -- ");
        for (FederalOptions.FederalCoverage e : policy_options.get(sp_policies.getSelectedItemPosition() - 1).COVERAGE) {
            list.add(e.NAME);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_coverage.setAdapter(adapter);

        // setAdapter resets the selection, so with a voucher the voucher's coverage position is
        // selected again here.
        if (WITHVOUCHER)
            sp_coverage.setSelection(VOUCHER_COVERAGE);
    }

    @OnItemSelected(R.id.sp_coverage)
    public void onItemSelectedCoverage(int position) {

        // Re-read because the policy spinner may have changed since init stored its first
        // position.
        policy = sp_policies.getSelectedItemPosition();

        if (policy > 0) {
            if (position > 0) {
                showCoverageDialog(policy);
                // tableRow refers to the row of the dialog that showCoverageDialog just created.
                tableRow.setVisibility(View.VISIBLE);
            }
        }
    }
//---------------------end of spinners----------------------------------------

    static String date_msg ="";
    /**
     * Opens a date picker set to today. On a chosen date it writes a zero-padded yyyy/MM/dd
     * birthday only if getAge accepts it.
     */
    @OnClick(R.id.et_bday)
    public void clickBday() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

// Note that MONTH Value is 0 based. January is 0.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String prefix;
                        // monthOfYear is 0-based, so a picked July arrives as 6 and becomes "07".
                        // Day 5 likewise becomes "05", giving for example "1990/07/05".
                        if ((monthOfYear + 1) < 10) {
                            prefix = "0";
                        } else {
                            prefix = "";
                        }

                        String day_pre;
                        if ((dayOfMonth) < 10) {
                            day_pre = "0";
                        } else {
                            day_pre = "";
                        }
                        try {
                            String dob = year + "/" + prefix + (monthOfYear + 1) + "/" + day_pre
                                    + dayOfMonth;
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                            // The padded text is parsed back into a Date with the same pattern, so
                            // getAge can compare calendar fields.
                            Date date = formatter.parse(dob);

                            if (getAge(date)) {
                                bday.setText(year + "/" + prefix + (monthOfYear + 1) + "/" + day_pre
                                        + dayOfMonth);
                                Log.w("month", "" + (monthOfYear + 1));
                            } else {
                                DialogUtil.createErrorDialog(getActivity(), "", "Age should be 18 - 65 years old.").show();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month, day);
        dpd.show();
    }


    //dialogs ---------------------

    @Override
    public Context getContext() {
        return this.getActivity();
    }

    /**
     * Builds a new untitled dialog at the bottom of the screen on each call. It shows the selling
     * price of the chosen coverage and the fixed amounts of the chosen option.
     */
    private void showCoverageDialog(int selected_policy) {
        coverage_dialog = new Dialog(this);
        coverage_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coverage_dialog.getWindow().setGravity(Gravity.BOTTOM);
        coverage_dialog.setContentView(R.layout.activity_federal_coverage);

        // Kept in a field so that onItemSelectedCoverage can change the row's visibility after
        // this call.
        tableRow = (TableRow) coverage_dialog.findViewById(R.id.tableSRp);
        TextView srp = (TextView) coverage_dialog.findViewById(R.id.tv_sellingPrice);
        if (sp_coverage.getSelectedItemPosition() > 0) {
            tableRow.setVisibility(View.VISIBLE);
            // AMOUNT is formatted with two decimals and a "P" prefix; an amount of 1500 shows as
            // "P1500.00".
            srp.setText("P" + new DecimalFormat("0.00").format(policy_options.get(selected_policy - 1).COVERAGE.get(sp_coverage.getSelectedItemPosition() - 1).AMOUNT));
        }

        // The selected spinner text is compared with "Option 1" to "Option 5". A name matching
        // none of them leaves the four views with their layout text.
        for (int i = 0; i < coverage_ids.length; i++) {
            TextView textView = (TextView) coverage_dialog.findViewById(coverage_ids[i]);
            if (sp_policies.getSelectedItem().equals("Option 1")) textView.setText(policy1[i]);
            else if (sp_policies.getSelectedItem().equals("Option 2")) textView.setText(policy2[i]);

            if (sp_policies.getSelectedItem().equals("Option 3")) textView.setText(policy3[i]);
            if (sp_policies.getSelectedItem().equals("Option 4")) textView.setText(policy4[i]);
            if (sp_policies.getSelectedItem().equals("Option 5")) textView.setText(policy5[i]);
        }

        // The header button is the only dismiss control that is set up here.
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
        showError(Title.FPGINSURANCE, "Transaction Failed. Internal Error occured[003]", null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        // request_type travels with the response so that the controller can tell which request
        // produced it.
        mController.processResponse(response, request_type);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showError(String title, String message,
                          DialogInterface.OnDismissListener listener) {
        // The dialog title is always Title.FPGINSURANCE, and the listener argument is not attached
        // to it.
        DialogUtil.createErrorDialog(getActivity(), Title.FPGINSURANCE, message).show();
    }

    @Override
    public void regcodeDetailsReceived(Response response) {
        mController.SecondProcessResponse(response);
    }

    /**
     * Returns a new Holder on each call. It holds references to the live views, so the controller
     * reads and changes the same widgets the user sees.
     */
    @Override
    public Holder getCredentials() {
        Holder holder = new Holder();
        holder.policy = sp_policies;
        holder.coverage = sp_coverage;
        holder.firstname = firstname;
        holder.middlename = middlename;
        holder.lastname = lastname;
        holder.bene_fname = bene_fname;
        holder.bene_mname = bene_mname;
        holder.bene_lname = bene_lname;
        holder.bday = bday;
        holder.occupation = occupation;
        holder.et_email = et_email;
        holder.password = password;
        holder.address = address;
        holder.SRP = SRP;
        holder.havevoucher = havevoucher;
        holder.iv_cancel = cancel;
        return holder;
    }

    public void displayForm(int policy_no) {

    }

    @Override
    public void processVoucher(int policy_no, int coverage_no, String VOUCHERCODE, boolean withvoucher) {

        WITHVOUCHER = withvoucher;
        VOUCHER_COVERAGE = coverage_no;

        Holder holder = getCredentials();
        holder.havevoucher.setText("Voucher Applied: " + VOUCHERCODE);
        holder.iv_cancel.setVisibility(View.VISIBLE);
        holder.havevoucher.setEnabled(false);

        holder.policy.setEnabled(false);
        holder.coverage.setEnabled(false);

        String voucher_policy = " ";
        int voucherPolicy_index = 0;

        for (int i = 0; i < policy_options.size(); i++) {
            System.out.println("XXXX: " + policy_options.get(i).OPTIONID + "--" + String.valueOf(policy_no));
            // OPTIONID is parsed with Integer.valueOf, which throws NumberFormatException for
            // non-numeric text. If no option matches, voucherPolicy_index stays 0 and the first
            // real option is selected.
            if (policy_no == Integer.valueOf(policy_options.get(i).OPTIONID)) {
                voucher_policy = policy_options.get(i).OPTIONNAME;
                voucherPolicy_index = i;
                break;
            }
        }

        System.out.println("OPTION: " + voucher_policy + " -- " + voucherPolicy_index);
        // Plus one skips the prompt entry that populateSpinners puts at position 0.
        holder.policy.setSelection(voucherPolicy_index + 1);

        // Called directly so that the coverage list follows the voucher's policy now. WITHVOUCHER
        // is already true, so VOUCHER_COVERAGE is selected.
        populateCoverage();

    }

    @Override
    public void populateSpinners(ArrayList<FederalOptions> options) {
        this.policy_options = options;

        ArrayList<String> list = new ArrayList<>();

        list.add("-- Please Choose Policy --");
        for (FederalOptions e : options) {
            list.add(e.OPTIONNAME);
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_policies.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Going back opens InsuranceMenu and finishes this activity.
        Intent intent = new Intent(this, InsuranceMenu.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true when the age in whole years is between 18 and 65 inclusive. Otherwise it sets
     * date_msg to the reason. The year difference is reduced by one when this year's birthday has
     * not yet come, by month first and then by day. A birth date one day after today's date 18
     * years ago gives 18 - 1 = 17 and false; exactly today's date 18 years ago gives 18 and true.
     */
    private static boolean getAge(Date dateOfBirth) {

        //birthdate
        Calendar dob = Calendar.getInstance();
        dob.setTime(dateOfBirth);

        boolean result = false;

        //today
        Calendar today = Calendar.getInstance();

        //diff years
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        //diff months
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        }
        //if the months are equal then check days
        else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        //under 18
        if (age < 18) {
            // date_msg is static, so the static DatePickerDialogClass can show the reason without
            // an instance of the activity.
            date_msg ="Age below 18 years old";
            result=false;
        }
        //over 65
        else if (age > 65) {
            date_msg = "Age over 65 years old";
            result=false;
        } else {
            result=true;
        }

        return result;

    }

    /**
     * A fragment-based birthday picker with a dark theme. It checks the date the same way as
     * clickBday but shows date_msg as the error, and it reaches the form through the host
     * activity.
     */
    public static class DatePickerDialogClass extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                // The class is static and holds no bound fields, so it looks up et_bday in the
                // host activity each time.
                EditText bday = (EditText) getActivity().findViewById(R.id.et_bday);
                String prefix;
                if ((month + 1) < 10) {
                    prefix = "0";
                } else {
                    prefix = "";
                }

                String day_pre;
                if ((day) < 10) {
                    day_pre = "0";
                } else {
                    day_pre = "";
                }

                String dob = year + "/" + prefix + (month + 1) + "/" + day_pre + day;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                Date date = formatter.parse(dob);

                if (getAge(date)) {
                    bday.setText(year + "/" + prefix + (month + 1) + "/" + day_pre + day);
                    Log.w("month", "" + (month + 1));
                } else {
                    DialogUtil.createErrorDialog(getActivity(), "", FederalInsurance.date_msg).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
