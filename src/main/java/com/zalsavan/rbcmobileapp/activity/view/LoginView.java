/*
 * View contract that returns the login input fields as an EditText array.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import android.widget.EditText;

public interface LoginView extends ViewInterface {
    EditText[] getCredentials();
}
