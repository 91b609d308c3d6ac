/*
 * View contract for an insurance form. getCredentials returns a Holder of the form's widgets, and
 * displayForm switches to the form identified by an int. populateSpinners fills the option
 * spinners from a list of FederalOptions, and processVoucher delivers the result of a voucher
 * code.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.data.FederalOptions;

import java.util.ArrayList;

public interface InsuranceView extends ViewInterface {

    Holder getCredentials();

    void displayForm(int selectedInputForm);

    class Holder {
        /**
         * Static, so a single SRP value is shared by every Holder instance instead of being stored
         * per form.
         */
        public static String SRP;

        public EditText address;
        public EditText et_email;
        public EditText bday;
        public EditText middlename;
        public EditText lastname;
        public EditText firstname;
        public EditText contact;
        public EditText occupation;
        public EditText password;
        public EditText bene_fname;
        public EditText bene_mname;
        public EditText bene_lname;
        public ImageView iv_cancel;
        /**
         * Holds the two option spinners, policy and coverage, which populateSpinners fills.
         */
        public Spinner policy, coverage;
        public EditText srp;
        public int code;
        public TextView havevoucher;
    }

    /**
     * populate the insurance option spinners
     */
    void populateSpinners(ArrayList<FederalOptions> insurance);

    /**
     * process voucher code result
     */
    void processVoucher(int code, int identifier, String statuscode, boolean getstatus);

}
