/*
 * Runs the ninth bill form screen. onCreateView inflates the form9 layout into view, then init
 * ties the submit button to a BillsForm9Controller built from this fragment and mController. That
 * controller can read four entry widgets through getCredentials. responseRecieved, named as it
 * stands, passes a Response to mController.processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm9Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillsPaymentForm9Fragment extends BillsPaymentFormFragment
{
    /**
     * Root of the form9 layout, used by init and getCredentials after onCreateView sets it.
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
        // Assigned ahead of init, because init locates the submit button in it.
        view = inflater.inflate(R.layout.fragment_billspayment_form9, container, false);

        init();

        return view;
    }

    private void init()
    {
        // Receives mController's value at this moment, so the controller must be set before
        // onCreateView.
        final BillsFormController formController = new BillsForm9Controller(this, mController);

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
        // Returns a new holder carrying the account number, subscriber name, amount and password
        // EditTexts rather than their current text.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();

        holder.accountNumber = (EditText) view.findViewById(R.id.et_accountnumber);
        holder.subscriberName = (EditText) view.findViewById(R.id.et_subscribername);
        holder.amount = (EditText) view.findViewById(R.id.et_amount);
        holder.password = (EditText) view.findViewById(R.id.et_password);

        return holder;
    }

    public void responseRecieved(Response response)
    {
        mController.processResponse(response);
    }
}
