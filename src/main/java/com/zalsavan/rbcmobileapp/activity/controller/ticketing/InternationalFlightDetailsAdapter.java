/*
 * Shows one chosen international itinerary as a list: one row per flight segment, then a single
 * pricing row at the end. The constructor uses the selected index to pick the itinerary from the
 * search results, and the same index picks the pricing entry later. getItemViewType splits rows by
 * position, and getView inflates the matching layout, caching its TextViews in a holder stored as
 * the view's tag. Segment timestamps are turned into a date followed by a 12-hour clock time.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.text.DecimalFormat;

public class InternationalFlightDetailsAdapter extends BaseAdapter {
	
	Context context;
	/**
	 * internationalFlights.FLIGHTS drives the row count, the row types and the contents of every
	 * segment row.
	 */
	ItineraryObject internationalFlights, onwardFlights, returnFlights;
	private LayoutInflater inflater;
	/**
	 * The pattern ".##" keeps at most two decimals and drops a zero integer part, so 0.25 prints
	 * as ".25" and 15.5 as "15.5".
	 */
	private static DecimalFormat df = new DecimalFormat(".##");
	/**
	 * One index, applied to the itinerary lists and to the pricing list, so those lists must line
	 * up entry for entry.
	 */
	private int selectedPosition;
	private SearchObject searchObject;

	public InternationalFlightDetailsAdapter(Context context, SearchObject searchObject, int selectedPosition) {
		this.searchObject = searchObject;
		this.selectedPosition = selectedPosition;
		this.context = context;
		// Assumes an entry exists at selectedPosition; an index past the end throws
		// IndexOutOfBoundsException here.
		internationalFlights = (ItineraryObject) searchObject.getInternationalFlights().get(selectedPosition);
		onwardFlights = (ItineraryObject) searchObject.getOnwardFlights().get(selectedPosition);
		// The return list may be empty, for example on a one-way search, so it is only read when
		// it has entries.
		if(!searchObject.getReturnFlights().isEmpty()) { 
			returnFlights = (ItineraryObject) searchObject.getReturnFlights().get(selectedPosition); 
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The extra row is the pricing summary: 3 segments give 4 rows, with positions 0 to 2 for
		// flights and 3 for pricing.
		return internationalFlights.FLIGHTS.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return internationalFlights.FLIGHTS.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightItemHolder flight_holder;
		int type = getItemViewType(position);
		
		// With two view types declared, a recycled view always comes from the same layout, so the
		// holder in its tag has the fields this type needs.
		if (convertView == null) {
			flight_holder = new FlightItemHolder();
			if(type == 0) {
				convertView = inflater.inflate(R.layout.flight_summary_stub, parent, false);
				flight_holder.FLIGHT_DETAIL_TITLE = (TextView) convertView.findViewById(R.id.tv_title);
				flight_holder.CARRIER_NAME = (TextView) convertView.findViewById(R.id.tv_carrier);
				flight_holder.FLIGHT_NUMBER = (TextView) convertView.findViewById(R.id.tv_flightno);
				flight_holder.SOURCE = (TextView) convertView.findViewById(R.id.tv_source);
				flight_holder.DESTINATION = (TextView) convertView.findViewById(R.id.tv_destination);
				flight_holder.DEPARTURE = (TextView) convertView.findViewById(R.id.tv_departure);
				flight_holder.ARRIVAL = (TextView) convertView.findViewById(R.id.tv_arrival);
				flight_holder.FLIGHT_CLASS = (TextView) convertView.findViewById(R.id.tv_class);
			} else if(type == 1) {
				convertView = inflater.inflate(R.layout.ticketing_flight_details_pricing, parent, false);
				
				flight_holder.PASSENGER = (TextView) convertView.findViewById(R.id.tv_passenger);
				flight_holder.BASEFARE = (TextView) convertView.findViewById(R.id.tv_base_fare);
				flight_holder.TAX_FEES = (TextView) convertView.findViewById(R.id.tv_tax);
				flight_holder.MARKUP = (TextView) convertView.findViewById(R.id.tv_markup_fee);
				flight_holder.TOTAL_AMOUNT = (TextView) convertView.findViewById(R.id.tv_total);
			}
			convertView.setTag(flight_holder);
		} else {
			flight_holder = (FlightItemHolder) convertView.getTag();
		}
		
		// The passenger summary is rebuilt on every call, but only the pricing row displays it.
		String passengerTypeCountString = "";
		int adultCount = 0;
		int childCount = 0;
		int infantCount = 0;
		
		for(int i = 0; i < searchObject.getPassengers().size(); i++){
			// Only the codes "A", "C" and "I" are counted; any other passenger type is left out of
			// the summary.
			if(((PassengerObject) searchObject.getPassengers().get(i)).PASSENGER_TYPE.equals("A")){
				adultCount++;
			}else if(((PassengerObject) searchObject.getPassengers().get(i)).PASSENGER_TYPE.equals("C")){
				childCount++;
			}else if(((PassengerObject) searchObject.getPassengers().get(i)).PASSENGER_TYPE.equals("I")){
				infantCount++;
			}
		}
		
		// Each present type adds one line, so 2 adults and 1 infant give "(2) Adult\n(1) Infant".
		// With no adults, the text starts with a line break.
		if(adultCount>0){
			passengerTypeCountString = passengerTypeCountString + "(" + adultCount +") Adult";
		}
		if(childCount>0){
			passengerTypeCountString = passengerTypeCountString + "\n(" + childCount +") Child";
		}
		if(infantCount>0){
			passengerTypeCountString = passengerTypeCountString + "\n(" + infantCount +") Infant";
		}
		
		if(type == 0) {
			// TYPE 1 is an onward segment and TYPE 2 a return segment. A row of any other type
			// keeps whatever text its recycled view already had.
			if(internationalFlights.FLIGHTS.get(position).TYPE == 1) {
				// The first segment of a direction gets the plain heading; later segments of that
				// direction are labelled as connections.
				if(isFirstOfType(position)) {
					flight_holder.FLIGHT_DETAIL_TITLE.setText("Onward Flight");
				} else {
					flight_holder.FLIGHT_DETAIL_TITLE.setText("Onward Connecting Flight");
				}
				
				flight_holder.CARRIER_NAME.setText(internationalFlights.FLIGHTS.get(position).CARRIER);
				flight_holder.FLIGHT_NUMBER.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_NUMBER);
				flight_holder.SOURCE.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_SOURCE);
				flight_holder.DESTINATION.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_DESTINATION);
				flight_holder.FLIGHT_CLASS.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_CLASS);
				flight_holder.DEPARTURE.setText(getFormattedTime(internationalFlights.FLIGHTS.get(position).DEPARTURE_TIMESTAMP));
				flight_holder.ARRIVAL.setText(getFormattedTime(internationalFlights.FLIGHTS.get(position).ARRIVAL_TIMESTAMP));
			} else if(internationalFlights.FLIGHTS.get(position).TYPE == 2) {
				if(isFirstOfType(position)) {
					flight_holder.FLIGHT_DETAIL_TITLE.setText("Return Flight");
				} else {
					flight_holder.FLIGHT_DETAIL_TITLE.setText("Return Connecting Flight");
				}
				flight_holder.CARRIER_NAME.setText(internationalFlights.FLIGHTS.get(position).CARRIER);
				flight_holder.FLIGHT_NUMBER.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_NUMBER);
				flight_holder.SOURCE.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_SOURCE);
				flight_holder.DESTINATION.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_DESTINATION);
				flight_holder.FLIGHT_CLASS.setText(internationalFlights.FLIGHTS.get(position).FLIGHT_CLASS);
				flight_holder.DEPARTURE.setText(getFormattedTime(internationalFlights.FLIGHTS.get(position).DEPARTURE_TIMESTAMP));
				flight_holder.ARRIVAL.setText(getFormattedTime(internationalFlights.FLIGHTS.get(position).ARRIVAL_TIMESTAMP));
			}
		} else {
			flight_holder.PASSENGER.setText(passengerTypeCountString);
			// Base fare, markup and total are shown exactly as stored, with no formatting.
			flight_holder.BASEFARE.setText(((PricingObject) searchObject.getPricing().get(selectedPosition)).BASE_FARE_FEE);
			// The displayed tax is TAX_FEE plus SYSTEM_FEE as doubles, so "100" and "20.5" show as
			// "120.5". A value that is not a number throws NumberFormatException.
			flight_holder.TAX_FEES.setText(df.format(Double.parseDouble(((PricingObject) searchObject.getPricing().get(selectedPosition)).TAX_FEE) + Double.parseDouble(((PricingObject) searchObject.getPricing().get(selectedPosition)).SYSTEM_FEE)));
			flight_holder.MARKUP.setText(((PricingObject) searchObject.getPricing().get(selectedPosition)).MARKUP);
			flight_holder.TOTAL_AMOUNT.setText(((PricingObject) searchObject.getPricing().get(selectedPosition)).TOTAL_FEE);
		}
		
		return convertView;
	}
	
	// True when no earlier flight in the itinerary has the same type (onward/return) as this one.
	private boolean isFirstOfType(int position) {
		int flightType = internationalFlights.FLIGHTS.get(position).TYPE;
		// Scans all earlier segments. For types [1,1,2,2], only positions 0 and 2 return true.
		for(int i = 0; i < position; i++) {
			if(internationalFlights.FLIGHTS.get(i).TYPE == flightType) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Expects text such as "dateT1430", with the hour in the first two characters after T. This
	 * gives the date followed by "2:30 PM".
	 */
	private String getFormattedTime(String timestamp) {
		String[] splitted_timestamp = timestamp.split("T");
		String date = splitted_timestamp[0];
		String hour = splitted_timestamp[1].substring(0, 2);
		// The minute part is everything after the hour, so any trailing characters are kept
		// unchanged.
		String min = splitted_timestamp[1].substring(2);
		String time = getStandarTime(hour, min);
		return date + " " + time;
	}

	/**
	 * Converts a 24-hour hour into 12-hour form, and the result is not zero-padded. For example,
	 * "00" gives 12 AM, "09" gives 9 AM, "12" gives 12 PM and "13" gives 1 PM.
	 */
	String getStandarTime(String hour, String minute) 
	{
		String amOrPm;
		String time;
		int newHour = Integer.parseInt(hour);
		
		if(newHour >= 12) {
		    amOrPm = "PM";
		}else {
		    amOrPm = "AM";
		}
		
		if((newHour > 12)&&(newHour != 24)) {
		    newHour = newHour - 12;
		}else if(newHour == 24){
			newHour = newHour - 24;
		}else if(newHour == 0){
			newHour = 12;
		}
		
		time = String.valueOf(newHour) + ":" + minute + " " + amOrPm; 
		return time;
	}
	
	/**
     * Get the type of View that will be created by getView() for the specified item.
     * @param position The position of the item within the adapter's data set whose view type we want.
     * @return 1 for the pricing row after the last flight, 0 for a flight row.
     * @see #getViewTypeCount()
     */
    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last segment is the pricing row, which matches the extra
        // row counted in getCount.
        return (position == internationalFlights.FLIGHTS.size()) ? 1 : 0;
        
    }

    /**
     * Returns the number of types of Views that will be created by
     * {@link #getView(int, View, ViewGroup)}: flight rows and the pricing row.
     * 
     * @return The number of types of Views that will be created by this adapter
     */
    @Override
    public int getViewTypeCount() {
        // Reporting both layouts lets the list recycle flight rows and the pricing row separately.
        return 2;
    }

}
