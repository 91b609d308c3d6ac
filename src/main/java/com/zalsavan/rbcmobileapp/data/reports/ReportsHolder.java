/*
 * Caches the text views of one list row, so an adapter looks each view up once when the row is
 * inflated rather than on every bind. Every report adapter here stores an instance as its row
 * view's tag and casts the tag back when the row is reused. Each adapter fills only the slots its
 * own layout has and leaves the rest null, so a view recycled into another adapter's binding code
 * would fail on a null slot.
 */
package com.zalsavan.rbcmobileapp.data.reports;

import android.widget.TextView;

public class ReportsHolder {
	public TextView DATE;
	public TextView DATETIME;
	public TextView BDATE;
	public TextView POSTDATE;
	public TextView DETAILS;
	public TextView TOTAL;

	public TextView AMOUNT;
	public TextView MARKUP;
	public TextView CHARGE;

	public TextView TRANSTYPE;
	public TextView STATUS;
	public TextView CREDIT;
	public TextView DEBIT;
	public TextView LBLDEBIT;
	public TextView PROFIT;
	public TextView TRACKING;
	public TextView BALANCE;
	public TextView BALAFTER;
	public TextView BALBEFORE;
	public TextView TRANSNO;
	public TextView MOBILE;
	public TextView REGCODE;
	public TextView PLANCODE;

	public TextView SENDERNAME;
	public TextView SENDERCARDNO;
	public TextView SENDERADD;
	public TextView SENDEREMAIL;
	public TextView SENDERMOBILE;
	public TextView BENENAME;
	
	public TextView NAME;
	public TextView POLICY;
	public TextView INSURED;
	public TextView PROCESSDATE;
	public TextView TRACKNO;
	
	public TextView RBCCODE;
	public TextView ACCTNAME;
	public TextView ACCOUNTNO;
	public TextView BILLER;
	public TextView COC;
	public TextView RETAIL;
	public TextView TELCO;
	public TextView SEQUENCENO;

	public TextView BENECARDNO;
	public TextView BENEADDRESS;
	public TextView BENEEMAIL;
	public TextView BENEMOBILE;
	public TextView BENETELNO;
	
	public TextView REFNO;
	public TextView TYPE;
	public TextView RECEIPTNO;
	public TextView PAYOUTAMOUNT;
	public TextView CURRENCY;
	public TextView IDNO;
	public TextView IDTYPE;
	public TextView OCCUPATION;

}
