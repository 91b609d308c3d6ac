/*
 * Sends flight-booking requests and routes each kind of reply to its own observer list. Replies to
 * sendRequestForBaggaging go to observers added by registerObserver, replies to requestMarkUp go
 * to MarkUpObservers, and replies to requestPnr go to BookingTransactionObservers. Network
 * failures from all three requests reach only the general list, so an object that needs both its
 * replies and the errors must be registered in both places. transactionComplete saves the e-cash
 * balance from a finished response, falling back to the current user's stored balance.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.WebServiceRequest;
import UnlitechDevFramework.src.ud.framework.webservice.commands.PostCommand;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Context;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingModel  {

    // API parameters
    public static final String REQUESTID = "requestid";
    /**
     * Request parameter keys for the flight search and passenger counts.
     */
    public static final String REGCODE = "regcode";
    public static final String CARRIER = "carrier";
    public static final String FLIGHTNUMBER = "flightnumber";
    public static final String SOURCE = "source";
    public static final String DESTINATION = "destination";
    public static final String DEPARTURE = "departure";
    public static final String ARRIVAL = "arrival";


    public static final String CLASS = "class";
    public static final String FLIGHTTYPE = "flighttype";

    public static final String ADULT = "adult";
    public static final String SENIOR = "senior";
    public static final String CHILDREN = "children";
    public static final String INFANT = "infant";

    // OTHER VARIABLES
    public final String ADULT_CODE = "A";
    /**
     * Passenger codes held as instance fields, so reading them needs a BookingModel object.
     */
    public final String CHILD_CODE = "C";
    public final String SENIOR_CODE = "S";
    public final String INFANT_CODE = "I";
    /**
     * Also serves as the progress dialog message for all three requests.
     */
    public static final String CONNECTING_TO_SERVER = "Sending Request...";

    /**
     * Receives replies to requestMarkUp; errors for that request arrive on the general observer
     * list instead.
     */
    public interface MarkUpObserver extends ModelObserverInterface {
        void markupResponseReceived(Response response);
    }

    public interface BookingTransactionObserver extends ModelObserverInterface {
        void checkPnrResponseReceived(Response response);
    }

    // CONSTRUCTORS
    private ArrayList<ModelObserverInterface> observerList;

    /**
     * Separate lists let each request kind notify only its own subscribers. The same object may
     * sit in several lists and is then notified by each.
     */
    private ArrayList<MarkUpObserver> markUpObserverList;
    private ArrayList<BookingTransactionObserver> bookingTransactionsObserverList;

    public BookingModel() {
        observerList = new ArrayList<>();
        markUpObserverList = new ArrayList<>();
        bookingTransactionsObserverList = new ArrayList<>();
    }

    // FUNCTIONS

    public void registerObserver(ModelObserverInterface observer) {
        // This class has no unregister method, so registered observers stay for the model's life.
        observerList.add(observer);
    }

    public void registerTransObserver(BookingTransactionObserver observer) {
        bookingTransactionsObserverList.add(observer);
    }

    public void registerMarkupObserver(MarkUpObserver observer) {
        markUpObserverList.add(observer);
    }

    public void sendRequestForBaggaging(Context context, String title, WebServiceInfo wsInfo) {
        // A null parameter set only shows a toast; no request runs and no list is notified.
        if (wsInfo.getParam() != null) {
            WebServiceRequest mRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            mRequest.setProgressDialog(title, CONNECTING_TO_SERVER);
            mRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    exception.printStackTrace();
                    // The original exception is printed and replaced by a RuntimeException
                    // carrying only its class name, e.g. "Failed to connect to server. \nError:
                    // IOException".
                    Exception exception1 = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
                    errorOnRequest(exception1);
                }
            });

            mRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int requestId) {
                    // The callback's requestId is ignored, and the reply goes only to the general
                    // list.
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
            // Every general observer receives the fixed framework constant android.R.attr.type as
            // the request code, so it does not identify which request completed.
            moi.responseReceived(response, android.R.attr.type);
        }
    }

    protected void processPnrResponse(Response response) {
        for (BookingTransactionObserver ob : bookingTransactionsObserverList) {
            ob.checkPnrResponseReceived(response);
        }
    }

    private void errorOnRequest(Exception exception) {
        // Also reached from the markup and PNR requests, whose own observer lists are never told
        // about failures.
        for (ModelObserverInterface ob : observerList) {
            ob.errorOnRequest(exception);
        }
    }

    protected void processMarkUpResponse(Response response) {
        for (MarkUpObserver ob : markUpObserverList) {
            ob.markupResponseReceived(response);
        }
    }

    /**
     * Same flow as sendRequestForBaggaging; only the destination of the reply differs.
     */
    public void requestMarkUp(Context context, String title, WebServiceInfo wsInfo) {
        if (wsInfo.getParam() != null) {
            WebServiceRequest mRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            mRequest.setProgressDialog(title, CONNECTING_TO_SERVER);
            mRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    exception.printStackTrace();
                    Exception exception1 = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
                    errorOnRequest(exception1);
                }
            });

            mRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int requestId) {
                    processMarkUpResponse(response);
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


    public void requestPnr(Context context, String title, WebServiceInfo wsInfo) {
        if (wsInfo.getParam() != null) {
            WebServiceRequest mRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            mRequest.setProgressDialog(title, CONNECTING_TO_SERVER);
            mRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    exception.printStackTrace();
                    Exception exception1 = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
                    errorOnRequest(exception1);
                }
            });

            mRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int requestId) {
                    processPnrResponse(response);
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

    public void transactionComplete(Context context, Response response) throws RuntimeException, JSONException {
            float newBalance = 0;
            JSONObject jo = new JSONObject(response.getResponse());
            // A missing or null EC keeps the stored balance. For example, with 300.0 stored, {}
            // saves 300.0 again, while {"EC":250} saves 250.0. Non-JSON text throws at the
            // JSONObject constructor, before the user is read or anything is saved.
            User user = new UserModel().getCurrentUser(context);
            newBalance = jo.isNull("EC") ? user.getBalanceEcash() : (float)jo.getDouble("EC");
            new UserModel().saveEcashBalance(context, newBalance);

    }

}
