/*
 * Shows the form 20 layout, takes the biller code from the fragment's "bc" argument, and hands a
 * submit tap to a BillsForm20Controller built with this fragment and mController. getCredentials
 * gathers the form's views into a new BillsPaymentViewHolder on each call, so whatever calls it
 * reads the fields as they are at that moment. Server replies arrive through responseReceived and
 * pass unchanged to mController.processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm20Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * Forms 20 and 22 take an account number, a period, a first, middle and last name, a mobile
 * number, the amount and the password.
 */
public class BillsPaymentForm20Fragment extends BillsPaymentFormFragment {

    private View view;
    private int billerCode;

    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        view = inflater.inflate( R.layout.fragment_billspayment_form20 , container , false );
        // Needs an arguments bundle; without one this throws, and a bundle lacking "bc" yields 0,
        // the same as the holder's default BILLERCODE.
        billerCode = getArguments().getInt( "bc" );
        init();
        return view;
    }

    private void init () {
        // Made once per view creation and final so the click listener can use it.
        final BillsFormController formController = new BillsForm20Controller( this , mController );

        view.findViewById( R.id.btn_submit ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                formController.submit();
            }
        } );
    }

    @Override
    public BillsPaymentViewHolder getCredentials () {
        // Fields this layout doesn't have, such as subscriberName or the spinners, stay null in
        // the returned holder.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();
        holder.accountNumber = ( EditText ) view.findViewById( R.id.et_accountnumber );
        // The period goes in gperiod, read from the et_graceperiod view.
        holder.gperiod = ( EditText ) view.findViewById( R.id.et_graceperiod );
        holder.firstname = ( EditText ) view.findViewById( R.id.et_firstname );
        holder.middlename = ( EditText ) view.findViewById( R.id.et_middlename );
        holder.lastname = ( EditText ) view.findViewById( R.id.et_lastname );
        holder.mobileNumber = ( EditText ) view.findViewById( R.id.et_mobilenumber );
        holder.amount = ( EditText ) view.findViewById( R.id.et_amount );
        holder.password = ( EditText ) view.findViewById( R.id.et_password );
        // The biller code travels with the fields, so one controller can serve both forms.
        holder.BILLERCODE = billerCode;
        return holder;
    }

    public void responseReceived ( Response response ) {
        mController.processResponse( response );
    }

}
