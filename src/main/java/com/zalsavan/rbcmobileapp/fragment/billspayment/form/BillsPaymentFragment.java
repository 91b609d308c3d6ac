/*
 * Holds a BillsPaymentController set through setBillsPaymentController and meets BillsFormView by
 * returning the hosting activity as context and sending every showError call to the controller's
 * parent view.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.activity.view.BillsPaymentView;

public abstract class BillsPaymentFragment extends Fragment implements BillsFormView
{
    /**
     * Null until setBillsPaymentController runs, and showError reads it without checking.
     */
    protected BillsPaymentController mController;

    public void setBillsPaymentController(BillsPaymentController controller)
    {
        mController = controller;
    }
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener dL)
    {
        // The controller must be set first; with mController null this line throws
        // NullPointerException, because there is no dialog fallback as in
        // BillsPaymentFormFragment.
        BillsPaymentView view = mController.getParentView();

        view.showError(title,message,dL);
    }
}
