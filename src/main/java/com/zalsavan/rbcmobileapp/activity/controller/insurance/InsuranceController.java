/*
 * Collects an insurance application from the form behind the view, checks it, shows a confirmation
 * dialog with the chosen policy's coverage figures, and sends it with a transaction password to a
 * web service through the model. Control runs from submit to isValid and then showConfirmation,
 * whose submit button calls sendRequest, which hands a WebServiceInfo to the model. The dialog and
 * its password field are created in showConfirmation and read again in sendRequest and
 * processResponse, so both expect that dialog to have been shown first. A reply with status 1
 * clears the form and offers a receipt link.
 */
package com.zalsavan.rbcmobileapp.activity.controller.insurance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.Title;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceController {
	private Dialog mdialog;

	/**
	 * Each policy array holds four display strings, index-aligned with coverage_ids, so element i
	 * goes into the view whose id is coverage_ids[i].
	 */
	String[] policy1={"P100,000","P10,000","P75.00","1 (Year)"};
	String[] policy2={"P60,000","P6,000","P55.00","1 (Year)"};
	String[] policy3={"P40,000","P4,000","P45.00","1 (Year)"};
	String[] policy4={"P100,000","P10,000","P50.00","6 (Months)"};


	GprsGeneralModel mModel;
	MyAccountView mView;
	/**
	 * Password field inside the confirmation dialog; reassigned each time showConfirmation builds
	 * a new dialog.
	 */
	EditText transass;
	int coverage_ids[] = {
			R.id.tv_accident,
			R.id.tv_burial,
			R.id.tv_premium,
			R.id.tv_period_cover
	};

	public InsuranceController(MyAccountView view, GprsGeneralModel model) {
		mModel = (GprsGeneralModel) model;
		mView = view;
	}


	public void submit() {
		if (isValid()) {
			showConfirmation();
		}
	}

	/**
	 * Builds a new non-cancelable dialog on each call, so it can only be closed by its cancel
	 * button or by a successful reply in processResponse.
	 */
	private void showConfirmation() {
		mdialog = new Dialog(mView.getContext());
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mdialog.setContentView(R.layout.malayan_confirmation);
		mdialog.setCancelable(false);

		MyAccountViewHolder holder = mView.getCredentials();

		TextView policy=(TextView)mdialog.findViewById(R.id.tv_policy);
		TextView insuredname=(TextView)mdialog.findViewById(R.id.tv_insured_name);
		TextView insuredbdate=(TextView)mdialog.findViewById(R.id.tv_insured_bday);
		TextView insuredoccupation=(TextView)mdialog.findViewById(R.id.tv_insured_occupation);
		TextView insuredemail=(TextView)mdialog.findViewById(R.id.tv_insured_address);


		TextView benename=(TextView)mdialog.findViewById(R.id.tv_beneficiary);

		insuredname.setText(Html.fromHtml("<b>INSURED FULL NAME: </b>"+ holder.firstname.getText().toString().trim()+" "+holder.middlename.getText().toString().trim()+" "+holder.lastname.getText().toString().trim()));
		benename.setText(Html.fromHtml("<b>BENEFICIARY FULL NAME: </b>"+ holder.bene_fname.getText().toString().trim()+" "+holder.bene_mname.getText().toString().trim()+" "+holder.bene_lname.getText().toString().trim()));
		insuredbdate.setText(Html.fromHtml("<b>INSURED BIRTHDATE: </b>"+ holder.bday.getText().toString()));
		insuredoccupation.setText(Html.fromHtml("<b>INSURED OCCUPATION: </b>"+ holder.occupation.getText().toString()));
		insuredemail.setText(Html.fromHtml("<b>INSURED EMAIL: </b>"+ holder.et_email.getText().toString()));
		// Shows the raw spinner position, e.g. position 3 reads "POLICY 3"; isValid has already
		// rejected position 0.
		policy.setText("POLICY " + holder.policy.getSelectedItemPosition());


		transass = (EditText) mdialog.findViewById(R.id.et_password);


		// For each of the four coverage views, picks the string at the same index from the array
		// matching the spinner position. For example, position 2 writes policy2[0] into the view
		// for coverage_ids[0]. There is no default case, so any position above 4 leaves the views
		// unchanged.
		for(int i = 0 ; i < coverage_ids.length ; i ++) {
			TextView textView=(TextView)mdialog.findViewById(coverage_ids[i]);
			switch (holder.policy.getSelectedItemPosition()) {
					 case 1:
						 textView.setText(policy1[i]);
						 break;
					 case 2:
						 textView.setText(policy2[i]);
						 break;
					 case 3:
						 textView.setText(policy3[i]);
						 break;
					 case 4:
						 textView.setText(policy4[i]);
			 }


		}



		mdialog.findViewById(R.id.btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The password is only checked for emptiness here; its hint is used as the
						// field name in the message.
						if (ViewUtil.isEmpty(transass)) {
							mView.showError("ONLINE SHOP",
									transass.getHint() + "  should not be empty", null);
						} else {

							sendRequest();

						}
					}
				});
		mdialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mdialog.dismiss();
					}
				});
		mdialog.show();
	}

	/**
	 * Runs the checks in form order and stops at the first failure. Only that one message is
	 * shown, and the result is false.
	 */
	private boolean isValid() {
		boolean valid = true;
		String message = null;
		String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		MyAccountViewHolder holder = mView.getCredentials();
		 // Spinner position 0 counts as no policy chosen; resetInfo puts the spinner back there.
		 if ((holder.policy.getSelectedItemPosition()==0)){
			 message="Please choose your Policy.";
			 valid = false;
		 }
		 else if (ViewUtil.isEmpty(holder.firstname)) {
			message = holder.firstname.getHint() + "  should not be empty";
			valid = false;

		} else {
			if (ViewUtil.isEmpty(holder.middlename)) {
				message = holder.middlename.getHint() + "  should not be empty";
				valid = false;
			} else {
				// The middle name has already been checked as non-empty, so this rejects only a
				// single character. For example, "J" fails and "Jo" passes on to the dot check.
				if ((holder.middlename.getText().toString().length() < 2) && (holder.middlename.getText().toString().length()!=0)) {
					message = "Please complete " + holder.middlename.getHint();
					valid = false;
				} else {
					if (holder.middlename.getText().toString().contains(".")){
						message = "Please remove [.] Type in COMPLETE MIDDLE NAME";
						valid = false;
					}
					else {
						if (ViewUtil.isEmpty(holder.lastname)) {
							message = holder.lastname.getHint() + "  should not be empty";
							valid = false;
						} else {

							if (ViewUtil.isEmpty(holder.bday)) {
								message = holder.bday.getHint() + "  should not be empty";
								valid = false;
							} else {
								if (ViewUtil.isEmpty(holder.occupation)) {
									message = holder.occupation.getHint() + "  should not be empty";
									valid = false;
								} else {
									if (ViewUtil.isEmpty(holder.et_email)) {
										message = holder.et_email.getHint() + "  should not be empty";
										valid = false;
									} else {
										if (ViewUtil.isEmpty(holder.bene_fname)) {
											message = holder.bene_fname.getHint() + "  should not be empty";
											valid = false;
										} else {
											if (ViewUtil.isEmpty(holder.bene_mname)) {
												message = holder.bene_mname.getHint() + "  should not be empty";
												valid = false;
											} else {
												// This is the same one-character rule applied to the
												// beneficiary middle name, but the message uses
												// "Invalid" rather than "Please complete".
												if ((holder.bene_mname.getText().toString().length() < 2) && (holder.bene_mname.getText().toString().length()!=0)) {
													message = "Invalid " + holder.bene_mname.getHint();
													valid = false;
												} else {
													if (holder.bene_mname.getText().toString().contains(".")){
														message = "Please remove [.] Type in COMPLETE BENEFICIARY MIDDLE NAME";
														valid = false;
													}
													else {
														if (ViewUtil.isEmpty(holder.bene_lname)) {
															message = holder.bene_lname.getHint() + "  should not be empty";
															valid = false;


														} else {
															// The email was already required to be non-empty
															// above, so the format check always runs when this
															// branch is reached.
															if (!ViewUtil.isEmpty(holder.et_email)){
																if (!holder.et_email.getText().toString().matches(regex)){
																	message="Please check email address.";
																	valid=false;
																}
															}
														}
													}
												}
											}
										}
									}

								}
							}
						}


					}
				}
			}
		}
		// Message and valid are set together in every branch, so a non-null message always means
		// the result is false.
		if (message != null) {
			mView.showError("ONLINE SHOP", message, null);
		}
		return valid;
	}

	private void sendRequest() {
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());
			MyAccountViewHolder holder = mView.getCredentials();

			WebServiceInfo wsInfo = null;
			wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", "ups_test_service/malayan_insurance");
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			// Middle names default to a single space when their field is empty, so the service
			// never gets an empty middle-initial value.
			String mName=" ";
			String bene_mName=" ";
			

			if (!holder.middlename.getText().toString().equals("")) {
				mName = holder.middlename.getText().toString();
			}
			if (!holder.bene_mname.getText().toString().equals("")) {
				bene_mName = holder.bene_mname.getText().toString();
			}
			if (!holder.et_email.getText().toString().equals("")) {
				holder.et_email.getText().toString();
			}


			wsInfo.addParam("assured_fname", holder.firstname.getText().toString());
			wsInfo.addParam("assured_mi", mName);
			wsInfo.addParam("assured_lname", holder.lastname.getText().toString());
			wsInfo.addParam("assured_dob", holder.bday.getText().toString());
			wsInfo.addParam("assured_occu", holder.occupation.getText().toString());
			wsInfo.addParam("email", holder.et_email.getText().toString());
			wsInfo.addParam("bene_fname", holder.bene_fname.getText().toString());
			wsInfo.addParam("bene_mi", bene_mName);
			wsInfo.addParam("bene_lname", holder.bene_lname.getText().toString());
			wsInfo.addParam("policy", String.valueOf(holder.policy.getSelectedItemPosition()));

			wsInfo.addParam("transpass", transass.getText().toString());
			// checksum of regcode, skt and transaction password, sent under the skt key
			wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode() + user.getSkt() + transass.getText().toString()));

			// The request is fully built before this check, but it is only sent when the stored
			// reg code is non-empty.
			if (user.getRegCode().equals("")) {
				mView.showError("Example Transfer Co.", "Out of sync. Please login again.", null);
			} else mModel.sendRequest(mView.getContext(), Title.INSURANCE, wsInfo, 0);
		} catch (Exception e) {
			e.printStackTrace();
			mView.showError(Title.INSURANCE, "Transaction Failed. Internal Error occured[003]",null);
		}
	}

	/**
	 * Expects a JSON body where S is the status flag, M the message, TN the transaction number and
	 * RL the receipt link.
	 */
	public void processResponse(Response response) {
		System.out.println("RESPONSE HERE: "+response.getResponse());
		try {
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {
					// The confirmation dialog is only dismissed on success. On failure it stays
					// open with its password cleared, so the user can retry.
					mdialog.dismiss();
					resetInfo();
					showReceiptDialog(jo.getString("M") +"\n TRANSACTION NO:"+jo.getString("TN"), jo.getString("RL"));
					
				} else {
					transass.setText("");
					mView.showError(Title.INSURANCE, jo.getString("M"),null);
				}

			}else
				mView.showError(Title.INSURANCE, "Transaction Failed. Internal Error occured[005]",null);

		}catch(RuntimeException re){
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		} catch (JSONException e) {
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}
	/**
	 * Clears every form field and resets the policy spinner to position 0. The dialog's password
	 * field is not cleared here, because the dialog is dismissed just before this runs.
	 */
	private void resetInfo(){
		MyAccountViewHolder holder = mView.getCredentials();
		holder.policy.setSelection(0);
		holder.firstname.setText("");
		holder.middlename.setText("");
		holder.lastname.setText("");
		holder.bday.setText("");
		holder.occupation.setText("");
		holder.et_email.setText("");
		holder.bene_mname.setText("");
		holder.bene_lname.setText("");
		holder.bene_fname.setText("");

	}
	/**
	 * The dialog has only a positive button. Pressing it hands the link from the reply to Android
	 * as an ACTION_VIEW intent, so whichever app handles that URL opens it.
	 */
	private void showReceiptDialog (String message, final String url){
		final AlertDialog.Builder dialog=new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("MALAYAN INSURANCE");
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
