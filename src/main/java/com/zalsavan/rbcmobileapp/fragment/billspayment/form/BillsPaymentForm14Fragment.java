/*
 * Shows bill-payment form layout 14, which asks for more details than the simple forms: an ID
 * number, billing month and mobile number, plus account number, subscriber name, amount and
 * password. onCreateView inflates the layout and creates a BillsForm14Controller bound to the
 * submit button. That controller reads the widgets through getCredentials. Responses go to
 * mController.processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm14Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsPaymentForm14Fragment extends BillsPaymentFormFragment {

    /**
     * Inflated root. getCredentials looks up every input through it, so calling it before
     * onCreateView has nothing to search.
     */
    private View view;
    @Override
    public void setBillsPaymentController ( BillsPaymentController controller ) {
        super.setBillsPaymentController( controller );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        view = inflater.inflate( R.layout.fragment_billspayment_form14 , container , false );
        init();
        return view;
    }

    private void init () {
        // mController is captured here during view creation, so attaching the parent controller
        // must come first.
        final BillsFormController formController = new BillsForm14Controller( this , mController );

        view.findViewById( R.id.btn_submit ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                formController.submit();
            }
        } );
    }

    @Override
    public BillsPaymentViewHolder getCredentials () {
        // A new holder is built per call with references to the seven EditTexts. The billing month
        // is entered as free text here, not picked from a spinner.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();
        holder.accountNumber = ( EditText ) view.findViewById( R.id.et_accountnumber );
        holder.idno = ( EditText ) view.findViewById( R.id.et_id );
        holder.billingMonth = ( EditText ) view.findViewById( R.id.et_billingmonth );
        holder.subscriberName= (EditText)view.findViewById( R.id.et_subscribername );
        holder.mobileNumber = ( EditText ) view.findViewById( R.id.et_mobilenumber );
        holder.amount = ( EditText ) view.findViewById( R.id.et_amount );
        holder.password = ( EditText ) view.findViewById( R.id.et_password );
        return holder;
    }

    public void responseReceived ( Response response ) {
        mController.processResponse( response );
    }

}
