/*
 * A screen for finding a client and returning the chosen one to the caller. A radio group switches
 * between name search (TYPE 1) and client-id search (TYPE 2). The search button clears the list
 * and calls CebuanaSearchClientController.search. When a response with SUCCESS status arrives, the
 * list is rebuilt from the controller's listdata. Tapping a row asks for confirmation, and OK
 * returns that row's fields with result code 2. When REQUEST_TYPE is 2, the search runs at once
 * with the intent's SENDER_ID and the search inputs are hidden.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.CebuanaSearchClientController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;

public class CebuanaClientSearch extends FeatureActivity implements RemittanceModel.RemittanceModelObserver, RemittanceView {
    RemittanceModel mModel;
	CebuanaSearchClientController mController;
	private RadioGroup search_type;
	String name = "", bday = "";
	/**
	 * TYPE stays 0 until the radio selection changes, so the automatic search in onCreate for
	 * REQUEST_TYPE 2 always sends 0.
	 */
	int TYPE = 0;
	private ListView lv;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remittance_cebuana_client_search);
		lv	=	(ListView) findViewById(R.id.lv);
		search_type = (RadioGroup) findViewById(R.id.search_type);
		REQUEST_TYPE  = getIntent().getIntExtra("REQUEST_TYPE", 1);
		// init must run first because it creates mController. initListView reads
		// mController.listdata, and the automatic search below calls mController.
		init();
		initListView();
		if(REQUEST_TYPE == 2){
			SENDER_ID	=	getIntent().getStringExtra("SENDER_ID");
			mController.search(TYPE, REQUEST_TYPE, SENDER_ID);
			// For REQUEST_TYPE 2 the user cannot enter search criteria; the screen only shows the
			// results of the search made above.
			findViewById(R.id.layout_sender_search).setVisibility(LinearLayout.GONE);
		}else 
			findViewById(R.id.layout_sender_search).setVisibility(LinearLayout.VISIBLE);
	}

	private int REQUEST_TYPE;
	/**
	 * The default is a single space; with REQUEST_TYPE 1 this value is never replaced and is sent
	 * with every search.
	 */
	private String SENDER_ID	=	" ";
	private void init() {
        search_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The fname button gives TYPE 1 and shows the name fields; any other checked id
				// gives TYPE 2 and shows only the client-id field. All three fields are cleared in
				// both branches, so input from the other mode is not carried over.
				int selected_id = search_type.getCheckedRadioButtonId();
				RemittanceViewHolder holder = getCredentials();
				if(selected_id == R.id.fname){
					TYPE = 1;
					holder.firstname.setVisibility(LinearLayout.VISIBLE);
					holder.lastname.setVisibility(LinearLayout.VISIBLE);
					holder.clientid.setVisibility(LinearLayout.GONE);
					holder.firstname.setText("");
					holder.lastname.setText("");
					holder.clientid.setText("");
				}else{
					TYPE = 2;
					holder.firstname.setVisibility(LinearLayout.GONE);
					holder.lastname.setVisibility(LinearLayout.GONE);
					holder.clientid.setVisibility(LinearLayout.VISIBLE);
					holder.firstname.setText("");
					holder.lastname.setText("");
					holder.clientid.setText("");
				}
			}
		});
        
		
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old results are hidden and detached before the new request; the list becomes
				// visible again only in responseReceived on SUCCESS.
				lv.setVisibility(LinearLayout.GONE);
				lv.setAdapter(null);
				mController.search(TYPE,REQUEST_TYPE, SENDER_ID);
			}
		});
		
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		});
		 // The model and controller are created at the end of init; the listeners above only use
		 // mController when clicked, which is after init returns.
		 mModel = new RemittanceModel();
		 mModel.registerObserver(this);
		 mController = new CebuanaSearchClientController(this, mModel);
	}
	public void initListView(){
		// Each row map's "fullname" and "bday_trimmed" values fill the sender and email text
		// views. The adapter is bound to the listdata object present now, which is why
		// responseReceived calls this again after each success.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), mController.listdata, 
				R.layout.remittance_registerdata, 
				new String[] {"fullname", "bday_trimmed"}, 
				new int[] {R.id.sender, R.id.email});
		
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showConfirmation(position);
			
				
			}

			
		});
	}
	protected void showConfirmation(final int position) {
		name = mController.listdata.get(position).get("fullname");
		AlertDialog.Builder dl = new AlertDialog.Builder(getContext());
        String message = "";
		// REQUEST_TYPE 1 asks to set a Sender; any other value asks to set a Beneficiary.
		if(REQUEST_TYPE == 1)
		   message = "Set "+name+ " as Sender?";
        else
        	message = "Set "+name+ " as Beneficiary?";
        
		dl.setTitle("ECASH TO DOMESTIC CEBUANA");
		dl.setMessage(message);
		dl.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dl, int which) {
				name = mController.listdata.get(position).get("fullname");
	        	Intent i = new Intent();
	        	// Row keys are renamed for the caller: idnumber→ID, client_no→CTRLNO,
	        	// fname/lname/mname→FNAME/LNAME/MNAME, birthdate→BDAY. The result code is 2 rather
	        	// than RESULT_OK.
	        	i.putExtra("ID",mController.listdata.get(position).get("idnumber"));
	        	i.putExtra("CTRLNO",mController.listdata.get(position).get("client_no"));
	        	i.putExtra("FNAME",mController.listdata.get(position).get("fname"));
	        	i.putExtra("LNAME",mController.listdata.get(position).get("lname"));
	        	i.putExtra("MNAME",mController.listdata.get(position).get("mname"));
	        	i.putExtra("BDAY",mController.listdata.get(position).get("birthdate"));
	        	i.putExtra("BDAY_TRIMMED",mController.listdata.get(position).get("bday_trimmed"));
	        	i.putExtra("VISIBLE", "TRUE");
	        	setResult(2, i);
	        	finish();
	            dl.cancel();
			};
			});
		dl.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dl.show();
	}
	@Override
	public void errorOnRequest(Exception exception) {
		// The exception's own message is shown; showError replaces the title with its fixed one.
		showError("ECASH TO DOMESTIC CEBUANA", exception.getMessage(), null);
	}

	@Override
	public void firstResponseReceived(Response response) {
		
	}

	@Override
	public void checkRefResponseReceived(Response response, int type) {
		
	}

	@Override
	public void responseReceived(Response response, int type) {
		// The controller handles the response first, and then on SUCCESS the list is shown and
		// rebound, so the adapter reflects the data just processed.
		mController.processResponse(response);
		if(response.getStatus()	==	Status.SUCCESS){
			lv.setVisibility(LinearLayout.VISIBLE);
			initListView();
		}
	}

	@Override
	public void updateBankList(Cursor data) {
		
	}

	@Override
	public TextView getBalance() {
		return null;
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
		Dialog dialog = DialogUtil.createErrorDialog(getActivity(), "ECASH TO DOMESTIC CEBUANA", message);
		// A null listener leaves no dismiss action, as when errorOnRequest passes null.
		dialog.setOnDismissListener(listener);
		dialog.show();
		
	}

	@Override
	public RemittanceViewHolder getCredentials() {
		// Only the three search fields are set, which is all the radio listener uses.
		RemittanceViewHolder holder = new RemittanceViewHolder();
		holder.firstname	=	(EditText) findViewById(R.id.et_fname);
		holder.lastname	=	(EditText) findViewById(R.id.et_lname);
		holder.clientid	=	(EditText) findViewById(R.id.et_client);
		return holder;
	}

	@Override
	public void fourthResponseReceived(Response response) {
		
	}

	@Override
	public void fifthResponseReceived(Response response) {
		
	}
}
