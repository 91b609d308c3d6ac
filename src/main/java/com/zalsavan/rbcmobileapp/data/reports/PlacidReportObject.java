/*
 * Holds one report row as eleven public string fields, which callers set and read directly with no
 * checks or conversions.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class PlacidReportObject {
	
	public String AMOUNT;
	public String BENENAME;
	public String BENEADDRESS;
	public String BENEMOBILE;
	public String SENDERNAME;
	public String SENDERADD;
	public String SENDERMOBILE;
	public String TRACKNO;
	public String POSTDATE;
	public String REGCODE;
	public String URL;

}
