/*
 * Runs a two-step e-cash credit-to-bank transfer. submitEcashCreditToBank validates the form and
 * calls requestRate, which posts the details with the selected bank's id and type.
 * processFirstResponse then reads the charge and a transaction number from the reply and shows a
 * summary dialog whose confirm button calls sendRequest, which posts the final request carrying
 * that number. Each step reads the bank spinner and the cursor behind banklistadapter at the same
 * position, so createBankList must have supplied the spinner's adapter before any of them run.
 * transactionNo links the first reply to the second request.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SpinnerAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.remittance.BankListAdapter;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToCreditToBankActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class EcashToCreditToBankController extends RemittanceFormController {

    /**
     * Validation message for the placeholder at spinner position 0.
     */
    public static final String SELECT_BANK = "Please Select Bank";
    /**
     * Adapter created by createBankList. Its cursor is moved to the spinner selection to read bank
     * columns, so it must be the adapter the spinner displays. Until createBankList runs it is
     * null, and any step that reads it falls into its error dialog.
     */
    private BankListAdapter banklistadapter;
    /**
     * Transaction number from the last successful rate reply. It stays null until such a reply
     * arrives, and sendRequest sends it as transno.
     */
    private String transactionNo;
    Response response;
    /**
     * These fields hide the inherited fields of the same name and are set to the same constructor
     * arguments that are passed to super.
     */
    RemittanceView mView;
    RemittanceModel mModel;

    public EcashToCreditToBankController(RemittanceView remittanceView,
                                            RemittanceModel remittanceModel) {
        super(remittanceView, remittanceModel);
        mView = remittanceView;
        mModel = remittanceModel;
    }

    /**
     * Entry point for the form submit; only a form that passes isValid moves on to the rate
     * request.
     */
    public void submitEcashCreditToBank() {
        if (isValid()) {
            requestRate();
        }
    }

    /**
     * Runs two separate checks. The first chain flags an empty sender or beneficiary card number.
     * The second chain starts with a card-equality test that always runs and can overwrite the
     * message, then checks names, account number, bank, amount and password. With both card fields
     * empty, the cards are equal and the message is INVALID SENDER/BENEFICIARY. With only the
     * beneficiary card empty and the rest filled, the second chain passes, so the first chain's
     * PLEASE CHECK THE DETAILS. message stays and the result is false.
     */
    @Override
    protected boolean isValid() {
        RemittanceViewHolder holder = mView.getCredentials();

        boolean result = true;
        String message = null;

        if (ViewUtil.isEmpty(holder.sender_loyaltycardno)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        } else if (ViewUtil.isEmpty(holder.beneficiary_loyaltycardno)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        }
        if (holder.beneficiary_loyaltycardno.getText().toString().equals(holder.sender_loyaltycardno.getText().toString())) {
            message = "INVALID SENDER/BENEFICIARY";
            result = false;
        } else if (ViewUtil.isEmpty(holder.sender_fullname)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        } else if (ViewUtil.isEmpty(holder.beneficiary_fullname)) {
            message = "PLEASE CHECK THE DETAILS.";
            result = false;
        } else if (ViewUtil.isEmpty(holder.accountNo)) {
            message = holder.accountNo.getHint() + "  should not be empty";
            result = false;
        } else if (holder.bankname.getSelectedItemPosition() == 0) {
            message = SELECT_BANK;
            result = false;
        } else if (ViewUtil.isEmpty(holder.amount)) {
            message = holder.amount.getHint() + "  should not be empty";
            result = false;
        } else if (ViewUtil.isEmpty(holder.password)) {
            message = holder.password.getHint() + "  should not be empty";
            result = false;
        }

        if (message != null) {
            mView.showError("Remittance", message, null);
        }

        return result;
    }

    /**
     * Posts the first step through sendRateRequest. The cursor is moved to the spinner's position
     * to read the bank's _id and type, and the account number is sent with dashes removed, e.g.
     * 123-456-78 becomes 12345678. The password is sent both as transpass and inside the md5
     * parameter keyed by the user's skt value.
     */
    protected void requestRate() {
        try {
            RemittanceViewHolder holder = mView.getCredentials();

            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("CREDIT_TO_BANK_URL1"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));

            Cursor bankListCursor = banklistadapter.getCursor();
            bankListCursor.moveToPosition(holder.bankname.getSelectedItemPosition());

            String tpass = holder.password.getText().toString();
            String accountno = holder.accountNo.getText().toString();
            String beneficiaryname = holder.beneficiary_fullname.getText().toString();
            String amount = holder.amount.getText().toString();
            String id = Integer.toString(bankListCursor.getInt(bankListCursor.getColumnIndex("_id")));
            String type = Integer.toString(bankListCursor.getInt(bankListCursor.getColumnIndex("type")));


            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("transpass", tpass);
            wsInfo.addParam("accountno", accountno.replaceAll("-", ""));
            wsInfo.addParam("bene_name", beneficiaryname);
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("bank_id", id);
            wsInfo.addParam("bank_type", type);

            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()
                    + user.getSkt() + StringUtil.md5(tpass)));

            // An empty registration code shows a re-login message instead of sending.
            if (user.getRegCode().equals("")) {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRateRequest(mView.getContext(), "Remittance", wsInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }

    /**
     * Handles the rate reply. M is read before S is checked, so a reply without M fails with error
     * 001 even when S is 1. On S equal to 1, stores TN in transactionNo and fills the inherited
     * custom dialog with bank, account, names, amount, charge and total; otherwise shows M. A
     * non-SUCCESS status falls through with no message.
     */
    public void processFirstResponse(Response response) {
        System.out.println("Response: " + response.getResponse());
        try {
            if (response.getStatus() == Status.SUCCESS) {
                JSONObject jo = new JSONObject(response.getResponse());
                String message = jo.getString("M");

                if (jo.getInt("S") == 1) {
                    // C is read through toString, so a numeric or a string value both parse. A
                    // non-numeric value throws NumberFormatException, a RuntimeException that is
                    // shown as error 002.
                    float rate = Float.parseFloat(jo.get("C").toString());
                    transactionNo = jo.getString("TN");

                    Cursor bankListCursor = banklistadapter.getCursor();
                    bankListCursor.moveToPosition(mView.getCredentials().bankname.getSelectedItemPosition());
                    String bankname = bankListCursor.getString(bankListCursor.getColumnIndex("BANK_DESCRIPTION"));

                    RemittanceViewHolder holder = mView.getCredentials();

                    custom = new Dialog(mView.getActivity());
                    custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    custom.setContentView(R.layout.remittance_summary);

                    TextView account_tv = (TextView) custom.findViewById(R.id.tv_account);
                    account_tv.setText("Account No: ");
                    TableRow bank_row = (TableRow) custom.findViewById(R.id.tableaccount);
                    bank_row.setVisibility(View.VISIBLE);

                    TextView bank_name = (TextView) custom.findViewById(R.id.bank_name);
                    TextView accountno = (TextView) custom.findViewById(R.id.smartmoney_number);
                    TextView receiver = (TextView) custom.findViewById(R.id.beneficiary_name);
                    TextView sender = (TextView) custom.findViewById(R.id.sender_name);
                    TextView amountSend = (TextView) custom.findViewById(R.id.amount_send);
                    TextView addcharge = (TextView) custom.findViewById(R.id.additionalcharge);
                    TextView totalAmount = (TextView) custom.findViewById(R.id.totalamountBP);

                    Button cancel = (Button) custom.findViewById(R.id.btn_cancel);
                    Button confirm = (Button) custom.findViewById(R.id.btn_confirm);

                    accountno.setText(holder.accountNo.getText().toString());
                    bank_name.setText(bankname);
                    sender.setText(holder.sender_fullname.getText().toString());
                    receiver.setText(holder.beneficiary_fullname.getText().toString());

                    amountSend.setText("P" + holder.amount.getText().toString());
                    addcharge.setText("P" + rate);

                    // The total is the typed amount plus the charge. For amount 1000 and C of 25,
                    // the dialog shows P25.0 as the charge and P1025.0 as the total. A non-numeric
                    // amount also ends in error 002.
                    double total = Double.parseDouble(holder.amount.getText().toString()) + rate;
                    totalAmount.setText("P" + total );


                    // Confirm sends the second step with the stored transactionNo and closes the
                    // summary. Cancel only closes it and leaves transactionNo set.
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendRequest();
                            custom.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            custom.dismiss();
                        }
                    });

                    custom.show();

                } else {
                    mView.showError("Remittance", message, null);
                }
            }
        } catch (RuntimeException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[002]", null);
        } catch (JSONException e) {
            mView.showError("", "Transaction Failed. Internal Error occured[001]", null);
        }
    }

    /**
     * Posts the second step through sendRequest, carrying transactionNo, both card numbers, the
     * bank id, beneficiary name, amount, password and the dash-stripped account number. Unlike
     * requestRate, it sends no bank type. Every value is reread from the form, so fields changed
     * after the summary was shown are what gets sent.
     */
    @Override
    protected void sendRequest() {
        try {

            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("CREDIT_TO_BANK_URL2"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));


            Cursor bankListCursor = banklistadapter.getCursor();

            RemittanceViewHolder holder = mView.getCredentials();
            bankListCursor.moveToPosition(holder.bankname.getSelectedItemPosition());
            String bene_id = holder.beneficiary_loyaltycardno.getText().toString();
            String sender_id = holder.sender_loyaltycardno.getText().toString();
            String amount = holder.amount.getText().toString();
            String tpass = holder.password.getText().toString();
            String accountno = holder.accountNo.getText().toString();
            String id = Integer.toString(bankListCursor.getInt(bankListCursor.getColumnIndex("_id")));
            String bene_name = holder.beneficiary_fullname.getText().toString();


            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("transno", transactionNo);
            wsInfo.addParam("bene_id", bene_id);
            wsInfo.addParam("sender_id", sender_id);
            wsInfo.addParam("bank_id", id);
            wsInfo.addParam("bene_name", bene_name);
            wsInfo.addParam("amount", amount);
            wsInfo.addParam("transpass", tpass);
            wsInfo.addParam("accountno", accountno.replaceAll("-", ""));
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode()
                    + user.getSkt() + StringUtil.md5(tpass)));


            if (user.getRegCode().equals("")) {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            } else {
                mModel.sendRequest(mView.getContext(), "Remittance", wsInfo);
            }


        } catch (Exception e) {
            e.printStackTrace();
            mView.showError("Remittance", "Transaction Failed. Internal Error occured[003]", null);
        }
    }


    /**
     * Left empty; in this flow the user confirms in the summary dialog built by
     * processFirstResponse.
     */
    @Override
    public void confirmation() {
    }


    public void loadBankList() {
        mModel.loadBankList();
    }

    /**
     * Wraps the bank cursor in a new BankListAdapter and keeps it in banklistadapter, replacing
     * any earlier one. The returned adapter must be the one set on the spinner for cursor and
     * spinner positions to match.
     */
    public SpinnerAdapter createBankList(Cursor cursor) {

        banklistadapter = new BankListAdapter(mView.getContext(), cursor, 0);
        return banklistadapter;
    }

    /**
     * Clears the sender and beneficiary details and hides their included layouts and the
     * activity's static inputs view. Also returns the bank spinner to the placeholder at position
     * 0 and empties amount, password and account number. transactionNo is not cleared.
     */
    @Override
    protected void resetForm() {
        RemittanceViewHolder holder = mView.getCredentials();

        holder.beneficiary_loyaltycardno.setText("");
        holder.beneficiary_fullname.setText("");
        holder.beneficiary_address.setText("");
        holder.beneficiary_email.setText("");
        holder.beneficiary_mobile.setText("");
        mView.getActivity().findViewById(R.id.include_beneficiary).setVisibility(View.GONE);

        holder.sender_loyaltycardno.setText("");
        holder.sender_fullname.setText("");
        holder.sender_address.setText("");
        holder.sender_mobile.setText("");
        holder.sender_email.setText("");
        mView.getActivity().findViewById(R.id.include_sender).setVisibility(View.GONE);

        holder.bankname.setSelection(0);
        holder.amount.setText("");
        holder.password.setText("");

        holder.accountNo.setText("");
        EcashToCreditToBankActivity.inputs.setVisibility(View.GONE);
    }


	public AdapterView.OnItemSelectedListener onBankSelect() {
		return null;
	}

}
