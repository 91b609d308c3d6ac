/*
 * Load controller for a form that needs an 8-character mobile number. validCredentials holds its
 * only checks. The other overrides return a fixed false or null, or do nothing.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.widget.AdapterView;

import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;

public class ForeignLoadController  extends LoadingController {

    public ForeignLoadController(LoadView view, LoadingModel model) {
        super(view, model);
    }

    @Override
    public boolean validateCredentials() {
        return false;
    }

    @Override
    public boolean validCredentials() {

        String message = null;
        String title = "Regular Load";
        boolean result = false;

        LoadViewHolder data = mView.getCredentials();

        if(data.telco.getSelectedItemPosition() == 0){
            message = SELECT_TELCO;
        } else if(ViewUtil.isEmpty(data.amount)){
            message = data.amount.getHint() + "  should not be empty";
        } else if(ViewUtil.isEmpty(data.mobileNo)){
            message = data.mobileNo.getHint() + "  should not be empty";
        } else if(!isValidSGDMobileNo(data.mobileNo)){
            message = INVALID_MOBILE_NO;
        } else if(ViewUtil.isEmpty(data.tpass)){
            message = data.tpass.getHint() + "  should not be empty";
        }

        if (message == null) {
            result = true;
        } else {
            mView.showError(title, message, null);
        }
        return result;
    }

    @Override
    public void resetForm() {

    }

    @Override
    public AdapterView.OnItemSelectedListener onTelcoSelect() {
        return null;
	}
    
    public void submitLoadRequest(){
    	
    }
}
