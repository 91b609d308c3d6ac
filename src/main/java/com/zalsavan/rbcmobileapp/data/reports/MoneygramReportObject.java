/*
 * Holds one report row as fourteen public strings with no behaviour; the adapter copies TRACKING
 * into the holder's TRACKNO view and DATETIME into DATETIME.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class MoneygramReportObject {
	
	public String REFNO;
	public String TRACKING;
	public String CURRENCY;
	public String AMOUNT;
	public String PAYOUTAMOUNT;
	public String CHARGE;
	public String BENENAME;
	public String BENEADDRESS;
	public String BENEMOBILE;
	public String IDTYPE;
	public String IDNO;
	public String RECEIPTNO;
	public String DATETIME;
	public String URL;

}
