/*
 * Sends bills-payment requests and fetches biller lists, relaying results to registered
 * BillsPaymentModelObserver instances. sendRequest posts a payment and reports through
 * responseReceived with the type field. requestBillers posts a biller query and reports through
 * billerResponseReceived. loadBillerList reads billers locally through BillerList and hands the
 * Cursor to each observer. Failures from both network paths arrive through errorOnRequest, and
 * transactionComplete stores the new e-cash balance taken from a finished response.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.WebServiceRequest;
import UnlitechDevFramework.src.ud.framework.webservice.commands.PostCommand;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.data.ErrorMessage;
import com.zalsavan.rbcmobileapp.data.billspayment.BillerFormFactory;
import com.zalsavan.rbcmobileapp.data.database.tables.BillerList;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentFormFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillsPaymentModel implements ModelInterface {

    /**
     * Request parameter keys. BILLNO maps to inputBillerNo and PASSPORTNO to passportNo, so a key
     * is not always the constant name in lower case.
     */
    public static final String IDNO = "idno";
    public static final String AUTHORIZATION_TOKEN = "authorizationtoken";
    public static final String TRANSPASSWORD = "transpass";


    // constant variables and messages
    public static final String BILLER_TYPE = "type";
    public static final String BILLER_PROVIDER = "provider";
    public static final String SUBSCRIBERNAME = "subscribername";
    public static final String BILLNO = "inputBillerNo";
    public static final String BILLERCODE = "billercode";
    public static final String REGCODE = "regcode";
    public static final String AMOUNT = "amount";
    public static final String RRN = "rrn";
    public static final String ACCOUNTNO = "accountno";
    public static final String SCHOOLYEAR = "schoolyear";
    public static final String YEARLEVEL = "yearlevel";
    public static final String SEM = "sem";
    public static final String CAMPUS = "campus";
    public static final String COURSE = "course";
    public static final String LNAME = "lname";
    public static final String FNAME = "fname";
    public static final String MNAME = "mname";
    public static final String USERNAME = "username";
    public static final String EMAIL = "email";
    public static final String MOBILENO = "mobileno";
    public static final String ROUTE1 = "route1";
    public static final String ROUTE2 = "route2";
    public static final String LEAVEDATE = "leavedate";
    public static final String ETD1 = "etd1";
    public static final String ETD2 = "etd2";
    public static final String RETURNDATE = "returndate";
    public static final String FLIGHT1 = "flightno1";
    public static final String FLIGHT2 = "flightno2";
    public static final String PASSPORTNO = "passportNo";
    public static final String BILLINGMONTH = "billingmonth";
    public static final String IP = "ip";
    public static final String BOOKID = "bookid";
    public static final String FORMTYPE = "formtype";

    public static final String MSG_SENDING_PAYMENT = "Transaction Successful";
    public static final String SENDING_REQUEST = "Sending request. Please wait...";

    private TransactionLog mLog;

    /**
     * Observers of this model must implement this wider interface, because notifications here call
     * its extra methods as well as the inherited ones.
     */
    public interface BillsPaymentModelObserver extends ModelObserverInterface {
        void billerResponseReceived(Response response);

        void updateBillerList(Cursor cursor);
    }
    private ArrayList<BillsPaymentModelObserver> observerList;

    public BillsPaymentModel() {
        observerList = new ArrayList<>();
    }

    @Override
    public void registerObserver(ModelObserverInterface observer) {
        // The cast throws ClassCastException for an observer that implements only
        // ModelObserverInterface, so the failure shows at registration rather than at
        // notification.
        observerList.add((BillsPaymentModelObserver) observer);
    }

    @Override
    public void unregisterObserver(ModelObserverInterface observer) {
        // Removes the first matching entry; an observer that was never registered leaves the list
        // unchanged.
        observerList.remove((BillsPaymentModelObserver) observer);
    }

    public void loadBillerList() {
        // The same Cursor object goes to every observer, so they share its position; nothing here
        // closes it.
        Cursor cursor = new BillerList().getBillerList();
        updateBillerList(cursor);
    }

    private void updateBillerList(Cursor cursor) {
        for (BillsPaymentModelObserver ob : observerList) {
            ob.updateBillerList(cursor);
        }
    }

    protected void processBillers(Response response) {
        for (BillsPaymentModelObserver observer : observerList) {
            observer.billerResponseReceived(response);
        }
    }

    public BillsPaymentFormFragment getFragmentByFormType(int formType, int billerCode) {
        return BillerFormFactory.createForm(formType, billerCode);
    }

    /**
     * Package-private request code passed to observers by processResponse and responseReceived.
     * This class never assigns it, so it stays 0 unless code elsewhere in the package sets it.
     */
    int type;

    public void sendRequest(Context context, String title, WebServiceInfo wsInfo) {
        // A null parameter set only shows a toast; no observer is notified.
        if (wsInfo.getParam() != null) {
            WebServiceRequest mRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            mRequest.setProgressDialog(title, SENDING_REQUEST);
            mRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    // The exception is filtered through ErrorMessage.filterException, whereas
                    // requestBillers wraps failures in a new RuntimeException.
                    Exception e = ErrorMessage.filterException (exception);
                    errorOnRequest(e);
                }
            });

            mRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int requestId) {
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

    private void errorOnRequest(Exception exception) {
        for (BillsPaymentModelObserver ob : observerList) {
            ob.errorOnRequest(exception);
        }
    }

    private void processResponse(Response response) {
        for (BillsPaymentModelObserver ob : observerList) {
            ob.responseReceived(response, type);
        }
    }

    public void transactionComplete(Context context, Response response) throws RuntimeException, JSONException {
        float newBalance = 0;
        JSONObject jo = new JSONObject(response.getResponse());
        // isNull is true both when EC is absent and when it is JSON null, and either case saves 0.
        // For example, {"EC":125.5} stores 125.5, while {} stores 0. Non-JSON text or a
        // non-numeric EC throws JSONException before anything is saved.
        newBalance = jo.isNull("EC") ? 0 : (float)jo.getDouble("EC");
        new UserModel().saveEcashBalance(context, newBalance);
    }

    public void requestBillers(Context context, WebServiceInfo wsInfo) {
        if (wsInfo.getParam() != null) {
            WebServiceRequest mRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            mRequest.setProgressDialog("LOADING...", "Please Wait.");
            mRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    exception.printStackTrace();
                    // Observers get a message naming only the exception class, e.g. "Failed to
                    // connect to server. \nError: IOException". The original exception only goes
                    // to the stack trace output.
                    Exception exception1 = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
                    errorOnRequest(exception1);
                }
            });

            mRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int requestId) {
                    // Biller replies go to billerResponseReceived, not responseReceived, so
                    // observers can tell them apart from payment replies.
                    processBillers(response);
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

    /**
     * The model only holds this reference; it neither reads nor writes the log itself.
     */
    public void setTransactionLog(TransactionLog log) {
        mLog = log;
    }

    public TransactionLog getTransactionLog() {
        return mLog;
    }

    /**
     * Pushes an already obtained response to observers, using the same type code as sendRequest's
     * completion path.
     */
    public void responseReceived(Response response) {
        for (BillsPaymentModelObserver observer : observerList) {
            observer.responseReceived(response, type);
        }
    }


}
