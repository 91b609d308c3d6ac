/*
 * Drives a two-step payout: a lookup by reference number fills the sender, beneficiary and amount
 * panels, and a second request completes the payout with the payee's ID details. firstSubmit
 * checks the reference number and password held statically by EcashPadalaPayoutActivity and sends
 * the lookup through the model's rate call. processFirstResponse swaps the search panel for the
 * data panel, fills it from the reply and wires the SUBMIT button to isValid and sendRequest.
 * processResponse records the transaction, and resetForm returns the screen to the search panel
 * with the reference number and password cleared; the password typed at lookup is reused for the
 * payout request.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.view.View;
import android.widget.EditText;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashPadalaPayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EcashPadalaPayoutController extends RemittanceFormController{
    
    /**
     * Views found in the inputs panel by processFirstResponse: trans is the R.id.amount view and
     * shows the TN number, and amountet is the R.id.charge view and shows the amount.
     */
    protected EditText trans;
    protected EditText amountet;
    
    /**
     * Sender and beneficiary views, looked up again on each successful lookup and filled from its
     * reply.
     */
    protected EditText senderid;
    protected EditText sendername;
    protected EditText senderadd;
    protected EditText sendermo;
    protected EditText senderemail;
    
    protected EditText beneid;
    protected EditText benename;
    protected EditText beneemail;
    protected EditText beneadd;
    protected EditText benemobile;
    /**
     * Amount string from the latest successful lookup reply.
     */
    String amount;
    String title;
    
    /**
     * Methods of this class read these fields, which the constructor sets to the same view and
     * model it passes to super.
     */
    RemittanceModel mModel;
    RemittanceView mView;
    
    public EcashPadalaPayoutController (RemittanceView view,RemittanceModel model) {
        super(view, model);
        mModel = model;
        mView = view;
    }
    
     public void firstSubmit() {
        // Entry point for the search step: the lookup is sent only when the reference number and
        // password are both filled.
        if (firstValidation()) {
            sendFirstRequest();
        }            
    }
    
    private void sendFirstRequest() {
       // Sends the reference number, password, registration code and the signature parameter
       // (named by the user's skt, value md5(regcode + skt + md5(password))) under the action id
       // stored as ECASHPADALA_PAYOUT_URL1, using the model's rate call; an empty registration
       // code shows the re-login message instead.
       try{
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("ECASHPADALA_PAYOUT_URL1"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            User user = (new UserModel()).getCurrentUser(mView.getContext());
            String refNo = EcashPadalaPayoutActivity.REFERENCENO.getText().toString();
            String tpass= EcashPadalaPayoutActivity.PASSWORD.getText().toString();
            wsInfo.addParam("reference_no", refNo);
            wsInfo.addParam("regcode",user.getRegCode());
            wsInfo.addParam("transpass",tpass);
            wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode()+ user.getSkt() + StringUtil.md5(tpass)));
            if(!user.getRegCode().equals("")){
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
            }else{
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }
        }catch(Exception ex){
            // Failures here show the exception's own message instead of a coded internal error as
            // the other requests do.
            ex.printStackTrace();
            mView.showError("Remittance",ex.getMessage(), null);
        }
    }
    
    protected boolean firstValidation() {
        // Checks only the search panel, the reference number first and then the password, and
        // shows one hint-based message for the first empty field.
        boolean result = true;
        String message = null;
        
        if (ViewUtil.isEmpty(EcashPadalaPayoutActivity.REFERENCENO)) {
            message = EcashPadalaPayoutActivity.REFERENCENO.getHint() 
                            + "  should not be empty"; 
            result = false;
        }else if (ViewUtil.isEmpty(EcashPadalaPayoutActivity.PASSWORD)) {
            message = EcashPadalaPayoutActivity.PASSWORD.getHint() 
                            + "  should not be empty"; 
            result = false;
        }
        if (message != null) {
            mView.showError("Remittance", message, null);
        }
        return result;
    }
    
    @Override
    protected boolean isValid() {
        // Validates the payout step, ID type first and then ID number, read through
        // getCredentials; the SUBMIT listener runs it before sendRequest.
        boolean result = true;
        String message = null;
        RemittanceViewHolder holder= mView.getCredentials();
        if (ViewUtil.isEmpty(holder.idtype)) {
            message = holder.idtype.getHint() 
                            + "  should not be empty"; 
            result = false;
        }else if (ViewUtil.isEmpty(holder.idno)) {
            message = holder.idno.getHint() 
                            + "  should not be empty"; 
            result = false;
        }
        if (message != null) {
            mView.showError("Remittance", message, null);
        }
        return result;
    }
    
    @Override
    protected void sendRequest() {
        // Completes the payout under the action id stored as ECASHPADALA_PAYOUT_URL2, sending the
        // reference number, card numbers and ID details from the form, plus the signature
        // parameter built as in the lookup.
        try{
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("ECASHPADALA_PAYOUT_URL2"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            RemittanceViewHolder holder= mView.getCredentials();
             
            User user = (new UserModel()).getCurrentUser(mView.getContext());
                // The reference number is read from the holder here, whereas the lookup read it
                // from the activity's static field.
                String refNo = holder.reference_no.getText().toString();
                String regcode = user.getRegCode();
                String senderid = holder.sender_loyaltycardno.getText().toString();
                String beneid = holder.beneficiary_loyaltycardno.getText().toString();
                String idtype = holder.idtype.getText().toString();
                String idno = holder.idno.getText().toString();
                // The password still comes from the search panel's static field, which resetForm
                // clears only after a successful payout, so the password typed for the lookup is
                // the one sent.
                String tpass= EcashPadalaPayoutActivity.PASSWORD.getText().toString();
                wsInfo.addParam("reference_no", refNo);
                wsInfo.addParam("regcode",regcode);
                wsInfo.addParam("transpass",tpass);
                wsInfo.addParam("sender_id",senderid);
                wsInfo.addParam("bene_id",beneid);
                wsInfo.addParam("idtype",idtype);
                wsInfo.addParam("idnumber",idno);
                wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode()+ user.getSkt() + StringUtil.md5(tpass)));
                if(!user.getRegCode().equals("")){
                    mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
                }else{
                    mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
                }
            
        }
        catch(Exception ex){
            ex.printStackTrace();
            mView.showError("Remittance","Transaction Failed. Internal Error occured[003]", null);
        }
    }
    
    @Override
    protected void confirmation() {
        
    }
    
    public void processFirstResponse(Response response) {
        // Each key read below must be present, since getString throws on a missing key and the
        // handler shows [001]. The panels are switched before the reads, so a missing key leaves
        // the data panel visible but only partly filled.
        System.out.println("Response: "+ response.getResponse());
        
        try{
            if(response.getStatus() == Status.SUCCESS){
                JSONObject jo = new JSONObject(response.getResponse());
                if(jo.getInt("S")==1){
                    EcashPadalaPayoutActivity.SEARCH.setVisibility(View.GONE);
                    EcashPadalaPayoutActivity.DATA.setVisibility(View.VISIBLE);
                    
                    String sender_id = jo.getString("sender_id");
                    String sender = jo.getString("sender");
                    String sender_address = jo.getString("address");
                    String sender_mobile = jo.getString("SMOB");
                    String sender_email = jo.getString("email");
                    
                    String bene_id = jo.getString("bene_id");
                    String bene_name = jo.getString("bene_name");
                    String bene_email = jo.getString("bene_email");
                    String bene_address = jo.getString("bene_address");
                    String bene_mobile = jo.getString("mobile");
                    
                    String tn = jo.getString("TN");
                    amount = jo.getString("Amount");

                    
                     View senderv = EcashPadalaPayoutActivity.SENDER_VIEW;
                     View benev = EcashPadalaPayoutActivity.BENE_VIEW;
                     View inputv = EcashPadalaPayoutActivity.INPUTS_VIEW;
                    
               
                    // The sender and beneficiary panels use the same view ids (loyalty, fullname,
                    // address, mobile, email), so each id is looked up inside that panel's own
                    // view.
                    senderid = (EditText) senderv.findViewById(R.id.loyalty);
                    sendername = (EditText) senderv.findViewById(R.id.fullname);
                    senderadd = (EditText) senderv.findViewById(R.id.address);
                    sendermo = (EditText) senderv.findViewById(R.id.mobile);
                    senderemail = (EditText) senderv.findViewById(R.id.email);
                    
                    senderid.setText(sender_id);
                    sendername.setText(sender);
                    senderadd.setText(sender_address);
                    sendermo.setText(sender_mobile);
                    senderemail.setText(sender_email);
                    
                    beneid = (EditText) benev.findViewById(R.id.loyalty);
                    benename = (EditText) benev.findViewById(R.id.fullname);
                    beneemail = (EditText) benev.findViewById(R.id.email);
                    beneadd = (EditText) benev.findViewById(R.id.address);
                    benemobile = (EditText) benev.findViewById(R.id.mobile);
                    
                    beneid.setText(bene_id);
                    benename.setText(bene_name);
                    beneemail.setText(bene_email);
                    beneadd.setText(bene_address);
                    benemobile.setText(bene_mobile);
                    
                    trans = (EditText) inputv.findViewById(R.id.amount);
                    amountet = (EditText) inputv.findViewById(R.id.charge);
                    trans.setText(tn);
                    amountet.setText(amount);
                    
                    // The payout listener is attached here, after the panels are filled; each
                    // successful lookup sets the same listener again.
                    EcashPadalaPayoutActivity.SUBMIT.setOnClickListener(onClickSubmitListener);
                }else{
                    String message = jo.getString("M");
                    mView.showError("","Transaction failed: "+ message, null);
                }
            }
            else{
                mView.showError("","Transaction failed: "+ response.getMessage(), null);
                response.getMessage();
            }
        }catch (RuntimeException ex){
            // Null static views or other runtime failures show [002]; bad JSON or a missing key
            // shows [001].
            mView.showError("","Transaction Failed. Internal Error occured[002]", null);
            
        }
        catch (JSONException ex){
            mView.showError("","Transaction Failed. Internal Error occured[001]", null);
        }
    } 
    
    /**
     * Gate for the payout step: when an ID field is empty, isValid shows its own message and no
     * request is sent.
     */
    private View.OnClickListener onClickSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValid()) {
                sendRequest();
            }  
        }
    };

    @Override
    protected void resetForm() {
        
        // Returns to the search panel and clears the reference number and password; the data
        // panels keep their text until the next lookup overwrites it.
        EcashPadalaPayoutActivity.SEARCH.setVisibility(View.VISIBLE);
        EcashPadalaPayoutActivity.DATA.setVisibility(View.GONE);
        EcashPadalaPayoutActivity.REFERENCENO.setText("");
        EcashPadalaPayoutActivity.PASSWORD.setText("");
        
    }

    @Override
    public void processResponse(Response response) {
        // Handles the payout reply. Success records the transaction through the model, resets to
        // the search panel and then shows a plain success message. TN is read but not shown, and a
        // missing TN throws before the reset, giving [001].
        System.out.println("Response: "+ response.getResponse());
        
        try{
            if(response.getStatus() == Status.SUCCESS){
                JSONObject jo = new JSONObject(response.getResponse()); 
                if(jo.getInt("S")==1){
                    mModel.transactionComplete(mView.getContext(), response);
                    String transId = jo.getString("TN");
                    resetForm();
                    mView.showError("","Transaction Successful", null);
                }else{
                    String message = jo.getString("M");
                    mView.showError("","Transaction failed: "+ message, null);
                }
            }
            else{
                mView.showError("","Transaction failed: "+ response.getMessage(), null);
                response.getMessage();
            }

        }catch (RuntimeException ex){
            mView.showError("","Transaction Failed. Internal Error occured[002]", null);
            
        }
        catch (JSONException ex){
            mView.showError("","Transaction Failed. Internal Error occured[001]", null);
        }
    } 
    
}
