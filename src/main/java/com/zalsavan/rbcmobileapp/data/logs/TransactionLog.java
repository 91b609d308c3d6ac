/*
 * Plain bean for one transaction log entry: every field is written through its setter and read
 * back through its getter with no checks, so strings never set stay null and transStatus stays 0.
 */
package com.zalsavan.rbcmobileapp.data.logs;

/**
 * One row of gprs_trans_log, as TransactionLogList.insertLog writes it.
 */
public class TransactionLog {

	private String regcode;
	private String transDatetime;
	private String transId;
	private String transType;
	private String transDesc;
	/**
	 * Status is kept as a number; the logs screen turns it into the status text shown in each row.
	 */
	private int transStatus;
	/**
	 * Empty text when there is no reason, as the tests' sample logs set it.
	 */
	private String reason;

	public String getRegcode() {
		return regcode;
	}

	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}

	public String getTransDatetime() {
		return transDatetime;
	}

	public void setTransDatetime(String transDatetime) {
		this.transDatetime = transDatetime;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTransDesc() {
		return transDesc;
	}

	public void setTransDesc(String transDesc) {
		this.transDesc = transDesc;
	}

	public int getTransStatus() {
		return transStatus;
	}

	public void setTransStatus(int transStatus) {
		this.transStatus = transStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
