/*
 * Shows bill-payment form layout 23, a form keyed by an ID number with a grace-period field, a
 * month spinner and a read-only-style year label. onCreateView records today's date from Calendar,
 * finds the ID field, and calls init. init binds submit to a BillsForm23Controller, fills the
 * month spinner and writes the current year into the year field. getCredentials hands the
 * controller the widgets, mapping the ID-number field into the holder's account-number slot.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.BillsForm23Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

import java.util.Calendar;
import java.util.regex.Pattern;

public class BillsPaymentForm23Fragment extends BillsPaymentFormFragment {

    /*** Constant Variables ***/
    static final Pattern CODE_PATTERN = Pattern.compile( "([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+" );
    private Calendar cal;
    /**
     * Filled from Calendar when the view is created. mMonth is zero-based, so March is stored as
     * 2.
     */
    private int mDay , mMonth , mYear;

    private View view;
    private EditText idNo;

    @Override
    public void setBillsPaymentController ( BillsPaymentController controller ) {
        super.setBillsPaymentController( controller );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        view = inflater.inflate( R.layout.fragment_billspayment_form23 , container , false );
        cal = Calendar.getInstance();
        mDay = cal.get( Calendar.DAY_OF_MONTH );
        mMonth = cal.get( Calendar.MONTH );
        mYear = cal.get( Calendar.YEAR );
        // Refers to the same widget that getCredentials later stores as the account number.
        idNo = ( EditText ) view.findViewById( R.id.et_idno );

        init();
        return view;
    }

    private void init () {
        // Built during view creation with mController as it is at that moment, so the parent
        // controller must be set beforehand.
        final BillsFormController formController = new BillsForm23Controller( this , mController );
        view.findViewById( R.id.btn_submit ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                formController.submit();
            }
        } );

        // Position 0 is a placeholder, so a real month's spinner position equals its calendar
        // number: January is 1 and December is 12. This is one more than the zero-based mMonth.
        String[] Months = {"-Select Month-" , "January" , "February" , "March" , "April" , "May" , "June" , "July" , "August" , "September" , "October" , "November" , "December"};
        Spinner month = ( Spinner ) view.findViewById( R.id.sp_month );

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>( getActivity() , android.R.layout.simple_spinner_item , Months );

        month.setAdapter( adapter2 );

        EditText year = ( EditText ) view.findViewById( R.id.year );
        // The field shows the label text followed by the current year, for example "YEAR: " then
        // the four-digit year read when the view was created.
        year.setText( "YEAR: " + mYear );
    }

    public void initIdNo () {
    }

    @Override
    public BillsPaymentViewHolder getCredentials () {
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();
        // The ID-number EditText fills the accountNumber slot, so controllers reading
        // accountNumber get the ID entered on this form.
        holder.accountNumber = ( EditText ) view.findViewById( R.id.et_idno );
        holder.gperiod = ( EditText ) view.findViewById( R.id.et_graceperiod );
        holder.subscriberName = ( EditText ) view.findViewById( R.id.et_subscribername );
        holder.mobileNumber = ( EditText ) view.findViewById( R.id.et_mobileno);
        holder.amount = ( EditText ) view.findViewById( R.id.et_amount );
        holder.password = ( EditText ) view.findViewById( R.id.et_password );
        // The month is handed over as the spinner itself. Its selected position follows the
        // one-based numbering set up in init.
        holder.month = ( Spinner ) view.findViewById( R.id.sp_month );
        return holder;
    }

    /**
     * Forwards the response unchanged to mController for processing.
     */
    public void responseReceived ( Response response ) {
        mController.processResponse( response );
    }
}
