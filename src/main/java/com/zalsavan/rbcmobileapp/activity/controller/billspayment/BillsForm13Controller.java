/*
 * Validates and submits a bills-payment form that combines text fields for account number, last,
 * first and middle name, amount and password with spinners for school year, semester, course, year
 * level and campus. isValid walks these in a fixed order and reports the first gap through the
 * view. createParamData converts the spinner selections into request values, mapping the course
 * position to a code from CourseList. resetForm blanks four of the text fields.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.model.BillsPaymentModel;
import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;
import com.zalsavan.rbcmobileapp.data.billspayment.CourseAdapter;
import com.zalsavan.rbcmobileapp.data.database.tables.CourseList;

import java.util.List;

public class BillsForm13Controller extends BillsFormController {

    BillsPaymentModel mModel;
    CourseAdapter adapter;

    public BillsForm13Controller(BillsFormView view, BillsPaymentController controller) {
        super(view, controller);
    }

    /**
     * Position 0 of every spinner counts as no choice, so a spinner left there fails like an empty
     * text field. The checks stop at the first failure, in the order account number, school year,
     * semester, last, first and middle name, course, year level, campus, amount, password.
     */
    @Override
    protected boolean isValid() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        boolean result = true;
        String message = null;

        if (ViewUtil.isEmpty(holder.accountNumber)) {
            result = false;
            message = holder.accountNumber.getHint()+"  should not be empty";
        } else if (holder.schoolyear.getSelectedItemPosition() == 0) {
            message = "Select School Year.";
            result = false;
        } else if (holder.semester.getSelectedItemPosition() == 0) {
            message = "Select Semester.";
            result = false;
        } else if (ViewUtil.isEmpty(holder.lastname)) {
            result = false;
            message = holder.lastname.getHint()+"  should not be empty";
        }else if (ViewUtil.isEmpty(holder.firstname)) {
            result = false;
            message = holder.firstname.getHint()+"  should not be empty";
        }else if (ViewUtil.isEmpty(holder.middlename)) {
            result = false;
            message = holder.middlename.getHint()+"  should not be empty";
        } else if (holder.course.getSelectedItemPosition() == 0) {
            message = "Select Course.";
            result = false;
        } else if (holder.yearlevel.getSelectedItemPosition() == 0) {
            message = "Select Year Level.";
            result = false;
        } else if (holder.campus.getSelectedItemPosition() == 0) {
            message = "Select Campus.";
            result = false;
        } else if (ViewUtil.isEmpty(holder.amount)) {
            result = false;
            message = holder.amount.getHint()+"  should not be empty";
        } else if (ViewUtil.isEmpty(holder.password)) {
            result = false;
            message = holder.password.getHint()+"  should not be empty";
        }

        if(message!= null) {
            mView.showError("Bills Payment", message, null);
        }

        return result;
    }

    @Override
    protected WebServiceInfo createParamData() {
        BillsPaymentViewHolder holder = mView.getCredentials();
        // Inserting "null" at index 0 shifts the code list by one, so spinner position n reads the
        // list's n-th code counting from one; for example, position 2 gives the second code from
        // CourseList, and position 0 would send "null".
        List<String> codes = new CourseList().getCourseCodeList();
        codes.add(0,"null");
        WebServiceInfo wsInfo = super.createParamData();

        String code = codes.get(holder.course.getSelectedItemPosition());
        // Year level is sent as the spinner position number, not the item text; for example,
        // position 3 sends "3".
        int level = holder.yearlevel.getSelectedItemPosition();

        wsInfo.addParam("accountno", holder.accountNumber.getText().toString());

        // School year, semester and campus are sent as the selected item's text, unlike course and
        // year level.
        wsInfo.addParam("schoolyear", holder.schoolyear.getSelectedItem().toString());
        wsInfo.addParam("sem", holder.semester.getSelectedItem().toString());
        wsInfo.addParam("lname", holder.lastname.getText().toString());
        wsInfo.addParam("fname", holder.firstname.getText().toString());
        wsInfo.addParam("mname", holder.middlename.getText().toString());
        wsInfo.addParam("course",code);
        wsInfo.addParam("yearlevel", String.valueOf(level));
        wsInfo.addParam("campus", holder.campus.getSelectedItem().toString());

        wsInfo.addParam("amount", holder.amount.getText().toString());
        // subscribername and the other keys this form does not collect are sent as a single space,
        // which keeps the same 24 keys as the other form controllers here.
        wsInfo.addParam("subscribername", " ");
        wsInfo.addParam("mobileno", " ");
        wsInfo.addParam("bookid", " ");
        wsInfo.addParam("billingmonth", " ");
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
     * Blanks account number, amount, subscriber name and password. The name fields and spinners
     * keep their values.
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
