package com.zalsavan.rbcmobileapp.data;

import android.widget.EditText;
import android.widget.Spinner;

/**
 * Field bag for the bills payment forms. Each form fills only the views its layout has, so every
 * other field stays null. BILLERCODE stays 0 unless the form sets it.
 */
public class BillsPaymentViewHolder {

	public EditText accountNumber,subscriberName,amount,password,mobileNumber,billno;
	public EditText idno,billingMonth,bookId,gperiod;
	public EditText firstname,middlename,lastname;
	public Spinner month,schoolyear,semester,course,yearlevel,campus;
	public int BILLERCODE;
}
