/*
 * Serializable holder for one flight search: a request id plus lists of onward, return and
 * international itineraries, pricing entries and passengers, each filled through its add method.
 * The getters return the lists themselves, so changes made by a caller show up in this object.
 * roundTrip and TYPE are public flags that this class itself never reads.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchObject implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public boolean roundTrip = false;
	
	public int TYPE;
	
	private String REQUEST_ID;
	
	private ArrayList<ItineraryObject> ONWARD_FLIGHTS = new ArrayList<ItineraryObject>();
	private ArrayList<ItineraryObject> RETURN_FLIGHTS = new ArrayList<ItineraryObject>();
	private ArrayList<ItineraryObject> INTERNATIONAL_FLIGHTS = new ArrayList<ItineraryObject>();
	public ArrayList<PricingObject> PRICING = new ArrayList<PricingObject>();
	
	private ArrayList<PassengerObject> PASSENGER = new ArrayList<PassengerObject>();
	
	public void setRequestID(String id) {
		this.REQUEST_ID = id;
	}
	
	public String getRequestID() {
		return REQUEST_ID;
	}
	
	public void addOnwardFlight(ItineraryObject i) {
		ONWARD_FLIGHTS.add(i);
	}
	
	public void addReturnFlight(ItineraryObject i) {
		RETURN_FLIGHTS.add(i);
	}
	
	public void addPricing(PricingObject i) {
		PRICING.add(i);
	}
	
	public void addPassenger(PassengerObject i) {
		PASSENGER.add(i);
	}
	
	public ArrayList<ItineraryObject> getOnwardFlights() {
		return this.ONWARD_FLIGHTS;
	}
	
	public ArrayList<ItineraryObject> getReturnFlights() {
		return this.RETURN_FLIGHTS;
	}
	
	public ArrayList<PricingObject> getPricing() {
		return this.PRICING;
	}
	
	public ArrayList<PassengerObject> getPassengers() {
		return PASSENGER;
	}

	public void addInternationalFlight(ItineraryObject itinerary) {
		INTERNATIONAL_FLIGHTS.add(itinerary);
	}
	
	public ArrayList<ItineraryObject> getInternationalFlights() {
		return INTERNATIONAL_FLIGHTS;
	}
}
