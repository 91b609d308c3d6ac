/*
 * Supplies list rows for ItineraryObject entries, one row per itinerary. Each row is built from
 * ticketing_flight_item, with its views cached in a FlightItemHolder kept as the row's tag. A row
 * shows the first leg's carrier, source, flight number, class and departure, the last leg's
 * destination, and the total price with its currency. It also shows a connecting marker when there
 * is more than one leg and an available or insufficient indicator. setSelectedView only records
 * which row to highlight; getView applies the highlight the next time it runs.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.util.ArrayList;

public class TicketingDataAdapter extends BaseAdapter {
    private ArrayList<ItineraryObject> itineraryList;
    private LayoutInflater inflater;
    private Context context;
    private int selectedViewPosition;

    public TicketingDataAdapter(Context context, ArrayList<ItineraryObject> itineraryList) {
        this.itineraryList = itineraryList;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // No row is selected initially
        this.selectedViewPosition = 9999999;
        Log.e("round trip", "creating new instance...");
    }

    @Override
    public int getCount() {
        return itineraryList.size();
    }

    @Override
    public Object getItem(int i) {
        return itineraryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FlightItemHolder flightItemHolder;
        // A view is inflated only when none is recycled. Every branch below sets both the
        // background and all visibilities, so a reused view keeps nothing from the row it showed
        // before.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.ticketing_flight_item, parent, false);
            flightItemHolder = new FlightItemHolder();
            flightItemHolder.CARRIER_NAME = (TextView) convertView.findViewById(R.id.tv_carrier_name);
            flightItemHolder.SOURCE = (TextView) convertView.findViewById(R.id.tv_from);
            flightItemHolder.DESTINATION = (TextView) convertView.findViewById(R.id.tv_to);
            flightItemHolder.TOTAL_PRICE = (TextView) convertView.findViewById(R.id.tv_price);
            flightItemHolder.MULTIPLE_FLIGHT = (TextView) convertView.findViewById(R.id.tv_multiple);
            flightItemHolder.CONNECTING = convertView.findViewById(R.id.v_center_circle);
            flightItemHolder.INSUFFICIENT = (RelativeLayout) convertView.findViewById(R.id.view_fund);
            flightItemHolder.AVAILABLE = (RelativeLayout) convertView.findViewById(R.id.view_available);
            flightItemHolder.FLIGHT_NUMBER = (TextView) convertView.findViewById(R.id.tv_flightno);
            flightItemHolder.FLIGHT_CLASS = (TextView) convertView.findViewById(R.id.tv_flightclass);
            flightItemHolder.FLIGHT_DATE = (TextView) convertView.findViewById(R.id.tv_departure_date);
            flightItemHolder.FLIGHT_TIME = (TextView) convertView.findViewById(R.id.tv_departure_time);
            flightItemHolder.HEADER = (RelativeLayout) convertView.findViewById(R.id.header);

            convertView.setTag(flightItemHolder);
        }else{
            flightItemHolder = (FlightItemHolder)convertView.getTag();
        }

        if (selectedViewPosition == position){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.ups_background1));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.ups_background));
        }

        // More than one leg means a connecting itinerary, so the multiple-flight label and the
        // centre circle are shown.
        if (itineraryList.get(position).FLIGHTS.size() > 1){
            flightItemHolder.MULTIPLE_FLIGHT.setVisibility(View.VISIBLE);
            flightItemHolder.CONNECTING.setVisibility(View.VISIBLE);
        }else{
            flightItemHolder.MULTIPLE_FLIGHT.setVisibility(View.GONE);
            flightItemHolder.CONNECTING.setVisibility(View.GONE);
        }

        if (itineraryList.get(position).PRICING.IS_AVAILABLE == 1){
            flightItemHolder.AVAILABLE.setVisibility(View.VISIBLE);
            flightItemHolder.INSUFFICIENT.setVisibility(View.GONE);
        }else{
            flightItemHolder.AVAILABLE.setVisibility(View.GONE);
            flightItemHolder.INSUFFICIENT.setVisibility(View.VISIBLE);
        }

        // The code reads FLIGHTS.get(0) and the last leg, so each itinerary must have at least one
        // leg. Legs A→B and B→C display as A to C.
        flightItemHolder.CARRIER_NAME.setText(itineraryList.get(position).FLIGHTS.get(0).CARRIER);
        flightItemHolder.SOURCE.setText(itineraryList.get(position).FLIGHTS.get(0).FLIGHT_SOURCE);
        flightItemHolder.DESTINATION.setText(itineraryList.get(position).FLIGHTS.get(itineraryList.get(position).FLIGHTS.size() - 1).FLIGHT_DESTINATION);
        flightItemHolder.TOTAL_PRICE.setText(itineraryList.get(position).PRICING.CURRENCY + " " +itineraryList.get(position).PRICING.TOTAL_FEE);
        flightItemHolder.FLIGHT_NUMBER.setText("FLIGHT #: " + itineraryList.get(position).FLIGHTS.get(0).FLIGHT_NUMBER);
        flightItemHolder.FLIGHT_CLASS.setText("CLASS: " + itineraryList.get(position).FLIGHTS.get(0).FLIGHT_CLASS);

        // Timestamp is split at 'T' into date and a time whose first two digits are the hour
        String [] timestamp = itineraryList.get(position).FLIGHTS.get(0).DEPARTURE_TIMESTAMP.split("T");
        String date = timestamp[0];
        // A departure time part of "0905" gives hour "09" and minute "05", which display as "9:05
        // AM". A timestamp with no 'T' throws ArrayIndexOutOfBoundsException here.
        String hour = timestamp[1].substring(0,2);
        String min = timestamp[1].substring(2);

        String time = getStandarTime(hour, min);

        flightItemHolder.FLIGHT_DATE.setText(date);
        flightItemHolder.FLIGHT_TIME.setText(time);

        return convertView;
    }

    /**
     * Converts a 24-hour hour to 12-hour form. Hour 0 becomes "12 … AM", hour 12 stays "12 … PM",
     * and hour 13 becomes "1 … PM". The minute text is appended as given, and a non-numeric hour
     * throws NumberFormatException.
     */
    private String getStandarTime(String hour, String minute){
        String meridian;
        int newhour = Integer.parseInt(hour);
        if (newhour >= 12)
            meridian = "PM";
        else
            meridian = "AM";
        if (newhour > 12 && newhour != 24)
            newhour = newhour - 12;
        else if (newhour == 24)
            newhour = newhour - 24;
        else if (newhour == 0)
            newhour = 12;
        return String.valueOf(newhour) + ":" + minute + " " + meridian;
    }

    /**
     * Only stores the position and does not refresh the list. The new highlight appears once the
     * rows are redrawn.
     */
    public void setSelectedView(int position){
        selectedViewPosition = position;
    }

    /**
     * Returns the same item as getItem, typed as ItineraryObject. Only ArrayList's own check
     * guards the index.
     */
    public ItineraryObject getSelectedFlight(int position){
        return itineraryList.get(position);
    }
}
