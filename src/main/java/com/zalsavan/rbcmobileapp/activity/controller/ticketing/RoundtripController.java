/*
 * Holds the user's chosen onward flight and optional return flight, shows a dialog that summarises
 * them, and on confirm posts a booking request through the model. The reply is parsed into fare
 * totals and baggage options, which are then handed to the passenger details screen. Callers set
 * the public PASSENGER, type and REQUEST_ID fields first, then call setOnwardFlight and/or
 * setReturnFlight; each of these opens the dialog once the flights it needs are present. The
 * confirm button leads to sendRequest, and the response is expected to reach processResponse,
 * which fills ticketObject and starts the next activity.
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.TicketingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.PassengerDetailsActivity;
import com.zalsavan.rbcmobileapp.activity.view.TicketingView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundtripController implements Serializable {
	
	/**
	 * Must be non-null before the user confirms, because sendRequest walks it to count passenger
	 * types and processResponse passes it on as the PASSENGER extra.
	 */
	public ArrayList<PassengerObject> PASSENGER;
	/**
	 * A value of 2 means a roundtrip here: both flights must be chosen and the dialog shows the
	 * return section. Any other value is handled as one-way.
	 */
	public int type;
	/**
	 * Copied into ticketObject when the onward flight is set and sent as requestid, so it has to
	 * be assigned before setOnwardFlight is called.
	 */
	public String REQUEST_ID;

	private ItineraryObject onwardFlight, returnFlight;
	/**
	 * Gathers the selected flights and, after a successful reply, the fare totals. The whole
	 * object travels to the next screen as the ticket_object extra.
	 */
	private TicketObject ticketObject = new TicketObject();

	private TicketingModel mModel;
	private TicketingView mView;

	/**
	 * Kept as a field so the dismiss listener created in displayConfirmation can close this same
	 * dialog.
	 */
	Dialog roundtrip_details_dialog;

	public RoundtripController(TicketingModel model, TicketingView view) {
		mModel = model;
		mView = view;
	}

	/**
	 * Records the onward choice. For a roundtrip it opens the dialog only when a return flight is
	 * already chosen, and otherwise prompts for one. For one-way it opens the dialog at once.
	 */
	public void setOnwardFlight(ItineraryObject onwardFlight, Context ctx) {
		this.onwardFlight = onwardFlight;
		ticketObject.ONWARD = onwardFlight;
		ticketObject.REQUEST_ID = REQUEST_ID;
		// a roundtrip needs both flights before confirming
		if (type == 2) {
			if (this.onwardFlight == null || returnFlight == null) {
				Toast.makeText(ctx,
						"Please select desired return flight to proceed.",
						Toast.LENGTH_LONG).show();
			} else {
				displayConfirmation(mView.getContext());
			}
		} else {
			// Clearing the return choice makes sendRequest send an empty string for the return
			// parameter.
			returnFlight = null;
			displayConfirmation(mView.getContext());
		}
	}

	/**
	 * Unlike setOnwardFlight this does not check type: it opens the dialog whenever both flights
	 * are set. The return section inside the dialog is still shown only when type is 2.
	 */
	public void setReturnFlight(ItineraryObject returnFlight, Context ctx) {
		this.returnFlight = returnFlight;
		ticketObject.RETURN = returnFlight;
		if (this.onwardFlight == null || this.returnFlight == null) {
			Toast.makeText(ctx,
					"Please select desired onward flight to proceed.",
					Toast.LENGTH_LONG).show();
		} else
			displayConfirmation(mView.getContext());
	}

	/**
	 * Builds and shows the summary dialog. It needs onwardFlight set with at least one leg, and
	 * for type 2 also returnFlight with at least one leg; otherwise the get(0) calls fail.
	 */
	private void displayConfirmation(Context ctx) {
		roundtrip_details_dialog = new Dialog(ctx);
		roundtrip_details_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		roundtrip_details_dialog
				.setContentView(R.layout.ticketing_roundtrip_details);

		TextView dismiss = (TextView) roundtrip_details_dialog
				.findViewById(R.id.tv_dismiss);
		TextView confirm = (TextView) roundtrip_details_dialog
				.findViewById(R.id.tv_confirm);

		// Both sections use the same row layout, so each lookup is made from its own section root
		// to reach the right copy of the shared ids.
		View onward_layout = (View) roundtrip_details_dialog
				.findViewById(R.id.onward_flight);
		View return_layout = (View) roundtrip_details_dialog
				.findViewById(R.id.return_flight);
		LinearLayout layout_details = (LinearLayout) onward_layout
				.findViewById(R.id.layout_details);
		layout_details.setBackgroundColor(ctx.getResources().getColor(
				R.color.ups_background1));
		LinearLayout layout_details1 = (LinearLayout) return_layout
				.findViewById(R.id.layout_details);
		layout_details1.setBackgroundColor(ctx.getResources().getColor(
				R.color.ups_background1));

		TextView tv_return = (TextView) roundtrip_details_dialog
				.findViewById(R.id.tv_return);

		FlightItemHolder holder = new FlightItemHolder();
		holder.CARRIER_NAME = (TextView) onward_layout
				.findViewById(R.id.tv_carrier_name);
		holder.SOURCE = (TextView) onward_layout.findViewById(R.id.tv_from);
		holder.DESTINATION = (TextView) onward_layout.findViewById(R.id.tv_to);
		holder.TOTAL_PRICE = (TextView) onward_layout.findViewById(R.id.tv_price);
		holder.MULTIPLE_FLIGHT = (TextView) onward_layout
				.findViewById(R.id.tv_multiple);
		holder.CONNECTING = onward_layout.findViewById(R.id.v_center_circle);
		holder.INSUFFICIENT = (RelativeLayout) onward_layout
				.findViewById(R.id.view_fund);
		holder.AVAILABLE = (RelativeLayout) onward_layout
				.findViewById(R.id.view_available);
		holder.FLIGHT_NUMBER = (TextView) onward_layout
				.findViewById(R.id.tv_flightno);
		holder.FLIGHT_CLASS = (TextView) onward_layout
				.findViewById(R.id.tv_flightclass);
		holder.FLIGHT_DATE = (TextView) onward_layout
				.findViewById(R.id.tv_departure_date);
		holder.FLIGHT_TIME = (TextView) onward_layout
				.findViewById(R.id.tv_departure_time);

		// Carrier and origin come from the first leg and the destination from the last. With legs
		// A to B and B to C, the row shows A to C.
		holder.CARRIER_NAME.setText(onwardFlight.FLIGHTS.get(0).CARRIER);
		holder.SOURCE.setText(onwardFlight.FLIGHTS.get(0).FLIGHT_SOURCE);
		holder.DESTINATION
				.setText(onwardFlight.FLIGHTS.get(
						onwardFlight.FLIGHTS.size() - 1).FLIGHT_DESTINATION);
		holder.TOTAL_PRICE.setText(onwardFlight.PRICING.CURRENCY + " "
				+ onwardFlight.PRICING.TOTAL_FEE);
		
		// More than one leg shows the multiple-flight label and the connection marker.
		if (onwardFlight.FLIGHTS.size() > 1) {
			holder.MULTIPLE_FLIGHT.setVisibility(View.VISIBLE);
			holder.CONNECTING.setVisibility(View.VISIBLE);
		} else {
			holder.MULTIPLE_FLIGHT.setVisibility(View.GONE);
			holder.CONNECTING.setVisibility(View.GONE);
		}

		holder.FLIGHT_NUMBER.setText("FLIGHT #: "
				+ onwardFlight.FLIGHTS.get(0).FLIGHT_NUMBER);
		holder.FLIGHT_CLASS.setText("CLASS: "
				+ onwardFlight.FLIGHTS.get(0).FLIGHT_CLASS);

		// The departure timestamp is split at "T". The time part is read as HHMM, so "1430" gives
		// hour "14" and minute "30", which is shown as "2:30 PM".
		String[] timestamp = onwardFlight.FLIGHTS.get(0).DEPARTURE_TIMESTAMP
				.split("T");
		String date = timestamp[0];
		String hour = timestamp[1].substring(0, 2);
		String min = timestamp[1].substring(2);
		String time = getStandarTime(hour, min);
		holder.FLIGHT_DATE.setText(date);
		holder.FLIGHT_TIME.setText(time);

		// The return section is hidden first and shown again only for a roundtrip, so one-way
		// bookings show just the onward flight.
		return_layout.setVisibility(View.GONE);
		tv_return.setVisibility(View.GONE);
		
		if (type == 2) {
			return_layout.setVisibility(View.VISIBLE);
			tv_return.setVisibility(View.VISIBLE);
			
			FlightItemHolder returnHolder = new FlightItemHolder();
			returnHolder.CARRIER_NAME = (TextView) return_layout
					.findViewById(R.id.tv_carrier_name);
			returnHolder.SOURCE = (TextView) return_layout
					.findViewById(R.id.tv_from);
			returnHolder.DESTINATION = (TextView) return_layout
					.findViewById(R.id.tv_to);
			returnHolder.TOTAL_PRICE = (TextView) return_layout
					.findViewById(R.id.tv_price);
			returnHolder.MULTIPLE_FLIGHT = (TextView) return_layout
					.findViewById(R.id.tv_multiple);
			returnHolder.CONNECTING = return_layout
					.findViewById(R.id.v_center_circle);
			returnHolder.INSUFFICIENT = (RelativeLayout) return_layout
					.findViewById(R.id.view_fund);
			returnHolder.AVAILABLE = (RelativeLayout) return_layout
					.findViewById(R.id.view_available);
			returnHolder.FLIGHT_NUMBER = (TextView) return_layout
					.findViewById(R.id.tv_flightno);
			returnHolder.FLIGHT_CLASS = (TextView) return_layout
					.findViewById(R.id.tv_flightclass);
			returnHolder.FLIGHT_DATE = (TextView) return_layout
					.findViewById(R.id.tv_departure_date);
			returnHolder.FLIGHT_TIME = (TextView) return_layout
					.findViewById(R.id.tv_departure_time);

			returnHolder.CARRIER_NAME.setText(returnFlight.FLIGHTS.get(0).CARRIER);
			returnHolder.SOURCE.setText(returnFlight.FLIGHTS.get(0).FLIGHT_SOURCE);
			returnHolder.DESTINATION.setText(returnFlight.FLIGHTS.get(returnFlight.FLIGHTS.size() - 1).FLIGHT_DESTINATION);
			returnHolder.TOTAL_PRICE.setText(returnFlight.PRICING.CURRENCY + " " + returnFlight.PRICING.TOTAL_FEE);

			if (returnFlight.FLIGHTS.size() > 1) {
				returnHolder.MULTIPLE_FLIGHT.setVisibility(View.VISIBLE);
				returnHolder.CONNECTING.setVisibility(View.VISIBLE);
			} else {
				returnHolder.MULTIPLE_FLIGHT.setVisibility(View.GONE);
				returnHolder.CONNECTING.setVisibility(View.GONE);
			}

			returnHolder.FLIGHT_NUMBER.setText("FLIGHT #: "
					+ returnFlight.FLIGHTS.get(0).FLIGHT_NUMBER);
			returnHolder.FLIGHT_CLASS.setText("CLASS: "
					+ returnFlight.FLIGHTS.get(0).FLIGHT_CLASS);

			timestamp = returnFlight.FLIGHTS.get(0).DEPARTURE_TIMESTAMP
					.split("T");
			date = timestamp[0];
			hour = timestamp[1].substring(0, 2);
			min = timestamp[1].substring(2);
			time = getStandarTime(hour, min);
			returnHolder.FLIGHT_DATE.setText(date);
			returnHolder.FLIGHT_TIME.setText(time);
		}
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				roundtrip_details_dialog.dismiss();
			}
		});
		roundtrip_details_dialog.show();
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming leaves the dialog open and starts the request using the dialog's
				// context.
				sendRequest(ctx);
			}

		});
	}
	
	/**
	 * Builds the booking request from the current user, the passenger counts and both flights,
	 * then hands it to the model. If the user has no registration code, it shows an error instead
	 * of sending.
	 */
	protected void sendRequest(Context ctx) {
		User user = new UserModel().getCurrentUser(ctx);
		int adult, child, infant, senior;
		adult = child = infant = senior = 0;
		
		// Seniors are also counted as adults, while senior is only a 0/1 flag. For types A, S and
		// C the result is adult 2, child 1, senior 1. Any other type code is not counted.
		for(int i = 0; i < PASSENGER.size(); i++) {
			if(PASSENGER.get(i).PASSENGER_TYPE.equals("A")) 
				adult++;
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("C")) 
				child++;
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("I")) 
				infant++;
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("S")) {
				adult++;
				senior = 1;
			}
		}
		
		String stringReturnFlight;
		if(returnFlight == null) {
			stringReturnFlight = "";
		} else {
			stringReturnFlight = returnFlight.getStringFormattedFlight();
		}
		
		try {
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data().getValue("TICKETING_BAGGAGE_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			// The parameter name is the user's skt value, and its value is the MD5 of the
			// registration code followed by skt.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
			// Sent as "2" whatever type is. For one-way, the empty return string sent further down
			// marks that there is no return flight.
			wsInfo.addParam("flighttype", "2");
			wsInfo.addParam("adult", String.valueOf(adult));
			wsInfo.addParam("children", String.valueOf(child));
			wsInfo.addParam("infant", String.valueOf(infant));
			wsInfo.addParam("senior", String.valueOf(senior));
			wsInfo.addParam("onward", onwardFlight.getStringFormattedFlight());
			wsInfo.addParam("onwardPricing", ticketObject.getOnwardPricing());
			wsInfo.addParam("returnPricing", ticketObject.getReturnPricing());
			wsInfo.addParam("return", stringReturnFlight);
			
			wsInfo.addParam("requestid", REQUEST_ID);
			
			// An empty registration code shows an out-of-sync error and nothing is sent.
			if (user.getRegCode().equals(""))
				mView.showError("Example Money Transfer", "Out of sync. Please login again.", null);
			else
				mModel.sendRequest(mView.getContext(), "Ticketing", wsInfo);
			
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("Ticketing", e.getMessage(), null);
		}
	}

	/**
	 * Converts a two-digit 24-hour value to 12-hour form; the minute text is passed through
	 * unchanged. For example, "00" gives 12 AM, "12" gives 12 PM and "14" gives 2 PM. A
	 * non-numeric hour throws NumberFormatException.
	 */
	private String getStandarTime(String hour, String minute) {
		String standartime = "";
		String suffix;
		int newHour = Integer.parseInt(hour);

		if (newHour >= 12)
			suffix = "PM";
		else
			suffix = "AM";

		if ((newHour > 12) && newHour != 24)
			newHour -= 12;
		else if (newHour == 24)
			newHour -= 24;
		else if (newHour == 0)
			newHour = 12;

		standartime += String.valueOf(newHour) + ":" + minute + " " + suffix;
		return standartime;
	}

	/**
	 * Expects a JSON object with status S, message M, price block P, onward baggage array OB and
	 * an optional return baggage array RB.
	 */
	public void processResponse(Response response) {
		System.out.print("Response: " + response.getResponse());
		Log.e("response", "Response: " + response.getResponse());
		
		String[] onwardArray;
		String[] returnArray = null;
		try {
			JSONObject jo = new JSONObject(response.getResponse());
			String message = jo.getString("M");
			
			// S equal to 1 is success. Any other value shows message M and stays on this screen.
			if(jo.getInt("S") == 1) {
				JSONObject price = jo.getJSONObject("P");
				
				this.ticketObject.TOTAL_BASEFARE_FEE = price.getString("BaseFareFee");
				this.ticketObject.TOTAL_TAX_FEE = price.getString("TaxFee");
				this.ticketObject.TOTAL_SYSTEM_FEE = price.getString("SystemFee");
				this.ticketObject.TOTAL_MARKUP_FEE = price.getString("MarkupFee");
				this.ticketObject.TOTAL_FEE = price.getString("TotalFee");
				
				JSONArray result = jo.getJSONArray("OB");
				onwardArray = new String[result.length()];
				
				for (int i=0; i< result.length(); i++) {
					onwardArray[i] = result.getString(i);
				}
				
				// Without RB, returnArray stays null and the returnBaggage extra is null.
				if(jo.has("RB")) {
					JSONArray returnBaggage = jo.getJSONArray("RB");
					returnArray = new String[returnBaggage.length()];
					
					for (int i=0; i< returnBaggage.length(); i++) {
						returnArray[i] = returnBaggage.getString(i);
					}
				}
				
				// Hands the fares, baggage lists and passengers to the passenger details screen.
				// Finishing the current activity keeps it out of the back stack.
				Intent passengerDetails = new Intent(mView.getContext(), PassengerDetailsActivity.class);
				passengerDetails.putExtra("onwardBaggage", onwardArray);
				passengerDetails.putExtra("returnBaggage", returnArray);
				passengerDetails.putExtra("ticket_object", this.ticketObject);
				passengerDetails.putExtra("PASSENGER", this.PASSENGER);
				
				mView.getContext().startActivity(passengerDetails);
				mView.getActivity().finish();
				
			} else {
				mView.showError("Ticketing", message, null);
			}
			
		} 
		catch (JSONException e1) {
			mView.showError("Ticketing", "Transaction failed: ", null);
			Log.d("ERROR1", "ERROR" + e1);
		}
		catch (RuntimeException e1){
			mView.showError("Ticketing","Transaction failed: " + e1.getMessage(), null);
			Log.d("ERROR2","ERROR" + e1);
		}
	}
}
