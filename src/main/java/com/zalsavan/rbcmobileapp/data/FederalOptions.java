package com.zalsavan.rbcmobileapp.data;

import java.util.ArrayList;

public class FederalOptions {

	/**
	 * One FPG insurance policy option. OPTIONID is numeric text, matched against the policy a
	 * voucher names. COVERAGE lists the coverages offered under this option, in spinner order.
	 */
	public String OPTIONID;
	public String OPTIONNAME;
	public ArrayList<FederalCoverage> COVERAGE = new ArrayList<FederalCoverage>();

	/**
	 * AMOUNT is the selling price in pesos.
	 */
	public static class FederalCoverage {
		public String NAME;
		public double AMOUNT;
	}
}
