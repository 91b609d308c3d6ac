/*
 * Holds one booking transaction: amounts, status and reference fields as strings, a passenger list
 * that starts empty, and the onward and return itineraries.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import java.util.ArrayList;

public class BookingTransactionsObject {
    public String MARKUP;
    public String BAGGAGE_FEE;
    public String TRANSNO;
    public String PNR;
    public String HASPNR;
    public ArrayList<PassengerObject> PASSENGER = new ArrayList<PassengerObject>() ;
    public String TOTAL;
    public String STATUS;
    public ItineraryObject ONWARD;
    public ItineraryObject RETURN;
}
