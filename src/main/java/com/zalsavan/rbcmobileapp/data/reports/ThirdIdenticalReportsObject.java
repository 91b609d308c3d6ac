/*
 * Holds one report row as eighteen public strings with no behaviour; ThirdIdenticalReportsAdapter
 * reads the tracking, sender, beneficiary, amount and date fields straight from it.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class ThirdIdenticalReportsObject {

	public String CHARGE;
	public String TOTAL;
	public String REGCODE;
	public String AMOUNT;
	public String URL;
	public String TRACKNO;
	public String SENDERNAME;
	public String SENDERADD;
	public String SENDEREMAIL;
	public String SENDERMOBILE;
	public String SENDERCARDNO;
	public String BENENAME;
	public String BENEADDRESS;
	public String BENEMOBILE;
	public String BENEEMAIL;
	public String BENECARDNO;
	public String PAYOUT_REGCODE;
	public String DATE;


}
