/*
 * Runs a vehicle insurance registration form through three server round trips, each tagged with a
 * request type number. Type 1 fetches the category, premium type and vehicle type lists plus the
 * server's current year. Type 2 sends the filled form for validation, and type 3 resends the same
 * data with a transaction password to register. sendRequest builds each request and hands it to
 * the model; processResponse handles the reply for the same number by filling spinners, opening
 * the confirmation dialog or showing the receipt. Calls must come in order: type 2 needs the lists
 * and year from type 1, and type 3 needs the dialog opened after type 2.
 */
package com.zalsavan.rbcmobileapp.activity.controller.insurance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.CTPLOwnModel;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.Title;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network request goes out through mModel, and every message to the user goes through mView.
 */
public class FederalCTPLController extends GprsGeneralModel{
	/**
	 * Receives each built request together with its request type number 1, 2 or 3.
	 */
	private CTPLOwnModel mModel;
	private MyAccountView mView;
	/**
	 * Category tree parsed from a successful type 1 reply. It stays null until then, and the
	 * lookups in sendRequest(2) and both spinner refresh methods walk it.
	 */
	private ArrayList<CTPLResponseData> responseDataList;
	/**
	 * Confirmation dialog built from the type 2 reply. Type 3 reads the transaction password from
	 * it, and a successful type 3 reply dismisses it.
	 */
	private Dialog mDialog;
	private Dialog mDialogReceipt;

	/**
	 * Either "N" or "R", set in sendRequest(2) from the new registration radio button.
	 */
	private String regtype;
	/**
	 * These two start empty because new registrations send them empty; the renewal branch
	 * overwrites them from the form.
	 */
	private String mvFileNo="";
	private String plateNo="";
	private String engineNo;
	private String chassisNo;
	private String incDate;
	private String expDate;
	/**
	 * Codes found in responseDataList from the selected spinner texts. When nothing matches they
	 * stay empty or keep the value from an earlier submission.
	 */
	private String mvPremType="";
	private String mvType="";
	private String assuredName;
	/**
	 * Filled in sendRequest(2) from tvAssuredTin, or replaced by a fixed all-nines value when that
	 * field is blank.
	 */
	private String assuredTin="";
	private String assuredEmail;
	private String assuredAddress;
	private String yearModel;
	private String company;
	private String bodyType;
	private String bodyMake;
	private String bodyColor;
	private String authCap;
	private String weight;
	
	private String category;
	
	/**
	 * Year text from the type 1 reply. It is parsed with Integer.valueOf for the year spinner and
	 * the renewal dates, so a non-numeric value throws NumberFormatException there.
	 */
	public String currentYear;
	
	/**
	 * One category from the type 1 reply. Each category holds premium types and each premium type
	 * holds vehicle types, forming a three-level tree that the spinners and code lookups walk.
	 */
	private class CTPLResponseData{
		String CATEGORY_NAME;
		String YEAR_SPAN;
		ArrayList<PremiumType> premiumList=new ArrayList<PremiumType>();
	}
	private class PremiumType{
		String PREMIUM_DESC;
		String PREMIUM_TYPE;
		ArrayList<MVType> mvTypeList=new ArrayList<MVType>();
	}
	private class MVType{
		String MVDESC;
		String MVCODE;
	}
	/**
	 * Only stores the collaborators; nothing is loaded until sendRequest(1) is called.
	 */
	public FederalCTPLController(MyAccountView mView,CTPLOwnModel mModel) {
		this.mView=mView;
		this.mModel=mModel;

	}

