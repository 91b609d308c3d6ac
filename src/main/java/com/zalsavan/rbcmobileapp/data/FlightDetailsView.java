package com.zalsavan.rbcmobileapp.data;

import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;

/**
 * Passenger details screen that exposes each passenger form as a FlightDetailsViewHolder.
 */
public interface FlightDetailsView extends ViewInterface {
    /**
     * @param pos index of the passenger form
     */
    FlightDetailsViewHolder getCredentials(int pos);
}
