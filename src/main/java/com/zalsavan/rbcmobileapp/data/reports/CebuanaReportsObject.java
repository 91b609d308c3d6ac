/*
 * One Cebuana report entry held as public Strings, consumed by CebuanaReportsAdapter for its list
 * rows.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class CebuanaReportsObject {
	public String REFNO;
	public String TRACKNO;
	public String REGCODE;
	public String SENDERNAME;
	public String BENENAME;
	public String AMOUNT;
	public String CHARGE;
	public String DATETIME;
	public String STATUS;
	public String DEBIT;
	public String URL;
}
