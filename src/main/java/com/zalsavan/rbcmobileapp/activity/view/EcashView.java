/*
 * Extends ViewInterface with access to the TextView that shows a balance.
 */
package com.zalsavan.rbcmobileapp.activity.view;

import android.widget.TextView;

public interface EcashView extends ViewInterface {
    TextView getBalance();
}
