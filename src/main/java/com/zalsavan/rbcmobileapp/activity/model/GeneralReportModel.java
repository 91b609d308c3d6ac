/*
 * Sends one POST web-service request and passes the outcome to registered observers. sendRequest
 * builds a WebServiceRequest with a progress dialog. Its callbacks send a completed response to
 * processResponse. A failure first goes through ErrorMessage.filterException and then to
 * errorOnRequest. Observers have no way to unregister, and any observer registered when a callback
 * fires is notified.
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

public class GeneralReportModel {
	
	
	/**
	 * Public key strings for other classes to use; nothing in this class reads them, and
	 * sendRequest posts the caller's WebServiceInfo as given.
	 */
	public static final String ACCOUNT = "account";
	public static final String DESTINATION = "destination";
	public static final String AMOUNT = "amount";
	public static final String CHARGE = "charge";
	public static final String REGCODE = "regcode";
	public static final String TRANSNO = "transNo";
	public static final String STATUS = "status";
	public static final String SEQUENCE = "sequence";
	public static final String DATE = "date";
	public static final String TIME = "time";
	public static final String BALAFTER = "balanceAfter";
	public static final String ACCOUNTNAME = "accountname";
	public static final String TRANSTYPE = "transType";
	public static final String TRACKING = "trackingNo";
	public static final String TOTALAMOUNT = "total";
	public static final String BALBEFORE = "balanceBefore";
	public static final String REFERENCE = "reference";
	public static final String CDATE = "createdate";
	public static final String PDATE = "postingdate";
	public static final String TYPE = "type";
	public static final String SMARTGCASH = "smartgcash";
	public static final String REMARKS = "remarks";
	public static final String REMITNO = "remitno";
	private static final String SENDING_REQUEST = "Sending Request.";
	/**
	 * Observers are kept in registration order and never removed; registering the same observer
	 * twice makes it get each callback twice.
	 */
	private ArrayList<GeneralReportModelObserver> observerList = new ArrayList<GeneralReportModelObserver>();
	
	public static interface GeneralReportModelObserver extends ModelObserverInterface{
		
	}
	
	public void registerObserver(GeneralReportModelObserver observer){
		observerList.add(observer);
	}
	
	/**
	 * Every response is reported with the platform constant android.R.attr.type as its id, so all
	 * responses from this model carry that same id whatever request produced them.
	 */
	private void processResponse(Response response){
		for(ModelObserverInterface observer : observerList){
			observer.responseReceived(response, android.R.attr.type);
		}
	}
	
	
	private void errorOnRequest(Exception exception) {
		for(ModelObserverInterface ob : observerList){
			ob.errorOnRequest(exception);
		}
	}
	
	/**
	 * Needs wsInfo with non-null parameters; otherwise only a short toast is shown and no observer
	 * hears anything. The id handed to WebServiceRequest is always 0.
	 */
	public void sendRequest(Context context, String message ,WebServiceInfo wsInfo) {
		if(wsInfo.getParam() != null){
			WebServiceRequest loadRequest = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			loadRequest.setProgressDialog(message, SENDING_REQUEST);
			loadRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception exception) {
					// Observers receive the exception returned by ErrorMessage.filterException,
					// not the raw network exception.
					Exception exceptionMessage = ErrorMessage.filterException(exception);
					errorOnRequest(exceptionMessage);
				}
			});
			loadRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int request_id) {
					processResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			loadRequest.execute();
		}else{
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	

}