	/**
	 * The validation request is sent only when isValid passes, and isValid has already shown its
	 * own error otherwise.
	 */
	public void submit(){
		if(isValid())
		sendRequest(2);
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message is shown and
	 * the method returns false. Renewal adds MV file and plate checks before the shared vehicle
	 * and owner checks.
	 */
	public boolean isValid(){
		boolean res = true;
		// regex1 allows letters and spaces, regex3 is an email shape, regex4 allows digits and
		// dots, and regex5 is a four-digit year starting with 1 or 2.
		String regex1 = "^[A-Za-z ]+$";
		String regex3 = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		String regex4 = "^[0-9\\.]+$";
		String regex5 = "^[12][0-9]{3}$";
		// regex6 takes letters, optional whitespace, then digits (e.g. "ABC 123" passes, "123ABC"
		// fails); regex7 takes uppercase letters and digits only, so "ab12" fails.
		String regex6 = "^[A-Za-z]+\\s*[0-9]+$";
		String regex7 = "^[A-Z0-9]+$";
		String msg = "";

		MyAccountViewHolder holder = mView.getCredentials();
		// On renewal the MV file number must be present, and only then is the plate format
		// checked.
		if (holder.renewalReg.isChecked()) {
			if(ViewUtil.isEmpty(holder.etMVFileNo)){
				msg = "MV File No. should not be empty";
				res = false;
			}else{
				if(!holder.plateNo.getText().toString().matches(regex6))
				{
					msg = "Please follow the correct format for "+holder.plateNo.getHint();
					res = false;
				}	
			}
		}
		// The shared checks run when no renewal check has failed, or whenever new registration is
		// checked. A renewal failure therefore skips them unless that radio is also checked.
		if (res||holder.newReg.isChecked()) {	

			if(ViewUtil.isEmpty(holder.engineNo)){
				msg = "Engine No. should not be empty";
				res = false;
			}else if(!holder.engineNo.getText().toString().matches(regex7)){
				msg = "Please follow the correct format for "+holder.engineNo.getHint();
				res = false;
			}else if(ViewUtil.isEmpty(holder.chassisNo)){
				msg = "Chassis No. should not be empty";
				res = false;
			}else if(!holder.chassisNo.getText().toString().matches(regex7)){
				msg = "Please follow the correct format for "+holder.chassisNo.getHint();
				res = false;
			}else if(ViewUtil.isEmpty(holder.expirationDate)){
				msg = "Please select an inception date";
				res = false;
			}else if(ViewUtil.isEmpty(holder.yearModel)){
				msg = "Year Model should not be empty";
				res = false;
			}else if(!holder.yearModel.getText().toString().matches(regex5)){
				msg = "Please select a valid year ";
				res = false;
			}else if(ViewUtil.isEmpty(holder.bodyType)){
				msg = "Body Type should not be empty";
				res = false;
			}else if(!holder.bodyType.getText().toString().matches(regex1)){
				msg = "Please follow the correct format for "+holder.bodyType.getHint();
				res = false;
			}else if(ViewUtil.isEmpty(holder.company)){
				msg = "Company should not be empty";
				res = false;
			}else if(!holder.company.getText().toString().matches(regex1)){
				msg = "Please follow the correct format for "+holder.company.getHint();
				res = false;
			}else if(ViewUtil.isEmpty(holder.bodyMake)){
				msg = "Body Make should not be empty";
				res = false;
			}else if(!holder.bodyMake.getText().toString().matches(regex1)){
				msg = "Please follow the correct format for "+holder.bodyMake.getHint();
				res = false;
			}else if(ViewUtil.isEmpty(holder.bodyColor)){
				msg = "Body Color should not be empty";
				res = false;
			}else if(!holder.bodyColor.getText().toString().matches(regex1)){
				msg = "Please follow the correct format for "+holder.bodyColor.getHint();
				res = false;
			}else if(ViewUtil.isEmpty(holder.capacity)){
				msg = "Capacity should not be empty";
				res = false;
			}else if(ViewUtil.isEmpty(holder.weight)){
				msg = "Weight should not be empty";
				res = false;
			}else if(!holder.weight.getText().toString().matches(regex4)){
				msg = "Please follow the correct format for "+holder.weight.getHint();
				res = false;
			}else if(ViewUtil.isEmpty(holder.assuredName)){
				msg = "Full Name should not be empty";
				res = false;
			}
			else if(ViewUtil.isEmpty(holder.assuredEmail)||!(holder.assuredEmail.getText().toString().matches(regex3))){
				msg="Please follow proper format for the email address";
				res = false;
			}else if(ViewUtil.isEmpty(holder.etAssuredTin)){
				msg = "TIN should not be empty";
				res = false;
			}else if(ViewUtil.isEmpty(holder.assuredAddress)){
				msg = "Address should not be empty";
				res = false;
			}
		}
		// msg is non-empty exactly when some check failed, so the error dialog appears at most
		// once per call.
		if(!msg.equals("")){
			mView.showError(Title.FPGCTPL, msg, null);
		}
		return res;
	}
	/**
	 * Non-cancelable, so the user leaves only through the cancel button or a successful type 3
	 * reply. It shows the values cached by sendRequest(2) together with the server's price figures
	 * from jo.
	 */
	public void showConfirmation(JSONObject jo) {
		mDialog = new Dialog(mView.getContext());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.federal_ctpl_confirmation);
		mDialog.setCancelable(false);
		// The password field is kept so the submit listener can test it for emptiness before
		// anything is sent.
		transPass=(EditText)mDialog.findViewById(R.id.et_password);
		initializeContent(jo);
		// Submit sends type 3 only when a password was typed; sendRequest(3) then reads the same
		// et_password view again from mDialog.
		mDialog.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (ViewUtil.isEmpty(transPass)) {
					mView.showError(Title.FPGCTPL, transPass.getHint()+"  should not be empty", null);
				}
				else
					sendRequest(3);
				}
		});
		mDialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();

			}
		});
		mDialog.show();
	}
	private EditText transPass;
	/**
	 * Builds the receipt from a successful type 3 reply: a message, a transaction number, and two
	 * buttons that open the COC_URL and AR_URL links with ACTION_VIEW intents.
	 */
	private void showReceipt(JSONObject jo)
	{
		final Context context=mView.getContext();
		String cocUrl="";
		String arURL="";
		mDialogReceipt = new Dialog(mView.getContext());
		mDialogReceipt.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogReceipt.setContentView(R.layout.federal_ctpl_receipt);
		mDialogReceipt.setCancelable(false);
		TextView textViewMsg=(TextView)mDialogReceipt.findViewById(R.id.tv_receiptmsg);
		TextView textViewTransNo=(TextView)mDialogReceipt.findViewById(R.id.tv_transno);
		// If any key is missing, the error is shown but the dialog is still built and shown with
		// whatever was read before the failure.
		try {
			cocUrl=jo.getString("COC_URL");
			arURL=jo.getString("AR_URL");
			textViewMsg.setText(jo.getString("M"));
			textViewTransNo.setText(jo.getString("TN"));
		} catch (JSONException e) {
			e.printStackTrace();
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
		// The intents are built once here, so each button press reopens the same link.
		final Intent cocIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(cocUrl));
		final Intent arIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(arURL));


		// Return only dismisses the receipt; the form was already cleared by resetForms before
		// this dialog was built.
		mDialogReceipt.findViewById(R.id.btn_return).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialogReceipt.dismiss();

			}
		});
		mDialogReceipt.findViewById(R.id.btn_coc).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				context.startActivity(cocIntent);
			}
		});
		mDialogReceipt.findViewById(R.id.btn_ar).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				context.startActivity(arIntent);
			}
		});
		mDialogReceipt.show();
	}
	/**
	 * Fills the confirmation dialog. It must run after sendRequest(2) has cached the form values,
	 * since most fields come from those cached strings rather than the live form.
	 */
	private void initializeContent(JSONObject jo){
		MyAccountViewHolder holder = mView.getCredentials();

		TextView tvregtype = (TextView)mDialog.findViewById(R.id.tv_regtype_confirm);
		TextView tvmvfileno = (TextView)mDialog.findViewById(R.id.tv_mvfileno_confirm);
		TextView tvplateno = (TextView)mDialog.findViewById(R.id.tv_plateno_confirm);
		TextView tvchassisno = (TextView)mDialog.findViewById(R.id.tv_chassis_confirm);
		TextView tvengineno = (TextView)mDialog.findViewById(R.id.tv_engineno_confirm);
		TextView tvptype = (TextView)mDialog.findViewById(R.id.tv_ptype_confirm);
		TextView tvvtype = (TextView)mDialog.findViewById(R.id.tv_vtype_confirm);
		TextView tvincdate = (TextView)mDialog.findViewById(R.id.tv_inceptiondate_confirm);
		TextView tvexpdate = (TextView)mDialog.findViewById(R.id.tv_expirydate_confirm);

		TextView tvyearmodel = (TextView)mDialog.findViewById(R.id.tv_yearmodel);
		TextView tvcompany = (TextView)mDialog.findViewById(R.id.tv_company);
		TextView tvbtype = (TextView)mDialog.findViewById(R.id.tv_bodytype);
		TextView tvbmake = (TextView)mDialog.findViewById(R.id.tv_bodymake);
		TextView tvbcolor = (TextView)mDialog.findViewById(R.id.tv_bodycolor);
		TextView tvcap = (TextView)mDialog.findViewById(R.id.tv_authcap);
		TextView tvweight = (TextView)mDialog.findViewById(R.id.tv_weight);
		TextView tvname = (TextView)mDialog.findViewById(R.id.tv_assured_name);
		TextView tvaddress = (TextView)mDialog.findViewById(R.id.tv_assured_address);
		TextView tvtin = (TextView)mDialog.findViewById(R.id.tv_assured_tin);
		TextView tvemail = (TextView)mDialog.findViewById(R.id.tv_assured_email);
		TextView tvctplprem = (TextView)mDialog.findViewById(R.id.tv_ctplpremium);
		TextView tvdiscountlabel=(TextView)mDialog.findViewById(R.id.tv_discount_label);
		TextView tvdiscount = (TextView)mDialog.findViewById(R.id.tv_discount);
		TextView tvtotalprice = (TextView)mDialog.findViewById(R.id.tv_totalprice);
		
		// Any value other than "N" is shown as Renewal.
		if(regtype.equals("N"))
			tvregtype.setText("New");
		else
			tvregtype.setText("Renewal");

		// The MV file number comes from tvMVFileNo in the view, while the request sends the cached
		// mvFileNo taken from etMVFileNo.
		tvmvfileno.setText(holder.tvMVFileNo.getText().toString());
		tvplateno.setText(plateNo);
		tvchassisno.setText(chassisNo);
		tvengineno.setText(engineNo);
		// Premium and vehicle types show the spinners' current text, not the looked-up codes that
		// were sent.
		tvptype.setText(holder.premiumType.getSelectedItem().toString());
		tvvtype.setText(holder.vehicleType.getSelectedItem().toString());
		
		tvincdate.setText(incDate);		
		tvexpdate.setText(expDate);
		tvyearmodel.setText(yearModel);
		tvcompany.setText(company);
		tvbtype.setText(bodyType);
		tvbmake.setText(bodyMake);
		tvbcolor.setText(bodyColor);
		tvcap.setText(authCap);
		// The entered weight is shown with a " kgs" suffix, e.g. 1200 becomes "1200 kgs".
		tvweight.setText(weight +" kgs");
		tvname.setText(assuredName);
		tvaddress.setText(assuredAddress);
		tvtin.setText(assuredTin);
		tvemail.setText(assuredEmail);
		// The server sends the premium, a discount label, the discount and a net price; the
		// discount is shown in parentheses and the net price gets a " Php" suffix.
		try {
			tvctplprem.setText(jo.getString("FPG_PREMIUM"));
			tvdiscountlabel.setText(jo.getString("L"));
			tvdiscount.setText("("+jo.getString("D")+")");
			tvtotalprice.setText(jo.getString("NET_PRICE")+" Php");
		} catch (JSONException e) {
			e.printStackTrace();
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
		

	}
	/**
	 * Each case builds a WebServiceInfo with an actionId, the device id and regcode, plus a
	 * signature parameter named after the user's skt value. The request goes to mModel only when
	 * regcode is non-empty; any exception shows error [003] instead.
	 */
	public void sendRequest(int reqType){
		String tinregex = "[0-9]{3}-[0-9]{3}-[0-9]{3}-[0-9]{3}";
		switch(reqType){
		case 1:
			try{
				User user = new UserModel().getCurrentUser(mView.getContext());
				WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
				wsInfo.addParam("actionId", "ups_fpg_ctpl/get_fpg_ctpl_mvlist");
				wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
				wsInfo.addParam("regcode", user.getRegCode());
				// The signature value is the MD5 of regcode followed by skt.
				wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()));
				// An empty regcode means no request is sent. The parameters built above are
				// dropped and the user is asked to log in again.
				if(user.getRegCode().equals(""))
				{
					mView.showError("Northwind Transfer Network", "Out of sync. Please login again.", null);
				}
				else
				{
					mModel.sendRequest(mView.getContext(), Title.FPGINSURANCE, wsInfo,1);
				}
			}catch(Exception e){
				e.printStackTrace();
				mView.showError(Title.FPGCTPL, "Transaction Failed. Internal Error occured[003]", null);
			}
			break;

		case 2:
			try{
				User user = new UserModel().getCurrentUser(mView.getContext());
				MyAccountViewHolder holder= mView.getCredentials();
				WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
				wsInfo.addParam("actionId", "ups_fpg_ctpl/validate_registration");
				wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
				wsInfo.addParam("regcode", user.getRegCode());
				// Values are copied into fields here so the confirmation dialog and the type 3
				// request reuse exactly what was validated.
				regtype=holder.newReg.isChecked()?"N":"R";
				engineNo=holder.engineNo.getText().toString();
				chassisNo=holder.chassisNo.getText().toString();

				assuredName=holder.assuredName.getText().toString();
				assuredEmail=holder.assuredEmail.getText().toString();
				assuredAddress=holder.assuredAddress.getText().toString();
				yearModel=holder.yearModel.getText().toString();
				company=holder.company.getText().toString();
				bodyType=holder.bodyType.getText().toString();
				bodyMake=holder.bodyMake.getText().toString();
				bodyColor=holder.bodyColor.getText().toString();
				authCap=holder.capacity.getText().toString();
				weight=holder.weight.getText().toString();
				// Renewal takes the month name from inceptionDate and rewrites it as "MM/01". For
				// example, text containing "March" becomes "03/01".
				if(regtype.equals("R"))
				{
					mvFileNo=holder.etMVFileNo.getText().toString();
					plateNo=holder.plateNo.getText().toString();

					incDate=holder.inceptionDate.getText().toString();
					if (incDate.contains("February")) incDate = "02/01";
					else if (incDate.contains("March")) incDate = "03/01";
					else if (incDate.contains("April")) incDate = "04/01";
					else if (incDate.contains("May")) incDate = "05/01";
					else if (incDate.contains("June")) incDate = "06/01";
					else if (incDate.contains("July")) incDate = "07/01";
					else if (incDate.contains("August")) incDate = "08/01";
					else if (incDate.contains("September")) incDate = "09/01";
					else if (incDate.contains("October")) incDate = "10/01";
					else if (incDate.contains("November")) incDate = "11/01";

					// With Current_Year Y and incDate "03/01", expDate becomes "(Y+1)/03/01" and
					// incDate becomes "Y/03/01", so renewal covers one year.
					expDate = String.valueOf(Integer.valueOf(currentYear)+1)+"/" + incDate;
					incDate = currentYear+"/" + incDate;

					category="Renewal";
				}
				else
				{
					mvFileNo="";
					plateNo="";

					// A new registration builds "year/MM/01" from the year and month spinners. For
					// example, year Y with "May" gives "Y/05/01".
					incDate=holder.inceptionMonth.getSelectedItem().toString();
					if(holder.inceptionMonth.getSelectedItem().toString().equals("January"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/01/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("February"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/02/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("March"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/03/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("April"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/04/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("May"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/05/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("June"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/06/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("July"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/07/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("August"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/08/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("September"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/09/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("October"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/10/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("November"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/11/01";
					else if(holder.inceptionMonth.getSelectedItem().toString().equals("December"))
						incDate=holder.inceptionYear.getSelectedItem().toString() + "/12/01";

					// The integer addition happens before string concatenation. Year Y plus 3
					// joined with the last six characters "/05/01" gives "(Y+3)/05/01", a
					// three-year term.
					expDate=Integer.valueOf(holder.inceptionYear.getSelectedItem().toString())+3+ incDate.substring(incDate.length() - 6);
					category="New";
				}

				// Looks up codes in categories whose name contains "New" or "Renewal". The premium
				// code comes from the description matching the premium spinner, and the vehicle
				// code from the matching description under it. A later match overwrites an earlier
				// one.
				for(CTPLResponseData d:responseDataList)
				{
					if(d.CATEGORY_NAME.contains(category))
						for(PremiumType pt:d.premiumList)
						{
							if(pt.PREMIUM_DESC.equals(holder.premiumType.getSelectedItem().toString())){
								mvPremType=pt.PREMIUM_TYPE;
								for(MVType mvt:pt.mvTypeList)
								{
									if(mvt.MVDESC.equals(holder.vehicleType.getSelectedItem().toString()))
									{
										mvType=mvt.MVCODE;
									}
								}
							}

						}
				}

				// The TIN is read from tvAssuredTin, not the etAssuredTin field checked in
				// isValid. A value in ###-###-###-### form and any other non-empty text are both
				// kept as typed; only an empty value is replaced.
				if(holder.tvAssuredTin.getText().toString().matches(tinregex))
				{
					assuredTin=holder.tvAssuredTin.getText().toString();
				}
				else if(holder.tvAssuredTin.getText().toString().equals("")){
					assuredTin="999-999-999-999";
				}
				else{
					assuredTin=holder.tvAssuredTin.getText().toString();
				}

				wsInfo.addParam("regtype",regtype);
				wsInfo.addParam("plateno",plateNo);
				wsInfo.addParam("mvfileno",mvFileNo);
				wsInfo.addParam("engineno",engineNo);
				wsInfo.addParam("chassisno",chassisNo);
				wsInfo.addParam("inceptiondate",incDate);
				wsInfo.addParam("expirydate",expDate);
				wsInfo.addParam("mvtype",mvType);
				wsInfo.addParam("mvpremtype",mvPremType);
				wsInfo.addParam("assuredname",assuredName);
				wsInfo.addParam("assuredtin",assuredTin);
				wsInfo.addParam("assuredemail",assuredEmail);
				wsInfo.addParam("assuredaddress",assuredAddress);
				wsInfo.addParam("yearmodel",yearModel);
				wsInfo.addParam("company",company);
				wsInfo.addParam("bodytype",bodyType);
				wsInfo.addParam("bodymake",bodyMake);
				wsInfo.addParam("bodycolor",bodyColor);
				wsInfo.addParam("authcap",authCap);
				wsInfo.addParam("unladenweight",weight);
				// Type 2 uses the same signature as type 1, MD5 of regcode plus skt.
				wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()));
				if(user.getRegCode().equals(""))
				{
					mView.showError("Northwind Transfer Network", "Out of sync. Please login again.", null);
				}
				else
				{
					mModel.sendRequest(mView.getContext(), Title.FPGINSURANCE, wsInfo,2);
				}
			}catch(Exception e){
				e.printStackTrace();
				mView.showError(Title.FPGCTPL, "Transaction Failed. Internal Error occured[003]", null);
			}
			break;

		case 3:
			try{
				User user = new UserModel().getCurrentUser(mView.getContext());
				WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
				wsInfo.addParam("actionId", "ups_fpg_ctpl/register_insured");
				wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
				wsInfo.addParam("regcode", user.getRegCode());
				wsInfo.addParam("regtype",regtype);
				wsInfo.addParam("plateno",plateNo);
				wsInfo.addParam("mvfileno",mvFileNo);
				wsInfo.addParam("engineno",engineNo);
				wsInfo.addParam("chassisno",chassisNo);
				wsInfo.addParam("inceptiondate",incDate);
				wsInfo.addParam("expirydate",expDate);
				wsInfo.addParam("mvtype",mvType);
				wsInfo.addParam("mvpremtype",mvPremType);
				wsInfo.addParam("assuredname",assuredName);
				wsInfo.addParam("assuredtin",assuredTin);
				wsInfo.addParam("assuredemail",assuredEmail);
				wsInfo.addParam("assuredaddress",assuredAddress);
				wsInfo.addParam("yearmodel",yearModel);
				wsInfo.addParam("company",company);
				wsInfo.addParam("bodytype",bodyType);
				wsInfo.addParam("bodymake",bodyMake);
				wsInfo.addParam("bodycolor",bodyColor);
				wsInfo.addParam("authcap",authCap);
				wsInfo.addParam("unladenweight",weight);
				// The password is read from the confirmation dialog, so type 3 fails with error
				// [003] if mDialog was never created.
				EditText editTextTpass=((EditText) mDialog.findViewById(R.id.et_password));
				String tpass=editTextTpass.getText().toString();
				wsInfo.addParam("transpass",tpass);

				// Type 3 signs with MD5 of regcode, skt and the MD5 of the password, in that
				// order, so the password enters the signature only as its hash.
				wsInfo.addParam(user.getSkt(),
						StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));
				if(user.getRegCode().equals(""))
				{
					mView.showError("Northwind Transfer Network", "Out of sync. Please login again.", null);
				}
				else
				{
					mModel.sendRequest(mView.getContext(), Title.FPGINSURANCE, wsInfo,3);
				}
			}catch(Exception e){
				e.printStackTrace();
				mView.showError(Title.FPGCTPL, "Transaction Failed. Internal Error occured[003]", null);
			}
			break;
		}
	}
	/**
	 * Handles replies by request type. A non-SUCCESS status shows error [005], and a reply whose
	 * "S" is not 1 shows the server's "M" text. RuntimeException maps to [002] and JSONException
	 * to [001].
	 */
	public void processResponse(Response response,int reqType){
		MyAccountViewHolder holder= mView.getCredentials();

		switch(reqType){
		case 1:
			try{
				// Any missing key or wrong type while parsing throws JSONException, which abandons
				// the whole list and leaves responseDataList partly filled.
				if(response.getStatus() == Status.SUCCESS){
					JSONObject jo = new JSONObject(response.getResponse());
					if (jo.getInt("S") == 1){
						JSONArray responseData=jo.getJSONArray("T_DATA");
						currentYear=jo.getString("Current_Year");

						// The list is replaced on every successful type 1 reply, so older
						// categories never remain.
						responseDataList=new ArrayList<FederalCTPLController.CTPLResponseData>(responseData.length());
						for(int i=0;i<responseData.length();i++)
						{
							JSONObject responseDataObject=responseData.getJSONObject(i);
							CTPLResponseData ctplDataTemp=new CTPLResponseData();
							ctplDataTemp.CATEGORY_NAME=responseDataObject.getString("Category_name");
							ctplDataTemp.YEAR_SPAN=responseDataObject.getString("Yearspan");
							JSONArray premiumArray=responseDataObject.getJSONArray("premium_list");
							for(int j=0;j<premiumArray.length();j++)
							{
								PremiumType premiumTypeTemp=new PremiumType();
								JSONObject premiumTypeObject=premiumArray.getJSONObject(j);
								premiumTypeTemp.PREMIUM_DESC=premiumTypeObject.getString("Premium_description");
								premiumTypeTemp.PREMIUM_TYPE=premiumTypeObject.getString("PremiumType");
								JSONArray mvtypeArray=premiumTypeObject.getJSONArray("MV_list");
								for(int k=0;k<mvtypeArray.length();k++)
								{
									MVType mvtypeTemp=new MVType();
									JSONObject mvtypeObject=mvtypeArray.getJSONObject(k);
									mvtypeTemp.MVCODE=mvtypeObject.getString("mvcode");
									mvtypeTemp.MVDESC=mvtypeObject.getString("mvdesc");
									premiumTypeTemp.mvTypeList.add(mvtypeTemp);
								}
								ctplDataTemp.premiumList.add(premiumTypeTemp);
							}
							responseDataList.add(ctplDataTemp);
						}
						// The first spinner fill uses only categories whose name starts with
						// "New", matching resetForms, which checks the new registration radio.
						ArrayList<String> premTypeDescList=new ArrayList<String>();
						ArrayList<String> mvTypeList=new ArrayList<String>();
						for(CTPLResponseData d:responseDataList)
						{
							if(d.CATEGORY_NAME.startsWith("New")){
								for(PremiumType p:d.premiumList){
									premTypeDescList.add(p.PREMIUM_DESC);
								}
							}
						}
						for(CTPLResponseData d:responseDataList)
						{
							if(d.CATEGORY_NAME.startsWith("New")){
								// Vehicle types come from the first premium type of each "New"
								// category. An empty premium_list throws
								// IndexOutOfBoundsException, which surfaces as error [002].
								for(MVType m:d.premiumList.get(0).mvTypeList)
								mvTypeList.add(m.MVDESC);
							}
						}

						// Both lists are sorted ignoring case, so spinner order does not follow
						// the server's order.
						Collections.sort(premTypeDescList,String.CASE_INSENSITIVE_ORDER);
						Collections.sort(mvTypeList, String.CASE_INSENSITIVE_ORDER);

						ArrayAdapter<String> premTypeAdapter=new ArrayAdapter<String>(mView.getContext(), R.layout.custom_spinner_row, premTypeDescList);
						ArrayAdapter<String> mvTypeAdapter=new ArrayAdapter<String>(mView.getContext(), R.layout.custom_spinner_row, mvTypeList);
						holder.premiumType.setAdapter(premTypeAdapter);
						holder.vehicleType.setAdapter(mvTypeAdapter);
						
						// Eleven years are listed newest first, e.g. Y, Y-1, down to Y-10, so
						// resetForms' selection 0 picks the current year.
						ArrayList<String> yearsList=new ArrayList<String>();
						int curyr=Integer.valueOf(currentYear);
						for(int i=0;i<=10;i++)
							yearsList.add(String.valueOf(curyr-i));
						
						ArrayAdapter<String> yearsAdapter=new ArrayAdapter<String>(mView.getContext(), R.layout.custom_spinner_row, yearsList);
						holder.inceptionYear.setAdapter(yearsAdapter);
					} else{
						mView.showError(Title.FPGCTPL, jo.getString("M"), null);
					}
				} else {
					mView.showError(Title.FPGCTPL, "Transaction Failed. Internal Error occured[005]", null);
				}
			} catch(RuntimeException e) {
				e.printStackTrace();
				mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
			} catch(JSONException e) {
				e.printStackTrace();
				mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
			}
			break;

		case 2:
			try{
				if(response.getStatus() == Status.SUCCESS){
					JSONObject jo = new JSONObject(response.getResponse());
					if (jo.getInt("S") == 1){
						showConfirmation(jo);	
					} else{
						mView.showError(Title.FPGCTPL, jo.getString("M"), null);
					}
				} else {
					mView.showError(Title.FPGCTPL, "Transaction Failed. Internal Error occured[005]", null);
				}
			} catch(RuntimeException e) {
				e.printStackTrace();
				mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
			} catch(JSONException e) {
				e.printStackTrace();
				mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
			}
			break;

		case 3:
			try{
				if(response.getStatus() == Status.SUCCESS){
					JSONObject jo = new JSONObject(response.getResponse());
					// The order is to dismiss the confirmation, clear the form, then show the
					// receipt. The receipt reads only jo, so clearing first loses nothing it
					// shows.
					if (jo.getInt("S") == 1){
						mDialog.dismiss();
						resetForms();
						showReceipt(jo);	
					} else{
						mView.showError(Title.FPGCTPL, jo.getString("M"), null);
					}
				} else {
					mView.showError(Title.FPGCTPL, "Transaction Failed. Internal Error occured[005]", null);
				}
			} catch(RuntimeException e) {
				e.printStackTrace();
				mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
			} catch(JSONException e) {
				e.printStackTrace();
				mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
			}
			break;
		}
	}
	/**
	 * Refills the premium spinner from every category whose name starts with the given text.
	 * Descriptions shared across matching categories appear more than once. This needs
	 * responseDataList from a type 1 reply.
	 */
	public void changeSpinnerPTypeValues(String category){
		MyAccountViewHolder holder=mView.getCredentials();
		ArrayList<String> premiumList = new ArrayList<String>();
		for(CTPLResponseData d:responseDataList){
			if(d.CATEGORY_NAME.startsWith(category))
				for(PremiumType p:d.premiumList){
					premiumList.add(p.PREMIUM_DESC);
				}
		}
		Collections.sort(premiumList,String.CASE_INSENSITIVE_ORDER);
		ArrayAdapter<String> mvTypeAdapter=new ArrayAdapter<String>(mView.getContext(), R.layout.custom_spinner_row, premiumList);
		holder.premiumType.setAdapter(mvTypeAdapter);
	}
	/**
	 * Refills the vehicle spinner with the vehicle types under the premium type whose description
	 * equals premType.
	 */
	public void changeSpinnerVTypeValues(String premType){
		MyAccountViewHolder holder=mView.getCredentials();
		ArrayList<String> mvTypeList = new ArrayList<String>();
		String category;
		// The category comes from the radio button, not from a parameter, so it follows the form's
		// current registration type.
		if(holder.newReg.isChecked())
			category="New";
		else
			category="Renewal";
		for(CTPLResponseData d:responseDataList){
			if(d.CATEGORY_NAME.startsWith(category))
				for(PremiumType p:d.premiumList)
					if(p.PREMIUM_DESC.equals(premType))
				for(MVType mvt:p.mvTypeList)
					mvTypeList.add(mvt.MVDESC);
		}
		Collections.sort(mvTypeList,String.CASE_INSENSITIVE_ORDER);
		ArrayAdapter<String> mvTypeAdapter=new ArrayAdapter<String>(mView.getContext(), R.layout.custom_spinner_row, mvTypeList);
		holder.vehicleType.setAdapter(mvTypeAdapter);
	}
	/**
	 * Sets spinners to position 0 and checks the new registration radio, restoring the form to the
	 * state shown after type 1 loaded.
	 */
	private void resetForms()
	{
		MyAccountViewHolder holder=mView.getCredentials();
		holder.newReg.setChecked(true);
		holder.etMVFileNo.setText("");
		holder.tvMVFileNo.setText("");
		holder.plateNo.setText("");
		holder.engineNo.setText("");
		holder.chassisNo.setText("");
		holder.premiumType.setSelection(0);
		holder.vehicleType.setSelection(0);
		holder.inceptionDate.setText("");
		holder.inceptionMonth.setSelection(0);
		holder.inceptionYear.setSelection(0);
		holder.expirationDate.setText("");
		holder.yearModel.setText("");
		holder.bodyType.setText("");
		holder.company.setText("");
		holder.bodyMake.setText("");
		holder.bodyColor.setText("");
		holder.capacity.setText("");
		holder.weight.setText("");
		holder.assuredName.setText("");
		holder.assuredAddress.setText("");
		holder.assuredEmail.setText("");
		holder.etAssuredTin.setText("");
		holder.tvAssuredTin.setText("");
	}
}
