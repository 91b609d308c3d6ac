/*
 * Runs a two-step payout in which the first step's reply seeds the second. firstSubmit validates
 * the reference and password EditTexts held as statics on the payout activity and posts a lookup
 * through the model's sendRateRequest. processFirstResponse fills the beneficiary, amount,
 * reference, transaction and currency fields under the activity's DATA view, stores the sessionId
 * in SESSION_ID, and swaps SEARCH for DATA and INPUTS. sendRequest is reached from the
 * confirmation dialog. It re-posts those fields along with ID data, the stored session id and a
 * type code derived from the launching intent's TITLE extra. resetForm returns to the search view.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zalsavan.rbcmobileapp.fragment.remittance.form.TransfastPayoutActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TransfastPayoutController extends RemittanceFormController{
    /**
     * Holds the sessionId from the most recent successful lookup, and each new success overwrites
     * it. It is null until processFirstResponse has succeeded once, and sendRequest sends whatever
     * value it holds.
     */
    private String SESSION_ID;
    /**
     * Read from the activity intent's TITLE extra when the controller is built. It serves as the
     * confirmation dialog's title and selects the type code in sendRequest.
     */
    String title = mView.getActivity().getIntent().getStringExtra("TITLE");

    public TransfastPayoutController(RemittanceView view, RemittanceModel model) {
        super(view, model);
    }

    /**
     * Takes no parameters because the reference and password fields are statics on the activity.
     */
    public void firstSubmit(){
        if(firstValidation()){
            sendFirstRequest();
        }
    }

    /**
     * Checks the reference and then the password, and reports only the first empty one.
     */
    protected boolean firstValidation(){
        boolean result = true;
        String message = null;

        if(ViewUtil.isEmpty(TransfastPayoutActivity.REFERENCENO)){
            message = TransfastPayoutActivity.REFERENCENO.getHint() + "  should not be empty";
            result = false;
        }
        else if(ViewUtil.isEmpty(TransfastPayoutActivity.TRANSPASS)){
            message = TransfastPayoutActivity.TRANSPASS.getHint() + "  should not be empty";
            result = false;
        }

        if(message != null)
            mView.showError("Remittance",message,null);
        return result;
    }

    public void sendFirstRequest(){
        try {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

            String refNo = TransfastPayoutActivity.REFERENCENO.getText().toString();
            String tpass = TransfastPayoutActivity.TRANSPASS.getText().toString();

            // The lookup's action id comes from stored Data under a key rather than a constant.
            wsInfo.addParam("actionId", new Data().getValue("TRANSFAST_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("reference_no", refNo);
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("transpass", tpass);
            // The digest is keyed by the user's skt value, and its value is md5(regcode + skt +
            // md5(tpass)), the same scheme as the payout step.
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));

            // An empty regcode stops the request with the log-in-again message. A null one throws
            // and is reported by the catch.
            if (user.getRegCode().equals(""))
                mView.showError("Example Transfer Network", "Out of sync. Please login again.", null);
            else
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);

        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", e.getMessage(), null);
        }
    }

    /**
     * Acts only on a SUCCESS Response whose JSON has S equal to 1. Otherwise it shows the text
     * under M or the framework message. Any missing key makes getString throw before the views
     * change.
     */
    public void processFirstResponse(Response response) {
        System.out.println("Response: "+response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    // First, middle and last names are joined with single spaces, so A, B and C
                    // become "A B C". An empty middle name leaves two spaces between the other
                    // two.
                    String benename = jo.getString("Benefirstname")+" "+jo.getString("Benemiddlename")+" "+jo.getString("Benelastname");
                    String address = jo.getString("Beneaddress");
                    String mobile = jo.getString("Benetelno");
                    String amount = jo.getString("Amount");
                    String refno = jo.getString("RN");
                    String transno = jo.getString("TN");
                    String currency = jo.getString("Currency");
                    // sendRequest depends on this value. If a key read earlier is missing,
                    // getString throws before this line and the previous SESSION_ID stays.
                    SESSION_ID = jo.getString("sessionId");

                    // Shows the fetched data and the ID inputs together and hides the search
                    // section; resetForm reverses all three.
                    TransfastPayoutActivity.SEARCH.setVisibility(View.GONE);
                    TransfastPayoutActivity.DATA.setVisibility(View.VISIBLE);
                    TransfastPayoutActivity.INPUTS.setVisibility(View.VISIBLE);

                    // Each view is found under DATA by id. A missing id gives null, setText then
                    // throws, and the RuntimeException branch handles it.
                    EditText et_benename = (EditText) TransfastPayoutActivity.DATA.findViewById(R.id.fullname);
                    EditText et_address = (EditText) TransfastPayoutActivity.DATA.findViewById(R.id.address);
                    EditText et_mobile = (EditText) TransfastPayoutActivity.DATA.findViewById(R.id.mobile);
                    EditText et_amount = (EditText) TransfastPayoutActivity.DATA.findViewById(R.id.amount);
                    EditText et_refno = (EditText) TransfastPayoutActivity.DATA.findViewById(R.id.refno);
                    EditText et_transno = (EditText) TransfastPayoutActivity.DATA.findViewById(R.id.transno);
                    EditText et_currency = (EditText) TransfastPayoutActivity.DATA.findViewById(R.id.currency);

                    et_benename.setText(benename);
                    et_address.setText(address);
                    et_mobile.setText(mobile);
                    et_amount.setText(amount);
                    et_refno.setText(refno);
                    et_transno.setText(transno);
                    et_currency.setText(currency);
                }
                else {
                    String message = jo.getString("M");
                    mView.showError("", "Transaction failed: "+message, null);
                }
            }else {
                mView.showError("", "Transaction failed: "+response.getMessage(), null);

                String message = response.getMessage();
            }
        } catch (RuntimeException e) {

            // Both catches put the raw exception message into the dialog, and a null message
            // appears as the text "null".
            mView.showError("", "Transaction failed: "+e.getMessage(), null);

            String message = e.getMessage();
        } catch (JSONException e) {
            mView.showError("", "Transaction failed: "+e.getMessage(), null);

            String message = e.getMessage();
        }
    }

    @Override
    protected boolean isValid() {
        String message = null;
        boolean result = true;

        // Checks ID number, ID type and password in that order. The fetched beneficiary fields are
        // not validated here.
        RemittanceViewHolder holder = mView.getCredentials();

        if(ViewUtil.isEmpty(holder.idno)){
            message = holder.idno.getHint() + "  should not be empty";
            result = false;
        }
        else if(ViewUtil.isEmpty(holder.idtype)){
            message = holder.idtype.getHint() + "  should not be empty";
            result = false;
        }
        else if(ViewUtil.isEmpty(holder.password)){
            message = holder.password.getHint() + "  should not be empty";
            result = false;
        }
        if(message != null)
            mView.showError("Remittance",message,null);
        return result;
    }

    @Override
    protected void sendRequest() {
        try {
            RemittanceViewHolder holder = mView.getCredentials();
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());

            // The payout uses a second stored action key, distinct from the lookup's key.
            wsInfo.addParam("actionId", new Data().getValue("TRANSFAST_URL2"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            String benename = holder.beneficiary_fullname.getText().toString();
            String address = holder.beneficiary_address.getText().toString();
            // A blank mobile field is sent as a single space rather than an empty string; any
            // other text is sent unchanged.
            String mobile = " ";
            if(!(holder.beneficiary_mobile.getText().toString()).equals(""))
                mobile = holder.beneficiary_mobile.getText().toString();
            String amount = holder.amount.getText().toString();
            String refno = holder.reference_no.getText().toString();
            String transno = holder.transno.getText().toString();
            String currency = holder.currency.getText().toString();
            String idtype = holder.idtype.getText().toString();
            String idno = holder.idno.getText().toString();
            String tpass = holder.password.getText().toString();
            String type = null;

            // Maps the exact title text to a type code, one title to "1" and another to "3". Any
            // other title leaves type null, and a null title throws here into the catch.
            if(title.equals("TRANSFAST PAYOUT"))
                type = "1";
            else if(title.equals("NEWYORK BAY PAYOUT"))
                type = "3";

            wsInfo.addParam("type",type);

            wsInfo.addParam("regcode",user.getRegCode());
            // Sends the session id captured by the most recent successful lookup.
            wsInfo.addParam("sessionId",SESSION_ID);
            wsInfo.addParam("bene_name",benename);
            wsInfo.addParam("Beneaddress",address);
            wsInfo.addParam("Benetelno",mobile);
            wsInfo.addParam("Amount",amount);
            wsInfo.addParam("reference_no",refno);
            wsInfo.addParam("TN",transno);
            wsInfo.addParam("Currency",currency);
            wsInfo.addParam("idnumber",idno);
            wsInfo.addParam("idtype",idtype);
            wsInfo.addParam("transpass",tpass);
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(tpass)));

            // As in the lookup, an empty regcode stops the request before the model is called.
            if (user.getRegCode().equals(""))
                mView.showError("Example Transfer Network", "Out of sync. Please login again.", null);
            else
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);

        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", e.getMessage(), null);
        }
    }

    @Override
    protected void confirmation() {
        // Prompts with the intent's title and the amount after a P, for example "Payout P500 ? ".
        // Only OK calls sendRequest.
        RemittanceViewHolder holder = mView.getCredentials();

        String amount = holder.amount.getText().toString();
        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle(title);
        dialog.setMessage("Payout P" + amount + " ? ");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendRequest();
            }
        });
        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void resetForm() {
        // Returns to the search view and clears the reference and password. The DATA fields and
        // SESSION_ID are replaced only by the next successful lookup, and the ID inputs are not
        // cleared here.
        TransfastPayoutActivity.SEARCH.setVisibility(View.VISIBLE);
        TransfastPayoutActivity.DATA.setVisibility(View.GONE);
        TransfastPayoutActivity.INPUTS.setVisibility(View.GONE);
        TransfastPayoutActivity.REFERENCENO.setText("");
        TransfastPayoutActivity.TRANSPASS.setText("");
    }
}
