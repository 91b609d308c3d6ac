/*
 * Lets the user pick a start and an end date, checks the range, and asks GeneralReportController
 * to fetch a report for it. The fragment creates its own model, registers itself as that model's
 * observer, and hands both itself and the model to the controller. A search click goes to
 * checkDate, which calls the controller's sendRequest. Results come back through responseReceived,
 * where the controller parses them before showReport reads the controller's generalReportObjects
 * list. The pickers share startDate and endDate with checkDate, and both pickers compare against
 * the date captured in mDay, mMonth and mYear when the view is created.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.GeneralReportController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.GeneralReportAdapter;
import com.zalsavan.rbcmobileapp.data.reports.GeneralReportObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GeneralReportFragment extends Fragment implements
        GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    /**
     * Set in onCreateView, from which mDay, mMonth (zero-based) and mYear take today's date. Both
     * pickers open on that date and use it as the latest date they accept.
     */
    private Calendar cal;
    private int mDay, mMonth, mYear;

    EditText start, end;

    private ListView list;
    private ArrayList<GeneralReportObject> generalReportList = new ArrayList<GeneralReportObject>();
    GeneralReportAdapter generalReportAdapter;

    GprsGeneralModel mModel;
    GeneralReportController mController;

    View view;

    /**
     * Parsed forms of the picked dates, set only when a picker accepts a date. checkDate parses
     * the field text instead whenever either one is null.
     */
    Date startDate = null, endDate = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.report_general, container, false);

        start = (EditText) view.findViewById(R.id.et_start);
        end = (EditText) view.findViewById(R.id.et_end);

        list = (ListView) view.findViewById(R.id.lv);
        // No adapter at first, so the list stays empty until a report is shown.
        list.setAdapter(null);

        cal = Calendar.getInstance();

        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mMonth = cal.get(Calendar.MONTH);
        mYear = cal.get(Calendar.YEAR);

        // init looks up the fields and the button on view, so it has to run after the inflate
        // above.
        init();

        return view;

    }

    private void init() {

        // Each view gets a fresh model. Registering here, before any search, routes the model's
        // callbacks to this fragment.
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);

        mController = new GeneralReportController(this, mModel);


        view.findViewById(R.id.et_start).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showStartDatePicker();

            }
        });

        view.findViewById(R.id.et_end).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showEndDatePicker();

            }
        });

        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                checkDate();


            }
        });

    }

    /**
     * Chooses what to do from which fields are filled. With both filled, the start must not be
     * after the end. With exactly one filled, an error is shown. With both empty, the request is
     * still sent, with two empty strings.
     */
    protected void checkDate() {

        if (!ViewUtil.isEmpty(start) && !ViewUtil.isEmpty(end)) {

            // startDate and endDate are set by the pickers that filled the text fields. Fields
            // restored without them, as after the fragment is recreated, are parsed instead.
            if (startDate == null || endDate == null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    startDate = sdf.parse(start.getText().toString());
                    endDate = sdf.parse(end.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Date.after is strict, so equal start and end dates pass and are sent.
            if (startDate.after(endDate)) {

                // A reversed range clears both fields, so the user has to pick both dates again.
                start.setText("");
                end.setText("");

                showError("Reports", "PLease check your date.", null);

                Log.e("after sya", "ok");
            } else {

                // The previous results are dropped before the new request, so nothing stale shows
                // while the response is pending.
                generalReportList.clear();
                list.setAdapter(null);

                // The field text is sent as the pickers wrote it, not the parsed dates.
                mController.sendRequest(start.getText().toString(), end.getText().toString());

            }


        } else if ((!ViewUtil.isEmpty(start) && ViewUtil.isEmpty(end)) ||
                (!ViewUtil.isEmpty(end) && ViewUtil.isEmpty(start))) {

            // only one of the two dates was picked
            showError("Reports", "PLease check your date.", null);
        } else {

            // Same reset as a ranged search, so the list is empty until the response arrives.
            generalReportList.clear();
            list.setAdapter(null);

            mController.sendRequest(start.getText().toString(), end.getText().toString());

        }

    }


    /**
     * Opens a date dialog on today's date. A picked date after today clears the start field and
     * leaves startDate as it was. Otherwise the date becomes startDate and is written to the
     * field.
     */
    protected void showStartDatePicker() {

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;

                try {
                    // DatePicker months are zero-based, hence the +1. The text is not zero-padded:
                    // year Y, monthOfYear 2 and day 5 give Y-3-5. SimpleDateFormat still parses
                    // this, because numeric fields accept fewer digits than the pattern.
                    date1 = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // Today is rebuilt through the same format, so both values fall at midnight
                    // and compare by day only, ignoring the time of day held in cal.
                    date2 = sdf.parse(mYear + "-" + (mMonth + 1) + "-" + mDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date1.after(date2)) {
                    start.setText("");
                    return;
                }

                startDate = date1;
                start.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }


    /**
     * Same as showStartDatePicker, but fills end and endDate. It checks only against today;
     * whether the end comes before the start is left to checkDate.
     */
    protected void showEndDatePicker() {

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;

                try {
                    date1 = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    date2 = sdf.parse(mYear + "-" + (mMonth + 1) + "-" + mDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (date1.after(date2)) {
                    end.setText("");
                    return;
                }

                endDate = date1;
                end.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }

    /**
     * Any request failure is shown in a dialog carrying the exception's message.
     */
    @Override
    public void errorOnRequest(Exception exception) {

        showError("Reports", exception.getMessage(), null);

    }

    @Override
    public void responseReceived(Response response, int requestType) {

        // The list is hidden and emptied before parsing. Only showReport makes it visible again,
        // so a non-success status leaves it hidden.
        list.setVisibility(View.GONE);
        list.setAdapter(null);


        // Runs for every response, before the status check, and fills the controller's
        // generalReportObjects that showReport reads.
        mController.processResponse(response);

        if (response.getStatus() == Status.SUCCESS) {

            showReport();

        }


    }

    private void showReport() {
        list.setVisibility(View.VISIBLE);

        // Takes the controller's list by reference, after processResponse has filled it.
        generalReportList = mController.generalReportObjects;
        generalReportAdapter = new GeneralReportAdapter(getActivity(), generalReportList);

    }


    /**
     * Returns the host activity, which is null while the fragment is detached. showError builds
     * its dialog on it.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message,
                          DialogInterface.OnDismissListener onDismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, message).show();

    }
}
