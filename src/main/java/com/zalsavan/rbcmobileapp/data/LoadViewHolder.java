/*
 * Holds references to the input widgets of one form so the views are looked up once; it has no
 * logic and callers read and write the fields directly.
 */
package com.zalsavan.rbcmobileapp.data;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class LoadViewHolder {

	public EditText fullname,address,email,mobile,regcode,mobileNo,amount,tpass;
	public Spinner country,prepaidCards,prefix, services,telco, cardType;
	public LinearLayout dealer_data;
}
