/*
 * Builds the domestic flight search form inside a fragment: it inflates the layout, fills the
 * origin, destination and airline spinners from lists held by AirlinesController, and wires senior
 * mode, trip type, the two date fields and the search button. A TicketingModel and
 * TicketingController are created in init. The fragment acts as the controller's view and as the
 * model's domestic observer, so cursor updates come back through the updateDomestic methods.
 * Departure and return dates live in two trios of day, month and year fields shared by both date
 * pickers. Picking a departure resets the return trio to -1 so the next return picker starts at
 * the new departure.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.AirlinesController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.TicketingController;
import com.zalsavan.rbcmobileapp.activity.model.TicketingModel;
import com.zalsavan.rbcmobileapp.activity.view.TicketingView;
import com.zalsavan.rbcmobileapp.data.TicketingViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Plays three roles at once: TicketingView for the controller, domestic observer for the model,
 * and the single click listener for the date fields and search button.
 */
public class DomesticSearchFlightActivity extends Fragment implements TicketingView, TicketingModel.DomesticModelObserver, View.OnClickListener{

    private Spinner origin;
    private Spinner destination;
    private Spinner adult;
    private Spinner child;
    private Spinner infant;
    private Spinner airlines;

    private EditText returnDate;
    private EditText departDate;

    private CheckBox senior;
    private RadioGroup trip;
    private TextView senior_note_color;

    private Button searchFlight;

    public RadioButton roundtrip;
    public RadioButton oneway;

    /**
     * -1 marks a date not yet chosen; onCreateView overwrites both trios with today, and later
     * only departDateSelect sets the return trio back to -1.
     */
    private int depDay = -1;
    private int depMonth = -1;
    private int depYear = -1;

    private int retDay = -1;
    private int retMonth = -1;
    private int retYear = -1;

    /**
     * depCal holds the moment the fragment was created and is the lower bound for departure dates;
     * neither calendar is changed after that.
     */
    private Calendar depCal = Calendar.getInstance();
    private Calendar retCal = Calendar.getInstance();

    private TicketingController mController;
    public TicketingModel mModel;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        view = inflater.inflate(R.layout.ticketing_domesticflight, container, false);

        // Both pickers are seeded with today, so before any departure is picked the return picker
        // opens on today rather than on a departure date.
        depDay = depCal.get(Calendar.DAY_OF_MONTH);
        depMonth = depCal.get(Calendar.MONTH) ;
        depYear = depCal.get(Calendar.YEAR);

        retDay = retCal.get(Calendar.DAY_OF_MONTH);
        retMonth = retCal.get(Calendar.MONTH) ;
        retYear = retCal.get(Calendar.YEAR);

        // init runs after view is assigned because every widget lookup goes through view.
        init();

