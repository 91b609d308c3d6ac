/*
 * Sends POST requests built from a WebServiceInfo through WebServiceRequest, each with a progress
 * dialog, and passes every outcome to the registered observers. Each request method sets its own
 * listener pair before execute(). Failures go to errorOnRequest, and a completed response goes to
 * the one observer callback that matches that request. All notifications loop over the single
 * shared observerList in registration order. processUserData turns a response into a User through
 * UserModel, saves it, and only then fires SocialLoginSuccessful. A request whose wsInfo has a
 * null param is never sent, and the caller gets a toast or console output instead of any observer
 * callback.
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
import com.zalsavan.rbcmobileapp.data.Message;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONException;

public class SocialModel implements ModelInterface {
	/**
	 * The list is public, so outside code can change it directly. Adding the same observer twice
	 * means it is notified twice for every event.
	 */
	public ArrayList<SocialLoginModelObserver> observerList = new ArrayList<SocialLoginModelObserver>();

	@Override
	public void registerObserver(ModelObserverInterface observer) {
		// The cast throws ClassCastException for any observer that does not implement
		// SocialLoginModelObserver, so only that subtype can ever be in the list.
		observerList.add((SocialLoginModelObserver) observer);
	}

	@Override
	public void unregisterObserver(ModelObserverInterface observer) {
		// ArrayList.remove drops only the first matching entry, so an observer added twice must be
		// removed twice. The cast fails for other observer types, just as it does in
		// registerObserver.
		observerList.remove((SocialLoginModelObserver) observer);
	}
	
	/**
	 * This is the only request method that passes the caller's requestID on to WebServiceRequest;
	 * the other methods pass 0. A null wsInfo throws NullPointerException at the getParam() check.
	 */
	public void SocialLoginToServer(Context context, int requestID, WebServiceInfo wsInfo) {
		
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, requestID, new PostCommand(wsInfo));
			request.setProgressDialog("Login", "Please wait while signing in to the server");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e.printStackTrace();
					// The original exception is replaced before observers see it. For example, a
					// SocketTimeoutException reaches them as a RuntimeException whose message ends
					// with "Error: SocketTimeoutException".
					e = new RuntimeException("Failed to connect to server. \nError: " + e.getClass().getSimpleName());
					errorOnRequest(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					// The ResponseCode argument is not forwarded; observers receive only the
					// Response through SocialResponseReceived.
					responseSocialReceived(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * This method follows the same flow as SocialLoginToServer, but the error message starts with
	 * Message.FAILED_TO_CONNECT and success goes to SocialProcessRegistrationReceived. When the
	 * param is null it shows no toast, so the user gets no feedback.
	 */
	public void SocialRegisterUser(Context context, WebServiceInfo wsInfo) {
	
		System.out.println("param" + wsInfo.getParam());
		
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog("Login", "Please wait while signing in to the server");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e.printStackTrace();
					e = new RuntimeException(Message.FAILED_TO_CONNECT + e.getClass().getSimpleName());
					errorOnRequest(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					responseRegistrationReceived(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			System.out.println("sosdjsd");
		}
	}
	
	public void errorOnRequest(Exception e) {
		// Observers must not register or unregister from inside a callback, because the for-each
		// over an ArrayList would then throw ConcurrentModificationException.
		for(SocialLoginModelObserver observer : observerList) {
			observer.errorOnRequest(e);
		}
	}

	public void responseSocialReceived(Response response) {
		for (SocialLoginModelObserver observer : observerList) {
			observer.SocialResponseReceived(response);
		}
	}
	
	private void responseRegistrationReceived(Response response) {
		for(SocialLoginModelObserver observer : observerList) {
			observer.SocialProcessRegistrationReceived(response);
		}
	}
	
	/**
	 * errorOnRequest, which the notifier methods call, is not declared here; it comes from
	 * ModelObserverInterface.
	 */
	public interface SocialLoginModelObserver extends ModelObserverInterface {
		public void SocialProcessRegistrationReceived(Response response);
		public void SocialResponseReceived(Response response);
		public void SocialLoginSuccessful();
		public void SocialVerificationResponseReceived(Response response);
		public void SocialResendCodeResponseReceived(Response response);
		public void SocialCheckMobileEmailReceived(Response response, int type);
		public void SocialValidateMobileEmailReceived(Response response, int type);
	}
	
	/**
	 * Within this class, loginSuccessful is called only from processUserData, after a user has
	 * been saved.
	 */
	public void loginSuccessful() {
		for(SocialLoginModelObserver observer : observerList) {
			observer.SocialLoginSuccessful();
		}
	}
	
	public static final String ID = "appid";
	public static final String VERSION = "appver";
	public static final String DEVICE_ID = "dev_id";
	
	protected void processVerificationResponse(Response response) {
		for(SocialLoginModelObserver ob : observerList) {
			ob.SocialVerificationResponseReceived(response);
		}
	}
	
	protected void processResendCodeResponse(Response response) {
		for(SocialLoginModelObserver ob : observerList) {
			ob.SocialResendCodeResponseReceived(response);
		}
	}
	
	/**
	 * type is passed through unchanged from the final parameter of checkEmailMobileRequest, so the
	 * observer gets back the same int it sent.
	 */
	protected void processCheckEmailMobileResponse(Response response, int type) {
		for(SocialLoginModelObserver ob : observerList) {
			ob.SocialCheckMobileEmailReceived(response, type);
		}
	}
	
	protected void processValidateEmailMobileResponse(Response response, int type) {
		for(SocialLoginModelObserver ob : observerList) {
			ob.SocialValidateMobileEmailReceived(response, type);
		}
	}
	
	/**
	 * The response is first printed to the console, then parsed by UserModel. When processUserData
	 * returns null, nothing is saved and no observer is told. Any JSONException from that step
	 * goes to the caller without being caught.
	 */
	public void processUserData(Context context, Response response) throws JSONException{
		System.out.print("Response: " + response.getResponse());
		UserModel userModel = new UserModel();
		User user1 = userModel.processUserData(context,response);
		if(user1 != null) {
			userModel.saveUser(context, user1);
			loginSuccessful(); 
		}
	}
	
	/**
	 * The completed response goes to SocialVerificationResponseReceived. The dialog reuses the
	 * login title and text.
	 */
	public void verify(Context context, WebServiceInfo wsInfo) {
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog("Login", "Please wait while signing in to the server");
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
				public void onTaskComplete(Response response, int ResponseCode) {
					processVerificationResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Unlike the login requests, this one passes the exception through
	 * ErrorMessage.filterException rather than wrapping it here, and it does not print the stack
	 * trace.
	 */
	public void resendCode(Context context, WebServiceInfo wsInfo) {
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog("Login", "Sending request. Please wait...");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e = ErrorMessage.filterException(e);
					errorOnRequest(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					processResendCodeResponse(response);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * type is final so the anonymous listener can capture it and pass it back with the response.
	 */
	public void checkEmailMobileRequest(Context context, WebServiceInfo wsInfo, final int type) {
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog("Login", "Sending request. Please wait...");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e = ErrorMessage.filterException(e);
					errorOnRequest(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					processCheckEmailMobileResponse(response, type);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This method has the same shape as checkEmailMobileRequest; the captured type and the
	 * response go to SocialValidateMobileEmailReceived.
	 */
	public void validateEmailMobileRequest(Context context, WebServiceInfo wsInfo, final int type) {
		if(wsInfo.getParam() != null) {
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog("Login", "Sending request. Please wait...");
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					e = ErrorMessage.filterException(e);
					errorOnRequest(e);
				}
			});
			
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int ResponseCode) {
					processValidateEmailMobileResponse(response, type);
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					
				}
			});
			
			request.execute();
		} else {
			Toast.makeText(context, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
		}
	}
}
