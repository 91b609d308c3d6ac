/*
 * Lets the user search registered senders by first name and return the picked record to the
 * calling activity. init wires the Cancel and Search buttons and builds the RemittanceModel and
 * SearchController. initListView then binds the list to the controller's listdata. A search
 * rebuilds the list, and a row click returns that row's fields as extras.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.SearchController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.LogoHolder;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class SearchActivity extends Activity implements RemittanceView,
RemittanceModel.RemittanceModelObserver {
	/**
	 * Static so other code can reach the list and name field; onDestroy clears them only while
	 * they still belong to this instance.
	 */
	public static ListView lv;
	public static EditText FIRSTNAME;
	protected RemittanceModel mModel;
	protected SearchController mController;
	String fname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_search);
		new LogoHolder();
		FIRSTNAME = (EditText) findViewById(R.id.firstname);
		// init must run before initListView, because initListView reads mController.listdata and
		// mController is only created at the end of init.
		init();
		initListView();
	}
	
	ListAdapter adapter;
	private void initListView() {
		lv = (ListView) findViewById(R.id.lv);
		// Keys and view ids pair by position: loyaltycardno fills R.id.loyalty, fullname fills
		// R.id.sender, and address, email and mobileno fill the address, email and mobile views.
		adapter = new SimpleAdapter(getActivity(), mController.listdata,
				R.layout.remittance_registerdata, new String[] { "loyaltycardno", "fullname","address", "email","mobileno" }, 
		new int[] {R.id.loyalty, R.id.sender, R.id.address, R.id.email,R.id.mobile });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						Intent i = new Intent();
						i.putExtra("LOYALTY", mController.listdata.get(position).get("loyaltycardno"));
						i.putExtra("FULLNAME", mController.listdata.get(position).get("fullname"));
						i.putExtra("ADDRESS",  mController.listdata.get(position).get("address"));
						i.putExtra("EMAIL", mController.listdata.get(position).get("email"));
						i.putExtra("MOBILE", mController.listdata.get(position).get("mobileno"));
						// The caller gets result code 2 with the tapped row's five fields plus
						// VISIBLE set to the string TRUE.
						i.putExtra("VISIBLE", "TRUE");
						setResult(2, i);
						finish();
					}
				});
	
	}
	
	private void init()
	{
		findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View v)
					{						
						Intent intent = new Intent();
			            setResult(RESULT_CANCELED, intent);
						finish();
					}
				});
		
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fname = FIRSTNAME.getText().toString();
				// An empty name shows an error dialog and skips the search, leaving the current
				// list as it was.
				if (ViewUtil.isEmpty(FIRSTNAME)) {
					showError("Remittance", " should not be empty", null);
				} 
				else
				{
					// The list is hidden and detached before the controller searches, then
					// initListView builds a fresh adapter over listdata and reattaches the row
					// listener.
					lv.setVisibility(View.GONE);
					lv.setAdapter(null);
					mController.search(fname);
					initListView();
				}
			}
		});
		
		// The model reports to this activity as observer; the button listeners dereference
		// mController only when clicked, which happens after onCreate has finished.
		mModel = new RemittanceModel();
		mModel.registerObserver(this);
		mController = new SearchController(this, mModel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Comparing each view's context with this activity stops an older instance's destruction
		// from clearing a newer SearchActivity's views.
		if (lv != null && lv.getContext() == this) {
			lv = null;
		}
		if (FIRSTNAME != null && FIRSTNAME.getContext() == this) {
			FIRSTNAME = null;
		}
	}

	@Override
	public Context getContext() {
		return SearchActivity.this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getActivity(), "Remittance", message).show();
		
	}

	@Override
	public RemittanceViewHolder getCredentials() {
		return null;
	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("Remittance", exception.getMessage(),
				null);
	}

	@Override
	public void responseReceived(Response response, int type) {
		// The type argument is not consulted; every response goes to the controller's
		// processResponse.
		mController.processResponse(response);
	}

	@Override
	public void firstResponseReceived(Response response) {
		
	}

	@Override
	public TextView getBalance() {
		return null;
	}

	@Override
	public void updateBankList(Cursor cursor) {
		
	}

	@Override
	public void onBackPressed() {
		 // Back acts like Cancel and returns RESULT_CANCELED with an empty intent.
		 Intent intent = new Intent();
         setResult(RESULT_CANCELED, intent);
         finish();
	}

	@Override
	public void checkRefResponseReceived(Response response, int type) {
		
	}

	@Override
	public void fourthResponseReceived(Response response) {

		
	}

	@Override
	public void fifthResponseReceived(Response response) {
	
		
	}

}
