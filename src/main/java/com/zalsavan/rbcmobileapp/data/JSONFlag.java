/*
 * Declares shared constants used as JSON keys and values: single- or two-letter keys such as "N"
 * or "TD", longer lowercase service keys such as "remittance_gprs_send", point and balance keys,
 * and integer codes for a transaction result and for a party type. The class holds no logic and no
 * instance state. Callers read these fields instead of repeating literals, so one key is spelled
 * the same everywhere. Keys that differ only in letter case or spelling are separate keys, because
 * JSON object keys are case-sensitive.
 */
package com.zalsavan.rbcmobileapp.data;

public class JSONFlag {

	/**
	 * Short keys for user identity and login fields; each value is the literal key text, so "N"
	 * holds the full name and "P" holds the PIN.
	 */
	public static final String FULLNAME = "N";
	public  static final String USERNAME = "U";
	public static final String USER_LEVEL = "L";
	public static final String MOBILENO = "MB";
	public static final String EMAIL = "EA";
	public static final String REGCODE = "R";
	public  static final String PIN = "P";
	public static final String COMPANY_PREFIX = "company_prefix";
	
	/**
	 * Keys naming services and features, mixing short codes with lowercase underscored names.
	 */
	public static final String TIMEDATE = "TD";
	public static final String TRACKING = "TR";
	public static final String AIRTIME_LOADING = "airtime_loading";
	public static final String BILLS_PAYMENT = "billspayment";
	
	public static final String NETWORKING = "networking";
	public static final String ONLINE_BOOKING = "online_booking";
	
	public static final String AVAILABLE_BAL = "availablebalance";
	public static final String AVAILABLE_GC = "availablegc";
	public static final String STATUS = "S";
	public static final String TOTAL = "T";
	public static final String TOTAL_INCOME = "totalincome";
	/**
	 * REF_NO ("RN") and REFNO ("RF") are two different keys, not aliases, so choose by the key the
	 * payload actually carries.
	 */
	public static final String REF_NO = "RN";
	public static final String REFNO = "RF";
	public static final String AMOUNT = "A";
	/**
	 * AMOUNT, AMOUNT2 and AMOUNT3 are three separate keys: "A", "Amount" and "amount" do not match
	 * each other in a case-sensitive lookup.
	 */
	public static final String AMOUNT2 = "Amount";
	public static final String AMOUNT3 = "amount";
	public static final String SENDERNAME = "SN";
	public static final String SENDER = "sender";
	public static final String BENENAME = "BN";
	public static final String BENE_FNAME = "Benefirstname";
	public static final String BENE_MNAME = "Benemiddlename";
	public static final String BENE_LNAME = "Benelastname";
	public static final String BENE_ADDRESS = "Beneaddress";
	public static final String BENE_TELNO = "Benetelno";
	public static final String BENE_MOBILE = "bene_mobile";
	
