/*
 * Lets the user pick a start date and an end date and search a general report, whose rows appear
 * as cards in a RecyclerView. Tapping either date field opens a DatePickerDialog. It refuses days
 * after the current day; otherwise it writes the pick as year-month-day text and stores the parsed
 * Date in startDate or endDate. The search button runs checkDate, which checks the pair and sends
 * both texts through GeneralReportController. The reply returns through responseReceived, is
 * parsed by the controller, and is shown by showReport in a new GeneralReportAdapter.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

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

public class GeneralReportCarview extends Fragment implements GprsGeneralModel.GprsGeneralModelObserver,ViewInterface {

    EditText start,end;
    RecyclerView rv;
    View view;
    GprsGeneralModel mModel;
    private Calendar cal;
    private int mDay;
    private int mMonth;
    private int mYear;
    GeneralReportController mController;
    private ArrayList<GeneralReportObject> generalReportList = new ArrayList<GeneralReportObject>();
    /**
     * The pickers set these fields, and checkDate parses the field text only while either of them
     * is still null.
     */
    Date startDate = null;
    Date endDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_report_carview, container, false);
        start = (EditText) view.findViewById(R.id.et_start);
        end = (EditText) view.findViewById(R.id.et_end);

        // Today's day, month and year are read once when the view is created; both pickers open on
        // this day and treat it as the latest allowed date.
        cal = Calendar.getInstance();
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mMonth = cal.get(Calendar.MONTH);
        mYear = cal.get(Calendar.YEAR);
        init();
        return view;
    }

    private void init() {
        rv=(RecyclerView)view.findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);
        mController = new GeneralReportController(this, mModel);

        view.findViewById(R.id.et_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartDatePicker();
            }
        });

        view.findViewById(R.id.et_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndDatePicker();
            }
        });

        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDate();
            }
        });
    }

    protected void checkDate() {

        // There are three cases: both fields filled, exactly one filled (an error), or both empty,
        // which sends the request with two empty strings.
        if (!ViewUtil.isEmpty(start) && !ViewUtil.isEmpty(end)) {

            // When both dates came from the pickers they are reused; otherwise both texts are
            // parsed with the same pattern the pickers write.
            if (startDate == null || endDate == null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    startDate = sdf.parse(start.getText().toString());
                    endDate = sdf.parse(end.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A start later than the end clears both fields and shows an error, while equal dates
            // pass as a one-day range.
            if (startDate.after(endDate)) {
                start.setText("");
                end.setText("");
                showError("Reports", "PLease check your date.", null);
            } else {
                // The local list is emptied before the request; showReport later replaces this
                // reference with the controller's list.
                generalReportList.clear();
                mController.sendRequest(start.getText().toString(), end.getText().toString());
            }
        } else if (!ViewUtil.isEmpty(start) && ViewUtil.isEmpty(end) || (!ViewUtil.isEmpty(end) && ViewUtil.isEmpty(start))) {
            showError("Reports", "PLease check your date.", null);
        } else {
            generalReportList.clear();
            mController.sendRequest(start.getText().toString(), end.getText().toString());
        }
    }

    protected void showStartDatePicker() {
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;
                try {
                    // monthOfYear is zero-based, hence the +1. The parts are not zero-padded:
                    // month index 2 and day 5 give "-3-5", which the yyyy-MM-dd pattern still
                    // parses, because numeric fields accept fewer digits when parsing.
                    date1 = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    // The creation-day values are parsed the same way, so both Dates fall at
                    // midnight and compare by calendar day only.
                    date2 = sdf.parse(mYear  + "-" + (mMonth + 1) + "-" + mDay);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only a later day is refused; picking the creation day itself makes the two dates
                // equal, so it is accepted.
                if (date1.after(date2)) {
                    start.setText("");
                    return;
                }

                startDate = date1;
                // Writes the same unpadded text that was parsed, so checkDate sends exactly this
                // string.
                start.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

            }
        }, mYear, mMonth, mDay);

        dpd.show();
    }

    protected void showEndDatePicker() {

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    date2 = sdf.parse(mYear  + "-" + (mMonth + 1) + "-" + mDay);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The rule is the same as for the start picker: days after the creation day are
                // refused and the field is emptied.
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

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // Parse first, because showReport reads the list that this call builds.
        mController.processResponse(response);
        showReport();
    }

    private void showReport() {
        generalReportList = mController.generalReportObjects;

       GeneralReportAdapter adapter = new GeneralReportAdapter(getContext(), generalReportList);
        // Each reply gets a fresh adapter, which replaces the previous results on screen.
        rv.setAdapter(adapter);


    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }
}
