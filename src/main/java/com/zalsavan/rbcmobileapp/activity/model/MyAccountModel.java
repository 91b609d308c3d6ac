/*
 * Sends account-related POST requests through the framework's WebServiceRequest and fans the
 * outcome out to registered observers. sendRequest shows a progress dialog while the request runs.
 * On completion it calls responseDataReceived on every observer with the caller's request_type. On
 * failure it passes the exception through ErrorMessage.filterException and calls errorOnRequest on
 * each observer. Observers must be registered before the request completes to be notified.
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

public class MyAccountModel {
    public interface MyAccountMOdelObserver extends ModelObserverInterface{
        void responseDataReceived(Response response, int request_type);
    }

    private ArrayList<MyAccountMOdelObserver> observerList;
    private static final String SENDING_REQUEST = "Sending Request.";

    public MyAccountModel(){
        observerList = new ArrayList<MyAccountMOdelObserver>();
    }

    /**
     * Duplicates are not checked, so registering the same observer twice delivers each callback
     * twice.
     */
    public void registerObserver(MyAccountMOdelObserver observer){
        observerList.add(observer);
    }

    private void responseDataReceived(Response response, int request_type){
        for(MyAccountMOdelObserver ob: observerList){
            ob.responseDataReceived(response,request_type);
        }
    }

    private void errorOnRequest(Exception exception){
        for(MyAccountMOdelObserver ob: observerList){
            ob.errorOnRequest(exception);
        }
    }

    /**
     * request_type is final so the anonymous listener can capture it, and observers receive it
     * rather than the framework's request_code. When wsInfo has no parameters, nothing is sent,
     * only a short toast shows, and no observer is called.
     */
    public void sendRequest(Context context, String title, WebServiceInfo wsInfo, final int request_type){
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
                    responseDataReceived(response, request_type);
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
