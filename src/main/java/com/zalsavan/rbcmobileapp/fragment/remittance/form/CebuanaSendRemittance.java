/*
 * Collects a sender and a beneficiary for an ecash remittance by launching registration or search
 * activities and reading the extras they return, then hands the filled RemittanceObjects to
 * CebuanaSendController for submission. The fragment is both the model observer and the view:
 * RemittanceModel callbacks come back here and are forwarded to the controller's process methods.
 * VALID_SENDER, VALID_BENE, action and bday_trimmed are shared between the result handler, getData
 * and the fill methods. A sender must be accepted before the beneficiary buttons launch anything,
 * and accepting a sender clears the beneficiary and the amount/currency inputs. Accepting a
 * beneficiary reveals those inputs and asks the controller for currencies.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.CebuanaSendController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceObjects;

public class CebuanaSendRemittance extends Fragment implements RemittanceModel.RemittanceModelObserver,RemittanceView {

    /**
     * Gates for the beneficiary buttons and for submit; they are set only from activity results
     * whose "VISIBLE" extra equals "TRUE", and VALID_BENE is cleared again whenever a new sender
     * is accepted.
     */
    private boolean
            VALID_SENDER = false,
            VALID_BENE = false;
    View view;
    ImageView senderarrow,benefarrow,inputarrow;

    private LinearLayout layout_inputs;
    private TextView tv_inputfields;

    RemittanceModel mModel;
    CebuanaSendController mController;
    RemittanceObjects cebuanaSendObjects;
    
    /**
     * action and bday_trimmed hold extras from the most recent activity result, so they are
     * overwritten by each result; SENDER_ID is forwarded to the beneficiary activities.
     */
    private String 
            action,
            bday_trimmed,
            SENDER_ID;

    /**
     * Request codes tell onActivityResult which of the four launches returned; REQUEST_NONE means
     * no launch was chosen.
     */
    protected static final int REQUEST_NONE = 0;
    protected static final int REQUEST_SENDER_ADD = 2;
    protected static final int REQUEST_SENDER_SEARCH = 3;
    protected static final int REQUEST_BENEFICIARY_ADD = 4;
    protected static final int REQUEST_BENEFICIARY_SEARCH = 5;

    public CebuanaSendRemittance() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
       // attachToRoot is false because the fragment manager attaches the returned view itself.
       view = inflater.inflate(R.layout.remittance_cebuana_send,container,false);

        senderarrow = view.findViewById(R.id.sender_arrow);
        benefarrow  = view.findViewById(R.id.benef_arrow);
        inputarrow= view.findViewById(R.id.input_arrow);
        layout_inputs=view.findViewById(R.id.layout_inputs);
        tv_inputfields=view.findViewById(R.id.tv_inputfields);
        // init needs layout_inputs and the other fields found above, since it hides the input
        // section and wires the buttons.
        init();

        // A fresh holder for the picked sender and beneficiary each time the view is created;
        // getData writes into it and the fill methods read from it.
        cebuanaSendObjects = new RemittanceObjects();
        return view;
    }

    private void init() {
        view.findViewById(R.id.btn_sender_add).setOnClickListener(onClickForResultListener);
        view.findViewById(R.id.btn_sender_search).setOnClickListener(onClickForResultListener);
        view.findViewById(R.id.btn_beneficiary_add).setOnClickListener(onClickForResultListener);
        view.findViewById(R.id.btn_beneficiary_search).setOnClickListener(onClickForResultListener);
        view.findViewById(R.id.btn_submit).setOnClickListener(onClickSubmitListener);

        // The amount and currency section stays hidden until a beneficiary is accepted.
        layout_inputs.setVisibility(View.GONE);

        mModel = new RemittanceModel();
        // The observer is registered before the controller starts loadBalance, so that request's
        // callbacks can reach this fragment.
        mModel.registerObserver(this);
        mController = new CebuanaSendController(this,mModel);
        mController.loadBalance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Sender add and sender search are handled the same way. Any result code other than
        // RESULT_CANCELED reads extras, so data must be non-null and must carry a "VISIBLE" extra,
        // or getData or action.equals would throw.
        if (requestCode == REQUEST_SENDER_ADD) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:

                    break;
                default:
                    getData(data, 1);
                    // The beneficiary and the inputs are cleared before filling because a
                    // beneficiary is chosen under the previous SENDER_ID; resetbenedata also sets
                    // VALID_BENE to false, so submit is blocked until a new beneficiary is picked.
                    if (action.equals("TRUE")) {
                        resetbenedata();
                        resetInputFields();
                        fillSenderData();
                        VALID_SENDER = true;
                    } else {
                        // A rejected sender only hides the sender panel; with VALID_SENDER false,
                        // the beneficiary buttons show an error instead of launching.
                        view.findViewById(R.id.include_sender).setVisibility(View.GONE);
                        VALID_SENDER = false;
                    }
                    break;
            }
        } else if (requestCode == REQUEST_SENDER_SEARCH){
            switch (resultCode) {
                case Activity.RESULT_CANCELED:

                    break;
                default:
                    getData(data, 1);
                    if (action.equals("TRUE")) {
                        resetbenedata();
                        resetInputFields();
                        fillSenderData();
                        VALID_SENDER = true;
                    } else {
                        view.findViewById(R.id.include_sender).setVisibility(View.GONE);
                        VALID_SENDER = false;
                    }
                    break;
            }
        } else if (requestCode == REQUEST_BENEFICIARY_ADD){
            switch (resultCode) {
                case Activity.RESULT_CANCELED:

                    break;
                default:
                    getData(data, 2);
                    // An accepted beneficiary reveals the inputs, turns the arrow down and loads
                    // currencies. For example, a sender search returning "TRUE" and then a
                    // beneficiary search returning "FALSE" leaves VALID_SENDER true and VALID_BENE
                    // false, so submit shows the error dialog.
                    if (action.equals("TRUE")) {
                        fillBeneData();
                        VALID_BENE = true;
                        layout_inputs.setVisibility(View.VISIBLE);
                        tv_inputfields.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowdown_btn,0, 0  , 0);
                        requestCurrency();
                    } else {
                        VALID_BENE = false;
                        layout_inputs.setVisibility(View.GONE);
                        tv_inputfields.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowup_btn,0, 0, 0  );
                        view.findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
                    }
                          break;
            }
        } else if (requestCode == REQUEST_BENEFICIARY_SEARCH){
            switch (resultCode) {
                case Activity.RESULT_CANCELED:

                    break;
                default:
                    getData(data, 2);
                    if (action.equals("TRUE")) {
                        VALID_BENE = true;
                        fillBeneData();
                        layout_inputs.setVisibility(View.VISIBLE);
                        tv_inputfields.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowdown_btn,0, 0  , 0);
                        requestCurrency();
                    } else {
                        VALID_BENE = false;
                        layout_inputs.setVisibility(View.GONE);
                        tv_inputfields.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowup_btn,0, 0, 0  );
                        view.findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Delegates to the controller; this is called only after a beneficiary is accepted.
     */
    private void requestCurrency() {
        mController.requestCurrency();
    }

    private void resetInputFields() {
        layout_inputs.setVisibility(View.GONE);
        RemittanceViewHolder holder = getCredentials();
        holder.amount.setText("");
        // Removing the adapter drops the currency list from the previous pair; a new list is
        // requested only when the next beneficiary is accepted.
        holder.sp_currency.setAdapter(null);
        tv_inputfields.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrowup_btn,0, 0  , 0);
    }
    /**
     * Clears the beneficiary panel and marks the beneficiary invalid. cebuanaSendObjects keeps the old bene_* values until the
     * next beneficiary pick overwrites them.
     */
    private void resetbenedata() {
        RemittanceViewHolder holder = getCredentials();
        holder.bene_id.setText("");
        holder.bene_firstname.setText("");
        holder.bene_lastname.setText("");
        holder.bene_middlename.setText("");
        holder.bene_bday.setText("");
        view.findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
        benefarrow.setImageResource(R.drawable.arrowup_btn);
        VALID_BENE = false;
    }

    private void fillSenderData() {
        // Must run straight after getData(data, 1), because bday_trimmed is shared and holds only
        // the latest result's trimmed birthday.
        RemittanceViewHolder holder = getCredentials();
        view.findViewById(R.id.include_sender).setVisibility(View.VISIBLE);
        senderarrow.setImageResource(R.drawable.arrowdown_btn);
        holder.sender_id.setText(cebuanaSendObjects.sender_id);
        holder.sender_firstname.setText(cebuanaSendObjects.sender_fname);
        holder.sender_lastname.setText(cebuanaSendObjects.sender_lname);
        holder.sender_middlename.setText(cebuanaSendObjects.sender_mname);
        holder.sender_bday.setText(bday_trimmed);
    }

    private void fillBeneData() {
        // Like fillSenderData, it relies on getData(data, 2) having just set bday_trimmed.
        RemittanceViewHolder holder = getCredentials();
        view.findViewById(R.id.include_beneficiary).setVisibility(View.VISIBLE);
        benefarrow.setImageResource(R.drawable.arrowdown_btn);
        holder.bene_id.setText(cebuanaSendObjects.bene_id);
        holder.bene_firstname.setText(cebuanaSendObjects.bene_fname);
        holder.bene_lastname.setText(cebuanaSendObjects.bene_lname);
        holder.bene_middlename.setText(cebuanaSendObjects.bene_mname);
        holder.bene_bday.setText(bday_trimmed);
    }

    /**
     * TYPE 1 fills the sender fields, and any other value fills the beneficiary fields. The raw
     * "BDAY" goes into the object while "BDAY_TRIMMED" is kept only for display. Only the sender
     * gets a control number, and its "ID" is stored twice, in SENDER_ID and in sender_id.
     */
    private void getData(Intent data, int TYPE) {
        if (TYPE == 1){
            SENDER_ID = data.getStringExtra("ID");
            cebuanaSendObjects.sender_ctrlno=data.getStringExtra("CTRLNO");
            cebuanaSendObjects.sender_id=data.getStringExtra("ID");
            cebuanaSendObjects.sender_fname=data.getStringExtra("FNAME");
            cebuanaSendObjects.sender_mname=data.getStringExtra("MNAME");
            cebuanaSendObjects.sender_lname=data.getStringExtra("LNAME");
            cebuanaSendObjects.sender_date=data.getStringExtra("BDAY");

        } else {
            cebuanaSendObjects.bene_id=data.getStringExtra("ID");
            cebuanaSendObjects.bene_fname=data.getStringExtra("FNAME");
            cebuanaSendObjects.bene_mname=data.getStringExtra("MNAME");
            cebuanaSendObjects.bene_lname=data.getStringExtra("LNAME");
            cebuanaSendObjects.bene_date=data.getStringExtra("BDAY");
        }
        bday_trimmed = data.getStringExtra("BDAY_TRIMMED");
        action = data.getStringExtra("VISIBLE");
    }

    /**
     * Builds one intent per button, with REQUEST_TYPE 1 for a sender and 2 for a beneficiary;
     * beneficiary launches also pass SENDER_ID.
     */
    private View.OnClickListener onClickForResultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            int REQUEST_FLAG = REQUEST_NONE;
            switch (v.getId()) {

                case R.id.btn_sender_add:
                    intent = new Intent(v.getContext(), CebuanaClientRegistration.class);
                    intent.putExtra("REQUEST_TYPE",1);
                    REQUEST_FLAG = REQUEST_SENDER_ADD;
                    break;
                case R.id.btn_sender_search:
                    intent = new Intent(v.getContext(), CebuanaClientSearch.class);
                    intent.putExtra("REQUEST_TYPE",1);
                    REQUEST_FLAG = REQUEST_SENDER_SEARCH;
                    break;
                case R.id.btn_beneficiary_add:
                    if (VALID_SENDER) {
                        intent = new Intent(v.getContext(), CebuanaClientRegistration.class);
                        intent.putExtra("REQUEST_TYPE", 2);
                        intent.putExtra("SENDER_ID", SENDER_ID);
                        REQUEST_FLAG = REQUEST_BENEFICIARY_ADD;
                    } else {
                        // Without a valid sender, intent stays null and REQUEST_FLAG stays
                        // REQUEST_NONE, so nothing is launched.
                        showError("ECASH TO DOMESTIC CEBUANA","Choose sender first.",null);
                    }
                    break;
                case R.id.btn_beneficiary_search:
                    if (VALID_SENDER) {
                        intent = new Intent(v.getContext(), CebuanaClientSearch.class);
                        intent.putExtra("REQUEST_TYPE", 2);
                        intent.putExtra("SENDER_ID", SENDER_ID);
                        REQUEST_FLAG = REQUEST_BENEFICIARY_SEARCH;
                    } else {
                        showError("ECASH TO DOMESTIC CEBUANA","Choose sender first.",null);
                    }
                    break;
            }
            // Both checks must pass; a button that showed an error leaves both unset.
            if (intent != null && REQUEST_FLAG != REQUEST_NONE)
                startActivityForResult(intent, REQUEST_FLAG);
        }
    };
    /**
     * Submit passes the shared RemittanceObjects as it stands to the controller.
     */
    private View.OnClickListener onClickSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends cebuanaSendObjects only when both VALID_SENDER and VALID_BENE are set.
            if (VALID_SENDER && VALID_BENE) {
                mController.submit(cebuanaSendObjects);
            } else {
                showError("ECASH TO DOMESTIC CEBUANA","Choose sender and beneficiary first.",null);
            }

        }
    };

    @Override
    public void errorOnRequest(Exception exception) {
        // Every request failure shows the same connection message, whatever the exception is.
        showError("ECASH TO DOMESTIC CEBUANA",
                "Please check your  internet connection and try again.",null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // The type argument is not used; every such response goes to processResponse.
        mController.processResponse(response);
    }

    @Override
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public void firstResponseReceived(Response response) {
        // The model's first response is treated as a rate response.
        mController.processRateResponse(response);
    }

    @Override
    public void checkRefResponseReceived(Response response, int type) {
        // The type is passed through so the controller can tell which currency request answered.
        mController.processCurrencyResponse(response, type);
    }

    @Override
    public void fourthResponseReceived(Response response) {

    }

    @Override
    public void fifthResponseReceived(Response response) {

    }

    @Override
    public TextView getBalance() {
        // Looks the view up on each call, so it needs onCreateView to have run.
        return view.findViewById(R.id.tv_balance_ecash);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // The title parameter is ignored; every dialog gets the form's fixed title. A null
        // listener simply means no dismiss callback.
        Dialog dialog = DialogUtil.createErrorDialog(getActivity(),"ECASH TO DOMESTIC CEBUANA",message);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    @Override
    public RemittanceViewHolder getCredentials() {
        // Builds a new holder on each call by searching the view tree, so callers should take one
        // holder per operation rather than keep it.
        RemittanceViewHolder holder = new RemittanceViewHolder();
        //sender
        holder.sender_view = view.findViewById(R.id.include_sender);
        // Both included panels use the same child ids, so each lookup is scoped to its panel view;
        // searching from the root would return the sender's fields for the beneficiary too.
        holder.sender_id = holder.sender_view.findViewById(R.id.tv_id);
        holder.sender_firstname= holder.sender_view.findViewById(R.id.tv_fname);
        holder.sender_middlename= holder.sender_view.findViewById(R.id.tv_mname);
        holder.sender_lastname= holder.sender_view.findViewById(R.id.tv_lname);
        holder.sender_bday= holder.sender_view.findViewById(R.id.tv_bdate);

        //beneficiary
        holder.bene_view=view.findViewById(R.id.include_beneficiary);
        holder.bene_id= holder.bene_view.findViewById(R.id.tv_id);
        holder.bene_firstname= holder.bene_view.findViewById(R.id.tv_fname);
        holder.bene_middlename= holder.bene_view.findViewById(R.id.tv_mname);
        holder.bene_lastname= holder.bene_view.findViewById(R.id.tv_lname);
        holder.bene_bday= holder.bene_view.findViewById(R.id.tv_bdate);

        holder.sp_currency=view.findViewById(R.id.sp_currency);
        holder.amount=view.findViewById(R.id.et_amount);
        holder.sender_arrow=view.findViewById(R.id.sender_arrow);
        holder.bene_arrow=view.findViewById(R.id.benef_arrow);
        // inputs_arrow refers to the tv_inputfields TextView, whose compound drawable serves as
        // the inputs arrow, not to an ImageView.
        holder.inputs_arrow=view.findViewById(R.id.tv_inputfields);



        return holder;
    }
}
