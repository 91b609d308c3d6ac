/*
 * Lists past ticket bookings and shows each one's details in a dialog. onCreateView reads the list
 * type from the arguments, registers this fragment with a BookingModel as both general and
 * transaction observer, and has a TicketLogsController send the request; responseReceived lets the
 * controller parse the reply and then binds the controller's bookingTransactions list to the
 * ListView. Tapping a row opens a dialog with status, fees, passengers and flight legs, whose
 * buttons either ask the controller for a PNR update or for a receipt. PNR replies come back
 * through checkPnrResponseReceived to the controller.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.BookingTransactionsObject;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.FlightItemHolder;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.TicketDomesticTransactionsAdapter;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.TicketLogsController;
import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;

import java.util.ArrayList;

public class TicketLogs extends Fragment implements BookingModel.BookingTransactionObserver,ViewInterface{

	ListView flight_details,flight_list;
	private boolean canCheckStat,canGetTicket;
	/**
	 * Row whose dialog was opened last; the dialog's click handlers read it when clicked, not when
	 * they were created.
	 */
	private int item_position;
	private ArrayList<BookingTransactionsObject> bookingTransactionsObject = new ArrayList<BookingTransactionsObject>();
	/**
	 * Static, so these dialog views are shared by every instance of this fragment and refer to the
	 * last dialog shown.
	 */
	public static TextView check_stat,stat ;
	TextView get_ticket;
	Dialog flight_details_dialog;
	
	/**
	 * Message shown by getTicket for tag "2", set by the status branch of the last opened dialog.
	 */
	String getTicketMessage = "";
	
	TicketLogsController mController;
	
	BookingModel mModel;
	
	
	
	TicketDomesticTransactionsAdapter transactionsAdapter;
	
	View view;
	
	/**
	 * getticket marks the open booking as deliverable; checked_pnr turns true once a status check
	 * is sent and stays true, which makes dismiss reload the screen.
	 */
	boolean getticket,checked_pnr;
	
	View[] flight_views,passenger_view;
	
	TextView tv_norecord;
	
	/**
	 * List type passed to both the controller and the adapter; it is 1 until onCreateView
	 * overwrites it from the arguments.
	 */
	int TYPE=1; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.ticketing_flightlist, container,false);
		
		// The fragment must be created with an arguments bundle, otherwise getArguments returns
		// null and this line throws.
		this.TYPE = getArguments().getInt("type");
		
		TextView tv = (TextView)view.findViewById(R.id.footer);
		tv.setVisibility(View.GONE);
		
		tv_norecord= (TextView)view.findViewById(R.id.norecord);
		tv_norecord.setVisibility(View.GONE);
		
		mModel = new BookingModel();
		// Both observers are registered before sendRequest so the reply has a receiver when it
		// arrives.
		mModel.registerObserver(this);
		mModel.registerTransObserver(this);
			mController = new TicketLogsController(this,mModel,TYPE);
			mController.sendRequest();
		
		return view;
	}
	
	
	private void processTransactions(){
    	// The field now refers to the controller's own list, which both the adapter and the
    	// details dialog read.
    	bookingTransactionsObject = mController.bookingTransactions;
    	tv_norecord.setVisibility(View.GONE);
    	
        flight_list = (ListView)view.findViewById(R.id.flightlist);
       
    	// A new adapter is built on every response, replacing the previous one.
    	transactionsAdapter = new TicketDomesticTransactionsAdapter(getActivity(),bookingTransactionsObject,TYPE);
        flight_list.setAdapter(transactionsAdapter);
        flight_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showFlightDetails(position);
			}

			
		});
		
	}
	
	/**
	 * Builds a new dialog each time a row is tapped, filling the status area, amounts, passenger
	 * names and one summary view per flight leg before showing it.
	 */
	protected void showFlightDetails(int position) {
		flight_details_dialog = new Dialog(getContext());
		flight_details_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		flight_details_dialog.setContentView(R.layout.ticketing_transaction_details);
		
		TextView dismiss = (TextView)flight_details_dialog.findViewById(R.id.tv_dismiss);
		get_ticket = (TextView) flight_details_dialog.findViewById(R.id.tv_getticket);
		
		check_stat = (TextView)flight_details_dialog.findViewById(R.id.tv_check_status);
		
		TextView trans_no = (TextView)flight_details_dialog.findViewById(R.id.tv_trans_no);
		TextView mark_up = (TextView)flight_details_dialog.findViewById(R.id.tv_markup);
		TextView baggage_fee = (TextView)flight_details_dialog.findViewById(R.id.tv_baggage_no);
		TextView total = (TextView)flight_details_dialog.findViewById(R.id.tv_total);
		
		LinearLayout layout = (LinearLayout)flight_details_dialog.findViewById(R.id.status);
		layout.setVisibility(View.VISIBLE);
		stat = (TextView)flight_details_dialog.findViewById(R.id.tv_status);
		
		stat.setText(bookingTransactionsObject.get(position).STATUS);
		// "To Deliver" lets Get Ticket go on to the receipt, and check_stat shows the PNR with no
		// background.
		if(bookingTransactionsObject.get(position).STATUS.equals("To Deliver")){
			get_ticket.setClickable(true);
			getticket = true;
			check_stat.setClickable(false);
			check_stat.setText(bookingTransactionsObject.get(position).PNR);
			check_stat.setBackgroundColor(0);
		}else if(bookingTransactionsObject.get(position).STATUS.equals("Cancelled") || 
				bookingTransactionsObject.get(position).STATUS.equals("Aborted")){
			// Cancelled and Aborted bookings show the PNR, but Get Ticket only reports that no
			// ticket exists.
			getticket = false;
			getTicketMessage = "Ticket is not Available.";
			check_stat.setClickable(false);
			check_stat.setText(bookingTransactionsObject.get(position).PNR);
			check_stat.setBackgroundColor(0);
		}else{
			// Any other status turns the status label into a green CHECK STATUS button; tapping it
			// requests the row's PNR and sets checked_pnr so dismissing reloads the screen.
			getticket = false;
			getTicketMessage = "Ticket is not yet Available. Please check ticket status.";
			stat.setText("CHECK STATUS");
			stat.setBackgroundColor(getResources().getColor(R.color.ups_green));
			stat.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mController.requestPnr(bookingTransactionsObject.get(item_position).TRANSNO);
					checked_pnr = true;
					
				}
			});
		}
		
		// Set after the branches above; the handlers use it at click time, so they act on the row
		// opened last.
		item_position = position;
		trans_no.setText(bookingTransactionsObject.get(position).TRANSNO);
		baggage_fee.setText(bookingTransactionsObject.get(position).BAGGAGE_FEE);
		mark_up.setText(bookingTransactionsObject.get(position).MARKUP);
		total.setText(bookingTransactionsObject.get(position).TOTAL);

		get_ticket.setOnClickListener(new View.OnClickListener() {
							
					@Override
					public void onClick(View v) {
						// The tag chooses getTicket's response: "0" when check_stat shows CHECK
						// STATUS, "2" for a booking not marked deliverable, "1" for a deliverable
						// one.
						if(check_stat.getText().toString().equals("CHECK STATUS")){
							getTicket(bookingTransactionsObject.get(item_position).TRANSNO,"0",getTicketMessage);
						}
						else if(getticket == false){
							getTicket(bookingTransactionsObject.get(item_position).TRANSNO,"2",getTicketMessage);
						}else{
							getTicket(bookingTransactionsObject.get(item_position).TRANSNO,"1",getTicketMessage);
						}
						
					}
				});
		
		dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a status check the activity finishes and restarts with its own intent, so
				// the list is requested again.
				if(checked_pnr){
					flight_details_dialog.dismiss();
					
					getActivity().finish();
					getActivity().startActivity(getActivity().getIntent());
				}else{
					flight_details_dialog.dismiss();
					}
				
				
			}
		});
		
		int return_size = 0;
		
		// A booking with no RETURN keeps return_size at 0, so only onward legs are drawn.
		if(bookingTransactionsObject.get(position).RETURN!=null){
			return_size = bookingTransactionsObject.get(position).RETURN.FLIGHTS.size();
		}
		
		LinearLayout passenger_layout = (LinearLayout)flight_details_dialog.findViewById(R.id.passenger_layout);
		
		for(int j=0; j<bookingTransactionsObject.get(position).PASSENGER.size();j++){
			TextView passenger = new TextView(getActivity());
			passenger.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			
			String title_code,title="";
			
			title_code = bookingTransactionsObject.get(position).PASSENGER.get(j).TITLE;
			
			// Codes 1 to 4 give Mr., Mrs., Miss. and Mstr.; any other code leaves the title empty,
			// giving a leading space before the first name.
			if(title_code.equals("1")){
				title = "Mr."; 
			}else if(title_code.equals("2")){
				title = "Mrs.";
			}else if(title_code.equals("3")){
				title = "Miss.";
			}else if(title_code.equals("4")){
				title = "Mstr.";
			}
			
			passenger.setText(title+" "+bookingTransactionsObject.get(position).PASSENGER.get(j).FIRSTNAME+" "+bookingTransactionsObject.get(position).PASSENGER.get(j).LASTNAME);
			passenger_layout.addView(passenger);
		}
		
		int flight_size = 0;
		int return_counter = 0;
		int onward_counter = 0;
		// Onward legs take the first indices and return legs follow. With 2 onward and 1 return
		// leg, flight_size is 3: index 0 is titled ONWARD FLIGHT DETAILS, 1 CONNECTING FLIGHT
		// DETAILS, and 2 RETURN FLIGHT DETAILS, reading RETURN.FLIGHTS.get(0).
		flight_size = bookingTransactionsObject.get(position).ONWARD.FLIGHTS.size()+return_size;
		
		LinearLayout flight_layout = (LinearLayout)flight_details_dialog.findViewById(R.id.layout);
		
		flight_views = new View[flight_size];
		
			for(int i=0; i<flight_size;i++){
				// Inflated without attaching so the holder can fill it first; it is added to
				// flight_layout at the end of the iteration.
				flight_views[i] = getActivity().getLayoutInflater().inflate(R.layout.flight_summary_stub, flight_layout,false);
				FlightItemHolder holder = new FlightItemHolder();
				
				holder.FLIGHT_DETAIL_TITLE = (TextView) flight_views[i].findViewById(R.id.tv_title);
				holder.CARRIER_NAME = (TextView) flight_views[i].findViewById(R.id.tv_carrier);
    			holder.FLIGHT_NUMBER = ((TextView) flight_views[i].findViewById(R.id.tv_flightno));
    			holder.SOURCE = (TextView) flight_views[i].findViewById(R.id.tv_source);
    			holder.DESTINATION = (TextView) flight_views[i].findViewById(R.id.tv_destination);
    			holder.DEPARTURE = (TextView) flight_views[i].findViewById(R.id.tv_departure);
    			holder.ARRIVAL = (TextView) flight_views[i].findViewById(R.id.tv_arrival);
    			holder.FLIGHT_CLASS = (TextView) flight_views[i].findViewById(R.id.tv_class);
    			
    			if(i<bookingTransactionsObject.get(position).ONWARD.FLIGHTS.size()){
    				onward_counter++;
    				Log.d("ONWARD","HERE");
    				// Only the first leg of each direction gets the direction title; later legs
    				// are labelled as connections.
    				if(onward_counter==1){
    					holder.FLIGHT_DETAIL_TITLE.setText("ONWARD FLIGHT DETAILS");	
    				}else{
    					holder.FLIGHT_DETAIL_TITLE.setText("CONNECTING FLIGHT DETAILS");
    				}
    				holder.CARRIER_NAME.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(i).CARRIER_ID);
    				holder.FLIGHT_NUMBER.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(i).FLIGHT_NUMBER);
    				holder.SOURCE.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(i).FLIGHT_SOURCE);
					holder.DESTINATION.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(i).FLIGHT_DESTINATION);
					holder.DEPARTURE.setText(getFormattedTime(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(i).DEPARTURE_TIMESTAMP));
					holder.ARRIVAL.setText(getFormattedTime(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(i).ARRIVAL_TIMESTAMP));
					holder.FLIGHT_CLASS.setText(bookingTransactionsObject.get(position).ONWARD.FLIGHTS.get(i).FLIGHT_CLASS);
    			}else if(i>=bookingTransactionsObject.get(position).ONWARD.FLIGHTS.size()){
    				return_counter++;
    				
        			if(return_counter==1){
    					holder.FLIGHT_DETAIL_TITLE.setText("RETURN FLIGHT DETAILS");	
    				}else{
    					holder.FLIGHT_DETAIL_TITLE.setText("CONNECTING FLIGHT DETAILS");
    				}
        			// return_counter minus 1 is the leg's index inside RETURN.FLIGHTS, because i
        			// is offset by the onward leg count.
        			holder.CARRIER_NAME.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(return_counter-1).CARRIER_ID);
    				holder.FLIGHT_NUMBER.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(return_counter-1).FLIGHT_NUMBER);
    				holder.SOURCE.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(return_counter-1).FLIGHT_SOURCE);
    				holder.DESTINATION.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(return_counter-1).FLIGHT_DESTINATION);
    				holder.DEPARTURE.setText(getFormattedTime(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(return_counter-1).DEPARTURE_TIMESTAMP));
    				holder.ARRIVAL.setText(getFormattedTime(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(return_counter-1).ARRIVAL_TIMESTAMP));
    				holder.FLIGHT_CLASS.setText(bookingTransactionsObject.get(position).RETURN.FLIGHTS.get(return_counter-1).FLIGHT_CLASS);
    				
    			}
    			
    	
    			flight_layout.addView(flight_views[i]); 


			} 
		
			flight_details_dialog.show();
	}
	
	/**
	 * Tag "1" asks the controller to show the receipt for the transaction, "2" shows the given
	 * message, and any other tag tells the user to run CHECK STATUS first.
	 */
	private void getTicket(String trans_no, String tag, String message){
		
		if(tag.equals("1")){
			mController.showReceiptAlert(trans_no);
		}else if(tag.equals("2")){
			showError("Ticketing", message, null);
		}else{
			showError("Unable to generate ticket", " Please tap on CHECK STATUS to update PNR to generate ticket.", null);
		}
	}
	/**
	 * Expects the date before "T" and the time after it, with the hour in the first two
	 * characters. For a time part of 0905, hour is 09 and minute 05, giving the date followed by
	 * 9:05 AM. The minute is whatever follows the hour, kept as is; a timestamp without "T" or
	 * with a time part under two characters throws.
	 */
	private String getFormattedTime(String timestamp){
		String time;
		String[] splitted_timestamp = timestamp.split("T");
		String date = splitted_timestamp[0];
		
		String hour = splitted_timestamp[1].substring(0, 2);
		String min = splitted_timestamp[1].substring(2);
		
		time = getStandarTime(hour, min);
		
		return date+" "+time;
		
	}
	
	/**
	 * Converts a 24-hour hour to 12-hour form: 0 and 24 become 12 AM, 12 stays 12 PM, and 13 to 23
	 * lose 12 and take PM. For hour 14 and minute 30 it returns 2:30 PM; a non-numeric hour makes
	 * parseInt throw.
	 */
	String getStandarTime(String hour, String minute){
		String suffix;
		int newHour;
		
		newHour = Integer.parseInt(hour);
		if(newHour>=12 && newHour<24){
			suffix = "PM";
		}else{
			suffix = "AM";
		}
		
		if((newHour>12)&&(newHour!=24)){
			newHour = newHour-12;
		}else if(newHour==24 || newHour==0){
			newHour = 12;
		}
		
		return String.valueOf(newHour)+":"+minute+" "+suffix;
	}

	@Override
	public void errorOnRequest(Exception exception) {
		
		 showError("Ticketing",exception.getMessage(),null);
		
	}

	@Override
	public void responseReceived(Response response, int type) {
		
		// The controller parses the reply first because processTransactions then reads
		// mController.bookingTransactions.
		this.mController.processResponse(response);
		this.processTransactions();
        		
	}

	@Override
	public Context getContext() {
		
		// Returns the host activity, which is null while the fragment is not attached.
		return getActivity();
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		  DialogUtil.createErrorDialog(this.getActivity(), title, message)
           	.show();
		
	}

	@Override
    public void checkPnrResponseReceived(Response response) {
        // The controller alone handles the PNR reply; the open dialog is not updated here, and the
        // list reloads when the dialog is dismissed.
        mController.processPnrResponse(response);

    }
}
