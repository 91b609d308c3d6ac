/*
 * Runs the sixth bill form screen. onCreateView inflates the form6 layout and init binds the
 * submit button to a BillsForm6Controller built from this fragment and mController. getCredentials
 * exposes four entry widgets to that controller, and responseReceived passes a Response to
 * mController.processResponse. Unlike the base class, showError is overridden here with an empty
 * body, while getContext returns the hosting activity as the base does.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm6Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

/**
 * A simple {@link Fragment} subclass.
 */
public class BillsPaymentForm6Fragment extends BillsPaymentFormFragment
{
    /**
     * Inflated form6 layout, read by init and getCredentials after onCreateView sets it.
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
        // Assigned first, because init looks up the submit button inside it.
        view = inflater.inflate(R.layout.fragment_billspayment_form6, container, false);

        init();

        return view;
    }

    private void init()
    {
        // Captures mController at creation time, so the controller must be set before the view is
        // built.
        final BillsFormController formController = new BillsForm6Controller(this, mController);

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
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    /**
     * The empty body means an error sent to this form shows no dialog and never calls dL. It also
     * skips the base class's controller and DialogUtil paths.
     */
    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener dL)
    {

    }

    @Override
    public BillsPaymentViewHolder getCredentials()
    {
        // A new holder per call with the account number, subscriber name, amount and password
        // widgets.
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
