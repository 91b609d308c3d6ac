/*
 * Hosts the bills payment screen: it shows a biller spinner, the user's balance and an ad banner,
 * and acts as both the view and the model observer in a view/model/controller trio. init builds
 * the model, registers this screen as its observer, and hands both to a controller that loads the
 * balance and the biller list. Model callbacks are sent back to the controller for processing. The
 * controller in turn calls back here to refill the spinner, read the selected biller, show errors,
 * or add and remove the biller form fragment, which is kept in R.id.container under one tag.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.billspayment.BillsPaymentController;
import com.zalsavan.rbcmobileapp.activity.model.BillsPaymentModel;
import com.zalsavan.rbcmobileapp.activity.view.BillsPaymentView;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentFormFragment;

import java.util.ArrayList;

public class BillsPaymentMenuScreen extends FeatureActivity implements BillsPaymentView,BillsPaymentModel.BillsPaymentModelObserver{


	
	/**
	 * The controller, created in init with this screen as its view and the model it observes.
	 */
	private BillsPaymentController mController;
	private BillsPaymentModel mModel;
	
	/**
	 * Spinner of biller names: a one-item placeholder adapter first, then replaced by
	 * updateBillerList.
	 */
	private Spinner billersName;
	
	private static final String BILLER_FORM = "billerform";
	
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_billspayment);
		// The ads SDK is initialized with the app id before the banner is built and loaded.
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		
		// Create an ad.
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	    // Add the AdView to the view hierarchy. The view will have no size
	    // until the ad is loaded.
	    LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);
	    // The banner goes into the adslayout container and is stored in the inherited adView
	    // field, so FeatureActivity pauses, resumes and destroys it with the screen.
	    layout.addView(adView);

	    // Create an ad request. Check logcat output for the hashed device ID to
	    // get test ads on a physical device.
	    AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .addTestDevice("TEST_DEVICE_ID")
	        .build();

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
		
		init();
	}

	private void init() {
		billersName = (Spinner)findViewById(R.id.sp_billersname);
		
		ArrayList<String> spinnerItem = new ArrayList<String>();
		// The placeholder sits at index 0, so until the real list arrives the spinner has one row
		// and getBillerName returns this text.
		spinnerItem.add(0,"-- Select Biller --");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		billersName.setAdapter(adapter);
		
		mModel = new BillsPaymentModel(); 
		// The observer is registered before the controller starts any load, so results from
		// loadBalance and loadBillers can be delivered back to this screen.
		mModel.registerObserver(this);
		
		mController = new BillsPaymentController(this,mModel);
		
		// load user balance
		mController.loadBalance();
		// load biller list into the spinner
		mController.loadBillers(billersName);
		
		// assign listener to spinner
		billersName.setOnItemSelectedListener(mController.onItemSelected());
	}

	@Override
	public void updateBillerList(Cursor cursor) {
		
		// change the content of the spinner
		billersName.setAdapter(mController.createBillerList(cursor));
	}

	@Override
	public void errorOnRequest(Exception exception) {
		// The dialog uses a fixed title, with the exception's message as its body.
		showError("Bills Payment", exception.getMessage(), null);
	}

	@Override
	public void responseReceived(Response response,int request_type) {
		// The request type is not used here; every response goes to the same controller method.
		mController.processResponse(response);
	}
	
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
		// The framework's error dialog is built from the title and message and shown at once.
		DialogUtil.createErrorDialog(getContext(), title, message).show();
	}

	@Override
	public void loadBillerForm(BillsPaymentFormFragment fragment) {
		FragmentManager fm =  getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Looking the form up by tag decides between replace and add, so the container holds at
		// most the one form under BILLER_FORM.
		Fragment f = fm.findFragmentByTag(BILLER_FORM);
		if(f != null){
			transaction.replace(R.id.container, fragment,BILLER_FORM);
		}
		else
			transaction.add(R.id.container, fragment,BILLER_FORM);
		transaction.commit();
	}

	@Override
	public void unloadBillerForm() {
		FragmentManager fm =  getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag(BILLER_FORM);
		FragmentTransaction transaction = fm.beginTransaction();
		// The transaction is committed only when a form is present; if none is, the call does
		// nothing.
		if(f!=null){
			transaction.remove(f);
			transaction.commit();
		}
	}
	
	@Override
	protected void viewLogs(){
		Intent intent = new Intent(this,ViewLogsScreen.class);
		// Overrides the base version to tag the intent with a transType extra of "Bills Payment".
		intent.putExtra("transType", "Bills Payment");
		startActivity(intent);
	}

	@Override
	public String getBillerName() {
		// Returns the text of the spinner's current row, which is the placeholder until a biller
		// is picked.
		return billersName.getSelectedItem().toString();
	}

	@Override
	public TextView getBalance() {
		
		// The balance view is looked up on each call rather than cached, and the controller writes
		// into it.
		return (TextView) findViewById(R.id.tv_balance_ecash);
	}

	@Override
	public void billerResponseReceived(Response response) {
		// Biller list responses get their own controller path, separate from the other responses
		// in responseReceived.
		mController.processBillers(response);
	}	
	
}
