/*
 * Hosts the flight search screen: it loads a banner ad into the adslayout container, then shows
 * Domestic and International tabs that each swap their own search fragment into
 * fragment_container. Pressing back opens TicketingMenu instead of returning to the previous
 * screen.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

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
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;

public class SearchFlightActivity extends FeatureActivity{
	private ActionBar.Tab domestic, international;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittancescreen);
        
    	// The Mobile Ads SDK is initialized with the app id before any ad is requested.
    	MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    	adView = new AdView(this);
	    // Size and ad unit id are both set before loadAd, since AdView needs them before a
	    // request.
	    adView.setAdSize(AdSize.SMART_BANNER);
    	adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    	
    	LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);
    	layout.addView(adView);
    	// Requests from the emulator and from the listed device are marked as test requests.
    	AdRequest adRequest = new AdRequest.Builder()
    					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    					.addTestDevice("TEST-DEVICE-ID").build();
    	
    	adView.loadAd(adRequest);
         
        // Tab setup runs after the ad request is issued and does not depend on the ad result.
        init();
		
	}
	
	private void init() {
		 this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	       
	                // setup action bar for tabs
	                ActionBar actionbar = getSupportActionBar();
	                actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	               
		        	 domestic = actionbar.newTab().setText("Domestic");
			        international = actionbar.newTab().setText("International");
			       
			        // Each tab gets one fragment instance created here, kept by its listener for
			        // the life of the activity.
			        domestic.setTabListener(new TicketingTabListener(new DomesticSearchFlightActivity()));
			        international.setTabListener(new TicketingTabListener(new InternationalSearchFlightActivity()));
			       
			        // Domestic is added first and so becomes the selected tab, showing its
			        // fragment at start.
			        actionbar.addTab(domestic);
			        actionbar.addTab(international);
		        	
	}
	public class TicketingTabListener implements ActionBar.TabListener {
        private Fragment mFragment;

        public TicketingTabListener(Fragment fragment) {
            mFragment = fragment;
        }
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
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
        // Starts a new TicketingMenu and finishes this activity, so back always leads to the menu.
        Intent intent = new Intent(this, TicketingMenu.class);
		startActivity(intent);
		this.finish();
    }
	

		
	
}
