/*
 * Drives the bills-payment screen. It fetches the biller catalog, fills the biller spinner, shows
 * a form and fee note for the chosen biller, sends the payment request and handles its result.
 * loadBillers must run first, because it stores the spinner that processBillers fills. The item
 * listener records selectedPosition, which sendRequest reads to pick the biller. sendRequest also
 * hands a transaction log to the model, and processResponse completes and stores that log after
 * showing a success dialog or an error.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.DateUtil;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.BillsPaymentMenuScreen;
import com.zalsavan.rbcmobileapp.activity.model.BillsPaymentModel;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.BillsPaymentView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.billspayment.BillerData;
import com.zalsavan.rbcmobileapp.data.billspayment.BillersAdapter;
import com.zalsavan.rbcmobileapp.data.billspayment.CourseAdapter;
import com.zalsavan.rbcmobileapp.data.database.tables.CourseList;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentFormFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillsPaymentController {
	
	private double charge = 0;
	protected static final String INVALID_MOBILE_NO = "Invalid Mobile Number";
	protected static final String SELECT_BILLER = "Please Select Billers";
	private BillsPaymentModel mModel;
	private BillsPaymentView mView;
	/**
	 * Biller entries parsed from the server, in response order. Entry i matches spinner row i+1,
	 * because row 0 holds the placeholder.
	 */
	public ArrayList<BillerData> billers;

	/**
	 * Receipt address prefix; showReceiptAlert appends the transaction number kept in transNo.
	 */
	private String receipt_url = AppInfo.getBaseUrl() + "billspayment/receipt.php?tn=";
	/**
	 * Last spinner row chosen, including the placeholder row 0; sendRequest and loadForm subtract
	 * one to index billers.
	 */
	int selectedPosition;
	/**
	 * Transaction number from the latest successful response; reset to empty at the start of each
	 * processResponse.
	 */
	String transNo = "";

	private BillersAdapter billerAdapter;
	private CourseAdapter courseAdapter;

	/**
	 * Display names for the spinner, rebuilt on each successful biller load; populateBillerSpinner
	 * prepends the placeholder.
	 */
	public ArrayList<String> billerForSpinner;
	/**
	 * Set by loadBillers and used by populateBillerSpinner, so loadBillers must run before a
	 * biller response is processed.
	 */
	Spinner spBiller;
	Spanned note = null;
	TextView tvNote;

	public BillsPaymentController(BillsPaymentView view,BillsPaymentModel model) {
		mView = view;
		mModel = model;
		this.billers = new ArrayList<BillerData>();
		// The note view is looked up once, so the activity's layout must already contain
		// tv_note_for_all when the controller is built.
		tvNote = (TextView) mView.getActivity().findViewById(R.id.tv_note_for_all);
	}
	
	/**
	 * Fills wsInfo with the payment fields for the selected biller and passes it to the model,
	 * together with a log entry describing the request.
	 */
	public void sendRequest(WebServiceInfo wsInfo, String tpass, String amount) {
    	
        try {
        	
        	User user = new UserModel().getCurrentUser(mView.getContext());

			// selectedPosition counts the placeholder row, so row 3 maps to billers.get(2). With
			// row 0 the index is -1, the get throws, and the catch below shows the message.
			String billerCode = billers.get(selectedPosition-1).BILLERCODE;
			String provider = billers.get(selectedPosition-1).BILLERPROVIDER;
			String type = billers.get(selectedPosition-1).BILLERTYPE;
			String billerName = billers.get(selectedPosition-1).BILLERDESC;

			System.out.print("CODE: "+billerCode+" PROVODER: "+provider+" TYPE: "+type);

         	wsInfo.addParam("actionId", new Data().getValue("BILLSPAYMENT_URL"));
	        wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
	        wsInfo.addParam("regcode", user.getRegCode());
	        wsInfo.addParam("transpass", tpass);
	        wsInfo.addParam("billercode", String.valueOf(billerCode));	        	
	        wsInfo.addParam("type", String.valueOf(type));
	        wsInfo.addParam("provider", String.valueOf(provider));
	        wsInfo.addParam("regcode", user.getRegCode());
			// The parameter name is the user's skt value itself. Its value is md5 of regcode, skt
			// and md5(tpass), concatenated in that order.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()+user.getSkt()+StringUtil.md5(tpass)));
	        
	        TransactionLog log = new TransactionLog();
	        log.setRegcode(user.getRegCode());
	        // The log timestamp uses a 12-hour clock with an AM/PM marker.
	        log.setTransDatetime(DateUtil.getDate("MM-dd-yyyy hh:mm:ss a", System.currentTimeMillis()));
	        log.setTransType("Bills Payment");
	        log.setTransDesc("Sending Bill Request for " + billerName + " with the amount "+amount);
        
			// An empty regcode means nothing is sent and the log is never handed to the model.
			if (user.getRegCode().equals("")) {
				mView.showError("Sample Money Transfer Services", "Out of sync. Please login again." , null);

			} else {
				mModel.setTransactionLog(log);
				mModel.sendRequest(mView.getContext(), "Bills Payment", wsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("Bills Payment", e.getMessage(), null);
		}    
    }
	
	public void loadBillerList() {
		
		mModel.loadBillerList();
	}
	
	public SpinnerAdapter createBillerList(Cursor cursor) {
		
		billerAdapter = new BillersAdapter(mView.getContext(), cursor, 0);
		
		return billerAdapter;
	}

	public SpinnerAdapter createCourseList(Cursor cursor) {

		courseAdapter = new CourseAdapter(mView.getContext(), cursor, 0);

		return courseAdapter;
	}
	
	/**
	 * Listener for the biller spinner: row 0, or a null billers list, unloads the form; any other
	 * row loads that biller's form.
	 */
	public AdapterView.OnItemSelectedListener onItemSelected() {
	
		return new AdapterView.OnItemSelectedListener() {
            
			@Override
            public void onItemSelected(AdapterView<?> adapterView, View view, 
                    int position, long id) {

            	// Stored even for row 0, so sendRequest always reads the latest row.
            	selectedPosition = position;
        	    			        								    	        	  
                if (billers != null && position > 0) {
                	
                	loadForm(position);

                } else {
                	
                    unloadBillerForm();
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
		};
	}

	/**
	 * Parses the biller's form type, code and fee, builds the convenience-fee note, and asks the
	 * model for the matching form fragment, wired back to this controller. Non-numeric fields make
	 * valueOf throw NumberFormatException.
	 */
	protected void loadForm(int position) {

		User user = new UserModel().getCurrentUser(mView.getContext());

		int formType = Integer.valueOf(billers.get(position-1).BILLERFORM);
		int billerCode = Integer.valueOf(billers.get(position-1).BILLERCODE);
		double billerTF = Double.valueOf(billers.get(position-1).BILLER_TF);

		String charge_charge,additionalNote;
		String otherAdditionalNotes = "However, please input the actual amount.";
		String ecPayNotes = " should be made Three(3) days before due date to avoid penalties or disconnection.";
		
		// Users at level 7 or 16 see the biller's own fee, and everyone else sees the fixed
		// P10.00. For example, a TF of 25 gives "P25.0", because the double is concatenated
		// directly.
		if(user.getUserLevel() == 7 || user.getUserLevel() == 16)
			charge_charge = "P"+billerTF;
		else
			charge_charge = "P10.00";

		// Biller 168 overrides the fee text for every user level and also gets the minimum-amount
		// note below.
		if(billerCode == 168)
			charge_charge = "P15.00";

		if(billerCode == 162 || billerCode == 19){
			additionalNote = " Payment of Electric Utilities"+ecPayNotes;
		}else if(billerCode == 238){
			additionalNote = " Payment of Water Utilities"+ecPayNotes;
		}else if(billerCode == 59){
			additionalNote = " Payment of Credit card"+ecPayNotes;
		}else if(billerCode == 168){
			additionalNote = " Minimum amount accepted is P150.00.";
		}else{
			additionalNote = otherAdditionalNotes;
		}

		note = getNotes(charge_charge,additionalNote);
		tvNote.setText(note);

		// A zero fee hides the note, even though its text was set above.
		if(billerTF == 0){
			tvNote.setVisibility(View.GONE);
		}else{
			tvNote.setVisibility(View.VISIBLE);
		}

		BillsPaymentFormFragment fragment = mModel.getFragmentByFormType(formType, billerCode);
		fragment.setBillsPaymentController(this);
		mView.loadBillerForm(fragment);
    }

	/**
	 * Wraps the charge in a font tag and appends the biller note. On Android N and later, the
	 * flagged fromHtml overload is used, since the single-argument one is deprecated there.
	 */
	private Spanned getNotes(String charge, String additionalNote) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml("Please collect an additional <font color='#FF0000'> "+charge+" </font>for the Convenience Fee."+additionalNote,Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml("Please collect an additional <font color='#FF0000'> "+charge+" </font>for the Convenience Fee."+additionalNote);
		}

	}
	
	private void unloadBillerForm() {
		
		mView.unloadBillerForm();
	}
	
	/**
	 * Handles the payment reply. When S is 1, it completes the transaction in the model, keeps TN,
	 * resets the biller spinner and shows the success dialog. Otherwise it shows the server's M
	 * text, the response message or the exception message. After each handled path, logTransaction
	 * records status 1 or 0.
	 */
	public void processResponse(Response response) {
		
		int transStatus = 0;
		transNo = "";
		System.out.println("Response: "+response.getResponse());
		Log.d("RESPONSE",""+response.getResponse());
		String message = "";
		
		try {
			
			if (response.getStatus() == Status.SUCCESS) {
				
				JSONObject jo = new JSONObject(response.getResponse());
										
				if(jo.getInt("S") == 1) {
					
					mModel.transactionComplete(mView.getContext(), response);
					
					transNo = jo.getString("TN");
					
					((Spinner) mView.getActivity().findViewById(R.id.sp_billersname)).setSelection(0);
					transStatus = 1;
					
					showSuccessDialog();
						
				} else {

						message = jo.getString("M");
						mView.showError("", "Transaction failed: " + message, null);
				}
			} else {

				mView.showError("", "Transaction failed: " + response.getMessage(), null);
				message = response.getMessage();
			}
	    } catch (RuntimeException e) {

	    	mView.showError("", "Transaction failed: " + e.getMessage(), null);
	    	message = e.getMessage();
	    } catch (JSONException e) {

	    	mView.showError("", "Transaction failed: " + e.getMessage(), null);
	    	message = e.getMessage();
	    }
		
		// Runs after success and failure alike; on success, message stays empty and transNo holds
		// TN.
		logTransaction(transStatus, message, transNo);
	}

	Dialog successDialog;
	/**
	 * Builds a titleless dialog showing transNo and the user's email. The dialog is kept in a
	 * field so the receipt alert can dismiss it.
	 */
	private void showSuccessDialog(){
		successDialog = new Dialog(mView.getContext());
		successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		successDialog.setContentView(R.layout.billspayment_success_dialog);

		User user = new UserModel().getCurrentUser(mView.getContext());

		TextView note = (TextView) successDialog.findViewById(R.id.note);
		TextView tn = (TextView) successDialog.findViewById(R.id.tv_tracking);
		TextView view = (TextView) successDialog.findViewById(R.id.tv_view_receipt);
		TextView search = (TextView) successDialog.findViewById(R.id.tv_search);

		note.setText("*A copy of receipt has been sent to your email "+user.getEmail()+" .");
		tn.setText(transNo);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showReceiptAlert();
			}
		});

		// Search closes the dialog and opens the bills payment menu screen without finishing the
		// current activity.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				successDialog.dismiss();
				Intent intent = new Intent(mView.getContext(), BillsPaymentMenuScreen.class);
				mView.getContext().startActivity(intent);
			}
		});

		successDialog.show();
	}

	/**
	 * Asks before opening receipt_url plus transNo in a browser. OK also dismisses the success
	 * dialog and finishes the activity, while CANCEL only closes this alert.
	 */
	protected void showReceiptAlert() {

		AlertDialog.Builder dialog	= new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Bills Payment Receipt");
		dialog.setMessage("The link will be opened in your browser.");
		
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(receipt_url.concat(transNo)));

				mView.getContext().startActivity(i);
				successDialog.dismiss();
				mView.getActivity().finish();
			}
		});
		
		dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
			}
		});

		dialog.show();
	}
	
	/**
	 * Completes the model's transaction log, set by sendRequest before sending, with the outcome,
	 * and stores it through LogsModel.
	 */
	public void logTransaction(int transStatus, String message, String transNo) {
		
		TransactionLog log = mModel.getTransactionLog();
		log.setReason(message);
		log.setTransId(transNo);
		log.setTransStatus(transStatus);
	    new LogsModel().insertLog(log);
	}
	
	public void loadBalance() {
		
		TextView tv = mView.getBalance();
		
		User user = new UserModel().getCurrentUser(mView.getContext());
		
		// The user's e-cash balance goes through Float.valueOf before being formatted into the
		// balance_ecash resource string.
		tv.setText(String.format(mView.getContext().getString(R.string.balance_ecash), Float.valueOf(user.getBalanceEcash())));
	}
	
	public BillsPaymentView getParentView(){
		return mView;
	}

	/**
	 * Course names from CourseList with a placeholder inserted at index 0, so each course's
	 * spinner position is one higher than in the source list.
	 */
	public ArrayAdapter<String> getCourseList() {
		List<String> cursor = new CourseList().getCourseList();
		ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(mView.getActivity(),android.R.layout.simple_spinner_item, cursor);
		categoriesAdapter.insert( "-- Select Course --" , 0 );

		return categoriesAdapter;
	}

	/**
	 * When S is 1, each P_DATA entry's keys BC, BD, FT, PD, PT, BG and TF are copied into a
	 * BillerData, appended to billers and named in billerForSpinner, and then the spinner is
	 * rebuilt. A missing key throws JSONException, which is shown as an error; entries parsed
	 * before it stay in billers, but the spinner is not rebuilt.
	 */
	public void processBillers(Response response) {

		System.out.println("Response:" + response.getResponse());

		try {

			if (response.getStatus() == Status.SUCCESS) {

				JSONObject jo = new JSONObject(response.getResponse());

				if(jo.getInt("S") == 1){

					billerForSpinner = new ArrayList<String>();
					JSONArray pdata = jo.getJSONArray("P_DATA");

					for (int i =0; i<pdata.length(); i++){
						BillerData obj = new BillerData();
						JSONObject ob = pdata.getJSONObject(i);

						obj.BILLERCODE = ob.getString("BC");
						obj.BILLERDESC = ob.getString("BD");
						obj.BILLERFORM = ob.getString("FT");
						obj.BILLERPROVIDER = ob.getString("PD");
						obj.BILLERTYPE = ob.getString("PT");
						obj.BILLER_CATEGORY = ob.getString("BG");
						obj.BILLER_TF = ob.getString("TF");
						billers.add(obj);
						billerForSpinner.add(obj.BILLERDESC);
					}
					populateBillerSpinner();

				} else {
					mView.showError("LOADING...", "Transaction failed: " + jo.getString("M"), null);
				}
			} else {

				mView.showError("LOADING...", "Transaction failed: " + response.getMessage(), null);
			}
		} catch (RuntimeException e) {

			mView.showError("", "Transaction failed: " + e.getMessage(), null);
		} catch (JSONException e) {

			mView.showError("", "Transaction failed: " + e.getMessage(), null);
		}
	}

	private void populateBillerSpinner() {

		// Inserting the placeholder at 0 is what makes spinner row n correspond to billers index n
		// - 1.
		billerForSpinner.add(0, "-- Select Biller --");
		spBiller.setAdapter(null);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mView.getContext(), android.R.layout.simple_spinner_item, billerForSpinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBiller.setAdapter(adapter);
	}

	/**
	 * Keeps the spinner for populateBillerSpinner and requests the biller list. The signature here
	 * is md5 of regcode followed by skt, with no password part.
	 */
	public void loadBillers(Spinner billersName ) {
		spBiller = billersName;

		try {

			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data().getValue("BILLERS"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()+user.getSkt()));

			// With an empty regcode, no request is made and an out-of-sync error is shown.
			if (user.getRegCode().equals("")) {
				mView.showError("Sample Money Transfer Services", "Out of sync. Please login again." , null);

			} else {
				mModel.requestBillers(mView.getContext(), wsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("LOADING...", e.getMessage(), null);
		}


	}
}
