/*
 * List adapter for booking transactions. Each row shows the tracking number, the first onward leg,
 * the first return leg when there is one, and a background colour chosen by status. Rows are
 * recycled: the view lookups are done once per inflated row and kept in a FlightItemHolder stored
 * as the view's tag. Every visibility, colour and text is then reset on each bind, so a reused row
 * never keeps values from the item it showed before.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.util.ArrayList;

public class TicketDomesticTransactionsAdapter extends BaseAdapter {
	
	private Context context;
	int TYPE;
	
	private ArrayList<BookingTransactionsObject> bookingTransactionsObject;
	private LayoutInflater inflater;
	
	/**
	 * The list is stored as given, not copied, so later changes to it show on the next refresh.
	 */
	public TicketDomesticTransactionsAdapter(Context context, ArrayList<BookingTransactionsObject> bookingTransactionsObjects, int TYPE) {
		this.bookingTransactionsObject = bookingTransactionsObjects;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.TYPE = TYPE;
	}

	@Override
	public int getCount() {
		return bookingTransactionsObject.size();
	}

	@Override
	public Object getItem(int position) {
		return bookingTransactionsObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}
	
	/**
	 * Same element as getItem, but typed, so callers need no cast.
	 */
	public BookingTransactionsObject getSelectedFlight(int position) {
		return bookingTransactionsObject.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightItemHolder holder;
		
		// The row is inflated and its views looked up only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ticketing_booking_transaction, parent, false);
			holder = new FlightItemHolder();
			
			holder.TRANSNO = (TextView)convertView.findViewById(R.id.tv_tracking);
			holder.FLIGHT_NUMBER = (TextView) convertView.findViewById(R.id.tv_flightno);
			holder.SOURCE = (TextView) convertView.findViewById(R.id.tv_from);
			holder.DESTINATION = (TextView) convertView.findViewById(R.id.tv_to);
			holder.CONNECTING = (View) convertView.findViewById(R.id.v_center_circle);
			holder.FLIGHT_DATE = (TextView) convertView.findViewById(R.id.tv_date);
			holder.FLIGHT_TIME = (TextView) convertView.findViewById(R.id.tv_time);
			holder.DETAILS_BG = (RelativeLayout) convertView.findViewById(R.id.content);
			
			holder.RETURN_DETAILS = (RelativeLayout) convertView.findViewById(R.id.layout_detail_return);
			holder.RETURN_FLIGHT_NUMBER = (TextView) convertView.findViewById(R.id.tv_return_flightno);
			holder.RETURN_SOURCE = (TextView) convertView.findViewById(R.id.tv_return_from);
			holder.RETURN_DESTINATION = (TextView) convertView.findViewById(R.id.tv_return_to);
			holder.RETURN_CONNECTING = (View) convertView.findViewById(R.id.v_return_center_circle);
			holder.RETURN_FLIGHT_DATE = (TextView) convertView.findViewById(R.id.tv_return_date);
			holder.RETURN_FLIGHT_TIME = (TextView) convertView.findViewById(R.id.tv_return_time);
			
			convertView.setTag(holder);
		}
		else
			holder = (FlightItemHolder) convertView.getTag();
		
		// Items without a return flight hide the return block. Otherwise it is filled from the
		// first return leg.
		if(bookingTransactionsObject.get(position).RETURN == null)
			holder.RETURN_DETAILS.setVisibility(View.GONE);
		else {
			// a recycled row may have the return details hidden
			holder.RETURN_DETAILS.setVisibility(View.VISIBLE);
			if (bookingTransactionsObject.get(position).RETURN.FLIGHTS.size() > 1)
				holder.RETURN_CONNECTING.setVisibility(View.VISIBLE);
			else
				holder.RETURN_CONNECTING.setVisibility(View.GONE);
			
			// The flight number reads as carrier id, a hyphen, then the number.
			holder.RETURN_FLIGHT_NUMBER.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(0).CARRIER_ID + "-" + bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(0).FLIGHT_NUMBER);
			holder.RETURN_SOURCE.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(0).FLIGHT_SOURCE);
			// Source and destination both come from the first leg, so a connecting trip shows that
			// leg's endpoints, not the final destination.
			holder.RETURN_DESTINATION.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(0).FLIGHT_DESTINATION);
			
			// The same split as for the onward leg: the date comes before "T" and the time after
			// it as HHMM.
			String[] timestamp = bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(0).DEPARTURE_TIMESTAMP.split("T");
			String date = timestamp[0];
			String hour = timestamp[1].substring(0, 2);
			String min = timestamp[1].substring(2);
			String time = getStandarTime(hour, min);
			holder.RETURN_FLIGHT_DATE.setText(date);
			holder.RETURN_FLIGHT_TIME.setText(time);
		}
		
		// "To Deliver", "Cancelled" or "Aborted" each pick their own colour, and any other status
		// gets the default colour. The comparison is exact and case-sensitive.
		if (bookingTransactionsObject.get(position).STATUS.equals("To Deliver"))
			holder.DETAILS_BG.setBackgroundColor(context.getResources().getColor(R.color.ticketing_haspnr_color));
		else if(bookingTransactionsObject.get(position).STATUS.equals("Cancelled") || bookingTransactionsObject.get(position).STATUS.equals("Aborted"))
			holder.DETAILS_BG.setBackgroundColor(context.getResources().getColor(R.color.ticketing_nopnr_color));
		else
			holder.DETAILS_BG.setBackgroundColor(context.getResources().getColor(R.color.ticketing_other_color));
		
		// More than one onward leg shows the connection marker.
		if (bookingTransactionsObject.get(position).ONWARD.FLIGHTS.size() > 1)
			holder.CONNECTING.setVisibility(View.VISIBLE);
		else
			holder.CONNECTING.setVisibility(View.GONE);
		
		holder.TRANSNO.setText(bookingTransactionsObject.get(position).TRANSNO);
		// Needs ONWARD with at least one leg. A missing or empty onward list fails here.
		holder.FLIGHT_NUMBER.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(0).CARRIER_ID + "-" + bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(0).FLIGHT_NUMBER);
		holder.SOURCE.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(0).FLIGHT_SOURCE);
		holder.DESTINATION.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(0).FLIGHT_DESTINATION);
		
		String[] timestamp = bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(0).DEPARTURE_TIMESTAMP.split("T");
		String date = timestamp[0];
		String hour = timestamp[1].substring(0, 2);
		String min = timestamp[1].substring(2);
		String time = getStandarTime(hour, min);
		holder.FLIGHT_DATE.setText(date);
		holder.FLIGHT_TIME.setText(time);
		
		return convertView;
	}
	
	/**
	 * Same 12-hour conversion as in RoundtripController: "00" gives 12 AM, "12" gives 12 PM and
	 * "14" gives 2 PM. The minute text is appended unchanged.
	 */
	private String getStandarTime(String hour, String minute) {
		String standartime = "";
		String suffix;
		int newHour = Integer.parseInt(hour);
		
		if(newHour >= 12)
			suffix = "PM";
		else
			suffix = "AM";
		
		if((newHour > 12) && newHour != 24)
			newHour -= 12;
		else if(newHour == 24)
			newHour -= 24;
		else if(newHour == 0)
			newHour = 12;
		
		standartime = standartime + String.valueOf(newHour) + ":" + minute + " " + suffix;
		return standartime;
	}
}
