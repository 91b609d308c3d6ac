/*
 * One bills payment report entry with every field a String; it is read by
 * BillsPaymentReportsAdapter.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class BillsPaymentReportObject {
	public String REFNO;
	public String BILLER;
	public String ACCOUNTNO;
	public String NAME;
	public String AMOUNT;
	public String DATETIME;
	public String RBCCODE;
	public String REGCODE;
	public String URL;
}
