/*
 * Checks and submits a bills payment form that adds a mobile number and, for biller code 238, a
 * bill number. Validation runs one ordered chain that mixes empty-field checks with per-biller
 * rules: an exact account-number length, the name format and a minimum amount for code 168. The
 * first failure becomes the error message. createParamData sends the mobile number, sends the bill
 * number under the "sem" key for code 238, and prints every parameter to standard output before
 * returning.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.support.v4.util.Pair;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsFormWithMobileController extends BillsFormController {

	public BillsFormWithMobileController(BillsFormView view,
			BillsPaymentController controller) {
		super(view, controller);
	}

	@Override
	protected boolean isValid() {

		BillsPaymentViewHolder holder = mView.getCredentials();
		boolean result = true;
		String message = null;
		String invalid_acctno = "Invalid Account Number.";
		String invalid_subscribername = "Invalid Account Name.";

		// Only the first failing check produces a message; result is set to false once, after the
		// chain, whenever a message exists.
		if (ViewUtil.isEmpty(holder.accountNumber)) {
			message = holder.accountNumber.getHint() + "  should not be empty";
		} else if (invalidAccountNo()) {
			message = invalid_acctno;
		} else if (ViewUtil.isEmpty(holder.subscriberName)) {
			message = holder.subscriberName.getHint() + "  should not be empty";
		} else if (invalidSubscriberNo()) {
			message = invalid_subscribername;
		} else if (holder.BILLERCODE == 238
				&& ViewUtil.isEmpty(holder.billno)) {
			message = holder.billno.getHint() + "  should not be empty";
		} else if (ViewUtil.isEmpty(holder.mobileNumber)) {
			message = holder.mobileNumber.getHint() + "  should not be empty";
		} else if (ViewUtil.isEmpty(holder.amount)) {
			message = holder.amount.getHint() + "  should not be empty";
		} else if(holder.BILLERCODE == 168 && Double.valueOf(holder.amount.getText().toString()) < 150){
			message = "Minimum amount is P 150.00";
		} else if (ViewUtil.isEmpty(holder.password)) {
			message = holder.password.getHint() + "  should not be empty";
		} else if (holder.mobileNumber.getText().toString().length() != 11) {
			message = "Invalid Mobile Number.";
		}

		if (message != null) {
			mView.showError("Bills Payment", message, null);
			result = false;
		}
		return result;
	}

	/**
	 * Returns true only when the biller code is in this list and ViewUtil.isValidName rejects the
	 * name. Any other biller code never fails this check.
	 */
	private boolean invalidSubscriberNo() {
		BillsPaymentViewHolder holder = mView.getCredentials();
		if (holder.BILLERCODE == 239 || holder.BILLERCODE == 19 || holder.BILLERCODE == 59 || holder.BILLERCODE == 162
				|| holder.BILLERCODE == 168 || holder.BILLERCODE == 238) {
			if (!ViewUtil.isValidName(holder.subscriberName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Required account lengths by biller code are 11 for codes 19 and 162, 16 for code 59, 10 for
	 * code 168 and 12 for code 238. Any other code passes. For example, code 168 with a
	 * nine-character account returns true, which gives "Invalid Account Number.".
	 */
	private boolean invalidAccountNo() {
		boolean result = false;
		BillsPaymentViewHolder holder = mView.getCredentials();
		if (holder.BILLERCODE == 19 || holder.BILLERCODE == 162) {
			if (holder.accountNumber.getText().toString().length() != 11) {
				return true;
			}
		}else if(holder.BILLERCODE == 59){
			if (holder.accountNumber.getText().toString().length() != 16) {
				return true;
			}
		}else if(holder.BILLERCODE == 168){
			if (holder.accountNumber.getText().toString().length() != 10) {
				return true;
			}
		}else if(holder.BILLERCODE == 238){
			if (holder.accountNumber.getText().toString().length() != 12) {
				return true;
			}
		}
		return result;
	}

	@Override
	protected WebServiceInfo createParamData() {
		BillsPaymentViewHolder holder = mView.getCredentials();
		WebServiceInfo wsInfo = super.createParamData();
		wsInfo.addParam("accountno", holder.accountNumber.getText().toString());
		wsInfo.addParam("amount", holder.amount.getText().toString());
		wsInfo.addParam("subscribername", holder.subscriberName.getText()
				.toString());
		// The bill number is sent under the "sem" key only for code 238; other billers send a
		// single space there.
		if (mView.getCredentials().BILLERCODE == 238) {
			wsInfo.addParam("sem", holder.billno.getText().toString());
		} else {
			wsInfo.addParam("sem", " ");
		}

		wsInfo.addParam("mobileno", holder.mobileNumber.getText().toString());
		wsInfo.addParam("bookid", " ");
		wsInfo.addParam("billingmonth", " ");
		wsInfo.addParam("schoolyear", " ");
		wsInfo.addParam("lname", " ");
		wsInfo.addParam("fname", " ");
		wsInfo.addParam("mname", " ");
		wsInfo.addParam("course", " ");
		wsInfo.addParam("yearlevel", " ");
		wsInfo.addParam("campus", " ");
		wsInfo.addParam("idno", " ");
		wsInfo.addParam("email", " ");
		wsInfo.addParam("leavedate", " ");
		wsInfo.addParam("route1", " ");
		wsInfo.addParam("flightno1", " ");
		wsInfo.addParam("etd1", " ");
		wsInfo.addParam("returndate", " ");
		wsInfo.addParam("route2", " ");
		wsInfo.addParam("flightno2", " ");
		wsInfo.addParam("etd2", " ");
		// Prints each parameter as its key followed by its value. Each entry is cast to a Pair of
		// strings to read first and second.
		for (int i = 0; i < wsInfo.getParam().size(); i++) {
			System.out.println("PARAMS" + ((Pair<String, String>) wsInfo.getParam().get(i)).first + " "
					+ ((Pair<String, String>) wsInfo.getParam().get(i)).second);
		}
		return wsInfo;
	}

	@Override
	public void resetForm() {
		BillsPaymentViewHolder holder = mView.getCredentials();
		holder.accountNumber.setText("");
		holder.subscriberName.setText("");
		holder.amount.setText("");
		holder.password.setText("");
		holder.mobileNumber.setText("");
	}

}
