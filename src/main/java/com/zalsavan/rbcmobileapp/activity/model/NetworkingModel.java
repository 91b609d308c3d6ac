/*
 * Defines string key names for income, balance and payout data. It also sends POST requests whose
 * results fan out to registered observers, stores the e-cash balance from a completed transaction,
 * and builds a genealogy tree from a JSON array. sendRequest shows a progress dialog, then calls
 * responseReceived or errorOnRequest on each observer. transactionComplete and parseGenealogy are
 * independent helpers that callers run on response data.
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
import com.zalsavan.rbcmobileapp.data.Node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkingModel {
    public static final String AMOUNT ="amount";
    public static final String AMOUNT_CONVERTED ="amountConverted";
    public static final String AMOUNT_ORIG ="amountOrig";
    public static final String BALANCE_AFTER ="availableBalanceAfter";
    public static final String BALANCE_BEFORE ="availableBalanceBefore";
    public static final String CLAIMANT ="claimant";
    public static final String CURRENTDIRECT ="currentDirect";
    public static final String CURRENTINDIRECT ="currentIndirect";
    public static final String CURRENTLEFT ="currentLeft";
    public static final String CURRENTPAIRING ="currentPairing";
    public static final String CURRENTRIGHT ="currentRight";
    public static final String DATE ="date";
    public static final String DIRECTINCOME ="directIncome";
    public static final String ECASHBAL_AFTER ="ecashBalanceAfter";
    public static final String ECASHBAL_BEFORE ="ecashBalanceBefore";
    public static final String ENTRY_DATE ="entry_date";
    public static final String FULLNAME ="fullname";
    public static final String INDIRECTINCOME ="indirectIncome";
    public static final String PAIRINGINCOME ="pairingIncome";
    /**
     * PAYOUTTYPE holds "payout_type" with an underscore while PAYOUT_TYPE holds the camel-cased
     * "payoutType", so the two constants are not interchangeable.
     */
    public static final String PAYOUTTYPE ="payout_type";
    public static final String PAYOUT_TYPE ="payoutType";
    public static final String REGCODE ="regcode";
    public static final String REMARKS ="remarks";
    public static final String RRN ="rrn";
    public static final String TOKEN = "authorizationtoken";
    public static final String TIME ="time";
    public static final String TOTALGC ="totalGC";
    public static final String TOTALINCOME ="totalIncome";
    public static final String TRANSPASS ="transpass";
    public static final String USERNAME ="username";
    public static final String WAITINGLEFT ="waitingLeft";
    public static final String WAITINGRIGHT ="waitingRight";

    public static final String MSG_LOADING_SUCCESS = "Transaction Successful";

    public interface NetworkingModelObserver extends ModelObserverInterface{

    }

    public static final String SENDING_REQUEST = "Sending request. Please wait...";

    private ArrayList<NetworkingModelObserver> observerList;
    /**
     * Passed as the type argument of every responseReceived call; nothing in this class assigns
     * it, so observers see the int default 0.
     */
    private int type;

    public NetworkingModel() {
        observerList = new ArrayList<NetworkingModelObserver>();
    }

    public void registerObserver(NetworkingModelObserver observer){
        observerList.add(observer);
    }

    private void processResponse(Response response){
        for(NetworkingModelObserver ob: observerList){
            ob.responseReceived(response,type);
        }
    }

    private void errorOnRequest(Exception exception){
        for(NetworkingModelObserver ob: observerList){
            ob.errorOnRequest(exception);
        }
    }

    /**
     * Parses the raw response body as a JSON object and reads "EC". isNull is true for both a
     * missing key and a JSON null, so either case stores 0. For example, {"EC": 125.5} saves
     * 125.5f through UserModel.saveEcashBalance. A body that isn't a JSON object, or a non-numeric
     * EC, throws JSONException before anything is saved.
     */
    public void transactionComplete(Context context, Response response) throws RuntimeException, JSONException {
        JSONObject jo = new JSONObject(response.getResponse());
        float ecashBal = jo.isNull("EC") ? 0 : (float) jo.getDouble("EC");

        new UserModel().saveEcashBalance(context,ecashBal);
    }

    /**
     * With no parameters in wsInfo, nothing is sent and observers are not called; only a toast
     * appears. The request_code given to onTaskComplete is not forwarded.
     */
    public void sendRequest(Context context, String title, WebServiceInfo wsInfo){
        if(wsInfo.getParam() != null) {
            WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            request.setProgressDialog(title, SENDING_REQUEST);
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception e) {
                    e = ErrorMessage.filterException(e);
                    errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int request_code) {
                    processResponse(response);
                }

                @Override
                public void onProgressUpdate(Integer... values) {

                }
            });
            request.execute();
        }else{
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a Node tree from a flat array: the entry with lvl 1 becomes the root, and each later
     * entry is attached through addToNode using its upline_reg_code. Entries before any lvl 1
     * entry are dropped, and a second lvl 1 entry replaces the root built so far. An empty array,
     * or one with no lvl 1 entry, returns null. Missing keys make getString or getInt throw
     * JSONException.
     */
    public Node parseGenealogy(JSONArray genealogy) throws JSONException {
        Node node = null;
        for(int i = 0; i < genealogy.length(); i++){
            JSONObject jos = (JSONObject)genealogy.get(i);
            String fname = "";
            // Keeps only the first letter of each space-separated word of the first name, and
            // skips the empty tokens that doubled spaces produce. For fname " Ana  Maria" and
            // lname "Cruz", trimming and splitting give Ana, an empty token and Maria, so the name
            // becomes "AM.Cruz".
            for(String n: jos.getString("fname").trim().split(" ")){
                if (n.length() > 0) {
                    fname += n.charAt(0);
                }
            }
            String lname = jos.getString("lname");
            String name =  fname + "." + lname;
            String regCode = jos.getString("reg_code");
            String uplineRegCode = jos.getString("upline_reg_code");

            if (jos.getInt("lvl") == 1) {
                node = new Node(name, regCode);
                node.addIndex(1);
                node.addData(jos);
            } else {
                if (node != null) {
                    Node newNode = new Node(name, regCode);
                    newNode.addData(jos);
                    node.addToNode(uplineRegCode, newNode);
                }
            }
        }

        return node;
    }
}
