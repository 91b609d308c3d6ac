/*
 * Checks and submits a bills payment form made of an account number, a subscriber name, an amount
 * and a password. isValid reports only the first empty field through mView.showError.
 * createParamData adds the three form values to the base request and a single space for every
 * other key. The password is not added as a parameter, because the base confirmation step passes
 * it to the parent controller on its own. resetForm clears all four fields.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm8Controller extends BillsFormController {

	public BillsForm8Controller(BillsFormView view,
			BillsPaymentController controller) {
		super(view, controller);
	}

	@Override
	protected boolean isValid() {
		BillsPaymentViewHolder holder = mView.getCredentials();
		boolean result = true;
		String message = null;
		
		// The checks run in order and stop at the first empty field: if both account number and
		// amount are empty, only the account number's hint is reported.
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

		// message is set only in a branch that also sets result to false, so an error dialog
		// appears exactly when validation fails.
		if (message != null)
			mView.showError("Bills Payment",
					message, null);

		return result;
	}

	@Override
	protected WebServiceInfo createParamData() {
		BillsPaymentViewHolder holder = mView.getCredentials();
		
		// Starts from the base request, which carries only the base URL.
		WebServiceInfo wsInfo = super.createParamData();
		
		wsInfo.addParam("accountno", holder.accountNumber.getText().toString());
		wsInfo.addParam("amount", holder.amount.getText().toString());
		wsInfo.addParam("subscribername", holder.subscriberName.getText().toString());
		// Keys this form does not collect are still sent, each holding one space, so the request
		// has the same key set as the other forms in this package.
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
		// The password is cleared along with the other fields, even though it never appears among
		// the request parameters.
		holder.password.setText("");
		
	}

}
