/*
 * Holds request keys for a baggage service and sends one POST request per call, passing the
 * outcome to every registered observer. sendRequestForBaggaging builds a WebServiceRequest from
 * the WebServiceInfo, shows a progress dialog and wires two callbacks. Failures pass through
 * ErrorMessage.filterException to errorOnRequest, and completions go to processResponse. Only
 * observers in the list when a callback fires are notified. randomNumber is a separate helper that
 * yields six-digit numbers.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.WebServiceRequest;
import UnlitechDevFramework.src.ud.framework.webservice.commands.PostCommand;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Context;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.data.ErrorMessage;

import java.util.ArrayList;
import java.util.Random;

public class BaggageModel {

    // OTHER VARIABLES
    public final String ADULT_CODE = "A";
    /**
     * Single-letter passenger codes; unlike the static keys, these are instance fields, so reading
     * them needs a BaggageModel object.
     */
    public final String CHILD_CODE = "C";
    public final String SENIOR_CODE = "S";
    public final String INFANT_CODE = "I";
    public static final String CONNECTING_TO_SERVER = "Connecting to server for baggaging... ";


    // Outgoing variables
    public static final String REQUESTID = "requestid";
    /**
     * Keys under which request values are sent; the re-prefixed group further down repeats several
     * of these names with a re prefix.
     */
    public static final String REGCODE = "regcode";
    public static final String CARRIER = "carrier";
    public static final String FLIGHTNUMBER = "flightnumber";
    public static final String SOURCE = "source";
    public static final String DESTINATION = "destination";
    public static final String DEPARTURE = "departure";
    public static final String ARRIVAL = "arrival";
    public static final String FAREBASES = "farebases";
    public static final String CLASS = "class";
    public static final String FLIGHTTYPE = "flighttype";
    public static final String RESOURCE = "resource";

    public static final String ADULT = "adult";
    public static final String SENIOR = "senior";
    public static final String CHILDREN = "children";
    public static final String INFANT = "infant";
    public static final String CONNECTING = "connecting";
    public static final String RECONNECTING = "reconnecting";

    public static final String REDEPARTURE = "redeparture";
    public static final String REARRIVAL = "rearrival";
    public static final String REDESTINATION = "redestination";
    public static final String RECARRIER = "recarrier";
    public static final String REFLIGHTNUMBER = "reflightnumber";
    public static final String REFAREBASES = "refarebases";
    public static final String RECLASS = "reclass";


    // API Response Values
    public static final String CARRIER_CON = "carrierCon";
    /**
     * Keys with a Con suffix that mirror the outgoing names; nothing in this class reads them.
     */
    public static final String FLIGHTNUMNER_CON = "flightnumberCon";
    public static final String SOURCE_CON = "sourceCon";
    public static final String DESTINATION_CON = "destinationCon";
    public static final String DEPARTURE_CON = "departureCon";
    public static final String ARRIVAL_CON = "arrivalCon";
    public static final String FAREBASES_CON = "farebasesCon";
    public static final String CLASS_CON = "classCon";
    public static final String RESOURCE_CON = "resourceCon";


    public static final String RECARRIER_CON = "recarrierCon";
    public static final String REFLIGHTNUMBER_CON = "reflightnumberCon";
    public static final String REDESTINATION_CON = "redestinationCon";
    public static final String REDEPARTURE_CON = "redepartureCon";
    public static final String REARRIVAL_CON = "rearrivalCon";
    public static final String REFAREBASES_CON = "refarebasesCon";
    public static final String RECLASS_CON = "reclassCon";
    public static final String RECONNECTING_CON = "reconnectingCon";



    // CONSTRUCTORS
    private ArrayList<ModelObserverInterface> observerList;

    /**
     * Observers accumulate in registration order, and this class has no unregister method, so an
     * observer stays notified for the model's life.
     */
    public BaggageModel() {
        observerList = new ArrayList<>();
    }

    // FUNCTIONS

    public void registerObserver(ModelObserverInterface observer) {
        observerList.add(observer);
    }

    public void sendRequestForBaggaging(Context context, String title, WebServiceInfo wsInfo) {
        // If wsInfo carries no parameters, only a short toast appears; no request runs and no
        // observer hears about it.
        if (wsInfo.getParam() != null) {
            WebServiceRequest mRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            mRequest.setProgressDialog(title, CONNECTING_TO_SERVER);
            mRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    // Observers see the exception returned by ErrorMessage.filterException, which
                    // may differ from the one the network layer threw.
                    Exception e = ErrorMessage.filterException(exception);
                    errorOnRequest(e);
                }
            });

            mRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int requestId) {
                    // The requestId passed by the callback is ignored.
                    processResponse(response);
                }

                @Override
                public void onProgressUpdate(Integer... progress) {
                }
            });
            mRequest.execute();
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    private void processResponse(Response response) {
        for (ModelObserverInterface moi : observerList) {
            // Every observer receives the fixed framework constant android.R.attr.type as the
            // request code, so this argument does not tell requests apart.
            moi.responseReceived(response, android.R.attr.type);
        }
    }

    private void errorOnRequest(Exception exception) {
        for (ModelObserverInterface ob : observerList) {
            ob.errorOnRequest(exception);
        }
    }

    /**
     * Returns a value in 100000..999999: nextInt(900000) gives 0..899999, and adding 100000 maps 0
     * to 100000 and 899999 to 999999, so the result always has six digits. Each call creates a new
     * Random.
     */
    public int randomNumber() {
        Random rand = new Random();
        int wildCard = rand.nextInt(900000) + 100000;
        return wildCard;
    }
}
