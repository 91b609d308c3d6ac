/*
 * Drives a flight search screen. The view supplies the input widgets through getCredentials, the
 * model loads the airport and airline lists and sends the request, and this class wraps the
 * cursors it is given in spinner adapters. Listeners built by itemSelected switch the destination
 * spinner on and off and reject a destination equal to the origin. submitSearchFlightRequest runs
 * validInfo and, only when it passes, turns the current selections into web-service parameters for
 * the model. processResponse parses the server's JSON into a SearchObject of passengers and onward
 * and return itineraries, then starts RoundtripFlightListActivity with it.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.zalsavan.rbcmobileapp.activity.model.TicketingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.DomesticSearchFlightActivity;
import com.zalsavan.rbcmobileapp.activity.ticketing.RoundtripFlightListActivity;
import com.zalsavan.rbcmobileapp.activity.view.TicketingView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.TicketingViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.ticketing.AirLinesAdapter;
import com.zalsavan.rbcmobileapp.data.ticketing.DomesticListDestinationAdapter;
import com.zalsavan.rbcmobileapp.data.ticketing.DomesticListOriginAdapter;
import com.zalsavan.rbcmobileapp.data.ticketing.InternationalListDestinationAdapter;
import com.zalsavan.rbcmobileapp.data.ticketing.InternationalListOriginAdapter;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketingController {

    private TicketingView mView;
    private TicketingModel mModel;

    private AirLinesAdapter airlinesAdapter;
    private InternationalListOriginAdapter internationalOriginsAdapter;
    private InternationalListDestinationAdapter internationalDestinationAdapter;
    private DomesticListOriginAdapter domesticOriginAdapter;
    private DomesticListDestinationAdapter domesticDestinationAdapter;

    /**
     * Rebuilt from scratch on each response whose status is 1, so it only ever holds the latest
     * search; it leaves this class as the "searchval" intent extra.
     */
    private SearchObject searchObject;
    DomesticSearchFlightActivity df;


    /**
     * Set from outside this class and read only by validInfo. It defaults to false, so a return
     * date is required until a caller sets it to true.
     */
    public boolean onewaytrip;
    /**
     * Error texts that validInfo shows when origin or destination is left at the placeholder or
     * the departure date is empty.
     */
    public static final String SELECT_ORIGIN = "Please choose origin";
    public static final String SELECT_DESTINATION = "Please choose destination";
    public static final String SELECT_DEPARTDATE = "Please choose departure date";
    public static final String SELECT_RETURNDATE = "Please choose return date";


    public TicketingController(TicketingView view, TicketingModel model) {
        this.mView = view;
        this.mModel = model;
    }

    public void loadDomesticListOrigin(){
        mModel.loadDomesticListOrigin();
    }
    public void loadDomesticDestination(){
        mModel.loadDomesticDestination();
    }

    public void loadInternationalListOrigin(){mModel.loadInternationalListOrigin();}
    public void loadInternationalListDestination(){mModel.loadInternationalListDestination();}
    public void loadInternationalAirlines(){ mModel.loadInternationalAirlines();}
    public void loadDomesticAirlines(){ mModel.loadDomesticAirlines();}

    /**
     * Each create method stores a new adapter over the given cursor, with flags 0, in its field
     * and returns it. A later call replaces the stored adapter instead of reusing it.
     */
    public SpinnerAdapter createAirlines(Cursor cursor){
        airlinesAdapter = new AirLinesAdapter(mView.getContext(), cursor, 0);
        return airlinesAdapter;
    }

    public SpinnerAdapter createDomesticListOrigin(Cursor cursor){
        domesticOriginAdapter = new DomesticListOriginAdapter(mView.getContext(), cursor, 0);
        return domesticOriginAdapter;
    }
    public SpinnerAdapter createDomesticDestination(Cursor cursor){
        domesticDestinationAdapter = new DomesticListDestinationAdapter(mView.getContext(), cursor, 0);
        return domesticDestinationAdapter;
    }

    public SpinnerAdapter createInternationalListOrigin(Cursor cursor){
        internationalOriginsAdapter = new InternationalListOriginAdapter(mView.getContext(), cursor, 0);
        return internationalOriginsAdapter;
    }

    public SpinnerAdapter createInternationalListDestination(Cursor cursor){
        internationalDestinationAdapter= new InternationalListDestinationAdapter(mView.getContext(), cursor, 0);
        return internationalDestinationAdapter;
    }

    /**
     * viewId is a code chosen by the caller, not an Android view id: 1 routes the selected
     * position to originValidation and 2 to destinationValidation. Any other value does nothing.
     */
    public AdapterView.OnItemSelectedListener itemSelected(final int viewId) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                switch (viewId){
                    case 1:
                        originValidation(position);
                        break;
                    case 2:
                        destinationValidation(position);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * The check compares spinner indices, not airport ids, so equal indices mean the same airport
     * only if both spinners list the same entries in the same order.
     */
    protected void destinationValidation(int position){
        TicketingViewHolder holder = mView.getCredentials();
        int originPosition = holder.origin.getSelectedItemPosition();
        int destinationPosition = position;
        // Position 0 is the placeholder and is exempt. For example, origin 3 and destination 3
        // show the error and reset the destination to 0, and position 0 then passes this check.
        if (originPosition != 0 && destinationPosition != 0 && originPosition == destinationPosition){
            mView.showError("Ticketing", "Destination cannot be the same as origin.", null);
            holder.destination.setSelection(0);
        }
    }

    /**
     * Position 0 is the placeholder, so the destination stays disabled until a real origin is
     * chosen. Any positive position enables it.
     */
    protected void originValidation(int position){
        if (position > 0)
            mView.enableDestination();
        else if (position == 0)
            mView.disableDestination();
    }

    public void submitSearchFlightRequest(){
        if (validInfo()) {
            sendSearchFlightRequest();
        }
    }

    /**
     * The checks run in order, and the first failure sets the only message shown. All three counts
     * are parsed from the selected spinner text before any check, so a non-numeric entry throws
     * NumberFormatException here before any message appears.
     */
    public boolean validInfo(){
        boolean result = true;
        String message = null;
        TicketingViewHolder holder = mView.getCredentials();
        int adultcount = Integer.parseInt(holder.adultCount.getSelectedItem().toString());
        int childcount = Integer.parseInt(holder.childCount.getSelectedItem().toString());
        int infantcount = Integer.parseInt(holder.infantCount.getSelectedItem().toString());
        int num_passenger = passengerCount(adultcount, childcount);
        Log.d("Passenger",String.valueOf(num_passenger));
        if (holder.origin.getSelectedItemPosition() == 0) {
            message = SELECT_ORIGIN;
            result = false;
        } else if (holder.destination.getSelectedItemPosition() == 0) {
            message = SELECT_DESTINATION;
            result = false;
        } else if (holder.origin.getSelectedItemPosition() == holder.destination.getSelectedItemPosition()) {
            message = "Destination cannot be the same as origin.";
            result = false;
        } else if (ViewUtil.isEmpty(holder.departDate)) {
            message = SELECT_DEPARTDATE;
            result = false;
        } else if (holder.adultCount.getSelectedItemPosition() == 0) {
            message = "Adult passenger count must be greater than one(1)";
            result = false;
        } else if (num_passenger > 9) {
            message = "Number of adult and child passengers must not exceed to 9.";
            result = false;
        } else if (infantcount > adultcount) {
            message = "Number of infant cannot be greater than adult count. ";
            result = false;
        } else if (!onewaytrip) {
            if (ViewUtil.isEmpty(holder.returnDate)){
                message = "RETURN DATE SHOULD NOT BE EMPTY.";
                result = false;
            }
        }

        // Every branch that sets result to false also sets a message, so the error is shown
        // exactly when this method returns false.
        if (message != null)
            mView.showError("Ticketing", message, null);
        return result;
    }

    /**
     * The origin and destination ids are read from AirlinesController's domestic airport list, and
     * the airline id from its domestic airline list. Any exception thrown while building or
     * sending the request, such as an index outside those lists, is caught below and its message
     * is shown.
     */
    public void sendSearchFlightRequest(){
        try {
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("TICKETING_SEARCH_FLIGHT"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            TicketingViewHolder holder = mView.getCredentials();
            User user = new UserModel().getCurrentUser(mView.getContext());

            int selected_origin = holder.origin.getSelectedItemPosition();
            int selected_dest = holder.destination.getSelectedItemPosition();

            // Position 0 of the origin/destination spinners is the placeholder entry
            String origin = AirlinesController.domesticAirportsList.get(selected_origin - 1).DOMESTIC_AIRPORT_ID;
            String destination = AirlinesController.domesticAirportsList.get(selected_dest - 1).DOMESTIC_AIRPORT_ID;

            // The airline spinner position is used without the minus one offset, so airline
            // spinner entry i maps straight to list entry i.
            String airline = AirlinesController.domesticAirlineList.get(holder.airline.getSelectedItemPosition()).DOMESTIC_AIRLINE_ID;
            String adult = holder.adultCount.getSelectedItem().toString();
            String child = holder.childCount.getSelectedItem().toString();
            String infant = holder.infantCount.getSelectedItem().toString();
            String airlineclass = holder.classType.getSelectedItem().toString();
            String departDate = holder.departDate.getText().toString();
            String returnDate = holder.returnDate.getText().toString();

            String seniormode;

            // Map the displayed seat class to the service's class code
            switch (airlineclass){
                case "ALL":
                    airlineclass = "A";
                    break;
                case "Full-Fare Economy":
                    airlineclass = "FF";
                    break;
                case "Economy":
                    airlineclass = "E";
                    break;
                case "Business":
                    airlineclass = "B";
                    break;
            }

            // The senior checkbox is sent as the string "1" when checked and "0" otherwise.
            if (holder.seniorMode.isChecked())
                seniormode = "1";
            else
                seniormode = "0";



            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("origin", origin);
            wsInfo.addParam("destination", destination);
            wsInfo.addParam("airline", airline);
            wsInfo.addParam("leavedate", departDate);
            wsInfo.addParam("seatclass", airlineclass);
            wsInfo.addParam("adult", adult);
            wsInfo.addParam("children", child);
            wsInfo.addParam("infant", infant);
            wsInfo.addParam("senior", seniormode);
            // The return date is always sent as whatever the field holds, even on a one-way trip
            // where validInfo never checked it.
            wsInfo.addParam("returndate", returnDate);
            // Session token is the parameter name, its value a hash of reg code and token
            wsInfo.addParam(user.getSkt(),  StringUtil.md5(user.getRegCode().concat(user.getSkt())));
            // All parameters, including the hash, are built before this check. A null reg code
            // therefore throws at concat above and ends in the catch, while an empty one shows
            // this error and nothing is sent.
            if (user.getRegCode().equals(""))
                mView.showError("Example Transfer Hub", "Out of sync. Please login again.", null);
            else
                mModel.sendDomesticRequest(mView.getContext(), "Ticketing", wsInfo);

        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Ticketing", e.getMessage(), null);
        }
    }

    /**
     * Returns adults plus children, with infants left out. validInfo uses the total only for its
     * 9-passenger cap.
     */
    public int passengerCount(int adult, int child){
        int totalPassenger = adult + child;
        return totalPassenger;
    }



    /**
     * The body is logged and then parsed. "S" equal to 1 means results, and 0 means an error whose
     * text is in "M". Any other value gives the user no feedback.
     */
    public void processResponse(Response response){
        Log.e("FLIGHTS", response.getResponse());
        try {
            JSONObject jo = new JSONObject(response.getResponse());
            if (jo.getInt("S") == 1) {
                searchObject = new SearchObject();
                searchObject.setRequestID(jo.getString("RQID"));

                // Only each passenger's "Type" is kept, in the order the server lists them.
                JSONArray passengers = jo.getJSONArray("Passenger");
                for (int x = 0; x < passengers.length(); x++) {
                    JSONObject tempjo = passengers.getJSONObject(x);
                    PassengerObject po = new PassengerObject();
                    po.PASSENGER_TYPE = tempjo.getString("Type");
                    searchObject.addPassenger(po);
                }

                // First result entry holds onward flights, the second return flights
                JSONArray Itinerary = jo.getJSONArray("result");
                for (int x = 0; x < Itinerary.length(); x++) {
                    JSONObject ItineraryObject = Itinerary.getJSONObject(x);
                    if (x == 0) {
                        JSONArray onward = ItineraryObject.getJSONArray("onward");
                        for (int y = 0; y < onward.length(); y++) {
                            // There is one ItineraryObject per option. Its legs are added in array
                            // order, and the list adapter shows the first leg's source and the
                            // last leg's destination.
                            ItineraryObject io = new ItineraryObject();

                            JSONObject onwardObject = onward.getJSONObject(y);
                            JSONArray flights = onwardObject.getJSONArray("Flights");
                            for (int z = 0; z < flights.length(); z++) {
                                JSONObject Flight = flights.getJSONObject(z);
                                FlightObject fo = new FlightObject();
                                fo.CARRIER = Flight.getString("Carrier");
                                fo.CARRIER_ID = Flight.getString("CarrierID");
                                fo.FLIGHT_NUMBER = Flight.getString("FlightNumber");
                                fo.FLIGHT_SOURCE = Flight.getString("Source");
                                fo.FLIGHT_DESTINATION = Flight.getString("Destination");
                                fo.DEPARTURE_TIMESTAMP = Flight.getString("DepartureTimeStamp");
                                fo.ARRIVAL_TIMESTAMP = Flight.getString("ArrivalTimeStamp");
                                fo.FLIGHT_CLASS = Flight.getString("Class");
                                fo.NUMBER_OF_STOPS = Flight.getString("NumberOfStops");
                                fo.FARE_BASIS = Flight.getString("FareBasis");
                                fo.WARNING_TEXT = Flight.getString("WarningText");
                                fo.TICKET_TYPE = Flight.getString("TicketType");
                                io.FLIGHTS.add(fo);
                            }
                            JSONObject pricing = onwardObject.getJSONObject("Pricing");
                            PricingObject po = new PricingObject();
                            po.CURRENCY = pricing.getString("currency");
                            // Fees are stored as text with two decimals, so a BaseFareFee of
                            // 1234.5 becomes "1234.50". String.format uses the default locale,
                            // which sets the decimal separator.
                            po.BASE_FARE_FEE = String.format("%.2f", pricing.getDouble("BaseFareFee"));
                            po.TAX_FEE = String.format("%.2f", pricing.getDouble("TaxFee"));
                            po.SYSTEM_FEE = String.format("%.2f", pricing.getDouble("SystemFee"));
                            po.MARKUP = String.format("%.2f", pricing.getDouble("MarkupFee"));
                            po.TOTAL_FEE = String.format("%.2f", pricing.getDouble("TotalFee"));
                            // is_available is kept as an int. The list adapter treats 1 as
                            // available and any other value as insufficient.
                            po.IS_AVAILABLE = pricing.getInt("is_available");
                            io.PRICING = po;

                            searchObject.addOnwardFlight(io);
                        }

                    } else if (x == 1) {
                        // Return options are parsed exactly like the onward ones above and added
                        // with addReturnFlight.
                        JSONArray ret = ItineraryObject.getJSONArray("return");
                        for (int y = 0; y < ret.length(); y++) {
                            ItineraryObject io = new ItineraryObject();

                            JSONObject returnobject = ret.getJSONObject(y);
                            JSONArray flights = returnobject.getJSONArray("Flights");
                            for (int z = 0; z < flights.length(); z++) {
                                JSONObject Flight = flights.getJSONObject(z);
                                FlightObject fo = new FlightObject();
                                fo.CARRIER = Flight.getString("Carrier");
                                fo.CARRIER_ID = Flight.getString("CarrierID");
                                fo.FLIGHT_NUMBER = Flight.getString("FlightNumber");
                                fo.FLIGHT_SOURCE = Flight.getString("Source");
                                fo.FLIGHT_DESTINATION = Flight.getString("Destination");
                                fo.DEPARTURE_TIMESTAMP = Flight.getString("DepartureTimeStamp");
                                fo.ARRIVAL_TIMESTAMP = Flight.getString("ArrivalTimeStamp");
                                fo.FLIGHT_CLASS = Flight.getString("Class");
                                fo.NUMBER_OF_STOPS = Flight.getString("NumberOfStops");
                                fo.FARE_BASIS = Flight.getString("FareBasis");
                                fo.WARNING_TEXT = Flight.getString("WarningText");
                                fo.TICKET_TYPE = Flight.getString("TicketType");
                                io.FLIGHTS.add(fo);
                            }
                            JSONObject pricing = returnobject.getJSONObject("Pricing");
                            PricingObject po = new PricingObject();
                            po.CURRENCY = pricing.getString("currency");
                            po.BASE_FARE_FEE = String.format("%.2f", pricing.getDouble("BaseFareFee"));
                            po.TAX_FEE = String.format("%.2f", pricing.getDouble("TaxFee"));
                            po.SYSTEM_FEE = String.format("%.2f", pricing.getDouble("SystemFee"));
                            po.MARKUP = String.format("%.2f", pricing.getDouble("MarkupFee"));
                            po.TOTAL_FEE = String.format("%.2f", pricing.getDouble("TotalFee"));
                            po.IS_AVAILABLE = pricing.getInt("is_available");
                            io.PRICING = po;

                            searchObject.addReturnFlight(io);
                        }
                    }
                }

                // TYPE is set to 1 for every successful response, even one with no return
                // itineraries.
                searchObject.TYPE = 1;
                Intent intent = new Intent(mView.getActivity(), RoundtripFlightListActivity.class);
                intent.putExtra("searchval", searchObject);
                mView.getActivity().startActivity(intent);
            } else if (jo.getInt("S") == 0) {
                mView.showError("Ticketing", jo.getString("M"), null);

            }
        } catch (JSONException |RuntimeException e) {
            // Any missing key or wrongly typed value throws JSONException, and any
            // RuntimeException is also caught. In both cases the user sees a generic failure
            // message with no details.
            mView.showError("Ticketing", "Transaction failed: ", null);
        }

    }

}
