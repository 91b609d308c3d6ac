/*
 * Runs a two-step payout for a remittance reference number. First a lookup request fetches the
 * transaction, then a confirm request pays it out using the receiver's ID details.
 * searchRefNoValid checks the reference and transaction password, keeps both fields and sends the
 * lookup. checkRefNoResponse parses the reply into a TransactionDetails, fills the form and swaps
 * the search panel for the input panel. checkInputs then validates that form and sends the confirm
 * request, which reuses the stored reference field and TransactionDetails, so it only works after
 * a successful lookup; processResponse reports the confirm result.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.PlacidPayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacidPayoutController extends RemittanceFormController{

	/**
	 * The view cast to its concrete payout screen, which exposes the SEARCH and INPUTS panels and
	 * the holder that both steps read.
	 */
	private PlacidPayoutActivity mView;
	/**
	 * Kept by searchRefNoValid so the lookup and, later, the confirm request read the reference
	 * typed at search time.
	 */
	private EditText refno,tpass;
	/**
	 * Filled only by a successful lookup reply; until then it is null, and sendRequest reading it
	 * throws inside its try, which ends in the [003] error dialog.
	 */
	private TransactionDetails td;
	
	public PlacidPayoutController(RemittanceView view, RemittanceModel model) {
		super(view, model);
		mView=(PlacidPayoutActivity)view;
	}
	
	public void searchRefNoValid(EditText refno,EditText tpass){
		String msg="";
		this.refno=refno;
		this.tpass=tpass;
		
		if(ViewUtil.isEmpty(refno)){
			msg = refno.getHint() + " should not be empty";
		}else if(ViewUtil.isEmpty(tpass)){
			msg = tpass.getHint() + " should not be empty";
		}
		
		if(!msg.isEmpty()){
			mView.showError("Remittance", msg, null);
		}else{
			searcRefNoRequest();
		}
	}
	
	/**
	 * Builds and sends the lookup request from the current user, the device ID, and the reference
	 * and password fields stored by searchRefNoValid.
	 */
	private void searcRefNoRequest(){
		try {
			User user = new UserModel().getCurrentUser(mView.getContext());

			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("dev_id",
					AppInfo.getDeviceID(mView.getActivity()));
			wsInfo.addParam("actionId", "ups_ecash_payout/remittance_placid_payout");
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("reference_no", refno.getText().toString());
			wsInfo.addParam("transpass",tpass.getText().toString());
			// The parameter's name is the user's skt string itself, and its value is md5 of
			// regcode followed by skt followed by md5 of the typed password.
			wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode()
					+ user.getSkt() + StringUtil.md5(tpass.getText().toString())));

			// The request is fully built before this check; an empty regcode stops the send and
			// asks the user to log in again.
			if(user.getRegCode().equals("")){
				mView.showError("Global Pinoy Remittance and Services",
					"Out of sync. Please login again.", null);
			}else{
				mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			mView.showError("PLACID EXPRESS", "Transaction Failed. Internal Error occured[003]", null);
		}
	}
	
	/**
	 * Handles the lookup reply: a non-SUCCESS status gives error [005], malformed JSON or a
	 * missing key gives [001] through JSONException, and any RuntimeException gives [002].
	 */
	public void checkRefNoResponse(Response response){
		
		Log.e("Response",response.getResponse());
		try{
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				// S equal to 1 marks success; any other value shows the server's M text instead.
				if (jo.getInt("S") == 1) {
					td=new TransactionDetails();
					RemittanceViewHolder holder=mView.getCredentials();
					td.remark=jo.getString("M");
					td.RN=jo.getString("RN");
					td.TK=jo.getString("TK");
					JSONObject dobj=jo.getJSONObject("D");
					JSONObject sender=dobj.getJSONObject("Sender");
					JSONObject receiver=dobj.getJSONObject("Receiver");
					
					td.SenderName=sender.getString("SenderName");
					// Address, city and country are joined with single spaces, so "A St", "B
					// City", "C" becomes "A St B City C"; the confirm request later sends this
					// joined string as SenderAddress.
					td.SenderCompleteAddress=sender.getString("SenderAddress")+" "+
							sender.getString("SenderCity")+" "
							+sender.getString("SenderCountry");
					td.SenderPhone=sender.getString("SenderPhone");
					
					td.ReceiverName=receiver.getString("ReceiverName");
					td.ReceiverCompleteAddress=receiver.getString("ReceiverAddress")+" "+
							receiver.getString("ReceiverCity")+" "
							+receiver.getString("ReceiverCountry");
					td.ReceiverMobile=receiver.getString("ReceiverMobile");
					
					td.PayoutAmount=dobj.getString("PayoutAmount");
					td.ExchangeRate=dobj.getString("ExchangeRate");
					td.PayoutCurrency=dobj.getString("PayoutCurrency");
					td.OrgAmount=dobj.getString("OrgAmount");
					td.OrgCurrency=dobj.getString("OrgCurrency");
					
					// The panels are swapped only after every key has parsed, so a reply missing
					// any field throws first and leaves the search panel in place.
					mView.SEARCH.setVisibility(View.GONE);
					mView.INPUTS.setVisibility(View.VISIBLE);
					holder.remarks.setText(td.remark);
					holder.sender_name.setText(td.SenderName);
					holder.senderaddress.setText(td.SenderCompleteAddress);
					holder.senderphone.setText(td.SenderPhone);
					holder.bene_name.setText(td.ReceiverName);
					holder.bene_address.setText(td.ReceiverCompleteAddress);
					holder.bene_mobile.setText(td.ReceiverMobile);
					holder.payout_amount.setText(td.PayoutAmount);
					holder.exchange_rate.setText(td.ExchangeRate);
					holder.tv_currency.setText(td.PayoutCurrency);
					holder.original_amount.setText(td.OrgAmount);
					holder.original_currency.setText(td.OrgCurrency);
				}
				else{
					mView.showError("", "Transaction failed: "+jo.getString("M"), null);
				}
			}else{
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
			}
		}catch(RuntimeException e){
			e.printStackTrace();
			mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
		}catch(JSONException e){
			e.printStackTrace();
			mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
		}
	}
	
	/**
	 * Entry point for the confirm step; unlike the base submit it skips confirmation() and sends
	 * as soon as the form is valid.
	 */
	public void checkInputs() {
		if(isValid()){
			sendRequest();
		}
	}

	@Override
	protected void sendRequest() {
		try{
			User user=new UserModel().getCurrentUser(mView.getContext());
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			RemittanceViewHolder holder=mView.getCredentials();

			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getActivity()));
			wsInfo.addParam("actionId", "ups_ecash_payout/remittance_placid_payout_confirm");
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("inputReferenceNo", refno.getText().toString());
			wsInfo.addParam("transpass", holder.password.getText().toString());
			wsInfo.addParam("PayoutAmount", td.PayoutAmount);
			wsInfo.addParam("ExchangeRate", td.ExchangeRate);
			wsInfo.addParam("PayoutCurrency", td.PayoutCurrency);
			wsInfo.addParam("OrgCurrency", td.OrgCurrency);
			wsInfo.addParam("OrgAmount", td.OrgAmount);
			wsInfo.addParam("SenderName", td.SenderName);
			wsInfo.addParam("SenderPhone", td.SenderPhone);
			wsInfo.addParam("SenderAddress", td.SenderCompleteAddress);
			wsInfo.addParam("ReceiverName", td.ReceiverName);
			wsInfo.addParam("ReceiverMobile", td.ReceiverMobile);
			wsInfo.addParam("ReceiverAddress", td.ReceiverCompleteAddress);
			wsInfo.addParam("inputBdate", holder.bday.getText().toString());
			wsInfo.addParam("Nationality", holder.nationality.getText().toString());
			wsInfo.addParam("Occupation", holder.occupation.getText().toString());
			wsInfo.addParam("RelSender", holder.relationship.getText().toString());
			// Sends the selected item's text; isValid has already rejected position 0.
			wsInfo.addParam("idtype", holder.payout_id.getSelectedItem().toString());
			wsInfo.addParam("idnumber", holder.idno.getText().toString());
			// Token and RN echo the TK and RN values from the lookup reply.
			wsInfo.addParam("Token", td.TK);
			wsInfo.addParam("RN", td.RN);
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()
					+ user.getSkt()
					+ StringUtil.md5(holder.password.getText().toString())));
			
			if (user.getRegCode().equals("")) {
				mView.showError("Global Pinoy Remittance and Services",
						"Out of sync. Please login again.", null);
			} else {
				mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
			}			
			
		}catch(Exception e){
			e.printStackTrace();
			mView.showError("PLACID EXPRESS", "Transaction Failed. Internal Error occured[003]", null);
		}
		
	}
	
	@Override
	public void processResponse(Response response) {
		Log.e("Response",response.getResponse());
		try{
			if (response.getStatus() == Status.SUCCESS) {
				JSONObject jo = new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1) {
					mView.showError("PLACID EXPRESS", jo.getString("M")+"\nTRANSACTION NO:"+jo.getString("TN"), new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							mView.getActivity().onBackPressed();
						}
					});
				}else{
					mView.showError("PLACID EXPRESS", jo.getString("M"), null);
				}
			}else{
				mView.showError("PLACID EXPRESS", "Sorry, something went wrong.", null);
			}
		}catch(RuntimeException e){
			mView.showError("PLACID EXPRESS", "Transaction Failed. Internal Error occured[002]", null);
			e.printStackTrace();
		}catch(JSONException e){
			mView.showError("PLACID EXPRESS", "Transaction Failed. Internal Error occured[001]", null);
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isValid() {
		RemittanceViewHolder holder=mView.getCredentials();
		String msg=null;
		boolean res=true;
		
		if(ViewUtil.isEmpty(holder.bday)){
			msg = holder.bday.getHint() + "  should not be empty";
			res=false;
		}else if(ViewUtil.isEmpty(holder.nationality)){
			msg = holder.nationality.getHint() + "  should not be empty";
			res=false;
		}else if(ViewUtil.isEmpty(holder.occupation)){
			msg = holder.occupation.getHint() + "  should not be empty";
			res=false;
		}else if(ViewUtil.isEmpty(holder.relationship)){
			msg = holder.relationship.getHint() + "  should not be empty";
			res=false;
		}else if(holder.payout_id.getSelectedItemPosition()==0){
			msg="Please choose valid ID.";
			res=false;
		}else if(ViewUtil.isEmpty(holder.idno)){
			msg = holder.idno.getHint() + "  should not be empty";
			res=false;
		}else if(ViewUtil.isEmpty(holder.password)){
			msg = holder.password.getHint() + "  should not be empty";
			res=false;
		}
				
		if(msg!=null){
			mView.showError("Remittance", msg, null);
		}
		return res;
	}

	@Override
	protected void confirmation() {}

	@Override
	protected void resetForm() {}

	/**
	 * Holds the lookup reply so the confirm step can send the same values back; every field stays
	 * the string read from the JSON.
	 */
	private class TransactionDetails{
		String remark,RN,TK,SenderName,SenderCompleteAddress,
		SenderPhone,ReceiverName,ReceiverCompleteAddress,
		ReceiverMobile,PayoutAmount,ExchangeRate,
		PayoutCurrency,OrgAmount,OrgCurrency;
	}

}
