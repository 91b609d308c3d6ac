/*
 * Holds one report row as ten public strings with no logic, read directly by
 * SecondIdenticalReportsAdapter.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class SecondIdenticalReportsObject {

	public String REGCODE;
	public String AMOUNT;
	public String REFNO;
	public String BALBEFORE;
	public String BALAFTER;
	public String DATETIME;
	public String URL;
	public String BENENAME;
	public String BENETELNO;
	public String TRACKNO;

}
