/*
 * Runs a two-step payout for a transfer looked up by reference number. firstSubmit checks the
 * typed reference and sends a lookup. processFirstResponse stores the transfer details in this
 * controller's fields, swaps the search panel for the input panel, fills the read-only labels and
 * asks for the country list, which processFourthResponse loads into the spinner. submit then
 * validates the payer form and sends a confirmation built from those stored fields plus the form.
 * processMoneygramResponse handles that reply, so the lookup must succeed before the confirmation
 * carries real transfer values.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.MoneygramPayoutActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moneygram Payout Controller class
 * @see RemittanceFormController
 *
 */
public class MoneygramPayoutController extends RemittanceFormController {

    /**
     * Holds the RF value from the lookup reply, not the typed text. It is sent with the
     * confirmation and shown on the recheck panel, and stays null until a lookup succeeds.
     */
    String referenceNo;
    /**
     * Set from TN in a successful confirmation reply, just before showSuccessMessage reads it for
     * the dialog text.
     */
    private String transId;
    /**
     * Copied from the lookup reply and echoed unchanged in the confirmation request; each stays
     * null if no lookup has succeeded yet.
     */
    private String bene_fname,bene_mname,bene_lname,amount,charge,currency;

    public MoneygramPayoutController(RemittanceView mainView, RemittanceModel model) {
        super(mainView, model);
    }

    /**
     * firstValidation shows its own error, so a failed check simply sends nothing.
     */
    public void firstSubmit() {
        if(firstValidation()){
            sendFirstRequest();
        }
    }

    /**
     * For webservice method #1
     */
    private void sendFirstRequest() {
        try {
            // The current user supplies the registration code and the skt value, which are both
            // used to sign the request.
            UserModel usermodel = new UserModel();
            User user = usermodel.getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            // The action id is read from the local Data table by key instead of being a fixed
            // string, as the later requests use.
            wsInfo.addParam("actionId", new Data().getValue("MONEYGRAM_FIRST_URL"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            String refNo = MoneygramPayoutActivity.REFERENCENO.getText().toString();
            wsInfo.addParam("reference_no", refNo);
            wsInfo.addParam("regcode", user.getRegCode());
            // The parameter's name is the user's skt string itself, and its value is md5 of
            // regCode followed by skt.
            wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode() + user.getSkt()));

            // The parameters are built before this check, but they are only sent when a
            // registration code exists; an empty code shows a login prompt instead.
            if (user.getRegCode().equals("")) {
                mView.showError("Acme Money Transfer Co", "Out of sync. Please login again.", null);
            }else{
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
            }
        } catch (Exception e) {
            // Any exception while building or sending, such as a missing user, ends up here and
            // shows the generic error tagged 003.
            e.printStackTrace();
            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }

    protected boolean firstValidation() {
        boolean result = true;
        String message = null;
        // Emptiness is checked before length, so an empty field reports the hint text with "should
        // not be empty".
        if (ViewUtil.isEmpty(MoneygramPayoutActivity.REFERENCENO)) {
            message = MoneygramPayoutActivity.REFERENCENO.getHint() + "  should not be empty";
            result = false;
        }else if(MoneygramPayoutActivity.REFERENCENO.getText().length()<8){
            message ="Invalid " + MoneygramPayoutActivity.REFERENCENO.getHint();
            result = false;
        }
        // At most one message is shown, because the branches above are exclusive.
        if (message != null) {
            mView.showError("Remittance", message, null);
        }
        return result;
    }

    @Override
    public void submit() {
        if (isValid()){
            sendRequest();
        }
    }

    @Override
    protected boolean isValid() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one problem
        // at a time.
        RemittanceViewHolder holder = mView.getCredentials();
        boolean result = true;
        String message = null;
        // String.matches needs the whole text to fit. The address allows letters, digits, dots and
        // spaces, and the other text fields allow letters and spaces only.
        String addressRegex ="[A-Za-z0-9\\. ]+"; 
        String textRegex ="[A-Za-z ]+"; 

        // The pattern is tested before emptiness: "12 Main St." passes, while "12, Main St" fails
        // on the comma.
        if (!holder.address.getText().toString().matches(addressRegex)){
            message = "Invalid address";
            result = false;
        }else if(ViewUtil.isEmpty(holder.address)) {
            message = holder.address.getHint() + "  should not be empty";
            result = false;
        }else if (ViewUtil.isEmpty(holder.city)) {
            message = holder.city.getHint() + "  should not be empty";
            result = false;
        }else if (!holder.city.getText().toString().matches(textRegex)) {
            message ="Invalid city";
            result = false;
        }else if (holder.countries.getSelectedItemPosition() == 0) {
            message = "Please choose valid country.";
            result = false;
        }else if (ViewUtil.isEmpty(holder.zipcode)) {
            message = holder.zipcode.getHint() + "  should not be empty";
            result = false;
        }else if (ViewUtil.isEmpty(holder.birthday)) {
            message = holder.birthday.getHint() + "  should not be empty";
            result = false;
        }else if (ViewUtil.isEmpty(holder.placeofbirth)) {
            message = holder.placeofbirth.getHint() + "  should not be empty";
            result = false;
        }else if (!holder.placeofbirth.getText().toString().matches(textRegex)) {
            message ="Invalid place of birth";
            result = false;
        }else if (ViewUtil.isEmpty(holder.mobileno)) {
            message = holder.mobileno.getHint() + "  should not be empty";
            result = false;
        }else if (holder.payout_id.getSelectedItemPosition() == 0) {
            message = "Please choose valid ID.";
            result = false;
        }else if (ViewUtil.isEmpty(holder.idno)) {
            message = holder.idno.getHint() + "  should not be empty";
            result = false;
        }else if (ViewUtil.isEmpty(holder.nationality)) {
            message = holder.nationality.getHint() + "  should not be empty";
            result = false;
        }else if (ViewUtil.isEmpty(holder.occupation)) {
            message = holder.occupation.getHint() + "  should not be empty";
            result = false;
        }else if (ViewUtil.isEmpty(holder.sourceoffunds)) {
            message = holder.sourceoffunds.getHint() + "  should not be empty";
            result = false;
        }else if (ViewUtil.isEmpty(holder.relationship)) {
            message = holder.relationship.getHint() + "  should not be empty";
            result = false;
        }
        else if (ViewUtil.isEmpty(holder.password)) {
            message = holder.password.getHint() + "  should not be empty";
            result = false;
        }
        if (message != null) {
            mView.showError("Remittance", message ,null);
        }
        return result;
    } 

