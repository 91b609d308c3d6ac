/*
 * Runs the FPG insurance purchase screen. getFederalOptions builds the option list from srp and
 * the coverage string array and gives it to the view. It must run before submit, because
 * getSelectedCoverage and sendRequest index options by spinner position. An optional voucher is
 * sent from a dialog; its code waits in pendingVoucher and becomes VOUCHERCODE only when the
 * voucher reply succeeds, after which the view fixes the policy and coverage it names. submit
 * validates the form and shows a confirmation; pressing SUBMIT sends the purchase with the
 * transaction password. A successful reply clears the form through resetInfo and offers the
 * receipt link.
 */
package com.zalsavan.rbcmobileapp.activity.controller.insurance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.InsuranceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.FederalOptions;
import com.zalsavan.rbcmobileapp.data.Title;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FPG personal insurance. The policy options are built here; a voucher is checked through the
 * model's second channel (SecondProcessResponse) and the purchase goes through sendRequest
 * (processResponse).
 */
public class FederalController {

	/**
	 * Selling price of each coverage, one row per policy option ("Option 1" to "Option 5") and one
	 * column per policies_coverage entry after its placeholder.
	 */
	double[][] srp = {
			{150.00, 250.00},
			{100.00, 175.00},
			{85.00, 150.00},
			{70.00, 125.00},
			{40.00, 75.00}
	};

	GprsGeneralModel mModel;
	InsuranceView mView;
	/**
	 * Null until getFederalOptions runs.
	 */
	ArrayList<FederalOptions> options;
	/**
	 * Empty when no voucher is applied. pendingVoucher holds a code until the server accepts it.
	 */
	private String VOUCHERCODE = "";
	/**
	 * Each voucher request overwrites this, so a success reply promotes whichever code was sent
	 * last.
	 */
	private String pendingVoucher = "";

	public FederalController(InsuranceView view, GprsGeneralModel model) {
		mModel = model;
		mView = view;
	}

	/**
	 * The view's string array is read on every call, and a fresh list replaces the old one.
	 */
	public void getFederalOptions() {
		String[] coverages = mView.getContext().getResources().getStringArray(R.array.policies_coverage);
		options = new ArrayList<FederalOptions>();
		// There is one option per srp row. An option gets fewer coverages than its row has prices
		// if the string array is too short.
		for (int i = 0; i < srp.length; i++) {
			FederalOptions option = new FederalOptions();
			option.OPTIONID = String.valueOf(i + 1);
			option.OPTIONNAME = "Option " + (i + 1);
			// Entry 0 of policies_coverage is the placeholder, so coverage j is entry j + 1.
			for (int j = 0; j < srp[i].length && j + 1 < coverages.length; j++) {
				FederalOptions.FederalCoverage coverage = new FederalOptions.FederalCoverage();
				// For example, i = 1 and j = 1 give Option 2 with coverages[2] priced at 175.00.
				coverage.NAME = coverages[j + 1];
				coverage.AMOUNT = srp[i][j];
				option.COVERAGE.add(coverage);
			}
			options.add(option);
		}
		mView.populateSpinners(options);
	}

