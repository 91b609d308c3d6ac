/*
 * View contract that returns account form input as a MyAccountViewHolder.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;

public interface MyAccountView extends ViewInterface {
    MyAccountViewHolder getCredentials();
}
