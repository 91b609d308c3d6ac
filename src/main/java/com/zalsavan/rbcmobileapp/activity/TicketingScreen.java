/*
 * Shows the ticketing screen. It loads the layout, puts a smart-banner AdView into the adslayout
 * container, hides the soft keyboard and switches the action bar to tab navigation. The adView it
 * assigns is inherited from FeatureActivity. viewLogs opens ViewLogsScreen filtered to
 * "Ticketing". TicketingTabListener holds one fragment, swaps it into fragment_container when its
 * tab is selected and removes it when the tab is unselected.
 */
package com.zalsavan.rbcmobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalsavan.rbcmobileapp.R;

public class TicketingScreen extends FeatureActivity {

    private ActionBar.Tab domesticFlight;
    private ActionBar.Tab internationalFlight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketing_screen);


        // The Mobile Ads SDK is initialized before the AdView is created and configured.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        final LinearLayout layout= (LinearLayout) findViewById(R.id.adslayout);
        layout.addView(adView);

        // Registering the emulator as a test device makes ad requests from it get test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("LKIA-2W3W-JCXS-O")
                .build();
        adView.loadAd(adRequest);






        init();

    }

    private void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // With tab mode on, tabs use TicketingTabListener to swap fragments.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    @Override
    protected void viewLogs() {
        Intent i = new Intent(this, ViewLogsScreen.class);
        // ViewLogsScreen reads "transType" in its init to choose which logs to load and page
        // through.
        i.putExtra("transType", "Ticketing");
        startActivity(i);
    }



    public class TicketingTabListener implements ActionBar.TabListener{
        private Fragment mFragment;

        public TicketingTabListener(Fragment fragment){
            mFragment = fragment;
        }


        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Replace rather than add, so the container holds only the selected tab's fragment.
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

}