	public static final String CHARGE = "C";
	public static final String AC = "AC";
	/**
	 * CURRENCY ("Currency") and CURRENCEY ("CY") are distinct keys, not one key spelled two ways.
	 */
	public static final String CURRENCY ="Currency";
	public static final String CURRENCEY = "CY";
	public static final String LOYALTY = "LC";
	public static final String VISACARDNO = "VC";
	public static final String ADDRESS = "AD";
	public static final String P_ADDRESS = "P_AD";
	public static final String IDTYPE = "IT";
	public static final String IDNO = "ID";
	public static final String USER_TYPE = "UT";
	public static final String DEVICEID = "DI";
	public static final String MESSAGE = "M";
	public static final String REMITTANCE = "remittance";
	public static final String REMITTANCE_CEBUANA = "remittance_cebuana";
	/**
	 * Unlike its neighbours this field is not final, so any code can reassign it at run time and
	 * change the key for every reader.
	 */
	public static String REMITTANCE_CEBUANA_PAYOUT = "remittance_cebuana_payout";
	public static final String REMITTANCE_MONEYGRAM_PAYOUT ="remittance_moneygram_payout";
	public static final String REMITTANCE_TRANSFAST_PAYOUT ="remittance_transfast_payout";
	public static final String REMITTANCE_GPRS_PAYOUT = "remittance_gprs_payout";
	public static final String REMITTANCE_GPRS_SEND="remittance_gprs_send";
	public static final String REMITTANCE_IREMIT_PAYOUT ="remittance_iremit_payout";
	public static final String REMITTANCE_NYB_PAYOUT="remittance_nyb_payout";
	public static final String REMITTANCE_SMARTMONEY_SEND="remittance_smartmoney_send";
	public static final String REMITTANCE_SMARTMONEY_PAYOUT="remittance_smartmoney_payout";
	public static final String REMITTANCE_ECAD_SEND="remittance_ecad_send";
	public static final String REMITTANCE_ECASH_SEND="remittance_ecash_send";
	public static final String REMITTANCE_ECLF_SEND="remittance_eclf_send";
	public static final String REMITTANCE_ECSG_SEND="remittance_ecsg_send";
	public static final String REMITTANCE_CREDITBANK_SEND = "remittance_creditbank_send";
	public static final String REMITTANCE_ABSCBN_PAYOUT = "remittance_abscbn_payout";
	/**
	 * IREMITBENEFICIARY ("beneficiary") and BENEFICIARY ("BEN") are separate keys.
	 */
	public static final String IREMITBENEFICIARY = "beneficiary";
	public static final String SESSIONID = "sessionId";
	public static final String BENEFICIARY = "BEN";
	public static final String PAYOUT = "payout";
	public static final String FUND_REQUEST = "fund_request";
	public static final String SHOW_FUND = "show_fund";
	/**
	 * Keys for commission and for the per-currency balances.
	 */
	public static final String COMMISSION = "CM";
	public static final String BALANCEPH = "PB";
	public static final String BALANCEEC = "EC";
	public static final String BALANCESG = "SB";
	public static final String TRANS_ID = "TI";
	public static final String TRANS_NO = "TN";
	
	public static final String RBC_USER_TYPE = "type";

	/**
	 * Keys for flush points and waiting counts on the left and right sides.
	 */
	public static final String SUBMAIN = "SM";
	public static final String SKT = "SKT";
	public static final String TOTALFLUSHLEFT = "lfpoints";
	public static final String TOTALFLUSHRIGHT ="rfpoints";
	public static final String WAITINGLEFT = "waiting_left";
	public static final String WAITINGRIGHT = "waiting_right";
	
	/**
	 * Keys for running totals by category: direct, indirect, left, right, gc and pairing ("ms").
	 */
	public static final String TOTALDIRECT = "dr";
	public static final String TOTALINDIRECT = "ind";
	public static final String TOTALLEFT = "lpoints";
	public static final String TOTALRIGHT = "rpoints";
	public static final String TOTALGC = "gc";
	public static final String TOTALPAIRING ="ms";
	
	/**
	 * Keys for the current-period counterparts of the totals above, in the same order.
	 */
	public static final String CURRENTDIRECT ="current_dr_points";
	public static final String CURRENTINDIRECT ="current_ind_points";
	public static final String CURRENTLEFT = "current_left_points";
	public static final String CURRENTRIGHT = "current_right_points";
	public static final String CURRENTGC ="current_gc_points";
	public static final String CURRENTPAIRING ="current_ms_points";
	
	public static final String CURRENT_BAL = "cPoints";
	public static final String CURRENT_GC = "gcPoints";

	/**
	 * Not final, so it can be reassigned like REMITTANCE_CEBUANA_PAYOUT.
	 */
	public static String INSURANCE = "insurance";
	
	/**
	 * Integer result codes to compare against a numeric status: 0 means failure and 1 means
	 * success.
	 */
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;
	
	/**
	 * Integer codes telling a beneficiary (1) apart from a sender (2).
	 */
	public static final int TYPE_BENEFICIARY = 1;
	public static final int TYPE_SENDER = 2;
	
	
}
