/*
 * Holds the widget references for the account, password, insurance and code-purchase forms so the
 * views are looked up once. It has no logic, and callers read and write the fields directly.
 */
package com.zalsavan.rbcmobileapp.data;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

public class MyAccountViewHolder {
	/**
	 * Static, unlike every other field here, so a single value is shared by all instances and
	 * outlives any one form.
	 */
	public static String SRP;
	
	public EditText firstname, middlename, lastname, mobile1, mobile2,mobile3,bday,country,current_password,new_password,confirm_password;
	public EditText password,trans_pass,email_address, client_name, client_number, client_email;
	public EditText permanent_address, mailing_address, company, occupation,chassisNo,engineNo,plateNo,assuredName, assuredEmail, assuredAddress, alternate_email;
	public EditText expirationDate,inceptionDate;
	public EditText yearModel,bodyMake,bodyType,bodyColor,capacity,srp,etMVFileNo,etAssuredTin,weight;
	public TextView ecashbal,phbal,aedbal,sgdbal,email;
	public EditText bene_fname,bene_mname,bene_lname;
	public EditText contact;
	public Dialog buycodes_dialog_form;
	/**
	 * Plain int with no initializer, so it reads 0 until a caller assigns it.
	 */
	public int code;
	public Spinner pickup_loc,payment_type,vehicleType, coverage, premiumType,inceptionMonth,inceptionYear;
	public RadioButton newReg,renewalReg;
	public RadioGroup regType,packages;

	public TextView tvMVFileNo,tvAssuredTin;

	public LinearLayout inceptionDateLinear;

	public TextView inceptionDateLabel;

	public Spinner policy;

	public EditText et_email;
}
