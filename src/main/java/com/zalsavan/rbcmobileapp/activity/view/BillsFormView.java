/*
 * View contract whose getCredentials returns the bills form input as a BillsPaymentViewHolder.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public interface BillsFormView extends ViewInterface {
    BillsPaymentViewHolder getCredentials();
}
