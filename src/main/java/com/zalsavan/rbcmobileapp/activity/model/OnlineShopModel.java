/*
 * Sends online-shop POST requests and relays each result to registered observers. On completion it
 * calls responseReceived; on failure it calls errorOnRequest with the exception after
 * ErrorMessage.filterException. A progress dialog titled by the caller shows while the request
 * runs.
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

public class OnlineShopModel {
    private static final String SENDING_REQUEST = "Sending Request.";

    public interface OnlineShopModelObserver extends ModelObserverInterface{

    }

    private ArrayList<OnlineShopModelObserver> observerList;

    public OnlineShopModel() {
        observerList = new ArrayList<OnlineShopModelObserver>();
    }

    public void registerObserver(OnlineShopModelObserver observer){
        observerList.add(observer);
    }

    private void processResponse(Response response){
        for(OnlineShopModelObserver observer: observerList){
            // The type passed to observers is the platform attribute id android.R.attr.type, a
            // fixed value, so it is the same for every response from this model.
            observer.responseReceived(response,android.R.attr.type);
        }
    }

    private void errorOnRequest(Exception exception){
        for(OnlineShopModelObserver ob: observerList){
            ob.errorOnRequest(exception);
        }
    }

    /**
     * Requires wsInfo to carry parameters; otherwise no request is made, observers are not
     * notified and only a short toast is shown. The request_code given to onTaskComplete is not
     * forwarded.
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
}
