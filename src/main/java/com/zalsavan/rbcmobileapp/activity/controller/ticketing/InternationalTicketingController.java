/*
 * Drives the international flight search screen, from filling the airport and airline spinners to
 * showing the search results. The model loads cursors, and the create methods wrap them in spinner
 * adapters. Selection listeners keep the destination spinner in step with the origin spinner. On
 * submit, validInfo gates sendSearchFlightRequest, which builds a web-service call from the view's
 * inputs. processResponse then turns the JSON reply into a SearchObject and opens the results
 * list. The itinerary fields are shared between processResponse and getOnwardFlight, so they must
 * be freshly created for each result before that helper runs.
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
import com.zalsavan.rbcmobileapp.data.ticketing.InternationalListDestinationAdapter;
import com.zalsavan.rbcmobileapp.data.ticketing.InternationalListOriginAdapter;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternationalTicketingController {

    /**
     * The model does the data loading and network sending; the view supplies the context, the
     * input widgets and error dialogs.
     */
    private TicketingModel mModel;
    private TicketingView mView;
    /**
     * Each create method below overwrites the adapter it builds, so only the latest one for each
     * list is kept.
     */
    private InternationalListOriginAdapter internationalOriginsAdapter;
    private InternationalListDestinationAdapter internationalDestinationAdapter;
    private AirLinesAdapter airlinesAdapter;
    /**
     * Messages that validInfo shows when a required choice or date is missing.
     */
    public final static String SELECT_ORIGIN = "Please choose origin";
    public final static String SELECT_DESTINATION = "Please choose destination";
    public static final String SELECT_DEPARTDATE = "Please choose departure date";
    public static final String SELECT_RETURNDATE = "Please choose return date";
    /**
     * Built anew on each successful response and handed to the results screen; getPricing adds to
     * it, so it must exist before that helper is called.
     */
    private SearchObject searchObject;
    /**
     * Read by validInfo: when false, a return date is also required.
     */
    public  boolean onewaytrip ;
    /**
     * Working itineraries for the current result entry: itinerary collects every flight, while
     * itineraryOnward and itineraryReturn split them by direction.
     */
    ItineraryObject itinerary;
    ItineraryObject itineraryOnward;
    ItineraryObject itineraryReturn;
    DomesticSearchFlightActivity df;

    /**
     * The controller keeps references to both collaborators and does no work until its methods are
     * called.
     */
    public InternationalTicketingController(TicketingView ticketingView, TicketingModel ticketingModel) {
        this.mView = ticketingView;
        this.mModel = ticketingModel;

    }

    /**
     * The load methods only delegate to the model; nothing is returned here.
     */
    public void loadInternationalListOrigin() {
        mModel.loadInternationalListOrigin();
    }

    public void loadInternationalListDestination() {
        mModel.loadInternationalListDestination();
    }

    public void loadInternationalAirlines() {
        mModel.loadInternationalAirlines();
    }

    /**
     * Wraps the given cursor in an adapter with flags 0 and keeps it in a field before returning
     * it.
     */
    public SpinnerAdapter createAirlines(Cursor cursorObject) {
        airlinesAdapter = new AirLinesAdapter(mView.getContext(),
                cursorObject,
                0);
        return airlinesAdapter;
    }

    public SpinnerAdapter createInternationalListOrigin(Cursor cursorObject) {
        internationalOriginsAdapter = new InternationalListOriginAdapter(mView.getContext(),
                cursorObject,
                0);
        return internationalOriginsAdapter;
    }

    public SpinnerAdapter createInternationalListDestination(Cursor cursorObject) {
        internationalDestinationAdapter = new InternationalListDestinationAdapter(mView.getContext(),
                cursorObject,
                0);
        return internationalDestinationAdapter;
    }

    /**
     * Builds a spinner listener that routes by viewId: 1 runs origin checks, 2 runs destination
     * checks, and any other id is ignored.
     */
    public AdapterView.OnItemSelectedListener itemSelected(final int viewId) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (viewId) {
                    case 1:
                        originValidation(position);
                        break;
                    case 2:
                        destinationValidation(position);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Reverts the destination to the placeholder at position 0 when it matches the chosen origin;
     * the match is judged by spinner position alone.
     */
    protected void destinationValidation(int position) {
        TicketingViewHolder holder = mView.getCredentials();
        int originPosition = holder.origin.getSelectedItemPosition();
        int destinationPosition = position;

        // Position 0 is the placeholder on both spinners, so no comparison is made until both hold
        // a real choice.
        if (originPosition != 0 && destinationPosition != 0) {
            if( originPosition == destinationPosition){
                mView.showError("Ticketing", "Destination cannot be the same as origin.", null);
                holder.destination.setSelection(0);
            }
        }
    }

    /**
     * Only a real origin (position above 0) unlocks the destination; the placeholder locks it
     * again. A negative position such as AdapterView.INVALID_POSITION matches neither branch, so
     * nothing changes.
     */
    protected void originValidation(int position) {
        if (position > 0) {
            mView.enableDestination();
        } else if (position == 0) {
            mView.disableDestination();
        }

    }

    /**
     * The request is sent only when every check in validInfo passes; validInfo shows any error
     * itself.
     */
    public void submitSearchFlightRequest() {
        if (validInfo()) {
            sendSearchFlightRequest();
        }
    }

    /**
     * Runs the checks in a fixed order, and only the first failure is reported. For example, a
     * missing origin hides a bad passenger count.
     */
    public boolean validInfo() {
        boolean result = true;
        String message = null;
        TicketingViewHolder holder = mView.getCredentials();

        // The counts are parsed from the spinner texts before any check, so a non-numeric entry
        // throws NumberFormatException here.
        int adultCount = Integer.parseInt(holder.adultCount.getSelectedItem().toString());
        int childCount = Integer.parseInt(holder.childCount.getSelectedItem().toString());
        int infantCount = Integer.parseInt(holder.infantCount.getSelectedItem().toString());
        // Infants are excluded from the total: 6 adults and 3 children give 9, which passes, while
        // 6 and 4 give 10, which is rejected.
        int totalPassenger = passengerCount(adultCount, childCount);

        Log.d("Passenger", String.valueOf(totalPassenger));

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
        } else if (totalPassenger > 9) {
            message = "Number of adult and child passengers must not exceed to 9.";
            result = false;
        } else if (infantCount > adultCount) {
            message = "Number of infant cannot be greater than adult count. ";
            result = false;
        }else if(onewaytrip != true){
            if (ViewUtil.isEmpty(holder.returnDate)){
                message = "RETURN DATE SHOULD NOT BE EMPTY.";
                result = false;
            }
        }




        // A null message means every check passed; otherwise the one stored message is shown.
        if (message != null) {
            mView.showError("Ticketing", message, null);
        }
        return result;
    }

    /**
     * Collects the form values into request parameters and passes the request to the model, which
     * sends it. Any exception is shown to the user instead of being thrown.
     */
    public void sendSearchFlightRequest() {
        try {
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("INTERNATIONAL_TICKETING_SEARCH_FLIGHT"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            TicketingViewHolder holder = mView.getCredentials();
            final User user = new UserModel().getCurrentUser(mView.getContext());

            String origin;
            String destination;
            String airline;
            int selected_origin = holder.origin.getSelectedItemPosition();
            int selected_dest = holder.destination.getSelectedItemPosition();

            // Lists are indexed one below the spinner position because position 0 is the
            // placeholder. For example, position 3 reads entry 2. validInfo has already ensured
            // both positions are above 0.
            origin = AirlinesController.internationalAirportsList.get(selected_origin - 1).INT_AIRPORT_ID;
            destination = AirlinesController.internationalAirportsList.get(selected_dest - 1).INT_AIRPORT_ID;

            // With the airline placeholder chosen, the literal code AL is sent in place of a list
            // entry.
            if (holder.airline.getSelectedItemPosition() == 0) {
                airline = "AL";
            } else {
                airline = AirlinesController.internationalAirlineList.get(holder.airline.getSelectedItemPosition() - 1).INT_AIRLINE_ID;
            }

            String adult = holder.adultCount.getSelectedItem().toString();
            String child = holder.childCount.getSelectedItem().toString();
            String infant = holder.infantCount.getSelectedItem().toString();
            String airlineclass = holder.classType.getSelectedItem().toString();
            String departDate = holder.departDate.getText().toString();
            String returnDate = holder.returnDate.getText().toString();

            // Turns the class spinner labels into short codes. Any label not listed is sent
            // unchanged.
            switch (airlineclass) {
                case "ALL":
                    airlineclass = "A";
                    break;
                case "Economy":
                    airlineclass = "E";
                    break;
                case "Full-Fare Economy":
                    airlineclass = "FF";
                    break;
                case "Business":
                    airlineclass = "B";
                    break;
            }

            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("origin", origin);
            wsInfo.addParam("destination", destination);
            wsInfo.addParam("airline", airline);
            wsInfo.addParam("leavedate", departDate);
            wsInfo.addParam("seatclass", airlineclass);
            wsInfo.addParam("adult", adult);
            wsInfo.addParam("children", child);
            wsInfo.addParam("infant", infant);
            wsInfo.addParam("returndate", returnDate);
            // The parameter name is the user's skt value, and its value is the MD5 of the reg code
            // followed by skt.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));

            // The empty reg code check runs only after all parameters are built, and it stops the
            // send when the reg code is empty.
            if (user.getRegCode().equals("")) {
                mView.showError("Acme Money Transfer", "Out of sync. Please login again.", null);
            } else {
                mModel.sendInternationalRequest(mView.getContext(), "Ticketing", wsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Ticketing", e.getMessage(), null);
        }
    }

    /**
     * Parses the search reply. When key S is 1 the results are built and the results screen is
     * started; when it is 0 the text under M is shown as an error. Any other value does nothing.
     */
    public void processResponse(Response response) {
        Log.e("response", "Response: " + response.getResponse());

        try {
            JSONObject jo = new JSONObject(response.getResponse());
            if (jo.getInt("S") == 1) {
                searchObject = new SearchObject();
                searchObject.setRequestID(jo.getString("RQID"));

                // Only the Type of each passenger entry is kept.
                JSONArray passengers = jo.getJSONArray("Passenger");
                for (int i = 0; i < passengers.length(); i++) {
                    JSONObject passengerItem = passengers.getJSONObject(i);
                    PassengerObject passengerObject = new PassengerObject();
                    passengerObject.PASSENGER_TYPE = passengerItem.getString("Type");
                    searchObject.addPassenger(passengerObject);
                }

                JSONArray result = jo.getJSONArray("result");
                // Each result entry is an array. Length 2 means onward then pricing, and length 3
                // means onward, return, then pricing. Other lengths still add empty itineraries.
                for (int i = 0; i < result.length(); i++) {
                    JSONArray resultObject = result.getJSONArray(i);
                    // All three itineraries must be replaced before getOnwardFlight runs, because
                    // that helper writes into these fields rather than taking them as arguments.
                    itinerary = new ItineraryObject();
                    itineraryOnward = new ItineraryObject();
                    itineraryReturn = new ItineraryObject();
                    PricingObject pricing = null;
                    // The switch on the index ties each slot to its part: slot 0 is always onward,
                    // and pricing is always the last slot.
                    if (resultObject.length() == 2) {
                        pricing = new PricingObject();
                        for (int objectCount = 0; objectCount < resultObject.length(); objectCount++) {
                            switch (objectCount) {
                                case 0:
                                    getOnwardFlight(objectCount, resultObject);
                                    break;
                                case 1:
                                    getPricing(pricing, objectCount, resultObject);
                                    break;
                            }
                        }
                    }else if(resultObject.length() == 3){
                        pricing = new PricingObject();
                        for (int objectCount = 0; objectCount < resultObject.length(); objectCount++) {
                            switch (objectCount) {
                                case 0:
                                    getOnwardFlight(objectCount, resultObject);
                                    break;
                                case 1:
                                    JSONArray returnArray = resultObject.getJSONObject(objectCount).getJSONArray("return");
                                    for (int k = 0; k < returnArray.length(); k++) {
                                        JSONObject flightObject = returnArray.getJSONObject(k);

                                        FlightObject flightOb = new FlightObject();
                                        flightOb.CARRIER = flightObject.getString("Carrier");
                                        flightOb.CARRIER_ID = flightObject.getString("CarrierID");
                                        flightOb.FLIGHT_NUMBER = flightObject.getString("FlightNumber");
                                        flightOb.FLIGHT_SOURCE = flightObject.getString("Source");
                                        flightOb.FLIGHT_DESTINATION = flightObject.getString("Destination");
                                        flightOb.DEPARTURE_TIMESTAMP = flightObject.getString("DepartureTimeStamp");
                                        flightOb.ARRIVAL_TIMESTAMP = flightObject.getString("ArrivalTimeStamp");
                                        flightOb.FLIGHT_CLASS = flightObject.getString("Class");
                                        flightOb.NUMBER_OF_STOPS = flightObject.getString("NumberOfStops");
                                        flightOb.FARE_BASIS = flightObject.getString("FareBasis");
                                        flightOb.WARNING_TEXT = flightObject.getString("WarningText");
                                        flightOb.TICKET_TYPE = flightObject.getString("TicketType");
                                        // Return flights get TYPE 2 (onward ones get 1) and are
                                        // added to both the return itinerary and the combined one.
                                        flightOb.TYPE = 2;

                                        itineraryReturn.FLIGHTS.add(flightOb);
                                        itinerary.FLIGHTS.add(flightOb);
                                    }
                                    break;
                                case 2:
                                    getPricing(pricing, objectCount, resultObject);
                                    break;
                            }
                        }
                    }
                    // An onward itinerary is added for every entry, but a return itinerary only
                    // for length-3 entries. The onward and return lists can therefore differ in
                    // size.
                    searchObject.addOnwardFlight(itineraryOnward);
                    if(resultObject.length() == 3){
                        // Set once any entry has a return leg, and never reset within this
                        // response.
                        searchObject.roundTrip = true;
                        searchObject.addReturnFlight(itineraryReturn);
                    }
                    searchObject.addInternationalFlight(itinerary);

                }
                // The whole SearchObject goes to the results screen as the searchval extra. The
                // size logs after the launch only report counts.
                searchObject.TYPE = 2;
                Intent e = new Intent(mView.getActivity(), RoundtripFlightListActivity.class);
                e.putExtra("searchval",searchObject);
                mView.getActivity().startActivity(e);

                ArrayList<ItineraryObject> onward = searchObject.getOnwardFlights();
                Log.e("ONWARD", ":"+onward.size());
                ArrayList<ItineraryObject> returnList = searchObject.getReturnFlights();
                Log.e("RETURN", ":"+returnList.size());
                ArrayList<ItineraryObject> international = searchObject.getInternationalFlights();
                Log.e("INTERNATIONAL", ":"+international.size());


            } else if (jo.getInt("S") == 0) {
                mView.showError("Ticketing", jo.getString("M"), null);
            }
        } catch (JSONException e) {
            mView.showError("Ticketing", e.getMessage(), null);
            Log.e("JSON", ":"+e.getMessage());
        } catch (RuntimeException e){
            mView.showError("Ticketing", "Transaction failed: ", null);
            Log.e("RUNTIME", ":"+e.getMessage());
        }
    }



    /**
     * Reads the pricing object at the given slot, formats each fee to two decimals (1234.5 becomes
     * "1234.50") and appends the result to searchObject.
     */
    private void getPricing(PricingObject pricing, int objectCount, JSONArray resultObject) throws JSONException {
        JSONObject pricingObj = resultObject.getJSONObject(objectCount).getJSONObject("pricing");
        // The log uses getString on BaseFareFee, so a missing key throws here, before any field is
        // set.
        Log.e("BASEFARE", pricingObj.getString("BaseFareFee"));
        pricing.CURRENCY = pricingObj.getString("currency");
        pricing.BASE_FARE_FEE = String.format("%.2f", pricingObj.getDouble("BaseFareFee"));
        pricing.TAX_FEE = String.format("%.2f", pricingObj.getDouble("TaxFee"));
        pricing.SYSTEM_FEE = String.format("%.2f", pricingObj.getDouble("SystemFee"));
        pricing.MARKUP = String.format("%.2f", pricingObj.getDouble("MarkupFee"));
        pricing.TOTAL_FEE = String.format("%.2f", pricingObj.getDouble("TotalFee"));
        pricing.IS_AVAILABLE = pricingObj.getInt("is_available");
        searchObject.addPricing(pricing);
    }

    /**
     * Copies every flight under onward at the given slot into the shared itinerary and
     * itineraryOnward fields, tagging each flight with TYPE 1.
     */
    private void getOnwardFlight(int objectCount, JSONArray resultObject) throws JSONException {
        JSONArray onwardArray = resultObject.getJSONObject(objectCount).getJSONArray("onward");
        for (int k = 0; k < onwardArray.length(); k++) {
            JSONObject flightObject = onwardArray.getJSONObject(k);

            FlightObject flightOb = new FlightObject();
            flightOb.CARRIER = flightObject.getString("Carrier");
            flightOb.CARRIER_ID = flightObject.getString("CarrierID");
            flightOb.FLIGHT_NUMBER = flightObject.getString("FlightNumber");
            flightOb.FLIGHT_SOURCE = flightObject.getString("Source");
            flightOb.FLIGHT_DESTINATION = flightObject.getString("Destination");
            flightOb.DEPARTURE_TIMESTAMP = flightObject.getString("DepartureTimeStamp");
            flightOb.ARRIVAL_TIMESTAMP = flightObject.getString("ArrivalTimeStamp");
            flightOb.FLIGHT_CLASS = flightObject.getString("Class");
            flightOb.NUMBER_OF_STOPS = flightObject.getString("NumberOfStops");
            flightOb.FARE_BASIS = flightObject.getString("FareBasis");
            flightOb.WARNING_TEXT = flightObject.getString("WarningText");
            flightOb.TICKET_TYPE = flightObject.getString("TicketType");
            flightOb.TYPE = 1;

            itinerary.FLIGHTS.add(flightOb);
            itineraryOnward.FLIGHTS.add(flightOb);
        }
    }

    /**
     * Sums only adults and children; validInfo checks infants separately against the adult count.
     */
    public int passengerCount(int adult, int child) {

        int totalPassenger = adult + child;

        return totalPassenger;
    }

}
