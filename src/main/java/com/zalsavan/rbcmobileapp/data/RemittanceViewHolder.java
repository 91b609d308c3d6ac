/*
 * Holds the widget references for the remittance send and payout screens, grouped into sender,
 * dealer, beneficiary and transaction details, so the views are looked up once. It has no logic,
 * and callers read and write the fields directly. Some similar names have different widget types,
 * so check the type before using one.
 */
package com.zalsavan.rbcmobileapp.data;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

public class RemittanceViewHolder {

	/**
	 * Editable inputs for the amount, charge, reference and personal details of the sender or
	 * beneficiary.
	 */
	public EditText amount,charge,reference_no,bene_search,firstname,middlename,lastname,relationship,address,mobileno,nationality,currency,bday,city,zipcode,occupation,birthday,placeofbirth,sourceoffunds,mobile;
	public EditText payout_idno, payout_idtype;
	public EditText beneficiary;
	public EditText email;
	public LinearLayout layout_search_details;
	/**
	 * Read-only labels for payout and MoneyGram results.
	 */
	public TextView original_amount,original_currency,payout_charge,payout_total,payout_amount,payout_tracking;
	public TextView moneygram_currency,moneygram_amount,moneygram_charge,remarks,send_date,exchange_rate;
	public EditText transno;
	public EditText payout_beneficiary;
	public EditText accountNo;

	public TextView tv_amount;
	public TextView tv_charge;
	public TextView tv_currency;
	public RadioButton gender;
	public TextView senderaddress;
	public TextView senderphone;
	/**
	 * countries and country are two separate spinners.
	 */
	public Spinner countries;
	public Spinner country ;
	public TextView originaddress;
	public TextView payoutamount;
	public EditText smartmoneyNo;
	public EditText payout_tracking1,payout_address,payout_email,payout_mobileno;
	/**
	 * Containers for the beneficiary and search sections, toggled as whole groups.
	 */
	public LinearLayout LAYOUT_BENE;
	public LinearLayout LAYOUT_SEARCH;
	
	
	/**
	 * Differs from the EditText accountNo only by letter case: this one is a read-only TextView.
	 */
	public TextView accountno;
	public EditText dealerRegcode;

	public TextView sender_ctrlno;
	public TextView sender_id;
	public TextView sender_lastname;
	public TextView sender_firstname;
	public TextView transdate;
	public TextView sender_middlename;
	public TextView sent_via;
	public TextView sender_name;
	public TextView bene_name;
	/**
	 * Typed as View, not as a widget class, so callers can show or hide these sections but must
	 * cast them for anything more.
	 */
	public View bene_view;
	public View sender_view,sender_layout;
	
	public TextView sender_bday;
	/**
	 * Editable sender fields, with the dealer and beneficiary blocks below.
	 */
	public EditText sender_fullname;
	public EditText sender_address;
	public EditText sender_email;
	public EditText sender_mobile;
	public EditText sender_loyaltycardno;
	public EditText dealer_fullname;
	public EditText dealer_regcode;
	public EditText dealer_email;
	public EditText dealer_mobile;
	public EditText dealer_visacardno;
	public EditText dealer_address;
	//beneficiary
	public EditText beneficiary_fullname;
	public EditText beneficiary_regcode;
	public EditText beneficiary_mobile;
	public EditText beneficiary_email;
	public EditText beneficiary_idno;
	public EditText beneficiary_idtype;
	public EditText beneficiary_loyaltycardno;
	public EditText beneficiary_visacardno;
	public EditText beneficiary_address;

	//layout for SENDER INFORMATION
	public ImageView sender_arrow;
	//layout for BENEFICIARY INFORMATION
	public ImageView bene_arrow;
	//layout for REMITTANCE DETAILS
	public TextView inputs_arrow;
	public Spinner sp_idtype;
	public Spinner bankname;
	public EditText password;
	public Spinner sp_currency;
	public EditText payout_password;
	public EditText clientid;
	public TextView bene_firstname;
	public TextView bene_lastname;
	public TextView bene_address;
	public TextView bene_bday;
	public TextView bene_id;
	public TextView bene_middlename;
	/**
	 * The ID type is kept in several places: this spinner, idno and idtype, payout_idno and
	 * payout_idtype, and the beneficiary_id fields.
	 */
	public Spinner payout_id;
	public EditText idno;
	public EditText idtype;
	/**
	 * A read-only TextView, unlike the editable beneficiary_mobile above.
	 */
	public TextView bene_mobile;
	public TextView refno;
	public TextView remittance;
	
}
