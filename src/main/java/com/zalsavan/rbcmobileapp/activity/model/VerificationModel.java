/*
 * Sends a POST request that checks a verification code and reports the outcome to registered
 * observers. The request listener records the request code in type and forwards the raw reply to
 * each observer's responseReceived. Network errors go to errorOnRequest after
 * ErrorMessage.filterException. processResponse then turns a reply into either a RuntimeException
 * or a codeVerified call to every observer.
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
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationModel implements ModelInterface {
    public static final String ACTIVATION_CODE = "acode";
    public static final String NO_REGCODE = "No Reg code found. Closing Signup page";
    public static final String REGCODE = "regcode";
    public static final String VERIFICATION_CODE = "verification_code";
    public static final String VERIFYING_CODE = "Verifying Verification Code. Please wait...";
    /**
     * Holds the request code of the latest completed request, which each observer receives with
     * responseReceived.
     */
    private int type;
    private ArrayList<VerificationModel.VerificationModelObserver> observerList;

    public VerificationModel() {
        this.observerList = new ArrayList();
    }

    /**
     * An observer that does not implement VerificationModelObserver throws ClassCastException
     * here, so codeVerified can call every listed observer without a check.
     */
    public void registerObserver(ModelObserverInterface observer) {
        this.observerList.add((VerificationModel.VerificationModelObserver)observer);
    }

    public void unregisterObserver(ModelObserverInterface observer) {
        this.observerList.remove(observer);
    }

    public void codeVerified() {
        Iterator iterator = this.observerList.iterator();

        while(iterator.hasNext()) {
            VerificationModel.VerificationModelObserver ob = (VerificationModel.VerificationModelObserver)iterator.next();
            ob.codeVerified();
        }

    }

    private void errorOnRequest(Exception exception) {
        Iterator iterator = this.observerList.iterator();

        while(iterator.hasNext()) {
            ModelObserverInterface ob = (ModelObserverInterface)iterator.next();
            ob.errorOnRequest(exception);
        }

    }

    private void responseReceived(Response response) {
        Iterator iterator = this.observerList.iterator();

        while(iterator.hasNext()) {
            ModelObserverInterface ob = (ModelObserverInterface)iterator.next();
            ob.responseReceived(response, this.type);
        }

    }

    /**
     * Status S equal to 1 notifies every observer through codeVerified. Any other value throws
     * with the M text as the message, and a body that is not JSON or lacks S throws JSONException.
     */
    public void processResponse(Response response) throws RuntimeException, JSONException {
        JSONObject jo = new JSONObject(response.getResponse());
        if(jo.getInt("S") != 1) {
            throw new RuntimeException(jo.getString("M"));
        } else {
            this.codeVerified();
        }
    }

    public void verifyCode(Context context, String title, int requestId, WebServiceInfo wsInfo) {
        // Without parameters, no request is sent and no observer is notified; only a short toast
        // appears (duration 0 is Toast.LENGTH_SHORT).
        if(wsInfo.getParam() != null) {
            WebServiceRequest request = new WebServiceRequest(context, requestId, new PostCommand(wsInfo));
            request.setProgressDialog(title, "Verifying Verification Code. Please wait...");
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                public void onException(Exception exception) {
                    Exception e = ErrorMessage.filterException(exception);
                    VerificationModel.this.errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                public void onProgressUpdate(Integer... values) {
                }

                public void onTaskComplete(Response result, int requestCode) {
                    // type must be set before responseReceived, which passes it to every observer.
                    VerificationModel.this.type = requestCode;
                    VerificationModel.this.responseReceived(result);
                }
            });
            request.execute(new Void[0]);
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", 0).show();
        }

    }

    public interface VerificationModelObserver extends ModelObserverInterface {
        void verificationFailed(String message);

        void codeVerified();
    }
}
