/*
 * EcashView that also returns remittance form input as a RemittanceViewHolder.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public interface RemittanceView extends EcashView {
    RemittanceViewHolder getCredentials();
}
