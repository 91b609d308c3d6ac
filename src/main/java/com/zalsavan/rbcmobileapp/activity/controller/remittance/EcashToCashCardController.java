/*
 * Drives the e-cash to cash-card transfer screen in two stages: finding a beneficiary, then
 * sending the transfer. searchBeneficiary posts a search key, and processBeneficiaryResposne turns
 * the reply rows into listdata and opens a list dialog. Picking a row and confirming copies that
 * row into selected_bene and fills the account and name fields. The transfer side overrides the
 * form hooks: isValid checks the fields, confirmation asks the user and then calls sendRequest,
 * and processResponse refreshes the balance, clears the form and offers a receipt. listdata,
 * dialog and selected_bene carry the chosen beneficiary from the search stage to the transfer
 * request.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcashToCashCardController extends RemittanceFormController
{
	public EcashToCashCardController(RemittanceView remittanceView,
			RemittanceModel remittanceModel) {
		super(remittanceView, remittanceModel);
	}
	/**
	 * Search results, one map per reply row with keys accountno, fullname, firstname, middlename
	 * and lastname. showDialog's adapter reads fullname and accountno from each map, and
	 * showConfirmation indexes the list by the tapped position.
	 */
	public  ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
	
	/**
	 * The open search-result dialog; showConfirmation dismisses it once a beneficiary is accepted.
	 */
	private Dialog dialog;
	/**
	 * Text of the last search failure, set by processBeneficiaryResposne.
	 */
	private String message;
	int selected_pos;
	/**
	 * The listdata row last accepted in showConfirmation. It starts empty, so until a row is
	 * chosen HashMap.get gives null for the three recipient name parameters in sendRequest.
	 * resetForm does not clear it.
	 */
	private HashMap<String, String> selected_bene = new HashMap<String, String>();
	String name = "";
	String acctno = "";
	
	/**
	 * Checks amount, password, account number and beneficiary name in that order and reports only
	 * the first failure. For example, an empty amount shows its hint followed by "  should not be
	 * empty". The account and name fields are compared with the empty string exactly, so a field
	 * holding only spaces passes.
	 */
	@Override
	protected boolean isValid() {
		RemittanceViewHolder holder = mView.getCredentials();
		boolean result = true;
		String message = null;
		
		if (ViewUtil.isEmpty(holder.amount))
		{
			message = holder.amount.getHint() + "  should not be empty";
			result = false;
		}
		else if (ViewUtil.isEmpty(holder.password))
		{
			message = holder.password.getHint() + "  should not be empty";
			result = false;
		}
		else if (holder.accountno.getText().toString().equals(""))
		{
			message = "Invalid beneficiary.";
			result = false;
		}
		else if (holder.bene_name.getText().toString().equals(""))
		{
			message = "Invalid beneficiary.";
			result = false;
		}
		
		if (message != null)
			mView.showError("ECASH TO CASHCARD", message, null);
		
		return result;
	}

	/**
	 * Builds and posts the transfer. The account number comes from the form field, which
	 * showConfirmation fills, while the recipient's first, middle and last names come from
	 * selected_bene, so the two only match through that selection.
	 */
	@Override
	protected void sendRequest() 
	{
		RemittanceViewHolder holder = mView.getCredentials();
	
		try 
		{
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data().getValue("ECASH_TO_CASHCARD_CONFIRM"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
			
			User user = new UserModel().getCurrentUser(mView.getContext());
			wsInfo.addParam("regcode", user.getRegCode());
			wsInfo.addParam("acctno", holder.accountno.getText().toString());

			wsInfo.addParam("amount", holder.amount.getText().toString());

            wsInfo.addParam("receipient_f", selected_bene.get("firstname"));
            wsInfo.addParam("receipient_m", selected_bene.get("middlename"));
            wsInfo.addParam("receipient_l", selected_bene.get("lastname"));

			wsInfo.addParam("transpass", holder.password.getText().toString());
			// Adds a parameter whose name is the user's skt value and whose value is md5(regcode +
			// skt + md5(password)). For regcode R1 and skt K, that is the md5 of "R1K" followed by
			// the password's hash. The raw password is also sent as transpass.
			wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()
					+ StringUtil.md5(holder.password.getText().toString())));

			// An empty registration code stops the send with a re-login message, and the
			// parameters built above are discarded.
			if(user.getRegCode().equals("")){
				mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			}else {
				mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
		}
	}

	/**
	 * Asks the user to confirm the amount and beneficiary name. Only the OK button calls
	 * sendRequest; CANCEL closes the prompt without sending.
	 */
	@Override
	protected void confirmation() 
	{
		AlertDialog.Builder dl = new AlertDialog.Builder(mView.getContext());
		dl.setTitle("ECASH TO CASHCARD");
		RemittanceViewHolder holder = mView.getCredentials();
		dl.setMessage("Send " + holder.amount.getText().toString() + " to " + holder.bene_name.getText().toString() + " ?");
		dl.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dl, int which)
			{
				sendRequest();
			}
		});
		
		dl.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		
		dl.show();
	}

	/**
	 * Empties the form and hides the beneficiary layout. selected_bene, name and acctno keep the
	 * last chosen values until another row is accepted.
	 */
	@Override
	protected void resetForm() 
	{
		RemittanceViewHolder holder = mView.getCredentials();
		holder.accountno.setText("");
		holder.bene_name.setText("");
		holder.LAYOUT_BENE.setVisibility(View.GONE);
		
		holder.amount.setText("");
		holder.password.setText("");
		holder.bene_search.setText("");
	}
	
	/**
	 * Posts the search key with the device id and registration code through the model's
	 * sendRateRequest rather than sendRequest. As in sendRequest, an empty registration code
	 * blocks the call and any exception shows error 003.
	 */
	public void searchBeneficiary(String bene){
		try {
			WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
			wsInfo.addParam("actionId", new Data().getValue("SEARCH_ECASH_STO_CASHCARD_URL"));
			wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

			User user = new UserModel().getCurrentUser(mView.getContext());
			wsInfo.addParam("search_key", bene);
			wsInfo.addParam("regcode", user.getRegCode());

			if(user.getRegCode().equals("")){
				mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
			}else {
				mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
		}
	}
	
	
	/**
	 * Parses a search reply. When the status is SUCCESS and S is 1, listdata is rebuilt from the
	 * R_DATA array, mapping AN, DN, FN, MN and LN to the row keys, and the result dialog opens
	 * even if the array is empty. A reply with S other than 1 shows its M text, and a failed
	 * status shows the response message.
	 */
	public void processBeneficiaryResposne(Response response) {
        System.out.println("Resposne: " + response.getResponse());
        try {

            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1) {
                    // Cleared only on a successful reply, so a failed search leaves the previous
                    // results in place.
                    listdata.clear();

                    JSONArray ja = jo.getJSONArray("R_DATA");
                    for (int i=0; i<ja.length(); i++){
						JSONObject new_obj = ja.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("accountno", new_obj.getString("AN"));
                        map.put("fullname", new_obj.getString("DN"));
                        map.put("firstname", new_obj.getString("FN"));
                        map.put("middlename", new_obj.getString("MN"));
                        map.put("lastname", new_obj.getString("LN"));
						listdata.add(map);
                    }

                    showDialog();

                } else {
                    message = jo.getString("M");
                    mView.showError("", "Transaction failed: " + message, null);
                }

            } else {
                mView.showError("", "Transaction failed: " + response.getMessage(), null);
				message = response.getMessage();
                Log.d("RESPONSE", message);
            }

        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
            message = e.getMessage();
		} catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
            message = e.getMessage();
		}
    }
	
	 /**
	  * Reuses the flight-list layout as a generic list: the footer is hidden, the norecord text
	  * becomes a heading and the list is laid out below it. Each call creates a new Dialog and
	  * overwrites the dialog field.
	  */
	 private void showDialog() {

         dialog = new Dialog(mView.getContext());
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.ticketing_flightlist);
         dialog.findViewById(R.id.footer).setVisibility(View.GONE);
         TextView note = (TextView) dialog
                 .findViewById(R.id.norecord);
         note.setVisibility(View.VISIBLE);
         note.setText("Search Results");
         ListView lv = (ListView) dialog.findViewById(R.id.flightlist);

         RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                 android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                 android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
         p.addRule(RelativeLayout.BELOW, R.id.norecord);
         lv.setLayoutParams(p);

         // Binds fullname to R.id.sender and accountno to R.id.email in each row.
         SimpleAdapter adapter = new SimpleAdapter(mView.getActivity(),
                 listdata, R.layout.remittance_registerdata, new String[] {
                 "fullname", "accountno"}, new int[] { R.id.sender, R.id.email});

         lv.setAdapter(adapter);

         lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                                     int position, long id) 
			{
				showConfirmation(position);
			}
         });

         dialog.show();

     }

	/**
	 * Asks whether to adopt the tapped row. name is overwritten as soon as the prompt opens, even
	 * if the user then cancels.
	 */
	protected void showConfirmation(final int position)
	{
		name = listdata.get(position).get("fullname");
		AlertDialog.Builder dl = new AlertDialog.Builder(mView.getContext());
		dl.setTitle("ECASH TO CASHCARD");
		dl.setMessage("Set " + name + " as beneficiary?");
		dl.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dl, int which)
			{
				// Closes the search-result list only after acceptance. The onClick parameter dl
				// shadows the builder and refers to this prompt.
				dialog.dismiss();

				selected_pos = position;
				selected_bene = listdata.get(position);
				name = listdata.get(position).get("fullname");
				acctno = listdata.get(position).get("accountno");
				
				RemittanceViewHolder holder = mView.getCredentials();
				holder.LAYOUT_BENE.setVisibility(View.VISIBLE);
				holder.accountno.setText(acctno);
				holder.bene_name.setText(name);
				
				dl.cancel();
			}
		});

		// Here the parameter named dialog shadows the field, so CANCEL closes only this prompt and
		// leaves the result list open.
		dl.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});

		dl.show();
	}

	/**
	 * On SUCCESS with S equal to 1, records the completed transaction, reloads the balance, reads
	 * TN, clears the form and opens the receipt prompt with the M and URL values. S other than 1
	 * shows M, and a failed status shows error 005.
	 */
	@Override
	public void processResponse(Response response)
	{
		System.out.println("Response: " + response.getResponse());
		try
		{
			if (response.getStatus() == Status.SUCCESS)
			{
				JSONObject jo= new JSONObject(response.getResponse());
				if (jo.getInt("S") == 1)
				{
					mModel.transactionComplete(mView.getContext(), response);
					loadBalance();
					String transId = jo.getString("TN");
					
					// TN is read before the reset, so a reply lacking it fails with error 001
					// while the form is still filled. M and URL are read after the reset, so a
					// reply lacking either shows error 001 after the form is cleared.
					resetForm();
					receiptDialog(jo.getString("M"),jo.getString("URL"), transId);
				}
				else
				{
					String message = jo.getString("M");
					mView.showError("ECASH TO CASHCARD", "Transaction failed: " +message, null);
				}
			}
			else
			{
				mView.showError("ECASH TO CASHCARD", "Transaction Failed. Internal Error occured[005]", null);
			}
		}
		catch (RuntimeException e)
		{
			mView.showError("ECASH TO CASHCARD", "Transaction Failed. Internal Error occured[002]", null);
		}
		catch (JSONException e)
		{
			mView.showError("ECASH TO CASHCARD", "Transaction Failed. Internal Error occured[001]", null);
		}
	}
	
	/**
	 * Shows the server message as the title and asks whether to download the receipt. YES opens
	 * url with an ACTION_VIEW intent, so whatever app handles that link shows the receipt; NO just
	 * closes the prompt.
	 */
	public void receiptDialog(String message, final String url, String transid)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
		dialog.setTitle(message);
		dialog.setMessage(Html.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt." +
				"Download receipt? </i></font>"));
		dialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				mView.getContext().startActivity(i);
				 
			}
		});
		dialog.show();
	}

}
