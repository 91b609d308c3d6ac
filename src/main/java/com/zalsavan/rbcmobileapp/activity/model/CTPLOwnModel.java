/*
 * Sends one kind of POST request and tells registered CTPLOwnModelObserver instances the result,
 * tagged with the request code the caller passed. sendRequest records that code, shows a progress
 * dialog and posts wsInfo. Completion goes to processResponse, and failures go to errorOnRequest
 * as a RuntimeException naming the exception class.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.WebServiceRequest;
import UnlitechDevFramework.src.ud.framework.webservice.commands.PostCommand;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public class CTPLOwnModel {

    /**
     * Redeclares the inherited responseReceived with the same signature; in this model its int
     * argument is the reqType given to sendRequest.
     */
    public interface CTPLOwnModelObserver extends ModelObserverInterface {
        @Override
        void responseReceived(Response response, int request);
    }

    private ArrayList<CTPLOwnModelObserver> observerList;

    public CTPLOwnModel() {
        observerList = new ArrayList<>();
    }

    // FUNCTIONS
    public void registerObserver(CTPLOwnModelObserver observer) {
        observerList.add(observer);
    }

    /**
     * Holds the code from the most recent sendRequest call. The completion listener reads the
     * captured parameter of the same name instead, so overlapping requests each report their own
     * code.
     */
    private int reqType;

    private void processResponse(Response response, int request) {

        for (CTPLOwnModelObserver ob : observerList) {
            ob.responseReceived(response, request);
        }
    }

    private void errorOnRequest(Exception exception) {
        for (CTPLOwnModelObserver ob : observerList) {
            ob.errorOnRequest(exception);
        }
    }

    public void sendRequest(Context context, String title, WebServiceInfo wsInfo, int reqType) {
        this.reqType = reqType;
        // A null parameter set only shows a toast, after reqType has already been stored.
        if (wsInfo.getParam() != null) {
            WebServiceRequest mRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            mRequest.setProgressDialog(title, "Sending request. Please wait...");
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
                    // reqType here resolves to sendRequest's parameter, which shadows the field in
                    // this scope.
                    processResponse(response, reqType);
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


}
