/*
 * A plain row of six public strings that LoadingSoldCardsAdapter reads when drawing rows.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class LoadingSoldCardsObject {
	
	public String DATE;
	public String TRANSNO;
	public String MOBILE;
	public String REGCODE;
	public String PLANCODE;
	public String DETAILS;

}
