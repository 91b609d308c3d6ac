/*
 * Groups eight public string fields, all null until assigned, that pair a description with an id
 * for domestic and international airlines and airports.
 */
package com.zalsavan.rbcmobileapp.data.ticketing;

public class TicketingAirlineAirportObjects {
    public String DOMESTIC_AIRLINE_DESC;
    public String DOMESTIC_AIRLINE_ID;
    public String DOMESTIC_AIRPORT_DESC;
    public String DOMESTIC_AIRPORT_ID;
    public String INT_AIRLINE_DESC;
    public String INT_AIRLINE_ID;
    public String INT_AIRPORT_DESC;
    public String INT_AIRPORT_ID;
}
