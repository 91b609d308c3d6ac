/*
 * Validates and submits a bills-payment form of account number, subscriber name, amount and
 * password fields. isValid reports an empty field through the view, createParamData turns the same
 * fields into web-service parameters, and resetForm blanks them. Each method re-reads the holder
 * from mView.getCredentials().
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm11Controller extends BillsFormController {


    public BillsForm11Controller(BillsFormView view, BillsPaymentController controller) {
        super(view, controller);
    }


    /**
     * Runs all four checks without stopping, so each empty field overwrites message, and the last
     * empty one in the order account number, subscriber name, amount, password is the one shown.
     * With the name and amount both empty, the dialog names the amount field's hint and false is
     * returned.
     */
    @Override
    protected boolean isValid() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        boolean result = true;
        String message = null;

        if (ViewUtil.isEmpty(holder.accountNumber)) {
            result = false;
            message = holder.accountNumber.getHint()+"  should not be empty";
        }
        if (ViewUtil.isEmpty(holder.subscriberName)) {
            result = false;
            message = holder.subscriberName.getHint()+"  should not be empty";
        }
        if (ViewUtil.isEmpty(holder.amount)) {
            result = false;
            message = holder.amount.getHint()+"  should not be empty";
        }
        if (ViewUtil.isEmpty(holder.password)) {
            result = false;
            message = holder.password.getHint()+"  should not be empty";
        }



        // Only one dialog is raised however many fields are empty, because message holds a single
        // text.
        if(message!= null) {
            mView.showError("Bills Payment", message, null);
        }

        return result;
    }

    /**
     * Sends the same 24 keys as the other form controllers here, on top of the base parameters.
     * accountno, amount and subscribername come from the fields, and the other keys are a single
     * space.
     */
    @Override
    protected WebServiceInfo createParamData() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        WebServiceInfo wsInfo = super.createParamData();
        wsInfo.addParam("accountno", holder.accountNumber.getText().toString());
        wsInfo.addParam("amount", holder.amount.getText().toString());
        wsInfo.addParam("subscribername", holder.subscriberName.getText().toString());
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
