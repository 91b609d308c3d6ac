/*
 * Gives every numbered bill form fragment a shared BillsPaymentController field and the context
 * and error hooks of BillsFormView. setBillsPaymentController stores the controller, and
 * subclasses read mController when they build their form controllers. showError sends errors to
 * the controller's parent view when a controller is set, and otherwise shows a DialogUtil error
 * dialog on the hosting activity.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.activity.view.BillsPaymentView;

public abstract class BillsPaymentFormFragment extends Fragment implements BillsFormView
{
    /**
     * Null until setBillsPaymentController is called; showError checks it before use.
     */
    protected BillsPaymentController mController;


    public void setBillsPaymentController(BillsPaymentController controller)
    {
        mController = controller;
    }

    @Override
    public Context getContext() {
        // The hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener dL)
    {
        if(mController != null)
        {
            // With a controller present, the error goes to the parent view with its title and dL
            // intact.
            BillsPaymentView view = mController.getParentView();

            view.showError(title,message,dL);
        }
        else {

            // This fallback uses a fixed dialog title instead of the title argument and does not
            // attach dL.
            DialogUtil.createErrorDialog(getActivity(), "Bills Payment", message).show();
        }
    }
}
