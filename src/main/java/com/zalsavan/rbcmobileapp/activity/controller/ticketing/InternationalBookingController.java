/*
 * Runs the international flight booking screen from form check to logged result.
 * validateCredentials checks each passenger's fields and ages and then the contact fields, and
 * only if all pass does showConfirmationDialog build a summary of flights, passengers, baggage and
 * fees. Pressing confirm calls sendRequest, which packs the passengers into one delimited string
 * and posts it with the contact fields and the transaction password. processResponse reads the
 * JSON reply, shows a success dialog or an error, and always writes a TransactionLog. The methods
 * share the mutable holder, confirmationDialog, password, terms and transNo fields, so the dialog
 * must exist before a successful reply arrives.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DateUtil;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.SearchFlightActivity;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.FlightDetailsView;
import com.zalsavan.rbcmobileapp.data.FlightDetailsViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InternationalBookingController {
	BookingModel mModel;
	FlightDetailsView mView;
	Dialog success;
	/**
	 * Not set by the constructor; the caller must set it before validation, since it decides
	 * whether return baggage is checked, priced and sent and whether return flights are shown.
	 */
	public boolean oneway;
	/**
	 * Each entry is split on ";" and its second field is read as a fee; entries are indexed by the
	 * baggage spinner's selected position.
	 */
	public String[] ONWARD_BAGGAGE;
	public String[] RETURN_BAGGAGE;
	public String[] FARE;

	public TicketObject TICKET_OBJECT;
	/**
	 * Must be assigned before validateCredentials runs, because every loop in this class calls
	 * PASSENGER.size() and index i is matched with mView.getCredentials(i).
	 */
	public ArrayList<PassengerObject> PASSENGER;
	Dialog checkRef;
	View[] onward_flight_views;
	View[] return_flight_views;
	View[] passenger_view;
	/**
	 * Created in showConfirmationDialog and dismissed in processResponse on success, so a
	 * successful reply expects the dialog to have been built first.
	 */
	private Dialog confirmationDialog;
	private EditText password;
	private CheckBox terms;
	/**
	 * Set only when a reply has status 1, so a later failed reply is logged with the previous
	 * tracking number, or with "" if none has succeeded yet.
	 */
	private String transNo ="";
	private String log_description ="";
	/**
	 * The tracking number is appended to this base in showReceiptAlert to form the receipt
	 * address.
	 */
	private String receipt_url = AppInfo.getBaseUrl() + "portal/ticketing_international_receipt/";
	/**
	 * Shared scratch slot that several methods overwrite with the holder of the passenger they are
	 * reading; its value after any call is whichever passenger was read last.
	 */
	FlightDetailsViewHolder holder;
	
	public InternationalBookingController(FlightDetailsView trainView,BookingModel mModel,TicketObject ticketObject) {
		this.mModel = mModel;
		this.mView = trainView;
		TICKET_OBJECT = ticketObject;
	}


	/**
	 * Handles the JSON booking reply: "S" is the status code, "M" the message, and on status 1
	 * "TN" and "PNR" carry the tracking number and booking reference. The log at the end is
	 * written on every path, including parse failures.
	 */
	public void processResponse(Response response)  {
		System.out.print("Response:" + response.getResponse());
		Log.e("RESPONSE", response.getResponse());
		String message = "";
		String pnr = "";
		int status = 0;
		// Read before parsing so the log description has a fee even if the reply cannot be parsed.
		String total_fee = TICKET_OBJECT.TOTAL_FEE;
		UserModel userModel = new UserModel();
		User user = userModel.getCurrentUser(mView.getContext());

		try {

			JSONObject jo = new JSONObject(response.getResponse());
			// Read up front so that a status other than 1 can show the server's message, which
			// also becomes the log reason.
			message = jo.getString("M");

			if (jo.getInt("S") == 1) {
				// Set before TN and PNR are read, so if either key is absent the JSONException
				// path runs with status already 1 and is logged as 1.
				status = 1;
				transNo = jo.getString("TN");
				message = jo.getString("M");
				pnr = jo.getString("PNR");
				mModel.transactionComplete(mView.getContext(), response);
				// Closes the confirmation dialog only on success; on failure it stays open so the
				// user can retry.
				confirmationDialog.dismiss();
				
				success = new Dialog(mView.getContext());
				success.requestWindowFeature(Window.FEATURE_NO_TITLE);
				success
				.setContentView(R.layout.ticketing_success_booking);
				TextView tv_pnr = (TextView) success.findViewById(R.id.tv_pnr);
				TextView transno = (TextView) success.findViewById(R.id.tv_tracking);
				TextView view = (TextView) success.findViewById(R.id.tv_view_receipt);
				TextView search = (TextView) success.findViewById(R.id.tv_search);
				TextView note = (TextView) success.findViewById(R.id.note);
				// Uses the user loaded at the top of this method.
				note.setText("*A copy of receipt has been sent to your email "+user.getEmail()+" .");
				tv_pnr.setText(pnr);
				transno.setText(transNo);
				
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showReceiptAlert();
					}
				});

				search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This refers to the Dialog field; the String named success declared
						// further down is not yet in scope here.
						success.dismiss();
						Intent intent = new Intent(mView.getContext(), SearchFlightActivity.class);
						mView.getContext().startActivity(intent);						
					}
				});
			

				success.show();

			} else if (jo.getInt("S") == 2) {
				mView.showError("Ticketing", message, null);
			} else {
				mView.showError("Ticketing", message, null);
			}

		} catch (JSONException e) {
			// The log gets a fixed reason here instead of the server text, and status stays 0.
			mView.showError("Ticketing", "Transaction failed: ", null);
			message = "Transaction Failed. Internal Error occured[001]";
		} catch (RuntimeException e) {
			message = "Transaction Failed";
			mView.showError("Ticketing",
					"Transaction Failed. Internal Error occured[002]"
							+ e.getMessage(), null);
		}
		
		TransactionLog log = new TransactionLog();
		LogsModel logsModel = new LogsModel();
		log.setRegcode(user.getRegCode());
		log.setTransDatetime(DateUtil.getDate("MM-dd-yyyy hh:mm:ss a", System.currentTimeMillis()));
		log.setTransStatus(status);
		log.setTransId(transNo);
		log.setReason(message);
		log.setTransStatus(status);	
		// Local String that shadows the Dialog field for the rest of the method; it ends the log
		// text and adds the PNR only on success.
		String success = ".";
		if(status==1) success = " and a PNR: "+pnr+".";
		
		// Roundtrip text takes the source of the first return flight as the second place; oneway
		// text uses the first onward flight's destination.
		if(!oneway){
			log_description = "Roundtrip booking from " +
					TICKET_OBJECT.ONWARD.FLIGHTS.get(0).FLIGHT_SOURCE+" to "+
					TICKET_OBJECT.RETURN.FLIGHTS.get(0).FLIGHT_SOURCE+
					"with a total fee of P "+total_fee+success;
		}else{
			log_description = "Oneway booking from " +
					TICKET_OBJECT.ONWARD.FLIGHTS.get(0).FLIGHT_SOURCE+" to "+
					TICKET_OBJECT.ONWARD.FLIGHTS.get(0).FLIGHT_DESTINATION+
					"with a total fee of P "+total_fee+success;
		}
		log.setTransDesc(log_description);
		log.setTransType("Ticketing");
		logsModel.insertLog(log);
									
	}
	
	/**
	 * Asks before leaving the app; OK opens the receipt page in a browser, and CANCEL only closes
	 * the alert.
	 */
	protected void showReceiptAlert() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				mView.getContext());
		dialog.setTitle("Booking Receipt");
		dialog.setMessage("The link will be opened in your browser.");
		dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						Intent i = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(receipt_url+"\""+transNo+"\""));
						Log.e("link",receipt_url+"\""+transNo+"\"");
						mView.getContext().startActivity(i);
					}
				});
		dialog.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
		dialog.show();
	}


	/**
	 * Builds the booking request from the form and the given transaction password; the call to
	 * mModel is skipped when the user's regcode is empty. Any exception inside the try is printed
	 * and its message shown.
	 */
	public void sendRequest(String tpass) {
		// Called outside the try, so an exception from building the passenger string leaves this
		// method instead of reaching the error dialog below.
		String passenger = getFormattedPassengers();
		try {
			UserModel userModel = new UserModel();
			User user = userModel.getCurrentUser(mView.getContext());
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data()
					.getValue("TICKETING_INT_BOOKING_URL"));
			wsInfo.addParam("dev_id",
					AppInfo.getDeviceID(mView.getContext()));
			// Phone and address come from the first passenger's holder only; the other holders
			// carry no contact data here.
			FlightDetailsViewHolder holder = mView.getCredentials(0);
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("phone", holder.landline.getText().toString());
			wsInfo.addParam("requestid", TICKET_OBJECT.REQUEST_ID);
			wsInfo.addParam("passenger", passenger);	
			wsInfo.addParam("transpass", tpass);
			wsInfo.addParam("street", holder.street.getText().toString());
			wsInfo.addParam("city", holder.city.getText().toString());
			wsInfo.addParam("zipcode", holder.zipcode.getText().toString());
			// The parameter name is the user's skt value and its value is md5 of regcode + skt +
			// md5(password), so the raw password and this digest are both sent.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user
					.getRegCode().concat(user.getSkt())
					.concat(StringUtil.md5(tpass))));
			// The parameters are built first and the regcode is checked afterwards; an empty
			// regcode only shows a message.
			if (user.getRegCode().equals("")) {
				mView.showError("Sample Pay Center",
						"Out of sync. Please login again.", null);
			} else {
			mModel.sendRequestForBaggaging(mView.getContext(),
					"Ticketing", wsInfo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("Ticketing", e.getMessage(), null);
		}
		
	}

	/**
	 * Encodes all passengers into one string: fields are joined by "|^@^|" and passengers by
	 * "|*|". One passenger becomes, for example,
	 * T:A|^@^|TL:1|^@^|FN:first|^@^|LN:last|^@^|DOB:d/m/y|^@^|S:|^@^|OB:2|^@^|RB:3. Title and
	 * baggage are sent as spinner positions, not as text.
	 */
	private String getFormattedPassengers() {
		String formatted = "";
		// Declared outside the loop, so when a passenger does not assign it, as in oneway mode for
		// non-infants, it keeps the value left by an earlier passenger, such as "0" after an
		// infant.
		String return_baggage ="";
		for(int i = 0; i < this.PASSENGER.size(); i++){
			String type,title,fname,lname,dob,senior,ob,rb;
			String onward_baggage="";
			String senior_id="";
			holder = mView.getCredentials(i);
			
			// Only senior passengers ("S") send an ID; others send an empty S field.
			if ( PASSENGER.get(i).PASSENGER_TYPE.equals("S")) {
					senior_id=holder.senior_id.getText().toString();
			}
			
			// Infants ("I") get no baggage choice and always send 0 for both legs.
			if (!PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
				    onward_baggage = String.valueOf(holder.onward_baggage.getSelectedItemPosition());
				if (!oneway)
				    return_baggage =  String.valueOf(holder.return_baggage
							.getSelectedItemPosition());					
			}else{
				onward_baggage = "0";
				return_baggage = "0";
			}
			
			type = "T:"+PASSENGER.get(i).PASSENGER_TYPE+"|^@^|";
			title = "TL:"+String.valueOf(holder.sptitle.getSelectedItemPosition())+"|^@^|";
			fname = "FN:"+holder.fname.getText().toString()+"|^@^|";
			lname = "LN:"+holder.lname.getText().toString()+"|^@^|";
			dob = "DOB:"+holder.bday.getText().toString()+"|^@^|";
			senior = "S:"+senior_id+"|^@^|";
			ob = "OB:"+onward_baggage+"|^@^|";
			rb = "RB:"+return_baggage+"|*|";
			formatted += type+title+fname+lname+dob+senior+ob+rb;
		}
		// Drop the trailing "|*|" separator
		formatted = formatted.substring(0,formatted.length()-3);
		return formatted;
	}

	
	/**
	 * The three checks run in order and stop at the first failure, each showing its own message;
	 * the && stops validOtherDetails from running once an age check fails. The passenger string is
	 * logged whenever the first check passes.
	 */
	public void validateCredentials(){
		if(validDetails()){
			if(validPassengerAge() && validOtherDetails()){
				showConfirmationDialog();
			}
			Log.e("format", "FORMATTED PASSENGERS:"+getFormattedPassengers());
		}
	}
	
	private boolean validPassengerAge(){
		boolean result= true;
		String message = null;
		int age = 0;
		for (int i = 0; i < this.PASSENGER.size(); i++) {
			holder = mView.getCredentials(i);
			// getAge expects day/month/year; text that does not split into three numbers throws
			// here, and nothing in this method catches it.
			age = getAge(holder.bday.getText().toString());
			if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("A")) {
				if (age < 12) {
					message = "Adult passenger must be at least 12 years old.";
					result = false;
					break;
				}
			}
			if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("C")) {
				if (age >= 12) {
					message = "Child passenger must be at least 2 to 11 years old.";
					result = false;
					break;
				}
				if (age < 2) {
					message = "Child passenger must be at least 2 to 11 years old.";
					result = false;
					break;
				}
			}
			if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
				if (age >= 2) {
					message = "Infant passenger must be at least 0 months to 24 months.";
					result = false;
					break;
				}
			}
			if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("S")) {
				if (age < 60) {
					message = "Senior passenger must be at least 60 years old.";
					result = false;
					break;
				}
			}
		}
		if (message != null) {
			mView.showError("Ticketing", message, null);
		}
		return result;
	}
	
	/**
	 * Builds and shows the booking summary. password and terms are stored in fields because the
	 * listeners read them when clicked, not when this method runs.
	 */
	private void showConfirmationDialog() {
		holder = mView.getCredentials(0);
		confirmationDialog = new Dialog(mView.getContext());
		confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmationDialog
				.setContentView(R.layout.ticketing_booking_dialog);
		
		
		TextView dismiss = (TextView) confirmationDialog
				.findViewById(R.id.tv_dismiss);
		TextView confirm = (TextView) confirmationDialog
				.findViewById(R.id.tv_booknow);
		TextView mobile = (TextView) confirmationDialog
				.findViewById(R.id.tv_mobile);
		TextView address = (TextView) confirmationDialog
				.findViewById(R.id.tv_address);
		mobile.setText(holder.landline.getText().toString());
		address.setText(holder.street.getText().toString()+" "+holder.city.getText().toString()+" "+holder.zipcode.getText().toString());
		
		password = (EditText) confirmationDialog
				.findViewById(R.id.et_password);
		terms = (CheckBox) confirmationDialog
				.findViewById(R.id.cb_terms);
		
		// Order matters: return flights are added to the same layout as the onward flights, so the
		// onward views must be added first for them to appear above.
		initializeOnwardDetails();
		initializePaymentDetails();
		initializePassengerDetails();
		if(!oneway)initializeReturnDetails();
	
		// Ties the password field's enabled state to the checkbox, but only after the first click;
		// its state before that comes from the layout.
		terms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!terms.isChecked()){
					password.setEnabled(false);
				}else{
					password.setEnabled(true);
				}
			}
		});
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm needs both the terms box checked and a non-empty password; each missing
				// item gets its own message, and the terms message takes priority.
				if(!terms.isChecked()){
					mView
					.showError("Ticketing",
							"Please indicate that you accept the terms and conditions.",
							null);
				}else{
					if(ViewUtil.isEmpty(password)){
						mView.showError("Ticketing", password
								.getHint().toString()
								+ "  should not be empty", null);
					}else{						
						// The dialog stays open while the request runs; processResponse closes it
						// only on status 1.
						sendRequest(password.getText().toString());
					}						
				}
			}
		});
		
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmationDialog.dismiss();

			}
		});
		confirmationDialog.show();

	}
	/**
	 * Fills the fee lines. Tax shows tax plus system fee, and total shows TOTAL_FEE plus the
	 * baggage total. Any of these strings that does not parse as a number throws
	 * NumberFormatException.
	 */
	private void initializePaymentDetails() {
		holder = mView.getCredentials(0);
		TextView basefare = (TextView) confirmationDialog.findViewById(R.id.tv_base_fare);
		TextView baggage = (TextView) confirmationDialog.findViewById(R.id.tv_baggage);
		TextView tax = (TextView) confirmationDialog.findViewById(R.id.tv_tax);
		TextView markup = (TextView) confirmationDialog.findViewById(R.id.tv_markup_fee);
		TextView total = (TextView) confirmationDialog.findViewById(R.id.tv_total);
		
		basefare.setText(TICKET_OBJECT.TOTAL_BASEFARE_FEE);
		// For example, a tax of "100" and a system fee of "50" display as 150.0.
		tax.setText(String.valueOf(Double.parseDouble(TICKET_OBJECT.TOTAL_TAX_FEE) + 
				Double.parseDouble(TICKET_OBJECT.TOTAL_SYSTEM_FEE)));
		markup.setText(TICKET_OBJECT.TOTAL_MARKUP_FEE);
		baggage.setText(getBaggageFee());
		// getBaggageFee is called a second time here and its text is parsed back to a double, so a
		// TOTAL_FEE of "1000" with baggage "250.0" gives "1250.0".
		total.setText(String.valueOf(
				Double.valueOf(TICKET_OBJECT.TOTAL_FEE) +
				Double.valueOf(getBaggageFee())
				));
		
	}


	/**
	 * Sums the baggage fees of all passengers as a string. Infants add nothing, and so does any
	 * spinner position of 0 or 1; a higher position reads the second ";" field of the matching
	 * array entry.
	 */
	private String getBaggageFee() {
		Double total_baggage = 0.00;
		Double total_onward = 0.00;
		Double total_return = 0.00;
		for(int i = 0;i < PASSENGER.size();i++){
			holder = mView.getCredentials(i);	
			// Reset for each passenger so that a leg one passenger does not buy does not carry
			// another passenger's fee.
			total_onward = 0.00;
			total_return = 0.00;
			if (!PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
				// For example, two non-infants who pick onward position 2, whose entry's second
				// field is 500, on a oneway trip give 1000.0.
				if (holder.onward_baggage.getSelectedItemPosition() > 1){
					String[] onward_array = ONWARD_BAGGAGE[holder.onward_baggage.
							getSelectedItemPosition()].split(";");
					total_onward = Double.valueOf(onward_array[1]); 
				}
				if (!oneway) {
					if (holder.return_baggage.getSelectedItemPosition() > 1){
							String[] return_array = RETURN_BAGGAGE[holder.return_baggage.
							getSelectedItemPosition()].split(";");
							total_return = Double.valueOf(return_array[1]);
					}
				}
				
			}
			total_baggage = total_baggage +(total_onward + total_return);
		}
		return String.valueOf(total_baggage);
 	}
	
	
	/**
	 * Inflates one summary row per onward flight segment into the dialog and keeps the views in
	 * onward_flight_views.
	 */
	private void initializeOnwardDetails() {
		LinearLayout onward_details = (LinearLayout) confirmationDialog.findViewById(R.id.onward_flight_layout);
		onward_flight_views = new View[TICKET_OBJECT.ONWARD.FLIGHTS.size()];
		for (int i = 0; i < TICKET_OBJECT.ONWARD.FLIGHTS.size(); i++) {
			onward_flight_views[i] = confirmationDialog.getLayoutInflater()
					.inflate(R.layout.flight_summary_stub, onward_details,
							false);
			onward_details.addView(onward_flight_views[i]);
			TextView title = (TextView)onward_flight_views[i].findViewById(R.id.tv_title);
			TextView carrier = (TextView)onward_flight_views[i].findViewById(R.id.tv_carrier);
			TextView flightno = (TextView)onward_flight_views[i].findViewById(R.id.tv_flightno);
			TextView source = (TextView)onward_flight_views[i].findViewById(R.id.tv_source);
			TextView dest = (TextView)onward_flight_views[i].findViewById(R.id.tv_destination);
			TextView arrival = (TextView)onward_flight_views[i].findViewById(R.id.tv_arrival);
			TextView departure = (TextView)onward_flight_views[i].findViewById(R.id.tv_departure);
			TextView classflight = (TextView)onward_flight_views[i].findViewById(R.id.tv_class);
			
			carrier.setText(TICKET_OBJECT.ONWARD.FLIGHTS.get(i).CARRIER);
			flightno.setText(TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_NUMBER);
			source.setText(TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_SOURCE);
			dest.setText(TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_DESTINATION);
			arrival.setText(getFormattedTime(TICKET_OBJECT.ONWARD.FLIGHTS.get(i).ARRIVAL_TIMESTAMP));
			departure.setText(getFormattedTime(TICKET_OBJECT.ONWARD.FLIGHTS.get(i).DEPARTURE_TIMESTAMP));
			classflight.setText(TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_CLASS);
			// The first segment is labelled as the onward flight and every later segment as a
			// connecting flight.
			if(i > 0)title.setText("Connecting Flight");
			else title.setText("Onward Flight");			
		}
	}
	
	/**
	 * Expects a timestamp with a "T" whose time part starts with two hour digits; everything after
	 * those two digits is treated as minutes. For example, a time part of "1430" gives "2:30 PM"
	 * after the date part.
	 */
	private String getFormattedTime(String timestamp) {
		String splitted_timestamp[]= timestamp.split("T");
		String date = splitted_timestamp[0];
		String hour = splitted_timestamp[1].substring(0, 2);
		String min  = splitted_timestamp[1].substring(2);
		String time = getStandarTime(hour, min);
		return date+" "+time;
	}

	/**
	 * Converts a 24-hour hour string into 12-hour form with a suffix; the minute text is passed
	 * through unchanged.
	 */
	String getStandarTime(String hour,String minute){
		int newHour = Integer.parseInt(hour);
		String suffix = null;

		if (newHour >= 12){
			suffix = "PM";
		} else {
			suffix = "AM";
		}
		// Hours 13 to 23 lose 12, so 14 becomes 2 PM; hour 0 becomes 12 AM, and hour 12 stays 12
		// PM.
		if (newHour > 12 && newHour != 24){
			newHour -= 12;
		}else if (newHour == 24){
			newHour -= 24;
		}else if (newHour == 0){
			newHour = 12;
		}
		return String.valueOf(newHour) + ":" +
				minute + " " + suffix ;

	}
	
	/**
	 * Same row-building as the onward flights, for the return segments, with "Return Flight" as
	 * the first segment's label.
	 */
	private void initializeReturnDetails() {
		// Uses the onward flight container, so return rows are appended after the onward rows
		// added earlier in showConfirmationDialog.
		LinearLayout return_details = (LinearLayout) confirmationDialog.findViewById(R.id.onward_flight_layout);
		return_flight_views = new View[TICKET_OBJECT.RETURN.FLIGHTS.size()];
		
		for (int i = 0; i < TICKET_OBJECT.RETURN.FLIGHTS.size(); i++) {
			return_flight_views[i] = confirmationDialog.getLayoutInflater()
					.inflate(R.layout.flight_summary_stub, return_details,
							false);
			return_details.addView(return_flight_views[i]);
			TextView title = (TextView)return_flight_views[i].findViewById(R.id.tv_title);
			TextView carrier = (TextView)return_flight_views[i].findViewById(R.id.tv_carrier);
			TextView flightno = (TextView)return_flight_views[i].findViewById(R.id.tv_flightno);
			TextView source = (TextView)return_flight_views[i].findViewById(R.id.tv_source);
			TextView dest = (TextView)return_flight_views[i].findViewById(R.id.tv_destination);
			TextView arrival = (TextView)return_flight_views[i].findViewById(R.id.tv_arrival);
			TextView departure = (TextView)return_flight_views[i].findViewById(R.id.tv_departure);
			TextView classflight = (TextView)return_flight_views[i].findViewById(R.id.tv_class);
			
			carrier.setText(TICKET_OBJECT.RETURN.FLIGHTS.get(i).CARRIER);
			flightno.setText(TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_NUMBER);
			source.setText(TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_SOURCE);
			dest.setText(TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_DESTINATION);
			arrival.setText(getFormattedTime(TICKET_OBJECT.RETURN.FLIGHTS.get(i).ARRIVAL_TIMESTAMP));
			departure.setText(getFormattedTime(TICKET_OBJECT.RETURN.FLIGHTS.get(i).DEPARTURE_TIMESTAMP));
			classflight.setText(TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_CLASS);
			
			if(i > 0)title.setText("Connecting Flight");
			else title.setText("Return Flight");
			
		}
		
	}
	/**
	 * Adds one summary row per passenger with title, name, birthday and baggage choice. Rows are
	 * shown or hidden by passenger type and by trip type.
	 */
	private void initializePassengerDetails() {
		LinearLayout passenger_details = (LinearLayout) confirmationDialog.findViewById(R.id.passenger_details_layout);		
		passenger_view = new View[PASSENGER.size()];
		for(int i=0;i<PASSENGER.size();i++){
			holder = mView.getCredentials(i);
			passenger_view[i] = confirmationDialog.getLayoutInflater()
					.inflate(R.layout.ticketing_passenger_summary_detail,
							passenger_details, false);
			passenger_details.addView(passenger_view[i]);
			TextView passenger_name = (TextView) passenger_view[i]
					.findViewById(R.id.tv_fname);
			TextView bday = (TextView) passenger_view[i]
					.findViewById(R.id.tv_bday);
			TextView onward_baggage = (TextView) passenger_view[i]
					.findViewById(R.id.tv_onward);
			
			passenger_name.setText(holder.sptitle.getSelectedItem().toString()
					+" "+holder.fname.getText().toString()
					+" "+holder.lname.getText().toString());
			bday.setText(holder.bday.getText().toString());
			
			// Non-infants show their onward baggage text, and on a roundtrip the return baggage
			// row is made visible and filled.
			if (!PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
				onward_baggage.setText(holder.onward_baggage.getSelectedItem()
						.toString());
				if(!oneway){
					TableRow row = (TableRow) passenger_view[i].findViewById(R.id.return_baggage_row);
					row.setVisibility(View.VISIBLE);
					TextView return_baggage = (TextView) passenger_view[i]
							.findViewById(R.id.tv_return);
					return_baggage
							.setText(holder.return_baggage.getSelectedItem().toString());
				}
			}else{
				// Infants have the onward baggage row hidden, and their return row is never made
				// visible here.
				TableRow row = (TableRow) passenger_view[i].findViewById(R.id.onward_baggage_row);
				row.setVisibility(View.GONE);
			}
			
			// Seniors get their ID row made visible and filled.
			if ( PASSENGER.get(i).PASSENGER_TYPE.equals("S")) {
					TableRow senior_row = (TableRow) passenger_view[i].findViewById(R.id.senior_row);
					senior_row.setVisibility(View.VISIBLE);
					TextView seniorid = (TextView) passenger_view[i].findViewById(R.id.tv_senior_id);
					seniorid.setText(holder.senior_id.getText().toString());
			}
				
		}	
	}
	/**
	 * Checks the contact fields held by the first passenger's holder in the order phone, street,
	 * city, zip. It focuses the first empty one and shows one message for it.
	 */
	private boolean validOtherDetails() {
		boolean result = true;
		String message = null;
		FlightDetailsViewHolder holder = mView.getCredentials(0);
		if (ViewUtil.isEmpty(holder.landline)) {
			message = holder.landline.getHint() + "  should not be empty";
			holder.landline.requestFocus();
			result = false;
		}
		else if (ViewUtil.isEmpty(holder.street)) {
			message = holder.street.getHint() + "  should not be empty";
			holder.street.requestFocus();
			result = false;
		}
		else if (ViewUtil.isEmpty(holder.city)) {
			message = holder.city.getHint() + "  should not be empty";
			holder.city.requestFocus();
			result = false;
		}
		else if (ViewUtil.isEmpty(holder.zipcode)) {
			message = holder.zipcode.getHint() + "  should not be empty";
			holder.zipcode.requestFocus();
			result = false;
		}
		if (message != null) {
			mView.showError("Ticketing", message, null);
		}
		return result;
	}

	/**
	 * Checks each passenger in order and stops at the first missing item: title, first name, last
	 * name, birthday, senior ID for seniors, then baggage for non-infants. Onward baggage is
	 * always required, and return baggage only on a roundtrip.
	 */
	private boolean validDetails() {
		boolean result = true;
		String message = null;
		for (int i = 0; i < this.PASSENGER.size(); i++) {
				holder = mView.getCredentials(i);	
				// Takes the passenger label from the holder's title view, so messages name which
				// passenger failed.
				String passenger_count = " FOR "+holder.title.getText().toString();
				
				// Spinner position 0 counts as "no choice", both for the title and, below, for the
				// baggage spinners.
				if (holder.sptitle.getSelectedItemPosition() == 0) {
					message = "SELECT TITLE "+passenger_count;
					holder.sptitle.requestFocus();
					result = false;
					break;
				}	
				else if (ViewUtil.isEmpty(holder.fname)) {
					message = holder.fname.getHint() + passenger_count +"  should not be empty";
					holder.fname.requestFocus();
					result = false;
					break;
				}
				else if (ViewUtil.isEmpty(holder.lname)) {
					message = holder.lname.getHint() + passenger_count +"  should not be empty";
					holder.lname.requestFocus();
					result = false;
					break;
				}

				else if (ViewUtil.isEmpty(holder.bday)) {
					message = "BIRTHDAY " + passenger_count +"  should not be empty";
					holder.bday.requestFocus();
					result = false;
					break;
				}
				else if (PASSENGER.get(i).PASSENGER_TYPE.equals("S") && ViewUtil.isEmpty(holder.senior_id)) {
					message = "SENIOR ID" + passenger_count +"  should not be empty";
					holder.senior_id.requestFocus();
					result = false;
					break;
				}
				else if (!PASSENGER.get(i).PASSENGER_TYPE.equals("I")){
					if(!oneway){
					if (holder.onward_baggage.getSelectedItemPosition() == 0) {
						message = "Onward Baggage for "+passenger_count 
								+ "  should not be empty";
						holder.onward_baggage.requestFocus();
						result = false;
						break;
					}
					if (holder.return_baggage.getSelectedItemPosition() == 0) {
						message = "Return Baggage for "+passenger_count
								+ "  should not be empty";
						holder.return_baggage.requestFocus();
						result = false;
						break;
					}
					}else{
						if (holder.onward_baggage.getSelectedItemPosition() == 0) {
							message = "Onward Baggage for "+passenger_count
									+ "  should not be empty";
							holder.onward_baggage.requestFocus();
							result = false;
							break;
						}
					}					
				}
		}
		if (message != null) {
			mView.showError("Ticketing", message, null);
		}
		return result;
	}
	/**
	 * Computes whole years from a day/month/year string to today, taking one off if this year's
	 * birthday has not yet come. For example, a birth date of 15/6 with today being 10/6 and a
	 * year difference of 12 gives 11.
	 */
	private int getAge(String bday) {
		    final Calendar cal = Calendar.getInstance();
		    int mDay = cal.get(Calendar.DAY_OF_MONTH);
		    // Calendar months count from 0, so 1 is added to compare with the 1-based month in the
		    // input.
		    int mMonth = cal.get(Calendar.MONTH) + 1;
		    int mYear = cal.get(Calendar.YEAR);
		    // The string must have at least three "/" parts holding integers; otherwise
		    // Integer.valueOf or the array index throws.
		    String date[] = bday.split("/");
		    int day = Integer.valueOf(date[0]);
		    int month = Integer.valueOf(date[1]);
		    int year =  Integer.valueOf(date[2]);
		    
		    Log.e("date","day:"+mDay+" mon:"+mMonth+" year:"+mYear);
		    Log.e("age","day:"+day+" mon:"+month+" year:"+year);
		    int age = (mYear-year);
		    int final_age = age;
		    if (mMonth < month) final_age--;
	        else if (mMonth == month)
	            // Same month but the birthday has not been reached yet: subtract one year
	            if (mDay < day) final_age--;
	        Log.e("age","age:"+final_age);
	        return final_age;

	 }
}
