/*
 * Sets up a remittance screen with a banner ad in the ads layout and two action-bar tabs, SEND and
 * PAYOUT, each of which swaps its own form fragment into fragment_container. onCreate must set the
 * content view before it looks up the ad container, and then builds the tabs in init. The options
 * menu shows a banks FAQ item that opens a PDF in an outside viewer, and viewLogs opens the log
 * screen filtered to remittance.
 */
package com.zalsavan.rbcmobileapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashPayoutFragment;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashSendFragment;

public class RemittanceScreen extends FeatureActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remittancescreen);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		// Create the adView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Get the ad container
		LinearLayout layout = (LinearLayout) findViewById(R.id.adslayout);
		// Add ad view
		layout.addView(adView);

		// Start loading the ad in the background.
		AdRequest.Builder builder = new AdRequest.Builder();
		// Requests from the emulator and from the listed device are marked as test requests, so
		// those devices get test ads.
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("LKIA-2W3W-JCXS-O");
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);

		// Tabs are built last. Adding the first tab to an empty tab bar selects it, which fires
		// onTabSelected and shows the SEND form.
		init();
	}

	ActionBar.Tab ecashSend, ecashPayout;

	/**
	 * Both tabs use this listener class. Each instance holds one fragment for its whole life, so
	 * going back to a tab shows the same fragment instance again.
	 */
	public class EcashSendTabListener implements ActionBar.TabListener {
		private Fragment mFragment;

		public EcashSendTabListener(Fragment fragment) {
			mFragment = fragment;
		}

		/**
		 * The framework runs the previous tab's unselect and this tab's select in one shared
		 * transaction, which it commits itself.
		 */
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			ft.replace(R.id.fragment_container, mFragment);
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			ft.remove(mFragment);
		}

		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// User selected the already selected tab. Usually do nothing.
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// menu_main is inflated by this screen, which then turns the banks FAQ item on.
		menu.findItem(R.id.action_banks_faq).setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;

		if (item.getItemId() == R.id.action_banks_faq) {
			consumed = true;
			gotoBanksFaq();
		} else {
			// Any other item falls through to FeatureActivity's handling.
			consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
	}

	/**
	 * ACTION_VIEW hands the PDF link to whatever app the system picks. finish() closes this
	 * screen, so Back from the viewer does not return here.
	 */
	private void gotoBanksFaq() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://www.downloads.example/assets/dl/GPRS_Bank_Account_Details.PDF"));
		startActivity(i);
		finish();
	}

	private void gotoIdsFaq() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://www.downloads.example/assets/dl/All_About_Identification_(IDs).pdf"));
		startActivity(i);
		finish();
	}

	/**
	 * Unlike the other FAQ helpers, this one keeps this screen open underneath the viewer.
	 */
	private void gotoLoadingFaq() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://www.downloads.example/assets/dl/Remittance_FAQ.pdf"));
		startActivity(i);
	}

	public void init() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ActionBar actionbar = getSupportActionBar();
		// Tab navigation mode is what makes the tabs added below appear in the action bar.
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ecashSend = actionbar.newTab().setText("SEND");
		ecashPayout = actionbar.newTab().setText("PAYOUT");

		ecashSend.setTabListener(new EcashSendTabListener(new EcashSendFragment()));
		ecashPayout.setTabListener(new EcashSendTabListener(new EcashPayoutFragment()));

		actionbar.addTab(ecashSend);
		actionbar.addTab(ecashPayout);
	}

	@Override
	protected void viewLogs() {
		Intent intent = new Intent(this, ViewLogsScreen.class);
		// The "transType" extra tells the log screen which kind of transaction to list.
		intent.putExtra("transType", "Remittance");
		startActivity(intent);
	}

}
