/*
 * Shows a dialog summarising the chosen onward itinerary and, when present, the return itinerary
 * from a flight search. When the user confirms, it builds a web service request carrying passenger
 * counts, flight strings and pricing, and hands it to the model. The reply is later passed to
 * processResponse, which on success fills a TicketObject with fare totals and opens the booking
 * screen with baggage options. setSelectedFlight must run first, because it stores the search, the
 * selection index and the context that sendRequest and processResponse read afterwards.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.TicketingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.InternationalBookingActivity;
import com.zalsavan.rbcmobileapp.activity.view.TicketingView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternationalBaggageController 
{
	/**
	 * The return selection stays null for one-way searches; sendRequest then sends an empty return
	 * string, and processResponse stores null as the ticket's return flight.
	 */
	private ItineraryObject onwardSelectedFlight, returnSelectedFlight;
    TicketingView mView;
    TicketingModel mModel;
    /**
     * Created once per controller, so a later successful response overwrites the same fee fields
     * rather than starting a fresh ticket.
     */
    private TicketObject ticketObject = new TicketObject();
    SearchObject searchObject;
    Context context;
    Dialog confirmDialog;
    /**
     * One index is used for the onward flights, return flights and pricing lists alike, so those
     * three lists must line up by position.
     */
    int selectedPosition;
    
    /**
     * Taken from the search, counted by type code in sendRequest, and passed unchanged to the
     * booking activity.
     */
    public ArrayList<PassengerObject> PASSENGER;

    public InternationalBaggageController(TicketingView view, TicketingModel model) 
    {
        this.mView = view;
        this.mModel = model;
    }
    
	/**
	 * Stores everything later steps depend on and then opens the confirmation dialog at once, so
	 * it is the entry point for the whole flow.
	 */
	public void setSelectedFlight(SearchObject searchObject, int selectedPosition, Context ctx) 
	{
		this.searchObject = searchObject;
		this.selectedPosition = selectedPosition;
		onwardSelectedFlight = searchObject.getOnwardFlights().get(selectedPosition);
		if(searchObject.roundTrip)
			returnSelectedFlight = searchObject.getReturnFlights().get(selectedPosition);
		context = ctx;

		PASSENGER = searchObject.getPassengers();
		showconfirmDialog();
	}
    
    /**
     * Builds the dialog from its layout and fills the onward section from the selected itinerary;
     * the return section appears only when return flights exist.
     */
    private void showconfirmDialog()
    {
        confirmDialog = new Dialog(context);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.international_selectedflight);
        
        TextView dismiss = (TextView)confirmDialog.findViewById(R.id.tv_dismiss);
        TextView confirm = (TextView)confirmDialog.findViewById(R.id.tv_confirm);
        View flight_layout = confirmDialog.findViewById(R.id.layout_flightdetails);
        LinearLayout onward_layout = (LinearLayout) flight_layout.findViewById(R.id.layout_details);
        onward_layout.setBackgroundColor(context.getResources().getColor(R.color.ups_background1));
        LinearLayout return_layout = (LinearLayout) flight_layout.findViewById(R.id.layout_return_details);
        return_layout.setBackgroundColor(context.getResources().getColor(R.color.ups_background1));
        
        // The holder only groups view lookups for this method; nothing from it is kept after the
        // dialog is built.
        FlightItemHolder holder = new FlightItemHolder();
		holder.CARRIER_NAME = (TextView)flight_layout.findViewById(R.id.tv_carrier_name);
		holder.SOURCE = (TextView)flight_layout.findViewById(R.id.tv_from);
		holder.DESTINATION = (TextView)flight_layout.findViewById(R.id.tv_to);
		holder.TOTAL_PRICE = (TextView)flight_layout.findViewById(R.id.tv_price);
		holder.MULTIPLE_FLIGHT = (TextView)flight_layout.findViewById(R.id.tv_multiple);
		holder.CONNECTING = (View)flight_layout.findViewById(R.id.v_center_circle);
		holder.IN_INSUFFICIENT = (TextView)flight_layout.findViewById(R.id.tv_insufficient);
		holder.IN_AVAILABLE = (TextView)flight_layout.findViewById(R.id.tv_available);
		holder.FLIGHT_NUMBER = (TextView)flight_layout.findViewById(R.id.tv_flightno);
		holder.FLIGHT_CLASS = (TextView)flight_layout.findViewById(R.id.tv_flightclass);
		holder.FLIGHT_DATE = (TextView)flight_layout.findViewById(R.id.tv_departure_date);
		holder.FLIGHT_TIME = (TextView)flight_layout.findViewById(R.id.tv_departure_time);
		holder.LINEAR_HEADER = (LinearLayout)flight_layout.findViewById(R.id.header);
		
		holder.RETURN_CARRIER_NAME = (TextView)flight_layout.findViewById(R.id.tv_return_carrier_name);
		holder.RETURN_SOURCE = (TextView)flight_layout.findViewById(R.id.tv_return_from);
		holder.RETURN_DESTINATION = (TextView)flight_layout.findViewById(R.id.tv_return_to);
		holder.RETURN_MULTIPLE_FLIGHT = (TextView)flight_layout.findViewById(R.id.tv_return_multiple);
		holder.RETURN_CONNECTING = (View)flight_layout.findViewById(R.id.v_return_center_circle);
		holder.RETURN_FLIGHT_NUMBER = (TextView)flight_layout.findViewById(R.id.tv_return_flightno);
		holder.RETURN_FLIGHT_CLASS = (TextView)flight_layout.findViewById(R.id.tv_return_flightclass);
		holder.RETURN_FLIGHT_DATE = (TextView)flight_layout.findViewById(R.id.tv_return_departure_date);
		holder.RETURN_FLIGHT_TIME = (TextView)flight_layout.findViewById(R.id.tv_return_departure_time);
		holder.RETURN_LINEAR_HEADER = (RelativeLayout)flight_layout.findViewById(R.id.layout_return);
		// The return section starts hidden and is made visible further down only when a return
		// itinerary with segments exists.
		holder.RETURN_LINEAR_HEADER.setVisibility(View.GONE);
  
        // More than one segment means a connecting itinerary, so the multiple-flight label and the
        // centre marker are shown.
        if(searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.size() > 1)
        {
			holder.MULTIPLE_FLIGHT.setVisibility(View.VISIBLE);
			holder.CONNECTING.setVisibility(View.VISIBLE);
		}
        else
        {
			holder.MULTIPLE_FLIGHT.setVisibility(View.GONE);
			holder.CONNECTING.setVisibility(View.GONE);
		}
		
		// Carrier, route, flight number and class all come from the first segment only, even for
		// connecting itineraries.
		holder.CARRIER_NAME.setText(searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.get(0).CARRIER);
		
		holder.SOURCE.setText(searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_SOURCE);
        
		holder.DESTINATION.setText(searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_DESTINATION);
		
		// Shown as the currency, a space, then the total fee from the pricing entry at the same
		// position.
		holder.TOTAL_PRICE.setText(searchObject.getPricing().get(selectedPosition).CURRENCY+" "+searchObject.getPricing().get(selectedPosition).TOTAL_FEE);
		
		holder.FLIGHT_NUMBER.setText("FLIGHT #: "+searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.get(0).CARRIER_ID+"-"+searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_NUMBER);
		
		holder.FLIGHT_CLASS.setText("CLASS: "+searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_CLASS);
		
		// The part before "T" is shown as the date; after it, the first two characters are the
		// hour and the rest is the minutes. For example, a time part "0905" gives hour "09" and
		// minute "05", displayed as "9:05 AM".
		String[] timestamp = searchObject.getOnwardFlights().get(selectedPosition).FLIGHTS.get(0).DEPARTURE_TIMESTAMP.split("T");
		String date = timestamp[0];
		String hour = timestamp[1].substring(0, 2);
		String min = timestamp[1].substring(2);
		
		String time = getStandarTime(hour, min); 
		
		holder.FLIGHT_DATE.setText(date);
		holder.FLIGHT_TIME.setText(time);
		
		// This checks the return list itself, not the roundTrip flag, and requires the selected
		// entry to have at least one segment before filling the return section.
		if((!searchObject.getReturnFlights().isEmpty()) && (searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.size() > 0))
		{
			holder.RETURN_LINEAR_HEADER.setVisibility(View.VISIBLE);
			holder.RETURN_CARRIER_NAME.setText(searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.get(0).CARRIER);
			holder.RETURN_SOURCE.setText(searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_SOURCE);
			holder.RETURN_DESTINATION.setText(searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_DESTINATION);
			holder.RETURN_FLIGHT_NUMBER.setText("FLIGHT #: "+searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.get(0).CARRIER_ID+"-"+searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_NUMBER);
			holder.RETURN_FLIGHT_CLASS.setText("CLASS: "+searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.get(0).FLIGHT_CLASS);
			
			String[] return_timestamp = searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.get(0).DEPARTURE_TIMESTAMP.split("T");
			String return_date = return_timestamp[0];
			String return_hour = return_timestamp[1].substring(0, 2);
			String return_min = return_timestamp[1].substring(2);
			
			String return_time = getStandarTime(return_hour, return_min); 
			
			holder.RETURN_FLIGHT_DATE.setText(return_date);
			holder.RETURN_FLIGHT_TIME.setText(return_time);
			
			if(searchObject.getReturnFlights().get(selectedPosition).FLIGHTS.size() > 1)
			{
				holder.RETURN_MULTIPLE_FLIGHT.setVisibility(View.VISIBLE);
				holder.RETURN_CONNECTING.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.RETURN_MULTIPLE_FLIGHT.setVisibility(View.GONE);
				holder.RETURN_CONNECTING.setVisibility(View.GONE);
			}
		}
        
        // Dismiss only closes the dialog; no request is sent and the stored selection is left as
        // it was.
        dismiss.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				confirmDialog.dismiss();
			}
		});
        
          // Confirm sends the request but leaves the dialog open; processResponse closes it on
          // success.
          confirm.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				sendRequest(context);
			}
		});
		
		confirmDialog.show();
    }
    
    /**
     * Counts passengers by type, serialises the selected flights and pricing into request
     * parameters, and passes them to the model under the "Reports" key.
     */
    protected void sendRequest(Context ctx) 
	{
		UserModel model = new UserModel();
		User user = model.getCurrentUser(context);
    	int adult = 0, child = 0, infant =0;
    	// Only the codes "A", "C" and "I" are counted; any other passenger type is left out of all
    	// three totals.
    	for(int i = 0; i < PASSENGER.size() ; i++)
		{
			if(PASSENGER.get(i).PASSENGER_TYPE.equals("A"))
				adult++;
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("C"))
				child++;
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("I"))
				infant++;
		}
    	
		Log.e("PRICING: ", searchObject.PRICING.get(selectedPosition).getParsedPricing() );
		String stringReturnFlight = "";
		
		// With no return selection, the "return" parameter is sent as an empty string.
		if(returnSelectedFlight == null)
		   stringReturnFlight = "";
		else
		   stringReturnFlight = returnSelectedFlight.getStringFormattedFlight();
	
		
 		try
 		{ 
			// The action id is looked up in the Data table under "TICKETING_BAGGAGE_URL" rather
			// than being fixed in code.
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data().getValue("TICKETING_BAGGAGE_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			// The parameter name is the user's skt value itself, and its value is the MD5 of the
			// registration code followed by skt.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
            // This controller always sends flight type "1".
            wsInfo.addParam("flighttype", "1");
            wsInfo.addParam("adult", String.valueOf(adult));
            wsInfo.addParam("children", String.valueOf(child));
            wsInfo.addParam("infant", String.valueOf(infant));
			wsInfo.addParam("onward", onwardSelectedFlight.getStringFormattedFlight());
			wsInfo.addParam("onwardPricing", searchObject.PRICING.get(selectedPosition).getParsedPricing());
 			wsInfo.addParam("return", stringReturnFlight);
			wsInfo.addParam("requestid", searchObject.getRequestID());
			// With an empty registration code, an error is shown and the already-built request is
			// not sent.
			if(user.getRegCode().equals(""))
				mView.showError("Acme Transfer Hub", "Out of sync. Please login again.", null);
			else
			{	mModel.sendRequest(mView.getContext(), "Reports", wsInfo);
			}
			
		} 
		catch (Exception e1) 
		{
			// Any exception raised while building the parameters is shown to the user under
			// "Ticketing", with its own message.
			e1.printStackTrace();
            mView.showError("Ticketing", e1.getMessage(), null);
		}
	}
    /**
     * Converts a 24-hour hour string to a 12-hour clock with an AM/PM suffix and passes the minute
     * text through unchanged. An hour that is not numeric throws NumberFormatException from
     * parseInt.
     */
    private String getStandarTime(String hour, String minute)
	{
		String suffix;
		int newHour = Integer.parseInt(hour);
		if(newHour >= 12)
			suffix = "PM";
		else
			suffix = "AM";
		
		// Worked cases: "17" becomes 5 PM, "12" stays 12 PM, and "00" becomes 12 AM.
		if(newHour > 12 && newHour != 24)
			newHour = newHour - 12;
		else if(newHour == 24)
			newHour = newHour - 24;
		else if(newHour == 0)
			newHour = 12;
		
		// The hour is not zero-padded, so hour 9 with minute "30" yields "9:30 AM".
		return String.valueOf(newHour)+":"+minute+" "+suffix;		
	}
    
    /**
     * Parses the JSON reply. "S" holds the status, "M" the message, "P" the fee totals, and
     * "OB"/"RB" the optional onward and return baggage lists.
     */
    public void processResponse(Response response) 
	{
		System.out.print("Response: "+response.getResponse()); Log.e("response","Response: "+response.getResponse() );
        String[] onwardArray = null, returnArray = null;
		try
		{
			JSONObject jo = new JSONObject(response.getResponse());
			String message = jo.getString("M");
			// A missing "M" or "S" key throws JSONException, which ends in the generic failure
			// message below.
			int status = jo.getInt("S");
			
			// Only status 1 counts as success; any other value shows the server's own message.
			if ( status == 1)
			{
				// All five fee fields are required here; a missing one aborts the whole success
				// path through the JSON catch.
				JSONObject price = jo.getJSONObject("P");
				ticketObject.TOTAL_BASEFARE_FEE = price.getString("BaseFareFee");
				ticketObject.TOTAL_TAX_FEE = price.getString("TaxFee");
				ticketObject.TOTAL_SYSTEM_FEE = price.getString("SystemFee");
				ticketObject.TOTAL_MARKUP_FEE = price.getString("MarkupFee");
				ticketObject.TOTAL_FEE = price.getString("TotalFee");

				// When "OB" is absent, onwardArray stays null and the intent extra is null; "RB"
				// below works the same way.
				if(jo.has("OB"))
				{
					JSONArray result = jo.getJSONArray("OB");
					onwardArray = new String[result.length()];
					
					for(int i = 0; i < result.length(); i++)
						onwardArray[i] = result.getString(i);
				}
				if(jo.has("RB"))
				{
					JSONArray returnBaggage = jo.getJSONArray("RB");
					returnArray = new String[returnBaggage.length()];
					
					for(int i = 0; i < returnBaggage.length(); i++)
						returnArray[i] = returnBaggage.getString(i);
				}
				
				// The selections and request id are attached so the booking screen gets the full
				// itinerary along with the fees.
				ticketObject.ONWARD = onwardSelectedFlight;
				ticketObject.RETURN = returnSelectedFlight;
				ticketObject.REQUEST_ID = searchObject.getRequestID();
				
				Intent passengerDetails = new Intent(mView.getContext(), InternationalBookingActivity.class);
				passengerDetails.putExtra("onwardBaggage", onwardArray);
				passengerDetails.putExtra("returnBaggage", returnArray);
				passengerDetails.putExtra("ticket_object", ticketObject);
				passengerDetails.putExtra("PASSENGER", PASSENGER);
				mView.getContext().startActivity(passengerDetails);
				// The dialog is closed before the activity finishes, so its window is not left
				// attached to a finishing activity.
				if(confirmDialog != null && confirmDialog.isShowing())
					confirmDialog.dismiss();
				// Finishing the current activity removes it from the back stack, so going back
				// from booking does not return here.
				mView.getActivity().finish();
			}
			else
				mView.showError("Ticketing", message, null);
		}
		catch (JSONException e) 
		{
			// For malformed JSON the user sees a fixed message, and the exception is only logged.
			mView.showError("Ticketing", "Transaction failed: ", null); Log.d("ERROR1","ERROR"+e);
		}
		 catch(RuntimeException e)
		{
			// Runtime errors, such as a failed list lookup, show their message appended to the
			// failure text.
			mView.showError("Ticketing", "Transaction failed: "+e.getMessage(), null); Log.d("ERROR2","ERROR"+e);
		}
	}

}
