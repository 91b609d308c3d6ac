/*
 * An activity that shows two action-bar tabs, Domestic and International. Each tab holds its own
 * MarkUpFeeActivity fragment, built with a "type" argument of 1 or 2. The tab listener swaps that
 * fragment into fragment_container on selection and removes it on deselection. Back returns to
 * TicketingMenu.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;

public class MarkUpActivity extends FeatureActivity {

    private ActionBar.Tab domestic, international;
    /**
     * This key must match the one MarkUpFeeActivity reads in onCreateView.
     */
    private String TYPEID = "type";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittancescreen);
        init();
    }

    private void init() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final ActionBar actionbar = this.getSupportActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        domestic = actionbar.newTab().setText("Domestic");
        international = actionbar.newTab().setText("International");

        // Each fragment is built once here, and the same instance is reused every time its tab is
        // selected.
        domestic.setTabListener(new TicketingTabListener(getFragment(new MarkUpFeeActivity(), 1)));
        international.setTabListener(new TicketingTabListener(getFragment(new MarkUpFeeActivity(), 2)));

        // The first tab added becomes the selected tab, so the Domestic fragment is shown at
        // start.
        actionbar.addTab(domestic);
        actionbar.addTab(international);
    }

    public class TicketingTabListener implements ActionBar.TabListener {
        private Fragment mFragment;

        public TicketingTabListener(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
            ft.replace(R.id.fragment_container, mFragment);
        }

        @Override
        public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
            ft.remove(mFragment);
        }

        @Override
        public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back starts TicketingMenu and finishes this activity instead of popping the back stack.
        final Intent i = new Intent(this, TicketingMenu.class);
        startActivity(i);
        finish();
    }

    /**
     * Sets the type argument on the given fragment and returns that same instance.
     */
    private Fragment getFragment(final Fragment fragment, final int type) {
        final Bundle args = new Bundle();
        args.putInt(TYPEID, type);
        fragment.setArguments(args);

        return fragment;
    }

}
