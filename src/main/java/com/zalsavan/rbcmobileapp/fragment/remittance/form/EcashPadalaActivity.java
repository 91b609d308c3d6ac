/*
 * Runs the eCash send form, where the user fills a sender panel and a beneficiary panel and then
 * submits. The add and search buttons open RegistrationActivity or SearchActivity for a result,
 * and each button has its own request code. onActivityResult copies the returned extras into
 * shared string fields through getData, and then fillSenderData or fillBeneficiaryData writes them
 * into the matching panel. getData must run first, because the fill methods read only those
 * fields. The amount, ID and password inputs come from a stub that stays hidden until a loyalty
 * card number is present. Model callbacks are passed on to EcashPadalaController.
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
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.EcashPadalaController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

/**
 * Acts as both the RemittanceView the controller reads from and the observer the model reports to,
 * so requests and responses pass through this activity.
 */
public class EcashPadalaActivity extends FeatureActivity implements
		RemittanceView, RemittanceModel.RemittanceModelObserver {

	protected static final String GPRS = "ECASH TO GPRS OUTLET";
	protected static final String ECASH_PADALA = "ECASH PADALA";

	/**
	 * Each code names both the panel to fill and the screen that was opened; REQUEST_NONE (0)
	 * means no known button was pressed and stops the launch.
	 */
	protected static final int REQUEST_NONE = 0;
	protected static final int REQUEST_SENDER_ADD = 2;
	protected static final int REQUEST_SENDER_SEARCH = 3;
	protected static final int REQUEST_BENEFICIARY_ADD = 4;
	protected static final int REQUEST_BENEFICIARY_SEARCH = 5;

	ImageView senderarrow;
	ImageView benefarrow;
	ImageView inputarrow;
	/**
	 * Static, so it outlives this instance; onDestroy clears it only when it still belongs to this
	 * activity.
	 */
	public static View inputs;

	/**
	 * Set from the current user's eCash balance in onCreate.
	 */
	float currentbalance = 0;
	float amount = 0;

	String title;

	private String loyalty;
	private String fullname;
	private String address;
	private String email;
	private String mobile;
	/**
	 * Holds the "VISIBLE" extra from the last result; "TRUE" shows the target panel and any other
	 * value hides it.
	 */
	private String action;

	public String insufficient = "INSUFFICIENT BALANCE";

	View view;

	RemittanceView mView;
	private RemittanceModel mModel;
	EcashPadalaController mController;

	EditText amountEt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecashsendform);

		// A ViewStub can be inflated only once, so the returned view is kept in inputs and starts
		// hidden.
		ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		stub.setLayoutResource(R.layout.remittance_ecashpadala_inputfields);
		inputs = stub.inflate();
		inputs.setVisibility(View.GONE);

		senderarrow = (ImageView) findViewById(R.id.sender_arrow);
		benefarrow = (ImageView) findViewById(R.id.benef_arrow);
		inputarrow = (ImageView) findViewById(R.id.input_arrow);

		User user = new UserModel().getCurrentUser(getContext());
		currentbalance = user.getBalanceEcash();
		amountEt = (EditText) inputs.findViewById(R.id.et_principal);
		// The reference-check row is part of the shared layout but is hidden on this send form.
		TableRow checkref = (TableRow) findViewById(R.id.checkref);
		checkref.setVisibility(View.GONE);

		// Runs last so the listeners and the controller attach only after every view above exists.
		init();
	}

	/**
	 * Hides the inputs when both loyalty card fields are empty; if either one has text, the inputs
	 * are shown and the arrow points down.
	 */
	private void showInputFields() {
		RemittanceViewHolder holder = getCredentials();
		if (ViewUtil.isEmpty(holder.sender_loyaltycardno)
				&& ViewUtil.isEmpty(holder.beneficiary_loyaltycardno))
			inputs.setVisibility(View.GONE);
		else{
			inputarrow.setImageResource(R.drawable.arrowdown_btn);
			inputs.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SENDER_ADD) {
			// 0 is RESULT_CANCELED, so a cancelled child screen changes nothing; any other code,
			// including RESULT_OK (-1), is processed.
			if (resultCode != 0) {
				// Must come before the check below, because action and the fill data come from
				// this Intent.
				getData(data);
				if (action.equals("TRUE")) {
					fillSenderData();
				} else {
					findViewById(R.id.include_sender).setVisibility(View.GONE);
				}
			}
		} else if (requestCode == REQUEST_SENDER_SEARCH) {
			if (resultCode != 0) {
				getData(data);
				if (action.equals("TRUE")) {
					fillSenderData();
				} else {
					findViewById(R.id.include_sender).setVisibility(View.GONE);
				}
			}
		} else if (requestCode == REQUEST_BENEFICIARY_ADD) {
			if (resultCode != 0) {
				getData(data);
				if (action.equals("TRUE")) {
					fillBeneficiaryData();
				} else {
					findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
				}
			}
		} else if (requestCode == REQUEST_BENEFICIARY_SEARCH) {
			if (resultCode != 0) {
				getData(data);
				if (action.equals("TRUE")) {
					fillBeneficiaryData();
				} else {
					findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Fills the beneficiary panel from the shared fields and then calls showInputFields; for
	 * example, a returned loyalty of "123" makes the inputs visible even when the sender card is
	 * empty.
	 */
	private void fillBeneficiaryData() {
		RemittanceViewHolder holder = getCredentials();
		findViewById(R.id.include_beneficiary).setVisibility(View.VISIBLE);
		benefarrow.setImageResource(R.drawable.arrowdown_btn);
		holder.beneficiary_loyaltycardno.setText(loyalty);
		holder.beneficiary_fullname.setText(fullname);
		holder.beneficiary_address.setText(address);
		holder.beneficiary_mobile.setText(mobile);
		holder.beneficiary_email.setText(email);
		showInputFields();
	}

	/**
	 * Unlike the beneficiary path, this does not call showInputFields, so filling only the sender
	 * leaves the inputs as they were.
	 */
	private void fillSenderData() {
		RemittanceViewHolder holder = getCredentials();
		findViewById(R.id.include_sender).setVisibility(View.VISIBLE);
		senderarrow.setImageResource(R.drawable.arrowdown_btn);
		holder.sender_loyaltycardno.setText(loyalty);
		holder.sender_fullname.setText(fullname);
		holder.sender_address.setText(address);
		holder.sender_mobile.setText(mobile);
		holder.sender_email.setText(email);
	}

	/**
	 * Overwrites all six shared fields on every call; an extra that is missing becomes null.
	 */
	private void getData(Intent data) {
		loyalty = data.getStringExtra("LOYALTY");
		fullname = data.getStringExtra("FULLNAME");
		address = data.getStringExtra("ADDRESS");
		email = data.getStringExtra("EMAIL");
		mobile = data.getStringExtra("MOBILE");
		action = data.getStringExtra("VISIBLE");
	}

	private void init() {
		findViewById(R.id.btn_sender_add).setOnClickListener(
				onClickForResultListener);
		findViewById(R.id.btn_sender_search).setOnClickListener(
				onClickForResultListener);
		findViewById(R.id.btn_beneficiary_add).setOnClickListener(
				onClickForResultListener);
		findViewById(R.id.btn_beneficiary_search).setOnClickListener(
				onClickForResultListener);
		findViewById(R.id.btn_submit).setOnClickListener(
				onClickSubmitListener);

		// The observer is registered before the controller is built, so the response to
		// loadBalance is routed back to this activity.
		mModel = new RemittanceModel();
		mModel.registerObserver(this);
		mController = new EcashPadalaController(this, mModel);

		mController.loadBalance();
	}

	/**
	 * Builds a new holder on each call by looking up the views again, so it always reflects what
	 * is on screen at that moment.
	 */
	@Override
	public RemittanceViewHolder getCredentials() {
		RemittanceViewHolder holder = new RemittanceViewHolder();

		// sender info
		View sender_view = findViewById(R.id.include_sender);
		holder.sender_loyaltycardno = (EditText) sender_view
				.findViewById(R.id.loyalty);
		holder.sender_fullname = (EditText) sender_view
				.findViewById(R.id.fullname);
		holder.sender_address = (EditText) sender_view
				.findViewById(R.id.address);
		holder.sender_email = (EditText) sender_view.findViewById(R.id.email);
		holder.sender_mobile = (EditText) sender_view.findViewById(R.id.mobile);
		// beneficiary info
		View benef_view = findViewById(R.id.include_beneficiary);
		holder.beneficiary_loyaltycardno = (EditText) benef_view
				.findViewById(R.id.loyalty);
		holder.beneficiary_fullname = (EditText) benef_view
				.findViewById(R.id.fullname);
		holder.beneficiary_address = (EditText) benef_view
				.findViewById(R.id.address);
		holder.beneficiary_email = (EditText) benef_view
				.findViewById(R.id.email);
		holder.beneficiary_mobile = (EditText) benef_view
				.findViewById(R.id.mobile);

		// Read from the static inputs view, which is set in onCreate; calling this before onCreate
		// would fail here.
		holder.beneficiary_idtype = (EditText) inputs
				.findViewById(R.id.et_idtype);
		holder.beneficiary_idno = (EditText) inputs.findViewById(R.id.et_idno);
		holder.amount = (EditText) inputs.findViewById(R.id.et_principal);
		holder.password = (EditText) inputs.findViewById(R.id.et_password);

		return holder;
	}

	/**
	 * Every normal response goes to the controller's processResponse.
	 */
	public void responseReceived(Response response) {
		mController.processResponse(response);
	}

	/**
	 * The dialog always has the heading "Remittance" and shows only the message.
	 */
	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getActivity(), "Remittance", message)
				.show();
	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("Remittance", exception.getMessage(), null);
	}

	/**
	 * One listener serves all four add and search buttons and picks the target screen and request
	 * code from the view id.
	 */
	private View.OnClickListener onClickForResultListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			// Stays REQUEST_NONE unless a case below matches.
			int REQUEST_FLAG = REQUEST_NONE;

			switch (v.getId()) {
			case R.id.btn_sender_add:
				intent = new Intent(getContext(), RegistrationActivity.class);
				REQUEST_FLAG = REQUEST_SENDER_ADD;
				break;
			case R.id.btn_sender_search:
				intent = new Intent(getContext(), SearchActivity.class);
				REQUEST_FLAG = REQUEST_SENDER_SEARCH;
				break;
			case R.id.btn_beneficiary_add:
				intent = new Intent(getContext(), RegistrationActivity.class);
				REQUEST_FLAG = REQUEST_BENEFICIARY_ADD;
				break;
			case R.id.btn_beneficiary_search:
				intent = new Intent(getContext(), SearchActivity.class);
				REQUEST_FLAG = REQUEST_BENEFICIARY_SEARCH;
				break;
			default:
				break;
			}

			// Only a matched button starts a child screen, through this activity.
			if (intent != null && REQUEST_FLAG != REQUEST_NONE)
				getActivity().startActivityForResult(intent, REQUEST_FLAG);
		}
	};

	private View.OnClickListener onClickSubmitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mController.submit();
		}
	};

	/**
	 * The request type is dropped, so every type is handled the same way.
	 */
	@Override
	public void responseReceived(Response response, int request_type) {
		responseReceived(response);
	}

	@Override
	public void firstResponseReceived(Response response) {
		mController.processFirstResponse(response);
	}

	/**
	 * Looked up on each call rather than cached.
	 */
	@Override
	public TextView getBalance() {
		return (TextView) findViewById(R.id.tv_balance_ecash);
	}

	@Override
	public Context getContext() {
		return EcashPadalaActivity.this;
	}

	@Override
	public Activity getActivity() {
		return EcashPadalaActivity.this;
	}

	/**
	 * This form makes no bank, reference-check, fourth or fifth request, so these callbacks do
	 * nothing.
	 */
	@Override
	public void updateBankList(Cursor cursor) {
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

	/**
	 * Returns result code RESULT_FIRST_USER + 1, which is 2, with an empty Intent.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_FIRST_USER + 1, intent);
		finish();
	}

	/**
	 * Another instance may have reassigned the static inputs; comparing contexts avoids clearing a
	 * view that belongs to that other instance.
	 */
	@Override
	protected void onDestroy() {
		if (inputs != null && inputs.getContext() == this)
			inputs = null;
		super.onDestroy();
	}

}
