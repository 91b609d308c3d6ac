/*
 * Holds one flight leg as public fields, mostly strings. FlightDetailsAdapter expects both
 * timestamps in "dateTHHmm" form.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import java.io.Serializable;

public class FlightObject implements Serializable {

    public String FARE_BASIS;
    public String ARRIVAL_TIMESTAMP;
    public String CARRIER_ID;
    public String NUMBER_OF_STOPS;
    public String DEPARTURE_TIMESTAMP;
    public String TICKET_TYPE;
    public int TYPE;
    public String WARNING_TEXT;
    public String FLIGHT_SOURCE;
    public String FLIGHT_DESTINATION;
    public String FLIGHT_CLASS;
    public String CARRIER;
    public String FLIGHT_NUMBER;

    /**
     * Serialized instances stay readable across builds only while this value is unchanged.
     */
    private static final long serialVersionUID = 7359054016523749818L;

}
