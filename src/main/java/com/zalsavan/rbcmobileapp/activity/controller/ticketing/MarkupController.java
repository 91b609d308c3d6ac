/*
 * Reads and updates the ticketing markup amount through the web service, using the fields the view
 * exposes through getFlightCredentials. getMarkUp sends a GETMARKUP request, and
 * processMarkupResponse writes the returned amount into the markup field. validateCredentials
 * checks the markup and password fields, then sendRequest posts an UPDATE_MARKUP request.
 * processResponse handles that reply: on success it locks the markup field and hides the password
 * field and the submit button. TYPE 2 is sent as markup_type "1", and any other TYPE as "2".
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.util.Log;
import android.view.View;

import com.zalsavan.rbcmobileapp.activity.model.BookingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.FlightView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.FlightListHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkupController {
    FlightView mView;
    BookingModel mModel;
    int TYPE;

    public MarkupController(FlightView mView,BookingModel mModel,int TYPE){
        this.mView = mView;
        this.mModel = mModel;
        this.TYPE = TYPE;
    }


    /**
     * The reply JSON carries "S" for status and "M" for the message, plus "AMT" on success. When
     * the response status is not SUCCESS, message is still empty, so the dialog shows a blank
     * text.
     */
    public void processResponse(Response response) {
        String message = "";
        FlightListHolder holder = mView.getFlightCredentials();
        String updated_markup;
        try {

            int status;
            Log.d("response","response:"+response.getResponse());
            if(response.getStatus()== Status.SUCCESS){
                JSONObject jo = new JSONObject(response.getResponse());

                message = jo.getString("M");
                status = jo.getInt("S");

                if(status==1){
                    updated_markup=jo.getString("AMT");
                    holder.markup.setText("P"+updated_markup);
                    // After a successful update the password is cleared and the field and button
                    // are hidden, so this form cannot submit again.
                    holder.password.setText("");
                    Log.d("AMT",":"+updated_markup);
                    holder.markup.setFocusable(false);


                    holder.password.setVisibility(View.GONE);
                    holder.submitButton.setVisibility(View.GONE);

                   mView.showError("Ticketing","MarkUp has been updated.", null);

                }else{
                    //show dialog
                    mView.showError("Ticketing",message, null);
                }
            }else	{
                //show dialog
                mView.showError("Ticketing",message, null);
            }

        }catch (JSONException e) {
            mView.showError("Ticketing","Transaction failed: ", null);
        } catch (RuntimeException e) {
            mView.showError("Ticketing","Transaction failed: "+e.getMessage(), null);
        }
    }


    /**
     * The request is built in full before the reg code is checked, and an empty reg code only
     * shows a login prompt and sends nothing.
     */
    public void getMarkUp() {
        UserModel user_model = new UserModel();
        User user = user_model.getCurrentUser(mView.getContext());

        String type = "";

        if(TYPE==2){
            type = String.valueOf(1);
        }else{
            type = String.valueOf(2);
        }


        WebServiceInfo wsInfo = null;
        try {

            Data data = new Data();
            wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId",data.getValue("GETMARKUP"));
            wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode",user.getRegCode());
            wsInfo.addParam("markup_type",type);

            if(user.getRegCode().equals("")){
          	  mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }else{
            	mModel.requestMarkUp(mView.getContext(),"Ticketing",wsInfo);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            mView.showError("Ticketing",e1.getMessage(), null);
        }

    }

    /**
     * Unlike processResponse, this does not check the response status before parsing. The amount
     * comes from key "MU" and is shown after a "P " prefix.
     */
    public void processMarkupResponse(Response response) {
        try {
            String markup;
            Log.d("RESPONSE","RESPONSE:"+response.getResponse());
            JSONObject jo = new JSONObject(response.getResponse());
            int status = jo.getInt("S");

            if(status==1){
                markup=jo.getString("MU");

                FlightListHolder holder = mView.getFlightCredentials();
                holder.markup.setText("P " + markup);

            }else{
                mView.showError("Ticketing", jo.getString("M"), null);
            }
        }catch (JSONException e) {
            mView.showError("Ticketing","Transaction failed: ", null);
            Log.d("ERROR1","ERROR"+e);
        } catch (RuntimeException e) {
            mView.showError("Ticketing","Transaction failed: " + e.getMessage(), null);
            Log.d("ERROR2","ERROR"+e);
        }
    }


    public void validateCredentials() {
        if(validCredentials()){
            sendRequest();
        }
    }


    /**
     * Sends the password and markup text as typed, along with a parameter named by the user's skt
     * value. Its value is the md5 of the reg code followed by skt.
     */
    private void sendRequest() {
        String type = "";

        if(TYPE==2){
            type = String.valueOf(1);
        }else{
            type = String.valueOf(2);
        }


        try {

            FlightListHolder holder = mView.getFlightCredentials();

            UserModel user_model = new UserModel();
            User user = user_model.getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("regcode",user.getRegCode());
            wsInfo.addParam("actionId", new Data().getValue("UPDATE_MARKUP"));
            wsInfo.addParam("dev_id",AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("transpass",holder.password.getText().toString());
            wsInfo.addParam("markup",holder.markup.getText().toString());
            wsInfo.addParam("markup_type",type);

            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));

            // As in getMarkUp, an empty reg code stops the send only after the parameters have
            // been built.
            if(user.getRegCode().equals("")){
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }else{
                mModel.sendRequestForBaggaging(mView.getContext(),"Reports",wsInfo);
            }

        } catch (Exception e1) {
            mView.showError("Ticketing", "Sorry, something went wrong.", null);
        }
    }

    /**
     * Checks the markup field before the password field, so only the first empty field is
     * reported. The message uses that field's hint text.
     */
    private boolean validCredentials() {
        boolean result = true;
        FlightListHolder holder = mView.getFlightCredentials();
        String message = null;

        if(ViewUtil.isEmpty(holder.markup )){
            message = holder.markup.getHint().toString() + "  should not be empty";
            result = false;
        }else if(ViewUtil.isEmpty(holder.password)){
            message = holder.password.getHint().toString() + "  should not be empty";
            result = false;
        }

        if(message != null) {
            mView.showError("Ticketing", message, null);

        }

        return result;
    }

}
