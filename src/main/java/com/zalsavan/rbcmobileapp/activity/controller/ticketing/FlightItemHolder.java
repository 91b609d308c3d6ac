/*
 * Caches the views of a flight row so a recycled row can be refilled without searching its view
 * tree again. FlightDetailsAdapter sets only the title, carrier, number, source, destination,
 * departure, arrival and class fields; the rest stay null there. RETURN_-prefixed fields mirror
 * the onward ones.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FlightItemHolder {
    //available
    public RelativeLayout AVAILABLE,HEADER,DETAILS_BG,INSUFFICIENT,RETURN_DETAILS;
    public LinearLayout LINEAR_HEADER;
    public RelativeLayout RETURN_LINEAR_HEADER;
    public TextView RETURN_FLIGHT_DATE,RETURN_FLIGHT_TIME,RETURN_CARRIER_NAME,RETURN_FLIGHT_NUMBER,RETURN_SOURCE,RETURN_DESTINATION,RETURN_FLIGHT_CLASS,RETURN_MULTIPLE_FLIGHT;
    public View RETURN_CONNECTING;
    public TextView FLIGHT_DATE,FLIGHT_TIME,CARRIER_NAME,FLIGHT_NUMBER,SOURCE,DESTINATION,FLIGHT_CLASS,MULTIPLE_FLIGHT;
    public View CONNECTING;
    public TextView TOTAL_PRICE,IN_AVAILABLE,IN_INSUFFICIENT;

    //details
    public TextView ARRIVAL,DEPARTURE,FLIGHT_DETAIL_TITLE,BASEFARE;
    public TextView PASSENGER,TAX_FEES,MARKUP,TOTAL_AMOUNT,SYSTEM_FEE;
    public TextView TRANSNO;
}
