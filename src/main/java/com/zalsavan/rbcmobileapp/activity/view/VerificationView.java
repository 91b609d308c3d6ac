/*
 * View contract that supplies the verification code field and the registration code string.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import android.widget.EditText;

public interface VerificationView extends ViewInterface{
    EditText getVerificationCode();

    String getRegCode();
}
