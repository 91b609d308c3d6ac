/*
 * Shared base for bills payment form controllers. submit first calls the subclass's isValid. If
 * that passes and a parent controller exists, it opens a summary dialog showing the biller,
 * account, subscriber and amount. Confirm builds the request through the subclass's
 * createParamData and hands it, with the password and amount, to mController.sendRequest. Cancel
 * only closes the dialog. The dialog is kept in the custom field, where both button listeners
 * reach it.
 */
package com.zalsavan.rbcmobileapp.activity.controller.billspayment;

import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.view.BillsFormView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.BillsPaymentViewHolder;

public abstract class BillsFormController {
	protected static final String INVALID_MOBILE_NO = "INVALID MOBILE NUMBER";
	/**
	 * Holds the dialog built by the most recent confirmation call. Both button listeners dismiss
	 * it through this field.
	 */
	Dialog custom;
	protected BillsPaymentController mController;
	protected BillsFormView mView;

	public BillsFormController(BillsFormView view,
			BillsPaymentController controller) {
		mController = controller;
		mView = view;
	}

	/**
	 * The text is trimmed, then only its length is compared with eleven, so padding spaces are
	 * ignored and the characters themselves are not checked.
	 */
	protected boolean isValidMobileNo(EditText etMobileNo) {
		return (etMobileNo.getText().toString().trim().length() == 11);
	}

	protected abstract boolean isValid();

	/**
	 * Subclasses call this first and then append their own parameters to the returned object.
	 */
	protected WebServiceInfo createParamData() {
		WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
		return wsInfo;
	}

	public abstract void resetForm();

	public void submit() {
		if (isValid()) {
			// With no parent controller, a failed validation still shows its error, but a valid
			// form opens no dialog and sends nothing.
			if (mController != null) {
				confirmation();
			}
		}
	}

	private void confirmation() {
		String billernameSP = mController.getParentView().getBillerName();
		BillsPaymentViewHolder holder = mView.getCredentials();

		custom = new Dialog(mView.getActivity());
		custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
		custom.setContentView(R.layout.fragment_billspaymentsummaryform);

		TextView billername = (TextView) custom.findViewById(R.id.billernameBP);
		TextView accountnumber = (TextView) custom
				.findViewById(R.id.accountnumberBP);
		TextView subscribername = (TextView) custom
				.findViewById(R.id.subscibernameBP);
		TextView amount = (TextView) custom.findViewById(R.id.amountpayBP);
		TextView tv_subsname = (TextView) custom.findViewById(R.id.tv_subsname);

		Button cancel = (Button) custom.findViewById(R.id.btn_cancel);
		Button confirm = (Button) custom.findViewById(R.id.btn_confirm);

		// A form without an account field shows "NA" instead; the subscriber line below follows
		// the same rule.
		if (holder.accountNumber != null) {
			accountnumber.setText(holder.accountNumber.getText().toString());
		} else {
			accountnumber.setText("NA");
		}

		billername.setText(billernameSP);

		// For the listed biller codes the label reads "Account Name"; every other code keeps
		// "Subscriber Name".
		if (holder.BILLERCODE == 19 || holder.BILLERCODE == 59
				|| holder.BILLERCODE == 162 || holder.BILLERCODE == 168
				|| holder.BILLERCODE == 238) {
			tv_subsname.setText("Account Name");
		} else {
			tv_subsname.setText("Subscriber Name");
		}
		if (holder.subscriberName != null) {
			subscribername.setText(holder.subscriberName.getText().toString());
		} else {
			subscribername.setText("NA");
		}

		// holder.amount must be non-null at this point; text "150" displays as "P150".
		amount.setText("P" + holder.amount.getText().toString());

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The parameters are built when Confirm is pressed, so they hold the field values
				// at that moment.
				WebServiceInfo wsInfo = createParamData();
				BillsPaymentViewHolder holder = mView.getCredentials();
				// The password goes to sendRequest as its own argument, separate from the request
				// parameters.
				mController.sendRequest(wsInfo, holder.password.getText().toString(), holder.amount.getText().toString());
				custom.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				custom.dismiss();
			}
		});

		custom.show();
	}

	public ArrayAdapter<String> getCourseList() {
		return mController.getCourseList();
	}

}
