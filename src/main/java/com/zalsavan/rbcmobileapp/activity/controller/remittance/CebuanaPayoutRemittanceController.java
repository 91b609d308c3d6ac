/*
 * Runs a domestic Cebuana payout as a chain of web-service calls. Each call builds a
 * WebServiceInfo with an actionId, the device id, the regcode and a hash keyed by the user's skt
 * value, then hands it to one of the RemittanceModel send methods. The process* methods read the
 * JSON replies, where S equal to 1 means success and M carries the server message. In the shown
 * code the steps run from the agreement check or acceptance, to the search dialog and
 * searchReference, then fetchIds and the ID spinner, and last to confirmation and sendRequest.
 * Fields carry state between steps: the searched reference number and the ID list behind the
 * spinner.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceObjects;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form controller for the payout screen; it extends RemittanceFormController and works through the
 * inherited mView and mModel.
 */
public class CebuanaPayoutRemittanceController extends RemittanceFormController {
	/**
	 * Inputs of the search dialog, bound again each time showSearchDialog inflates a new layout;
	 * isValidCredentials and the SEARCH click both read them.
	 */
	private EditText sender_fname, sender_mname, sender_lname, bene_fname, bene_mname, bene_lname, refno;
	/**
	 * Filled on a successful reference search with the beneficiary's first, middle and last names
	 * from the reply.
	 */
	private RemittanceObjects cebuanaSendObjects;
	/**
	 * Reference number from the last searchReference call; sendRequest sends it as ctrl_no, so it
	 * stays null until a search has been made.
	 */
	private String REFERENCE;
	private AlertDialog.Builder builder,terms_builer;
	/**
	 * Kept as fields because the onShow listeners and processRefnoSearchResponse reach the dialogs
	 * after the methods that built them have returned.
	 */
	private AlertDialog searchDialog,terms_dialog;
	private View searchDialogView,terms_view;
	/**
	 * ID types from the last ID-list reply, in server order; the spinner shows them one place
	 * further down, behind a placeholder entry.
	 */
	private ArrayList<RemittanceObjects> idArray;

