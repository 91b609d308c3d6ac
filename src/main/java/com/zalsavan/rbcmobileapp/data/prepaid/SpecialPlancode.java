/*
 * Plain holder of a plan code's text fields and its integer CATEGORY.
 */
package com.zalsavan.rbcmobileapp.data.prepaid;

public class SpecialPlancode {
	public String PLANCODE;
	public String PRODUCT_NAME;
	public String DESC;
	public String INCLUSION;
	public String TELCO;
	public int CATEGORY;
	
}
