/*
 * Runs the third bill form screen. onCreateView inflates its layout into view, and init binds the
 * submit button to a BillsForm3Controller made from this fragment and mController. Pressing submit
 * lets that form controller pull the seven entry widgets through getCredentials. responseReceived
 * forwards any Response to mController.processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm3Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillsPaymentForm3Fragment extends BillsPaymentFormFragment
{
    /**
     * Inflated root of this form. It is null until onCreateView runs, and both init and
     * getCredentials search it.
     */
    private View view;

    @Override
    public void setBillsPaymentController(BillsPaymentController controller)
    {
        // Delegates to the base class, which keeps the controller in mController.
        super.setBillsPaymentController(controller);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_billspayment_form3, container, false);

        init();

        return view;
    }

    private void init()
    {
        // Takes mController as it is at this moment, so the controller must be set before the view
        // is created.
        final BillsFormController formController = new BillsForm3Controller(this, mController);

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
        // Collects the account number, subscriber name, book id, billing month, mobile number,
        // amount and password as EditText widgets, in a holder built fresh on each call.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();

        holder.accountNumber = (EditText) view.findViewById(R.id.et_accountnumber);
        holder.subscriberName = (EditText) view.findViewById(R.id.et_subscribername);
        holder.bookId = (EditText) view.findViewById(R.id.et_bookid);
        holder.billingMonth = (EditText) view.findViewById(R.id.et_billingmonth);
        holder.mobileNumber = (EditText) view.findViewById(R.id.et_mobile);
        holder.amount = (EditText) view.findViewById(R.id.et_amount);
        holder.password = (EditText) view.findViewById(R.id.et_password);

        return holder;
    }

    public void responseReceived(Response response)
    {
        mController.processResponse(response);
    }
}
