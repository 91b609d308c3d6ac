package com.zalsavan.rbcmobileapp.data;

import android.widget.EditText;
import android.widget.Spinner;

/**
 * Field bag for the fund request form's views. Every field stays null until the screen assigns it.
 */
public class FundRequestViewHolder {

	public EditText MOBILE,BANKNAME,BRANCHNAME,AMOUNT,REFNO,DATETIME,PASSWORD;
	public Spinner FUNDTYPE,DEPOSITTYPE;
}
