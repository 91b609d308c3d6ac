/*
 * A fragment form for searching international flights. It inflates its layout and fills the
 * origin, destination and airline spinners from the static lists in AirlinesController. It also
 * wires the trip-type radio group, the two date fields and the search button. The date pickers
 * write zero-padded dates into the date fields and keep the picked day, month and year in fields.
 * The radio group toggles the controller's onewaytrip flag and the return-date field. Search hands
 * off to InternationalTicketingController, which reads the form through getCredentials; model
 * responses, errors and cursor updates come back through the TicketingView and observer methods.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.AirlinesController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.InternationalTicketingController;
import com.zalsavan.rbcmobileapp.activity.model.TicketingModel;
import com.zalsavan.rbcmobileapp.activity.view.TicketingView;
import com.zalsavan.rbcmobileapp.data.TicketingViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InternationalSearchFlightActivity extends Fragment implements TicketingView, TicketingModel.InternationalModelObserver, View.OnClickListener {
    View view;
    private Spinner origin, destination, airlines, adult;
    private CheckBox senior;
    private EditText departDate, returnDate;
    /**
     * A value of -1 means no date is chosen. onCreateView replaces all six values with today's
     * date, and a new departure date resets the three return values to -1 so returnDateSelect
     * starts from the departure date again.
     */
    private int depDay = -1, depMonth = -1, depYear = -1, retDay = -1, retMonth = -1, retYear = -1;
    /**
     * depCal is read when the fragment is built and never moved, so it serves as the earliest date
     * departDateSelect accepts; retCal only seeds the first return values.
     */
    private Calendar depCal = Calendar.getInstance();
    private Calendar retCal = Calendar.getInstance();
    private Button searchFlight;
    private RadioGroup trip;
    public RadioButton roundtrip, oneway;
    private InternationalTicketingController mController;
    public TicketingModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ticketing_domesticflight, container, false);

        // Both dates are seeded with today's date before init, so the first time either picker
        // opens it shows today.
        depDay = depCal.get(Calendar.DAY_OF_MONTH);
        depMonth = depCal.get(Calendar.MONTH);
        depYear = depCal.get(Calendar.YEAR);

        retDay = retCal.get(Calendar.DAY_OF_MONTH);
        retMonth = retCal.get(Calendar.MONTH);
        retYear = retCal.get(Calendar.YEAR);

        // init looks up every widget through view, so it must run after the inflate above.
        init();
        return view;
    }

    public void init() {
        origin = (Spinner) view.findViewById(R.id.sp_origin);
        destination = (Spinner) view.findViewById(R.id.sp_destination);
        airlines = (Spinner) view.findViewById(R.id.sp_airline);
        adult = (Spinner) view.findViewById(R.id.sp_adultcount);
        senior = (CheckBox) view.findViewById(R.id.cb_senior);
        senior.setVisibility(View.GONE);
        returnDate = (EditText) view.findViewById(R.id.et_returndate);
        departDate = (EditText) view.findViewById(R.id.et_departdate);
        trip = (RadioGroup) view.findViewById(R.id.triptype_rg);
        searchFlight = (Button) view.findViewById(R.id.btn_search);

        // Index 1 selects the second entry of the adult-count spinner.
        adult.setSelection(1);

        mModel = new TicketingModel();
        // Registering as the international observer routes the model's cursor updates to the
        // updateInternational methods below; the controller then gets both this view and the same
        // model.
        mModel.registerInternationalObserver(this);

        mController = new InternationalTicketingController(this, mModel);

        adult.setSelection(1);

        ArrayList<String> spinnerItem = new ArrayList<>();
        ArrayList<String> spinnerItem_dest = new ArrayList<>();
        ArrayList<String> airlines_spinner_item = new ArrayList<>();

        // A list with fewer than two entries counts as a failed fetch. The airport lists are only
        // checked when the airline list passes, so at most one dialog appears. The adapters below
        // are built either way.
        if (AirlinesController.internationalAirlines.size() < 2) {
            showAirlineAirportError("Error in fetching airline list.");
        } else if (AirlinesController.internationalAirports_dest.size() < 2 || AirlinesController.internationalAirports.size() < 2) {
            showAirlineAirportError("Error in fetching airport list.");
        }

        // These assignments point at the controller's shared static lists, so the adapters show
        // whatever those lists hold, and the empty lists made above are dropped.
        spinnerItem = AirlinesController.internationalAirports;
        spinnerItem_dest = AirlinesController.internationalAirports_dest;
        airlines_spinner_item = AirlinesController.internationalAirlines;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapter_dest = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItem_dest);
        adapter_dest.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapter_airline = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, airlines_spinner_item);
        adapter_airline.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        origin.setAdapter(adapter);
        destination.setAdapter(adapter_dest);
        airlines.setAdapter(adapter_airline);

        // The argument (1 for origin, 2 for destination) tells the controller's listener which
        // spinner fired.
        origin.setOnItemSelectedListener(mController.itemSelected(1));
        destination.setOnItemSelectedListener(mController.itemSelected(2));

        trip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = trip.getCheckedRadioButtonId();
                roundtrip = (RadioButton) view.findViewById(selectedId);
                oneway = (RadioButton) view.findViewById(selectedId);
                // Round trip clears onewaytrip and enables the return field. One way sets the
                // flag, then disables and empties the return field so no earlier return date stays
                // on screen. Any other id changes nothing.
                switch (selectedId) {
                    case R.id.roundtrip_rb:
                        mController.onewaytrip = false;
                        returnDate.setEnabled(true);
                        break;
                    case R.id.oneway_rb:
                        mController.onewaytrip = true;
                        returnDate.setEnabled(false);
                        returnDate.setText("");
                        break;
                    default:
                        break;
                }
            }
        });

        departDate.setOnClickListener(this);
        returnDate.setOnClickListener(this);
        searchFlight.setOnClickListener(this);
    }

    /**
     * The only button, REFRESH, starts MainMenuScreen and finishes the host activity, leaving the
     * ticketing screen rather than retrying here.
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
     * Opens a picker on the stored departure date. Days before today are refused, and an accepted
     * day clears the return date.
     */
    private void departDateSelect() {

        DatePickerDialog dpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                String m = "", date = "";
                // The month from the picker counts from 0, so 1 is added before padding. For
                // example, selectedMonth 2 and selectedDay 5 set m and date to "0" and give the
                // text "<year>-03-05".
                if ((selectedMonth + 1) <= 9) {
                    m = "0";
                }
                if (selectedDay <= 9) {
                    date = "0";
                }

                // Today's date, read from depCal, is the lower bound for departure.
                int tempDay = depCal.get(Calendar.DAY_OF_MONTH);
                int tempMonth = depCal.get(Calendar.MONTH);
                int tempYear = depCal.get(Calendar.YEAR);

                // Both dates are parsed through the same day-only pattern so the comparison
                // ignores time of day; the unpadded strings such as "-3-5" still parse because the
                // pattern letter count is ignored when parsing numbers.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date selected = null;
                Date current = null;

                try {
                    selected = sdf.parse(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
                    current = sdf.parse(tempYear + "-" + (tempMonth + 1) + "-" + tempDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A date before today snaps the picker back to today and stores nothing. Picking
                // today itself is accepted, because after() is false for equal dates.
                if (current.after(selected)) {
                    view.updateDate(tempYear, tempMonth, tempDay);
                } else {

                    view.updateDate(selectedYear, selectedMonth, selectedDay);

                    // Storing the pick makes the next opening of the picker start on it.
                    depYear = selectedYear;
                    depMonth = selectedMonth;
                    depDay = selectedDay;

                    //resets return date when departure date was updated
                    retYear = -1;
                    retMonth = -1;
                    retDay = -1;

                    // getCredentials returns the same EditTexts as the fields, so writing through
                    // the holder updates the form. The return text is cleared to match the reset
                    // values above.
                    TicketingViewHolder holder = getCredentials();
                    holder.departDate.setText(selectedYear + "-" + m + (selectedMonth + 1) + "-" + date + selectedDay);
                    holder.returnDate.setText("");
                }

            }
        }, depYear, depMonth, depDay);

        dpd.show();

    }

    private void returnDateSelect() {
        // With no return date chosen, the picker is seeded from the departure date so it opens
        // there instead of on an older value.
        if (retDay == -1) {
            Calendar tempCal = Calendar.getInstance();

            tempCal.set(Calendar.DAY_OF_MONTH, depDay);
            tempCal.set(Calendar.MONTH, depMonth);
            tempCal.set(Calendar.YEAR, depYear);

            retDay = tempCal.get(Calendar.DAY_OF_MONTH);
            retMonth = tempCal.get(Calendar.MONTH);
            retYear = tempCal.get(Calendar.YEAR);
        }
        DatePickerDialog dpd = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                String m = "", date = "";
                if ((selectedMonth + 1) <= 9) {
                    m = "0";
                }
                if (selectedDay <= 9) {
                    date = "0";
                }
                // Unlike departure, a return pick is stored and shown without comparing it to any
                // other date.
                view.updateDate(selectedYear, selectedMonth, selectedDay);

                retYear = selectedYear;
                retMonth = selectedMonth;
                retDay = selectedDay;

                TicketingViewHolder holder = getCredentials();
                // Padded the same way as the departure text, e.g. month 11 and day 20 give
                // "<year>-12-20".
                holder.returnDate.setText(selectedYear + "-" + m + (selectedMonth + 1) + "-" + date + selectedDay);
            }
        }, retYear, retMonth, retDay);

        dpd.show();

    }

    /**
     * Returns the host activity, which Fragment gives as null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // The dismiss listener may be null, as errorOnRequest passes.
        Dialog errorDialog = DialogUtil.createErrorDialog(getActivity(), title, message);
        errorDialog.setOnDismissListener(listener);
        errorDialog.show();
    }

    @Override
    public void errorOnRequest(final Exception exception) {
        showError("Ticketing", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        // Every response is forwarded to the controller whatever request_type it carries.
        mController.processResponse(response);
    }

    @Override
    public void updateInternationalListOrigin(Cursor cursor) {
        // These three updates replace the adapters built in init with cursor-based ones made by
        // the controller.
        origin.setAdapter(mController.createInternationalListOrigin(cursor));
    }

    @Override
    public void updateInternationalListDestination(Cursor cursor) {
        destination.setAdapter(mController.createInternationalListDestination(cursor));
    }

    @Override
    public void updateInternationalAirlines(Cursor cursor) {
        airlines.setAdapter(mController.createAirlines(cursor));
    }

    @Override
    public TicketingViewHolder getCredentials() {
        TicketingViewHolder holder = new TicketingViewHolder();

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.triptype_rg);
        int selectedId = rg.getCheckedRadioButtonId();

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
        // Disabling also moves the destination back to its first entry.
        destination.setEnabled(false);
        destination.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored.
        switch (v.getId()) {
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
