/*
 * View contract whose getCredentials returns a LoadingHolder, which bundles the form's spinners,
 * text fields and details label.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public interface LoadingView extends ViewInterface {

    LoadingHolder getCredentials();

    class LoadingHolder {
        public Spinner TELCO, services, BRAND, PRODUCT;
        public EditText MOBILENO, MNUMBER, PASSWORD, EMAIL, AMOUNT, QUANTITY;
        public TextView DETAILS;
    }
}
