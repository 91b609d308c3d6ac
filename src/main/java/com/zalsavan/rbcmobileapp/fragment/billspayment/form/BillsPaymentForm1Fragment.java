/*
 * Shows the general bill-payment form 1, whose labels, optional fields and submit controller
 * depend on the "type" and "bc" fragment arguments. onCreateView reads both values and sets the
 * account-number and subscriber-name hints from the biller code. init then shows or hides the
 * bill-number and mobile-number fields and picks BillsFormWithMobileController or
 * BillsForm1Controller to handle submit. getCredentials hands the controller the widgets plus the
 * biller code, and responses go to mController.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm1Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormWithMobileController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsPaymentForm1Fragment extends BillsPaymentFormFragment {

    private View view;
    /**
     * Both values come from the arguments bundle. Bundle.getInt returns 0 for a missing key, so a
     * missing "bc" falls through to the default ACCOUNT NUMBER hint and BillsForm1Controller.
     */
    private int type , billerCode;
    private EditText accountNo , subscribeName ;

    @Override
    public void setBillsPaymentController ( BillsPaymentController controller ) {
        super.setBillsPaymentController( controller );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        view = inflater.inflate( R.layout.fragment_billspayment_form1 , container , false );
        // getArguments must return a bundle here, or this line throws.
        type = getArguments().getInt( "type" );
        billerCode = getArguments().getInt( "bc" );
        accountNo = ( EditText ) view.findViewById( R.id.et_accountnumber );
        subscribeName = ( EditText ) view.findViewById( R.id.et_subscribername );
        // The REGCODE hint only survives when the biller code is 110, 113 or 226, because every
        // other branch of the chain below sets the account hint again. For example, type 21 with
        // bc 208 ends up showing REFERENCE NUMBER.
        if( type == 21 ) {
            accountNo.setHint("REGCODE");
        }


        // Exactly one branch runs. Only the 110/113/226 branch leaves the account hint alone, and
        // it hides the subscriber-name field instead of relabelling it.
        if(billerCode==208||billerCode==215)
            accountNo.setHint("REFERENCE NUMBER");
        else if(billerCode==153||billerCode==221||billerCode==222||billerCode==223||billerCode==49)
            accountNo.setHint("POLICY NUMBER");
        else if (billerCode==135||billerCode==91)
            accountNo.setHint("ATM REFERENCE NUMBER");
        else if (billerCode==94||billerCode==107)
            accountNo.setHint("POLICY ACCOUNT NUMBER");
        else if(billerCode==110||billerCode==113||billerCode==226)
            subscribeName.setVisibility(View.GONE);
        else if(billerCode==230||billerCode==233)
            accountNo.setHint("STUDENT NUMBER");
        else if(billerCode==19||billerCode==162) {
            // For codes 19, 59, 168 and 238, the subscriber field is relabelled as the account
            // holder's name. The digit counts in the hints are labels only and nothing here checks
            // them.
            subscribeName.setHint("Account Name");
            accountNo.setHint("Account Number(11-Digits)");
        }
        else if(billerCode==59) {
            subscribeName.setHint("Account Name");
            accountNo.setHint("Account/Card Number(16-Digits)");
        }

        else if(billerCode==168) {
            subscribeName.setHint("Account Name");
            accountNo.setHint("Contract Number(10-Digits)");
        }
        else if(billerCode==238) {
            subscribeName.setHint("Account Name");
            accountNo.setHint("Account Number(12-Digits)");
        }

        else
            accountNo.setHint("ACCOUNT NUMBER");

        init();
        return view;
    }

    private void init () {

        // Runs after the hints are set, so the biller code is already known. Only code 238 shows
        // the bill-number field.
        if( billerCode == 238 ) {
            getCredentials().billno.setVisibility( View.VISIBLE );
        }
        else {
            // Each getCredentials call looks the widgets up again, but they refer to the same
            // views, so visibility set through one holder applies to the layout.
            getCredentials().billno.setVisibility( View.GONE );
        }
        final BillsFormController controller;
        // Codes 19, 59, 162, 168 and 238 show the mobile field and use the mobile-aware
        // controller. For example, bc 162 gets the mobile field without a bill number, while bc
        // 238 gets both.
        if ( billerCode == 19 || billerCode == 59 || billerCode == 162 || billerCode == 168 || billerCode == 238) {
            getCredentials().mobileNumber.setVisibility( View.VISIBLE );
            controller = new BillsFormWithMobileController( this , mController );
        }
        else {
            getCredentials().mobileNumber.setVisibility( View.GONE );
            controller = new BillsForm1Controller( this , mController );
        }
        view.findViewById( R.id.btn_submit ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                controller.submit();
            }
        } );
    }

    @Override
    public BillsPaymentViewHolder getCredentials () {
        // Besides the widget references, the holder carries the biller code, so the chosen
        // controller can tell which biller the form is for.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();
        holder.accountNumber = ( EditText ) view.findViewById( R.id.et_accountnumber );
        holder.subscriberName = ( EditText ) view.findViewById( R.id.et_subscribername );
        holder.amount = ( EditText ) view.findViewById( R.id.et_amount );
        holder.password = ( EditText ) view.findViewById( R.id.et_password );
        holder.mobileNumber = (EditText)view.findViewById( R.id.et_mobile );
        holder.BILLERCODE = billerCode;
        holder.billno = ( EditText ) view.findViewById( R.id.et_billno );
        return holder;
    }

    /**
     * Passes the response straight to the parent bills-payment controller.
     */
    public void responseReceived ( Response response ) {
        mController.processResponse( response );
    }

}
