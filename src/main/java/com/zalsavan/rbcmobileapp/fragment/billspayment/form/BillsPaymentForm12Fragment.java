/*
 * Shows bill-payment form layout 12, a four-field form made of account number, subscriber name,
 * amount and password. Creating the view builds a BillsForm12Controller and binds the submit
 * button to its submit method. The controller pulls the field widgets via getCredentials.
 * responseReceived passes server responses on to the shared mController.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm12Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsPaymentForm12Fragment extends BillsPaymentFormFragment {

    /**
     * Inflated root view, kept so that getCredentials can find the input widgets after
     * onCreateView returns.
     */
    private View view;

    @Override
    public void setBillsPaymentController ( BillsPaymentController controller ) {
        super.setBillsPaymentController( controller );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        view = inflater.inflate( R.layout.fragment_billspayment_form12 , container , false );
        init();
        return view;
    }

    private void init () {

        // Built with mController as it is when the view is created, which means
        // setBillsPaymentController needs to run earlier.
        final BillsFormController formController = new BillsForm12Controller( this , mController );
        view.findViewById( R.id.btn_submit ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                formController.submit();
            }
        } );
    }

    @Override
    public BillsPaymentViewHolder getCredentials () {
        // Returns widget references, not values, so the holder reflects whatever the user has
        // typed at the time the controller reads it.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();
        holder.accountNumber = ( EditText ) view.findViewById( R.id.et_accountnumber );
        holder.subscriberName = ( EditText ) view.findViewById( R.id.et_subscribername );
        holder.amount = ( EditText ) view.findViewById( R.id.et_amount );
        holder.password = ( EditText ) view.findViewById( R.id.et_password );
        return holder;
    }

    public void responseReceived ( Response response ) {
        mController.processResponse( response );
    }

}
