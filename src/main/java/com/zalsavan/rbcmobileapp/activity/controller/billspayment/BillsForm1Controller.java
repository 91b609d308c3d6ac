/*
 * Validates and submits a bills-payment form of account number, subscriber name, amount and
 * password fields, with one extra subscriber-name rule when holder.BILLERCODE is 239. isValid
 * decides pass or fail only from whether an error message was produced. createParamData maps the
 * fields to web-service parameters, and resetForm clears them.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public class BillsForm1Controller extends BillsFormController {


    public BillsForm1Controller(BillsFormView view, BillsPaymentController controller) {
        super(view, controller);
    }


    /**
     * The else-if chain records a message for the first empty field only. result stays true until
     * the end, where any message turns it false.
     */
    @Override
    protected boolean isValid() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        boolean result = true;
        String message = null;

        if (ViewUtil.isEmpty(holder.accountNumber)) {
            message = holder.accountNumber.getHint()+"  should not be empty";
        }else if (ViewUtil.isEmpty(holder.subscriberName)) {
            message = holder.subscriberName.getHint()+"  should not be empty";
        } else if (ViewUtil.isEmpty(holder.amount)) {
            message = holder.amount.getHint()+"  should not be empty";
        } else if (ViewUtil.isEmpty(holder.password)) {
            message = holder.password.getHint()+"  should not be empty";
        }

        // Runs after the emptiness chain and regardless of its outcome, so when holder.BILLERCODE
        // is 239, a name rejected by ViewUtil.isValidName replaces any earlier message. With an
        // empty account number and a rejected name, the dialog says "Invalid Subscriber Name.".
        if(holder.BILLERCODE==239 && !ViewUtil.isValidName(holder.subscriberName)) {
            message = "Invalid Subscriber Name.";
        }

        if(message != null){
            mView.showError("Bills Payment",message, null);
            result = false;
        }

        return result;
    }

    /**
     * Sends the same 24 keys as the other form controllers here. accountno, amount and
     * subscribername come from the fields, and the other 21 are a single space.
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
        holder.subscriberName.setText("");
        holder.amount.setText("");
        holder.password.setText("");
    }
}
