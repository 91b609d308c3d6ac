/*
 * Drives the screen for cancelling or refunding a remittance found by reference number. It reuses
 * the amend controller with a new RemittanceModel that reports back to this fragment. A search
 * checks the reference field, hides the details block, resets the form and asks the controller to
 * look the reference up. Cancel and refund both require the transaction password and then ask for
 * confirmation; only OK calls the controller's cancelRemit, with mode 1 or 2. Reference-search
 * results arrive through checkRefResponseReceived, and first-response replies go to
 * processResponse.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class CebuanaCancelRemittance extends Fragment implements RemittanceModel.RemittanceModelObserver, RemittanceView {

	View view;
	RemittanceModel mModel;
	/**
	 * The amend controller type serves this screen too, for the search, the form reset and
	 * cancelRemit.
	 */
	CebuanaAmmendRemittanceController mController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.remittance_cebuana_cancel, container, false);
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
				// Same validation as the amend screen: an empty reference field names its hint in
				// the error and sends no request.
				if (ViewUtil.isEmpty(holder.reference_no)) {
					showError("ECASH TO DOMESTIC CEBUANA",
							holder.reference_no.getHint() + "  should not be empty",
							null);
				} else {
					// Hides the old details and clears the form before searching, so nothing from
					// the previous reference stays visible.
					holder.layout_search_details.setVisibility(View.GONE);
					mController.resetForm();
					mController.searchReference();
				}
			}
		});


		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemittanceViewHolder holder = getCredentials();
				// Both actions check only that the password field is filled before asking for
				// confirmation.
				if (ViewUtil.isEmpty(holder.password)) {
					showError("ECASH TO DOMESTIC CEBUANA", "Transaction Password should not be empty.", null);
				} else {
					// Mode 1 selects cancel, and the same number is later passed to cancelRemit.
					confirmation(1);
				}

			}
		});

		view.findViewById(R.id.btn_refund).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemittanceViewHolder holder = getCredentials();
				if (ViewUtil.isEmpty(holder.password)) {
					showError("ECASH TO DOMESTIC CEBUANA", "Transaction Password should not be empty.", null);
				} else {
					// Mode 2 selects refund; confirmation treats any mode other than 1 as refund.
					confirmation(2);
				}
			}
		});
	}

	/**
	 * Builds the confirmation from the mode, so mode 1 gives "Are you sure you want to cancel the
	 * transaction?" and any other mode puts refund in its place. Nothing is sent until OK is
	 * pressed.
	 */
	protected void confirmation(int mode){
		String type = "";
		if (mode==1){
			type = "cancel";
		}else{
			type = "refund";
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setMessage("Are you sure you want to "+type+" the transaction?");
		dialog.setTitle("PLease confirm");
		dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The mode captured by the listener goes to the controller unchanged,
						// which makes the same choice decide both the wording and the request.
						mController.cancelRemit(mode);
					}
				});
		dialog.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only closes the dialog and sends no request.
						dialog.cancel();
					}
				});
		dialog.show();
	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("ECASH TO DOMESTIC CEBUANA", "Please check your  internet connection and try again.", null);
	}

	/**
	 * Responses of this kind are not handled on this screen.
	 */
	@Override
	public void responseReceived(Response response, int type) {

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
		// views are looked up inside their own includes because both use the same ids.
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
		// First responses go to the controller's general processing.
		mController.processResponse(response);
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
