/*
 * An information screen with an ad banner and four action bar tabs, each of which swaps its own
 * fragment into fragment_container. The tabs are services, contact details, FAQ and about. As a
 * FeatureActivity it inherits the banner lifecycle handling, the signed-in user check and the
 * shared menu.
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
import com.zalsavan.rbcmobileapp.data.LogoHolder;

public class InfoScreen extends FeatureActivity {

	private ActionBar.Tab contact_us, about, faq, services;

    String upsId = "100000000000000";
    final String upsBrowserId = "https://www.facebook.com/pages/Example-Page/100000000000000?sk=timeline";
    /**
     * Built from upsId when the instance is constructed, so a later change to upsId does not
     * change it.
     */
    final String url = "fb://page/"+upsId;
    String[] values = new String[] { "Contact Us", "About Us", "FAQ", "Like Us on Facebook"

    };

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Whatever layout this is, it must contain both adslayout for the banner and
		// fragment_container for the tab fragments.
		setContentView(R.layout.activity_ticketing_screen);

        LogoHolder logoHolder = new LogoHolder();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);
		layout.addView(adView);

		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID")
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);



		final ActionBar actionbar = getSupportActionBar();
        // Tab navigation mode is needed before the tabs added below appear in the action bar.
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		services = actionbar.newTab().setText("Services");
		contact_us = actionbar.newTab().setText("Contact Us");
		about = actionbar.newTab().setText("About Us");
		faq = actionbar.newTab().setText("FAQ");

        // Each tab keeps a single fragment instance for the whole life of the activity, which is
        // reused every time the tab is selected.
        services.setTabListener(new InfoTabListener(new ServicesScreen()));
		contact_us.setTabListener(new InfoTabListener(new ContactUsScreen()));
		faq.setTabListener(new InfoTabListener(new Faq()));
		about.setTabListener(new InfoTabListener(new About()));

		// The addTab order, not the creation order, sets the tab order: Services, Contact Us, FAQ,
		// About Us. The first tab added becomes the selected one.
		actionbar.addTab(services);
		actionbar.addTab(contact_us);
		actionbar.addTab(faq);
		actionbar.addTab(about);
    }

    @Override
    public void onBackPressed(){
        Intent info = new Intent(this,MainMenuScreen.class);
        startActivity(info);
        finish();
    }

    /**
     * Links one tab to one fragment. Selecting the tab puts the fragment into the container and
     * unselecting removes it, using the transaction the action bar passes in.
     */
    public class InfoTabListener implements ActionBar.TabListener {

		private Fragment mFragment;

		public InfoTabListener(Fragment fragment) {
			mFragment = fragment;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// replace clears whatever fragment the container holds, so only the selected tab's
			// fragment is shown.
			ft.replace(R.id.fragment_container, mFragment);
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			ft.remove(mFragment);
		}

		/**
		 * Reselecting the current tab does nothing, so the fragment already shown stays as it is.
		 */
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}
	}

}
