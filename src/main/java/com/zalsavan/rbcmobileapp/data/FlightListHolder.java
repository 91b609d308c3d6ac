package com.zalsavan.rbcmobileapp.data;

import android.widget.Button;
import android.widget.EditText;

public class FlightListHolder {

	/**
	 * Field bag for the markup fee form.
	 */
	public EditText markup,password;
	public Button submitButton;
}
