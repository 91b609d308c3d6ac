/*
 * Checks and packages a bills-payment form with account number, subscriber name and amount.
 * isValid stops at the first empty one and shows its message. createParamData sends those three
 * values over the base parameters, with a single space for every other key, and resetForm clears
 * the inputs, password included.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm4Controller extends BillsFormController {

	public BillsForm4Controller(BillsFormView mView,
			BillsPaymentController mController) {
		super(mView, mController);
	}

	/**
	 * Only three fields are checked, in the order account number, subscriber name, amount. The
	 * password is not part of this check, so an empty password still returns true.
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
		}while(false);
		
		// errStr is set only by a failed check, so a passing form shows nothing and returns true.
		if (errStr != null){
			mView.showError("Bills Payment", errStr, null);
		}

		return isvalid;
	}

	@Override
	protected WebServiceInfo createParamData() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		WebServiceInfo wsInfo = super.createParamData();
		
		wsInfo.addParam("accountno", credentials.accountNumber.getText().toString());
		wsInfo.addParam("amount", credentials.amount.getText().toString());
		wsInfo.addParam("subscribername", credentials.subscriberName.getText().toString());
		
		// The 21 unused keys are sent as one space each, giving the same 24 keys as the other
		// bills forms.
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
	 * Also clears the password field, which isValid here does not check.
	 */
	@Override
	public void resetForm() {
		BillsPaymentViewHolder credentials = mView.getCredentials();
		credentials.accountNumber.setText("");
		credentials.subscriberName.setText("");
		credentials.amount.setText("");
		credentials.password.setText("");
	}

}
