/*
 * Connects a FederalInsurance to its layout. The constructor looks up each required view in
 * source, casts it into the matching target field, and attaches listeners that pass spinner
 * selections and debounced clicks to the target's handler methods. Each view that gets a listener
 * is also kept in its own field, so unbind can detach it later. unbind nulls the target's view
 * fields, removes every listener, and then drops target, so a second unbind throws
 * IllegalStateException.
 */
package com.zalsavan.rbcmobileapp.activity.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsavan.rbcmobileapp.R;

/**
 * The type parameter lets the same binding serve any subclass of FederalInsurance.
 */
public class FederalInsurance_ViewBinding<T extends FederalInsurance> implements Unbinder {
  /**
   * Set to null once unbind has run, which is what the guard in unbind checks.
   */
  protected T target;

  /**
   * Each of these fields keeps one view that got a listener, so unbind can remove it.
   */
  private View view2131689648;

  private View view2131689651;

  private View view2131689655;

  private View view2131689929;

  private View view2131689928;

  private View view2131689617;

  private View view2131689649;

  @UiThread
  public FederalInsurance_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sp_policy, "field 'sp_policies' and method 'onItemSelectedPolicy'");
    target.sp_policies = Utils.castView(view, R.id.sp_policy, "field 'sp_policies'", Spinner.class);
    view2131689648 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the adapter position, passed on as onItemSelectedPolicy's only argument.
        // onNothingSelected is left empty.
        target.onItemSelectedPolicy(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_coverage, "field 'sp_coverage' and method 'onItemSelectedCoverage'");
    target.sp_coverage = Utils.castView(view, R.id.sp_coverage, "field 'sp_coverage'", Spinner.class);
    view2131689651 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelectedCoverage(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.firstname = Utils.findRequiredViewAsType(source, R.id.et_fname, "field 'firstname'", EditText.class);
    target.middlename = Utils.findRequiredViewAsType(source, R.id.et_mname, "field 'middlename'", EditText.class);
    target.lastname = Utils.findRequiredViewAsType(source, R.id.et_lname, "field 'lastname'", EditText.class);
    target.bene_fname = Utils.findRequiredViewAsType(source, R.id.et_bene_fname, "field 'bene_fname'", EditText.class);
    target.bene_mname = Utils.findRequiredViewAsType(source, R.id.et_bene_mname, "field 'bene_mname'", EditText.class);
    target.bene_lname = Utils.findRequiredViewAsType(source, R.id.et_bene_lname, "field 'bene_lname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_bday, "field 'bday' and method 'clickBday'");
    target.bday = Utils.castView(view, R.id.et_bday, "field 'bday'", EditText.class);
    view2131689655 = view;
    // Clicks are debounced, so a quick double tap on the birthday field opens the date picker only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBday();
      }
    });
    target.occupation = Utils.findRequiredViewAsType(source, R.id.et_occupation, "field 'occupation'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_voucher, "field 'havevoucher' and method 'showVoucherDialog'");
    target.havevoucher = Utils.castView(view, R.id.tv_voucher, "field 'havevoucher'", TextView.class);
    view2131689929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showVoucherDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'cancel' and method 'cancelVoucher'");
    target.cancel = Utils.castView(view, R.id.iv_cancel, "field 'cancel'", ImageView.class);
    view2131689928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelVoucher();
      }
    });
    // The submit and coverage buttons have no target field; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit_button'");
    view2131689617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_button();
      }
    });
    view = Utils.findRequiredView(source, R.id.coverage_btn, "method 'clickCoverage'");
    view2131689649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoverage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice reaches this line with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sp_policies = null;
    target.sp_coverage = null;
    target.firstname = null;
    target.middlename = null;
    target.lastname = null;
    target.bene_fname = null;
    target.bene_mname = null;
    target.bene_lname = null;
    target.bday = null;
    target.occupation = null;
    target.et_email = null;
    target.password = null;
    target.address = null;
    target.havevoucher = null;
    target.cancel = null;

    ((AdapterView<?>) view2131689648).setOnItemSelectedListener(null);
    view2131689648 = null;
    ((AdapterView<?>) view2131689651).setOnItemSelectedListener(null);
    view2131689651 = null;
    view2131689655.setOnClickListener(null);
    view2131689655 = null;
    view2131689929.setOnClickListener(null);
    view2131689929 = null;
    view2131689928.setOnClickListener(null);
    view2131689928 = null;
    view2131689617.setOnClickListener(null);
    view2131689617 = null;
    view2131689649.setOnClickListener(null);
    view2131689649 = null;

    // Cleared last, after all listeners are removed, so that any later unbind call fails at the
    // guard.
    this.target = null;
  }
}
