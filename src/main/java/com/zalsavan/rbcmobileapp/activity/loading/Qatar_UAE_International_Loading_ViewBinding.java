/*
 * Binds five views found by id in the given root view into the target's fields: two Spinners and
 * three EditTexts. unbind clears them again. The constructor needs the layout to exist already,
 * and unbind may run only once.
 */
package com.zalsavan.rbcmobileapp.activity.loading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsavan.rbcmobileapp.R;

public class Qatar_UAE_International_Loading_ViewBinding<T extends Qatar_UAE_International_Loading> implements Unbinder {
  protected T target;

  @UiThread
  public Qatar_UAE_International_Loading_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view is not of
    // the given class.
    target.brand = Utils.findRequiredViewAsType(source, R.id.sp_brand, "field 'brand'", Spinner.class);
    target.product = Utils.findRequiredViewAsType(source, R.id.sp_product, "field 'product'", Spinner.class);
    target.EMAIL = Utils.findRequiredViewAsType(source, R.id.et_EMAIL, "field 'EMAIL'", EditText.class);
    target.QUANTITY = Utils.findRequiredViewAsType(source, R.id.et_QUANTITY, "field 'QUANTITY'", EditText.class);
    target.MNUMBER = Utils.findRequiredViewAsType(source, R.id.et_MOBILENO, "field 'MNUMBER'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.brand = null;
    target.product = null;
    target.EMAIL = null;
    target.QUANTITY = null;
    target.MNUMBER = null;

    this.target = null;
  }
}
