package com.zalsavan.rbcmobileapp.data;

import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

public class FlightDetailsViewHolder {

	/**
	 * Field bag for one passenger form. The contact and address fields and the scroll view
	 * belong to the whole screen, so every passenger's holder points at the same ones.
	 */
	public TextView title;
	public Spinner sptitle,onward_baggage,return_baggage;
	public EditText fname,lname,bday,senior_id;
	public EditText landline,street,city,zipcode;
	public ScrollView screen;
}
