/*
 * Drives a two-step universal load screen. submit sends the receiver's regcode for a detail
 * lookup. processRegcode interprets that reply, storing the dealer's name, address, email and
 * mobile and revealing the dealer panel. sendLoad validates the regcode, amount and transaction
 * password and sends the load request through the model. processResponse handles that request's
 * result, clearing the form on success. Both response handlers treat a JSON field S equal to 1 as
 * success and show the server's M text in either case.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.util.Log;
import android.view.View;

import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.UniversalLoadingView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UniversalLoadingController
{
    UniversalLoadingView mView;
    GprsGeneralModel mModel;

    public UniversalLoadingController(UniversalLoadingView mView, GprsGeneralModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
    }

    /**
     * Only a SUCCESS status is parsed; a JSON S of 1 completes the transaction with the model
     * before the message is shown and the form is cleared.
     */
    public void processResponse(Response response){

        System.out.print("RESPONSE2 : " + response.getResponse());
        try{
            if(response.getStatus()== Status.SUCCESS){
                JSONObject json = new JSONObject(response.getResponse());
                if(json.getInt("S")==1){
                    mModel.transactionComplete(mView.getContext(),response);
                    mView.showError("LOADING...",json.getString("M"),null);
                    // Clearing happens only on success, so a rejected load leaves the user's input
                    // in place for another try.
                    resetForm();
                }else{
                    mView.showError("LOADING...",json.getString("M"),null);
                }
            }else{
                mView.showError("LOADING...","Transaction failed: " ,null);
            }
        }catch (RuntimeException e){
            mView.showError("","Transaction failed: "+e.getMessage(),null);
        } catch (JSONException e) {
            mView.showError("","Transaction failed: "+e.getMessage(),null);
        }
    }

    /**
     * Filled only by processRegcode from the FN, AD, EA and MB fields of a successful lookup.
     */
    String dealer_fullname, dealer_address, dealer_email, dealer_mobile;

    /**
     * Clears the receiver and dealer fields and hides the dealer panel, so a new receiver needs a
     * new lookup before its details show again.
     */
    private void resetForm()
    {
        LoadViewHolder holder = mView.getCredentials();
        holder.regcode.setText("");
        holder.fullname.setText("");
        holder.address.setText("");
        holder.email.setText("");
        holder.mobile.setText("");
        holder.amount.setText("");
        holder.tpass.setText("");

        holder.dealer_data.setVisibility(View.GONE);
    }

    public void submit()
    {
        LoadViewHolder holder = mView.getCredentials();
        System.err.println("REGCODE:" +holder.regcode.getText().toString());
        String receiver_regcode = holder.regcode.getText().toString();;

        // With an empty receiver regcode no request is built and only the error is shown.
        if(!ViewUtil.isEmpty(holder.regcode)) {
            try {
                User user = new UserModel().getCurrentUser(mView.getContext());
                WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

                wsInfo.addParam("actionId", new Data().getValue("REGCODE_DETAIL"));
                wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

                wsInfo.addParam("regcode", user.getRegCode());
                wsInfo.addParam("receiver", receiver_regcode);
                // This lookup signs md5(sender regcode + receiver regcode + skt), a different
                // concatenation order from the load request's value.
                wsInfo.addParam(user.getSkt(),
                        StringUtil.md5(user.getRegCode().concat(receiver_regcode).concat(user.getSkt())));

                // The request is built before this check, but it is sent only when the stored user
                // regcode is non-empty.
                if (user.getRegCode().equals("")) {
                    mView.showError("Acme Transfer Hub", "Out of sync. Please login again.", null);
                } else {
                    mModel.requestRegcodeDetails(mView.getContext(),"LOADING...",wsInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
                mView.showError("Remittance", e.getMessage(), null);
            }
        }
        else
            mView.showError("LOADING...","REGCODE " + " should not be empty",null);
    }

    /**
     * Checks receiver regcode, amount and password in that order; only the first empty field is
     * reported and false is returned.
     */
    private boolean valid(){
        boolean valid = true;
        LoadViewHolder holder = mView.getCredentials();

        String message = null;
        if(ViewUtil.isEmpty(holder.regcode)){
            message = holder.regcode.getHint() + "  should not be empty";
            valid = false;
        }
        else if(ViewUtil.isEmpty(holder.amount)){
            message = holder.amount.getHint() + "  should not be empty";
            valid = false;
        }  else if(ViewUtil.isEmpty(holder.tpass)){
            message = holder.tpass.getHint() + "  should not be empty";
            valid = false;
        }
        if(message!=null){
            mView.showError("LOADING...",message,null);
        }
        return valid;
    }

    public void sendLoad()
    {
        LoadViewHolder holder = mView.getCredentials();
        if(valid())
        {
            try {
                User user = new UserModel().getCurrentUser(mView.getContext());
                WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

                wsInfo.addParam("actionId", new Data().getValue("UNIVERSAL_LOAD"));
                wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

                wsInfo.addParam("regcode", user.getRegCode());
                wsInfo.addParam("transpass", holder.tpass.getText().toString());
                // The amount goes to the server as typed; apart from the emptiness check, no
                // parsing or range check happens here.
                wsInfo.addParam("amount", holder.amount.getText().toString() );
                wsInfo.addParam("receiver", holder.regcode.getText().toString());
                // Same derivation as other load requests: md5(regcode + skt + md5(transaction
                // password)), sent under the parameter named by getSkt().
                wsInfo.addParam(user.getSkt(),
                        StringUtil.md5(
                                user.getRegCode()+ user.getSkt()+
                                        StringUtil.md5(holder.tpass.getText().toString())
                                        ));

                if (user.getRegCode().equals(""))
                {mView.showError("Acme Transfer Hub", "Out of sync. Please login again.", null);}
                else
                { mModel.sendRequest(mView.getContext(), "LOADING...", wsInfo,0);}
            }
                catch (Exception e)
            {
                e.printStackTrace();
                mView.showError("Remittance",e.getMessage() ,null);

            }

        }
    }

    /**
     * On a successful lookup the dealer details are copied into both the fields and the visible
     * form, then the server's M message is shown.
     */
    public void processRegcode(Response response){
        Log.w("response:",response.getResponse());
        try{
            if(response.getStatus()== Status.SUCCESS){
                JSONObject json = new JSONObject(response.getResponse());
                if(json.getInt("S")==1){
                    dealer_fullname = json.getString("FN");
                    dealer_address = json.getString("AD");
                    dealer_email = json.getString("EA");
                    dealer_mobile = json.getString("MB");

                    LoadViewHolder holder = mView.getCredentials();
                    holder.dealer_data.setVisibility(View.VISIBLE);
                    holder.fullname.setText(dealer_fullname);
                    holder.address.setText(dealer_address);
                    holder.email.setText(dealer_email);
                    holder.mobile.setText(dealer_mobile);
                    mView.showError("LOADING...",json.getString("M"),null);

                }else{
                    mView.showError("LOADING...",json.getString("M"),null);
                }
            }else{
                // A non-success status shows a fixed lookup-failure message instead of any server
                // text.
                mView.showError("LOADING...","Transaction failed: " + " Error in fetching Regcode details." ,null);
            }
        }catch (RuntimeException e){
            mView.showError("","Transaction failed: "+e.getMessage(),null);
        } catch (JSONException e) {
            mView.showError("","Transaction failed: "+e.getMessage(),null);
        }
    }
}
