/*
 * Handles a bills payment form with the same four fields and the same behaviour as
 * BillsForm8Controller: account number, subscriber name, amount and password. Validation stops at
 * the first empty field in that order and shows its hint in an error dialog. The request adds
 * three form values to the base URL and a single space for each remaining key. resetForm empties
 * all four inputs, so the next entry starts blank.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm9Controller extends BillsFormController {

	public BillsForm9Controller(BillsFormView view,
			BillsPaymentController controller) {
		super(view, controller);
	}

	@Override
	protected boolean isValid() {
		BillsPaymentViewHolder holder = mView.getCredentials();
		boolean result = true;
		String message = null;
		
		// The order of these checks decides which field is reported: an empty subscriber name
		// hides an empty amount until the name is filled.
		if (ViewUtil.isEmpty(holder.accountNumber)) {
			message = holder.accountNumber.getHint() + "  should not be empty";
			result = false;
		}else if (ViewUtil.isEmpty(holder.subscriberName)) {
			message = holder.subscriberName.getHint() + "  should not be empty";
			result = false;	
		}else if (ViewUtil.isEmpty(holder.amount)) {
			message = holder.amount.getHint() + "  should not be empty";
			result = false;
		}else if (ViewUtil.isEmpty(holder.password)) {
			message = holder.password.getHint() + "  should not be empty";
			result = false;
		}

		// A non-null message means one branch failed, so the dialog is shown only together with a
		// false result.
		if (message != null)
			mView.showError("Bills Payment",
					message, null);

		return result;	}

	@Override
	protected WebServiceInfo createParamData() {
		BillsPaymentViewHolder holder = mView.getCredentials();
		
		// The base method supplies the WebServiceInfo already bound to AppInfo's base URL.
		WebServiceInfo wsInfo = super.createParamData();
		
		wsInfo.addParam("accountno", holder.accountNumber.getText().toString());
		wsInfo.addParam("amount", holder.amount.getText().toString());
		wsInfo.addParam("subscribername", holder.subscriberName.getText().toString());
		// Every parameter this form does not use is sent as one space rather than left out.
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
		
		BillsPaymentViewHolder holder = mView.getCredentials();
		holder.accountNumber.setText("");
		holder.amount.setText("");
		holder.subscriberName.setText("");
		holder.password.setText("");
		
	}

}
