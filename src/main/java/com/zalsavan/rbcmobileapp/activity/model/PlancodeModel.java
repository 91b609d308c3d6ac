/*
 * Fetches two kinds of plan codes, special and prepaid, through separate POST requests and routes
 * each result to a matching observer callback. Registration goes through ModelInterface, so it
 * takes the general ModelObserverInterface and casts it. Both request methods show the same
 * loading dialog. On any failure they wrap the exception in a RuntimeException that names only its
 * class, then call errorOnRequest on every observer.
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

public class PlancodeModel implements ModelInterface {

    public interface PlancodeModelObserver extends ModelObserverInterface{
        void specialResponseReceived(Response response);
        void prepaidResponseReceived(Response response);
    }

    /**
     * Public, so code outside the class can change the list directly; callbacks go to observers in
     * list order.
     */
    public ArrayList<PlancodeModelObserver> observerList;

    public PlancodeModel() {
        observerList = new ArrayList<PlancodeModelObserver>();
    }

    @Override
    public void registerObserver(ModelObserverInterface observer) {
        // The cast throws ClassCastException for an observer that does not implement
        // PlancodeModelObserver, so such an observer is never added.
        observerList.add((PlancodeModelObserver) observer);
    }

    @Override
    public void unregisterObserver(ModelObserverInterface observer) {
        // ArrayList.remove drops only the first matching entry, so an observer registered twice
        // still receives each callback once.
        observerList.remove((PlancodeModelObserver) observer);
    }
    public void errorOnRequest(Exception exception){
        for(PlancodeModelObserver observer: observerList){
            observer.errorOnRequest(exception);
        }
    }

    protected void processSpecialPlancodes(Response response){
        for(PlancodeModelObserver observer: observerList){
            observer.specialResponseReceived(response);
        }
    }

    protected void processPrepaidPlancodes(Response response){
        for(PlancodeModelObserver observer: observerList){
            observer.prepaidResponseReceived(response);        }
    }

    public void requestSpecialPlancodes(Context context, WebServiceInfo wsInfo){
        if(wsInfo.getParam() != null) {
            WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
            request.setProgressDialog("LOADING...", "Please Wait.");
            request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception e) {
                    e.printStackTrace();
                    // The original exception is printed, then replaced with a RuntimeException
                    // whose message gives only the simple class name after a line break, such as
                    // "Error: SocketTimeoutException". Observers never see the original cause.
                    e = new RuntimeException("Failed to connect to server. \nError: " + e.getClass().getSimpleName());
                    errorOnRequest(e);
                }
            });
            request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                @Override
                public void onTaskComplete(Response response, int request_code) {
                    processSpecialPlancodes(response);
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
     * Same flow as requestSpecialPlancodes, but completion goes to prepaidResponseReceived. With
     * no parameters in wsInfo, only a toast appears and no observer is called.
     */
    public void requestPrepaidPlancodes(Context context, WebServiceInfo wsInfo){
            if(wsInfo.getParam() != null) {
                WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
                request.setProgressDialog("LOADING...", "Please Wait.");
                request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                        e = new RuntimeException("Failed to connect to server. \nError: " + e.getClass().getSimpleName());
                        errorOnRequest(e);
                    }
                });
                request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
                    @Override
                    public void onTaskComplete(Response response, int request_code) {
                        processPrepaidPlancodes(response);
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
}
