/*
 * Serves flight screens in two ways: synchronous local lookups and asynchronous POST requests.
 * Lookups read airport and airline Cursors from database table helpers and push them straight to
 * domestic or international observers. Requests send a WebServiceInfo with a progress dialog and
 * pass the result to one of three separate observer lists, chosen by which send method was used.
 * Each list has its own register method and no unregister method, so an observer stays registered
 * for the life of this model. transactionComplete reads the EC value from a response and stores it
 * through UserModel.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.WebServiceRequest;
import UnlitechDevFramework.src.ud.framework.webservice.commands.PostCommand;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.data.ErrorMessage;
import com.zalsavan.rbcmobileapp.data.database.tables.AirLineList;
import com.zalsavan.rbcmobileapp.data.database.tables.DomesticList;
import com.zalsavan.rbcmobileapp.data.database.tables.InternationalList;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketingModel {
	/**
	 * The three lists are independent. An observer that implements more than one interface is
	 * notified only through the lists it was registered into.
	 */
	private ArrayList<FlightDetailsObserver> flightDetailsObserver = new ArrayList<FlightDetailsObserver>();
	private ArrayList<DomesticModelObserver> domesticObserver = new ArrayList<DomesticModelObserver>();
	private ArrayList<InternationalModelObserver> internationalObserver = new ArrayList<InternationalModelObserver>();
	private int type;
	
	/**
	 * The cast throws ClassCastException unless the observer implements DomesticModelObserver; the
	 * other two register methods follow the same rule for their own interfaces.
	 */
	public void registerDomesticObserver(ModelObserverInterface observer) {
		domesticObserver.add((DomesticModelObserver) observer);
	}
	
	public void registerFlightDetailsObserver(ModelObserverInterface observer) {
		flightDetailsObserver.add((FlightDetailsObserver) observer);
	}
	
	public void registerInternationalObserver(ModelObserverInterface observer) {
		internationalObserver.add((InternationalModelObserver) observer);
	}
	
	/**
	 * The query runs on the calling thread, and its Cursor is passed to observers before this
	 * method returns. If no domestic observer is registered, the Cursor is fetched and never
	 * handed out.
	 */
	public void loadDomesticListOrigin() {
		Cursor cursor = new DomesticList().getDomesticOrigin();
		updateDomesticListOrigin(cursor);
	}
	
	public void loadDomesticDestination() {
		Cursor cursor = new DomesticList().getDomesticDestination();
		updateDomesticListDestination(cursor);
	}
	
	public void loadDomesticAirlines() {
		Cursor cursor = new AirLineList().getLocalAirlines();
		updateDomesticAirlines(cursor);
	}
	
	/**
	 * This method is public, so a caller can push a Cursor it got elsewhere. Every observer
	 * receives the same Cursor object, and no method in this class closes it.
	 */
	public void updateDomesticAirlines(Cursor cursor) {
		for(DomesticModelObserver ob : domesticObserver) {
			ob.updateDomesticAirlines(cursor);
		}
	}
	private void updateDomesticListOrigin(Cursor cursor) {
		for(DomesticModelObserver ob : domesticObserver) {
			ob.updateDomesticListOrigin(cursor);
		}
	}
	
	private void updateDomesticListDestination(Cursor cursor) {
		for(DomesticModelObserver ob : domesticObserver) {
			ob.updateDomesticListDestination(cursor);
		}
	}
	
	public void loadInternationalAirlines() {
		Cursor cursor = new AirLineList().getInternationalAirlines();
		updateInternationalAirlines(cursor);
	}
	
	public void updateInternationalAirlines(Cursor cursor) {
		for(InternationalModelObserver ob : internationalObserver) {
			ob.updateInternationalAirlines(cursor);
		}
	}
	
	/**
	 * The private overload with a Cursor parameter has the same name; Java picks it by argument
	 * count, so this call notifies the observers rather than recursing.
	 */
	public void loadInternationalListOrigin(){
		Cursor cursor = new InternationalList().getInternationalListOrigin();
		loadInternationalListOrigin(cursor);
	}
	
	private void loadInternationalListOrigin(Cursor cursor) {
		for(InternationalModelObserver ob : internationalObserver) {
			ob.updateInternationalListOrigin(cursor);
		}
	}
	
	public void loadInternationalListDestination(){
		Cursor cursor = new InternationalList().getInternationalListDestination();
		loadInternationalListDestination(cursor);
	}
	
	private void loadInternationalListDestination(Cursor cursor) {
		for(InternationalModelObserver ob : internationalObserver) {
			ob.updateInternationalListDestination(cursor);
		}
	}
	
	/**
	 * This public entry lets a caller deliver a Response to the domestic observers directly,
	 * without sending a request.
	 */
	public void domesticResponseReceived(Response response) {
		for (DomesticModelObserver observer : domesticObserver) {
			observer.responseReceived(response,type);
		}
	}
	
	public void internationalResponseReceived(Response response) {
		for (InternationalModelObserver observer : internationalObserver) {
			observer.responseReceived(response,type);
		}
	}
	
	/*
	 * Save the Ecash
	 */
	public void transactionComplete(Context context, Response response) throws RuntimeException, JSONException{
		// The constructor throws JSONException when the response text is not a JSON object, and
		// the method does not catch it.
		JSONObject jo = new JSONObject(response.getResponse());
		float Ecash;
		// isNull is true both when "EC" is absent and when it is JSON null, so either case stores
		// a balance of 0.
		if(jo.isNull("EC")){
			Ecash = 0;
		}else{
			// getDouble accepts a number or a numeric string and throws JSONException for anything
			// else. For example, "EC": 125.75 becomes 125.75f.
			Ecash = (float) jo.getDouble("EC");
		}
		UserModel um = new UserModel();			
		um.saveEcashBalance(context, Ecash);
	}
	
	private void processDomesticResponse(Response response) {
		for (DomesticModelObserver ob : domesticObserver) {
			ob.responseReceived(response,type);
		}
	}
	
	/**
	 * FlightDetailsObserver declares no methods of its own, so responseReceived(Response, int) and
	 * errorOnRequest come from ModelObserverInterface.
	 */
	protected void processResponse (Response response) {
		for(FlightDetailsObserver ob : flightDetailsObserver) {
			ob.responseReceived(response,type);
		}
	}
	
	protected void errorOnRequest(Exception e) {
		for(FlightDetailsObserver ob : flightDetailsObserver) {
			ob.errorOnRequest(e);
		}
	}
	
	/**
	 * Domestic failures go only to the domestic list and never to the flight-details observers.
	 */
	private void errorOnDomesticRequest(Exception e) {
		for(DomesticModelObserver ob : domesticObserver) {
			ob.errorOnRequest(e);;
		}
	}
	
	private void processIntenationalResponse(Response response) {
		for(InternationalModelObserver ob : internationalObserver) {
			ob.responseReceived(response,type);
		}
	}
	
	private void errorOnInternationResponse(Exception e) {
		for(InternationalModelObserver ob : internationalObserver) {
			ob.errorOnRequest(e);
		}
	}
	
	/**
	 * These are public string keys for callers to use. Values such as "FareBasis" and "FareBasis"
	 * are mixed case and matched exactly, so changing any value changes the key that is used.
	 */
	public static final String LEAVE_DATE = "leavedate";
	public static final String RETURN_DATE = "returndate";
	public static final String ONWARD = "onward";
	public static final String RETURN = "return";
	public static final String SENIOR = "senior";
	public static final String CHILDREN = "children";
	public static final String INFANT = "infant";
	public static final String PASSENGER = "passenger";
	public static final String CLASS = "seatclass";
	public static final String COUNTS = "counts";
	public static final String ADULT = "adult";
	public static final String TRANSPASS = "transpass";
	public static final String REQUESTID = "requestid";
	public static final String TOTAL_AMOUNT = "totalamount";
	public static final String FLIGHT_RESPONSE = "flightresponse";
	public static final String RRN = "rrn";
	public static final String PHONE = "phone";
	public static final String STREET = "street";
	public static final String CITY = "city";
	public static final String ZIPCODE = "zipcode";
	public static final String REGCODE = "regcode";
	public static final String USERNAME = "username";
	public static final String AIRLINE = "airline";
	public static final String CURRENCY = "currency";
	public static final String FARE_BASIS = "FareBasis";
	public static final String FLIGHT_TYPE = "flighttype";
	public static final String ORIGIN = "origin";
	public static final String DESTINATION = "destination";
	public static final String NUMBER_OF_STOPS = "NumberOfStops";
	public static final String CARRIER_ID = "CarrierID";
	public static final String FLIGHT_NUMBER = "FlightNumber";
	public static final String DEPARTURE_TIMESTAMP = "DepartureTimeStamp";
	public static final String ARRIVAL_TIMESTAMP = "ArrivalTimeStamp";
	public static final String FLIGHT_CLASS = "Class";
	public static final String CARRIER = "Carrier";
	public static final String SENIOR_ID = "seniorID";
	public static final String AUTHORIZATION_TOKEN = "authorizationtoken";
	public static final String ONWARD_PRICING = "onwardPricing";
	public static final String RETURN_PRICING = "returnPricing";
	public static final String BASE_FARE_FEE = "BaseFareFee";
	public static final String MARK_UP = "MarkupFee";
	public static final String TAX_FEE = "TaxFee";
	public static final String SYSTEM_FEE = "SystemFee";
	public static final String TOTAL_FEE = "TotalFee";
	public static final String TICKET_TYPE = "TicketType";
	public static final String FLIGHT_DESTINATION = "Destination";
	public static final String FLIGHT_SOURCE = "Source";
	public static final String WARNING_TEXT = "WarningText";
	public static final String IP = "ip";
	public static final String MARKUP = "markup";
	public static final String MARKUP_TYPE = "markup_type";
	public static final String IS_AVAILABLE = "is_available";
	
	/**
	 * Progress-dialog messages: the domestic and international search messages are used as dialog
	 * text below.
	 */
	public static final String CONNECTING_TO_SERVER = "Connecting to server for baggaging... ";
	public static final String SEARCHING_DOMESTICFLIGHT = "Searching domestic flight...";
	public static final String SEARCHING_INTERNATIONALFLIGHT = "Searching international flight.,..";
	/**
	 * The caller supplies the dialog title, and the message is fixed to SEARCHING_DOMESTICFLIGHT.
	 * When the param is null, only a toast is shown and no domestic observer is told.
	 */
	public void sendDomesticRequest(Context context, String title, WebServiceInfo wsInfo) {
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog(title, SEARCHING_DOMESTICFLIGHT);
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e.printStackTrace();
					// The exception's simple class name is kept in the new message. For example,
					// an UnknownHostException reaches observers as "Failed to connect to server.
					// \nError: UnknownHostException".
					e = new RuntimeException("Failed to connect to server. \nError: " + e.getClass().getSimpleName());
					errorOnDomesticRequest(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					processDomesticResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This is the general request path. Its results and errors go only to the flight-details list,
	 * and the dialog shows "Sending..." under the caller's title.
	 */
	public void sendRequest(Context context, String title, WebServiceInfo wsInfo) {
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog(title, "Sending...");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e.printStackTrace();
					e = new RuntimeException("Failed to connect to server. \nError: " + e.getClass().getSimpleName());
					errorOnRequest(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					processResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Errors here pass through ErrorMessage.filterException rather than the local RuntimeException
	 * wrapping. They are also not printed before they reach the international observers.
	 */
	public void sendInternationalRequest(Context context, String title, WebServiceInfo wsInfo) {
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog(title, SEARCHING_INTERNATIONALFLIGHT);
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e = ErrorMessage.filterException(e);
					errorOnInternationResponse(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					processIntenationalResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This interface adds no callbacks; implementing it only makes an observer eligible for
	 * registerFlightDetailsObserver.
	 */
	public interface FlightDetailsObserver extends ModelObserverInterface {		
	}
	
	/**
	 * The load methods call these with Cursors from DomesticList and AirLineList; request results
	 * come through the inherited responseReceived.
	 */
	public interface DomesticModelObserver extends ModelObserverInterface {
		public void updateDomesticListOrigin(Cursor cursor);
		public void updateDomesticListDestination(Cursor cursor);
		public void updateDomesticAirlines(Cursor cursor);
	}
	
	/**
	 * These receive Cursors from InternationalList and AirLineList, and each observer gets the
	 * same Cursor object.
	 */
	public interface InternationalModelObserver extends ModelObserverInterface {
		public void updateInternationalAirlines(Cursor cursor);
		public void updateInternationalListOrigin(Cursor cursor);
		public void updateInternationalListDestination(Cursor cursor);
	}

}