	public CebuanaPayoutRemittanceController(RemittanceView view,
											 RemittanceModel model) {
		super(view, model);
	}
	/**
	 * Asks the server whether this user has already accepted the payout agreement, through
	 * sendfourthfRequest. The request is built before the regcode is checked, and an empty regcode
	 * shows an out-of-sync error without sending. Any exception while building or sending shows a
	 * connection message.
	 */
	public void checkOneTimeAgreement() {
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId",
					"ups_cebuana_service/check_user_agreement");
			wsInfo.addParam("dev_id",
					AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			// The key of this parameter is the skt value itself, and its value is the MD5 of the
			// regcode followed by skt.
			wsInfo.addParam(user.getSkt(),
					StringUtil.md5(user.getRegCode() + user.getSkt()));
			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services",
						"Out of sync. Please login again.", null);
			} else {
				mModel.sendfourthfRequest(mView.getContext(), "Loading...",
						wsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("DOMESTIC CEBUANA PAYOUT",
					"Please check your  internet connection and try again.",
					null);
		}
	}
	/**
	 * Records acceptance of the agreement. It uses the same parameters as checkOneTimeAgreement
	 * with a different actionId, sends through sendFifthRequest, and is called from the Agree
	 * button of the terms dialog.
	 */
	public void agree(){
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId",
					"ups_cebuana_service/agree_user_agreement");
			wsInfo.addParam("dev_id",
					AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam(user.getSkt(),
					StringUtil.md5(user.getRegCode() + user.getSkt()));
			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services",
						"Out of sync. Please login again.", null);
			} else {
				mModel.sendFifthRequest(mView.getContext(), "Loading...",
						wsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("DOMESTIC CEBUANA PAYOUT",
					"Please check your  internet connection and try again.",
					null);
		}
	}
	/**
	 * Builds and shows the non-cancelable search dialog and binds the input fields to it. Users at
	 * level 7 see only the reference field, because the details section is hidden; other users
	 * also enter sender and beneficiary names.
	 */
	private void showSearchDialog(){
		builder = new AlertDialog.Builder(mView.getActivity());
		searchDialogView = mView.getActivity().getLayoutInflater().inflate(R.layout.remittance_cebuana_payout_search, null);
		builder.setView(searchDialogView);
		TextView note = (TextView) searchDialogView.findViewById(R.id.note);
		sender_fname = (EditText)searchDialogView.findViewById(R.id.et_sender_fname);
		sender_mname = (EditText)searchDialogView.findViewById(R.id.et_sender_mname);
		sender_lname = (EditText)searchDialogView.findViewById(R.id.et_sender_lname);
		bene_fname = (EditText)searchDialogView.findViewById(R.id.et_bene_fname);
		bene_mname = (EditText)searchDialogView.findViewById(R.id.et_bene_mname);
		bene_lname = (EditText)searchDialogView.findViewById(R.id.et_bene_lname);
		refno = (EditText)searchDialogView.findViewById(R.id.et_refno);
		User user = new UserModel().getCurrentUser(mView.getActivity());
		if(user.getUserLevel() == 7){
			System.out.println("7");
			searchDialogView.findViewById(R.id.details).setVisibility(View.GONE);
			note.setText("Please input reference Number:");
		}else{
			System.out.println("USEr:" + user.getUserLevel());
		}
		// The buttons get null listeners here and real ones in onShow. A listener set directly on
		// the dialog's button lets the dialog stay open when validation fails, where a builder
		// listener would close it on every click.
		builder.setPositiveButton("SEARCH", null);
		builder.setNegativeButton("CANCEL", null);
		searchDialog = builder.create();
		searchDialog.setCancelable(false);
		searchDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				Button b = searchDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// On failure isValidCredentials has already shown the error, and the
						// dialog stays up for correction.
						if (isValidCredentials())
						{
							RemittanceObjects ob = new RemittanceObjects();
							ob.sender_fname = sender_fname.getText().toString();
							ob.sender_mname = sender_mname.getText().toString();
							ob.sender_lname = sender_lname.getText().toString();
							ob.bene_fname = bene_fname.getText().toString();
							ob.bene_mname =  bene_mname.getText().toString();
							ob.bene_lname =  bene_lname.getText().toString();
							ob.refno = refno.getText().toString();
							searchReference(ob);

						}

					}
				});
				Button c = searchDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				c.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Cancelling the search closes the whole activity, since there is nothing
						// to pay out without a found remittance.
						mView.getActivity().finish();
					}
				});
			}
		});
		searchDialog.show();
	}
	/**
	 * Shows the agreement text as HTML in a WebView inside a non-cancelable dialog. Agree
	 * dismisses the dialog and sends the acceptance; Reject closes the activity.
	 */
	private void showTerms(String terms){
		terms_builer = new AlertDialog.Builder(mView.getActivity());
		terms_view = mView.getActivity().getLayoutInflater().inflate(R.layout.remittance_cebuana_payout_terms, null);
		terms_builer.setView(terms_view);
		terms_builer.setPositiveButton("Agree", null);
		terms_builer.setNegativeButton("Reject", null);
		terms_dialog = terms_builer.create();
		WebView terms_label = (WebView)terms_view.findViewById(R.id.webView);
		terms_label.loadData(terms, "text/html; charset=UTF-8", null);
		terms_dialog.setCancelable(false);
		terms_dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				Button b = terms_dialog.getButton(AlertDialog.BUTTON_POSITIVE);

				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						terms_dialog.dismiss();
							agree();

					}
				});
				Button c = terms_dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				c.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mView.getActivity().finish();
					}
				});
			}
		});
		terms_dialog.show();

	}
	/**
	 * Checks the search inputs and shows at most one error. The reference number is always
	 * required; for users other than level 7 the sender and beneficiary first and last names are
	 * required too, while middle names are optional. The name checks run after the reference
	 * check, so their message replaces it: with an empty reference and an empty sender first name,
	 * only the sender message is shown, though either alone makes the result false.
	 */
	private boolean isValidCredentials(){
		boolean result = true;
		String message = null;
		User user = new UserModel().getCurrentUser(mView.getActivity());
		if (ViewUtil.isEmpty(refno)) {
			message = refno.getHint() + "  should not be empty";
			result = false;
		}
		if(user.getUserLevel() != 7) {
			if (ViewUtil.isEmpty(sender_fname)) {
				message = "Sender " + sender_fname.getHint() + "  should not be empty";
				result = false;
			} else if (ViewUtil.isEmpty(sender_lname)) {
				message = "Sender " + sender_lname.getHint() + "  should not be empty";
				result = false;
			} else if (ViewUtil.isEmpty(bene_fname)) {
				message = "Beneficiary " + bene_fname.getHint() + "  should not be empty";
				result = false;
			} else if (ViewUtil.isEmpty(bene_lname)) {
				message = "Beneficiary" + bene_lname.getHint() + "  should not be empty";
				result = false;
			}
		}
		if (message != null) {
			mView.showError("ECASH TO DOMESTIC CEBUANA", message, null);
		}
		return result;
	}
	/**
	 * Checks the payout form in the order ID type, ID number, password, and stops at the first
	 * gap. Position 0 of the spinner is the placeholder and an empty spinner reports -1, so both
	 * count as no ID chosen.
	 */
	@Override
	protected boolean isValid() {
		String message = null;
		boolean result = true;
		RemittanceViewHolder holder = mView.getCredentials();
		if(holder.sp_idtype.getSelectedItemPosition() <= 0){
			message = "Please choose ID type.";
			result = false;
		}else if (ViewUtil.isEmpty(holder.idno)) {
			message = holder.idno.getHint() + "  should not be empty";
			result = false;
		} else if (ViewUtil.isEmpty(holder.password)) {
			message = holder.password.getHint() + "  should not be empty";
			result = false;
		}
		if (message != null) {
			mView.showError("DOMESTIC CEBUANA PAYOUT", message, null);
		}
		return result;
	}
	/**
	 * Sends the payout with the reference from the search, the chosen ID type, the ID number and
	 * the transaction password.
	 */
	@Override
	public void sendRequest() {
		RemittanceViewHolder holder = mView.getCredentials();
		try {

			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

			wsInfo.addParam("actionId", "ups_cebuana_service/payout_domestic");
			wsInfo.addParam("dev_id",
					AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());

			wsInfo.addParam("ctrl_no", REFERENCE);
			// The spinner position minus one gives the idArray index, because updateIds put the
			// placeholder at 0; picking the third entry, position 2, sends the ID of idArray
			// element 1.
			wsInfo.addParam("id_type", idArray.get(holder.sp_idtype.getSelectedItemPosition()-1).ID);
			wsInfo.addParam("id_no", holder.idno.getText().toString());
			wsInfo.addParam("transpass",holder.password.getText().toString());
			// Here the hash also appends the MD5 of the transaction password, giving MD5(regcode +
			// skt + MD5(password)).
			wsInfo.addParam(user.getSkt(),
					StringUtil.md5(user.getRegCode() + user.getSkt()
							+ StringUtil.md5(holder.password.getText().toString())));
			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			} else {
				mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other request builders, this one shows the exception's own message.
			mView.showError("Remittance", e.getMessage(), null);
		}
	}

	/**
	 * Asks for a final OK before the payout is sent; OK calls sendRequest, and CANCEL only closes
	 * this dialog and leaves the form as it is.
	 */
	@Override
	protected void confirmation() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());

		dialog.setTitle("DOMESTIC CEBUANA PAYOUT");
		dialog.setMessage("Please click [OK] to continue.");
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendRequest();
			}
		});

		dialog.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		dialog.show();
	}
	/**
	 * Hides the search result section and clears the shown details and the password. Dropping the
	 * spinner adapter means the ID list must be fetched again before isValid can pass.
	 */
	@Override
	public void resetForm() {
		RemittanceViewHolder holder = mView.getCredentials();
		holder.layout_search_details.setVisibility(View.GONE);
		holder.sender_id.setText("");
		holder.sender_firstname.setText("");
		holder.sender_lastname.setText("");
		holder.sender_middlename.setText("");
		holder.sender_bday.setText("");
		holder.bene_id.setText("");
		holder.bene_firstname.setText("");
		holder.bene_lastname.setText("");
		holder.bene_middlename.setText("");
		holder.bene_bday.setText("");
		holder.sent_via.setText("");
		holder.tv_currency.setText("");
		holder.tv_amount.setText("");
		holder.password.setText("");
		holder.sp_idtype.setAdapter(null);
	}
	/**
	 * Stores the reference for the later payout and asks the server for the remittance details in
	 * payout mode. Level 7 users send only the reference; other users also send the sender and
	 * beneficiary names from the dialog. The request goes through sendCheckRefRequest with the
	 * value 1.
	 */
	public void searchReference(RemittanceObjects ob) {
		// Set before the request is built, so REFERENCE changes even when the search then fails.
		REFERENCE = ob.refno;
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId",
					"ups_cebuana_service/get_domestic_remittance_details");
			wsInfo.addParam("dev_id",
					AppInfo.getDeviceID(mView.getContext()));
			System.out.println("SENDER:" +ob.sender_fname);
			if (user.getUserLevel() == 7) {
				wsInfo.addParam("regcode", user.getRegCode());
				wsInfo.addParam("ctrl_no",  ob.refno);
				wsInfo.addParam("mode_mp",  "payout");
			} else {
				wsInfo.addParam("regcode", user.getRegCode());
				wsInfo.addParam("ctrl_no",  ob.refno);
				wsInfo.addParam("mode_mp",  "payout");
				wsInfo.addParam("sender_fname", ob.sender_fname);
				wsInfo.addParam("sender_mname", ob.sender_mname);
				wsInfo.addParam("sender_lname", ob.sender_lname);
				wsInfo.addParam("beneficiary_fname", ob.bene_fname);
				wsInfo.addParam("beneficiary_mname", ob.bene_mname);
				wsInfo.addParam("beneficiary_lname", ob.bene_lname);
			}
			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services",
						"Out of sync. Please login again.", null);
			} else {
				mModel.sendCheckRefRequest(mView.getContext(), "Remittance",
						wsInfo, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("DOMESTIC CEBUANA PAYOUT",
					"Please check your  internet connection and try again.",
					null);
		}
	}
	/**
	 * Handles the reply to the reference search. On S equal to 1 it closes the search dialog,
	 * fills the form from the Sender, Beneficiary and Rates objects inside T_DATA, and fetches the
	 * ID list. Otherwise it shows the server message and the search dialog stays up. The error
	 * codes tell apart a failed status (005), a runtime exception (002) and bad JSON or a missing
	 * key (001).
	 */
	public void processRefnoSearchResponse(Response response) {
		System.out.println("Response: " + response.getResponse());
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo1 = new JSONObject(response.getResponse());
				if (jo1.getInt("S") == 1) {
					searchDialog.setCancelable(true);
					searchDialog.dismiss();
					cebuanaSendObjects = new RemittanceObjects();
					JSONObject tdata = jo1.getJSONObject("T_DATA");
					JSONObject sender = tdata.getJSONObject("Sender");
					JSONObject bene = tdata.getJSONObject("Beneficiary");
					JSONObject rates = tdata
							.getJSONObject("Rates");
					cebuanaSendObjects.bene_fname = bene.getString("B_FN");
					cebuanaSendObjects.bene_mname = bene.getString("B_MN");
					cebuanaSendObjects.bene_lname = bene.getString("B_LN");

					RemittanceViewHolder holder = mView.getCredentials();
					holder.layout_search_details.setVisibility(View.VISIBLE);
					holder.sender_id.setText(sender.getString("C_ID"));
					holder.sender_firstname.setText(sender.getString("C_FN"));
					holder.sender_lastname.setText(sender.getString("C_LN"));
					holder.sender_middlename.setText(sender.getString("C_MN"));
					holder.sender_bday.setText(sender.getString("C_BD"));
					holder.bene_id.setText(bene.getString("B_ID"));
					holder.bene_firstname.setText(bene.getString("B_FN"));
					holder.bene_lastname.setText(bene.getString("B_LN"));
					holder.bene_middlename.setText(bene.getString("B_MN"));
					holder.bene_bday.setText(bene.getString("B_BD"));
					// The F value is shown after a "Sent Via: " prefix.
					holder.sent_via.setText("Sent Via: " + tdata.getString("F"));
					holder.tv_currency.setText(rates.getString("CUR_CODE"));
					holder.tv_amount.setText(rates.getString("PA"));
					// The ID list is requested only once a remittance is found, so the payout form
					// gets its ID choices after the details.
					fetchIds();
				} else {
					mView.showError("", jo1.getString("M"), null);
				}
			} else {
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}
		} catch (RuntimeException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}
	/**
	 * Requests the list of accepted ID types through sendRateRequest. It uses the same regcode
	 * guard and error handling as the other requests, but sends no hash parameter.
	 */
	private void fetchIds() {
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId",
					"ups_cebuana_service/fetch_id_list_collection");
			wsInfo.addParam("dev_id",
					AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());

			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services",
						"Out of sync. Please login again.", null);
			} else {
				mModel.sendRateRequest(mView.getContext(), "Loading ID List",
						wsInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError("DOMESTIC CEBUANA PAYOUT",
					"Please check your  internet connection and try again.",
					null);
		}
	}


	/**
	 * Handles the payout reply. On success the model records the completed transaction, the form
	 * and the reference field are cleared, and the server message is shown with the transaction
	 * number TN. On a failing S the message is shown after "Transaction failed: " and the form is
	 * kept for another try.
	 */
	@Override
	public void processResponse(Response response) {
		System.out.println("Response: " + response.getResponse());
		RemittanceViewHolder holder = mView.getCredentials();
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {

					mModel.transactionComplete(mView.getContext(), response);
					resetForm();
					holder.reference_no.setText("");
					mView.showError("ECASH TO DOMESTIC CEBUANA",
							jo.getString("M") + "\nTRANSACTION NO:"
									+ jo.getString("TN"), null);

				} else {
					String message = jo.getString("M");
					mView.showError("",
							"Transaction failed: " + message, null);
				}
			} else {
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}
		} catch (RuntimeException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}
	/**
	 * Handles the ID-list reply by replacing idArray with one entry per element of I_DATA, then
	 * rebuilding the spinner. String.valueOf turns the values into text even when the JSON holds
	 * numbers, so an I_ID of 3 becomes "3". A failing S leaves the previous idArray and spinner in
	 * place.
	 */
	public void processIdResponse(Response response) {
		System.out.println("Response: " + response.getResponse());

		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {
					idArray = new ArrayList<>();
					RemittanceObjects cebOb = null;
					JSONArray ids = jo.getJSONArray("I_DATA");
					for(int i = 0; i< ids.length(); i++){
						cebOb = new RemittanceObjects();
						JSONObject ob = ids.getJSONObject(i);
						cebOb.ID_DESC = String.valueOf(ob.get("I_DS"));
						cebOb.ID = String.valueOf(ob.get("I_ID"));
						idArray.add(cebOb);
					}
					updateIds();
				} else {
					mView.showError("", jo.getString("M"), null);
				}
			} else {
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}
		} catch (RuntimeException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}

	}
	/**
	 * Puts "-- Choose ID --" at position 0 and the ID descriptions after it in idArray order;
	 * isValid and sendRequest rely on this one-place shift.
	 */
	private void updateIds() {
		RemittanceViewHolder holder = mView.getCredentials();

		ArrayList<String> forSpinner = new ArrayList<>();
		forSpinner.add(0, "-- Choose ID --");
		for (int i = 0; i < idArray.size(); i++) {
			forSpinner.add(idArray.get(i).ID_DESC);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mView.getContext(),
				android.R.layout.simple_spinner_item, forSpinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holder.sp_idtype.setAdapter(adapter);
	}

	/**
	 * Handles the agreement check. S equal to 1 goes straight to the search dialog, S equal to 2
	 * shows the terms taken from Content, and any other S shows M. Every error path here closes
	 * the activity once its message is dismissed.
	 */
	public void processOnetimeAgreement(Response response) {
		System.out.println("Response: " + response.getResponse());


		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {
					showSearchDialog();
				} else if (jo.getInt("S") == 2) {
					showTerms(jo.getString("Content"));
				}  else {
					mView.showError("", jo.getString("M"), new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mView.getActivity().finish();
						}
					});
				}
			} else {
				mView.showError("", "Transaction Failed. Internal Error occured[005]", new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mView.getActivity().finish();
					}
				});
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			mView.showError("", "Transaction Failed. Internal Error occured[002]", new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mView.getActivity().finish();
				}
			});
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mView.getActivity().finish();
				}
			});
		}
	}

	/**
	 * Handles the reply to agree: on S equal to 1 the search dialog opens. Unlike
	 * processOnetimeAgreement, the failure paths here show their message without closing the
	 * activity.
	 */
	public void processAgreement(Response response) {
		System.out.println("Response: " + response.getResponse());


		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {
					showSearchDialog();
				} else {
					mView.showError("", jo.getString("M"), null);
				}
			} else {
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}
		} catch (RuntimeException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}

}
