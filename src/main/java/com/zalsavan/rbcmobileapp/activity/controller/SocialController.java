/*
 * Runs social-media sign-in and the sign-up and device-activation steps that can follow it, for a
 * login view. Each step builds a WebServiceInfo request, hands it to SocialModel, and a matching
 * public Process method later reads the JSON reply and branches on its "S" status. A login reply
 * of 98 opens the registration dialog, where the user picks a country, checks the email and mobile
 * (checkEmailMobile, then a code via showDialog and validateEmailMobile) and submits
 * SocialRegistration. A reply of 99 opens the activation dialog (showVerification, then
 * sendVerification or resendActivationCode). SocialLogin must run first, since the later steps
 * reuse the identity fields it stores and the dialog views, codes and validated flags kept in
 * fields.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.LoginScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.model.SocialModel;
import com.zalsavan.rbcmobileapp.activity.view.LoginView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.Message;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries state across the whole sequence, so the same controller must receive the
 * replies to the requests it sent through mModel.
 */
public class SocialController {

    /**
     * Bound to views when emailConfirmDialog or showDialog runs and rebound on each run; code is
     * shared by the activation dialog and the code-entry dialog, so it refers to whichever of them
     * opened last.
     */
    private EditText email, mobileno, code, email_vcode, mobileno_vcode;
    private TextView email_ic, mobile_ic, tpass_confirm, tpas2_confirm;

    /**
     * Both must be true before validateRegistrationCrdentials passes; a successful code check sets
     * one, choosing country 2 sets validated_mobile, and a failed check or an edit made after
     * validation clears them.
     */
    boolean validated_mobile = false;
    boolean validated_email = false;

    private String email_code;
    private String mobile_code;

    /**
     * COUNTRY_CODE stays null until the spinner picks a country. MOBILE_CODE and EMAIL_CODE start
     * as a single space, take the code the user submits in validateEmailMobile, and are reset to
     * empty by a successful existence check; they are sent as m_code and e_code.
     */
    private String COUNTRY_CODE;
    private String MOBILE_CODE = " ";
    private String EMAIL_CODE = " ";
    /**
     * param holds the last email or mobile passed to checkEmailMobile and is shared by both types,
     * so it is the value the code dialog submits and the one recorded in inputted_email or
     * inputted_mobile when validation succeeds.
     */
    private String vcode = "";
    private String param = "";
     /**
      * Both come from an S=99 reply; REGCODE is shown to the user and sent back with the verify
      * and resend requests.
      */
     public String REGCODE;
    private String MESSAGE;

    private Spinner sp_country;
    private LinearLayout label;

    /**
     * Set by SocialLogin; the USER_ fields are read again by the registration dialog and its
     * confirm button.
     */
    int TYPE;
    String REQUEST_ID,USER_UNI_ID,USER_EMAIL,USER_NAME;

    /**
     * verificationDialog is the activation dialog, verifyCodeDialog is the email or mobile code
     * dialog, and mdialog is the registration dialog; processMobileValidateResponse dismisses
     * verifyCodeDialog without a null check, so showDialog must have run before it.
     */
    private Dialog verificationDialog, verifyCodeDialog;
    Dialog mdialog;
    Context context;
    LoginView mView;
    SocialModel mModel;
    
    /**
     * country is 0 until the spinner picks position 1 or 2; inputted_email and inputted_mobile
     * hold the last values that passed validation and stay null until one does.
     */
    private int country;
    private String inputted_email;
    private String inputted_mobile;

    /**
     * Only stores the view and model; context remains null until SocialLogin sets it.
     */
    public SocialController(LoginView view, SocialModel model) {
        mView = view;
        mModel = model;
    }
      

