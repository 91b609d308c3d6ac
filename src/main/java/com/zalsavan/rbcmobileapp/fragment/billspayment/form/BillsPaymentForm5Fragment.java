/*
 * Runs the fifth bill form screen. onCreateView inflates the form5 layout, stores it in view and
 * calls init, which wires the submit button to a BillsForm5Controller given this fragment and
 * mController. On submit, that controller can fetch four entry widgets through getCredentials.
 * responseReceived forwards a Response to mController.processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm5Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillsPaymentForm5Fragment extends BillsPaymentFormFragment
{
    /**
     * Holds the inflated form5 layout; it stays null until onCreateView assigns it.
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
        // Must precede init, which finds the submit button in this view.
        view = inflater.inflate(R.layout.fragment_billspayment_form5, container, false);

        init();

        return view;
    }

    private void init()
    {
        // Receives mController by value at this point, so the controller should be set through
        // setBillsPaymentController before onCreateView.
        final BillsFormController formController = new BillsForm5Controller(this, mController);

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
        // Each call returns a new holder wrapping the account number, subscriber name, amount and
        // password EditTexts, so their current text is read when the caller uses them.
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
