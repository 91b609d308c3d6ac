/*
 * Supplies the signup fields as an EditText list and can prompt the user to retry a code request
 * with a message.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import android.widget.EditText;

import java.util.ArrayList;

public interface SignupView extends ViewInterface {
    ArrayList<EditText> getInfo();

    void askCodeRequestRetry(String message);
}
