package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentFormFragment;

/**
 * Bills payment screen that swaps biller forms and, as an EcashView, also exposes a balance field.
 */
public interface BillsPaymentView extends EcashView {

    /**
     * load form based on selected biller
     *
     * @param billsPaymentFormFragment fragment to load
     */
    void loadBillerForm(BillsPaymentFormFragment billsPaymentFormFragment);

    /**
     * remove the biller form from the layout
     */
    void unloadBillerForm();

    /**
     * get selected biller name
     * @return biller name
     */
    String getBillerName();

}