     /**
      * Stores the social identity for the registration and activation steps, then sends the login
      * request with model index 0. Any exception thrown while building the request, including from
      * the Data lookup or device id, is reported as a connection problem. The Email argument is
      * kept only to prefill the registration dialog and is not sent here.
      */
     public void SocialLogin(Context context ,int TYPE, String SocialID, String RequestID, String UserName, String Email){ 

        this.TYPE=TYPE;        
        this.USER_UNI_ID=SocialID;
        this.REQUEST_ID=RequestID;
        this.USER_NAME=UserName;
        this.USER_EMAIL=Email;
        this.context = context;

        try {
            WebServiceInfo wsinfo = new WebServiceInfo(AppInfo.getBaseUrl());

            wsinfo.addParam("uni_id",USER_UNI_ID);
            wsinfo.addParam("requestType",REQUEST_ID);
            wsinfo.addParam("appid","YOUR_APP_ID");
            wsinfo.addParam("appver",getVersionName()); 
            wsinfo.addParam("dev_id",getDeviceID(mView.getContext()));
            // Requests share the base URL and differ in the actionId value looked up from Data
            // under a key.
            wsinfo.addParam("actionId",new Data().getValue("SOCIALMEDIA_LOGIN")); 
            wsinfo.addParam("name",USER_NAME);

            mModel.SocialLoginToServer(mView.getContext(), 0, wsinfo); 

        } catch (Exception e) {
            mView.showError("Login","Please check your  internet connection and try again.",null); 
            System.out.println(e.getMessage());
        }

    }

     /**
      * Called only by the registration dialog's confirm button after
      * validateRegistrationCrdentials passes. Besides its arguments it sends EMAIL_CODE,
      * MOBILE_CODE and COUNTRY_CODE from fields, so those must still reflect the dialog when it is
      * pressed.
      */
     public void SocialRegistration(
        String SocialID,
        String RequestID,
        String RegEmail,
        String FullName,
        String MobileNum,
        String TransPass
        ){
         
       try {

            WebServiceInfo wsinfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsinfo.addParam("uni_id",SocialID);
            wsinfo.addParam("requestType",RequestID);
            wsinfo.addParam("appid","YOUR_APP_ID");
            wsinfo.addParam("appver",getVersionName()); 
            wsinfo.addParam("dev_id",getDeviceID(mView.getContext()));
            wsinfo.addParam("actionId",new Data().getValue("SOCIAL_REGISTRATION")); 
            wsinfo.addParam("email",RegEmail);
            wsinfo.addParam("name",FullName);
            wsinfo.addParam("mobileno",MobileNum);
            wsinfo.addParam("transpass",TransPass);
            // These codes are whatever the user last submitted; after a later successful existence
            // check without a new code they are empty, and for country 2 m_code keeps its earlier
            // value because the mobile step is skipped.
            wsinfo.addParam("e_code",EMAIL_CODE);
            wsinfo.addParam("m_code",MOBILE_CODE);
            wsinfo.addParam("c_code",COUNTRY_CODE);

            mModel.SocialRegisterUser(mView.getContext(),wsinfo);

        } catch (Exception e) {
            mView.showError("Login","Please check your  internet connection and try again.",null); 
            System.out.println(e.getMessage());
        }
    }