	public void showVoucherDialog() {
		// A new input field and dialog are built on every call.
		final EditText code = new EditText(mView.getContext());
		code.setHint("VOUCHER CODE");
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle(Title.FPGINSURANCE);
		dialog.setMessage("Enter your voucher code.");
		dialog.setView(code);
		dialog.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes on either button, so an empty code only shows an error and the
				// user has to reopen the dialog.
				if (ViewUtil.isEmpty(code)) {
					mView.showError(Title.FPGINSURANCE, code.getHint() + "  should not be empty", null);
				} else {
					// The code is trimmed before it is sent and remembered.
					sendVoucherRequest(code.getText().toString().trim());
				}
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

	public void resetVoucherCode() {
		// Clears only the applied code; pendingVoucher keeps the last code sent.
		VOUCHERCODE = "";
	}

	private void sendVoucherRequest(String code) {
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data().getValue("FEDERAL_VOUCHER_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("vouchercode", code);
			// The voucher checksum is md5 of the regcode followed by skt, without a password.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()));
			// Recorded before the regcode check, so it is set even when nothing is sent.
			pendingVoucher = code;

			// The request goes through requestRegcodeDetails, whose reply arrives in
			// SecondProcessResponse rather than processResponse.
			if (user.getRegCode().equals("")) {
				mView.showError(Title.FPGINSURANCE, "Out of sync. Please login again.", null);
			} else mModel.requestRegcodeDetails(mView.getContext(), Title.FPGINSURANCE, wsInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// Build failures show the fixed code 003 instead of the exception message.
			mView.showError(Title.FPGINSURANCE, "Transaction Failed. Internal Error occured[003]", null);
		}
	}

	/**
	 * Voucher reply. S == 1 carries POLICY (an OPTIONID) and COVERAGE (a coverage spinner
	 * position), which the screen then locks in.
	 */
	public void SecondProcessResponse(Response response) {
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				// On a rejection, VOUCHERCODE keeps any code applied earlier.
				if (jo.getInt("S") == 1) {
					VOUCHERCODE = pendingVoucher;
					mView.processVoucher(jo.getInt("POLICY"), jo.getInt("COVERAGE"), VOUCHERCODE, true);
				} else {
					mView.showError(Title.FPGINSURANCE, jo.getString("M"), null);
				}
			} else
				mView.showError(Title.FPGINSURANCE, "Transaction Failed. Internal Error occured[005]", null);
		} catch (RuntimeException re) {
			// JSONException is checked and RuntimeException is not, so the two catches never
			// overlap; both show an empty title.
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}

	public void submit() {
		// The confirmation opens only when every check passes.
		if (isValid()) {
			showConfirmation();
		}
	}

	private boolean isValid() {
		boolean valid = true;
		String message = null;
		String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		InsuranceView.Holder holder = mView.getCredentials();
		// Position 0 of each spinner is the placeholder.
		if (holder.policy.getSelectedItemPosition() == 0) {
			message = "Please choose your Policy.";
			valid = false;
		} else if (holder.coverage.getSelectedItemPosition() == 0) {
			message = "Please choose your Coverage.";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.firstname)) {
			message = holder.firstname.getHint() + "  should not be empty";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.middlename)) {
			message = holder.middlename.getHint() + "  should not be empty";
			valid = false;
		} else if (holder.middlename.getText().toString().length() < 2) {
			message = "Please complete " + holder.middlename.getHint();
			valid = false;
		} else if (holder.middlename.getText().toString().contains(".")) {
			message = "Please remove [.] Type in COMPLETE MIDDLE NAME";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.lastname)) {
			message = holder.lastname.getHint() + "  should not be empty";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.bday)) {
			message = holder.bday.getHint() + "  should not be empty";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.occupation)) {
			message = holder.occupation.getHint() + "  should not be empty";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.et_email)) {
			message = holder.et_email.getHint() + "  should not be empty";
			valid = false;
		} else if (!holder.et_email.getText().toString().matches(regex)) {
			message = "Please check email address.";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.address)) {
			message = holder.address.getHint() + "  should not be empty";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.bene_fname)) {
			message = holder.bene_fname.getHint() + "  should not be empty";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.bene_mname)) {
			message = holder.bene_mname.getHint() + "  should not be empty";
			valid = false;
		} else if (holder.bene_mname.getText().toString().length() < 2) {
			message = "Invalid " + holder.bene_mname.getHint();
			valid = false;
		} else if (holder.bene_mname.getText().toString().contains(".")) {
			message = "Please remove [.] Type in COMPLETE BENEFICIARY MIDDLE NAME";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.bene_lname)) {
			message = holder.bene_lname.getHint() + "  should not be empty";
			valid = false;
		} else if (ViewUtil.isEmpty(holder.password)) {
			message = holder.password.getHint() + "  should not be empty";
			valid = false;
		}
		// valid is false exactly when a message was set, so every rejection shows its error.
		if (message != null) {
			mView.showError(Title.FPGINSURANCE, message, null);
		}
		return valid;
	}

	/**
	 * Assumes options is built and both spinners are past position 0. For example, policy 3 and
	 * coverage 2 give options[2].COVERAGE[1], priced at 150.00.
	 */
	private FederalOptions.FederalCoverage getSelectedCoverage() {
		InsuranceView.Holder holder = mView.getCredentials();
		// Position 0 of both spinners is the placeholder.
		return options.get(holder.policy.getSelectedItemPosition() - 1).COVERAGE.get(holder.coverage.getSelectedItemPosition() - 1);
	}

	private void showConfirmation() {
		InsuranceView.Holder holder = mView.getCredentials();
		FederalOptions.FederalCoverage coverage = getSelectedCoverage();

		// Names are trimmed here for display but sent untrimmed by sendRequest.
		String message = "POLICY: " + holder.policy.getSelectedItem().toString()
				+ "\nCOVERAGE: " + coverage.NAME
				+ "\nAMOUNT: P" + new DecimalFormat("0.00").format(coverage.AMOUNT)
				+ "\nINSURED: " + holder.firstname.getText().toString().trim() + " " + holder.middlename.getText().toString().trim() + " " + holder.lastname.getText().toString().trim()
				+ "\nBENEFICIARY: " + holder.bene_fname.getText().toString().trim() + " " + holder.bene_mname.getText().toString().trim() + " " + holder.bene_lname.getText().toString().trim();
		// The voucher line is added only when a code has been applied.
		if (!VOUCHERCODE.equals("")) {
			message = message + "\nVOUCHER: " + VOUCHERCODE;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle(Title.FPGINSURANCE);
		dialog.setMessage(message);
		dialog.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request reads the form again when SUBMIT is pressed.
				sendRequest();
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

	private void sendRequest() {
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());
			InsuranceView.Holder holder = mView.getCredentials();
			// Spinner position minus one, for the same placeholder reason as getSelectedCoverage.
			FederalOptions option = options.get(holder.policy.getSelectedItemPosition() - 1);
			String tpass = holder.password.getText().toString();

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data().getValue("FEDERAL_INSURANCE_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			String mName = " ";
			String bene_mName = " ";

			if (!holder.middlename.getText().toString().equals("")) {
				mName = holder.middlename.getText().toString();
			}
			if (!holder.bene_mname.getText().toString().equals("")) {
				bene_mName = holder.bene_mname.getText().toString();
			}

			wsInfo.addParam("option_id", option.OPTIONID);
			// The coverage is sent as its raw spinner position, which starts at 1 for real
			// entries, matching the 1-based OPTIONID.
			wsInfo.addParam("coverage", String.valueOf(holder.coverage.getSelectedItemPosition()));
			// The price is formatted with two decimals, so 75.0 is sent as 75.00, using the
			// default locale's symbols.
			wsInfo.addParam("amount", new DecimalFormat("0.00").format(getSelectedCoverage().AMOUNT));
			wsInfo.addParam("assured_fname", holder.firstname.getText().toString());
			wsInfo.addParam("assured_mi", mName);
			wsInfo.addParam("assured_lname", holder.lastname.getText().toString());
			wsInfo.addParam("assured_dob", holder.bday.getText().toString());
			wsInfo.addParam("assured_occu", holder.occupation.getText().toString());
			wsInfo.addParam("email", holder.et_email.getText().toString());
			wsInfo.addParam("address", holder.address.getText().toString());
			wsInfo.addParam("bene_fname", holder.bene_fname.getText().toString());
			wsInfo.addParam("bene_mi", bene_mName);
			wsInfo.addParam("bene_lname", holder.bene_lname.getText().toString());
			// Sent even when empty, meaning no voucher.
			wsInfo.addParam("vouchercode", VOUCHERCODE);

			// The transaction password is sent as a field and also folded into the checksum below.
			wsInfo.addParam("transpass", tpass);
			// checksum of regcode, skt and transaction password, sent under the skt key
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + tpass));

			// The form is fully read before this check, so an empty regcode only shows the
			// message.
			if (user.getRegCode().equals("")) {
				mView.showError(Title.FPGINSURANCE, "Out of sync. Please login again.", null);
			} else mModel.sendRequest(mView.getContext(), Title.FPGINSURANCE, wsInfo, 1);
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError(Title.FPGINSURANCE, "Transaction Failed. Internal Error occured[003]", null);
		}
	}

	public void processResponse(Response response, int request_type) {
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {
					// The form is cleared before M, TN and RL are read, so a success reply missing
					// one of them still leaves the form cleared and shows error 001.
					resetInfo();
					showReceiptDialog(jo.getString("M") + "\n TRANSACTION NO:" + jo.getString("TN"), jo.getString("RL"));
				} else {
					// On a rejection only the password is cleared, so the rest of the form can be
					// resubmitted.
					mView.getCredentials().password.setText("");
					mView.showError(Title.FPGINSURANCE, jo.getString("M"), null);
				}
			} else
				mView.showError(Title.FPGINSURANCE, "Transaction Failed. Internal Error occured[005]", null);

		} catch (RuntimeException re) {
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}

	/**
	 * An applied voucher is used up, so the screen's own cancel (iv_cancel) clears it and unlocks
	 * the spinners.
	 */
	private void resetInfo() {
		InsuranceView.Holder holder = mView.getCredentials();
		if (!VOUCHERCODE.equals("")) {
			holder.iv_cancel.performClick();
		} else {
			// Without a voucher, only the policy spinner is reset here.
			holder.policy.setSelection(0);
		}
		holder.firstname.setText("");
		holder.middlename.setText("");
		holder.lastname.setText("");
		holder.bday.setText("");
		holder.occupation.setText("");
		holder.et_email.setText("");
		holder.address.setText("");
		holder.password.setText("");
		holder.bene_fname.setText("");
		holder.bene_mname.setText("");
		holder.bene_lname.setText("");
	}

	/**
	 * The dialog has only the VIEW RECEIPT button; RL is opened as a URI with ACTION_VIEW when it
	 * is pressed.
	 */
	private void showReceiptDialog(String message, final String url) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle(Title.FPGINSURANCE);
		dialog.setMessage(message);
		dialog.setPositiveButton("VIEW RECEIPT", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mView.getContext().startActivity(i);
			}
		});
		dialog.show();
	}
}
