/*
 * Checks and packages a bills-payment form made of account number, subscriber name, amount and
 * password. isValid tests them in that order, stops at the first empty one and shows a single
 * error through the view. createParamData puts three of the values on top of the base parameters
 * and sends a space for each remaining key, and resetForm empties the four fields.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm6Controller extends BillsFormController {

	public BillsForm6Controller(BillsFormView mView,
			BillsPaymentController mController) {
		super(mView, mController);
	}
	
	/**
	 * Returns true only when all four fields are non-empty. With an empty account number the rest
	 * are not examined, because break leaves the do-while(false) at once.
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
		
		// The error title is fixed, and the message is the field hint followed by the empty-field
		// text.
		if (errStr != null){
			mView.showError("Bills Payment", errStr, null);
		}

		return isvalid;
	}

	@Override
	protected WebServiceInfo createParamData() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		WebServiceInfo wsInfo = super.createParamData();
		
		// Field text goes out as typed, with no trimming and no number check on the amount.
		wsInfo.addParam("accountno", credentials.accountNumber.getText().toString());
		wsInfo.addParam("amount", credentials.amount.getText().toString());
		wsInfo.addParam("subscribername", credentials.subscriberName.getText().toString());
		
		// Twenty-one placeholder keys, each a single space, bring the request to the same 24 keys
		// the other bills forms send.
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

	@Override
	public void resetForm() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		credentials.accountNumber.setText("");
		credentials.amount.setText("");
		credentials.subscriberName.setText("");
		credentials.password.setText("");
	}

}
