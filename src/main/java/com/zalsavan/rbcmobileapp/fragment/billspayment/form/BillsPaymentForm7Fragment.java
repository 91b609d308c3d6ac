/*
 * Runs the seventh bill form screen. onCreateView inflates the form7 layout into view and init
 * connects the submit button to a BillsForm7Controller made from this fragment and mController.
 * That controller can read four entry widgets through getCredentials. responseReceived hands any
 * Response to mController.processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm7Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillsPaymentForm7Fragment extends BillsPaymentFormFragment
{
    /**
     * Root of the form7 layout; null until onCreateView, and used by every widget lookup here.
     */
    private View view;

    @Override
    public void setBillsPaymentController(BillsPaymentController controller)
    {
        super.setBillsPaymentController(controller);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stored before init, since init needs the submit button from it.
        view = inflater.inflate(R.layout.fragment_billspayment_form7, container, false);

        init();

        return view;
    }

    private void init()
    {
        // Gets the current value of mController, so setBillsPaymentController has to be called
        // before onCreateView for it to arrive.
        final BillsFormController formController = new BillsForm7Controller(this, mController);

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
        // Fills a fresh holder with the account number, subscriber name, amount and password
        // EditTexts, not their text.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();

        holder.accountNumber = (EditText) view.findViewById(R.id.et_accountnumber);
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
