/*
 * Drives the remittance amendment screen, where the user changes the beneficiary of a remittance
 * found by reference number. A RemittanceModel reports to this fragment, and the fragment forwards
 * results to the amend controller: responseReceived goes to processResponse and
 * checkRefResponseReceived goes to processRefnoSearchResponse. The add and change buttons start a
 * registration or search activity for a result. A returned beneficiary overwrites the beneficiary
 * fields and sets bene_changed. Proceed checks that flag and the password before the controller
 * asks for confirmation. All view access goes through getCredentials, which looks the views up
 * again on every call.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.CebuanaAmmendRemittanceController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceObjects;

public class CebuanaAmmendRemittance extends Fragment implements RemittanceModel.RemittanceModelObserver, RemittanceView {

	View view;
	RemittanceModel mModel;
	CebuanaAmmendRemittanceController mController;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	protected static final int REQUEST_BENEFICIARY_ADD = 1;
	protected static final int REQUEST_BENEFICIARY_SEARCH = 2;

	/**
	 * Static, so the last request code set by any instance is shared by all instances of this
	 * fragment.
	 */
	protected static int REQUEST_FLAG = 0x00;

	/**
	 * Holds the "VISIBLE" extra from the latest result, and only "TRUE" lets the returned
	 * beneficiary be applied.
	 */
	private Object action;
	private String bday_trimmed;
	/**
	 * Becomes true once a returned beneficiary has been applied and never goes back to false, so
	 * proceed is refused until at least one change has been made.
	 */
	private boolean bene_changed = false;
	/**
	 * Replaced by getData on each accepted result, and it supplies the values fillBeneData writes.
	 */
	private RemittanceObjects cebuanaSendObjects;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.remittance_cebuana_ammend, container, false);
		init();
		return view;
	}

	private void init() {
		mModel = new RemittanceModel();
		mModel.registerObserver(this);
		mController = new CebuanaAmmendRemittanceController(this, mModel);

		view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemittanceViewHolder holder = getCredentials();
				// The hint text names the missing field in the error, for example "<hint>  should
				// not be empty".
				if (ViewUtil.isEmpty(holder.reference_no)) {
					showError("ECASH TO DOMESTIC CEBUANA",
							holder.reference_no.getHint() + "  should not be empty",
							null);
				} else {
					// Hides the old details and clears the form before the lookup, so nothing from
					// a previous search shows while the new one is pending.
					holder.layout_search_details.setVisibility(View.GONE);
					mController.resetForm();
					mController.searchReference();
				}
			}
		});

		view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemittanceViewHolder holder = getCredentials();
				Intent intent = new Intent(view.getContext(), CebuanaClientRegistration.class);
				// Both activities receive the same request type and the sender id shown on screen,
				// so the beneficiary is looked up or registered for that sender.
				intent.putExtra("REQUEST_TYPE", 2);
				intent.putExtra("SENDER_ID", holder.sender_id.getText().toString());
				REQUEST_FLAG = REQUEST_BENEFICIARY_ADD;
				if (intent != null && REQUEST_FLAG != 0x00) {
					startActivityForResult(intent, REQUEST_FLAG);
				}
			}
		});

		view.findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemittanceViewHolder holder = getCredentials();

				Intent intent = new Intent(view.getContext(), CebuanaClientSearch.class);
				intent.putExtra("REQUEST_TYPE", 2);
				intent.putExtra("SENDER_ID", holder.sender_id.getText().toString());
				REQUEST_FLAG = REQUEST_BENEFICIARY_SEARCH;
				if (intent != null && REQUEST_FLAG != 0x00) {
					startActivityForResult(intent, REQUEST_FLAG);
				}
			}
		});

		view.findViewById(R.id.btn_proceed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemittanceViewHolder holder = getCredentials();
				if (!bene_changed) {
					showError("ECASH TO DOMESTIC CEBUANA", "No changes were made.", null);
				} else if (ViewUtil.isEmpty(holder.password)) {
					showError("ECASH TO DOMESTIC CEBUANA", "Password should not be empty.", null);
				} else {
					// The confirmation gets the beneficiary's full name built as first, middle and
					// last joined by single spaces. An empty middle name therefore leaves two
					// spaces, as in "Ana  Cruz".
					mController.showConfirmation(holder.bene_firstname.getText().toString() + " " +
								holder.bene_middlename.getText().toString() + " " + holder.bene_lastname.getText().toString());
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.err.println("DATA: " + data);

		// A result code of 0 is the platform's RESULT_CANCELED, so cancelled requests change
		// nothing; any other code goes on to the request-code check.
		if (resultCode != 0x00) {
			if (requestCode == REQUEST_BENEFICIARY_ADD) {
				System.err.println("punta dito 1");
				if (resultCode != 0x00) {
					// Both branches read the returned extras the same way, whether the beneficiary
					// was newly added or picked from a search.
					getData(data, REQUEST_BENEFICIARY_SEARCH);

					// The returned beneficiary replaces the displayed one only when the result
					// carries "VISIBLE" equal to "TRUE".
					if (action.equals("TRUE")) {
						bene_changed = true;
						fillBeneData();
					}
				}
			} else if (requestCode == REQUEST_BENEFICIARY_SEARCH) {
				System.err.println("punta dito2");
				if (resultCode != 0x00) {
					getData(data, REQUEST_BENEFICIARY_SEARCH);

					if (action.equals("TRUE")) {
						bene_changed = true;
						fillBeneData();
					}
				}
			}

		}
	}

	private void fillBeneData() {
		RemittanceViewHolder holder = getCredentials();
		// The fields are written from cebuanaSendObjects and bday_trimmed, so getData has to run
		// first.
		holder.bene_id.setText(cebuanaSendObjects.bene_id);
		holder.bene_firstname.setText(cebuanaSendObjects.bene_fname);
		holder.bene_middlename.setText(cebuanaSendObjects.bene_mname);
		holder.bene_lastname.setText(cebuanaSendObjects.bene_lname);
		holder.bene_bday.setText(bday_trimmed);
	}

	/**
	 * Copies the beneficiary extras into a new RemittanceObjects and the fields next to it. The
	 * full "BDAY" value is kept in bene_date, while the "BDAY_TRIMMED" value is the one shown on
	 * screen.
	 */
	private void getData(Intent data, int TYPE) {
		cebuanaSendObjects = new RemittanceObjects();

		cebuanaSendObjects.bene_id = data.getStringExtra("ID");
		cebuanaSendObjects.bene_fname = data.getStringExtra("FNAME");
		cebuanaSendObjects.bene_lname = data.getStringExtra("LNAME");
		action = data.getStringExtra("VISIBLE");

		cebuanaSendObjects.bene_date = data.getStringExtra("BDAY");
		bday_trimmed = data.getStringExtra("BDAY_TRIMMED");

		cebuanaSendObjects.bene_mname = data.getStringExtra("MNAME");
	}

	@Override
	public void errorOnRequest(Exception exception) {
		// Every request failure shows the same connection message, whatever the exception says.
		showError("ECASH TO DOMESTIC CEBUANA", "Please check your  internet connection and try again.", null);
	}

	@Override
	public void responseReceived(Response response, int type) {
		mController.processResponse(response);
	}

	@Override
	public TextView getBalance() {
		// This screen has no balance view, so it returns null.
		return null;
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void showError(String title, String message, final DialogInterface.OnDismissListener listener) {
		// The dialog always uses the fixed title in place of the title argument, and it passes the
		// given listener, which may be null, to dismissal.
		Dialog dialog = DialogUtil.createErrorDialog(getActivity(), "ECASH TO DOMESTIC CEBUANA", message);
		dialog.setOnDismissListener(listener);
		dialog.show();
	}

	@Override
	public RemittanceViewHolder getCredentials() {
		// Rebuilds the holder from the inflated view on every call; the sender and beneficiary
		// blocks are two includes of the same layout, so their ids are looked up inside each
		// include to tell them apart.
		RemittanceViewHolder holder = new RemittanceViewHolder();

		holder.layout_search_details = (LinearLayout) view.findViewById(R.id.layout_search_details);

		holder.reference_no = (EditText) view.findViewById(R.id.et_refno);

		View sender_view = view.findViewById(R.id.include_sender);
		holder.sender_id = (TextView) sender_view.findViewById(R.id.tv_id);
		holder.sender_firstname = (TextView) sender_view.findViewById(R.id.tv_fname);
		holder.sender_middlename = (TextView) sender_view.findViewById(R.id.tv_mname);
		holder.sender_lastname = (TextView) sender_view.findViewById(R.id.tv_lname);
		holder.sender_bday = (TextView) sender_view.findViewById(R.id.tv_bdate);

		View bene_view = view.findViewById(R.id.include_bene);
		holder.bene_id = (TextView) bene_view.findViewById(R.id.tv_id);
		holder.bene_firstname = (TextView) bene_view.findViewById(R.id.tv_fname);
		holder.bene_middlename = (TextView) bene_view.findViewById(R.id.tv_mname);
		holder.bene_lastname = (TextView) bene_view.findViewById(R.id.tv_lname);
		holder.bene_bday = (TextView) bene_view.findViewById(R.id.tv_bdate);

		holder.sent_via = (TextView) view.findViewById(R.id.tv_sent_via);
		holder.send_date = (TextView) view.findViewById(R.id.tv_date);
		holder.tv_currency = (TextView) view.findViewById(R.id.tv_currency);
		holder.tv_amount= (TextView) view.findViewById(R.id.tv_p_amount);
		holder.tv_charge = (TextView) view.findViewById(R.id.tv_charge);

		holder.password = (EditText) view.findViewById(R.id.et_tpass);

		return holder;
	}

	@Override
	public void firstResponseReceived(Response response) {

	}

	@Override
	public void checkRefResponseReceived(Response response, int TYPE) {
		// Reference-search results go to the controller, which fills the form.
		mController.processRefnoSearchResponse(response);
	}

	@Override
	public void fourthResponseReceived(Response response) {

	}

	@Override
	public void fifthResponseReceived(Response response) {

	}

	@Override
	public void updateBankList(Cursor cursor) {

	}
}
