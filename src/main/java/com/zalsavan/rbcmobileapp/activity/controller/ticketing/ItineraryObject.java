/*
 * A serializable itinerary: its pricing and its ordered flight legs, which can be flattened into
 * one delimited string.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import java.io.Serializable;
import java.util.ArrayList;

public class ItineraryObject implements Serializable {

    private static final long serialVersionUID = -8606537520201217287L;
    public PricingObject PRICING;
    public ArrayList<FlightObject> FLIGHTS = new ArrayList<FlightObject>();

    public ItineraryObject() {

    }

    /**
     * Joins the eight fields of each leg with "|^@^|" and separates the legs with "|*|", with no
     * separator after the last leg. An empty leg list gives an empty string, and a null field
     * appears as the text "null".
     */
    public String getStringFormattedFlight() {
        String string = "";

        for (int i = 0; i < FLIGHTS.size(); i++) {

            FlightObject flightObject = FLIGHTS.get(i);

            string += flightObject.CARRIER_ID + "|^@^|" +
                    flightObject.FLIGHT_NUMBER + "|^@^|" +
                    flightObject.FLIGHT_SOURCE + "|^@^|" +
                    flightObject.FLIGHT_DESTINATION + "|^@^|" +
                    flightObject.DEPARTURE_TIMESTAMP + "|^@^|" +
                    flightObject.ARRIVAL_TIMESTAMP + "|^@^|" +
                    flightObject.FLIGHT_CLASS + "|^@^|" +
                    flightObject.FARE_BASIS;
            if (i < FLIGHTS.size() - 1) {
                string += "|*|";
            }
        }
        return string;
    }
}
