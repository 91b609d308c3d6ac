/*
 * Feeds a list with one row per itinerary in the search object's international list, which also
 * sets the row count. Each row also draws the onward leg, the pricing and, when present, the
 * return leg found at the same position in their own parallel lists. Those lists must each be at
 * least as long as the international list, or a row lookup fails. getView inflates the row layout
 * only when no recycled view is given and caches its child views in a holder stored as the view's
 * tag. setSelectedView picks which row gets the highlight colour on the next redraw.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.util.ArrayList;

public class InternationalTicketingDataAdapter extends BaseAdapter {
    private ArrayList<ItineraryObject> onwardList;
    private ArrayList<ItineraryObject> returnList;
    private ArrayList<ItineraryObject> roundTripList;
    private ArrayList<PricingObject> pricing;
    private LayoutInflater inflater;
    private Context context;
    private int selectedViewPosition;
    /**
     * Source of all four lists, and of the roundTrip flag that decides whether the return section
     * may show.
     */
    SearchObject searchObject;
    public InternationalTicketingDataAdapter(Context mContext,SearchObject searchObj){

         this.searchObject = searchObj;
         onwardList = searchObject.getOnwardFlights();
         returnList = searchObject.getReturnFlights();
         roundTripList = searchObject.getInternationalFlights();
         pricing = searchObject.getPricing();
        inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = mContext;
        // A large start value that no row position normally reaches, so no row is highlighted
        // until setSelectedView is called.
        selectedViewPosition = 9999999;
    }

    public int getCount() {
        return roundTripList.size();
    }

    public Object getItem(int position) {
        return roundTripList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds the row's child views so that a recycled row skips the findViewById lookups.
        FlightItemHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.ticketing_international_flight_item, parent, false);
            holder = new FlightItemHolder();
            holder.CARRIER_NAME = (TextView)convertView.findViewById(R.id.tv_carrier_name );
            holder.SOURCE = (TextView)convertView.findViewById(R.id.tv_from );
            holder.DESTINATION = (TextView)convertView.findViewById(R.id.tv_to );
            holder.TOTAL_PRICE = (TextView)convertView.findViewById(R.id.tv_price );
            holder.MULTIPLE_FLIGHT = (TextView)convertView.findViewById(R.id.tv_multiple );
            holder.CONNECTING = convertView.findViewById(R.id.v_center_circle );
            holder.IN_INSUFFICIENT = (TextView)convertView.findViewById(R.id.tv_insufficient);
            holder.IN_AVAILABLE = (TextView)convertView.findViewById(R.id.tv_available);
            holder.FLIGHT_NUMBER = (TextView)convertView.findViewById(R.id.tv_flightno );
            holder.FLIGHT_CLASS = (TextView)convertView.findViewById(R.id.tv_flightclass );
            holder.FLIGHT_DATE = (TextView)convertView.findViewById(R.id.tv_departure_date);
            holder.FLIGHT_TIME= (TextView)convertView.findViewById(R.id.tv_departure_time);

            holder.LINEAR_HEADER = (LinearLayout)convertView.findViewById(R.id.header);
            holder.RETURN_CARRIER_NAME = (TextView)convertView.findViewById(R.id.tv_return_carrier_name );
            holder.RETURN_SOURCE = (TextView)convertView.findViewById(R.id.tv_return_from );
            holder.RETURN_DESTINATION = (TextView)convertView.findViewById(R.id.tv_return_to );
            holder.RETURN_MULTIPLE_FLIGHT = (TextView)convertView.findViewById(R.id.tv_return_multiple );
            holder.RETURN_CONNECTING = convertView.findViewById(R.id.v_return_center_circle);
            holder.RETURN_FLIGHT_NUMBER = (TextView)convertView.findViewById(R.id.tv_return_flightno );
            holder.RETURN_FLIGHT_CLASS = (TextView)convertView.findViewById(R.id.tv_return_flightclass );
            holder.RETURN_FLIGHT_DATE = (TextView)convertView.findViewById(R.id.tv_return_departure_date);
            holder.RETURN_FLIGHT_TIME= (TextView)convertView.findViewById(R.id.tv_return_departure_time);
            holder.RETURN_LINEAR_HEADER = (RelativeLayout)convertView.findViewById(R.id.layout_return);
            // A new row starts with its return section hidden; the branch at the end of getView
            // sets it again on every bind anyway.
            holder.RETURN_LINEAR_HEADER.setVisibility(View.GONE);

            convertView.setTag(holder);
        }
        else{
            holder = (FlightItemHolder)convertView.getTag();
        }

        // The background is set in both branches because a recycled view may still carry the
        // highlight from another position.
        if(selectedViewPosition == position){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.ups_background1));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.ups_background));
        }

        // The connection marker and the multiple-flights label depend on the onward leg count, so
        // one flight hides both.
        if(onwardList.get(position).FLIGHTS.size() > 1) {
            holder.MULTIPLE_FLIGHT.setVisibility(View.VISIBLE);
            holder.CONNECTING.setVisibility(View.VISIBLE);
        } else {
            holder.MULTIPLE_FLIGHT.setVisibility(View.GONE);
            holder.CONNECTING.setVisibility(View.GONE);
        }

        // An IS_AVAILABLE of exactly 1 shows the available label; any other value shows the
        // insufficient label instead.
        if (pricing.get(position).IS_AVAILABLE == 1) {
            holder.IN_AVAILABLE.setVisibility(View.VISIBLE);
            holder.IN_INSUFFICIENT.setVisibility(View.GONE);
        } else {
            holder.IN_AVAILABLE.setVisibility(View.GONE);
            holder.IN_INSUFFICIENT.setVisibility(View.VISIBLE);
        }

        // Carrier, source, flight number, class and departure come from the first flight of the
        // international itinerary, but the destination is taken from the last flight of the onward
        // itinerary.
        holder.CARRIER_NAME.setText(roundTripList.get(position).FLIGHTS.get(0).CARRIER );
        holder.SOURCE.setText(roundTripList.get(position).FLIGHTS.get(0).FLIGHT_SOURCE  );
        holder.DESTINATION.setText(onwardList.get(position).FLIGHTS.get(onwardList.get(position).FLIGHTS.size()-1).FLIGHT_DESTINATION  );
        holder.TOTAL_PRICE.setText(pricing.get(position).CURRENCY + " "+pricing.get(position).TOTAL_FEE);

        holder.FLIGHT_NUMBER.setText("FLIGHT #: "+roundTripList.get(position).FLIGHTS.get(0).CARRIER_ID+"-"+roundTripList.get(position).FLIGHTS.get(0).FLIGHT_NUMBER);
        holder.FLIGHT_CLASS.setText("CLASS: "+roundTripList.get(position).FLIGHTS.get(0).FLIGHT_CLASS );

        // The departure text is split on "T": the part before it is shown as the date, the first
        // two characters after it are the hour and the rest are the minutes. For example, a part
        // after T of "1430" gives hour "14" and minute "30", which shows as "2:30 PM". A value
        // with no "T" has no second part, so reading it throws.
        String[] timestamp =  roundTripList.get(position).FLIGHTS.get(0).DEPARTURE_TIMESTAMP.split("T");
        String date = timestamp[0];
        String hour = timestamp[1].substring(0, 2);
        String min = timestamp[1].substring(2);
        String time = getStandarTime(hour,min);

        holder.FLIGHT_DATE.setText(date);
        holder.FLIGHT_TIME.setText(time);

        // isEmpty only guards an empty return list; a non-empty list shorter than the
        // international list still fails at this position.
        if(!returnList.isEmpty() && returnList.get(position).FLIGHTS.size() > 0 && searchObject.roundTrip){
            holder.RETURN_LINEAR_HEADER.setVisibility(View.VISIBLE);
            holder.RETURN_CARRIER_NAME.setText(returnList.get(position).FLIGHTS.get(0).CARRIER );
            holder.RETURN_SOURCE.setText(returnList.get(position).FLIGHTS.get(0).FLIGHT_SOURCE  );
            holder.RETURN_DESTINATION.setText(returnList.get(position).FLIGHTS.get(returnList.get(position).FLIGHTS.size()-1).FLIGHT_DESTINATION  );
            holder.RETURN_FLIGHT_NUMBER.setText("FLIGHT #: "+returnList.get(position).FLIGHTS.get(0).CARRIER_ID+"-"+returnList.get(position).FLIGHTS.get(0).FLIGHT_NUMBER);
            holder.RETURN_FLIGHT_CLASS.setText("CLASS: "+returnList.get(position).FLIGHTS.get(0).FLIGHT_CLASS );
            // Same split and 12-hour conversion as the onward departure above.
            String[] return_timestamp =  returnList.get(position).FLIGHTS.get(0).DEPARTURE_TIMESTAMP.split("T");
            String return_date = return_timestamp[0];
            String return_hour = return_timestamp[1].substring(0, 2);
            String return_min = return_timestamp[1].substring(2);
            String return_time = getStandarTime(return_hour,return_min);
            holder.RETURN_FLIGHT_DATE.setText(return_date);
            holder.RETURN_FLIGHT_TIME.setText(return_time);

            if(returnList.get(position).FLIGHTS.size() > 1) {
                holder.RETURN_MULTIPLE_FLIGHT.setVisibility(View.VISIBLE);
                holder.RETURN_CONNECTING.setVisibility(View.VISIBLE);
            } else {
                holder.RETURN_MULTIPLE_FLIGHT.setVisibility(View.GONE);
                holder.RETURN_CONNECTING.setVisibility(View.GONE);
            }

        } else {
            holder.RETURN_LINEAR_HEADER.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Turns a two-digit 24-hour hour into a 12-hour clock with an AM or PM suffix. The suffix is
     * chosen before the hour is changed, so 12 and above give PM. Traced: "00" gives 12 AM, "09"
     * gives 9 AM, "12" gives 12 PM, "13" gives 1 PM, and "24" gives 0 PM. The minute string is
     * passed through unchanged, and a hour that is not a number makes parseInt throw.
     */
    private String getStandarTime( String hour , String minute ) {
        int newHour = Integer.parseInt(hour);
        String suffix;

        if(newHour >= 12){
            suffix = "PM";
        } else {
            suffix = "AM";
        }

        if(newHour > 12 && newHour != 24) {
            newHour -= 12;
        } else if( newHour == 24) {
            newHour -= 24;
        } else if( newHour == 0) {
            newHour = 12;
        }

        return String.valueOf(newHour) +":"+minute + " "+suffix;
    }


    /**
     * Only stores the position; rows show the new highlight once getView runs for them again,
     * since nothing here refreshes the list.
     */
    public void setSelectedView(int position) {

        selectedViewPosition = position;
    }

    /**
     * Returns the onward itinerary at the position, whereas getItem returns the international one.
     */
    public ItineraryObject getSelectedFlight(int position) {
         return onwardList.get(position) ;
    }


}
