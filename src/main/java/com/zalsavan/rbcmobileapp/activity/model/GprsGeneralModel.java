/*
 * Posts web-service requests and forwards each outcome to registered observers through one of two
 * callbacks, and stores updated user balances after a transaction. sendRequest reports through
 * responseReceived with the caller's request id. SecondSendRequest and requestRegcodeDetails both
 * report through regcodeDetailsReceived. Every network failure becomes a RuntimeException that
 * names only the failure's class before errorOnRequest passes it on. Callers can keep a
 * TransactionLog on the model, which the model itself never reads.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.WebServiceRequest;
import UnlitechDevFramework.src.ud.framework.webservice.commands.PostCommand;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Context;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GprsGeneralModel {
	
	/**
	 * Observers must also handle regcode detail responses, which arrive without a request id.
	 */
	public static interface GprsGeneralModelObserver extends ModelObserverInterface {
		void regcodeDetailsReceived(Response response);
	}

	private ArrayList<GprsGeneralModelObserver> observerList;
	/**
	 * Only stored and returned through setTransactionLog and getTransactionLog.
	 */
	private TransactionLog currentTransLog;
	
	public GprsGeneralModel(){
		observerList = new ArrayList<GprsGeneralModelObserver>();
	}
	
	
	public void registerObserver(GprsGeneralModelObserver observer){
		observerList.add(observer);
	}
	
	/**
	 * requestId is the value the caller gave sendRequest, not the one the network task reports.
	 */
	private void processResponse(Response response,int requestId){
		for(ModelObserverInterface ob: observerList){
			ob.responseReceived(response, requestId);
		}
	}
	
	private void SecondProcessResponse(Response response){
		for(GprsGeneralModelObserver ob: observerList){
			ob.regcodeDetailsReceived(response);
		}
	}
	
	private void errorOnRequest(Exception exception) {
		for(ModelObserverInterface ob : observerList){
			ob.errorOnRequest(exception);
		}
	}
	

	/**
	 * The id given to WebServiceRequest is always 0; the final requestId is captured by the
	 * completion callback instead, so each request reports the id it was started with even if
	 * several overlap. Null wsInfo parameters give only a toast.
	 */
	public void sendRequest(Context context, String message ,WebServiceInfo wsInfo, final int requestId) {
		if(wsInfo.getParam() != null){
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog(message, "Sending request. Please wait...");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception exception) {
					exception.printStackTrace();
					// Example: a SocketTimeoutException reaches observers as "Failed to connect to
					// server." followed by a newline and "Error: SocketTimeoutException"; the
					// original is only printed as a stack trace.
					Exception e = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
					errorOnRequest(e);
				}
			});
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int requestIdd) {
					// The task's own requestIdd is ignored.
					processResponse(response,requestId);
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
	 * Same setup as sendRequest, but completion goes to regcodeDetailsReceived with no request id,
	 * and no id is captured.
	 */
	public void SecondSendRequest(Context context, String message ,WebServiceInfo wsInfo) {
		if(wsInfo.getParam() != null){
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog(message, "Sending request. Please wait...");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception exception) {
					exception.printStackTrace();
					Exception e = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
					errorOnRequest(e);
				}
			});
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int request_id) {
					SecondProcessResponse(response);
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
	 * Behaves like SecondSendRequest; both end in regcodeDetailsReceived, this one through the
	 * overridable processRegcodeDetailsResponse.
	 */
	public void requestRegcodeDetails(Context context, String message ,WebServiceInfo wsInfo){
		if(wsInfo.getParam() != null){
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog(message, "Sending request. Please wait...");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception exception) {
					exception.printStackTrace();
					Exception e = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
					errorOnRequest(e);
				}
			});
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int requestId) {
					processRegcodeDetailsResponse(response);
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
	 * Protected so a subclass can change how regcode details are dispatched.
	 */
	protected void processRegcodeDetailsResponse(Response response) {
		for(GprsGeneralModelObserver ob : observerList){
			ob.regcodeDetailsReceived(response);
		}
	}
	
	public void setTransactionLog(TransactionLog transLog){
		this.currentTransLog = transLog;
	}
	
	public TransactionLog getTransactionLog(){
		return this.currentTransLog;
	}

	/**
	 * Parses the response body as a JSON object, throwing JSONException if it is not one, and
	 * saves new primary and secondary balances read from the keys PB and SB.
	 */
	public void transactionComplete(Context context, Response response)
			throws RuntimeException, JSONException {
		JSONObject jo = new JSONObject(response.getResponse());
		User user = new UserModel().getCurrentUser(context);

		float PB;
		float SB;
		
		// isNull is true for a missing key or a JSON null, and then the stored balance is kept.
		// Example: {"PB":120.5} saves PB 120.5 and SB unchanged from user.getBalanceSG().
		if(jo.isNull("PB")){
			PB = user.getBalancePH();
		}else{
			PB = (float)jo.getDouble("PB");
		}
		
		if(jo.isNull("SB")){
			SB = user.getBalanceSG();
		}else{
			SB = (float)jo.getDouble("SB");
		}
		
		new UserModel().saveCurrentBalance(context,PB,SB);
		
	}
	
}
