/*
 * Report entry with public String fields, used by CashcardReportAdapter, which reads only REFNO,
 * TRACKNO, REGCODE, SENDER, BENE, AMOUNT, CHARGE and DATE. The remaining fields are not read
 * there.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class EgiveReportObject {
	public String REFNO;
	public String TRACKNO;
	public String REGCODE;
	public String SENDER;
	public String BENE;
	public String AMOUNT;
	public String CHARGE;
	public String TOTAL;
	public String DATE;
	public String URL;
	
	public String COCURL;
	public String ARURL;
	public String ASSURED;
	public String OCCUPATION;
	public String BENEFICIARY;
	public String BIRTHDAY;
	public String REMARKS;
	public String TRACKING;
	public String POLICY;
	public String AUTHNO;
	public String BALANCEBEFORE;
	public String BALANCEAFTER;
	public String STATUS;
	public String TRANSNO;
	public String COCNO;
	public String CHASSISNO;
	public String ENGINENO;
	public String MARKUP;
}
