/*
 * Handles signup code verification. verify first checks that the code field is not empty, then
 * gets the regcode from the view and posts both values to the verification URL through the model.
 * If the view has no regcode, an error is shown and dismissing it finishes the activity.
 * processResponse passes a successful response to the model and shows the response message or any
 * exception text otherwise.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.content.DialogInterface;

import com.zalsavan.rbcmobileapp.activity.model.VerificationModel;
import com.zalsavan.rbcmobileapp.activity.view.VerificationView;
import com.zalsavan.rbcmobileapp.data.AppInfo;

import org.json.JSONException;

public class VerificationController {
    public VerificationView mView;
    public VerificationModel mModel;

    public VerificationController(VerificationView mView, VerificationModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
    }

    public void verify(){

        if(ViewUtil.isEmpty(mView.getVerificationCode()))
        {
            mView.showError("Code Verification", " should not be empty",null);
        }else{
            String regcode = validateRegcode(mView.getRegCode());

            if(regcode!=null) {
                verifyCode(regcode, mView.getVerificationCode().getText().toString());
            }
        }
    }

    /**
     * Reads the regcode from the view again instead of using the argument. A null value yields
     * null, so verify skips the request, and dismissing the error closes the activity.
     */
    private String validateRegcode(String regcode) {

        String result;
        if((result = mView.getRegCode())==null){
            mView.showError("Code Verification", "No Reg code found. Closing Signup page", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mView.getActivity().finish();
                }
            });
            result = null;
        }

        return result;
    }

    private void verifyCode(String regcode, String txtVerFication) {

        // The endpoint comes from AppInfo's verification URL rather than the base URL used by the
        // other requests.
        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getInstance().getVerificationURL());

        wsInfo.addParam("regcode",regcode);
        wsInfo.addParam("verification_code",txtVerFication);

        mModel.verifyCode(mView.getContext(),"Code Verification",0,wsInfo);

    }

    /**
     * JSON errors from the model's processing and any other exception are both printed and shown
     * under the same title.
     */
    public void processResponse(Response response) {
        try{
         if(response.getStatus()== Status.SUCCESS){
             mModel.processResponse(response);
         }else{
             mView.showError("Code Verification", response.getMessage(),null);
         }
        }catch (JSONException e){
            e.printStackTrace();
            mView.showError("Code Verification",e.getMessage(),null);
        }catch (Exception e){
            e.printStackTrace();
            mView.showError("Code Verification",e.getMessage(),null);
        }
    }
}
