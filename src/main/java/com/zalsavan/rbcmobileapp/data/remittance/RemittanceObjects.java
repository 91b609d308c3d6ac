/*
 * Mutable holder for one remittance record, covering the sender and beneficiary fields, currency,
 * AMOUNT, CHARGE and SENTVIA. All fields are strings with no checks.
 */
package com.zalsavan.rbcmobileapp.data.remittance;

public class RemittanceObjects {
	public String refno;
	public String sender_fname;
	public String sender_mname;
	public String sender_lname;
	public String sender_date;
	public String sender_ctrlno;
	public String bene_fname;
	public String bene_mname;
	public String bene_lname;
	public String bene_date;
	public String bene_id;
	public String sender_id;
	public String CURR_DESC;
	public String CURR_CODE;
	public String CURR_ID;
	public String AMOUNT;
	public String CHARGE;
	public String SENTVIA;
	public String ID;
	public String ID_DESC;
}
