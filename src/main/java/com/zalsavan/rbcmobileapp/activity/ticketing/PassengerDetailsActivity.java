/*
 * Collects each passenger's details and baggage choices for a booking, and hands validation to a
 * PassengerDetailsController. onCreate reads the passenger list, fare, ticket and baggage arrays
 * from the intent and turns the baggage entries into spinner labels. initPassengerDetails then
 * inflates one form per passenger and wires the controller to a BookingModel that reports back to
 * this activity. The Proceed button calls validateCredentials; the controller can read the fields
 * through getCredentials, and model responses come back through responseReceived to
 * processResponse. A missing return baggage extra makes the trip one-way, which hides the return
 * baggage spinners.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.PassengerDetailsController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.PassengerObject;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.TicketObject;
import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.model.ModelObserverInterface;
import com.zalsavan.rbcmobileapp.data.FlightDetailsView;
import com.zalsavan.rbcmobileapp.data.FlightDetailsViewHolder;

import java.util.ArrayList;
import java.util.Calendar;

public class PassengerDetailsActivity extends Activity implements FlightDetailsView, ModelObserverInterface{

	
	String[] onwardBaggageList;
	String[] returnBaggageList;
	
	/**
	 * One inflated form per passenger, indexed like PASSENGER; getCredentials and the date picker
	 * find a passenger's fields by that index.
	 */
	View[] views;
	/**
	 * Today's date, captured once in onCreate and used as the date picker's starting day.
	 */
	private int mDay, mMonth, mYear;
	private Calendar cal;
	/**
	 * Running counts per passenger type, used only to number the form titles within each type.
	 */
	private int adult =0;
	private int child =0;
	private int infant =0;
	private int senior =0;

	LinearLayout passenger_info_layout;
	
	ArrayAdapter<String> onwardBaggageAdapter, returnBaggageAdapter;
	
	PassengerDetailsController mController;
	BookingModel mModel;
	private TicketObject ticketObject;

	public ArrayList<PassengerObject> PASSENGER;
	String[] passenger = new String[0];
	String[] fare_array, onward_array, return_array;
	boolean oneway;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_baggage_details);
		
		passenger_info_layout = (LinearLayout) findViewById(R.id.layout);
		
		Bundle bundle = getIntent().getExtras(); 
		
		onward_array = bundle.getStringArray("onwardBaggage");
		return_array = bundle.getStringArray("returnBaggage");
		fare_array = bundle.getStringArray("fare");
		ticketObject =  (TicketObject) bundle.getSerializable("ticket_object");
		PASSENGER = (ArrayList<PassengerObject>) bundle.getSerializable("PASSENGER");
		
		// Sized here before initPassengerDetails fills it. If PASSENGER is absent from the extras,
		// size() throws.
		views = new View[PASSENGER.size()];
		
		// A null return baggage extra is the one-way signal. A present but empty array still
		// counts as a round trip and only disables the return spinner in setForm.
		if(return_array == null)
		{
			oneway = true;
		}
		else
		{
			oneway = false;
		}
		int i = 0;
		
		onwardBaggageList = new String[onward_array.length];
		for(i=0;i<onward_array.length;i++)
		{
			// Each entry is split on ";", so "20;500" becomes "Kg 20 = PHP 500", while an entry
			// with no ";" is shown unchanged. onward_array itself must not be null.
			String[] baggage = onward_array[i].split(";");
			
			if(baggage.length>1)
			onwardBaggageList[i] = "Kg " + baggage[0] + " = PHP " +baggage[1]; 
			else
				onwardBaggageList[i] = baggage[0];
				
			Log.e("BAGGAGE", "ONWARD" + onwardBaggageList[i]);
		}
		// On a one-way trip returnBaggageList stays null, so every later use of it sits behind the
		// oneway flag or a null check.
		if(oneway == false)
		{
			
			returnBaggageList = new String[return_array.length];
			for(i=0;i<return_array.length;i++)
			{
				String[] baggage = return_array[i].split(";");
				
				if(baggage.length>1)
					returnBaggageList[i] = "Kg " + baggage[0] + " = PHP " + baggage[1];
					else
						returnBaggageList[i] = baggage[0];	
					
				Log.e("BAGGAGE", "RETURN" + returnBaggageList[i]);
			}
		}
		
		cal = Calendar.getInstance();
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mMonth = cal.get(Calendar.MONTH);
		mYear = cal.get(Calendar.YEAR);
		
		
		
		// Must follow the baggage lists and the views array, because setForm and getCredentials
		// read them.
		initPassengerDetails();
		
		findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Validation and any request are left to the controller, and its results return
				// through responseReceived.
				mController.validateCredentials();
			}
		});

		
	}

	/**
	 * The index is captured so the picker writes to the birthday field of the passenger whose
	 * field was tapped.
	 */
	protected void initbday(final int inmutable_index) 
	{
		DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() 
		{

			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) 
			{
				final int index = inmutable_index;
				FlightDetailsViewHolder holder = getCredentials(index);
				
				
				String month = "0";
				// DatePicker months are zero-based, hence the +1. A one-digit month or day gets a
				// leading "0", so 5 March 2020 arrives as monthOfYear 2 and becomes "05/03/2020",
				// while 15 December gives "15/12/2020".
				if((String.valueOf(monthOfYear+1)).length() == 2)
				{
					month = "";
				}
				
				String day = "0";
				if(dayOfMonth>9)
					day = "";
				
				holder.bday.setText(day+dayOfMonth+"/"+month+ (monthOfYear+1)+"/"+ year);
			}
		}, mYear,mMonth, mDay);

		// The picker always opens on the date captured in onCreate, not on a birthday chosen
		// earlier.
		dpd.show();
	}

	/**
	 * passenger is the 1-based count within one type, so the second adult's title reads "ADULT
	 * PASSENGER(2)".
	 */
	private void setForm(int i, int passenger, String title)
	{
		FlightDetailsViewHolder holder = getCredentials(i);
		
		// Each form gets its own adapter, all built over the same label array.
		onwardBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, onwardBaggageList);
		holder.onward_baggage.setAdapter(onwardBaggageAdapter);
		
		holder.title.setText(title + "("+passenger +")");
		
		
		if(oneway)
			holder.return_baggage.setVisibility(View.GONE);
		
		
		// With no onward baggage entries the spinner has nothing to offer, so it is disabled
		// rather than hidden.
		if(onward_array.length == 0)
			holder.onward_baggage.setEnabled(false);
		
		// The return adapter is only built here when not one-way, because returnBaggageList is
		// null otherwise.
		if(!oneway)
		{
			returnBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, returnBaggageList);
			holder.return_baggage.setAdapter(returnBaggageAdapter);
			
			if(return_array.length == 0)
				holder.return_baggage.setEnabled(false);
		}
	}
	
	private void initPassengerDetails()
	{
		
		// The model is created and observed before the controller gets it, so responses to
		// controller requests reach responseReceived.
		mModel = new BookingModel();
		mModel.registerObserver(this);

		mController = new PassengerDetailsController(this, mModel);
		
		// The controller reads these public fields directly, so they must be set before Proceed
		// can be pressed.
		mController.PASSENGER = PASSENGER; 
		mController.oneway = oneway;
		mController.FARE = fare_array;
		mController.TICKET_OBJECT = ticketObject;
		mController.ONWARD_BAGGAGE = onward_array;
		mController.RETURN_BAGGAGE = return_array;

		onwardBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, onwardBaggageList);
		
		if(return_array != null)
		returnBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, returnBaggageList);

		
		Log.w("pass", "pass len:"+PASSENGER.size());
		
		
	// "A", "C" and "S" get the full form through setForm, and "S" also shows the senior ID field.
	// "I" uses the infant layout and only gets a title. Types A, C, A give "ADULT PASSENGER(1)",
	// "CHILD PASSENGER(1)", "ADULT PASSENGER(2)". Any other type leaves views[i] null, and the
	// birthday wiring below dereferences it, so each PASSENGER_TYPE must be one of these four.
	for(int i=0;i<PASSENGER.size();i++)
	{
		
		
			if(PASSENGER.get(i).PASSENGER_TYPE.equals("A"))
			{
				adult++;	
				views[i] = getLayoutInflater().inflate(R.layout.flight_passenger_info, passenger_info_layout, false);
				passenger_info_layout.addView(views[i]);
			
				setForm(i,adult, "ADULT PASSENGER");
				
			}
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("C"))
			{
				child++;
				views[i] = getLayoutInflater().inflate(R.layout.flight_passenger_info, passenger_info_layout, false);
				passenger_info_layout.addView(views[i]);

				setForm(i,child,"CHILD PASSENGER");
				
			}
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("I"))
			{
				infant++;
				views[i] = getLayoutInflater().inflate(R.layout.flight_passenger_infant_info, passenger_info_layout, false);
				passenger_info_layout.addView(views[i]);
				FlightDetailsViewHolder holder = getCredentials(i);
				
				holder.title.setText("INFANT PASSENGER("+infant +")");
			}
			else if(PASSENGER.get(i).PASSENGER_TYPE.equals("S"))
			{
				senior ++;
				views[i] = getLayoutInflater().inflate(R.layout.flight_passenger_info, passenger_info_layout, false);
				passenger_info_layout.addView(views[i]);
				EditText et_senior = (EditText) views[i].findViewById(R.id.senior_id);
				et_senior.setVisibility(View.VISIBLE);
				
				setForm(i,senior,"SENIOR PASSENGER");
				
			}
			
			// A final copy of i, so each birthday listener keeps the index of its own form.
			final int inmutable_index = i;
			views[i].findViewById(R.id.bday).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					initbday(inmutable_index);
				}
			});
	}
		
	}
	
	/**
	 * These FlightDetailsView methods return this activity, so the controller can reach a context
	 * and the activity.
	 */
	@Override
	public Context getContext() {
		return this;
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public void showError(String title, String message,DialogInterface.OnDismissListener onDismissListener) {
		
		// The dialog is built by DialogUtil with a fixed "Ticketing" title and the given message.
		Dialog dialog = DialogUtil.createErrorDialog(this, "Ticketing", message);
		dialog.show();
	}
	
	@Override
	public void errorOnRequest(Exception c) {
		showError("Ticketing",  "ERROR ON REQUEST", null);
	}
	
	@Override
	public void responseReceived(Response response, int request_type) {
		
		// Every model response goes to the controller, whatever request_type is.
		mController.processResponse(response);
	}
	
	@Override
	public FlightDetailsViewHolder getCredentials(int pos) {
		
		// A new holder is built on each call from views[pos]. The contact fields and the scroll
		// view come from the activity layout, so they are the same for every pos.
		final FlightDetailsViewHolder holder = new FlightDetailsViewHolder();
		holder.title = (TextView) views[pos].findViewById(R.id.title);
		holder.sptitle = (Spinner) views[pos].findViewById(R.id.sp_title);
		
		holder.fname = (EditText) views[pos].findViewById(R.id.firstname);
		holder.lname = (EditText) views[pos].findViewById(R.id.lastname);
		holder.bday = (EditText) views[pos].findViewById(R.id.bday);
		holder.senior_id = (EditText) views[pos].findViewById(R.id.senior_id);
		holder.onward_baggage = (Spinner) views[pos].findViewById(R.id.sp_onward_baggage);
		holder.return_baggage = (Spinner) views[pos].findViewById(R.id.sp_return_baggage);
		
		holder.landline = (EditText) findViewById(R.id.landline);
		holder.street = (EditText) findViewById(R.id.street);
		holder.city = (EditText) findViewById(R.id.city);
		holder.zipcode = (EditText) findViewById(R.id.zipcode);
		holder.screen = (ScrollView) findViewById(R.id.screen);
		
		return holder;
	}
	
	
	
	@Override
	public void onBackPressed() {
		   // Back always returns RESULT_CANCELED with an empty intent to the calling activity.
		   Intent intent = new Intent();
		    setResult(RESULT_CANCELED, intent);
		    finish();

	}
	
	
}
