/*
 * Runs sign-up in two POST steps. getVerificationCode asks for a registration code and PIN, and
 * sendPersonalInfo submits the form. Each request carries its own request code so one callback can
 * tell the two responses apart. That callback gets the raw responses and must pass them to
 * processRegcode or processSignUp, which check the "S" flag before notifying observers. Transport
 * failures go to errorOnCodeRequest for the code request and to errorOnRequest for the sign-up.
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

import org.json.JSONException;
import org.json.JSONObject;

public class SignupModel implements ModelInterface {

    /**
     * Observers in registration order. Duplicates are kept, and each copy is notified.
     */
    private ArrayList<SignupModelObserver> observerList = new ArrayList<>();

    // Declare properties here.
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String CONFIRMPASS = "cpass";
    public static final String CONFIRMTPASS = "ctpass";
    public static final String FNAME = "fname";
    public static final String MNAME = "mname";
    public static final String LNAME = "lname";
    public static final String ADDRESS = "address";
    public static final String ZIPCODE = "zipcode";
    public static final String MOBILENO = "mobileno";
    public static final String EMAIL = "email";
    public static final String SECURITY_QUESTION = "scode";
    public static final String ANSWER = "answer";
    public static final String PIN = "pin";
    public static final String TRANSPASS = "tpass";
    public static final String REGCODE = "regcode";
    public static final String MOBILE = "mobile";
    public static final String BDATE = "bdate";
    public static final String IP = "ip";
    public static final String VISACARD = "vcard";
    public static final String PASS = "pass";
    public static final String RCODE = "rcode";
    public static final String POSITION = "position";
    public static final String PLACEMENT = "placement";
    public static final String PADDRESS = "pAddress";
    public static final String TRACKING = "tracking";
    public static final String DIRECTREFERRAL = "directReferral";
    public static final String RETRIEVING_REGCODE = "Please wait while we're retrieving your Registration Code";
    public static final String SIGNING_UP = "Signing up. Please wait...";



    // Declare Request code for web request.
    private static final int REGCODE_REQUEST = 0;
    private static final int SIGNUP_REQUEST = 1;

    @Override
    public void registerObserver(ModelObserverInterface observer) {
        // Throws ClassCastException unless the observer implements SignupModelObserver.
        observerList.add((SignupModelObserver) observer);
    }

    @Override
    public void unregisterObserver(ModelObserverInterface observer) {
        observerList.remove((SignupModelObserver) observer);
    }

    private void setRegcode(String regcode, String pin) {
        for (SignupModelObserver ob : observerList) {
            ob.regcodeRequestSuccessful(regcode, pin);
        }
    }

    public void errorOnRequest(final Exception exception) {
        for (SignupModelObserver ob : observerList) {
            ob.errorOnRequest(exception);
        }
    }

    public void errorOnCodeRequest(final Exception exception) {
        for (SignupModelObserver ob : observerList) {
            ob.errorOnCodeRequest(exception);
        }
    }

    private void signupSuccessful() {
        for (SignupModelObserver ob : observerList) {
            ob.signupSuccessful();
        }
    }

    public void processRegcode(Response response)
            throws RuntimeException, JSONException {

        JSONObject jo = new JSONObject(response.getResponse());

        // Any value other than 1 counts as failure, and the server's "M" text becomes the
        // exception message. For example, {"S":0,"M":"Mobile already used"} throws a
        // RuntimeException with "Mobile already used". A missing "S" or "M" throws JSONException
        // instead.
        int success = jo.getInt("S");
        if (success != 1) {
            String message = jo.getString("M");
            throw new RuntimeException(message);
        }

        // Read only after success. A missing "R" or "P" throws JSONException, and in that case
        // observers are not notified.
        String regcode = jo.getString("R");
        String pin  = jo.getString("P");

        setRegcode(regcode, pin);
    }

    public void processSignUp(Response response)
            throws RuntimeException, JSONException {

        JSONObject jo = new JSONObject(response.getResponse());

        int success = jo.getInt("S");
        if (success != 1) {
            String message = jo.getString("M");
            throw new RuntimeException(message);
        }

        signupSuccessful();
    }

    public void getVerificationCode(Context context, String nProgressTitle,
                                    WebServiceInfo wsInfo, NetworkTask.NetworkTaskListener callback) {

        // Without parameters only a toast is shown. No request runs and neither observer error
        // callback fires.
        if (wsInfo.getParam() != null) {
            WebServiceRequest request = new WebServiceRequest(context,
                    REGCODE_REQUEST, new PostCommand(wsInfo));
            request.setProgressDialog(nProgressTitle, RETRIEVING_REGCODE);
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception exception) {
                    Exception e = ErrorMessage.filterException(exception);
                    errorOnCodeRequest(e);
                }
            });
            // Successful responses go straight to the caller's listener, not through this model,
            // so observers hear of a code only if that listener calls processRegcode.
            request.setNetworkTaskListener(callback);
            request.execute();
        } else {
            Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendPersonalInfo(Context context, String nProgressTitle,
                                 WebServiceInfo wsInfo, NetworkTask.NetworkTaskListener callback) {

        // No parameter check here, so the request is built and executed whatever getParam returns.
        WebServiceRequest request = new WebServiceRequest(context,
                SIGNUP_REQUEST, new PostCommand(wsInfo));
        request.setProgressDialog(nProgressTitle, SIGNING_UP);
        request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception exception) {
                Exception e = ErrorMessage.filterException(exception);
                errorOnRequest(e);
            }
        });
        request.setNetworkTaskListener(callback);
        request.execute();
    }

    /**
     * Adds sign-up callbacks to the base interface. errorOnRequest comes from
     * ModelObserverInterface and covers sign-up failures, and errorOnCodeRequest covers failures
     * of the code request.
     */
    public interface SignupModelObserver extends ModelObserverInterface {
        void regcodeRequestSuccessful(String regcode, String pin);
        void signupSuccessful();
        void errorOnCodeRequest(Exception exception);
    }
}
