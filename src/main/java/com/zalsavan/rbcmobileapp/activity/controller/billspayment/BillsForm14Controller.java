/*
 * Validates and submits a bills-payment form with account number, ID number, billing month,
 * subscriber name, mobile number, amount and password text fields. isValid reports the first empty
 * field through the view, createParamData maps six of the fields onto web-service parameters, and
 * resetForm blanks four of them. Every method re-reads the holder via mView.getCredentials().
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm14Controller extends BillsFormController {


    public BillsForm14Controller(BillsFormView view, BillsPaymentController controller) {
        super(view, controller);
    }


    /**
     * The checks stop at the first empty field, in the order account number, ID number, billing
     * month, subscriber name, mobile number, amount, password, and that field's hint plus "
     * should not be empty" becomes the error. With only the mobile number empty, amount and
     * password are not checked.
     */
    @Override
    protected boolean isValid() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        boolean result = true;
        String message = null;
        if (ViewUtil.isEmpty(holder.accountNumber)) {
            result = false;
            message = holder.accountNumber.getHint()+"  should not be empty";
        }else if (ViewUtil.isEmpty(holder.idno)) {
            result = false;
            message = holder.idno.getHint()+"  should not be empty";
        } else if (ViewUtil.isEmpty(holder.billingMonth)) {
            result = false;
            message = holder.billingMonth.getHint()+"  should not be empty";
        }  else if (ViewUtil.isEmpty(holder.subscriberName)) {
            result = false;
            message = holder.subscriberName.getHint()+"  should not be empty";
        } else if (ViewUtil.isEmpty(holder.mobileNumber)) {
            result = false;
            message = holder.mobileNumber.getHint()+"  should not be empty";
        } else if (ViewUtil.isEmpty(holder.amount)) {
            result = false;
            message = holder.amount.getHint()+"  should not be empty";
        } else if (ViewUtil.isEmpty(holder.password)) {
            result = false;
            message = holder.password.getHint()+"  should not be empty";
        }


        // Exactly one dialog is shown when any field is empty, and result is false in that case.
        if(message!= null) {
            mView.showError("Bills Payment", message, null);
        }

        return result;
    }

    /**
     * Fills accountno, amount, subscribername, mobileno, billingmonth and idno from the fields.
     * Each other key of the 24 used by the other form controllers here is sent as a single space.
     */
    @Override
    protected WebServiceInfo createParamData() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        WebServiceInfo wsInfo = super.createParamData();
        wsInfo.addParam("accountno", holder.accountNumber.getText().toString());
        wsInfo.addParam("amount", holder.amount.getText().toString());
        wsInfo.addParam("subscribername", holder.subscriberName.getText().toString());
        wsInfo.addParam("mobileno", holder.mobileNumber.getText().toString());
        wsInfo.addParam("billingmonth", holder.billingMonth.getText().toString());
        wsInfo.addParam("idno", holder.idno.getText().toString());
        wsInfo.addParam("bookid", " ");
        wsInfo.addParam("schoolyear", " ");

        wsInfo.addParam("sem", " ");
        wsInfo.addParam("lname", " ");
        wsInfo.addParam("fname", " ");
        wsInfo.addParam("mname", " ");
        wsInfo.addParam("course", " ");
        wsInfo.addParam("yearlevel", " ");
        wsInfo.addParam("campus", " ");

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
     * Clears account number, amount, subscriber name and password; ID number, billing month and
     * mobile number keep their text.
     */
    @Override
    public void resetForm() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        holder.accountNumber.setText("");
        holder.amount.setText("");
        holder.subscriberName.setText("");
        holder.password.setText("");
    }
}
