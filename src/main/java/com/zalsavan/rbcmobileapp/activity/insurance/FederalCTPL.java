/*
 * An Android form screen for entering a CTPL vehicle insurance request and passing it to a
 * controller, with the activity acting as both the model's observer and the controller's view. On
 * startup it creates the model, builds the controller around it, and sends request type 1. It then
 * wires the widgets: text watchers redraw zero-padded masks for the MV file number and TIN, and
 * the plate number's last digit fills in inception and expiry months. The month and year spinners
 * set an expiry three years out. The New and Renewal radio buttons tell the controller the mode,
 * and checkRegType switches which fields are enabled or visible.
 */
package com.zalsavan.rbcmobileapp.activity.insurance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.insurance.FederalCTPLController;
import com.zalsavan.rbcmobileapp.activity.model.CTPLOwnModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.Title;

import java.util.ArrayList;

public class FederalCTPL extends FeatureActivity implements CTPLOwnModel.CTPLOwnModelObserver, MyAccountView {

    EditText editTextMVFileNo, editTextPlateNo, editTextInceptionDate, editTextExpiryDate, editTextAssuredTIN;
    TextView textViewAssuredTin, textViewMVFileNo;
    Spinner spinnerPremType, spinnerMonth, spinnerYear;
    /**
     * Holds only the last character typed into the plate field; the plate watcher's switch picks
     * the inception month from it.
     */
    String latestInputPlateNo;
    /**
     * Each list holds one single-character string per character of its input field, as refilled by
     * fillInputList; the mask loops read from them by index.
     */
    ArrayList<String> tinInputList,mvfilenoList;
    StringBuilder tinInputBuilder, mvfilenoBuilder;
    /**
     * currentYear and nextYear are recomputed from the controller on every plate edit;
     * nextThreeYears is the selected spinner year plus three, used for the expiry text.
     */
    int currentYear, nextYear, nextThreeYears;
    RadioButton radioNew, radioRenew;

