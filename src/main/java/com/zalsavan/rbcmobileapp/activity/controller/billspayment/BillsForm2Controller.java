/*
 * Checks and packages the simplest bills-payment form, which takes only a subscriber name, an
 * amount and a password. isValid stops at the first empty field and shows its hint-based message
 * through the view. createParamData adds the name and amount to the base parameters, and resetForm
 * clears the three inputs.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm2Controller extends BillsFormController {

	public BillsForm2Controller(BillsFormView mView,
			BillsPaymentController mController) {
		super(mView, mController);
	}

	/**
	 * Checks subscriber name, then amount, then password. The do-while(false) lets each failure
	 * break out early, so only the first empty field is reported and the method returns false.
	 */
	@Override
	protected boolean isValid() {
		boolean isvalid = true;
		String errStr = null;
		BillsPaymentViewHolder credentials = mView.getCredentials();
		
		do{
			if (ViewUtil.isEmpty(credentials.subscriberName)) {
		        errStr = credentials.subscriberName.getHint() + "  should not be empty";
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

	@Override
	protected WebServiceInfo createParamData() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		WebServiceInfo wsInfo = super.createParamData();
		
		wsInfo.addParam("amount", credentials.amount.getText().toString());
		wsInfo.addParam("subscribername", credentials.subscriberName.getText().toString());
		
		// Every other key is sent as a single space rather than left out, keeping the same 24 keys
		// as the other bills forms. The account number is among them, since this form has no such
		// field.
		wsInfo.addParam("accountno", " ");
		wsInfo.addParam("mobileno", " ");
		wsInfo.addParam("bookid", " ");
		wsInfo.addParam("billingmonth", " ");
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
	 * Clears exactly the three fields that isValid checks.
	 */
	@Override
	public void resetForm() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		credentials.subscriberName.setText("");
		credentials.amount.setText("");
		credentials.password.setText("");
	}

}
