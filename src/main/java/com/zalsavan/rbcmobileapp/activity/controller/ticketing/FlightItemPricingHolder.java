/*
 * Caches the pricing row's TextViews; FlightDetailsAdapter never sets SYSTEM_FEE.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.widget.TextView;

public class FlightItemPricingHolder {
    public TextView PASSENGER,TAX_FEES,MARKUP,TOTAL_AMOUNT,SYSTEM_FEE,BASEFARE;
}
