/*
 * Drives an e-cash to Smart Money send form. The user picks or registers a sender and a
 * beneficiary in child activities, and their details are copied into two included sections. Once
 * either loyalty card number is present, a hidden block of extra inputs is shown, and its Smart
 * Money number field regroups typed digits into dash-separated groups of four. A
 * SmartMoneyController, sharing a RemittanceModel with this activity, loads the balance, checks
 * reference numbers and submits. The model's observer callbacks hand each kind of response to its
 * matching controller method.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.SmartMoneyController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.regex.Pattern;

public class EcashToSmartMoneySendActivity extends FeatureActivity implements RemittanceView, RemittanceModel.RemittanceModelObserver {

    /**
     * Request codes for startActivityForResult. REQUEST_NONE marks an unrecognised button so
     * nothing is launched.
     */
    protected static final int REQUEST_NONE = 0;
    protected static final int REQUEST_SENDER_ADD = 2;
    protected static final int REQUEST_SENDER_SEARCH = 3;
    protected static final int REQUEST_BENEFICIARY_ADD = 4;
    protected static final int REQUEST_BENEFICIARY_SEARCH = 5;
    /**
     * Static handle to the stub-inflated input block, shared across instances. onDestroy clears it
     * only when it still belongs to the instance being destroyed.
     */
    public static View inputs;
    RemittanceView mView;
    SmartMoneyController mController;
    Dialog checkRef;
    Dialog custom;
    EditText amountEt;
    float currentbalance  = 0;
    float amount = 0;
    View view;
    EditText refNo;
    String ref;
    private String loyalty;
    private String fullname;
    private String address;
    private String email;
    private String mobile;
    private String action;
    ImageView senderarrow;
    ImageView benefarrow;
    ImageView inputarrow;
    private RemittanceModel mModel;
    EditText smartMoneyNo;

    /**
     * Accepts text that is already well formed: up to four digits, groups of four digits each
     * ending in a dash, or such groups followed by a partial group. For example "1234", "1234-"
     * and "1234-56" match, while "12345" does not and gets rewritten.
     */
    final static Pattern CODE_PATTERN = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ecashsendform);
        // setLayoutResource must come before inflate, and a ViewStub can be inflated only once.
        // The returned view takes the stub's place in the layout.
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.remittance_smartmoney_inputfields);
        inputs = stub.inflate();
        // The block stays hidden until showInputFields finds a loyalty card number.
        inputs.setVisibility(View.GONE);
        senderarrow = (ImageView)findViewById(R.id.sender_arrow);
        benefarrow = (ImageView)findViewById(R.id.benef_arrow);
        inputarrow = (ImageView)findViewById(R.id.input_arrow);
        // The balance is read once, from the locally stored current user, when the activity is
        // created.
        User user =new UserModel().getCurrentUser(getContext());
        currentbalance = user.getBalanceEcash();

        amountEt = (EditText) findViewById(R.id.et_amount);


        init();
    }

    private void showInputFields() {
        RemittanceViewHolder holder = getCredentials();
        // If both card fields are empty, the block stays hidden. Otherwise the block is shown, its
        // arrow is flipped down, and the number formatter is attached.
        if(ViewUtil.isEmpty(holder.sender_loyaltycardno) && ViewUtil.isEmpty(holder.beneficiary_loyaltycardno)){
            inputs.setVisibility(View.GONE);
        }else {
            inputarrow.setImageResource(R.drawable.arrowdown_btn);
            inputs.setVisibility(View.VISIBLE);
            initSmartMoneyNo();
        }
    }

    private void init() {

        // All four add/search buttons share one listener, which picks the target activity and
        // request code by view id.
        findViewById(R.id.tv_check).setOnClickListener(onClickCheckReferenceListener);
        findViewById(R.id.btn_sender_add).setOnClickListener(onClickForResultListener);
        findViewById(R.id.btn_sender_search).setOnClickListener(onClickForResultListener);
        findViewById(R.id.btn_beneficiary_add).setOnClickListener(onClickForResultListener);
        findViewById(R.id.btn_beneficiary_search).setOnClickListener(onClickForResultListener);
        findViewById(R.id.btn_submit).setOnClickListener(onClickSubmitListener);

        // Looked up inside inputs rather than the activity, because the field lives in the
        // stub-inflated block.
        smartMoneyNo = (EditText) inputs.findViewById(R.id.et_smartmoneyno);
        mModel = new RemittanceModel();
        mModel.registerObserver(this);
        // The model observer is registered before the controller exists, so the balance load
        // started next can report back through the callbacks below.
        mController = new SmartMoneyController(this, mModel);
        mController.loadBalance();

    }
    private View.OnClickListener onClickForResultListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            Intent intent = null;
            int REQUEST_FLAG = REQUEST_NONE;
            // Example: tapping btn_beneficiary_search opens SearchActivity with request code 5,
            // which onActivityResult later routes to fillBeneficiaryData.
            switch (view.getId()) {
                case R.id.btn_sender_add:
                    intent = new Intent(getContext(), RegistrationActivity.class);
                    REQUEST_FLAG = REQUEST_SENDER_ADD;
                    break;

                case R.id.btn_sender_search:
                    intent = new Intent(getContext(), SearchActivity.class);
                    REQUEST_FLAG = REQUEST_SENDER_SEARCH;
                    break;

                case R.id.btn_beneficiary_add:
                    intent = new Intent(getContext(), RegistrationActivity.class);
                    REQUEST_FLAG = REQUEST_BENEFICIARY_ADD;
                    break;
                case R.id.btn_beneficiary_search:
                    intent = new Intent(getContext(), SearchActivity.class);
                    REQUEST_FLAG = REQUEST_BENEFICIARY_SEARCH;
                    break;
            }

            // Any other id leaves intent null and the flag at REQUEST_NONE, so nothing starts.
            if (intent != null && REQUEST_FLAG != REQUEST_NONE)
                getActivity().startActivityForResult(intent, REQUEST_FLAG);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both sender codes are handled alike, and so are both beneficiary codes. A non-cancelled
        // result first copies the returned extras. If the "VISIBLE" extra equals "TRUE", the
        // matching section is filled; any other value hides it.
        if (requestCode == REQUEST_SENDER_ADD) {
            if (resultCode != RESULT_CANCELED) {
                getData(data);
                if(action.equals("TRUE"))
                    fillSenderData();
                else
                    findViewById(R.id.include_sender).setVisibility(View.GONE);
            }
        }else if (requestCode == REQUEST_SENDER_SEARCH) {
            if (resultCode != RESULT_CANCELED) {
                getData(data);
                if(action.equals("TRUE"))
                    fillSenderData();
                else
                    findViewById(R.id.include_sender).setVisibility(View.GONE);
            }
        }else if (requestCode == REQUEST_BENEFICIARY_ADD) {
            if (resultCode != RESULT_CANCELED) {
                getData(data);
                if(action.equals("TRUE"))
                    fillBeneficiaryData();
                else
                    findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
            }
        }else if (requestCode == REQUEST_BENEFICIARY_SEARCH) {
            if (resultCode != RESULT_CANCELED){
                getData(data);
                if(action.equals("TRUE"))
                    fillBeneficiaryData();
                else
                    findViewById(R.id.include_beneficiary).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches a watcher that, after each edit, strips non-digits and regroups them, unless the
     * text already matches CODE_PATTERN.
     */
    public void initSmartMoneyNo() {

        this.smartMoneyNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                Log.w("","input"+editable.toString());
                // prevent infinite loop
                if (editable.length() > 0 && !CODE_PATTERN.matcher(editable).matches()) {


                    String input = editable.toString();
                    // Example: typing a fifth digit gives "12345", which fails the pattern, stays
                    // "12345" after stripping, and becomes "1234-5" after grouping.
                    String numbersOnly = keepNumbersOnly(input);
                    String code = formatNumbersAsCode(numbersOnly);

                    // The watcher is detached while the text is replaced, so setText does not
                    // re-enter afterTextChanged. It is reattached right after the cursor is moved.
                    smartMoneyNo.removeTextChangedListener(this);
                    smartMoneyNo.setText(code);
                    // setting the cursor at the end of the text
                    smartMoneyNo.setSelection(code.length());
                    smartMoneyNo.addTextChangedListener(this);
                }
            }

            private String keepNumbersOnly(CharSequence s) {
                return s.toString().replaceAll("[^0-9]", "");
            }

            private String formatNumbersAsCode(CharSequence s) {
                // Appends a dash after every fourth digit, including the last one, so "12345678"
                // becomes "1234-5678-". Empty input returns an empty string.
                int groupDigits = 0;
                String tmp = "";
                for (int i = 0; i < s.length(); ++i) {
                    tmp += s.charAt(i);
                    ++groupDigits;
                    if (groupDigits == 4) {
                        tmp += "-";
                        groupDigits = 0;
                    }
                }
                return tmp;
            }

        });
    }

    private View.OnClickListener onClickCheckReferenceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new dialog is built on every tap, and refNo is reassigned from it each time.
            checkRef = new Dialog(EcashToSmartMoneySendActivity.this);
            checkRef.requestWindowFeature(Window.FEATURE_NO_TITLE);
            checkRef.setContentView(R.layout.remittance_checkref);

            TextView SuccessMSG = (TextView)checkRef.findViewById(R.id.successful);
            SuccessMSG.setVisibility(View.GONE);
            refNo = (EditText)checkRef.findViewById(R.id.tracking);
            Button check = (Button)checkRef.findViewById(R.id.btn_check);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ref = refNo.getText().toString();
                    // An empty reference shows an error instead of calling the controller. Either
                    // way, the dialog closes after the button press.
                    if(ref.isEmpty()){
                        showError("",refNo.getHint()+ "  should not be empty",null);
                    }else{
                        mController.checkReference(ref);
                    }

                    checkRef.dismiss();
                }
            });

            checkRef.show();

        }
    };



    /**
     * Copies the values saved by getData into the beneficiary section and shows it. It then
     * rechecks whether the extra input block should appear; filling the sender does not trigger
     * that check.
     */
    private void fillBeneficiaryData() {
        RemittanceViewHolder holder = getCredentials();
        findViewById(R.id.include_beneficiary).setVisibility(View.VISIBLE);
        benefarrow.setImageResource(R.drawable.arrowdown_btn);
        holder.beneficiary_loyaltycardno.setText(loyalty);
        holder.beneficiary_fullname.setText(fullname);
        holder.beneficiary_address.setText(address);
        holder.beneficiary_mobile.setText(mobile);
        holder.beneficiary_email.setText(email);

        showInputFields();
    }

    private void fillSenderData() {

        RemittanceViewHolder holder = getCredentials();
        findViewById(R.id.include_sender).setVisibility(View.VISIBLE);
        senderarrow.setImageResource(R.drawable.arrowdown_btn);
        holder.sender_loyaltycardno.setText(loyalty);
        holder.sender_fullname.setText(fullname);
        holder.sender_address.setText(address);
        holder.sender_mobile.setText(mobile);
        holder.sender_email.setText(email);
    }

    /**
     * Stores the child activity's extras in fields, because the fill methods read those fields
     * afterwards instead of taking the intent.
     */
    private void getData(Intent data) {
        loyalty  = data.getStringExtra("LOYALTY");
        fullname = data.getStringExtra("FULLNAME");
        address  = data.getStringExtra("ADDRESS");
        email    = data.getStringExtra("EMAIL");
        mobile   = data.getStringExtra("MOBILE");
        action   = data.getStringExtra("VISIBLE");

    }

    /**
     * Widgets in both included sections are found by the same child ids. Each section's layout
     * therefore needs loyalty, fullname, address, email and mobile fields.
     */
    @Override
    public RemittanceViewHolder getCredentials() {
        RemittanceViewHolder holder = new RemittanceViewHolder();

        View sender_view = findViewById(R.id.include_sender);
        holder.sender_loyaltycardno  = (EditText)sender_view.findViewById(R.id.loyalty);
        holder.sender_fullname       = (EditText)sender_view.findViewById(R.id.fullname);
        holder.sender_address        = (EditText)sender_view.findViewById(R.id.address);
        holder.sender_email          = (EditText)sender_view.findViewById(R.id.email);
        holder.sender_mobile         = (EditText)sender_view.findViewById(R.id.mobile);

        View benef_view = findViewById(R.id.include_beneficiary);
        holder.beneficiary_loyaltycardno  = (EditText)benef_view.findViewById(R.id.loyalty);
        holder.beneficiary_fullname       = (EditText)benef_view.findViewById(R.id.fullname);
        holder.beneficiary_address        = (EditText)benef_view.findViewById(R.id.address);
        holder.beneficiary_email          = (EditText)benef_view.findViewById(R.id.email);
        holder.beneficiary_mobile         = (EditText)benef_view.findViewById(R.id.mobile);

        // The Smart Money number and amount come from the stub-inflated block, so this relies on
        // inputs having been set in onCreate.
        holder.smartmoneyNo               = (EditText)inputs.findViewById(R.id.et_smartmoneyno);

        holder.amount                     = (EditText)inputs.findViewById(R.id.et_amount);

        return holder;
    }

    @Override
    public void responseReceived(Response response, int type) {
        // General responses go to processResponse. First, fourth and check-reference responses go
        // to their own controller methods below.
        mController.processResponse(response);
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(getActivity(), "Remittance", message).show();
    }

    @Override
    public void firstResponseReceived(Response response) {
        mController.processFirstResponse(response);
    }

    private View.OnClickListener onClickSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            mController.submitSmartMoney();

        }
    };

    @Override
    public TextView getBalance() {
        return (TextView)findViewById(R.id.tv_balance_ecash);
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Remittance",exception.getMessage(),null);
    }

    @Override
    public void updateBankList(Cursor cursor) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Comparing contexts stops an older instance from clearing a block that a newer instance
        // has already created.
        if (inputs != null && inputs.getContext() == this) {
            inputs = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back press returns result code 2 with an empty intent instead of the default cancelled
        // result.
        setResult(2, intent);
        finish();
    }

    @Override
    public void checkRefResponseReceived(Response response, int type) {

        mController.processCheckRefResponse(response);
    }

    @Override
    public void fourthResponseReceived(Response response) {
        mController.processFourthResponse(response);
    }

    @Override
    public void fifthResponseReceived(Response response) {

    }



}
