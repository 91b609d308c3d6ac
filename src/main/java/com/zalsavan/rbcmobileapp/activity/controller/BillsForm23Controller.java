/*
 * Validates and submits one bills-payment form variant. isValid reads the view's
 * BillsPaymentViewHolder and stops at the first failing field, showing one error. createParamData
 * adds this form's values to the base class's request parameters, and sends a single space for
 * every field the form does not use. resetForm clears the text fields afterwards.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

import java.util.Calendar;

public class BillsForm23Controller extends BillsFormController{

    public BillsForm23Controller(BillsFormView view, BillsPaymentController controller) {
        super(view, controller);
    }

    @Override
    protected boolean isValid() {
        String message = null;
        boolean result = true;
        BillsPaymentViewHolder data = mView.getCredentials();

        if(ViewUtil.isEmpty(data.accountNumber)){
            message = data.accountNumber.getHint()+"  should not be empty";
            result = false;
        } else if(data.accountNumber.getText().toString().length() != 10){
            message = data.accountNumber.getHint() + " should be 10 digits.";
            result = false;
        } else if (data.month.getSelectedItemPosition() == 0){
            message = "Please select month.";
            result = false;
        } else if(ViewUtil.isEmpty(data.subscriberName)){
            message = data.subscriberName.getHint() + "  should not be empty";
            result = false;
        } else if(ViewUtil.isEmpty(data.mobileNumber)){
            message = data.mobileNumber.getHint() + "  should not be empty";
            result = false;
        } else if (data.mobileNumber.getText().toString().length() != 11){
            message = "MOBILE NUMBER SHOULD BE 11 DIGIT";
            result = false;
        }
        else if(ViewUtil.isEmpty(data.amount)){
            message = data.amount.getHint() + "  should not be empty";
            result = false;
        } else if(ViewUtil.isEmpty(data.password)){
            message = data.password.getHint() + "  should not be empty";
            result = false;
        }

        // The error is shown once, after the chain, titled "Bills Payment".
        if(message != null){
            mView.showError("Bills Payment", message, null);
        }
        return result;
    }

    @Override
    protected WebServiceInfo createParamData() {
        BillsPaymentViewHolder data = mView.getCredentials();
        WebServiceInfo wsInfo = super.createParamData();

        wsInfo.addParam("accountno", data.accountNumber.getText().toString());
        wsInfo.addParam("amount", data.amount.getText().toString());
        wsInfo.addParam("subscribername", data.subscriberName.getText().toString());
        // The month spinner's position is used as the month number. Position 3 gives "3", which is
        // padded to "03", while position 12 stays "12". isValid rejects position 0, so the value
        // starts at 1.
        String month = String.valueOf(data.month.getSelectedItemPosition());
        if (month.length() == 1){
            month  = "0" + month;
        }
        // The year comes from the device calendar, so year.concat(month) is a four-digit year
        // followed by a two-digit month.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        System.out.println("DATE:"+ year.concat(month));
        // Fields this form does not collect are sent as a single space instead of being left out.
        wsInfo.addParam("schoolyear", " ");
        wsInfo.addParam("leavedate", " ");
        wsInfo.addParam("lname", " ");
        wsInfo.addParam("fname", " ");
        wsInfo.addParam("mname", " ");
        wsInfo.addParam("mobileno", data.mobileNumber.getText().toString());
        wsInfo.addParam("bookid", " ");
        wsInfo.addParam("billingmonth", " ");
        wsInfo.addParam("sem", " ");
        wsInfo.addParam("course", " ");
        // yearlevel carries the year-and-month string built above, not a school year level.
        wsInfo.addParam("yearlevel", year.concat(month));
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

    @Override
    public void resetForm() {
        BillsPaymentViewHolder data = mView.getCredentials();
        data.accountNumber.setText("");
        data.subscriberName.setText("");
        data.amount.setText("");
        data.password.setText("");
    }
}
