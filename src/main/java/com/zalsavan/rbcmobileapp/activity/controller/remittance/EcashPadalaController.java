/*
 * Drives a two-stage e-cash send: input checks and a yes/no prompt lead to a rate request, then a
 * summary dialog built from the rate reply, then the actual send request. sendFirstRequest runs
 * isValid and then confirmation, whose OK button calls requestRate. processFirstResponse reads the
 * charge, commission and total from a reply and offers a confirm button that calls sendRequest,
 * and processResponse handles a reply carrying a transaction number. Each request rereads the form
 * through mView.getCredentials() and the signed-in user through UserModel, and both requests carry
 * the same password-derived signature parameter. The title field, taken from the activity's TITLE
 * intent extra, decides how commission is shown.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashPadalaActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EcashPadalaController extends RemittanceFormController {
    /**
     * Compared with title in processFirstResponse to choose how the commission is displayed; a
     * title matching neither constant leaves the commission view as the layout set it.
     */
    protected static final String ECASH_PADALA = "ECASH PADALA";
    protected static final String GPRS = "ECASH TO GPRS OUTLET";
    
    /**
     * Summary dialog from the latest rate reply, kept in a field so the confirm and cancel
     * listeners can dismiss it; each successful rate reply replaces it with a new dialog.
     */
    Dialog custom;
    
    /**
     * Read from the hosting activity's intent when the controller is built, so it holds the TITLE
     * extra as it was at construction; it is also the title of the confirmation prompt.
     */
    String title= mView.getActivity().getIntent().getStringExtra("TITLE");

    public EcashPadalaController(RemittanceView view, RemittanceModel model) {
        super(view, model);
        mView = view;
        mModel = model;
    }

    @Override
    protected boolean isValid() {
        // Returns false and shows one message when a check fails; within each if/else chain only
        // the first failing check sets the message.
        RemittanceViewHolder holder= mView.getCredentials();
        boolean result = true;
        String message = null;
        
        if (ViewUtil.isEmpty(holder.sender_loyaltycardno)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.beneficiary_loyaltycardno)) {
            message = "PLEASE CHECK THE DETAILS."; 
            result = false;
        }
        // This starts a new chain, so it runs even when a card number check above failed and can
        // replace that message; two empty card fields compare equal ("" equals ""), so the message
        // shown becomes INVALID SENDER/BENEFICIARY. The name, ID, amount and password checks below
        // run only when the two card numbers differ.
        if(holder.beneficiary_loyaltycardno.getText().toString().equals(holder.sender_loyaltycardno.getText().toString()))
        {
            message = "INVALID SENDER/BENEFICIARY";
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.sender_fullname)) {
            message = "PLEASE CHECK THE DETAILS."; 
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.beneficiary_fullname)) {
            message = "PLEASE CHECK THE DETAILS."; 
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.beneficiary_idtype)) {
            // Empty ID type, ID number, amount and password use the field's hint in the message,
            // so a hint of Amount gives "Amount  should not be empty" with two spaces.
            message = holder.beneficiary_idtype.getHint() + "  should not be empty"; 
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.beneficiary_idno)) {
            message = holder.beneficiary_idno.getHint() + "  should not be empty"; 
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.amount)) {
            message = holder.amount.getHint() + "  should not be empty";
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.password)) {
            message = holder.password.getHint() + "  should not be empty";
            result = false;
        }
        // message is non-null exactly when result is false, so one error dialog is shown per
        // failed validation.
        if (message != null) {
            mView.showError("Remittance", message, null);
        }
        return result;
    }
    
    @Override
    public void sendRequest() {
        // Builds the final send request from the form and the signed-in user and hands it to the
        // model; the confirm button of the summary dialog calls it. The action id comes from the
        // local Data table under ECASH_PADALA_URL.
        try{
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("ECASH_PADALA_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            RemittanceViewHolder holder= mView.getCredentials();
            User user = (new UserModel()).getCurrentUser(mView.getContext());
            String tpass= holder.password.getText().toString();
            String amount= holder.amount.getText().toString();
            String senderid = holder.sender_loyaltycardno.getText().toString();
            String beneid = holder.beneficiary_loyaltycardno.getText().toString();
            String sendermobile= holder.sender_mobile.getText().toString();
            String benename= holder.beneficiary_fullname.getText().toString();
            wsInfo.addParam("regcode",user.getRegCode());
            wsInfo.addParam("transpass",tpass);
            wsInfo.addParam("amount",amount);
            wsInfo.addParam("sender_id",senderid);
            wsInfo.addParam("bene_id",beneid);
            wsInfo.addParam("sender_mobile",sendermobile);
            wsInfo.addParam("bene_name",benename);
            // Signature parameter: its name is the user's skt value and its value is md5(regcode +
            // skt + md5(password)), so the password is hashed once alone and the result is hashed
            // again inside the concatenation.
            wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode()+ user.getSkt() + StringUtil.md5(tpass)));
            // All parameters are built before this check; an empty registration code sends nothing
            // and asks the user to log in again. A null user or null code throws and lands in the
            // catch below as error [003].
            if(!user.getRegCode().equals("")){
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
            }else{
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }
            
        }
        catch(Exception ex){
            // Any failure while reading the form or the user, such as a missing view or a null
            // value, is shown as internal error [003] instead of propagating.
            ex.printStackTrace();
            mView.showError("Remittance","Transaction Failed. Internal Error occured[003]", null);
        }
    }

    @Override
    public void confirmation() {
        // Asks the user to confirm before any network call; OK starts the rate lookup, and CANCEL
        // closes the dialog with no request sent.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle(title);
        dialog.setMessage("Do you want to proceed transaction? ");
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestRate();
                    }
                });
        dialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        dialog.show();    
    }
    
    public void sendFirstRequest() {
        // Entry point for the form's submit: the confirmation prompt appears only when isValid
        // passes, and isValid shows its own error otherwise.
        if (isValid()) {
            confirmation();
        }            
    }

    protected void requestRate() {
        // Sends the amount, password, registration code and the same signature parameter as
        // sendRequest, under the action id stored as ECASHPADALA_URL1, through the model's rate
        // call; sender and beneficiary details are not part of this request.
        try {
            User user = (new UserModel()).getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("ECASHPADALA_URL1"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            RemittanceViewHolder holder= mView.getCredentials();
            String amount= holder.amount.getText().toString();
            String tpass= holder.password.getText().toString();
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("transpass",tpass);
            wsInfo.addParam("regcode",user.getRegCode());
            wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode()+ user.getSkt() + StringUtil.md5(tpass)));
            if(!user.getRegCode().equals("")){
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
            }else{
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }
        }catch(Exception ex){
            ex.printStackTrace();
            mView.showError("Remittance","Transaction Failed. Internal Error occured[003]", null);
        }
    }

    @Override
    protected void resetForm() {
        // Hides the sender and beneficiary sections and the inputs view that EcashPadalaActivity
        // holds statically; the text in the form fields is left as it was.
        mView.getActivity().findViewById(R.id.include_sender).setVisibility(View.GONE);
        mView.getActivity().findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
        EcashPadalaActivity.inputs.setVisibility(View.GONE);
    }
    
    
    @Override
    public void processResponse(Response response) {
        // Handles the send reply. A SUCCESS status with S equal to 1 records the transaction
        // through the model, shows the TN number and resets the form. An S other than 1 shows the
        // server's M text, and a non-SUCCESS status shows the response message.
        System.out.println("Response: "+ response.getResponse());
        
        try{
            if(response.getStatus() == Status.SUCCESS){
                JSONObject jo = new JSONObject(response.getResponse()); 
                if(jo.getInt("S")==1){
                    
                    mModel.transactionComplete(mView.getContext(), response);
                    String transId = jo.getString("TN");
                    Log.d("SUCCESS", response.getResponse());
                    mView.showError("","Transaction Successful \nTRANSACTION NO: "+ transId, null);
                    resetForm();
                }else{
                    String message = jo.getString("M");
                    mView.showError("","Transaction failed: "+ message, null);
                }
            }
            else{
                mView.showError("","Transaction failed: "+ response.getMessage(), null);
                response.getMessage();
            }
        }catch (JSONException ex){
            mView.showError("","Transaction Failed. Internal Error occured[001]", null);
            ex.getMessage();
        }
       
    }
    
    public void processFirstResponse(Response response) {
        // Handles the rate reply by showing a summary dialog of the form's sender, beneficiary and
        // amount next to the server's charge, commission and total; the send happens only if the
        // user presses confirm there.
        System.out.println("Response: "+ response.getResponse());
        Log.d("RESPONSE:",response.getResponse());
        try{
            if(response.getStatus() == Status.SUCCESS){
                JSONObject jo = new JSONObject(response.getResponse());
                
               if(jo.getInt("S")==1){
                   // C, CM and T are read through toString, so both numeric and string JSON values
                   // parse; a value of "25" becomes 25.0f and is shown as "P 25.0". A non-numeric
                   // value throws NumberFormatException, which is caught below as error [002].
                   float charge = Float.parseFloat(jo.get("C").toString());
                   float commission = Float.parseFloat(jo.get("CM").toString());
                   float total = Float.parseFloat(jo.get("T").toString());
                    RemittanceViewHolder holder= mView.getCredentials();
                        custom = new Dialog(mView.getActivity());
                        custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        custom.setContentView(R.layout.remittance_padala_summary);
                        TextView sendername = (TextView) custom.findViewById(R.id.sendername);
                        TextView sendermobile = (TextView) custom.findViewById(R.id.sendermobile);
                        TextView benename = (TextView) custom.findViewById(R.id.benename);
                        TextView benemobile = (TextView) custom.findViewById(R.id.benemobile);
                        TextView amount = (TextView) custom.findViewById(R.id.amount);
                        TextView etcharge = (TextView) custom.findViewById(R.id.charge);
                        TextView etcommission = (TextView) custom.findViewById(R.id.commission);
                        TextView ettotal = (TextView) custom.findViewById(R.id.total);
                        Button cancel = (Button) custom.findViewById(R.id.btn_cancel);
                        Button confirm = (Button) custom.findViewById(R.id.btn_confirm);
                        
                        // For the GPRS outlet title the commission shows a fixed P 0.00 whatever
                        // CM held; for ECASH PADALA it shows the parsed value. A null title throws
                        // here and is shown as [002].
                        if(title.equals(GPRS)) {
                            etcommission.setText("P 0.00");
                        }else if(title.equals(ECASH_PADALA)) {
                            etcommission.setText("P "+ commission);
                        }
                        
                        sendername.setText(holder.sender_fullname.getText().toString());
                        sendermobile.setText(holder.sender_mobile.getText().toString());
                        benename.setText(holder.beneficiary_fullname.getText().toString());
                        benemobile.setText(holder.beneficiary_mobile.getText().toString());
                        // The amount comes from the form text, not from the reply, while charge
                        // and total come from the reply.
                        amount.setText("P "+holder.amount.getText().toString());
                        etcharge.setText("P "+charge);
                        ettotal.setText("P "+total);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View view) {
                                // sendRequest rereads the main form, so edits made to it while
                                // this dialog is open go into the final request.
                                sendRequest();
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
                    

                }else{
                    String message = jo.getString("M");
                    mView.showError("Remittance","Transaction failed: "+ message, null);
                }
                
            }else{
                // Unlike processResponse, a non-SUCCESS status here shows the fixed code [005] and
                // not the response message.
                mView.showError("Remittance","Transaction Failed. Internal Error occured[005]", null);
            }
        }catch (RuntimeException ex){
                mView.showError("Remittance","Transaction Failed. Internal Error occured[002]", null);
        }catch (JSONException ex){
                mView.showError("Remittance","Transaction Failed. Internal Error occured[001]", null);
        }
    } 
}
