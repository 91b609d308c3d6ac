/*
 * Sets up the international loading screen as two action bar tabs whose listeners swap a fragment
 * in and out of R.id.fragment_container. Selecting a tab replaces the container's content with
 * that tab's fragment, and unselecting removes it again. Each fragment is made once in init and
 * handed back on every later selection, so it lives as long as this activity. Back leaves for
 * LoadingMenu instead of going back through the stack.
 */
package com.zalsavan.rbcmobileapp.activity.loading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;

/**
 * International loading with Qatar and UAE tabs. Each tab holds its own
 * Qatar_UAE_International_Loading, with the country under the "country" argument: 1 for UAE and 2
 * for Qatar.
 */
public class International extends FeatureActivity {

    private ActionBar.Tab qatar, uae;
    /**
     * Bundle key under which getFragment stores the country code.
     */
    private static final String COUNTRY = "country";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittancescreen);
        init();
    }

    private void init() {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionbar = getSupportActionBar();
        // Tab mode is set before any tab is added so the tabs show as a tab bar.
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        qatar = actionbar.newTab().setText("Qatar");
        uae = actionbar.newTab().setText("UAE");

        // Each listener owns its own fragment instance, so switching tabs never shares one
        // fragment between the two countries.
        qatar.setTabListener(new LoadingTabListener(getFragment(new Qatar_UAE_International_Loading(), 2)));
        uae.setTabListener(new LoadingTabListener(getFragment(new Qatar_UAE_International_Loading(), 1)));

        // The first tab added becomes selected, so Qatar shows first.
        actionbar.addTab(qatar);
        actionbar.addTab(uae);
    }

    public class LoadingTabListener implements ActionBar.TabListener {

        private Fragment mFragment;

        /**
         * The fragment given here is the one reattached on every selection of this tab.
         */
        public LoadingTabListener(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Replace drops whatever the container held, so only the selected tab's fragment is
            // shown.
            ft.replace(R.id.fragment_container, mFragment);
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.remove(mFragment);
        }

        /**
         * Reselecting does nothing, so tapping the current tab doesn't reload its fragment.
         */
        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    }

    /**
     * Arguments are set here, before the fragment is ever attached, because Android refuses new
     * arguments on a fragment that is already added.
     */
    private Fragment getFragment(Fragment fragment, int country) {
        Bundle args = new Bundle();
        args.putInt(COUNTRY, country);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Back returns to LoadingMenu, which finished itself when it opened this screen.
     */
    @Override
    public void onBackPressed() {
        // LoadingMenu is started anew and this screen finished, so this screen is not left below
        // it.
        Intent intent = new Intent(this, LoadingMenu.class);
        startActivity(intent);
        finish();
    }
}
