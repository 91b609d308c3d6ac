/*
 * Drives a screen that looks up a domestic remittance by control number and then amends its
 * beneficiary, cancels it or refunds it through the web service. searchReference records the
 * control number in REFERENCE and requests the transaction details; processRefnoSearchResponse
 * fills the form and records the current beneficiary name. showConfirmation then asks before
 * sendRequest posts the edited beneficiary, and cancelRemit posts a cancel or refund for the same
 * REFERENCE. The search must run first, because REFERENCE stays unset until it does. The ammend
 * flag, set by showConfirmation and cleared by cancelRemit, decides whether processResponse calls
 * transactionComplete.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceObjects;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class CebuanaAmmendRemittanceController extends RemittanceFormController
{
	/**
	 * Built fresh on each successful search and only filled with the looked-up beneficiary's
	 * names.
	 */
	private RemittanceObjects cebuanaSendObjects;
	/**
	 * Full name shown in the amend confirmation prompt; it stays empty until a search succeeds.
	 */
	private String original_beneficiary = "";
	/**
	 * Control number captured at search time. Amend, cancel and refund requests reuse it, so
	 * editing the reference field after a search does not change their target.
	 */
	private String REFERENCE;
	/**
	 * True after showConfirmation, false after cancelRemit; processResponse reads it to decide
	 * whether to call transactionComplete.
	 */
	private boolean ammend = false;
	
	public CebuanaAmmendRemittanceController(RemittanceView view, RemittanceModel model) 
	{
		super(view, model);
	}

	@Override
	protected boolean isValid() 
	{
		return false;
	}

	@Override
	public void sendRequest() 
	{
		RemittanceViewHolder holder = mView.getCredentials();
		try 
		{
			String midname;
			// A blank middle name is sent as a single space, so bene_m is never the empty string:
			// "" becomes " ", while "B" stays "B".
			if(holder.bene_middlename.getText().toString().equals(""))
			{
				midname = " ";
			}
			else
			{
				midname = holder.bene_middlename.getText().toString();
			}
			
			User user = new UserModel().getCurrentUser(mView.getContext());
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId","ups_cebuana_service/ammend_domestic_transaction");
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("ctrl_no", REFERENCE);
			wsInfo.addParam("bene_id", holder.bene_id.getText().toString());
			wsInfo.addParam("bene_f", holder.bene_firstname.getText().toString());
			wsInfo.addParam("bene_m", midname);
			wsInfo.addParam("bene_l", holder.bene_lastname.getText().toString());
			wsInfo.addParam("transpass", holder.password.getText().toString());
			// hash of regcode, skt and the hashed password, sent under the skt as key
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()+user.getSkt()+StringUtil.md5(holder.password.getText().toString())));
			// The params are built before this check; an empty regcode shows the out-of-sync
			// message and sends nothing. A null regcode would throw here instead and land in the
			// catch.
			if(user.getRegCode().equals(""))
			{
				mView.showError("Acme Money Transfer", "Out of sync. Please login again.", null);
			}
			else
			{
				mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			mView.showError("Remittance", e.getMessage(), null);
		}
	}

	@Override
	protected void confirmation() 
	{
		
	}
	
	@Override
	public void resetForm() 
	{
		// Clears the looked-up details and the password but not reference_no; processResponse
		// clears that separately after a successful result.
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
		holder.tv_charge.setText("");
		
		holder.password.setText("");
	}
	
	public void searchReference()
	{
		RemittanceViewHolder holder = mView.getCredentials();
		// Read before the try, so REFERENCE is updated even when building or sending the lookup
		// fails.
		REFERENCE = holder.reference_no.getText().toString();
		try 
		{
			User user = new UserModel().getCurrentUser(mView.getContext());
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId","ups_cebuana_service/get_domestic_remittance_details");
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("ctrl_no", REFERENCE);
			if(user.getRegCode().equals(""))
			{
				mView.showError("Acme Money Transfer", "Out of sync. Please login again.", null);
			}
			else
			{
				mModel.sendCheckRefRequest(mView.getContext(), "Remittance", wsInfo,1);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			mView.showError("Remittance", e.getMessage(), null);
		}
	}
	
	public void processRefnoSearchResponse(Response response)
	{
		// The server sends S set to 1 for success, with details under T_DATA, and M holding the
		// message otherwise. Failures map to codes: non-success status [005], RuntimeException
		// [002], missing or malformed JSON [001].
		System.out.println("Response: "+response.getResponse());
		try 
		{
			if(response.getStatus() == Status.SUCCESS)
			{
				JSONObject jo1 = new JSONObject(response.getResponse());
				if(jo1.getInt("S") == 1)
				{
					// Fields are filled one after another, so a missing key part-way through
					// leaves the form partly filled before the error is shown.
					cebuanaSendObjects = new RemittanceObjects();
					
					JSONObject tdata = jo1.getJSONObject("T_DATA");
					JSONObject sender = tdata.getJSONObject("Sender");
					JSONObject bene = tdata.getJSONObject("Beneficiary");
					JSONObject rates = tdata.getJSONObject("Rates");
					
					cebuanaSendObjects.bene_fname = bene.getString("B_FN");
					cebuanaSendObjects.bene_mname = bene.getString("B_MN");
					cebuanaSendObjects.bene_lname = bene.getString("B_LN");					
					// Joined with single spaces, so first "A", middle "B" and last "C" give "A B
					// C". An empty middle name leaves two spaces between first and last.
					original_beneficiary = cebuanaSendObjects.bene_fname + " " + cebuanaSendObjects.bene_mname + " " + cebuanaSendObjects.bene_lname;
					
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
					
					holder.sent_via.setText("Sent Via: "+tdata.getString("F"));
					holder.tv_currency.setText(rates.getString("CUR_CODE"));
					holder.tv_amount.setText(rates.getString("PA"));
					holder.tv_charge.setText(rates.getString("SF"));
				}
				else mView.showError("", jo1.getString("M"), null);
			}
			else mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
		}
		catch (RuntimeException e)	{e.printStackTrace(); mView.showError("", "Transaction Failed. Internal Error occured[002]", null);}
		catch (JSONException e) 	{mView.showError("", "Transaction Failed. Internal Error occured[001]", null); e.printStackTrace();}
	}
	
	/**
	 * Sets ammend before the dialog appears, so it stays true even if the user cancels. Only OK
	 * triggers sendRequest, which reads the beneficiary fields as they are at that moment.
	 */
	public void showConfirmation(String new_beneficiary)
	{
		ammend = true;
		final AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle("Ammend");
		dialog.setMessage("Are you sure you want to change beneficiary from " + original_beneficiary + " to " + new_beneficiary + " ?");
		
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				sendRequest();
			}
		});
		
		dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() 
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Only dismisses the dialog; nothing is sent and the form keeps its edits.
				dialog.cancel();
			}
		});
		
		dialog.show();
	}
		
	@Override
	public void processResponse(Response response) 
	{
		System.out.println("Response: "+response.getResponse());
		// Handles the result of an amend and, depending on how the model routes replies, possibly
		// of cancel or refund.
		RemittanceViewHolder holder = mView.getCredentials();
		try 
		{	
			if(response.getStatus() == Status.SUCCESS)
			{
				JSONObject jo = new JSONObject(response.getResponse());
				if(jo.getInt("S")==1)
				{
					// transactionComplete runs only while ammend is false, that is, when
					// cancelRemit ran more recently than showConfirmation. In either case the form
					// and the reference field are cleared and the server's M is shown.
					if(ammend==false)mModel.transactionComplete(mView.getContext(), response);
					resetForm();
					holder.reference_no.setText("");
					mView.showError("ECASH TO DOMESTIC CEBUANA", jo.getString("M"), null);	
				}
				else 	
				{
					String message = jo.getString("M");
					mView.showError("", "Transaction failed: "+message, null);
				}
			}
			else 	
			{
				mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
				// The status error is shown first and the response message is only written to the
				// debug log.
				String message = response.getMessage();
				Log.d("RESPONSE", message);
			}
		}
		catch (RuntimeException e)	{mView.showError("", "Transaction Failed. Internal Error occured[002]", null); e.getMessage();}
		catch (JSONException e) 	{mView.showError("", "Transaction Failed. Internal Error occured[001]", null); e.getMessage();}
	}	
	
	/**
	 * Mode 1 posts a cancel; any other value, such as 2, posts a refund. It clears ammend first so
	 * that a later successful result is treated as a completed transaction.
	 */
	public void cancelRemit(int mode)
	{
		ammend = false;
		RemittanceViewHolder holder = mView.getCredentials();
		String url;
		if(mode == 1)
		{
			url = "ups_cebuana_service/cancel_remittance_transaction";
		}
		else 
		{
			url = "ups_cebuana_service/refund_remittance_transaction";
		}
		
		try 
		{
			User user = new UserModel().getCurrentUser(mView.getContext());
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId",url);
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("transpass", holder.password.getText().toString());
			// hash of regcode, skt and the hashed password, sent under the skt as key
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()+user.getSkt()+StringUtil.md5(holder.password.getText().toString())));
			wsInfo.addParam("ctrl_no", REFERENCE);
			if(user.getRegCode().equals(""))
			{
				mView.showError("Acme Money Transfer", "Out of sync. Please login again.", null);
			}
			else
			{
				// Sent through sendRateRequest rather than sendRequest, using the same REFERENCE
				// and password hash as the amend.
				mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
			}
		}
		catch (Exception e) 
		{
			// Every exception, whatever its cause, is reported as a connection problem, and no
			// stack trace is printed here.
			mView.showError("Remittance", "Please check your  internet connection and try again.", null);
		}
	}
}