    /**
     * Dispatches on "S": 0 shows M, 1 passes the reply to the model, 2 prompts for an update, 98
     * opens registration and 99 opens activation; any other value shows nothing. A reply that is
     * not JSON or lacks S or M ends in the [001] error.
     */
    public void ProcessLoginResponse(Response response){   
        System.out.print("SMLog Response: "+response.getResponse()); 
        try {
            JSONObject json = new JSONObject(response.getResponse());
            if ( json.getInt("S") == 0){
                mView.showError("Login", json.getString("M"),null);
            }else if(json.getInt("S")==1){
                mModel.processUserData(mView.getContext(),response);                
            }else if(json.getInt("S")==2){
                AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
                dialog.setTitle("OUTDATED APP");
                dialog.setMessage(json.getString("M"));
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = mView.getActivity().getPackageName(); // getPackageName() from Context or Activity object 
                        try {
                            // The market: scheme opens the store app; if no activity can handle
                            // it, ActivityNotFoundException is caught and the store's web page is
                            // opened instead.
                            mView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, 
                                Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException e) {
                            mView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, 
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
                dialog.show();
            }else if(json.getInt("S")==98){
                emailConfirmDialog(json);
            }else if(json.getInt("S")==99){
                REGCODE = json.getString("R");
                MESSAGE = json.getString("M");
                showVerification();
            }
        }catch (JSONException jex){
            mView.showError("Login", "Transaction Failed. Internal Error occured[001]",null);
            jex.printStackTrace();
        }
    }

     /**
      * S=98 and S=99 behave as in ProcessLoginResponse; every other status, including 1, only
      * shows the server's M text.
      */
     public void ProcessRegistrationResponse(Response response){   
        System.out.print("SMLog Response: "+response.getResponse()); 
        try {
            JSONObject json = new JSONObject(response.getResponse());
            if(json.getInt("S")==98){
                // Builds a new registration dialog and reassigns mdialog to it, and
                // SocialProcessVerificationResponse dismisses only the dialog mdialog refers to.
                emailConfirmDialog(json);
            }else if(json.getInt("S")==99){
                REGCODE = json.getString("R");
                MESSAGE = json.getString("M");
                showVerification();
            }else if(json.getInt("S")==1){
                mView.showError("Login", json.getString("M"),null); 
            }else{
                mView.showError("Login", json.getString("M"),null);
            }
        }catch (JSONException jex){
            mView.showError("Login", "Transaction Failed. Internal Error occured[001]",null);
            jex.printStackTrace();
        }
    }
    
    

    /**
     * Builds the registration dialog: the spinner chooses the country and whether the mobile must
     * be checked, the two validate links start existence checks, and confirm submits only after
     * local validation. The json argument is not read.
     */
    private void emailConfirmDialog(JSONObject json){
        mdialog =  new Dialog(mView.getContext());
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(R.layout.cstm_emailconfirm_dialog);
        // Not cancelable, so the back key does not close it; only backBtn or a successful
        // activation dismisses it.
        mdialog.setCancelable(false); 
        final TextView email_confirm = (TextView)mdialog.findViewById(R.id.reg_soc_email);
        TextView num_confirm = (TextView)mdialog.findViewById(R.id.reg_mobile);
        tpass_confirm = (TextView)mdialog.findViewById(R.id.reg_soc_enterTP);
        tpas2_confirm = (TextView)mdialog.findViewById(R.id.reg_soc_confirmTP);
        Button confirm_button = (Button)mdialog.findViewById(R.id.confirm_button);
        Button back_button    = (Button)mdialog.findViewById(R.id.backBtn); 
        // mobileno and email look up the same view ids as num_confirm and email_confirm, so the
        // text checked during validation is the same text confirm submits.
        mobileno = (EditText)mdialog.findViewById(R.id.reg_mobile);
        email  = (EditText)mdialog.findViewById(R.id.reg_soc_email);
        mobile_ic  = (TextView)mdialog.findViewById(R.id.ic_mobile_validate);
        email_ic  = (TextView)mdialog.findViewById(R.id.ic_email_validate);
        sp_country  = (Spinner)mdialog.findViewById(R.id.sp_country);

        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               
                // Position 0 is ignored, so country and COUNTRY_CODE keep any earlier choice;
                // validateRegistrationCrdentials rejects position 0 separately.
                if(position != 0){
                    switch (position) {
                        case 1:
                        country = 1;
                        COUNTRY_CODE = "PH";
                        mdialog.findViewById(R.id.ic_mobile_validate).setVisibility(View.VISIBLE);
                        mdialog.findViewById(R.id.tv_validate_mobile).setVisibility(View.VISIBLE);
                        break;
                        case 2:       
                        // Country 2 marks the mobile as validated and hides its controls. Picking
                        // 1 later leaves validated_mobile true, but confirm then compares the
                        // mobile text with inputted_mobile, which is null if no mobile check has
                        // passed; equals(null) is false, so the flag drops to false.
                        country = 2;
                        COUNTRY_CODE = "ALL";
                        validated_mobile = true;
                        mdialog.findViewById(R.id.ic_mobile_validate).setVisibility(View.GONE);
                        mdialog.findViewById(R.id.tv_validate_mobile).setVisibility(View.GONE);
                        break;
                        default:
                        break;
                    }
                } 
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        
        mdialog.findViewById(R.id.tv_validate_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                // Only country 1 can start a mobile check; with country 0 or 2 the click does
                // nothing.
                if(country ==1){
                    checkEmailMobile(mobileno.getText().toString(),1);
                }
            }
        });

