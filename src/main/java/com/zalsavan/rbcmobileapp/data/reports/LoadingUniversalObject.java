/*
 * Carries one report row as twelve public strings with no logic, so amounts and balances stay text
 * exactly as the caller stored them.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class LoadingUniversalObject {
	
	public String DATE;
	public String TRANSNO;
	public String MOBILE;
	public String REGCODE;
	public String TYPE;
	public String CREDIT;
	public String DEBIT;
	public String PROFIT;
	public String TRACKING;
	public String STATUS;
	public String BALANCE;
	public String AMOUNT;

}
