/*
 * Checks and packages a bills-payment form whose subscriber name is built from separate first,
 * middle and last name fields. isValid checks the fields in a fixed order and shows one error
 * through the view. createParamData adds this form's values to the base parameters and sends a
 * single space for each unused key, and resetForm clears part of the inputs.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm20Controller extends BillsFormController {

	public BillsForm20Controller(BillsFormView mView,
			BillsPaymentController mController) {
		super(mView, mController);
	}

	/**
	 * Returns false at the first failing check, in the order account number, its length, period,
	 * first name, last name, mobile, amount, password. The do-while(false) exists only so each
	 * break skips the remaining checks, so with both amount and password empty only the amount
	 * message appears.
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
			
			// Compares the raw text length, spaces included, with exactly 11, so a 10-character
			// entry fails here.
			if (credentials.accountNumber.getText().length() != 11) {
		        errStr = "ID number or Account number must be 10 digits only";
		        isvalid= false;
		        break;
			}
			
			if (ViewUtil.isEmpty(credentials.gperiod)) {
		        errStr = credentials.gperiod.getHint() + "  should not be empty";
		        isvalid= false;
		        break;
		    }
			
			if (ViewUtil.isEmpty(credentials.firstname)) {
		        errStr = credentials.firstname.getHint() + "  should not be empty";
		        isvalid= false;
		        break;
		    }
			
			if (ViewUtil.isEmpty(credentials.lastname)) {
		        errStr = credentials.lastname.getHint() + "  should not be empty";
		        isvalid= false;
		        break;
		    }
			
			if (ViewUtil.isEmpty(credentials.mobileNumber)) {
		        errStr = credentials.mobileNumber.getHint() + "  should not be empty";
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
		
		wsInfo.addParam("accountno", credentials.accountNumber.getText().toString());
		wsInfo.addParam("amount", credentials.amount.getText().toString());
		String mname = " "; 
		String fname = credentials.firstname.getText().toString();
		String lname = credentials.lastname.getText().toString();
		// Trim only strips the ends of each part, so an empty middle name leaves two inner spaces:
		// first "abc", middle "", last "xyz" gives "abc  xyz", which becomes "ABC  XYZ" after the
		// outer trim and upper-casing.
		String fullname = fname.trim() +" "+ credentials.middlename.getText().toString().trim() +" "+ lname.trim();
		String FULLNAME = fullname.trim().toUpperCase();
		System.out.println("FULLNAME: "+FULLNAME);
		wsInfo.addParam("subscribername", FULLNAME);
		wsInfo.addParam("leavedate", credentials.gperiod.getText().toString());
		wsInfo.addParam("lname", lname);
		wsInfo.addParam("fname", fname);
		
		
		
		// An empty middle name is sent as a single space, like the unused keys below. A middle
		// name made only of spaces is not equal to the empty string, so it goes out untrimmed.
		if(!credentials.middlename.getText().toString().equals("")) {
			mname = credentials.middlename.getText().toString();
		}
		wsInfo.addParam("mname", mname);
		wsInfo.addParam("mobileno", credentials.mobileNumber.getText().toString());
		
		// Keys this form has no field for are still sent, each with one space, so the request
		// carries the same 24 keys as the other bills forms.
		wsInfo.addParam("bookid", " ");
		wsInfo.addParam("billingmonth", " ");
		wsInfo.addParam("schoolyear", " ");
		wsInfo.addParam("sem", " ");
		wsInfo.addParam("course", " ");
		wsInfo.addParam("yearlevel", " ");
		wsInfo.addParam("campus", " ");
		wsInfo.addParam("idno", " ");
		wsInfo.addParam("email", " ");
		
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
	 * Clears account number, subscriber name, amount and password only, so the name, period and
	 * mobile fields keep their text.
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
