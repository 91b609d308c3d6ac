/*
 * Runs the sign-in web-service calls: login, code verification, code resend and forgotten
 * password. Each result goes to registered LoginModelObserver instances through a callback of its
 * own. Every call builds a POST WebServiceRequest with a progress dialog, and only shows a toast
 * when the WebServiceInfo has no parameters. processUserData turns a response into a saved user
 * and then raises loginSuccessful.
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
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONException;

public class LoginModel implements ModelInterface {
	
	public static interface LoginModelObserver extends ModelObserverInterface{
		void verificationResponseReceived(Response response);
		void resendCodeResponseReceived(Response response);
		void loginSuccessful();
		void forgotPasswordResponseReceived(Response response);
	}

	public ArrayList<LoginModelObserver> observerList;
	
	//Version control
	public static final String ID = "appid";
	public static final String VERSION = "appver";
	public static final String IP = "ip";
	
	
	public LoginModel() {
		observerList = new ArrayList<LoginModel.LoginModelObserver>();
	}
	
	
	/**
	 * Only LoginModelObserver instances can be registered; any other ModelObserverInterface fails
	 * the cast with ClassCastException. unregisterObserver applies the same cast.
	 */
	public void registerObserver(ModelObserverInterface observer){
		observerList.add((LoginModelObserver)observer);
	}
	
	public void unregisterObserver(ModelObserverInterface observer){
		observerList.remove((LoginModelObserver)observer);
	}
	
	public void errorOnRequest(Exception exception){
		for(LoginModelObserver ob : observerList){
			ob.errorOnRequest(exception);
		}
	}
	
	/**
	 * Public, so the login callback and outside code share the same fan-out; request_id is
	 * forwarded unchanged.
	 */
	public void responseReceived(Response response, int request_id) {
		for(LoginModelObserver ob : observerList){
			ob.responseReceived(response, request_id);
		}
	}
	
	public void loginSuccessful(){
		for(LoginModelObserver ob : observerList){
			ob.loginSuccessful();
		}
	}
	
	protected void processVerificationResponse(Response response){
		for(LoginModelObserver ob : observerList){
			ob.verificationResponseReceived(response);
		}
	}
	
	protected void processResendCodeResponse(Response response){
		for(LoginModelObserver ob : observerList){
			ob.resendCodeResponseReceived(response);
		}
	}
	
	protected void processForgatPasswordResponse(Response response){
		for(LoginModelObserver ob : observerList){
			ob.forgotPasswordResponseReceived(response);
		}
	}
	
	/**
	 * The progress dialog title is fixed to Login. Failures pass through
	 * ErrorMessage.filterException, whereas loginToServer and verify wrap them in a generic
	 * RuntimeException.
	 */
	public void forgotPassword(Context context, WebServiceInfo wsInfo){
		if(wsInfo.getParam() != null){
			WebServiceRequest forgotPass = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			forgotPass.setProgressDialog("Login", "Sending request. Please wait...");
			forgotPass.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception exception) {
					Exception filtered_exception = ErrorMessage.filterException(exception);
					errorOnRequest(filtered_exception);
				}
			});
			forgotPass.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int request_id) {
					processForgatPasswordResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			forgotPass.execute();
		}else{
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Prints the raw response to standard output, then lets UserModel parse it. When parsing
	 * yields null, nothing is saved and loginSuccessful is not raised; a JSONException propagates
	 * to the caller.
	 */
	public void processUserData(Context context, Response response) throws JSONException{
		System.out.print("Response: "+response.getResponse());
		UserModel userModel = new UserModel();
		User user = userModel.processUserData(context, response);
		
		if(user != null){
			// Saving comes first, so observers reacting to loginSuccessful find the new user
			// already stored.
			userModel.saveUser(context, user);
			loginSuccessful();
		}
		
	}
	
	
	/**
	 * The only call here that passes the caller's request_id to WebServiceRequest; the completion
	 * callback forwards the id the task reports.
	 */
	public void loginToServer(Context context, int request_id, WebServiceInfo wsInfo){
		if(wsInfo.getParam() != null){
			WebServiceRequest loginRequest = new WebServiceRequest(context, request_id, new PostCommand(wsInfo));
			loginRequest.setProgressDialog("Login", "Please wait while signing in to the server");
			loginRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(final Exception exception) {
					exception.printStackTrace();
					// Observers get only the failure's class name, for example "Error:
					// UnknownHostException"; the original exception is printed as a stack trace.
					Exception e = new RuntimeException("Failed to connect to server. \nError: " + exception.getClass().getSimpleName());
					errorOnRequest(e);
				}
			});
			loginRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {

				@Override
				public void onTaskComplete(Response response, int request_id) {
					responseReceived(response, request_id);
					
				}

				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			loginRequest.execute();
		}else{
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Verification results go to verificationResponseReceived, not responseReceived, so observers
	 * handle them apart from login responses.
	 */
	public void verify(Context context,WebServiceInfo wsInfo){
		
		if(wsInfo.getParam() != null){
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog("Login", "Please wait while signing in to the server");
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
					processVerificationResponse(response);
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
	 * Completion goes to resendCodeResponseReceived, and failures are filtered as in
	 * forgotPassword.
	 */
	public void resendCode(Context context, WebServiceInfo wsInfo){
		if(wsInfo.getParam() != null){
			WebServiceRequest resendCode = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			resendCode.setProgressDialog("Login", "Sending request. Please wait...");
			resendCode.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception exception) {
					Exception filtered_exception = ErrorMessage.filterException(exception);
					errorOnRequest(filtered_exception);
				}
			});
			resendCode.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int request_id) {
					processResendCodeResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			resendCode.execute();
		}else{
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
