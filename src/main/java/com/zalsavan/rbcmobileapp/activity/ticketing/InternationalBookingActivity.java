/*
 * Collects per-passenger details and baggage choices for an international booking. onCreate reads
 * the baggage, fare, ticket and passenger extras from the launching Intent and turns the baggage
 * entries into display strings. It then builds one inflated form per passenger inside a shared
 * layout. The controller gets the same raw arrays and passenger list, and it shares a BookingModel
 * whose observer callbacks return to this activity. The proceed button hands validation to the
 * controller, and each response is passed on through processResponse.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.InternationalBookingController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.PassengerObject;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.TicketObject;
import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.model.ModelObserverInterface;
import com.zalsavan.rbcmobileapp.data.FlightDetailsView;
import com.zalsavan.rbcmobileapp.data.FlightDetailsViewHolder;

import java.util.ArrayList;
import java.util.Calendar;

public class InternationalBookingActivity extends Activity implements FlightDetailsView, ModelObserverInterface {

	InternationalBookingController mController;
	BookingModel mModel;
	String[] onward_array, return_array, fare_array;
	/**
	 * True when no returnBaggage extra was supplied; it hides the return spinners and skips
	 * building the return list.
	 */
	boolean oneway;
	/**
	 * Today's date, captured once in onCreate and used as the starting value of every birthday
	 * picker.
	 */
	private int mDay, mMonth, mYear;
	private Calendar cal;
	/**
	 * Separate counters, so each passenger type is numbered from 1 in form titles.
	 */
	private int adult = 0;
	private int child = 0;
	private int infant = 0;
	private TicketObject ticketObject;
	public ArrayList<PassengerObject> PASSENGER;
	/**
	 * Indexed the same as PASSENGER: views[i] is the form for PASSENGER.get(i).
	 */
	View[] views;
	LinearLayout passenger_info_layout;
	String[] onwardBaggageList, returnBaggageList;
	ArrayAdapter<String> onwardBaggageAdapter, returnBaggageAdapter;
	String[] passenger = {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_baggage_details);
		passenger_info_layout = (LinearLayout) findViewById(R.id.layout);

		Bundle bundle = getIntent().getExtras();
		onward_array = bundle.getStringArray("onwardBaggage");
		return_array = bundle.getStringArray("returnBaggage");
		fare_array = bundle.getStringArray("fare");
		ticketObject = (TicketObject) bundle.getSerializable("ticket_object");
		PASSENGER = (ArrayList<PassengerObject>) bundle.getSerializable("PASSENGER");
		// Sized to the passenger count before initPassengerDetails fills it by index.
		views = new View[PASSENGER.size()];
		// The only sign of a one-way trip is a missing returnBaggage array.
		if (return_array == null) {
			oneway = true;
		} else {
			oneway = false;
		}

		// Each baggage entry is "weight;price"
		onwardBaggageList = new String[onward_array.length];
		for (int i = 0; i < onward_array.length; i++) {
			String[] baggage = onward_array[i].split(";");
			// An entry "20;1500" becomes "Kg 20 = PHP 1500"; an entry without ';' is shown
			// unchanged.
			if (baggage.length > 1) {
				onwardBaggageList[i] = "Kg " + baggage[0] + " = PHP " + baggage[1];
			} else {
				onwardBaggageList[i] = baggage[0];
			}
			Log.e("BAGGAGE", "ONWARD" + onwardBaggageList[i]);
		}
		if (!oneway) {
			returnBaggageList = new String[return_array.length];
			for (int i = 0; i < return_array.length; i++) {
				String[] baggage = return_array[i].split(";");
				if (baggage.length > 1) {
					returnBaggageList[i] = "Kg " + baggage[0] + " = PHP " + baggage[1];
				} else {
					returnBaggageList[i] = baggage[0];
				}
				Log.e("BAGGAGE", "RETURN" + returnBaggageList[i]);
			}
		}
		cal = Calendar.getInstance();
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		mMonth = cal.get(Calendar.MONTH);
		mYear = cal.get(Calendar.YEAR);
		// Must run after both display lists are built, since setForm binds them to spinners.
		initPassengerDetails();
		findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mController.validateCredentials();
			}

		});
	}

	/**
	 * inmutable_index is the passenger's position in views and PASSENGER, which selects the form
	 * whose birthday field is set.
	 */
	protected void initbday(final int inmutable_index) {
		DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				FlightDetailsViewHolder holder = getCredentials(inmutable_index);
				String leading_zero = "0";
				// monthOfYear is zero-based, so March arrives as 2 and is written "03", while
				// December (12) gets no zero; day 5 becomes "05", giving "05/03/2000".
				if (String.valueOf(monthOfYear + 1).length() == 2) {
					leading_zero = "";
				}
				String leading_day = (dayOfMonth <= 9) ? "0" : "";
				holder.bday.setText(leading_day + dayOfMonth + "/" + leading_zero + (monthOfYear + 1) + "/" + year);
			}
		}, mYear, mMonth, mDay);
		dpd.show();
	}

	/**
	 * passenger is the per-type ordinal, so the second child reads "CHILD PASSENGER(2)"; a new
	 * adapter is made for each form and replaces the shared field.
	 */
	private void setForm(int index, int passenger, String title) {
		FlightDetailsViewHolder holder = getCredentials(index);
		onwardBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, onwardBaggageList);
		holder.onward_baggage.setAdapter(onwardBaggageAdapter);
		holder.title.setText(title + "(" + passenger + ")");
		// Return baggage is hidden on one-way trips, and a spinner is disabled when its raw array
		// is empty.
		if (oneway)
			holder.return_baggage.setVisibility(View.GONE);
		if (onward_array.length == 0)
			holder.onward_baggage.setEnabled(false);
		if (!oneway) {
			returnBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, returnBaggageList);
			holder.return_baggage.setAdapter(returnBaggageAdapter);
			if (return_array.length == 0)
				holder.return_baggage.setEnabled(false);
		}
	}

	private void initPassengerDetails() {
		// The model and its observer are set up before the controller, which receives the raw
		// "weight;price" arrays rather than the display strings.
		mModel = new BookingModel();
		mModel.registerObserver(this);
		mController = new InternationalBookingController(this, mModel, ticketObject);
		mController.PASSENGER = PASSENGER;
		mController.oneway = oneway;
		mController.FARE = fare_array;
		mController.ONWARD_BAGGAGE = onward_array;
		mController.RETURN_BAGGAGE = return_array;
		onwardBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, onwardBaggageList);
		if (return_array != null)
			returnBaggageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, returnBaggageList);
		// Adults and children get the full form with baggage spinners; infants get a separate
		// layout, and only their title is set.
		for (int i = 0; i < PASSENGER.size(); i++) {
			if (PASSENGER.get(i).PASSENGER_TYPE.equals("A")) {
				adult++;
				views[i] = getLayoutInflater().inflate(R.layout.flight_passenger_info, passenger_info_layout, false);
				passenger_info_layout.addView(views[i]);
				setForm(i, adult, "ADULT PASSENGER");
			} else if (PASSENGER.get(i).PASSENGER_TYPE.equals("C")) {
				child++;
				views[i] = getLayoutInflater().inflate(R.layout.flight_passenger_info, passenger_info_layout, false);
				passenger_info_layout.addView(views[i]);
				setForm(i, child, "CHILD PASSENGER");
			} else if (PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
				infant++;
				views[i] = getLayoutInflater().inflate(R.layout.flight_passenger_infant_info, passenger_info_layout, false);
				passenger_info_layout.addView(views[i]);
				FlightDetailsViewHolder holder = getCredentials(i);
				holder.title.setText("INFANT PASSENGER(" + infant + ")");
			}
			// Copy of i, so each click listener keeps its own passenger index.
			final int inmutable_index = i;
			views[i].findViewById(R.id.bday).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					initbday(inmutable_index);
				}
			});
		}
	}

	@Override
	public Context getContext() {
		return InternationalBookingActivity.this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void showError(String title, String message, DialogInterface.OnDismissListener msgBox) {
		DialogUtil.createErrorDialog(this, "Ticketing", message).show();
	}

	@Override
	public void errorOnRequest(Exception exception) {
		// The exception's detail is not shown; every request failure gives the same generic
		// message.
		showError("Ticketing", "ERROR ON REQUEST", null);
	}

	@Override
	public void responseReceived(Response response, int request_type) {
		// Every response goes to the controller, whatever request_type it carries.
		mController.processResponse(response);
	}

	@Override
	public FlightDetailsViewHolder getCredentials(int pos) {
		FlightDetailsViewHolder holder = new FlightDetailsViewHolder();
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
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
