/*
 * Shows ticket logs in two action-bar tabs, Domestic and International. Each tab is backed by its
 * own TicketLogs fragment. getFragment stores the tab type in the fragment's arguments: 1 for
 * domestic, 2 for international. When a tab is selected, its TicketingTabListener swaps that
 * fragment into fragment_container. Pressing back reopens TicketingMenu instead of popping the
 * back stack.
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

public class TicketLogsActivity extends FeatureActivity {

    private ActionBar.Tab domestic;
    private ActionBar.Tab international;
    /**
     * Bundle key under which getFragment stores the tab type.
     */
    private String TYPEID = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab listener targets fragment_container, so this layout must contain it.
        setContentView(R.layout.activity_remittancescreen);
        init();
    }

    private void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        domestic = actionbar.newTab().setText("Domestic");
        international = actionbar.newTab().setText("International");
        domestic.setTabListener(new TicketingTabListener(getFragment(new TicketLogs(), 1)));
        international.setTabListener(new TicketingTabListener(getFragment(new TicketLogs(), 2)));
        // The first tab added becomes the selected one, so the Domestic fragment appears without
        // any user action.
        actionbar.addTab(domestic);
        actionbar.addTab(international);
    }

    public class TicketingTabListener implements ActionBar.TabListener {

        /**
         * Each tab keeps one fragment instance, which is reused every time the tab is selected
         * again.
         */
        private Fragment mFragment;

        public TicketingTabListener(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // replace clears whatever the container holds, so only the selected tab's fragment is
            // shown.
            ft.replace(R.id.fragment_container, mFragment);
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.remove(mFragment);
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    }

    @Override
    public void onBackPressed() {
        // TicketingMenu finished itself when it opened this screen, so back starts a new menu and
        // finishes this one.
        Intent intent = new Intent(this, TicketingMenu.class);
        startActivity(intent);
        finish();
    }

    private Fragment getFragment(Fragment fragment, int type) {
        Bundle args = new Bundle();
        args.putInt(TYPEID, type);
        fragment.setArguments(args);
        return fragment;
    }
}
