/*
 * Runs the fourth bill form screen. onCreateView inflates the form4 layout and then init attaches
 * a click handler that calls submit on a BillsForm4Controller made from this fragment and
 * mController. That controller can read the account number, subscriber name, amount and password
 * widgets through getCredentials. responseReceived passes a Response on to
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
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm4Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillsPaymentForm4Fragment extends BillsPaymentFormFragment
{
    /**
     * Root of the form4 layout. Every findViewById call here depends on onCreateView having set
     * it.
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
        // Set before init, since init needs the submit button from this layout.
        view = inflater.inflate(R.layout.fragment_billspayment_form4, container, false);

        init();

        return view;
    }

    private void init()
    {
        // Built once per view creation with whatever mController holds now, so a controller set
        // later does not reach it.
        final BillsFormController formController = new BillsForm4Controller(this, mController);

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
        // Builds a fresh holder holding the account number, subscriber name, amount and password
        // widgets; the holder's other fields are not assigned here.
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
