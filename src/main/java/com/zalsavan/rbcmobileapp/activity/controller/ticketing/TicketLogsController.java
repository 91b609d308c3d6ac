/*
 * Loads the user's booking history from the web service and turns each record into
 * BookingTransactionsObject entries in bookingTransactions. It can also ask the server for one
 * booking's PNR and open a receipt in the browser. sendRequest and requestPnr build signed
 * requests and hand them to the BookingModel. processResponse and processPnrResponse parse the
 * replies. TYPE is fixed at construction and picks the international or domestic endpoints and
 * receipt URLs throughout. showReceiptAlert must run before openUrl, because it stores the URL
 * that openUrl launches.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.TicketLogs;
import com.zalsavan.rbcmobileapp.activity.ticketing.TicketingMenu;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketLogsController {

	ViewInterface mView;
	BookingModel mModel;
	/**
	 * Booking type; 2 selects the international action ids and receipt URL, and any other value
	 * selects the domestic ones.
	 */
	int TYPE;
	String transNo;
	/**
	 * Receipt link written by showReceiptAlert and read by openUrl; it stays empty until
	 * showReceiptAlert is first called.
	 */
	String url = "";
	private String international_receipt_url = AppInfo.getBaseUrl() + "portal/ticketing_international_receipt/";
	private String domestic_receipt_url = AppInfo.getBaseUrl() + "ticketing/domestic/receipt.php?tn=";

	/**
	 * Filled by processResponse, which only appends and never clears it, so a second successful
	 * response adds its records after the first.
	 */
	public ArrayList<BookingTransactionsObject> bookingTransactions = new ArrayList<BookingTransactionsObject>();

	public TicketLogsController(ViewInterface view, BookingModel model, int type) {
		this.mView = view;
		this.mModel = model;
		TYPE = type;
	}

	/**
	 * Looks up the booking-list action id in the Data table, attaches the device id, registration
	 * code and signature, and lets the model send the request. An empty registration code shows a
	 * re-login message instead of sending.
	 */
	public void sendRequest() {

		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

		String url;

		// type 2 is an international booking
		if (TYPE == 2)
			url = new Data().getValue("TICKETING_INTERNATIONAL_BOOKING_TRANSACTIONS");
		else
			url = new Data().getValue("TICKETING_BOOKING_TRANSACTIONS");

		try {
			User user = new UserModel().getCurrentUser(mView.getContext());
			wsInfo.addParam("actionId", url);
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			// request signature: md5 of the registration code and the session key
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
			if (user.getRegCode().equals(""))
				mView.showError("Travel Hub Services", "Out of sync. Please login again.", null);
			else
				mModel.sendRequestForBaggaging(mView.getContext(), "Ticketing", wsInfo);

		} catch (Exception err) {
			// Any exception in the block ends here, including a null user or a null registration
			// code hitting the concat.
			mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
		}
	}

	/**
	 * Records are read only when the status is SUCCESS and S is 1. Otherwise the server's M text
	 * or the transport message is shown in a dialog that returns to the ticketing menu.
	 */
	public void processResponse(Response response) {
		Log.d("RESPONSE", ":"+response.getResponse());
		try{
			if( response.getStatus() == Status.SUCCESS) {
				Log.e("RESPONSE", response.getResponse());

				JSONObject jo = new JSONObject(response.getResponse());

				if (jo.getInt("S") == 1) {

					JSONArray record = jo.getJSONArray("record");

					String onward, returnob, passenger;
					ItineraryObject onwardItinerary, returnItinerary;
					PassengerObject passenger_object;
					String[] onward_array, return_array, passenger_array, onward_object, return_object, passenger_details, keyval;

					for(int i = 0 ; i < record.length(); i++){

						JSONObject obj = record.getJSONObject(i);
						BookingTransactionsObject transob = new BookingTransactionsObject();

						transob.TRANSNO = obj.getString("tn");
						transob.MARKUP = obj.getString("markupFee");
						transob.TOTAL = obj.getString("totalFee");
						if(obj.has("BS")){
							String STATUS = "";
							// The server can send the literal text null, which is stored as an
							// empty status. Without a BS key, STATUS is left untouched.
							if(!obj.getString("BS").equals("null")){
								STATUS = obj.getString("BS");
							}
							transob.STATUS = STATUS;
						}	
						// Default used when the record carries no baggageFee.
						transob.BAGGAGE_FEE = "0.00";
						
						if(obj.has("PNR"))
							transob.PNR = obj.getString("PNR");
						
						if(obj.has("baggageFee"))
							transob.BAGGAGE_FEE = obj.getString("baggageFee");


						// flights are separated by "*", their fields by "|^@^|"
						onwardItinerary = new ItineraryObject();
						onward = obj.getString("onward");
						// An empty onward string still yields one element. That element has a
						// single field, so the read of index 1 below throws.
						onward_array = onward.split("\\*");
						for(int j = 0; j < onward_array.length;j++){

							FlightObject flight = new FlightObject();
							// The -1 limit keeps trailing empty fields. For example,
							// XX|^@^|101|^@^|SRC|^@^|DST|^@^|t1|^@^|t2|^@^|Y|^@^| still has index
							// 7, giving carrier XX, number 101 and an empty fare basis. A flight
							// with fewer than eight fields throws ArrayIndexOutOfBoundsException,
							// which the JSONException handler does not catch.
							onward_object = onward_array[j].split("\\|\\^@\\^\\|", -1);
							flight.CARRIER_ID = onward_object[0];
							flight.FLIGHT_NUMBER = onward_object[1];
							flight.FLIGHT_SOURCE = onward_object[2];
							flight.FLIGHT_DESTINATION = onward_object[3];
							flight.DEPARTURE_TIMESTAMP = onward_object[4];
							flight.ARRIVAL_TIMESTAMP = onward_object[5];
							flight.FLIGHT_CLASS = onward_object[6];
							flight.FARE_BASIS = onward_object[7];
							onwardItinerary.FLIGHTS.add(flight);
						}
						transob.ONWARD = onwardItinerary;

						// Return legs are optional and use the same eight-field layout as onward;
						// without the key, RETURN stays unset.
						if(obj.has("return")){
							returnItinerary = new ItineraryObject();
							returnob = obj.getString("return");
							return_array = returnob.split("\\*");
							for(int j = 0; j < return_array.length;j++){

								FlightObject flight = new FlightObject();
								return_object = return_array[j].split("\\|\\^@\\^\\|", -1);
								flight.CARRIER_ID = return_object[0];
								flight.FLIGHT_NUMBER = return_object[1];
								flight.FLIGHT_SOURCE = return_object[2];
								flight.FLIGHT_DESTINATION = return_object[3];
								flight.DEPARTURE_TIMESTAMP = return_object[4];
								flight.ARRIVAL_TIMESTAMP = return_object[5];
								flight.FLIGHT_CLASS = return_object[6];
								flight.FARE_BASIS = return_object[7];
								returnItinerary.FLIGHTS.add(flight);
							}
							transob.RETURN = returnItinerary;
						}

						// passenger details are "key:value" pairs
						passenger = obj.getString("passenger");
						// Pattern.quote escapes the star just as the regex used for flights does.
						passenger_array = passenger.split(Pattern.quote("*"));
						for(int j = 0; j < passenger_array.length;j++){
							passenger_object = new PassengerObject();
							// There is no -1 limit here, so trailing empty pairs are dropped. An
							// empty passenger string still produces one passenger with no fields
							// set.
							passenger_details = passenger_array[j].split("\\|\\^@\\^\\|");
							for(int k = 0; k < passenger_details.length;k++){
								// For example, LN:X gives key LN and value X. Unknown keys are
								// ignored, while a known key with no colon has no index 1 and
								// throws.
								keyval = passenger_details[k].split(":", -1);
								if(keyval[0].equals("T"))
									passenger_object.PASSENGER_TYPE = keyval[1];
								else if(keyval[0].equals("TL"))
									passenger_object.TITLE = keyval[1];
								else if(keyval[0].equals("FN"))
									passenger_object.FIRSTNAME = keyval[1];
								else if(keyval[0].equals("LN"))
									passenger_object.LASTNAME = keyval[1];
								else if(keyval[0].equals("DOB"))
									passenger_object.BIRTHDAY = keyval[1];
							}
							transob.PASSENGER.add(passenger_object);
						}

						bookingTransactions.add(transob);
					}
				}
				else{
					String message = jo.getString("M");
					showErrorDialog(message);
				}				
			}else{
				showErrorDialog("Transaction failed: " + response.getMessage());
			}
		}catch(JSONException err){
			// Only JSON errors are caught here, and the dialog then sends the user back to the
			// menu.
			showErrorDialog("Transaction Failed. Internal Error occured[001]");
		}
	}
	
	/**
	 * Finishing the current activity keeps it off the back stack once the menu opens.
	 */
	private void gotoMainMenu() {
		Intent intent = new Intent(mView.getContext(), TicketingMenu.class);
		mView.getActivity().startActivity(intent);
		mView.getActivity().finish();
	}

	/**
	 * Builds the same signed request as sendRequest, but with the update action id and the
	 * transaction number as requestid.
	 */
	public void requestPnr(String transno) {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

		String url;

		if (TYPE == 2)
			url = new Data().getValue("TICKETING_INTERNATIONAL_UPDATE_TRANSACTIONS");
		else
			url = new Data().getValue("TICKETING_UPDATE_TRANSACTIONS");

		try {
			User user = new UserModel().getCurrentUser(mView.getContext());
			wsInfo.addParam("actionId", url);
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("requestid", transno);
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
			if (user.getRegCode().equals(""))
				mView.showError("Travel Hub Services", "Out of sync. Please login again.", null);
			else
				mModel.requestPnr(mView.getContext(), "Ticketing", wsInfo);

		} catch (Exception err) {
			mView.showError("Ticketing", "SOMETHING WENT WRONG.", null);
		}
	}

	/**
	 * When S is 1, the message is shown and the PNR and booking status are written straight into
	 * the static TicketLogs views check_stat and stat. When S is 0 or 2, only M is shown. Other S
	 * values and non-SUCCESS responses show nothing.
	 */
	public void processPnrResponse(Response response) {
		try {
			if (response.getStatus() == Status.SUCCESS) {
				Log.e("RESPONSE", response.getResponse());
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {
					mView.showError("Ticketing", jo.getString("M"), null);
					TicketLogs.check_stat.setText(jo.getString("PNR"));
					TicketLogs.stat.setText(jo.getString("BS"));
				}
				else if (jo.getInt("S") == 0) {
					mView.showError("Ticketing", jo.getString("M"), null);
				}
				else if (jo.getInt("S") == 2) {
					mView.showError("Ticketing", jo.getString("M"), null);
				}
			}
		}catch(JSONException err){
			showErrorDialog("Transaction Failed. Internal Error occured[001]");
		}
	}

	/**
	 * Pressing OK leaves this screen for the ticketing menu.
	 */
	public void showErrorDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Ticketing");
		dialog.setMessage(message);
		dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoMainMenu();
			}
		});

		dialog.show();
	}

	/**
	 * International receipts take the transaction number as a path segment and domestic ones as
	 * the tn query value. For example, number 55 gives ...ticketing_international_receipt/55 or
	 * ...receipt.php?tn=55. The URL is saved to the field before the dialog opens so that the OK
	 * button can read it.
	 */
	public void showReceiptAlert(String trans_no) {
		transNo = trans_no;
		if(TYPE == 2)
			url = international_receipt_url.concat(transNo);
		else
			url = domestic_receipt_url.concat(transNo);
		System.err.println("dad: "+domestic_receipt_url.concat(transNo));
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Booking Receipt");
		dialog.setMessage("The link will be opened in your browser.");
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openUrl();
			}
		});

		dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});

		dialog.show();
	} 

	/**
	 * Hands the saved URL to whichever app handles ACTION_VIEW, normally the browser.
	 */
	protected void openUrl() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mView.getContext().startActivity(i);
	}
	
	
}
