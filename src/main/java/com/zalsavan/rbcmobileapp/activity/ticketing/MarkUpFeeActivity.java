/*
 * A fragment that shows and updates the ticketing markup fee for domestic (type 1) or
 * international (type 2) booking. It reads the type argument, sets the label and creates a
 * BookingModel and a MarkupController, which fetches the current markup at once. The update button
 * shows the password field and submit button and makes the markup field editable again. Submit
 * asks the controller to validate, and the controller reads the fields through
 * getFlightCredentials. Model callbacks reach the controller through processResponse or
 * processMarkupResponse.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.MarkupController;
import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.view.FlightView;
import com.zalsavan.rbcmobileapp.data.FlightListHolder;

public class MarkUpFeeActivity extends Fragment implements BookingModel.MarkUpObserver,
        FlightView {
    View view;
    BookingModel mModel;
    MarkupController mController;
    EditText markup, password;
    Button submit;
    /**
     * The default 1 is replaced in onCreateView; a missing "type" key reads as 0.
     */
    int TYPE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_markup, container, false);
        // getArguments must not be null here; MarkUpActivity always sets them through getFragment.
        TYPE = getArguments().getInt("type");
        init();
        return view;
    }

    private void init() {
        TextView tv = (TextView) view.findViewById(R.id.tv_label);
        // Only 2 gives the international label; any other value, including 0, shows domestic.
        if (TYPE == 2) {
            tv.setText("International Booking");
        } else {
            tv.setText("Domestic Booking");
        }
        mModel = new BookingModel();
        // The fragment is registered as both the general observer and the markup observer, so both
        // responseReceived and markupResponseReceived can be called.
        mModel.registerObserver(this);
        mModel.registerMarkupObserver(this);
        mController = new MarkupController(this, mModel, TYPE);
        // The current markup is requested as soon as the controller exists, before the widgets
        // below are looked up.
        mController.getMarkUp();
        submit = (Button) view.findViewById(R.id.btn_submit);
        password = (EditText) view.findViewById(R.id.et_tpass);
        markup = (EditText) view.findViewById(R.id.et_markup);
        view.findViewById(R.id.btn_update).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        password.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.VISIBLE);
                        markup.setText("");
                        // These three calls make the markup field editable and show its cursor,
                        // after it is cleared for a new value.
                        markup.setFocusable(true);
                        markup.setFocusableInTouchMode(true);
                        markup.setCursorVisible(true);
                    }
                });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mController.validateCredentials();
            }
        });
    }

    @Override
    public void errorOnRequest(Exception exception) {
        // The exception's own message is not shown; the user always sees the same fixed text.
        showError("Ticketing", "ERROR ON REQUEST", null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        mController.processResponse(response);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message,
                          DialogInterface.OnDismissListener listener) {
        // The title and listener arguments are not used: the dialog always has the title
        // "Ticketing" and no dismiss listener.
        DialogUtil.createErrorDialog(getContext(), "Ticketing", message).show();
    }

    @Override
    public FlightListHolder getFlightCredentials() {
        FlightListHolder holder = new FlightListHolder();
        holder.markup = (EditText) view.findViewById(R.id.et_markup);
        holder.password = (EditText) view.findViewById(R.id.et_tpass);
        holder.submitButton = (Button) view.findViewById(R.id.btn_submit);
        return holder;
    }

    @Override
    public void markupResponseReceived(Response response) {
        mController.processMarkupResponse(response);
    }
}
