package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.TicketingViewHolder;

/**
 * Ticketing screen that lets the caller toggle whether a destination can be entered.
 */
public interface TicketingView extends ViewInterface {
    TicketingViewHolder getCredentials();
    /**
     * Enable the destination input field
     */
    void enableDestination();
    /**
     * disabled the destination input field
     */
    void disableDestination();
}