    /**
     * Called after a successful lookup. Unlike the other requests, it uses a fixed action id and
     * adds no signature parameter; the reply is handled separately from the lookup reply.
     */
    public void requestCountries(){
        try{
            UserModel usermodel = new UserModel();
            User user = usermodel.getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", "ups_ecash_payout/remittance_countries");
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            mModel.sendfourthfRequest(mView.getContext(), "Remittance", wsInfo);
        }catch(Exception e){
            e.printStackTrace();
            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }

    @Override
    public void sendRequest() {
        try {
            UserModel usermodel = new UserModel();
            User user = usermodel.getCurrentUser(mView.getContext());

            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            // Form values are read fresh from the view holder, while the beneficiary, amount,
            // charge, currency and reference come from the stored lookup fields.
            RemittanceViewHolder holder = mView.getCredentials();
            wsInfo.addParam("actionId", "ups_ecash_payout/remittance_moneygram_new_payout_confirm");
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("reference_no", referenceNo);
            // The password is sent as typed under transpass.
            wsInfo.addParam("transpass", holder.password.getText().toString());
            // Spinner values are sent as the selected item's text, not its position.
            wsInfo.addParam("idtype", holder.payout_id.getSelectedItem().toString());
            wsInfo.addParam("idnumber", holder.idno.getText().toString());
            wsInfo.addParam("mobile", holder.mobileno.getText().toString());
            wsInfo.addParam("address", holder.address.getText().toString());
            wsInfo.addParam("beneficiary_fname", bene_fname);
            wsInfo.addParam("beneficiary_mname", bene_mname);
            wsInfo.addParam("beneficiary_lname", bene_lname);
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("charge", charge);
            wsInfo.addParam("currency", currency);
            wsInfo.addParam("country", holder.countries.getSelectedItem().toString());
            wsInfo.addParam("city", holder.city.getText().toString());
            wsInfo.addParam("zipcode", holder.zipcode.getText().toString());
            wsInfo.addParam("birthdate", holder.birthday.getText().toString());
            wsInfo.addParam("birthplace", holder.placeofbirth.getText().toString());
            wsInfo.addParam("nationality", holder.nationality.getText().toString());
            wsInfo.addParam("occupation", holder.occupation.getText().toString());
            wsInfo.addParam("fundsource", holder.sourceoffunds.getText().toString());
            wsInfo.addParam("relationship", holder.relationship.getText().toString());
            // This signature extends the lookup's scheme: md5 of regCode, skt and md5(password)
            // concatenated, under a parameter named by skt.
            wsInfo.addParam(user.getSkt(),StringUtil.md5(user.getRegCode() + user.getSkt() + StringUtil.md5(holder.password.getText().toString())));

            // As in sendFirstRequest, an empty registration code blocks sending after the
            // parameters have been built.
            if (user.getRegCode().equals("")) {
                mView.showError("Acme Money Transfer Co", "Out of sync. Please login again.", null);
            }else{
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }

    @Override
    protected void confirmation() {
    }

    @Override
    protected void resetForm() {
        // Starts a fresh RemittanceScreen and finishes the current activity, which drops this
        // controller's stored lookup fields along with the form.
        Intent intent = new Intent(mView.getContext(), RemittanceScreen.class);
        mView.getContext().startActivity(intent);
        mView.getActivity().finish();
    }

    /**
     * For webservice method #1
     * @param response Web Service response object
     */
    public void processFirstResponse(Response response) {
        // The raw body is printed before the status check, so failed calls are logged too.
        System.out.println("Response: " +response.getResponse());
        try {
            // A transport failure shows code 005, unparsable JSON or a missing key shows 001, and
            // other runtime errors show 002.
            if (response.getStatus() == Status.SUCCESS) {
                System.out.println("Response: " +response.getResponse());
                JSONObject jo = new JSONObject(response.getResponse());
                // getString throws JSONException on any missing key. Fields already assigned keep
                // their new values, but the panel swap below does not happen.
                if (jo.getInt("S") == 1) {
                    String remarks = jo.getString("M");
                    currency = jo.getString("CY");
                    amount = jo.getString("A");
                    charge = jo.getString("C");
                    String sendername = jo.getString("SN");
                    String benename = jo.getString("BN");
                    String payoutAmount = jo.getString("PA");
                    bene_fname = jo.getString("BNF");
                    bene_mname = jo.getString("BNM");
                    bene_lname = jo.getString("BNL");
                    String address = jo.getString("AD");
                    String timedate = jo.getString("TD");
                    String refno = jo.getString("RF");
                    // The server's reference replaces the typed one for all later requests.
                    referenceNo = refno;
                    // SEARCH and INPUTS are static views on the activity; hiding the first and
                    // showing the second moves the user on to the payer form.
                    MoneygramPayoutActivity.SEARCH.setVisibility(View.GONE);
                    MoneygramPayoutActivity.INPUTS.setVisibility(View.VISIBLE);
                    RemittanceViewHolder holder = mView.getCredentials();
                    // Each label gets a ": " prefix to follow its caption.
                    holder.remarks.setText(": " + remarks);
                    holder.moneygram_currency.setText(": " + currency);
                    holder.moneygram_amount.setText(": " + amount);
                    holder.moneygram_charge.setText(": " + charge);
                    holder.payoutamount.setText(": " + payoutAmount);
                    holder.sender_name.setText(": " + sendername);
                    holder.bene_name.setText(": " + benename);
                    holder.originaddress.setText(": " + address);
                    holder.transdate.setText(": " + timedate);
                    holder.refno.setText(": " +refno);

                    // The country spinner is filled only after a successful lookup, which is what
                    // makes isValid's country check meaningful.
                    requestCountries();
                }
                else {
                    // Any S other than 1 shows the server's M text as the error.
                    String message = jo.getString("M");
                    mView.showError("", message, null);
                }

            } else {
                mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    /**
     * Webservice callback method for the payout confirmation
     * @param response Web Service response object
     */
    public void processMoneygramResponse(Response response) {
        System.out.println("Response:sasasa " +response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    // Order matters: the transaction is recorded and the balance refreshed before
                    // transId is set, and transId must be set before the dialog reads it.
                    mModel.transactionComplete(mView.getContext(),response);
                    loadBalance();
                    transId = jo.getString("TN");
                    showSuccessMessage();
                }else if(jo.getInt("S") == 2){
                	MoneygramPayoutActivity.INPUTS.setVisibility(View.GONE);
                	MoneygramPayoutActivity.RECHECK.setVisibility(View.VISIBLE);
                	MoneygramPayoutActivity.REFNO.append(":" + referenceNo);
                }
                else if(jo.getInt("S") == 0){
                    String message = jo.getString("M");
                    mView.showError("", message, null);
                }
            } else {
                mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    /**
     * For webservice method #4
     * @param response Web Service response object
     */
    public void processFourthResponse(Response response) {
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1) {
                    // C_DATA is read as an array of country name strings.
                    JSONArray countriesArray = jo.getJSONArray("C_DATA");  
                    RemittanceViewHolder holder = mView.getCredentials();

                    ArrayList<String> countriesList = new ArrayList<String>();
                    // The placeholder shifts every server entry down by one: with three countries,
                    // the spinner holds four items and the server's first country sits at position
                    // 1.
                    countriesList.add("-- COUNTRIES --");
                    for(int i=0; i < countriesArray.length(); i++){
                        countriesList.add(countriesArray.getString(i));
                    }

                    ArrayAdapter<String> spinnerCountriesAdapter = new ArrayAdapter<String>(mView.getActivity(), R.layout.spinner_item, countriesList);
                    // Setting a new adapter replaces any earlier list, so a repeated lookup does
                    // not duplicate countries.
                    holder.countries.setAdapter(spinnerCountriesAdapter);
                }else {
                    mView.showError("", jo.getString("M"), null);
                }
            } else {
                mView.showError("", "Transaction Failed. Internal Error occured[005]", null);
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    /**
     * Shows the transaction number, and its only button leads to resetForm. If the dialog is
     * dismissed another way, which Android allows by default, the screen is left as it is.
     */
    private void showSuccessMessage() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mView.getContext());
        dialog.setTitle("Moneygram");
        dialog.setMessage("TRANSACTION SUCCESSFUL. \nTRANSACTION NO: " + transId);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetForm();
            }
        });
        dialog.show();
    }
}
