/*
 * Checks and packages a bills-payment form with account number, subscriber name, book id, billing
 * month, mobile number, amount and password. isValid reports only the first failing field through
 * the view. createParamData sends six of those values plus a single space for each unused key, and
 * resetForm empties all seven inputs.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm3Controller extends BillsFormController {

	public BillsForm3Controller(BillsFormView mView,
			BillsPaymentController mController) {
		super(mView, mController);
	}
	/**
	 * Order matters: the mobile check sits between billing month and amount, so an empty billing
	 * month is reported before a bad mobile number. Because of the break, only one message is
	 * shown per call.
	 */
	@Override
	protected boolean isValid() {
		boolean isvalid = true;
		String errStr = null;
		BillsPaymentViewHolder credentials = mView.getCredentials();
		
		do{
			if (ViewUtil.isEmpty(credentials.accountNumber)) {
		        errStr = credentials.accountNumber.getHint() + "  should not be empty";
		        isvalid= false;
		        break;
			}
			if (ViewUtil.isEmpty(credentials.subscriberName)) {
		        errStr = credentials.subscriberName.getHint() + "  should not be empty";
		        isvalid= false;
		        break;
			}
			if (ViewUtil.isEmpty(credentials.bookId)) {
				errStr = credentials.bookId.getHint() + "  should not be empty";
				isvalid= false;
				break;
			}
			if (ViewUtil.isEmpty(credentials.billingMonth)) {
				errStr = credentials.billingMonth.getHint() + "  should not be empty";
				isvalid= false;
				break;
			}
			// Unlike the other fields, this one uses the inherited isValidMobileNo rather than a
			// plain emptiness test, and its message is fixed instead of built from the field hint.
			if (!isValidMobileNo(credentials.mobileNumber)) {
				errStr = "INVALID MOBILE NUMBER";
				isvalid= false;
				break;
			}
			if (ViewUtil.isEmpty(credentials.amount)) {
		        errStr = credentials.amount.getHint() + "  should not be empty";
		        isvalid= false;
		        break;
		    }
			
			if (ViewUtil.isEmpty(credentials.password)) {
		        errStr = credentials.password.getHint() + "  should not be empty";
		        isvalid= false;
		        break;
		    }
		}while(false);
		
		if (errStr != null){
			mView.showError("Bills Payment", errStr, null);
		}

		return isvalid;
	}

	/**
	 * The six filled keys are added in a different order than in the other forms, but the
	 * resulting key set matches theirs. The 18 unused keys each carry one space.
	 */
	@Override
	protected WebServiceInfo createParamData() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		WebServiceInfo wsInfo = super.createParamData();
		
		wsInfo.addParam("bookid", credentials.bookId.getText().toString());
		wsInfo.addParam("mobileno", credentials.mobileNumber.getText().toString());
		wsInfo.addParam("billingmonth", credentials.billingMonth.getText().toString());
		wsInfo.addParam("accountno", credentials.accountNumber.getText().toString());
		wsInfo.addParam("amount", credentials.amount.getText().toString());
		wsInfo.addParam("subscribername", credentials.subscriberName.getText().toString());
		
		wsInfo.addParam("schoolyear", " ");
		wsInfo.addParam("sem", " ");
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

		return wsInfo;
	}

	/**
	 * Clears all seven inputs, including the password, so a new entry starts from an empty form.
	 */
	@Override
	public void resetForm() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		credentials.accountNumber.setText("");
		credentials.subscriberName.setText("");
		credentials.bookId.setText("");
		credentials.billingMonth.setText("");
		credentials.mobileNumber.setText("");
		credentials.amount.setText("");
		credentials.password.setText("");
	}

}
