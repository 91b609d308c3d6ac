/*
 * EcashView that also returns the load form input as a LoadViewHolder.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.LoadViewHolder;

public interface LoadView extends EcashView{
    LoadViewHolder getCredentials();
}
