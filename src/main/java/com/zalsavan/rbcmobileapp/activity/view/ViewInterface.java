package com.zalsavan.rbcmobileapp.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of every screen interface here, letting callers get the context and activity and show error
 * dialogs.
 */
public interface ViewInterface {
    /**
     * get the current context of the view
     *
     * @return Context referrence
     */
    Context getContext();

    /**
     * show an error message to the user
     *
     * @param message message to display to the user
     */
    void showError(String title, String message, DialogInterface.OnDismissListener listener);


    Activity getActivity();
}
