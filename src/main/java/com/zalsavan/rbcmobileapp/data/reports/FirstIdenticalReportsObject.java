/*
 * One report entry of public Strings, displayed by FirstIdenticalReportsAdapter except for REGCODE
 * and URL.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class FirstIdenticalReportsObject {
	public String REFNO;
	public String TRACKNO;
	public String ACCTNAME;
	public String REGCODE;
	public String TYPE;
	public String AMOUNT;
	public String CHARGE;
	public String TOTAL;
	public String DATETIME;
	public String URL;
}
