/*
 * Sends POST requests to a web service through the framework's WebServiceRequest and passes each
 * outcome to every registered observer. Both request methods build the same request with a
 * progress dialog. They differ only in which observer callback receives a completed response;
 * connection failures go to errorOnRequest in both. transactionComplete is a separate step the
 * caller runs on a response: it reads the PB balance from it and saves it through UserModel. A
 * TransactionLog can be stored here and read back later.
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

public class UpsGeneralModel {

	/**
	 * Observers are called in registration order. Nothing removes them, so an observer registered
	 * twice gets every callback twice.
	 */
	private ArrayList<UpsGeneralModelObserver> obList = new ArrayList<UpsGeneralModelObserver>();

	/**
	 * Only held for callers through the getter and setter; neither request path reads or writes
	 * it.
	 */
	private TransactionLog currentTransLog;

	public interface UpsGeneralModelObserver extends ModelObserverInterface {
		public void regcodeDetailsReceived(Response response);
	}

	public void registerObserver(UpsGeneralModelObserver ob) {
		obList.add(ob);
	}

	/**
	 * Runs from sendRequest's onTaskComplete. The HTTP status code is not passed on, so observers
	 * must judge success from the Response alone.
	 */
	private void processResponse(Response response) {
		for (UpsGeneralModelObserver ob : obList) {
			ob.responseReceived(response, android.R.attr.type);
		}
	}

	protected void processRegcodeDetailsResponse(Response response) {
		for (UpsGeneralModelObserver ob : obList) {
			ob.regcodeDetailsReceived(response);
		}
	}

	private void errorOnRequest(Exception ex) {
		for (UpsGeneralModelObserver ob : obList) {
			ob.errorOnRequest(ex);
		}
	}

	/**
	 * With a null parameter the user sees a toast and no request is made, so no observer callback
	 * fires at all.
	 */
	public void sendRequest(Context cnt, String title,
			WebServiceInfo webServiceInfo) {
		if (webServiceInfo.getParam() == null) {
			Toast.makeText(cnt, "Sorry, something went wrong.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		WebServiceRequest wsRequest = new WebServiceRequest(cnt,
				0, new PostCommand(
						webServiceInfo));
		wsRequest.setProgressDialog(title, "Sending request. Please wait...");
		wsRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {

			@Override
			public void onException(Exception ex) {
				ex.printStackTrace();
				// The caught exception is reduced to its simple class name. For example, a
				// SocketTimeoutException becomes the message "Failed to connect to server.
				// \nError: SocketTimeoutException". Observers therefore lose the stack trace and
				// cause, which are only printed to the log above.
				String message = "Failed to connect to server. \nError: "
						+ ex.getClass().getSimpleName();
				Exception runtimeEx = new RuntimeException(message);
				errorOnRequest(runtimeEx);
			}
		});

		wsRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {

			@Override
			public void onProgressUpdate(Integer... values) {

			}

			@Override
			public void onTaskComplete(Response response, int statusCode) {
				processResponse(response);
			}
		});

		wsRequest.execute();
	}

	/**
	 * Same as sendRequest, except a completed response goes to regcodeDetailsReceived instead of
	 * responseReceived. A change to one method's request setup usually has to be copied to the
	 * other.
	 */
	public void requestRegcodeDetails(Context cnt, String title,
			WebServiceInfo webServiceInfo) {
		if (webServiceInfo.getParam() == null) {
			Toast.makeText(cnt, "Sorry, something went wrong.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		WebServiceRequest wsRequest = new WebServiceRequest(cnt,
				0, new PostCommand(
						webServiceInfo));
		wsRequest.setProgressDialog(title, "Sending request. Please wait...");
		wsRequest.setOnExceptionListener(new NetworkTask.OnExceptionListener() {

			@Override
			public void onException(Exception ex) {
				ex.printStackTrace();
				String message = "Failed to connect to server. \nError: "
						+ ex.getClass().getSimpleName();
				Exception runtimeEx = new RuntimeException(message);
				errorOnRequest(runtimeEx);
			}
		});

		wsRequest.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {

			@Override
			public void onProgressUpdate(Integer... values) {

			}

			@Override
			public void onTaskComplete(Response response, int statusCode) {
				processRegcodeDetailsResponse(response);
			}
		});

		wsRequest.execute();
	}

	public TransactionLog getTransactionLog() {
		return currentTransLog;
	}

	public void setTransactionLog(TransactionLog log) {
		this.currentTransLog = log;
	}

	/**
	 * Only PB from the response is applied. If PB is absent or JSON null, the stored PH balance is
	 * kept, and the SG balance is always the stored one. For example, {"PB": 250.5} saves PH as
	 * 250.5 with SG unchanged. Throws JSONException if the body is not a JSON object, and
	 * RuntimeException from saveCurrentBalance unless the stored user status is HASDATA.
	 */
	public void transactionComplete(Context cnt, Response response)
			throws RuntimeException, JSONException {
		JSONObject jo = new JSONObject(response.getResponse());
		User currUser = new UserModel().getCurrentUser(cnt);

		final float pb = (jo.isNull("PB")) ? currUser
				.getBalancePH() : (float) jo
				.getDouble("PB");
		final float sb = currUser.getBalanceSG();

		new UserModel().saveCurrentBalance(cnt, pb, sb);
	}
}
