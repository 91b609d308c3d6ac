/*
 * Sends remittance-related POST requests through the framework's WebServiceRequest and hands each
 * result to every registered observer. Each of the five send methods has its own observer
 * callback: responseReceived, firstResponseReceived, checkRefResponseReceived,
 * fourthResponseReceived or fifthResponseReceived. A failure of any of them goes to
 * errorOnRequest. The model also keeps the current transaction log, saves balances parsed from a
 * response through UserModel, and passes a bank-list cursor from the local table to observers. The
 * string constants are request and response keys for callers. Each notification walks the observer
 * list as it stands when the callback fires, so observers must be registered before then.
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
import com.zalsavan.rbcmobileapp.data.database.tables.BankList;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceModel implements ModelInterface {

    /**
     * Observers in registration order, and every notification loop follows that order. ArrayList
     * does not reject duplicates, so an observer registered twice is notified twice, and one
     * unregister call removes only its first entry.
     */
    private ArrayList<RemittanceModelObserver> observerList = new ArrayList<>();

    // [START] Declare properties.
    public static final String CLIENTNO = "client_no";
    /**
     * Keys for request parameters and response fields. Several pairs differ only in spelling or
     * case, such as TRANS_NO "transno" and TRANS_NO2 "TN", or BENEFICIARY_ADDRESS "bene_address"
     * and BENEADDRESS "Beneaddress", so use the exact constant the endpoint expects.
     */
    public static final String REGCODE = "regcode";
    public static final String BENEFICIARY_LOYALTYID = "bene_id";
    public static final String TRANS_NO = "transno";
    public static final String TRANS_NO2 = "TN";
    public static final String REFERENCENO = "reference_no";
    public static final String TYPE = "type";
    public static final String BANKTYPE = "bank_type";
    /**
     * Unlike its neighbours, this is a value sent or shown, not a field key.
     */
    public static final String RemittanceType = "ECASH TO ECASH";
    public static final String MSG_LOADING_SUCCESS = "Transaction Successful";
    public static final String SENDING_REQUEST = "Sending request. Please wait...";
    public static final String BANKID        = "bank_id";
    public static final String CURRENCY_ID   = "currency_id";
    public static final String AMOUNT2       = "Amount";
    public static final String CHARGE        = "charge";
    public static final String AMOUNT        = "amount";
    public static final String CURRENCY      = "Currency";
    public static final String BANK          = "bank";
    public static final String BENEFICIARY_REGCODE = "beneficiaryregcode";
    public static final String BENEFICIARY_FULLNAME = "bene_name";
    public static final String BENEFICIARY_IDTYPE = "bene_idtype";
    public static final String BENEFICIARY_VISACARD = "bene_visacardno";
    public static final String BENEFICIARY_EMAIL = "bene_email";
    public static final String BENEFICIARY_MOBILE = "bene_mobile";
    public static final String BENEFICIARY_FULLNAME2 = "beneficiaryfullname";
    public static final String BENEFICIARY_ADDRESS = "bene_address";
    public static final String BENE_TELNO = "Benetelno";
    public static final String BENEADDRESS = "Beneaddress";
    public static final String BENEFICIARY_IDNO = "bene_idno";
    public static final String AUTHORIZATION_TOKEN = "authorizationtoken";
    public static final String TRANSPASS = "transpass";
    public static final String BANK_MNEMONIC = "bankmnemonic";
    public static final String SENDER_FULLNAME = "senderfullname";
    /**
     * Holds the same string as SENDER_ID below, so the two constants name one key.
     */
    public static final String SENDER_LOYALTYID = "sender_id";
    public static final String SENDER_ADDRESS = "senderaddress";
    public static final String SENDER_MOBILE = "sendermobile";
    public static final String SENDER_EMAIL = "senderemail";
    public static final String RRN = "rrn";
    public static final String TRACKING_NO = "trackingno";
    public static final String VISACARDNO = "visacardno";
    // [END] Declare properties.

    // [START] For cash in.
    public static final String FULLNAME = "fullname";
    public static final String MOBILENO = "mobile";
    public static final String IDNO = "idnumber";
    public static final String IDTYPE = "idtype";
    public static final String LOYALTYCARDNO = "loyaltycardno";
    public static final String BIRTHDAY = "birthday";
    public static final String SENDERNAME = "sender_name";
    public static final String SENDER_ID = "sender_id";
    // [END] For cash in.

    // [START] For deposit to ecash
    public static final String SESSION_ID = "sessionId";
    /**
     * Message texts rather than request keys.
     */
    public static final String INSUFFICIENT_FUNDS = "INSUFFICIENT FUND";
    public static final String INSUFFICIENT_BALANCE = "INSUFFICIENT BALANCE";
    // [END] For deposit to ecash

    //[START] User Profile
    public static final String USERNAME = "username";
    public static final String FNAME = "fname";
    public static final String MNAME = "mname";
    public static final String LNAME = "lname";
    public static final String EMAIL = "email";
    public static final String BIRTHDATE = "birthdate";
    public static final String ADDRESS = "address";
    public static final String CLIENT_REGCODE = "client_regcode";
    //[END] User Profile

    //[START] Member Payout
    public static final String MOBILE = "mobileno";
    public static final String BIRTHDATE_TRIM = "bday_trimmed";
    public static final String MEMBERDATA = "memberdata";
    public static final String GENDER = "gender";
    public static final String COUNTRY = "country";
    public static final String ACCOUNTNO = "accountno";
    public static final String FIRSTNAME = "firstname";
    public static final String MIDDLENAME = "middlename";
    public static final String LASTNAME = "lastname";
    public static final String SMARTMONEY = "smartmoneyno";
    public static final String SENDER_MOBILE2 = "sender_mobile";
    //[END] Member Payout

    private int type;

    public TransactionLog getTransactionLog() {
        return currentTransLog;
    }

    /**
     * Null until setTransactionLog is called. The model only stores it for callers through the
     * getter and never reads it itself.
     */
    private TransactionLog currentTransLog;

    /**
     * ModelInterface
     */

    @Override
    public void registerObserver(ModelObserverInterface observer) {
        // The cast throws ClassCastException for an observer that does not implement
        // RemittanceModelObserver, so only that sub-interface can register.
        observerList.add((RemittanceModelObserver) observer);
    }

    @Override
    public void unregisterObserver(ModelObserverInterface observer) {
        observerList.remove((RemittanceModelObserver) observer);
    }

    private void processResponse(Response response) {
        for (RemittanceModelObserver ob : observerList) {
            // responseReceived is not declared in RemittanceModelObserver, so it comes from
            // ModelObserverInterface.
            ob.responseReceived(response, type);
        }
    }

    private void processFirstResponse(Response response) {
        for (RemittanceModelObserver ob : observerList) {
            ob.firstResponseReceived(response);
        }
    }

    /**
     * The type here is the value the caller passed to sendCheckRefRequest, so an observer can tell
     * which check the response answers.
     */
    private void processCheckRefResponse(Response response, int type) {
        for (RemittanceModelObserver ob : observerList) {
            ob.checkRefResponseReceived(response, type);
        }
    }

    private void processFourthResponse(Response response){
        for (RemittanceModelObserver ob : observerList) {
            ob.fourthResponseReceived(response);
        }
    }

    private void processFifthResponse(Response response){
        for (RemittanceModelObserver ob : observerList) {
            ob.fifthResponseReceived(response);
        }
    }

    /**
     * Shared failure path for all five send methods, so observers cannot tell from this callback
     * which request failed.
     */
    private void errorOnRequest(final Exception exception){
        for (RemittanceModelObserver ob : observerList) {
            ob.errorOnRequest(exception);
        }
    }

    public void sendRequest(final Context context, String nProgressTitle,
                            final WebServiceInfo wsInfo) {

        // With no parameters the method only shows a short toast and returns. No request is sent
        // and no observer is told, not even through errorOnRequest.
        if (wsInfo.getParam() != null) {
            // Request code 0 is used by every send method here. Responses are told apart by the
            // listener each method installs, not by the code.
            WebServiceRequest request = new WebServiceRequest(context,
                    0, new PostCommand(wsInfo));
            request.setProgressDialog(nProgressTitle, SENDING_REQUEST);
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    exception.printStackTrace();
                    // Only the exception's class name reaches observers. A SocketTimeoutException,
                    // for example, becomes "Failed to connect to server. \nError:
                    // SocketTimeoutException". The full trace goes to printStackTrace above.
                    Exception e = new RuntimeException("Failed to connect to server. \n" +
                            "Error: " + exception.getClass().getSimpleName());
                    errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onProgressUpdate(Integer... values) {

                }

                @Override
                public void onTaskComplete(Response response, int requestCode) {

                    // The raw Response is passed on unparsed, and observers do their own JSON
                    // handling.
                    processResponse(response);

                }
            });
            request.execute();
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendRateRequest(final Context context, String nProgressTitle,
                                final WebServiceInfo wsInfo) {

        if (wsInfo.getParam() != null) {
            WebServiceRequest request = new WebServiceRequest(context,
                    0, new PostCommand(wsInfo));
            request.setProgressDialog(nProgressTitle, SENDING_REQUEST);
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {

                    // Unlike sendRequest, the exception is passed through
                    // ErrorMessage.filterException before observers see it.
                    Exception e = ErrorMessage.filterException(exception);
                    errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onProgressUpdate(Integer... values) {

                }

                @Override
                public void onTaskComplete(Response response, int requestCode) {

                    // Routes to firstResponseReceived, which keeps this response apart from the
                    // generic responseReceived path.
                    processFirstResponse(response);
                }
            });
            request.execute();
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendCheckRefRequest(final Context context, String nProgressTitle,
                                    final WebServiceInfo wsInfo, final int type) {

        if (wsInfo.getParam() != null) {
            WebServiceRequest request = new WebServiceRequest(context,
                    0, new PostCommand(wsInfo)) ;

            request.setProgressDialog(nProgressTitle, SENDING_REQUEST);
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    Exception e = ErrorMessage.filterException(exception);
                    errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onProgressUpdate(Integer... values) {

                }

                @Override
                public void onTaskComplete(Response response, int requestCode) {

                    // type is captured as a final argument, so the value given at call time comes
                    // back to observers when the response arrives.
                    processCheckRefResponse(response, type);
                }
            });
            request.execute();
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendfourthfRequest(final Context context, String nProgressTitle,
                                   final WebServiceInfo wsInfo) {

        if (wsInfo.getParam() != null) {
            WebServiceRequest request = new WebServiceRequest(context,
                    0, new PostCommand(wsInfo));
            request.setProgressDialog(nProgressTitle, SENDING_REQUEST);
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    Exception e = ErrorMessage.filterException(exception);
                    errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onProgressUpdate(Integer... values) {

                }

                @Override
                public void onTaskComplete(Response response, int requestCode) {

                    // Same structure as the other send methods. Only the observer callback
                    // differs.
                    processFourthResponse(response);
                }
            });
            request.execute();
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendFifthRequest(final Context context, String nProgressTitle,
                                 final WebServiceInfo wsInfo){

        if (wsInfo.getParam() != null) {

            WebServiceRequest request = new WebServiceRequest(context,
                    0, new PostCommand(wsInfo));
            request.setProgressDialog(nProgressTitle, SENDING_REQUEST);
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    Exception e = ErrorMessage.filterException(exception);
                    errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onProgressUpdate(Integer... values) {

                }

                @Override
                public void onTaskComplete(Response response, int requestCode) {

                    // Routes to fifthResponseReceived.
                    processFifthResponse(response);
                }
            });
            request.execute();
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    public String createLogMessage(String regcode, String amount) {
        // For example, ("ABC123", "500.00") gives "Send ecash to ABC123 with the amount of
        // 500.00". The amount is inserted as given, with no formatting.
        return String.format("Send ecash to %s with the amount of %s", regcode, amount);
    }

    public String createPayoutLogMessage(String regcode, String amount) {
        // For example, ("ABC123", "500.00") gives "Payout ABC123 with the amount of 500.00".
        return String.format("Payout %s with the amount of %s", regcode, amount);
    }

    public void transactionComplete(Context context, Response response)
            throws RuntimeException, JSONException {

        // Throws JSONException if the response body is not a JSON object.
        JSONObject jo = new JSONObject(response.getResponse());
        // isNull is true both when the key is missing and when it holds JSON null, so either case
        // saves 0. A non-numeric value makes getDouble throw. The cast to float can lose precision
        // on large amounts.
        float ec = jo.isNull("EC") ? 0 : (float) jo.getDouble("EC");
        float pb = jo.isNull("PB") ? 0 : (float) jo.getDouble("PB");
        float sb = jo.isNull("SB") ? 0 : (float) jo.getDouble("SB");

        // A fresh UserModel is made for each save, so this method keeps no state of its own.
        new UserModel().saveEcashBalance(context, ec);
        new UserModel().saveCurrentBalance(context, pb, sb);
    }

    public void setTransactionLog(TransactionLog currentTransLog) {
        this.currentTransLog = currentTransLog;
    }

    /**
     * Synchronous: it queries the local table on the calling thread and notifies observers before
     * returning.
     */
    public void loadBankList() {

        BankList bankList = new BankList();
        Cursor cursor = bankList.getBankList();

        // The same Cursor is handed to every observer. The model keeps no reference to it and does
        // not close it.
        updateBankList(cursor);
    }

    private void updateBankList(Cursor cursor){
        for (RemittanceModelObserver ob : observerList) {
            ob.updateBankList(cursor);
        }
    }

    /**
     * Adds the model-specific callbacks. responseReceived and errorOnRequest come from
     * ModelObserverInterface.
     */
    public interface RemittanceModelObserver extends ModelObserverInterface {

        void firstResponseReceived(Response response);

        void checkRefResponseReceived(Response response, int type);

        void fourthResponseReceived(Response response);

        void fifthResponseReceived(Response response);

        void updateBankList(Cursor cursor);
    }
}
