/*
 * Runs the passenger-details step of a flight booking. It checks each passenger's entries and the
 * contact fields, shows a confirmation dialog with flights, passengers and fees, and sends the
 * booking to a web service. Callers set PASSENGER, TICKET_OBJECT, the baggage arrays and oneway
 * before calling validateCredentials. Input widgets are read through mView.getCredentials(i),
 * whose index follows the PASSENGER list, and index 0 also holds the shared phone and address
 * fields. The dialog's confirm button calls sendRequest. processResponse parses a booking reply:
 * on success it dismisses that dialog and shows a success dialog, and in every case it writes a
 * transaction log.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DateUtil;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.SearchFlightActivity;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.FlightDetailsView;
import com.zalsavan.rbcmobileapp.data.FlightDetailsViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerDetailsController {
    /**
     * Passengers in booking order, where entry i pairs with mView.getCredentials(i). The type
     * codes checked in this class are "A", "C", "I" and "S".
     */
    public ArrayList<PassengerObject> PASSENGER;
    /**
     * Must be set before validation. Its fee strings are parsed as doubles, and its ONWARD and
     * RETURN flight lists supply the summary rows and the log text.
     */
    public TicketObject TICKET_OBJECT;
    /**
     * Baggage option strings indexed by spinner position. getBaggageFee splits entries above
     * position 1 on ";" and takes the second part as the fee. FARE is not read in this class.
     */
    public String[] ONWARD_BAGGAGE, RETURN_BAGGAGE, FARE;
    /**
     * When true, return baggage and return flights are skipped and RB is sent as an empty value.
     */
    public boolean oneway;
    /**
     * Built by showConfirmationDialog and dismissed by processResponse when a reply reports
     * success.
     */
    private Dialog confirmationDialog;
    private EditText password;
    private CheckBox terms;
    FlightDetailsView mView;
    BookingModel mModel;
    /**
     * Rebuilt each time the confirmation dialog opens, with one inflated view per passenger or
     * flight segment.
     */
    View[] passenger_view,onward_flight_views, return_flight_views;
    Dialog success, checkRef;
    /**
     * transNo keeps the last "TN" received. It is read later by the receipt link and the log, so a
     * failed reply logs whatever value is already there.
     */
    private String transNo ="", log_description ="";
    /**
     * Shared cursor that the loops below overwrite with the holder of the passenger they are
     * reading.
     */
    FlightDetailsViewHolder holder;
    /**
     * showReceiptAlert appends the quoted transaction number to this base link.
     */
    private String receipt_url = AppInfo.getBaseUrl() + "mobile_reports/ticketing/domestic/receipt.php?tn=";

    public PassengerDetailsController(FlightDetailsView mView, BookingModel mModel) {
        this.mModel = mModel;
        this.mView = mView;
    }

    /**
     * Reads the keys "M", "S", "TN" and "PNR". Only S == 1 counts as success. The transaction log
     * after the try block is written on every path, including parse and runtime failures.
     */
    public void processResponse(Response response) {
        System.out.print("Response:" + response.getResponse());
        Log.e("RESPONSE",response.getResponse());
        // status stays 0 unless the success branch reaches its assignment.
        int status = 0; String  total_fee = "", pnr = "";
        // Fetched up front because the success note and the log both need the user.
        User user = new UserModel().getCurrentUser(mView.getContext());
        String message;
        try {
            JSONObject jo = new JSONObject(response.getResponse());
            // "M" is read before "S" is checked, so a reply without "M" goes straight to the
            // JSONException handler.
            message = jo.getString("M");
            if (jo.getInt("S") == 1) {
                this.transNo = jo.getString("TN");
                status = 1;
                // Clearing the message leaves the log reason empty for a successful booking.
                message = "";
                pnr= jo.getString("PNR");
                mModel.transactionComplete(this.mView.getContext(), response);
                // Closes the confirmation dialog so the success dialog replaces it.
                confirmationDialog.dismiss();
                success = new Dialog(mView.getContext());
                success.requestWindowFeature(Window.FEATURE_NO_TITLE);
                success.setContentView(R.layout.ticketing_success_booking);
                final TextView tv_pnr = (TextView) success.findViewById(R.id.tv_pnr);
                final TextView transno = (TextView) success.findViewById(R.id.tv_tracking);
                final TextView view = (TextView) success.findViewById(R.id.tv_view_receipt);
                final TextView search = (TextView) success.findViewById(R.id.tv_search);
                final TextView note = (TextView) success.findViewById(R.id.note);
                note.setText("*A copy of receipt has been sent to your email "+user.getEmail()+" .");
                tv_pnr.setText(pnr);
                transno.setText(transNo);
                // The receipt link reads transNo when the dialog is clicked, not when it is built.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showReceiptAlert();
                    }
                });
                // Closes the success dialog and opens a fresh flight search screen.
                search.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        success.dismiss();
                        Intent i = new Intent(mView.getContext(), SearchFlightActivity.class);
                        mView.getContext().startActivity(i);
                    }
                });
                success.show();
            } else {
                this.mView.showError("Ticketing", message, null);
            }
        } catch (JSONException e) {
            this.mView.showError("Ticketing","Transaction failed: " , null);
            message = "Transaction Failed. Internal Error occured[001]";
        } catch (RuntimeException e) {
            message = "Transaction Failed";
            this.mView.showError("Ticketing", "Transaction Failed. Internal Error occured[002]" + e.getMessage(), null);
        }
        TransactionLog log = new TransactionLog();
        log.setRegcode(user.getRegCode());
        // Uses a 12-hour clock with an AM/PM marker.
        log.setTransDatetime(DateUtil.getDate("MM-dd-yyyy hh:mm:ss a", System.currentTimeMillis()));
        log.setTransStatus(status);
        log.setTransId(this.transNo);
        log.setReason(message);
        log.setTransStatus(status);
        // This local String hides the success Dialog field inside this method, so the name here
        // means the sentence ending.
        String success = ".";
        if(status==1)success = " and a PNR: "+pnr+".";
        // Recomputes the baggage sum from the current spinner selections. Example: TOTAL_FEE
        // "2500" plus baggage "400.0" gives "2900.0".
        total_fee = String.valueOf(Double.valueOf(this.TICKET_OBJECT.TOTAL_FEE).doubleValue() + Double.valueOf(getBaggageFee()).doubleValue());
        if (!this.oneway) {
            // The round-trip text names the first onward flight's source and then the first return
            // flight's source.
            this.log_description = "Roundtrip booking from " + this.TICKET_OBJECT.ONWARD.FLIGHTS.get(0).FLIGHT_SOURCE + " to " + this.TICKET_OBJECT.RETURN.FLIGHTS.get(0).FLIGHT_SOURCE + "with a total fee of P " + total_fee +success;
        } else {
            this.log_description = "Oneway booking from " + this.TICKET_OBJECT.ONWARD.FLIGHTS.get(0).FLIGHT_SOURCE + " to " + this.TICKET_OBJECT.ONWARD.FLIGHTS.get(0).FLIGHT_DESTINATION + "with a total fee of P " + total_fee + success;
        }
        log.setTransDesc(log_description);
        log.setTransType("Ticketing");
        new LogsModel().insertLog(log);
    }

    /**
     * Asks before leaving the app. Choosing OK opens the receipt in a browser and finishes the
     * activity that hosts mView.
     */
    protected void showReceiptAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.mView.getContext());
        dialog.setTitle("Booking Receipt");
        dialog.setMessage("The link will be opened in your browser.");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The transaction number is wrapped in literal double quotes inside the query
                // value.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PassengerDetailsController.this.receipt_url + "\"" + PassengerDetailsController.this.transNo + "\""));
                Log.e("link", PassengerDetailsController.this.receipt_url + "\"" + PassengerDetailsController.this.transNo + "\"");
                PassengerDetailsController.this.mView.getContext().startActivity(i);
                PassengerDetailsController.this.mView.getActivity().finish();
            }
        });
        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * tpass is the password typed in the confirmation dialog. The request is sent through
     * mModel.sendRequestForBaggaging and not by this class itself.
     */
    public void sendRequest(String tpass) {
        // Formatting runs outside the try block, so an empty PASSENGER list throws from
        // getFormattedPassengers instead of reaching the error dialog below.
        String passenger = getFormattedPassengers();
        try {
            User user = new UserModel().getCurrentUser(this.mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            // The action id comes from a locally stored value under the key
            // "TICKETING_BOOKING_URL".
            wsInfo.addParam("actionId", new Data().getValue("TICKETING_BOOKING_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(this.mView.getContext()));
            // The phone and address fields exist only on the first passenger's holder.
            FlightDetailsViewHolder holder = this.mView.getCredentials(0);
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("phone", holder.landline.getText().toString());
            wsInfo.addParam("requestid", this.TICKET_OBJECT.REQUEST_ID);
            wsInfo.addParam("passenger", passenger);
            wsInfo.addParam("transpass", tpass);
            wsInfo.addParam("street", holder.street.getText().toString());
            wsInfo.addParam("city", holder.city.getText().toString());
            wsInfo.addParam("zipcode", holder.zipcode.getText().toString());
            // The parameter name is the user's skt value. Its value is md5(regcode + skt +
            // md5(tpass)), so it changes with both the stored user data and the password.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt()).concat(StringUtil.md5(tpass))));
            // The empty-regcode check runs after the parameters are built. In that case an error
            // is shown and nothing is sent.
            if (user.getRegCode().equals("")) {
                this.mView.showError("Acme Money Transfer", "Out of sync. Please login again.", null);
            } else {
                this.mModel.sendRequestForBaggaging(this.mView.getContext(), "Ticketing", wsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.mView.showError("Ticketing", e.getMessage(), null);
        }
    }

    // Fields are joined by "|^@^|" and passengers by "|*|"; the trailing "|*|" is cut off.
    private String getFormattedPassengers() {
        // returnBaggage is declared outside the loop and stays "" on one-way trips.
        String formatted = "", returnBaggage = "", senior_id, onwardBaggage;
        for (int i = 0; i < this.PASSENGER.size(); i++) {
            this.holder = this.mView.getCredentials(i);
            // Only senior passengers send an id. Every other type sends "S:" with nothing after
            // it.
            if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("S")) {
                senior_id = this.holder.senior_id.getText().toString();
            } else {
                senior_id = "";
            }
            // Non-infants send spinner positions, not fees. Infants always send "0" for each leg.
            if (!this.PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
                onwardBaggage = String.valueOf(this.holder.onward_baggage.getSelectedItemPosition());
                if (!this.oneway) {
                    returnBaggage = String.valueOf(this.holder.return_baggage.getSelectedItemPosition());
                }
            } else {
                onwardBaggage = "0";
                if (!this.oneway) {
                    returnBaggage = "0";
                }
            }
            String type = "T:" + this.PASSENGER.get(i).PASSENGER_TYPE + "|^@^|";
            // The title is sent as its spinner position, not its text.
            String title = "TL:" + String.valueOf(this.holder.sptitle.getSelectedItemPosition()) + "|^@^|";
            String fname = "FN:" + this.holder.fname.getText().toString() + "|^@^|";
            String lname = "LN:" + this.holder.lname.getText().toString() + "|^@^|";
            String dob = "DOB:" + this.holder.bday.getText().toString() + "|^@^|";
            String senior = "S:" + senior_id + "|^@^|";
            String ob = "OB:" + onwardBaggage + "|^@^|";
            String rb = "RB:" + returnBaggage + "|*|";
            formatted = formatted + type + title + fname + lname + dob + senior + ob + rb;
        }
        // With no passengers, formatted is "" and substring(0, -3) throws
        // StringIndexOutOfBoundsException.
        return formatted.substring(0, formatted.length() - 3);
    }

    /**
     * Field checks run first so getAge only parses filled-in birthdays. The && skips the contact
     * check when an age fails, so at most one error dialog appears. The log line runs whenever the
     * field checks pass, even if the dialog is not shown.
     */
    public void validateCredentials() {
        if (validDetails()) {
            if (validPassengerAge() && validOtherDetails()) {
                showConfirmationDialog();
            }
            Log.e("format", "FORMATTED PASSENGERS:" + getFormattedPassengers());
        }
    }

    private boolean validPassengerAge() {
        String message = null;
        boolean result = true;
        for (int i = 0; i < this.PASSENGER.size(); i++) {
            this.holder = this.mView.getCredentials(i);
            // getAge parses the birthday as day/month/year. A text that does not split into three
            // numbers throws, and nothing in this method catches it.
            int age = getAge(this.holder.bday.getText().toString());
            if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("A") && age < 12) {
                message = "Adult passenger must be at least 12 years old.";
                result = false;
                break;
            } else if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("C") && age >= 12) {
                message = "Child passenger must be at least 2 to 11 years old.";
                result = false;
                break;
            } else if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("C") && age < 2) {
                message = "Child passenger must be at least 2 to 11 years old.";
                result = false;
                break;
            } else if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("I") && age >= 2) {
                message = "Infant passenger must be at least 0 months to 24 months.";
                result = false;
                break;
            } else if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("S") && age < 60) {
                message = "Senior passenger must be at least 60 years old.";
                result = false;
                break;
            }
        }
        if (message != null) {
            this.mView.showError("Ticketing", message, null);
        }
        return result;
    }

    /**
     * Builds a new dialog on each call and shows the contact details from holder 0. Onward rows
     * are added before return rows, so both appear in that order in the shared flight layout.
     */
    private void showConfirmationDialog() {
        this.holder = this.mView.getCredentials(0);
        this.confirmationDialog = new Dialog(this.mView.getContext());
        this.confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.confirmationDialog.setContentView(R.layout.ticketing_booking_dialog);
        TextView dismiss = (TextView) this.confirmationDialog.findViewById(R.id.tv_dismiss);
        TextView confirm = (TextView) this.confirmationDialog.findViewById(R.id.tv_booknow);
        TextView mobile = (TextView) this.confirmationDialog.findViewById(R.id.tv_mobile);
        TextView address = (TextView) this.confirmationDialog.findViewById(R.id.tv_address);
        mobile.setText(this.holder.landline.getText().toString());
        address.setText(this.holder.street.getText().toString() + " " + this.holder.city.getText().toString() + " " + this.holder.zipcode.getText().toString());
        this.password = (EditText) this.confirmationDialog.findViewById(R.id.et_password);
        this.terms = (CheckBox) this.confirmationDialog.findViewById(R.id.cb_terms);
        initializeOnwardDetails();
        initializePaymentDetails();
        initializePassengerDetails();
        if (!this.oneway) {
            initializeReturnDetails();
        }
        // The password field's enabled state follows the checkbox. Its state before the first
        // click comes from the layout.
        this.terms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!PassengerDetailsController.this.terms.isChecked()) {
                    PassengerDetailsController.this.password.setEnabled(false);
                } else {
                    PassengerDetailsController.this.password.setEnabled(true);
                }
            }
        });
        // Checks the terms box first, then the password. sendRequest does not close the dialog;
        // only a successful reply in processResponse does, so after a failure it stays open for
        // another try.
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!PassengerDetailsController.this.terms.isChecked()) {
                    PassengerDetailsController.this.mView.showError("Ticketing", "Please indicate that you accept the terms and conditions.", null);
                } else if (ViewUtil.isEmpty(PassengerDetailsController.this.password)) {
                    PassengerDetailsController.this.mView.showError("Ticketing", PassengerDetailsController.this.password.getHint().toString() + "  should not be empty", null);
                } else {
                    PassengerDetailsController.this.sendRequest(PassengerDetailsController.this.password.getText().toString());
                }
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PassengerDetailsController.this.confirmationDialog.dismiss();
            }
        });
        this.confirmationDialog.show();
    }

    /**
     * The tax line combines two fees. Example: TOTAL_TAX_FEE "300" and TOTAL_SYSTEM_FEE "50" show
     * "350.0". The total uses the same sum as the log in processResponse.
     */
    private void initializePaymentDetails() {
        this.holder = this.mView.getCredentials(0);
        TextView basefare = (TextView) this.confirmationDialog.findViewById(R.id.tv_base_fare);
        TextView baggage = (TextView) this.confirmationDialog.findViewById(R.id.tv_baggage);
        TextView tax = (TextView) this.confirmationDialog.findViewById(R.id.tv_tax);
        TextView markup = (TextView) this.confirmationDialog.findViewById(R.id.tv_markup_fee);
        TextView total = (TextView) this.confirmationDialog.findViewById(R.id.tv_total);
        basefare.setText(this.TICKET_OBJECT.TOTAL_BASEFARE_FEE);
        tax.setText(String.valueOf(Double.parseDouble(this.TICKET_OBJECT.TOTAL_TAX_FEE) + Double.parseDouble(this.TICKET_OBJECT.TOTAL_SYSTEM_FEE)));
        markup.setText(this.TICKET_OBJECT.TOTAL_MARKUP_FEE);
        baggage.setText(getBaggageFee());
        total.setText(String.valueOf(Double.valueOf(this.TICKET_OBJECT.TOTAL_FEE).doubleValue() + Double.valueOf(getBaggageFee()).doubleValue()));
    }

    /**
     * Returns the sum as a Double string, so "0.0" when nothing is charged. Infants add nothing.
     * Spinner positions 0 and 1 add nothing. A higher position adds the number after ";" in that
     * leg's array entry. Example: onward entry "x;250" plus return entry "y;300" adds 550.0 for
     * that passenger.
     */
    private String getBaggageFee() {
        Double total_onward = Double.valueOf(0.0d), total_baggage = Double.valueOf(0.0d), total_return = Double.valueOf(0.0d);
        for (int i = 0; i < this.PASSENGER.size(); i++) {
            this.holder = this.mView.getCredentials(i);
            // Reset for each passenger so one passenger's fees are not counted again for the next.
            total_onward = Double.valueOf(0.0d);
            total_return = Double.valueOf(0.0d);
            if (!this.PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
                if (this.holder.onward_baggage.getSelectedItemPosition() > 1) {
                    String[] onward_array = this.ONWARD_BAGGAGE[this.holder.onward_baggage.getSelectedItemPosition()].split(";");
                    total_onward = Double.valueOf(Double.valueOf(onward_array[1]).doubleValue());
                }
                // The return spinner is read only on round trips.
                if (!this.oneway && this.holder.return_baggage.getSelectedItemPosition() > 1) {
                    String[] return_array = this.RETURN_BAGGAGE[this.holder.return_baggage.getSelectedItemPosition()].split(";");
                    total_return = Double.valueOf(Double.valueOf(return_array[1]).doubleValue());
                }
            }
            total_baggage = Double.valueOf(total_baggage.doubleValue() + (total_onward.doubleValue() + total_return.doubleValue()));
        }
        return String.valueOf(total_baggage);
    }

    /**
     * Inflates one summary stub per onward segment. Each view is inflated without attaching and
     * then added, so the layout params from the parent apply. The first segment is titled "Onward
     * Flight" and later ones "Connecting Flight".
     */
    private void initializeOnwardDetails() {
        LinearLayout onward_details = (LinearLayout) this.confirmationDialog.findViewById(R.id.onward_flight_layout);
        this.onward_flight_views = new View[this.TICKET_OBJECT.ONWARD.FLIGHTS.size()];
        for (int i = 0; i < this.TICKET_OBJECT.ONWARD.FLIGHTS.size(); i++) {
            this.onward_flight_views[i] = this.confirmationDialog.getLayoutInflater().inflate(R.layout.flight_summary_stub, onward_details, false);
            onward_details.addView(this.onward_flight_views[i]);
            TextView title = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_title);
            TextView carrier = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_carrier);
            TextView flightno = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_flightno);
            TextView source = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_source);
            TextView dest = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_destination);
            TextView arrival = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_arrival);
            TextView departure = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_departure);
            TextView classflight = (TextView) this.onward_flight_views[i].findViewById(R.id.tv_class);
            carrier.setText(this.TICKET_OBJECT.ONWARD.FLIGHTS.get(i).CARRIER);
            flightno.setText(this.TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_NUMBER);
            source.setText(this.TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_SOURCE);
            dest.setText(this.TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_DESTINATION);
            arrival.setText(getFormattedTime(this.TICKET_OBJECT.ONWARD.FLIGHTS.get(i).ARRIVAL_TIMESTAMP));
            departure.setText(getFormattedTime(this.TICKET_OBJECT.ONWARD.FLIGHTS.get(i).DEPARTURE_TIMESTAMP));
            classflight.setText(this.TICKET_OBJECT.ONWARD.FLIGHTS.get(i).FLIGHT_CLASS);
            if (i > 0) {
                title.setText("Connecting Flight");
            } else {
                title.setText("Onward Flight");
            }
        }
    }

    /**
     * Expects text of the form "<date>T<HHmm...>". The date part passes through unchanged, and
     * time "1430" becomes "2:30 PM".
     */
    private String getFormattedTime(String timestamp) {
        String[] splitted_timestamp = timestamp.split("T");
        String date = splitted_timestamp[0];
        // The hour is the first two characters and the minute is the rest of the time part. For
        // example, "143000" gives "2:3000 PM".
        String time = getStandarTime(splitted_timestamp[1].substring(0, 2), splitted_timestamp[1].substring(2));
        return date + " " + time;
    }

    /**
     * Traced cases: "00" gives 12 AM, "12" gives 12 PM, "13" gives 1 PM, and "24" keeps the PM
     * suffix with hour 0, giving "0:mm PM". Non-numeric hours throw NumberFormatException.
     */
    String getStandarTime(String hour, String minute) {
        String suffix;
        int newHour = Integer.parseInt(hour);
        if (newHour >= 12) {
            suffix = "PM";
        } else {
            suffix = "AM";
        }
        if (newHour > 12 && newHour != 24) {
            newHour -= 12;
        } else if (newHour == 24) {
            newHour -= 24;
        } else if (newHour == 0) {
            newHour = 12;
        }
        return String.valueOf(newHour) + ":" + minute + " " + suffix;
    }

    /**
     * Works like initializeOnwardDetails, but the return segment rows are added to the same layout
     * id as the onward rows, so they follow them in one list. The first is titled "Return Flight".
     */
    private void initializeReturnDetails() {
        LinearLayout return_details = (LinearLayout) this.confirmationDialog.findViewById(R.id.onward_flight_layout);
        this.return_flight_views = new View[this.TICKET_OBJECT.RETURN.FLIGHTS.size()];
        for (int i = 0; i < this.TICKET_OBJECT.RETURN.FLIGHTS.size(); i++) {
            this.return_flight_views[i] = this.confirmationDialog.getLayoutInflater().inflate(R.layout.flight_summary_stub, return_details, false);
            return_details.addView(this.return_flight_views[i]);
            TextView title = (TextView) this.return_flight_views[i].findViewById(R.id.tv_title);
            TextView carrier = (TextView) this.return_flight_views[i].findViewById(R.id.tv_carrier);
            TextView flightno = (TextView) this.return_flight_views[i].findViewById(R.id.tv_flightno);
            TextView source = (TextView) this.return_flight_views[i].findViewById(R.id.tv_source);
            TextView dest = (TextView) this.return_flight_views[i].findViewById(R.id.tv_destination);
            TextView arrival = (TextView) this.return_flight_views[i].findViewById(R.id.tv_arrival);
            TextView departure = (TextView) this.return_flight_views[i].findViewById(R.id.tv_departure);
            TextView classflight = (TextView) this.return_flight_views[i].findViewById(R.id.tv_class);
            carrier.setText(this.TICKET_OBJECT.RETURN.FLIGHTS.get(i).CARRIER);
            flightno.setText(this.TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_NUMBER);
            source.setText(this.TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_SOURCE);
            dest.setText(this.TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_DESTINATION);
            arrival.setText(getFormattedTime(this.TICKET_OBJECT.RETURN.FLIGHTS.get(i).ARRIVAL_TIMESTAMP));
            departure.setText(getFormattedTime(this.TICKET_OBJECT.RETURN.FLIGHTS.get(i).DEPARTURE_TIMESTAMP));
            classflight.setText(this.TICKET_OBJECT.RETURN.FLIGHTS.get(i).FLIGHT_CLASS);
            if (i > 0) {
                title.setText("Connecting Flight");
            } else {
                title.setText("Return Flight");
            }
        }
    }

    /**
     * Shows the selected title text, where the request sends its position. Infants hide the onward
     * baggage row. The return row is made visible only for non-infants on round trips. The senior
     * id row is shown only for type "S".
     */
    private void initializePassengerDetails() {
        LinearLayout passenger_details = (LinearLayout) this.confirmationDialog.findViewById(R.id.passenger_details_layout);
        this.passenger_view = new View[this.PASSENGER.size()];
        for (int i = 0; i < this.PASSENGER.size(); i++) {
            this.holder = this.mView.getCredentials(i);
            this.passenger_view[i] = this.confirmationDialog.getLayoutInflater().inflate(R.layout.ticketing_passenger_summary_detail, passenger_details, false);
            passenger_details.addView(this.passenger_view[i]);
            TextView passenger_name = (TextView) this.passenger_view[i].findViewById(R.id.tv_fname);
            TextView bday = (TextView) this.passenger_view[i].findViewById(R.id.tv_bday);
            TextView onward_baggage = (TextView) this.passenger_view[i].findViewById(R.id.tv_onward);
            passenger_name.setText(this.holder.sptitle.getSelectedItem().toString() + " " + this.holder.fname.getText().toString() + " " + this.holder.lname.getText().toString());
            bday.setText(this.holder.bday.getText().toString());
            if (!this.PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
                onward_baggage.setText(this.holder.onward_baggage.getSelectedItem().toString());
                if (!this.oneway) {
                    ((TableRow) this.passenger_view[i].findViewById(R.id.return_baggage_row)).setVisibility(View.VISIBLE);
                    TextView return_baggage = (TextView) this.passenger_view[i].findViewById(R.id.tv_return);
                    return_baggage.setText(this.holder.return_baggage.getSelectedItem().toString());
                }
            } else {
                ((TableRow) this.passenger_view[i].findViewById(R.id.onward_baggage_row)).setVisibility(View.GONE);
            }
            if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("S")) {
                TableRow senior_row = (TableRow) this.passenger_view[i].findViewById(R.id.senior_row);
                senior_row.setVisibility(View.VISIBLE);
                TextView seniorid = (TextView) this.passenger_view[i].findViewById(R.id.tv_senior_id);
                seniorid.setText(this.holder.senior_id.getText().toString());
            }
        }
    }

    /**
     * Checks phone, street, city and zip code on holder 0 in that order. It focuses and reports
     * the first empty one.
     */
    private boolean validOtherDetails() {
        String message = null;
        boolean result = true;
        FlightDetailsViewHolder holder = this.mView.getCredentials(0);
        if (ViewUtil.isEmpty(holder.landline)) {
            message = holder.landline.getHint() + "  should not be empty";
            holder.landline.requestFocus();
            result = false;
        } else if (ViewUtil.isEmpty(holder.street)) {
            message = holder.street.getHint() + "  should not be empty";
            holder.street.requestFocus();
            result = false;
        } else if (ViewUtil.isEmpty(holder.city)) {
            message = holder.city.getHint() + "  should not be empty";
            holder.city.requestFocus();
            result = false;
        } else if (ViewUtil.isEmpty(holder.zipcode)) {
            message = holder.zipcode.getHint() + "  should not be empty";
            holder.zipcode.requestFocus();
            result = false;
        }
        if (message != null) {
            this.mView.showError("Ticketing", message, null);
        }
        return result;
    }

    /**
     * For each passenger it checks, in order: title, first name, last name, birthday, senior id
     * for "S", then the baggage spinners for non-infants. Position 0 of any spinner counts as not
     * chosen. The first failure stops the loop, and holder.title's text labels the passenger in
     * the message.
     */
    private boolean validDetails() {
        String message = null;
        boolean result = true;
        for (int i = 0; i < this.PASSENGER.size(); i++) {
            this.holder = this.mView.getCredentials(i);
            String passenger_count = " FOR " + this.holder.title.getText().toString();
            if (this.holder.sptitle.getSelectedItemPosition() == 0) {
                message = "SELECT TITLE " + passenger_count;
                this.holder.sptitle.requestFocus();
                result = false;
                break;
            } else if (ViewUtil.isEmpty(this.holder.fname)) {
                message = this.holder.fname.getHint() + passenger_count + "  should not be empty";
                this.holder.fname.requestFocus();
                result = false;
                break;
            } else if (ViewUtil.isEmpty(this.holder.lname)) {
                message = this.holder.lname.getHint() + passenger_count + "  should not be empty";
                this.holder.lname.requestFocus();
                result = false;
                break;
            } else if (ViewUtil.isEmpty(this.holder.bday)) {
                message = "BIRTHDAY " + passenger_count + "  should not be empty";
                this.holder.bday.requestFocus();
                result = false;
                break;
            } else if (this.PASSENGER.get(i).PASSENGER_TYPE.equals("S") && ViewUtil.isEmpty(this.holder.senior_id)) {
                message = "SENIOR ID" + passenger_count + "  should not be empty";
                this.holder.senior_id.requestFocus();
                result = false;
                break;
            } else if (!this.PASSENGER.get(i).PASSENGER_TYPE.equals("I")) {
                // One-way trips check only the onward spinner. Round trips check onward first,
                // then return.
                if (this.oneway) {
                    if (this.holder.onward_baggage.getSelectedItemPosition() == 0) {
                        message = "Onward Baggage for " + passenger_count + "  should not be empty";
                        this.holder.onward_baggage.requestFocus();
                        result = false;
                        break;
                    }
                } else if (this.holder.onward_baggage.getSelectedItemPosition() == 0) {
                    message = "Onward Baggage for " + passenger_count + "  should not be empty";
                    this.holder.onward_baggage.requestFocus();
                    result = false;
                    break;
                } else if (this.holder.return_baggage.getSelectedItemPosition() == 0) {
                    message = "Return Baggage for " + passenger_count + "  should not be empty";
                    this.holder.return_baggage.requestFocus();
                    result = false;
                    break;
                }
            }
        }
        if (message != null) {
            this.mView.showError("Ticketing", message, null);
        }
        return result;
    }

    /**
     * Splits the birthday on "/" as day, month, year. Calendar.MONTH counts from zero, hence the
     * +1. The age drops by one only when the birthday month is later, or is this month with the
     * day not yet reached. Example: today is the 15th of June and the birthday is the 20th of June
     * ten years ago, so the age is 9.
     */
    private int getAge(String bday) {
        Calendar cal = Calendar.getInstance();
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        int mMonth = cal.get(Calendar.MONTH )+1 ;
        int mYear = cal.get(Calendar.YEAR);
        String[] date = bday.split("/");
        int day = Integer.valueOf(date[0]).intValue();
        int month = Integer.valueOf(date[1]).intValue();
        int year = Integer.valueOf(date[2]).intValue();
        Log.e("date", "day:" + mDay + " mon:" + mMonth + " year:" + mYear);
        Log.e("age", "day:" + day + " mon:" + month + " year:" + year);
        int age_year = mYear - year;
        int final_age;
        if (mMonth < month) {
            final_age = age_year - 1;
        } else if (mMonth == month && mDay >= day) {
            final_age = age_year;
        } else if (mMonth != month || mDay >= day) {
            final_age = age_year;
        } else {
            final_age = age_year - 1;
        }
        Log.e("age", "age:" + final_age);
        return final_age;
    }
}
