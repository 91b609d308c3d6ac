/*
 * Drives the special-load screen: choosing a telco filters a supplied list of special plan codes
 * into a services spinner, and submitting validates the form, asks for confirmation, and sends the
 * load request. onTelcoSelect rebuilds newPlancodes each time a telco is chosen. confirmation and
 * sendRequest then read the plan chosen in the services spinner from that list. The spinner has a
 * placeholder at position 0, so spinner position p maps to newPlancodes index p-1. Those methods
 * therefore rely on a telco selection having run and on validateCredentials having rejected
 * position 0. sendRequest also records a TransactionLog with the model before handing the request
 * to it.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.utilities.DateUtil;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.LoadViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;
import com.zalsavan.rbcmobileapp.data.prepaid.SpecialPlancode;
import com.zalsavan.rbcmobileapp.data.telco.ServicesAdapter;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

public class SpecialLoadController extends LoadingController{
    private ServicesAdapter serviceAdapter;
    /**
     * Master list of all special plan codes; the constructor replaces this empty initial list with
     * the caller's list.
     */
    ArrayList<SpecialPlancode> specialPlancodeList = new ArrayList<>();
    /**
     * Filtered plan codes for the current telco, in the same order as the services spinner minus
     * its placeholder.
     */
    ArrayList<SpecialPlancode> newPlancodes;

    public SpecialLoadController(LoadView mView, LoadingModel mModel, ArrayList<SpecialPlancode> planCodes) {
        super(mView, mModel);
        specialPlancodeList = planCodes;
    }


    public void loadServices(int id) {
        mModel.loadServices(id);
    }

    /**
     * Shows the plan code of the services adapter cursor's current row as a toast, skipping rows
     * whose _id is -1; does nothing until createServicesList has set the adapter.
     */
    public void getServiceInfo() {
        if (serviceAdapter != null) {
            Cursor cursor = serviceAdapter.getCursor();
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            if (_id != -1) {
                String code = cursor.getString(cursor.getColumnIndex("plancode"));
                Toast.makeText(mView.getContext(), code, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Keeps the adapter so getServiceInfo can later read its cursor.
     */
    public SpinnerAdapter createServicesList(Cursor cursor) {
        serviceAdapter = new ServicesAdapter(mView.getActivity(),cursor,0);
        return serviceAdapter;
    }

    @Override
    public AdapterView.OnItemSelectedListener onTelcoSelect() {
        return new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Any selection, including the placeholder at pos 0, discards the previous
                // filtered list and rebuilds the services spinner.
                Log.e("SIZE","SPECIAL SIZE2: "+specialPlancodeList.size());
                Log.e("POS",":"+pos);

                newPlancodes = new ArrayList<SpecialPlancode>();
                ArrayList<String> plancodeDesc = new ArrayList<>();

                for(int i=0;i<specialPlancodeList.size();i++)
                {
                    SpecialPlancode newPlancode = new SpecialPlancode();

                // Telco codes are matched as strings against the spinner position: pos 2 keeps
                // entries whose TELCO is "2". pos 0 keeps nothing, leaving only the placeholder.
                if( specialPlancodeList.get(i).TELCO.equals(""+pos)==true && pos!=0) {
                    // A DESC holding the literal text "null" falls back to the PLANCODE, so the
                    // spinner never shows that word.
                    if (specialPlancodeList.get(i).DESC.equals("null") == true)
                        newPlancode.DESC =  specialPlancodeList.get(i).PLANCODE;
                    else
                        newPlancode.DESC =  specialPlancodeList.get(i).DESC;

                    newPlancode.PLANCODE =  specialPlancodeList.get(i).PLANCODE;
                    newPlancode.INCLUSION =  specialPlancodeList.get(i).INCLUSION;

                    newPlancodes.add(newPlancode);
                    plancodeDesc.add(newPlancode.DESC);
                }

                }

                // Inserted after filtering so the filtered entries start at spinner position 1.
                // For example, spinner position 3 corresponds to newPlancodes.get(2).
                plancodeDesc.add(0,"-- Select Special Load --");

                LoadViewHolder holder = mView.getCredentials();
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mView.getContext(), android.R.layout.simple_spinner_item,plancodeDesc);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.services.setAdapter(arrayAdapter);

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        };
    }

    @Override
    public boolean validCredentials(){
        return validateCredentials();
    }

    /**
     * The confirmation dialog appears only when every check in validateCredentials passes;
     * otherwise that method has already shown its error.
     */
    public void submitLoadRequest() {
        Log.e("SIZE","SPECIAL SIZE2: "+specialPlancodeList.size());

        if(validCredentials()){
            confirmation();
        }
    }
    private void confirmation() {
        LoadViewHolder holder = mView.getCredentials();
        // Subtracting 1 skips the placeholder; validation has already ensured the position is not
        // 0.
        String service = newPlancodes.get(holder.services.getSelectedItemPosition()-1).DESC;
        System.out.print("POSIITON:"+holder.services.getSelectedItemPosition());

        String mobileNumber = holder.mobileNo.getText().toString();

        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("LOADING");
        // The message shows the plan description, the mobile number and, on a second line, the
        // plan's INCLUSION text in parentheses.
        dialog.setMessage("Send " +service +" to "+ mobileNumber + " ? \n" + "*("+newPlancodes.get(holder.services.getSelectedItemPosition()-1).INCLUSION+")");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is sent only when the user confirms; CANCEL just closes the dialog.
                sendRequest();
            }
        });
        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();


    }
    public void loadSpecialPlancodes()
    {}

    /**
     * The checks run in a fixed order and only the first failure is reported: telco, then plan,
     * then mobile number presence and format, then the transaction password.
     */
    @Override
    public boolean validateCredentials() {
        boolean valid = false;
        LoadViewHolder holder = mView.getCredentials();

        String message = null;
        String title = "Special Load";
        if(holder.telco.getSelectedItemPosition()==0){
            message = "Please select a Service Provider";
        }
        else if(holder.services.getSelectedItemPosition()==0){
            message = "Please select a plan code";
        }
        else if(ViewUtil.isEmpty(holder.mobileNo)){
            message = holder.mobileNo.getHint() + "  should not be empty";
        }
        else if(!isValidMobileNo(holder.mobileNo)){
            message = "Invalid Mobile Number";
        }

        else if(ViewUtil.isEmpty(holder.tpass)){
            message = holder.tpass.getHint() + "  should not be empty";
        }

        if(message!=null){
            mView.showError(title,message,null);
        }else{
            valid = true;
        }
        return valid;
    }

    public void sendRequest() {
        try {

            LoadViewHolder holder = mView.getCredentials();

            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

            wsInfo.addParam("actionId", new Data().getValue("LOADREQUEST_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            // The telco id and name come from the current row of the telco adapter's cursor, not
            // from the services spinner.
            Cursor cursor = telcoAdapter.getCursor();
            int telco_id = cursor.getInt(cursor.getColumnIndex("telco_id"));
            String telco = cursor.getString(cursor.getColumnIndex("telco"));

            String mobName = holder.mobileNo.getText().toString();
            // Uses the same p-1 mapping as confirmation to pick the PLANCODE sent to the server.
            String plancode = newPlancodes.get(holder.services.getSelectedItemPosition()-1).PLANCODE;
            String receiver_address = holder.tpass.getText().toString();


            wsInfo.addParam("username", user.getUsername());
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("transpass",receiver_address);
            wsInfo.addParam("telco",String.valueOf(telco_id));
            wsInfo.addParam("mobile",mobName);
            wsInfo.addParam("plancode",plancode);
            // The parameter's name is the user's getSkt() value. Its value is md5(regcode + skt +
            // md5(transaction password)), so the raw password is also sent separately as
            // transpass.
            wsInfo.addParam(user.getSkt(),
                    StringUtil.md5(user.getRegCode()+ user.getSkt()+ StringUtil.md5(receiver_address)));


            //LOGGING
            TransactionLog log = new TransactionLog();
            log.setRegcode(user.getRegCode());
            // The timestamp is 12-hour with an AM/PM marker, e.g. "03-07-2024 02:05:09 PM".
            log.setTransDatetime(DateUtil.getDate("MM-dd-yyyy hh:mm:ss a", System.currentTimeMillis()));
            log.setTransType("E-Loading");
            log.setTransDesc(mModel.createLogMessage(telco,4,mobName,plancode));

            // The request and log are built first, but nothing is sent when the stored regcode is
            // empty; the user is told to log in again instead.
            if(user.getRegCode().equals("")){
                mView.showError("Acme Transfer Hub", "Out of sync. Please login again.", null);
            }
            else {

                // The log is handed to the model before the request so the model holds it when the
                // request is made.
                mModel.setTransactionLog(log);
                mModel.sendRequest(mView.getContext(),"Special Load",wsInfo,1);
            }
        }catch (Exception e){
            e.printStackTrace();
            mView.showError("Regular Load",e.getMessage() ,null);
        }
    }

    @Override
    public void resetForm() {
        // Clears the form by returning both spinners to their placeholders and emptying the text
        // fields.
        LoadViewHolder holder = mView.getCredentials();
        holder.telco.setSelection(0);
        holder.mobileNo.setText("");
        holder.services.setSelection(0);
        holder.tpass.setText("");
    }

}