        mdialog.findViewById(R.id.tv_validate_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEmailMobile(email.getText().toString(),2);
            }
        });
        // If USER_EMAIL is null, the NullPointerException is caught and the field stays blank; the
        // finally block still wires the buttons and shows the dialog.
        try {
            if(!USER_EMAIL.isEmpty()) email_confirm.setText(USER_EMAIL);
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {    
            confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any edit made after a successful check clears the matching flag, so a
                    // changed value cannot be submitted as validated; the mobile comparison
                    // applies only for country 1.
                    if(!email.getText().toString().equals(inputted_email)) validated_email = false;
                    if(country == 1 && !mobileno.getText().toString().equals(inputted_mobile)) validated_mobile = false;
                    if(validateRegistrationCrdentials()){
                        String femail = email_confirm.getText().toString();
                        // The name comes from the social login and cannot be edited in this
                        // dialog.
                        String fnames = USER_NAME;
                        String fnumbr = num_confirm.getText().toString();  
                        String ftpass = tpass_confirm.getText().toString();
                        SocialRegistration(USER_UNI_ID,REQUEST_ID,femail,fnames,fnumbr,ftpass);
                    }
                }
            });
              
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdialog.dismiss();
                }
            });
            mdialog.show();    
        }

    }

     /**
      * Checks run in a fixed order and only the first failure is shown, so with both passwords
      * filled, no country chosen and nothing validated, the user sees the validation message, not
      * the country message.
      */
     private boolean validateRegistrationCrdentials() {
        boolean valid = false;
        String message = null;
 
        if(ViewUtil.isEmpty(email) ){
            message = email.getHint()+"  should not be empty";
        } else if(ViewUtil.isEmpty(mobileno) ){
            message = mobileno.getHint()+"  should not be empty";
        } else if(tpass_confirm.getText().toString().equals("") ){
            message = "Transaction password  should not be empty";
        } else if(tpas2_confirm.getText().toString().equals("") ){
            message = "Confirm transaction password  should not be empty";
        } else if(!validated_email || !validated_mobile){
            message = "Please validate your email or your mobile number.";
        } else if(sp_country.getSelectedItemPosition() == 0){
            message = Message.CHOOSE_COUNTRY;
        } else if(!tpass_confirm.getText().toString().equals(tpas2_confirm.getText().toString())){
            message = "Transaction password did not match.";
        } else {
            valid = true;
        }
 
        if(message != null){
            mView.showError("SignUp", message, null);
        }
 
        return valid;
    }
  
  /* Verify code for device activation */

    protected void showVerification() { 

        // Shows REGCODE and the server's MESSAGE; Activate sends the typed code, the resend link
        // asks for a new one, and Cancel only closes the dialog.
        verificationDialog = new Dialog(mView.getContext());
        verificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verificationDialog.setContentView(R.layout.login_verification_dialog);

        TextView regcode = ((TextView) verificationDialog.findViewById(R.id.tv_regcode));
        TextView note = ((TextView) verificationDialog.findViewById(R.id.tv_note));
        TextView resend = ((TextView) verificationDialog.findViewById(R.id.tv_resend));
        code = ((EditText) verificationDialog.findViewById(R.id.et_verification));

        // MESSAGE is inserted into the HTML as received, so any markup it contains is rendered as
        // well.
        note.setText(Html.fromHtml("<b>*NOTE:</b>"+MESSAGE));
        resend.setText(Html.fromHtml("<font color='green'>[RESEND ACTIVATION CODE]</font>"));

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                resendActivationCode();
            }
        });

        regcode.setText(Html.fromHtml("<b>REGCODE:</b>"+ REGCODE));

        verificationDialog.findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ( ViewUtil.isEmpty(code) ){
                    mView.showError("DEVICE ACTIVATION", code.getHint() + "  should not be empty",null);
                } else{
                    sendVerification(code.getText().toString());
                }
            }
        });
        verificationDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                verificationDialog.dismiss();
            }
        });
        verificationDialog.show();
    }

     protected void sendVerification(String code) {
         
        // Unlike the login and sign-up calls, the Data value here is used as the URL itself, not
        // as an actionId on the base URL; the code argument shadows the code field.
        WebServiceInfo wsInfo = new WebServiceInfo(new Data().getValue("VERIFICATION"));
        wsInfo.addParam("dev_id", getDeviceID(mView.getContext()));
        wsInfo.addParam("regcode", REGCODE);
        wsInfo.addParam("acode", code);
        mModel.verify(mView.getContext(),wsInfo);
    }

     protected void resendActivationCode() {
        WebServiceInfo wsInfo = new WebServiceInfo(new Data().getValue("RESEND_CODE_URL"));
        wsInfo.addParam("dev_id",getDeviceID(mView.getContext()));
        wsInfo.addParam("regcode", REGCODE);
        mModel.resendCode(mView.getContext(),wsInfo);
    }

    /**
     * Concatenating with "" turns a null IMEI or MAC into the text "null", then each string's int
     * hashCode is sign-extended into one 64-bit half of a UUID, so the same pair always gives the
     * same 36-character id. Example: hashes 1 and 1 give 00000000-0000-0001-0000-000000000001. The
     * sign-up checks call AppInfo.getDeviceID instead.
     */
    public static String getDeviceID(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager m_wm =(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String IMEI = ""+tm.getDeviceId();
        String MAC =""+ m_wm.getConnectionInfo().getMacAddress();
        UUID deviceUuid = new UUID(IMEI.hashCode(), MAC.hashCode());
        String deviceId = deviceUuid.toString();
        System.out.println ("IMEI:"+IMEI.length()+":"+IMEI);
        System.out.println ("MAC:"+IMEI.length()+":"+MAC);
        System.out.println ("len ID:"+deviceId.length());
        return deviceId;
    }
    
    /**
     * Finishes the current activity after starting the main menu, so back does not return to it;
     * new_user is always true and MODE carries the caller's value.
     */
    public void showMainMenuScreen(int mode){
        Intent intent = new Intent(mView.getActivity(), MainMenuScreen.class);
        intent.putExtra("new_user", true);

        intent.putExtra("MODE", mode);
        mView.getActivity().startActivity(intent);
        mView.getActivity().finish();
    }

    /**
     * On SUCCESS with S=1 it closes the registration dialog if one exists and, after OK, returns
     * to LoginScreen and finishes the current activity. Any other S shows M, a non-success status
     * gives [005], and bad JSON gives [001].
     */
    public void SocialProcessVerificationResponse(Response response) {
        Log.e("RESPONSE:",":"+response.getResponse());
         try {
            if (response.getStatus() == Status.SUCCESS) {
                Log.e("RESPONSE",response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1) {//success
                    if (mdialog != null) {
                        mdialog.dismiss();
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
                    dialog.setTitle("DEVICE ACTIVATION");
                    dialog.setMessage(jo.getString("M"));
                    dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mView.getActivity(), LoginScreen.class);
                                mView.getActivity().startActivity(intent);
                                mView.getActivity().finish();
                        }
                    });
                    dialog.show();
                } else {
                    mView.showError("DEVICE ACTIVATION", jo.getString("M"),null);
                }
            } else {
                mView.showError("DEVICE ACTIVATION", "Transaction Failed. Internal Error occured[005]",null);
            }
        } catch(JSONException e1){
            mView.showError("DEVICE ACTIVATION", "Transaction Failed. Internal Error occured[001]",null);
        }
    }

     /**
      * Both S branches show the server's M text, so success and failure differ only in wording
      * from the server.
      */
     public void SocialProcessResendCodeReceived(Response response) {
        Log.e("RESPONSE:",":"+response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                Log.e("RESPONSE",response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());
             
                if (jo.getInt("S") == 1) {
                     mView.showError("DEVICE ACTIVATION",jo.getString("M"),null);
                } else {
                    mView.showError("DEVICE ACTIVATION", jo.getString("M"),null);
                }
            } else {
                mView.showError("DEVICE ACTIVATION", "Transaction Failed. Internal Error occured[005]",null);
            }
        } catch(JSONException e1){
            mView.showError("DEVICE ACTIVATION", "Transaction Failed. Internal Error occured[001]",null);
        }
    }

      /**
       * Falls back to "not available" when the package lookup fails, and that text is sent as
       * appver.
       */
      private String getVersionName(){
        Context context = mView.getActivity().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String myVersionName = "not available"; // initialize String

        try {
            myVersionName = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return myVersionName;
    }
  
   /* Validate code for Email and mobile number */

     public void validateEmailMobile(String param, String code, int type){
        this.vcode = code;

        if(!param.equals("") && !vcode.equals("")){
            try {
                WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

                String url;

                if(type==1){
                    url = new Data().getValue(AppInfo.VALIDATE_MOBILE);

                    wsInfo.addParam("mobile_number", param);
                    MOBILE_CODE = vcode;
                } else{
                    EMAIL_CODE = vcode;
                    url =new Data().getValue("VALIDATE_EMAIL");
                    wsInfo.addParam("email_address", param);
                }

                // actionId carries the value looked up from Data under the chosen validation key.
                wsInfo.addParam("actionId", url);
                wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
                wsInfo.addParam("vcode", vcode);

                if(!param.equals("")){
                     
                    mModel.validateEmailMobileRequest(mView.getContext(), wsInfo,type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mView.showError("Sign up", e.getMessage(),null);
            }
        } else{
            mView.showError("Sign up", "Please check your input.",null);
        }
    }

     /** Check if email address or mobile number exist */

     public void checkEmailMobile(String param, int type){
        System.out.println("PARAM:"+param);
        this.param = param;
        if(!param.equals("")){
            try {
                WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
 
                String url;
 
                if(type==1){
                    url = new Data().getValue(AppInfo.CHECK_MOBILE);
                    wsInfo.addParam("mobile_number", param);
                } else{
                    url = new Data().getValue(AppInfo.CHECK_EMAIL);
                    wsInfo.addParam("email_address", param);
                }
                wsInfo.addParam("actionId", url);
                wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
 
                mModel.checkEmailMobileRequest(mView.getContext(), wsInfo, type);
            } catch (Exception e) {
                e.printStackTrace();
               mView.showError("Sign up", "Transaction Failed. Internal Error occured[003]",null); 
            }
        } else{	
             mView.showError("Sign up", "Please check your input.",null);
        }
    }

     /**
      * On S=1 it clears the code for that type and opens the code-entry dialog, so a fresh code is
      * needed. RuntimeException is reported as [002] and JSONException as [001].
      */
     public void processEmailCheckResponse(Response response, int type) {
        System.out.println("RESPONSE:" + response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1) {//success

                    if(type==1) {
                        MOBILE_CODE = "";
                        showDialog(jo.getString("M"), 1);
                    }
                    else{
                        EMAIL_CODE = "";
                        showDialog(jo.getString("M"), 2);
                    }
                } else {

                    // Both flags are cleared whatever the type, so a failed email check also
                    // requires the mobile to pass again; for country 2, only the spinner listener
                    // sets validated_mobile true.
                    validated_mobile=false;
                    validated_email=false;

                    mView.showError("Sign up",jo.getString("M"),null);
                }
            } else {
                mView.showError("Sign up", "Transaction failed: ",null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]",null);
            e.printStackTrace();
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]",null);
        }
    }

    /** Process Verify code response **/

    public void processMobileValidateResponse(Response response, int type) {
        System.out.println("RESPONSE:" + response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1) {//success
                    verifyCodeDialog.dismiss();
                    mView.showError("Sign up", jo.getString("M"),null);
                    if(type==1) {
                        validated_mobile = true;
                        inputted_mobile = param;
                        mobile_ic.setBackgroundDrawable(mView.getActivity().getResources().getDrawable(R.drawable.check_validated));
                    }
                    else{
                        validated_email = true;
                        inputted_email = param;
                        email_ic.setBackgroundDrawable(mView.getActivity().getResources().getDrawable(R.drawable.check_validated));
                    }
                } else {

                    if(type==1) {
                        validated_mobile = false;
                        mobile_ic.setBackgroundDrawable(mView.getActivity().getResources().getDrawable(R.drawable.check));
                    }
                    else{
                        validated_email = false;
                        email_ic.setBackgroundDrawable(mView.getActivity().getResources().getDrawable(R.drawable.check));
                    }

                    mView.showError("Sign up", jo.getString("M"),null);
                }
            } else {
                mView.showError("Sign up", "Transaction failed: ",null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]",null);
        }catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]",null);
            
        }
    }

    /** Show Verification Dialog **/

    private void showDialog(String message, final int type){

        verifyCodeDialog = new Dialog(mView.getContext());
        verifyCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyCodeDialog.setContentView(R.layout.login_verification_dialog);

        Button send = (Button) verifyCodeDialog.findViewById(R.id.btn_cancel);
        send.setText("SUBMIT");
        TextView note = ((TextView) verifyCodeDialog.findViewById(R.id.tv_note));
        code = ((EditText) verifyCodeDialog.findViewById(R.id.et_verification));
        code.setVisibility(View.VISIBLE);
        code.setHint("CODE");
        verifyCodeDialog.findViewById(R.id.tv_resend).setVisibility(View.GONE);
        note.setText(Html.fromHtml("<b>*NOTE:</b>"+message));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ( ViewUtil.isEmpty(code) ){
                    mView.showError("Sign up", code.getHint() + "  should not be empty",null);
                }else{
                    validateEmailMobile(param,code.getText().toString(),type);
                }
            }
        });

        verifyCodeDialog.show();
    }

}