        return view;
    }

    public void init(){

        origin = (Spinner) view.findViewById(R.id.sp_origin);
        destination = (Spinner) view.findViewById(R.id.sp_destination);
        airlines = (Spinner) view.findViewById(R.id.sp_airline);

        adult = (Spinner) view.findViewById(R.id.sp_adultcount);
        child = (Spinner) view.findViewById(R.id.sp_childcount);
        infant = (Spinner) view.findViewById(R.id.sp_infantcount);

        senior = (CheckBox) view.findViewById(R.id.cb_senior);
        returnDate = (EditText) view.findViewById(R.id.et_returndate);
        departDate = (EditText) view.findViewById(R.id.et_departdate);
        trip = (RadioGroup) view.findViewById(R.id.triptype_rg);
        senior_note_color = (TextView) view.findViewById(R.id.tv_senior_note);

        searchFlight = (Button) view.findViewById(R.id.btn_search);

        adult.setSelection(1);

        mModel = new TicketingModel(); // Create a new Ticketing model every time the activity displays

        // Registering before the controller exists lets the model's domestic updates reach this
        // fragment as soon as the controller starts using the model.
        mModel.registerDomesticObserver(this);

        mController = new TicketingController(this, mModel);

        adult.setSelection(1);

        ArrayList<String> airlinesList = new ArrayList<>();
        ArrayList<String> originList = new ArrayList<>();
        ArrayList<String> destinationList = new ArrayList<>();

        // At most one dialog appears, because the airport check only runs when airlines are
        // present; setup continues either way, so the spinners are bound to whatever lists exist,
        // possibly empty.
        if(AirlinesController.domesticAirlines.size() < 1){

            showAirlineAirportError("Error in fetching airline list.");
        }
        else if(AirlinesController.domesticAirports_dest.size() < 2 || AirlinesController.domesticAirports.size() < 2){

            showAirlineAirportError("Error in fetching airport list.");
        }

        ArrayList<String> spinnerItem = AirlinesController.domesticAirports;
        ArrayList<String> spinnerItem_dest = AirlinesController.domesticAirports_dest;
        ArrayList<String> airlines_spinner_item = AirlinesController.domesticAirlines;

        if(spinnerItem.size() < 1){
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapter_dest = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItem_dest);
        adapter_dest.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapter_airline = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, airlines_spinner_item);
        adapter_airline.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        origin.setAdapter(adapter);
        destination.setAdapter(adapter_dest);
        airlines.setAdapter(adapter_airline);

        // Origin and destination get separate listeners from the controller, told apart only by
        // the argument passed.
        origin.setOnItemSelectedListener(mController.itemSelected(1));
        destination.setOnItemSelectedListener(mController.itemSelected(2));

        senior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Senior mode forces child and infant counts to the first item and locks them;
                // unchecking re-enables them but keeps the zeroed selections.
                if (senior.isChecked()) {

                    senior_note_color.setVisibility(View.VISIBLE);
                    child.setSelection(0);
                    infant.setSelection(0);
                    child.setEnabled(false);
                    infant.setEnabled(false);
                    child.setBackgroundResource(R.drawable.spinner_child_disabled);
                    infant.setBackgroundResource(R.drawable.spinner_infant_disabled);
                    adult.setSelection(1);

                } else {

                    senior_note_color.setVisibility(View.GONE);
                    child.setEnabled(true);
                    infant.setEnabled(true);
                    child.setBackgroundResource(R.drawable.spinner_child);
                    infant.setBackgroundResource(R.drawable.spinner_infant);
                }
            }
        });

        trip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Return date is only editable for round trips
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int radioId = trip.getCheckedRadioButtonId();
                roundtrip = (RadioButton) view.findViewById(radioId);
                oneway = (RadioButton) view.findViewById(radioId);

                // Only the controller's onewaytrip flag changes here; one-way also empties the
                // return text but leaves the return trio, so a later round-trip picker reopens at
                // the last return date.
                switch (radioId) {
                    case R.id.roundtrip_rb:

                        mController.onewaytrip = false;
                        returnDate.setEnabled(true);
                        break;

                    case R.id.oneway_rb:

                        mController.onewaytrip = true;
                        returnDate.setEnabled(false);
                        returnDate.setText("");
                        break;
                }

            }
        });

        departDate.setOnClickListener(this);
        returnDate.setOnClickListener(this);

        searchFlight.setOnClickListener(this);

    }

    /**
     * The only button, REFRESH, starts MainMenuScreen and finishes the host activity, taking the
     * user off this screen.
     */
    private void showAirlineAirportError(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        dialog.setTitle("TICKETING");
        dialog.setMessage(message);
        dialog.setPositiveButton("REFRESH", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), MainMenuScreen.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        dialog.show();
    }

    /**
     * The picker opens at the current departure trio, which is today until a departure has been
     * accepted.
     */
    private void departDateSelect() {

        DatePickerDialog dpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, final int selectedYear, final int selectedMonth, final int selectedDay) {

                String month = "";
                String day = "";

                // Prefixes are chosen before the numbers are appended; for example selectedMonth 2
                // becomes month 3, which is at most 9, so "0" is added to give "03", and a day of
                // 5 likewise gives "05".
                if (selectedMonth + 1 <= 9) {
                    month = "0";
                }

                if (selectedDay <= 9) {
                    day = "0";
                }

                // Today's date is taken from depCal, the creation moment of the fragment.
                int cDay = depCal.get(Calendar.DAY_OF_MONTH);
                int cMonth = depCal.get(Calendar.MONTH);
                int cYear = depCal.get(Calendar.YEAR);

                // Both dates are rebuilt from date-only strings so time of day drops out of the
                // comparison; unpadded parts such as "3" still parse because SimpleDateFormat
                // ignores the letter count when parsing numbers.
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date knownDate = null;
                Date incomeDate = null;

                try {
                    knownDate = myFormat.parse(cYear + "-" + (cMonth + 1) + "-" + cDay);
                    incomeDate = myFormat.parse(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // after is strict, so today itself is accepted; an earlier date only moves the
                // picker back to today and leaves the fields and text untouched.
                if (knownDate.after(incomeDate)) {
                    view.updateDate(cYear, cMonth, cDay);
                } else {

                    view.updateDate(selectedYear, selectedMonth, selectedDay);

                    depYear = selectedYear;
                    depMonth = selectedMonth;
                    depDay = selectedDay;

                    // Return date reset for validation
                    retYear = -1;
                    retMonth = -1;
                    retDay = -1;

                    // The return text is cleared together with the return trio, so a return date
                    // must be picked again after every departure change.
                    TicketingViewHolder holder = getCredentials();
                    // The text is year, padded month and padded day joined by dashes, the month
                    // shifted from the picker's zero-based value.
                    holder.departDate.setText(selectedYear + "-" + month + (selectedMonth + 1) + "-" + day + selectedDay);
                    holder.returnDate.setText("");
                }

            }
        }, depYear, depMonth, depDay);

        dpd.show();

    }

    private void returnDateSelect() {

        // Without a chosen return date, start the picker at the departure date
        if(retDay == -1){
            // The return trio is seeded from the departure trio through a Calendar, so the picker
            // opens on the chosen departure day.
            Calendar tempCal = Calendar.getInstance();
            tempCal.set(Calendar.DAY_OF_MONTH, depDay);
            tempCal.set(Calendar.MONTH, depMonth);
            tempCal.set(Calendar.YEAR, depYear);

            retDay = tempCal.get(Calendar.DAY_OF_MONTH);
            retMonth = tempCal.get(Calendar.MONTH) ;
            retYear = tempCal.get(Calendar.YEAR);
        }

        // Unlike the departure picker, no lower bound is checked here; whatever date is picked is
        // stored and shown.
        DatePickerDialog dpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                String month = "";
                String day = "";

                if (selectedMonth + 1 <= 9) {
                    month = "0";
                }

                if (selectedDay <= 9) {
                    day = "0";
                }

                view.updateDate(selectedYear, selectedMonth, selectedDay);

                retYear = selectedYear;
                retMonth = selectedMonth;
                retDay = selectedDay;

                TicketingViewHolder holder = getCredentials();
                holder.returnDate.setText(selectedYear + "-" + month + (selectedMonth + 1) + "-" + day + selectedDay);
            }
        }, retYear, retMonth, retDay);

        dpd.show();

    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(getActivity(), "Ticketing", message).show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Ticketing", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        mController.processResponse(response);
    }

    @Override
    public void updateDomesticListOrigin(Cursor cursor) {
        // Cursor-based adapters from the controller replace the list adapters set in init.
        origin.setAdapter(mController.createDomesticListOrigin(cursor));
    }

    @Override
    public void updateDomesticListDestination(Cursor cursor) {
        destination.setAdapter(mController.createDomesticDestination(cursor));
    }

    @Override
    public void updateDomesticAirlines(Cursor cursor) {
        airlines.setAdapter(mController.createAirlines(cursor));
    }

    @Override
    public TicketingViewHolder getCredentials() {
        // A new holder is built on each call and every widget is looked up again from view,
        // including the class spinner, which this fragment does not otherwise touch.
        TicketingViewHolder holder = new TicketingViewHolder();

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.triptype_rg);
        int selectedId = rg.getCheckedRadioButtonId();
        // tripType is whichever radio button is checked in the trip group at call time.
        holder.tripType = (RadioButton) view.findViewById(selectedId);
        holder.origin = (Spinner) view.findViewById(R.id.sp_origin);
        holder.destination = (Spinner) view.findViewById(R.id.sp_destination);
        holder.departDate = (EditText) view.findViewById(R.id.et_departdate);
        holder.returnDate = (EditText) view.findViewById(R.id.et_returndate);

        holder.adultCount = (Spinner) view.findViewById(R.id.sp_adultcount);
        holder.childCount = (Spinner) view.findViewById(R.id.sp_childcount);
        holder.infantCount = (Spinner) view.findViewById(R.id.sp_infantcount);
        holder.seniorMode = (CheckBox) view.findViewById(R.id.cb_senior);
        holder.classType = (Spinner) view.findViewById(R.id.sp_class);

        holder.airline = (Spinner) view.findViewById(R.id.sp_airline);

        return holder;
    }

    @Override
    public void enableDestination() {
        destination.setEnabled(true);
    }

    @Override
    public void disableDestination() {
        destination.setEnabled(false);
        // Disabling also returns destination to its first item so no earlier choice stays
        // selected.
        destination.setSelection(0);
    }

    @Override
    public void onClick(View v) {

        // One listener serves the search button and both date fields, dispatched by view id; any
        // other id does nothing.
        switch(v.getId()){


            case R.id.btn_search:
                mController.submitSearchFlightRequest();
                break;

            case R.id.et_departdate:
                departDateSelect();
                break;

            case R.id.et_returndate:
                returnDateSelect();
                break;

        }

    }
}