    FederalCTPLController mController;
    CTPLOwnModel mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.federal_ctpl_layout);

        init();
    }

    private void init(){
        // The model exists and has this activity registered as observer before the controller is
        // built around it, so the controller receives a ready model when the first request is
        // sent.
        mModel = new CTPLOwnModel();
        mModel.registerObserver(this);

        mController = new FederalCTPLController(this, mModel);
        mController.sendRequest(1);

        radioNew = (RadioButton) findViewById(R.id.radioNew);
        radioRenew = (RadioButton) findViewById(R.id.radioRenew);
        editTextMVFileNo = (EditText) findViewById(R.id.et_mvfileno);
        textViewMVFileNo = (TextView) findViewById(R.id.tv_mvfileno);
        editTextPlateNo = (EditText) findViewById(R.id.et_plateno);
        spinnerPremType = (Spinner) findViewById(R.id.spinnerPremiumType);
        editTextInceptionDate = (EditText) findViewById(R.id.et_inceptionDate);
        editTextExpiryDate = (EditText) findViewById(R.id.et_expiryDate);
        spinnerMonth = (Spinner) findViewById(R.id.spinnerMonth);
        spinnerYear = (Spinner) findViewById(R.id.spinnerYear);
        editTextAssuredTIN = (EditText) findViewById(R.id.et_assuredtin);
        textViewAssuredTin = (TextView) findViewById(R.id.tv_assuredTin);

        tinInputList = new ArrayList<String>();
        mvfilenoList = new ArrayList<String>();

        tinInputBuilder = new StringBuilder();
        mvfilenoBuilder = new StringBuilder();






        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mController.submit();
            }
        });

        // Each premium type selection passes its displayed text to the controller, which decides
        // the dependent spinner values.
        spinnerPremType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mController.changeSpinnerVTypeValues(spinnerPremType.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A position of -1 means no year is selected yet, so the expiry is only rebuilt
                // once both spinners have a value. Example: with month item June and a year item
                // that parses to N, the expiry becomes "June" followed by N+3. A year item that is
                // not numeric makes Integer.valueOf throw.
                if (spinnerYear.getSelectedItemPosition() >= 0){
                    nextThreeYears = Integer.valueOf(spinnerYear.getSelectedItem().toString());
                    nextThreeYears += 3;
                    editTextExpiryDate.setText(spinnerMonth.getSelectedItem().toString() + " " + String.valueOf(nextThreeYears));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Mirrors the month listener, so changing either spinner refreshes the expiry text
                // from both current selections.
                if (spinnerMonth.getSelectedItemPosition() >= 0){
                    nextThreeYears = Integer.valueOf(spinnerYear.getSelectedItem().toString());
                    nextThreeYears += 3;
                    editTextExpiryDate.setText(spinnerMonth.getSelectedItem().toString() + " " + String.valueOf(nextThreeYears));
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editTextMVFileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty input goes through the mask path; emptying the field takes the else
                // branch, which blanks the mask.
                if (editable.toString().length() != 0) {
                    // The list holds one entry per char of the field and is rebuilt from the
                    // field on every edit, so pastes and multi-char deletions stay in step.
                    fillInputList(mvfilenoList, editable);
                    mvfilenoBuilder.setLength(0); //reset string builder
                    int counter = 0;
                    // Positions 1 to 16 give 4 input characters, a dash at position 5, then 11
                    // more characters, so only the first 15 typed characters appear. Missing
                    // characters are padded with "0". Example: input AB12 gives
                    // "AB12-00000000000".
                    for(int x=1;x<17;x++){ //just check each index of textview
                        if(x==5){
                            mvfilenoBuilder.append("-"); //separator position in the mask
                        }else{
                            if (counter<mvfilenoList.size()) {
                                mvfilenoBuilder.append(mvfilenoList.get(counter));
                                counter++;
                            }else{
                                mvfilenoBuilder.append("0");
                            }
                        }
                    }
                    textViewMVFileNo.setText(mvfilenoBuilder.toString()); //update text of mask textview
                } else { //if input is empty, also clear the input list and text mask
                    textViewMVFileNo.setText("");
                    mvfilenoList.clear();
                }
            }
        });

        editTextPlateNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Integer.valueOf throws if the controller's currentYear is null or not numeric,
                // so it must hold a numeric year string before the plate field is edited.
                currentYear = Integer.valueOf(mController.currentYear);
                nextYear = currentYear + 1;

                // Clearing the plate field leaves the previously set dates in place, since only
                // non-empty input changes them.
                if (editable.length() != 0) {
                    latestInputPlateNo = editable.toString().substring(editable.length() - 1);
                    // Digits 1 to 9 map to the month after that digit's number, and 0 maps to
                    // November. Any other last character, such as a letter, hits default and
                    // leaves both dates unchanged. Example: a plate ending in 7 sets inception to
                    // "August" with currentYear and expiry to "August" with currentYear+1.
                    switch (latestInputPlateNo) {
                        case "1":
                            editTextInceptionDate.setText("February " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("February " +  String.valueOf(nextYear));
                            break;
                        case "2":
                            editTextInceptionDate.setText("March " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("March " +  String.valueOf(nextYear));
                            break;
                        case "3":
                            editTextInceptionDate.setText("April " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("April " +  String.valueOf(nextYear));
                            break;
                        case "4":
                            editTextInceptionDate.setText("May " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("May " +  String.valueOf(nextYear));
                            break;
                        case "5":
                            editTextInceptionDate.setText("June " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("June " +  String.valueOf(nextYear));
                            break;
                        case "6":
                            editTextInceptionDate.setText("July " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("July " +  String.valueOf(nextYear));
                            break;
                        case "7":
                            editTextInceptionDate.setText("August " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("August " +  String.valueOf(nextYear));
                            break;
                        case "8":
                            editTextInceptionDate.setText("September " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("September " +  String.valueOf(nextYear));
                            break;
                        case "9":
                            editTextInceptionDate.setText("October " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("October " +  String.valueOf(nextYear));
                            break;
                        case "0":
                            editTextInceptionDate.setText("November " + String.valueOf(currentYear));
                            editTextExpiryDate.setText("November " +  String.valueOf(nextYear));
                            break;
                        default:
                            break;
                    }


                }
            }
        });

        editTextAssuredTIN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {


                if (editable.toString().length() != 0) {
                    fillInputList(tinInputList, editable);
                    tinInputBuilder.setLength(0); //reset string builder
                    int counter = 0;
                    // Positions 1 to 15 put a dash wherever x%4==0 (4, 8, 12), leaving 12 digit
                    // slots in groups of three. Input beyond 12 characters is not shown, and
                    // unfilled slots become "0". Example: input 12345 gives "123-450-000-000".
                    for(int x=1;x<16;x++){ //just check each index of textview
                        if(x%4==0){
                            tinInputBuilder.append("-"); //separator after every three digits
                        }else{
                            if (counter<tinInputList.size()) {
                                tinInputBuilder.append(tinInputList.get(counter));
                                counter++;
                            }else{
                                tinInputBuilder.append("0");
                            }
                        }
                    }
                    textViewAssuredTin.setText(tinInputBuilder.toString()); //update text of mask textview
                } else { //if input is empty, also clear the input list and text mask
                    textViewAssuredTin.setText("");
                    tinInputList.clear();
                }
            }
        });

        getResources();

        // Month names come from the months array resource and are drawn with the custom spinner
        // row layout.
        ArrayAdapter<CharSequence> monthsAdapter = ArrayAdapter.createFromResource(this, R.array.months, R.layout.custom_spinner_row);
        spinnerMonth.setAdapter(monthsAdapter);



        // The controller is told the registration mode before checkRegType rearranges the fields,
        // for both radio buttons.
        radioNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.changeSpinnerPTypeValues("New");
                checkRegType();
            }
        });

        radioRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.changeSpinnerPTypeValues("Renewal");
                checkRegType();
            }
        });

        // Applies the field layout for whichever radio button is checked when the screen opens; if
        // neither is checked, no field is changed.
        checkRegType();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as both context and activity for the controller and dialogs.
        return getActivity();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // The dialog title is always Title.FPGCTPL; only the message comes from the arguments.
        DialogUtil.createErrorDialog(getActivity(), com.zalsavan.rbcmobileapp.data.Title.FPGCTPL,message).show();
    }


    @Override
    public void onBackPressed(){
        // Back always returns to the insurance menu and finishes this screen, so it is not left on
        // the back stack under the menu.
        Intent mIntent = new Intent(this,InsuranceMenu.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        // Every response is handed to the controller along with its request type, which lets the
        // controller tell replies to different requests apart.
        mController.processResponse(response, request_type);
    }

    @Override
    public MyAccountViewHolder getCredentials() {

        // A fresh holder is filled by view lookups on each call, giving the controller and
        // checkRegType one object with every form widget, including fields this activity does not
        // keep as members.
        MyAccountViewHolder holder = new MyAccountViewHolder();
        holder.regType = (RadioGroup) findViewById(R.id.radioRegType);
        holder.newReg = (RadioButton) findViewById(R.id.radioNew);
        holder.renewalReg = (RadioButton) findViewById(R.id.radioRenew);
        holder.tvMVFileNo = (TextView) findViewById(R.id.tv_mvfileno);
        holder.etMVFileNo = (EditText) findViewById(R.id.et_mvfileno);
        holder.plateNo= (EditText) findViewById(R.id.et_plateno);
        holder.engineNo= (EditText) findViewById(R.id.et_engineno);
        holder.chassisNo= (EditText) findViewById(R.id.et_chassisno);
        holder.premiumType = (Spinner)  findViewById(R.id.spinnerPremiumType);
        holder.vehicleType = (Spinner)  findViewById(R.id.spinnerVehicleType);
        holder.inceptionDateLinear = (LinearLayout) findViewById(R.id.linear_inceptiondate);
        holder.inceptionDateLabel = (TextView) findViewById(R.id.tv_inceptiondate);
        holder.inceptionMonth = (Spinner) findViewById(R.id.spinnerMonth);
        holder.inceptionYear = (Spinner) findViewById(R.id.spinnerYear);
        holder.inceptionDate = (EditText) findViewById(R.id.et_inceptionDate);
        holder.expirationDate = (EditText) findViewById(R.id.et_expiryDate);
        holder.yearModel= (EditText) findViewById(R.id.et_yearmodel);
        holder.bodyType= (EditText) findViewById(R.id.et_bodytype);
        holder.company= (EditText) findViewById(R.id.et_company);
        holder.bodyMake= (EditText) findViewById(R.id.et_bodymake);
        holder.bodyColor= (EditText) findViewById(R.id.et_bodycolor);
        holder.capacity= (EditText) findViewById(R.id.et_authcap);
        holder.weight= (EditText) findViewById(R.id.et_unladenweight);
        holder.assuredName= (EditText) findViewById(R.id.et_assuredname);
        holder.assuredEmail= (EditText) findViewById(R.id.et_assuredEmail);
        holder.etAssuredTin= (EditText) findViewById(R.id.et_assuredtin);
        holder.tvAssuredTin= (TextView) findViewById(R.id.tv_assuredTin);
        holder.assuredAddress = (EditText) findViewById(R.id.et_assuredaddress);

        return holder;
    }

    @Override
    public void errorOnRequest(Exception e) {
        // Any request exception ends in the same generic failure message with code 003; the
        // exception's own text is not shown.
        showError(Title.FPGCTPL,"Transaction Failed. Internal Error occured[003]",null);
    }

    /**
     * Rebuilds the list from scratch so it always matches the field exactly. Example: "A1" gives
     * ["A", "1"], and an empty field gives an empty list.
     */
    private static void fillInputList(ArrayList<String> list, Editable editable) {
        list.clear();
        for (int c = 0; c < editable.length(); c++) {
            list.add(String.valueOf(editable.charAt(c)));
        }
    }

    /**
     * New registration disables and clears the plate and MV file number, shows the month and year
     * pickers, hides the free inception field, and blanks the expiry. Renewal re-enables plate and
     * file number, hides the pickers, and shows a cleared inception field for the plate watcher to
     * fill. Renewal blanks only the file number mask, not its input. When neither radio button is
     * checked, nothing changes.
     */
    public void checkRegType(){
        //check registration type and enable/show the matching fields

        MyAccountViewHolder holder = getCredentials();

        if(holder.newReg.isChecked()){
            holder.plateNo.setEnabled(false);
            holder.tvMVFileNo.setText("");
            // Clearing the file number input fires its watcher's empty branch, which also empties
            // mvfilenoList so the mask cannot redraw from stale characters.
            holder.etMVFileNo.setText("");
            holder.etMVFileNo.setEnabled(false);
            holder.inceptionDateLabel.setVisibility(View.VISIBLE);
            holder.inceptionDateLinear.setVisibility(View.VISIBLE);
            holder.inceptionDate.setVisibility(View.GONE);
            holder.expirationDate.setText("");

        }else if (holder.renewalReg.isChecked()){
            holder.plateNo.setEnabled(true);
            // The typed file number stays in renewal mode, but its mask stays blank until the next
            // edit redraws it.
            holder.tvMVFileNo.setText("");
            holder.etMVFileNo.setEnabled(true);
            holder.inceptionDateLabel.setVisibility(View.GONE);
            holder.inceptionDateLinear.setVisibility(View.GONE);
            holder.inceptionDate.setVisibility(View.VISIBLE);
            // The expiry is cleared together with the inception field so that neither keeps a date
            // computed under the other mode.
            holder.inceptionDate.setText("");
            holder.expirationDate.setText("");
        }

    }
}
