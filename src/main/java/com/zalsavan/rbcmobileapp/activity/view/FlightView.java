/*
 * View contract that returns flight search input as a FlightListHolder.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import com.zalsavan.rbcmobileapp.data.FlightListHolder;

public interface FlightView extends ViewInterface{
    FlightListHolder getFlightCredentials();
}
