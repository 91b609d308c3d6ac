/*
 * Runs the second bill form screen. onCreateView inflates its layout into the view field and then
 * calls init, which ties the submit button to a BillsForm2Controller built from this fragment and
 * mController. A tap runs submit on that form controller, which can read the entry widgets through
 * getCredentials. responseReceived hands a Response to mController.processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm2Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillsPaymentForm2Fragment extends BillsPaymentFormFragment
{
    private View view;

    @Override
    public void setBillsPaymentController(BillsPaymentController controller)
    {
        // Only passes the controller to the base class, which stores it in mController.
        super.setBillsPaymentController(controller);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assigned before init, because init looks up the submit button inside this view.
        view = inflater.inflate(R.layout.fragment_billspayment_form2, container, false);

        init();

        return view;
    }

    private void init()
    {
        // Captures the current mController, so setBillsPaymentController has to run before
        // onCreateView for the form controller to receive it.
        final BillsFormController formController = new BillsForm2Controller(this, mController);

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                formController.submit();
            }
        });
    }

    @Override
    public BillsPaymentViewHolder getCredentials()
    {
        // A new holder is built on each call and filled with the subscriber name, amount and
        // password widgets themselves rather than their text.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();

        holder.subscriberName = (EditText) view.findViewById(R.id.et_subscribername);
        holder.amount = (EditText) view.findViewById(R.id.et_amount);
        holder.password = (EditText) view.findViewById(R.id.et_password);

        return holder;
    }

    public void responseReceived(Response response)
    {
        mController.processResponse(response);
    }
}
