/*
 * Holds the widget references for the ticket search form: airline, route, class, passenger counts,
 * trip type, dates and transaction password.
 */
package com.zalsavan.rbcmobileapp.data;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

public class TicketingViewHolder {

	public Spinner airline, origin, destination, classType, seniorCount, adultCount, childCount,infantCount;
	public CheckBox seniorMode;
	public RadioButton tripType;
	public EditText departDate,returnDate,transpass;
}
