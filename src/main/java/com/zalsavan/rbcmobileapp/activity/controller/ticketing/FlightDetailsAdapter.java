/*
 * Turns one itinerary into list rows: one row per flight, then a single pricing row at the end.
 * Flight rows show carrier, number, route and class, and their timestamps are rewritten as a date
 * plus a 12-hour time. The pricing row counts passengers by type code and shows fares from the
 * itinerary's PRICING. Two view types keep the two layouts from being recycled into each other.
 * Holders stored in each view's tag let getView refill a recycled row without repeated
 * findViewById calls.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.util.ArrayList;

public class FlightDetailsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Must have non-null FLIGHTS and PRICING, since getCount and getView read both without checks.
     */
    private ItineraryObject itineraryObject;
    private ArrayList<PassengerObject> passengerList;
    /**
     * "O" or "R" chooses the first row's title; it is only compared when a row at position 0 is
     * drawn.
     */
    String type;

    public FlightDetailsAdapter(Context context,ItineraryObject itineraryObject,ArrayList<PassengerObject> passengerList,String type){
        this.itineraryObject = itineraryObject;
        this.passengerList = passengerList;
        this.type = type;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // One extra row for pricing; for example, 2 flights give 3 rows, with positions 0 and 1 as
        // flights and 2 as pricing.
        return itineraryObject.FLIGHTS.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Meaningful only for flight positions, because there is no flight element at the pricing
        // position FLIGHTS.size().
        return itineraryObject.FLIGHTS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Flight rows and the pricing row use different layouts, so they must not be recycled into each other
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the pricing test in getView; with 2 flights, only position 2 returns
        // type 1.
        return position == itineraryObject.FLIGHTS.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The last row after all flights shows the pricing summary
        if (position==itineraryObject.FLIGHTS.size()){
            FlightItemPricingHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ticketing_flight_details_pricing, parent, false);
                holder = new FlightItemPricingHolder();
                holder.PASSENGER = (TextView) convertView.findViewById(R.id.tv_passenger);
                holder.BASEFARE = (TextView) convertView.findViewById(R.id.tv_base_fare);
                holder.TAX_FEES = (TextView) convertView.findViewById(R.id.tv_tax);
                holder.MARKUP = (TextView) convertView.findViewById(R.id.tv_markup_fee);
                holder.TOTAL_AMOUNT = (TextView) convertView.findViewById(R.id.tv_total);
                convertView.setTag(holder);

            } else {
                holder = (FlightItemPricingHolder) convertView.getTag();
            }
            String passengerString = "";
            // Only the codes "A", "C", "I" and "S" are counted; any other code adds to no total. A
            // null PASSENGER_TYPE throws NullPointerException.
            int adult = 0,child = 0,infant = 0,senior = 0;
            for(int i=0;i<passengerList.size();i++){
                if(passengerList.get(i).PASSENGER_TYPE.equals("A")){
                    adult++;
                }else if(passengerList.get(i).PASSENGER_TYPE.equals("C")){
                    child++;
                }else if(passengerList.get(i).PASSENGER_TYPE.equals("I")){
                    infant++;
                }else if(passengerList.get(i).PASSENGER_TYPE.equals("S")){
                    senior++;
                }
            }
            // Lines are appended in a fixed order and only for nonzero counts. For example, 2
            // adults and 1 infant give "(2) Adult\n(1) Infant". With no adults the text starts
            // with a line break.
            if(adult > 0){
                passengerString += "("+adult+") Adult";
            }
            if(child > 0){
                passengerString += "\n("+child+") Child";
            }
            if(infant > 0){
                passengerString += "\n("+infant+") Infant";
            }
            if(senior > 0){
                passengerString += "\n("+senior+") Senior";

            }
            holder.PASSENGER.setText(passengerString);
            holder.BASEFARE.setText(itineraryObject.PRICING.BASE_FARE_FEE);
            // Shows the sum of TAX_FEE and SYSTEM_FEE; for example, "100.5" and "20" display as
            // "120.5". A null or non-numeric value throws an exception from Double.parseDouble.
            holder.TAX_FEES.setText(String.valueOf(Double.parseDouble(itineraryObject.PRICING.TAX_FEE) + Double.parseDouble(itineraryObject.PRICING.SYSTEM_FEE)));
            holder.MARKUP.setText(itineraryObject.PRICING.MARKUP);
            holder.TOTAL_AMOUNT.setText(itineraryObject.PRICING.TOTAL_FEE);
        }else{
            FlightItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.flight_summary_stub, parent, false);
                holder = new FlightItemHolder();
                holder.FLIGHT_DETAIL_TITLE = (TextView) convertView.findViewById(R.id.tv_title);
                holder.CARRIER_NAME = (TextView) convertView.findViewById(R.id.tv_carrier);;
                holder.FLIGHT_NUMBER = (TextView) convertView.findViewById(R.id.tv_flightno);;
                holder.SOURCE = (TextView) convertView.findViewById(R.id.tv_source);;
                holder.DESTINATION = (TextView) convertView.findViewById(R.id.tv_destination);;
                holder.DEPARTURE = (TextView) convertView.findViewById(R.id.tv_departure);;
                holder.ARRIVAL = (TextView) convertView.findViewById(R.id.tv_arrival);;
                holder.FLIGHT_CLASS = (TextView) convertView.findViewById(R.id.tv_class);;
                convertView.setTag(holder);
            } else {
                holder = (FlightItemHolder) convertView.getTag();
            }
            // Any row after the first is titled "Connecting Flight" whatever the type. If type is
            // neither "O" nor "R", the first row's title is left unchanged.
            if(position > 0){
                holder.FLIGHT_DETAIL_TITLE.setText("Connecting Flight");
            }else if(type.equals("R")){
                holder.FLIGHT_DETAIL_TITLE.setText("Return Flight");
            }else if(type.equals("O")){
                holder.FLIGHT_DETAIL_TITLE.setText("Onward Flight");
            }

            holder.CARRIER_NAME.setText(itineraryObject.FLIGHTS.get(position).CARRIER);
            holder.FLIGHT_NUMBER.setText(itineraryObject.FLIGHTS.get(position).FLIGHT_NUMBER);
            holder.SOURCE.setText(itineraryObject.FLIGHTS.get(position).FLIGHT_SOURCE);
            holder.DESTINATION.setText(itineraryObject.FLIGHTS.get(position).FLIGHT_DESTINATION);
            holder.FLIGHT_CLASS.setText(itineraryObject.FLIGHTS.get(position).FLIGHT_CLASS);
            holder.DEPARTURE.setText(getFormattedTime(itineraryObject.FLIGHTS.get(position).DEPARTURE_TIMESTAMP));
            holder.ARRIVAL.setText(getFormattedTime(itineraryObject.FLIGHTS.get(position).ARRIVAL_TIMESTAMP));
        }



        return convertView;
    }

    // Timestamp is "date" + "T" + "HHmm"
    private String getFormattedTime(String timestamp){
        // The part before "T" is copied through unchanged and the part after it is read as HHmm;
        // for example, a time part "1430" becomes "2:30 PM". A timestamp without "T" throws
        // ArrayIndexOutOfBoundsException at index 1.
        String[] splitted_timestamp = timestamp.split("T");
        String date = splitted_timestamp[0];
        String hour = splitted_timestamp[1].substring(0,2);
        // Keeps everything after the first two characters, so any extra digits after the minutes
        // are shown too.
        String min = splitted_timestamp[1].substring(2);

        String time = getStandarTime(hour,min);
        return date + " " + time;
    }
    /**
     * Converts a 24-hour hour to 12-hour form and passes the minute string through unchanged: 0
     * gives "12:mm AM", 12 gives "12:mm PM" and 13 gives "1:mm PM". A non-numeric hour throws
     * NumberFormatException.
     */
    String getStandarTime(String hour , String minute) {
        int newHour = Integer.parseInt(hour);
        String suffix = null;
        if (newHour >= 12) {
            suffix = "PM";
        } else {
            suffix = "AM";
        }
        if (newHour > 12 && newHour != 24) {
            newHour = newHour - 12;
        } else if (newHour == 24) {
            newHour =  newHour - 24;
        } else if (newHour == 0) {
            newHour = 12;
        }
        return String.valueOf(newHour) + ":" + minute + " " + suffix ;
    }
}
