/*
 * Fund request screen that serves as the FundRequestView for FundRequestController and as the
 * observer of GprsGeneralModel. The controller reads the form through getCredentials and is handed
 * the picked image path on submit. Replies reach responseReceived and go straight back to the
 * controller. The image path comes from the gallery result in onActivityResult, and the deposit
 * date and time come from a date picker that opens a time picker.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.FundRequestController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.FundRequestView;
import com.zalsavan.rbcmobileapp.data.FundRequestViewHolder;

import java.util.Calendar;

/**
 * Fund request form. The picked deposit slip image is uploaded by the controller under the
 * tracking number of a successful request.
 */
public class FundRequestActivity extends FeatureActivity implements FundRequestView, GprsGeneralModel.GprsGeneralModelObserver {

    /**
     * Request code that onActivityResult matches to recognise the gallery pick.
     */
    private static final int PICK_IMAGE = 1;

    private FundRequestController mController;
    private GprsGeneralModel mModel;
    /**
     * Path of the picked image, "" until one is picked.
     */
    private String srcImg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        init();
    }

    private void init() {
        mModel = new GprsGeneralModel();
        // Registered before the controller is built on the same model, so the activity observes
        // any reply that the controller's requests produce.
        mModel.registerObserver(this);
        mController = new FundRequestController(this, mModel);

        // Position 0 is the prompt; the controller sends position 2 as "LW" and any other as
        // "ECASH".
        Spinner fundType = (Spinner) findViewById(R.id.sp_fundtype);
        fundType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"-- Select Fund Type --", "E-Cash", "Load Wallet"}));

        // The deposit type is sent as the selected text.
        Spinner depositType = (Spinner) findViewById(R.id.sp_deposittype);
        depositType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"-- Select Deposit Type --", "Over the Counter", "Online Transfer", "ATM Transfer"}));

        // Tapping the date and time field opens the pickers.
        findViewById(R.id.et_datetime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });

        findViewById(R.id.btn_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the external image store; getImagePath turns the returned uri into a
                // file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller uploads the image after a successful request, so one must be
                // attached first.
                if (srcImg.equals("")) {
                    showError("Fund Request", "Please attach a photo of your deposit slip.", null);
                } else {
                    // The controller gets the image path here and reads the other fields itself
                    // through getCredentials.
                    mController.validateCredentials(srcImg);
                }
            }
        });
    }

    /**
     * The date is picked first, then the time; the field gets "yyyy-MM-dd HH:mm".
     */
    private void showDateTimePicker() {
        // Both pickers open on the current date and time.
        final Calendar cal = Calendar.getInstance();
        // year, month and day are final so the nested time listener can use them once the time is
        // chosen.
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                TimePickerDialog tpd = new TimePickerDialog(FundRequestActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // monthOfYear counts from 0, so the third month is written as 03;
                        // hourOfDay runs from 0 to 23 even though the picker shows 12-hour time,
                        // so 2 PM is written as 14.
                        getCredentials().DATETIME.setText(String.format("%04d-%02d-%02d %02d:%02d",
                                year, monthOfYear + 1, dayOfMonth, hourOfDay, minute));
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
                tpd.show();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a uri, keeps the earlier path and label.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            srcImg = getImagePath(data.getData());
            ((TextView) findViewById(R.id.tv_attachment)).setText(srcImg);
        }
    }

    /**
     * A media store uri is resolved to its file path; any other uri gives its own path.
     */
    private String getImagePath(Uri uri) {
        String path = uri.getPath();
        // Asks the provider for the DATA column, which holds the file path of media store images;
        // with no cursor, no row or a null value, the uri's own path is kept.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (data != null) {
                    path = data;
                }
            }
            // Closed here only when the query returned a cursor.
            cursor.close();
        }
        return path;
    }

    @Override
    public FundRequestViewHolder getCredentials() {
        // A new holder of the live views on each call, so the controller reads the values as they
        // are at that moment.
        FundRequestViewHolder holder = new FundRequestViewHolder();
        holder.MOBILE = (EditText) findViewById(R.id.et_mobile);
        holder.FUNDTYPE = (Spinner) findViewById(R.id.sp_fundtype);
        holder.DEPOSITTYPE = (Spinner) findViewById(R.id.sp_deposittype);
        holder.BANKNAME = (EditText) findViewById(R.id.et_bankname);
        holder.BRANCHNAME = (EditText) findViewById(R.id.et_branchname);
        holder.AMOUNT = (EditText) findViewById(R.id.et_amount);
        holder.REFNO = (EditText) findViewById(R.id.et_refno);
        holder.DATETIME = (EditText) findViewById(R.id.et_datetime);
        holder.PASSWORD = (EditText) findViewById(R.id.et_tpass);
        return holder;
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
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        Dialog dialog = DialogUtil.createErrorDialog(this, "Fund Request", message);
        if (dialog != null) {
            // The listener, which may be null, runs when the dialog closes.
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        // The exception's own message is used as the dialog text.
        showError("Fund Request", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int type) {
        // The type is not checked; every reply goes to the controller.
        mController.processResponse(response);
    }

    @Override
    public void regcodeDetailsReceived(Response response) {

    }
}
