/*
 * Reads telco, special-load, prepaid-card and card-type rows from local tables. Each cursor goes
 * only to observers that implement the matching sub-interface. The class also posts transaction
 * requests to the web service. A completed request reaches every observer through
 * responseReceived, tagged with the type given to sendRequest, and a failure passes through
 * ErrorMessage.filterException first. transactionComplete stores the balances from a response, and
 * helper methods build log text and resolve a telco's syscode.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.WebServiceRequest;
import UnlitechDevFramework.src.ud.framework.webservice.commands.PostCommand;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.ErrorMessage;
import com.zalsavan.rbcmobileapp.data.database.tables.CardTypeList;
import com.zalsavan.rbcmobileapp.data.database.tables.PlanCodeList;
import com.zalsavan.rbcmobileapp.data.database.tables.PrepaidCardList;
import com.zalsavan.rbcmobileapp.data.database.tables.SpecialLoadList;
import com.zalsavan.rbcmobileapp.data.database.tables.TelcoList;
import com.zalsavan.rbcmobileapp.data.database.tables.TelcoPrefix;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.telco.TelcoAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingModel implements ModelInterface {

	
	/**
	 * Load type codes compared by loadTelcoList and createLogMessage; the values are not
	 * consecutive.
	 */
	public static final int LOAD_TYPE_REGULAR = 1;
	public static final int LOAD_TYPE_SPECIAL = 4;
	public static final int LOAD_TYPE_PREPAID = 3;
	public static final String SENDING_REQUEST = "Sending request. Please wait...";
	public static final String MSG_LOADING_SUCCESS = "Transaction Successful";
	public static final String MSG_TOPUP_SUCCESS = "Top-up Successful";
	/**
	 * Contains the VAL_SYSCODE and VAL_MOBILENO placeholders; this class performs no substitution
	 * on it.
	 */
	public static final String MSG_TOPUP = "Topping up <syscode> and sending it to mobile no <mobileno>";
	public static final String VAL_SYSCODE = "<syscode>";
	public static final String VAL_MOBILENO = "<mobileno>";
	
	public LoadView mView;
	protected TelcoAdapter telcoAdapter;
	
	//request field
	public static final String USERNAME = "username";
	public static final String TRANSPASS = "transpass";
	public static final String TELCO = "telco";
	public static final String LOAD_TYPE = "load_type";
	public static final String MOBILENO = "mobile";
	public static final String AUTHORIZATION_TOKEN = "authorizationtoken";
	public static final String IP = "ip";
	public static final String PLANCODE = "plancode";
	public static final String RRN = "rrn";
	public static final String REGCODE = "regcode";
	public static final String TELCO_TYPE = "telco_type";
	public static final String SYSCODE = "syscode";

	private TransactionLog currentTransLog;
	TelcoPrefix prefix;

	
	/**
	 * Holds observers of any kind. The cursor dispatchers check each observer's type, while
	 * responses and errors go to all of them.
	 */
	private ArrayList<ModelObserverInterface> observerList = new ArrayList<ModelObserverInterface>();
	
	@Override
	public void registerObserver(ModelObserverInterface observer) {
		observerList.add(observer);
	}

	@Override
	public void unregisterObserver(ModelObserverInterface observer) {
		observerList.remove(observer);
	}

	public static interface LoadingModelObserver extends ModelObserverInterface{
		void updateTelcoList(Cursor cursor);
	}
	
	public static interface PrepaidModelObserver extends ModelObserverInterface{
		void updatePrepaidCards(Cursor cursor);
		void updateCardType(Cursor cursor);
	}
	
	/**
	 * Extends LoadingModelObserver, so a special-load observer receives both telco lists and
	 * services.
	 */
	public static interface SpecialLoadModelObserver extends LoadingModelObserver{
		void updateServices(Cursor cursor);
	}

	/**
	 * Either branch reads the full list from TelcoList, so the load type does not change which
	 * cursor observers get.
	 */
	public void loadTelcoList(int load_type){
		if(load_type == LOAD_TYPE_SPECIAL){
			updateTelcoList(new TelcoList().getTelcoList());
		}else{
			updateTelcoList(new TelcoList().getTelcoList());
		}
		
	}
	
	public void loadServices(int telcoID){
		Cursor cursor = new SpecialLoadList().getSpecialLoadList(telcoID);
		updateServices(cursor);
	}
	
	/**
	 * The same Cursor object is handed to every matching observer, so one observer moving or
	 * closing it affects the others.
	 */
	private void updateTelcoList(Cursor cursor){
		for(ModelObserverInterface observer: observerList){
			if(observer instanceof LoadingModelObserver){
				((LoadingModelObserver) observer).updateTelcoList(cursor);
			}
		}
	}
	
	/**
	 * Public, unlike the other dispatchers, so callers can push a services cursor without going
	 * through loadServices.
	 */
	public void updateServices(Cursor cursor){
		for(ModelObserverInterface observer: observerList){
			if(observer instanceof SpecialLoadModelObserver){
				((SpecialLoadModelObserver) observer).updateServices(cursor);
			}
		}
	}
	
	public void loadCardType(){
		Cursor cursor = new CardTypeList().getCardTypes();
		updateCardType(cursor);
	}
	
	private void updateCardType(Cursor cursor){
		for(ModelObserverInterface observer: observerList){
			if(observer instanceof PrepaidModelObserver){
				((PrepaidModelObserver) observer).updateCardType(cursor);
			}
		}
	}
	
	public void loadPrepaidCards(int telcoID){
		Cursor cursor = new PrepaidCardList().getPrepardCardList(telcoID);
		updatePrepaidCards(cursor);
	}
	
	private void updatePrepaidCards(Cursor cursor){
		for(ModelObserverInterface observer: observerList){
			if(observer instanceof PrepaidModelObserver){
				((PrepaidModelObserver) observer).updatePrepaidCards(cursor);
			}
		}
	}


	/**
	 * Keeps the last type passed to sendRequest. The completion callback uses the captured final
	 * parameter, so overlapping requests still report their own type.
	 */
	private int request_type;
	/**
	 * Null wsInfo parameters give only a toast, and no observer is notified. The id handed to
	 * WebServiceRequest is always 0.
	 */
	public void sendRequest(Context context, String message , WebServiceInfo wsInfo,final int request_type) {
		this.request_type = request_type;
		if(wsInfo.getParam() != null){
			WebServiceRequest request = new WebServiceRequest(context, 0, new PostCommand(wsInfo));
			request.setProgressDialog(message, SENDING_REQUEST);
			request.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
				
				@Override
				public void onException(Exception exception) {
					Exception filtered_exception = ErrorMessage.filterException(exception);
					errorOnRequest(filtered_exception);
				}
			});
			request.setNetworkTaskListener(new NetworkTask.NetworkTaskListener() {
				
				@Override
				public void onTaskComplete(Response response, int request_id) {
					processResponse(response,request_type);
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
	
	private void processResponse(Response response,int request_type) {
		for(ModelObserverInterface ob: observerList ){
			ob.responseReceived(response, request_type);
		}
	}

	private void errorOnRequest(Exception exception) {
		for(ModelObserverInterface ob: observerList ){
			ob.errorOnRequest(exception);
		}
	}
	
	/**
	 * Unlike GprsGeneralModel, a missing or null PB or SB is saved as 0.0 rather than kept from
	 * the stored user. Example: {"SB":30} saves PB 0.0 and SB 30.0. Throws JSONException if the
	 * body is not a JSON object.
	 */
	public void transactionComplete(Context context, Response response)
			throws RuntimeException, JSONException {
		JSONObject jo = new JSONObject(response.getResponse());

		float PB;
		float SB;
		
		if(jo.isNull("PB")){
			PB = 0.0f;
		}else{
			PB = (float)jo.getDouble("PB");
		}
		
		if(jo.isNull("SB")){
			SB = 0.0f;
		}else{
			SB = (float)jo.getDouble("SB");
		}
		
		new UserModel().saveCurrentBalance(context,PB,SB);
		
	}
	
	/**
	 * Any type other than LOAD_TYPE_REGULAR, including LOAD_TYPE_PREPAID, is written as Special
	 * Load. Example: telco "T", type 1, mobile "M", amount "50" gives "Loaded T Regular Load 50 to
	 * M".
	 */
	public String createLogMessage(String telco_name, int request_type,
			String mobile_no, String amount) {
		String message = String.format("Loaded %s %s %s to %s", telco_name,
				(request_type == LOAD_TYPE_REGULAR ? "Regular Load" : "Special Load"), amount, mobile_no);
		return message;
	}
	
	public void setTransactionLog(TransactionLog log){
		currentTransLog = log;
	}
	
	public TransactionLog getTransactionLog(){
		return this.currentTransLog;
	}

	//Telco IDs below 3 use the value itself as the syscode; others look it up in the plan codes
	public String getSYSCODE(int telcoid,String value){
		String syscode;
		// Example: telcoid 2 with value "P" returns "P" unchanged; telcoid 3 returns whatever
		// PlanCodeList gives for 3 and "P".
		if(telcoid<3){
			syscode=value;
		}else{
			syscode = new PlanCodeList().getSYSCODE(telcoid, value);
		}
		return syscode;
	}
	
}
