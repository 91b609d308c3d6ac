/*
 * View contract that returns fund request form input as a FundRequestViewHolder.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.FundRequestViewHolder;

public interface FundRequestView extends ViewInterface {
    FundRequestViewHolder getCredentials();
}
