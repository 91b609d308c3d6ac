/*
 * Shows bill-payment form layout 13, a student-style form whose course spinner is filled by its
 * form controller. onCreateView inflates the layout and calls init. init builds a
 * BillsForm13Controller, fills the course spinner from that controller's getCourseList, and binds
 * submit to the controller. When submitting, the controller reads the text and spinner widgets
 * through getCredentials. Responses reach the shared mController via responseReceived.
 */
package com.zalsavan.rbcmobileapp.fragment.billspayment.form;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsForm13Controller;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsFormController;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.activity.model.BillsPaymentModel;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;
import com.zalsavan.rbcmobileapp.data.billspayment.CourseAdapter;

public class BillsPaymentForm13Fragment extends BillsPaymentFormFragment {

    /**
     * Root of the inflated layout. It is null until onCreateView runs, and both init and
     * getCredentials rely on it.
     */
    private View view;

    @Override
    public void setBillsPaymentController ( BillsPaymentController controller ) {
        super.setBillsPaymentController( controller );
    }

    @Override
    public View onCreateView ( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        view = inflater.inflate( R.layout.fragment_billspayment_form13 , container , false );
        init();
        return view;
    }

    /**
     * Course spinner, filled in init with the adapter supplied by the form controller.
     */
    Spinner courseList;
    CourseAdapter courseAdapter;
    BillsPaymentModel mModel;
    SpinnerAdapter adapter;

    private void init () {
        // The controller must exist before the spinner is populated, because the course adapter
        // comes from it. It also captures mController as it is now, so the parent controller has
        // to be set before onCreateView.
        final BillsFormController formController = new BillsForm13Controller( this , mController );
        courseList = ( Spinner ) view.findViewById( R.id.sp_course );
        // Whatever entries this adapter holds become the choices the user can pick for the course
        // field.
        ArrayAdapter<String> categoriesAdapter = formController.getCourseList();
        courseList.setAdapter( categoriesAdapter );

        view.findViewById( R.id.btn_submit ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                formController.submit();
            }
        } );
    }

    @Override
    public BillsPaymentViewHolder getCredentials () {

        // Collects eleven widgets: five EditTexts for account number, the three name parts and
        // amount, five Spinners for school year, semester, course, year level and campus, and the
        // password EditText. sp_course is the same spinner that init filled, so the selection read
        // here comes from the controller-supplied list.
        BillsPaymentViewHolder holder = new BillsPaymentViewHolder();
        holder.accountNumber = ( EditText ) view.findViewById( R.id.et_accountnumber );
        holder.schoolyear = ( Spinner ) view.findViewById( R.id.sp_schoolyear );
        holder.semester = ( Spinner ) view.findViewById( R.id.sp_semester );
        holder.lastname = ( EditText ) view.findViewById( R.id.et_lastname );
        holder.firstname = ( EditText ) view.findViewById( R.id.et_firstname );
        holder.middlename = ( EditText ) view.findViewById( R.id.et_middlename );
        holder.course = ( Spinner ) view.findViewById( R.id.sp_course );
        holder.yearlevel = ( Spinner ) view.findViewById( R.id.sp_yearlevel );
        holder.campus = ( Spinner ) view.findViewById( R.id.sp_campus );
        holder.amount = ( EditText ) view.findViewById( R.id.et_amount );
        holder.password = ( EditText ) view.findViewById( R.id.et_password );

        return holder;
    }

    /**
     * Forwards the server response unchanged to the parent bills-payment controller.
     */
    public void responseReceived ( Response response ) {
        mController.processResponse( response );
    }

}
