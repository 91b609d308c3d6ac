/*
 * Sends an amount from a sender to a beneficiary's Smart Money number through several server round
 * trips. submitSmartMoney validates the form and requests the charge, and processFirstResponse
 * shows a summary dialog with amount, charge and total whose confirm button calls sendRequest.
 * processResponse either completes the transfer and offers a reference check, or stores the
 * tracking number and opens a verification dialog handled by sendVerification and
 * processFourthResponse. The dialogs, the three dialog input fields, TRACKINGNO, transId and
 * REQUEST_TYPE are shared across these steps, so sendRequest depends on processFirstResponse
 * having run first.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToSmartMoneySendActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartMoneyController extends RemittanceFormController {

    RemittanceView mView;
    RemittanceModel mModel;
    /**
     * Summary dialog built in processFirstResponse. processResponse and processFourthResponse
     * dismiss it, so both expect it to exist already.
     */
    Dialog custom;
    /**
     * Bound by processFirstResponse to inputs inside the summary dialog. They stay null until
     * then, and sendRequest reads them.
     */
    EditText idno,idtype,password;
    /**
     * Records which step opened the verification dialog: 2 after a transfer reply and 1 after a
     * reference check, with 1 as the starting value. processFourthResponse finishes the transfer
     * only for 2.
     */
    private int REQUEST_TYPE = 1;
    /**
     * Tracking number sent with check-reference and verification requests and shown in the
     * verification dialog.
     */
    String TRACKINGNO;
    /**
     * Tracking number from the last TN field read. It pre-fills the reference dialog, and that
     * dialog's button sends it.
     */
    String transId="";
    /**
     * Device id captured once in the constructor and used only by checkReference. The other
     * requests fetch the id again each time.
     */
    String ID=" ";
    Dialog checkRef;
    private EditText code;
    private Dialog verificationDialog;

    public SmartMoneyController(RemittanceView mView, RemittanceModel mModel) {
        super(mView, mModel);
        this.mView = mView;
        this.mModel = mModel;
        ID= AppInfo.getDeviceID(mView.getContext());

    }

    /**
     * Nothing is sent when validation fails, and isValid has already shown the reason.
     */
    public void submitSmartMoney(){
        if(isValid()){
            requestRate();
        }
    }

    @Override
    protected boolean isValid() {
        RemittanceViewHolder holder = mView.getCredentials();
        boolean result = true;
        String message = null;

        // The two card checks form one chain, and the following if starts a second chain that runs
        // regardless. Only the last message set is shown. Two empty card fields compare equal, so
        // the user sees INVALID SENDER/BENEFICIARY rather than the empty-field message.
        if (ViewUtil.isEmpty(holder.sender_loyaltycardno)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        }else if (ViewUtil.isEmpty(holder.beneficiary_loyaltycardno)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        }
        if (holder.beneficiary_loyaltycardno.getText().toString().equals(holder.sender_loyaltycardno.getText().toString())) {
            message = "INVALID SENDER/BENEFICIARY";
            result = false;
        }else if (ViewUtil.isEmpty(holder.sender_fullname)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        }else if (ViewUtil.isEmpty(holder.beneficiary_fullname)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        }else if (ViewUtil.isEmpty(holder.smartmoneyNo)) {
            message = holder.smartmoneyNo.getHint() + "  should not be empty";
            result = false;
        }else if (holder.smartmoneyNo.getText().toString().length() != 19) {
            message = "Invalid Smartmoney Number";
            result = false;
        }else if (ViewUtil.isEmpty(holder.amount)) {
            message = holder.amount.getHint() + "  should not be empty";
            result = false;
        }

        if (message != null)
            mView.showError("Remittance", message, null);

        return result;
    }

    @Override
    protected void sendRequest() {
        try {
            // idtype, idno and password come from the summary dialog, so this must run after
            // processFirstResponse. Before that they are null, and the resulting exception is
            // reported as a connection problem.
            RemittanceViewHolder holder = mView.getCredentials();
            //Get User
            User user = (new UserModel()).getCurrentUser(mView.getContext());
            //Send Request
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            // The action id comes from the Data entry ECASH_TO_SMARTMONEY_URL2, which is a
            // different entry from the one requestRate uses.
            wsInfo.addParam("actionId", (new Data()).getValue("ECASH_TO_SMARTMONEY_URL2"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            String sender_loyalty = holder.sender_loyaltycardno.getText().toString();
            String beneficiary_loyalty = holder.beneficiary_loyaltycardno.getText().toString();
            String smartmoneyNo = holder.smartmoneyNo.getText().toString();
            smartmoneyNo.replaceAll("-","");
            String idtype = this.idtype.getText().toString();
            String idno = this.idno.getText().toString();
            String amount = holder.amount.getText().toString();
            String tpass = password.getText().toString();

            wsInfo.addParam("regcode", user.getRegCode());
            // The server receives the number with dashes stripped, so 1234-5678-9012-3456 becomes
            // 1234567890123456.
            wsInfo.addParam("smartmoneyno", smartmoneyNo.replaceAll("-",""));
            wsInfo.addParam("sender_id", sender_loyalty);
            wsInfo.addParam("bene_id", beneficiary_loyalty);
            wsInfo.addParam("idtype", idtype);
            wsInfo.addParam("idnumber", idno);
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("transpass", tpass);
            // The parameter name is the user's skt value itself. Its value is the MD5 of regcode,
            // skt and the MD5 of the transaction password, joined in that order.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));

            // The regcode check follows the parameter building, so an empty regcode sends nothing
            // and asks the user to log in again.
            if (user.getRegCode().equals("")) {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", "Please check your  internet connection and try again.", null);
        }
    }

    @Override
    public void resetForm() {
        RemittanceViewHolder holder = mView.getCredentials();
        holder.sender_loyaltycardno.setText("");
        holder.sender_fullname.setText("");
        holder.sender_address.setText("");
        holder.sender_mobile.setText("");
        holder.sender_email.setText("");
        mView.getActivity().findViewById(R.id.include_sender).setVisibility(View.GONE);
        holder.beneficiary_loyaltycardno.setText("");
        holder.beneficiary_fullname.setText("");
        holder.beneficiary_address.setText("");
        holder.beneficiary_email.setText("");
        holder.beneficiary_mobile.setText("");
        mView.getActivity().findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
        holder.smartmoneyNo.setText("");
        holder.amount.setText("");
        EcashToSmartMoneySendActivity.inputs.setVisibility(View.GONE);
    }



    /**
     * Sends only the number, amount and beneficiary name to the action in ECASH_TO_SMARTMONEY_URL,
     * going through sendRateRequest rather than sendRequest. The check hash here is the MD5 of
     * regcode followed by skt, with no password.
     */
    protected void requestRate(){
        try {
            RemittanceViewHolder holder = mView.getCredentials();

            //Get User
            User user = (new UserModel()).getCurrentUser(mView.getContext());

            //Send Request
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", (new Data()).getValue("ECASH_TO_SMARTMONEY_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(this.mView.getContext()));

            String smartmoneyNo = holder.smartmoneyNo.getText().toString();
            String amount = holder.amount.getText().toString();
            String beneficiary_fullname = holder.beneficiary_fullname.getText().toString();


            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("smartmoneyno", smartmoneyNo.replaceAll("-",""));
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("bene_name", beneficiary_fullname);
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()+ user.getSkt()));

            if(user.getRegCode().equals("")){
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }
            else
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
        }
        catch (Exception e){
            e.printStackTrace();
            mView.showError("Remittance", "Please check your  internet connection and try again.", null);
        }
    }

    /**
     * A non-success status shows code 005, a RuntimeException shows 002 and a JSONException shows
     * 001. The other response handlers use the same mapping.
     */
    public void processFirstResponse(Response response) {
        System.out.println("Response: " + response.getResponse());

        try {
            if(response.getStatus() == Status.SUCCESS){

                JSONObject jo = new JSONObject(response.getResponse());

                // M is read before S is checked, so a reply missing M fails as a JSONException
                // even when S is 1.
                String message = jo.getString("M");
                Log.d("RESPONSE", response.getResponse());
                if(jo.getInt("S") == 1)
                {

                    // C is taken as the extra charge, and building the BigDecimal from its string
                    // form keeps the decimal digits exact.
                    BigDecimal rate = new BigDecimal(jo.get("C").toString());

                    RemittanceViewHolder holder = mView.getCredentials();
                    custom = new Dialog(mView.getActivity());
                    custom.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    custom.setContentView(R.layout.remittance_summary);

                    TextView smartmoneyNo = (TextView) custom.findViewById(R.id.smartmoney_number);
                    TextView receiver = (TextView) custom.findViewById(R.id.beneficiary_name);
                    TextView sender = (TextView) custom.findViewById(R.id.sender_name);
                    TextView amountSend = (TextView) custom.findViewById(R.id.amount_send);
                    TextView addcharge = (TextView) custom.findViewById(R.id.additionalcharge);
                    TextView totalAmount = (TextView) custom.findViewById(R.id.totalamountBP);
                    Button cancel = (Button)custom.findViewById(R.id.btn_cancel);
                    Button confirm = (Button) custom.findViewById(R.id.btn_confirm);

                    // These overwrite the controller fields each time the dialog is built, so
                    // sendRequest reads the newest dialog's inputs.
                    idtype = (EditText) custom.findViewById(R.id.et_idtype);
                    idno = (EditText) custom.findViewById(R.id.et_idno);
                    password = (EditText) custom.findViewById(R.id.et_password);

                    smartmoneyNo.setText(holder.smartmoneyNo.getText().toString());
                    sender.setText(holder.sender_fullname.getText().toString());
                    receiver.setText(holder.beneficiary_fullname.getText().toString());
                    // Amounts get a P prefix with no formatting, so the charge prints in the scale
                    // it arrived with.
                    amountSend.setText("P" + holder.amount.getText().toString());
                    addcharge.setText("P" + rate);
                    // The total is the typed amount plus the charge; for example, 1000 and 15.50
                    // give P1015.50. A non-numeric amount throws NumberFormatException, which is
                    // caught below as code 002.
                    BigDecimal total = new BigDecimal(holder.amount.getText().toString()).add(rate);
                    totalAmount.setText("P" + total);

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The fields are checked in the order ID type, ID number, password,
                            // and only the first empty one is reported. sendRequest runs only when
                            // all three are filled.
                            if(ViewUtil.isEmpty(idtype))
                            {
                                mView.showError("Remittance", idtype.getHint() + "  should not be empty", null);
                            }else if(ViewUtil.isEmpty(idno))
                            {
                                mView.showError("Remittance", idno.getHint() + "  should not be empty", null);
                            }else if(ViewUtil.isEmpty(password))
                            {
                                mView.showError("Remittance", password.getHint() + "  should not be empty", null);
                            }else
                            {
                                sendRequest();
                            }
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling only closes the dialog. No request is sent and the form
                            // keeps its values.
                            custom.dismiss();
                        }
                    });
                    custom.show();
                }

                else
                {
                    mView.showError("Remittance", message, null);
                }
            }
            else
            {
                mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    @Override
    protected void confirmation() {

    }


    protected void checkRef() {
        // Builds the reference-check dialog pre-filled with transId. Its button sends transId
        // rather than the field's text, then closes the dialog.
        checkRef = new Dialog(mView.getActivity());
        checkRef.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkRef.setContentView(R.layout.remittance_checkref);
        EditText refNo = (EditText) checkRef.findViewById(R.id.tracking);
        Button check = (Button)checkRef.findViewById(R.id.btn_check);

        refNo.setText(transId);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkReference(transId);
                checkRef.dismiss();
            }
        });
        checkRef.show();
    }

    /**
     * Stores the tracking number in TRACKINGNO before anything else, so a verification dialog
     * opened by processCheckRefResponse shows and sends this number.
     */
    public void checkReference(String trans) {
        TRACKINGNO = trans;
        try {
            //Get User
            User user = (new UserModel()).getCurrentUser(mView.getContext());
            //Send Request
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", (new Data()).getValue("CHECKREF_URL"));
            wsInfo.addParam("dev_id", ID);
            wsInfo.addParam("regcode",user.getRegCode());
            wsInfo.addParam("trackingno", trans);
            if (user.getRegCode().equals("")) {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }else{
                mModel.sendCheckRefRequest(mView.getContext(), "Remittance", wsInfo, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", "Please check your  internet connection and try again.", null);
        }
    }

    @Override
    public void processResponse(Response response) {
        System.out.println("Response: " + response.getResponse());

        try {
            if(response.getStatus() == Status.SUCCESS){
                JSONObject jo = new JSONObject(response.getResponse());

                // On S equal to 1, TN is read before checkRef because the reference dialog
                // pre-fills from transId. resetForm runs last, after the summary dialog is closed.
                if(jo.getInt("S") == 1)
                {
                    mModel.transactionComplete(mView.getContext(), response);
                    loadBalance();
                    transId = jo.getString("TN");
                    TRACKINGNO = transId;
                    // If processFirstResponse never built the summary dialog, this throws into the
                    // 002 branch, and checkRef and resetForm are skipped while the balance load
                    // has already run.
                    custom.dismiss();
                    checkRef();
                    resetForm();


                }
              else if( jo.getInt("S") == 25)
                {
                    custom.dismiss();
                    transId = jo.getString("TN");
                    TRACKINGNO = transId;
                    showVerification(jo.getString("M"),2);
                }
                else {
                    String message = jo.getString("M");
                    mView.showError("", message, null);
                }

            }
            else
            {
                mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
            Log.e("RUNTIME", ": " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    /**
     * REQUEST_TYPE is recorded before the dialog is built so processFourthResponse knows which
     * flow to finish. The tracking line shows TRACKINGNO, which callers set beforehand. The note
     * shows the server message as HTML after a bold label.
     */
    private void showVerification(String MESSAGE, final int request_type) {
        REQUEST_TYPE = request_type;
        verificationDialog = new Dialog(mView.getContext());
        verificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verificationDialog.setContentView(R.layout.remittance_smartmoney_verify);
        TextView note = (TextView) verificationDialog.findViewById(R.id.tv_note);
        TextView resend = (TextView) verificationDialog.findViewById(R.id.tv_resend);
        TextView tracking = (TextView) verificationDialog.findViewById(R.id.tv_tracking);
        System.out.println("TRA:"+ TRACKINGNO);
        tracking.setText(Html.fromHtml("<b>*TRACKING NO:</b>" + (TRACKINGNO)));
        code = (EditText) verificationDialog.findViewById(R.id.et_verification);
        note.setText(Html.fromHtml("<b>*NOTE:</b>" + (MESSAGE)));


        verificationDialog.findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty code shows an error and keeps the dialog open; otherwise the code goes
                // to sendVerification.
                if (ViewUtil.isEmpty(code))
                    mView.showError("DEVICE ACTIVATION", code.getHint() + "  should not be empty", null);
                else
                    sendVerification(code.getText().toString(), request_type);
            }
        });

        verificationDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                verificationDialog.dismiss();
            }
        });

        verificationDialog.show();

    }

    /**
     * Sends the code with TRACKINGNO to the SMARTMONEY_VERIFICATION action. If the MD5 helper
     * throws, the error is only printed, and the request still goes out without the hash
     * parameter.
     */
    protected void sendVerification(String code, int type) {
        //Get user
        User user = (new UserModel()).getCurrentUser(mView.getContext());
        //Send Request
        WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
        wsInfo.addParam("actionId", (new Data()).getValue("SMARTMONEY_VERIFICATION"));
        wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
        wsInfo.addParam("regcode", user.getRegCode());
        wsInfo.addParam("vericode", code);
        wsInfo.addParam("trackno", TRACKINGNO);
        try {
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode().concat(user.getSkt())));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        mModel.sendfourthfRequest(mView.getContext(), "Sending verification code.", wsInfo);
    }


    /**
     * S equal to 1 shows the RN value as the reference number. S equal to 25 opens verification
     * with type 1, so a later accepted code only shows its message. Any other S value shows M.
     */
    public void processCheckRefResponse(Response response) {
        System.out.println("Response: " + response.getResponse());

        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    String refno = jo.getString("RN");
                    mView.showError("", " REFERENCE NO: " + refno, null);

                } else if (jo.getInt("S") == 25) {
                    showVerification(jo.getString("M"),1);
                } else {
                    String message = jo.getString("M");
                    mView.showError("", message, null);
                }
            } else {
                mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
            e.printStackTrace();
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    /**
     * On S equal to 1, the verification dialog closes and M is shown. For type 2, the completion
     * steps of processResponse follow, with TN read from this reply; for type 1 nothing more
     * happens.
     */
    public void processFourthResponse(Response response) {
        System.out.println("Response: " + response.getResponse());

        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    verificationDialog.dismiss();
                    mView.showError("", jo.getString("M"), null);
                    if(REQUEST_TYPE ==2) {
                        mModel.transactionComplete(mView.getContext(), response);
                        loadBalance();
                        transId = jo.getString("TN");
                        TRACKINGNO = transId;
                        custom.dismiss();
                        checkRef();
                        resetForm();
                    }

                } else {
                    String message = jo.getString("M");
                    mView.showError("", message, null);
                }
            } else {
                mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
            Log.e("RUNTIME", ": " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    public void processFifthResponse(Response response) {




    }
}
