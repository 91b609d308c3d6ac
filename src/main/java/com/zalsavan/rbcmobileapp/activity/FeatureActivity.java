/*
 * Abstract base for the feature screens, holding their shared behavior. It ties an optional ad
 * banner to the activity lifecycle. On every resume it checks for a signed-in user and sends the
 * user to login if there is none. It also provides a common options menu for navigation, FAQ
 * documents, logs and sign out. Navigation to another main screen starts the target and then
 * finishes this one, and back always returns to the main menu. Subclasses set adView themselves
 * and may override viewLogs.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.user.User;

public abstract class FeatureActivity extends ActionBarActivity{
	
	/**
	 * FAQ and guideline document URLs opened by viewFaq; the public ones can also be used by other
	 * classes.
	 */
	private static final String GENERAL_FAQ_URL = "https://www.company.example/assets/dl/genFAQ.pdf";
 	private static final String SUPPORT_FAQ_URL = "https://www.company.example/assets/dl/oltickFAQ.pdf";
	public static final String BANKACCOUNT_FAQ_URL = "https://www.company.example/assets/dl/GPRS_Bank_Account_Details.PDF";
	public static final String REMITTANCE_FAQ_URL = "https://www.company.example/assets/dl/Remittance_FAQ.pdf";
	public static final String IDS_FAQ_URL = "https://www.company.example/assets/dl/All_About_Identification_(IDs).pdf";
	public static final String TICKETING_FAQ_URL = "https://www.company.example/assets/dl/revTicketing.pdf";
	public static final String LOADING_FAQ_URL = "https://www.company.example/assets/dl/loadingFAQ.pdf";
	private static final String PERSONAL_INSURANCE = "https://www.company.example/assets/dl/pinsuranceFAQ.pdf";
	private static final String FPG_PERSONAL_INSURANCE = "https://www.company.example/assets/dl/fpgpinsurancefaq.pdf";
	public static final String GPRS_GUIDELINE_URL = "https://www.company.example/assets/dl/GPRSGeneralGuidelines2016.pdf";
	public static final String URL6_CebuanaFAQ = "https://www.company.example/assets/dl/Cebuana.pdf";
	public static final String FUND_REQUEST_URL = "https://www.company.example/assets/dl/All_About_Replenishment.pdf";
	
	/**
	 * Set in onCreateOptionsMenu and hidden there; null until the menu has been created.
	 */
	public MenuItem universal;

	/** The screen's ad banner, if it shows one: paused, resumed and destroyed with the screen. */
	protected AdView adView;

	@Override
	protected void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume, so the ad
		// stays active only while the screen is in the foreground.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Subclasses that never set adView skip this, since every ad call is null-guarded.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		
		/****************************
		**** Verify user status
		*****************************/
		UserModel model = new UserModel();
		User user = model.getCurrentUser(this);
		// With no signed-in user, closing the error dialog finishes this screen and opens login.
		if(user.getUserStatus() == User.NODATA){
			Dialog dialog = DialogUtil.createErrorDialog(this,
					getString(R.string.app_name),
					"There is no signed in user detected. Sign in first.");
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
					gotoLoginView();
				}
			});
			dialog.show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		universal =  menu.findItem(R.id.action_universal);
		// The universal item starts hidden, and the banks FAQ item is forced visible whatever the
		// menu resource says.
		universal.setVisible(false);
		menu.findItem(R.id.action_banks_faq).setVisible(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; only ids not matched below go to the superclass.
		boolean result = true;
		
		int id = item.getItemId();
		if(id == R.id.action_myaccount){
			gotoMyAccountView();
		}else if(id == R.id.action_fund_request){
			gotoFundRequest();
		}else if(id == R.id.action_view_logs){
			viewLogs();
		}else if(id == R.id.action_home){
			home();
		}
		else if(id == R.id.action_support_faq){
			viewFaq(SUPPORT_FAQ_URL);
		}
		else if(id == R.id.action_banks_faq){
			viewFaq(BANKACCOUNT_FAQ_URL);
		}
		else if(id == R.id.action_personal_faq){
			viewFaq(PERSONAL_INSURANCE);
		}
		else if(id == R.id.action_fpg_personal_faq){
			viewFaq(FPG_PERSONAL_INSURANCE);
		}
		else if(id == R.id.action_cebuana_faq){
			viewFaq(URL6_CebuanaFAQ);
		}
		else if(id == R.id.action_guideline){
			viewFaq(GPRS_GUIDELINE_URL);
		}
		else if(id == R.id.action_signout){
			DialogUtil.createConfirmationDialog(this,
					getString(R.string.app_name), 
					"Are you sure you want to signout?",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button signs out; any other button leaves the user
							// signed in.
							if(which == DialogInterface.BUTTON_POSITIVE){
								signout();
							}
						}
					}).show();
		}else{
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}

	private void viewFaq(String url) {
		// ACTION_VIEW on an https URL leaves it to the system to choose a browser or document
		// viewer. This screen is not finished, so back returns here.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(i);
	}

	private void gotoFundRequest() {
		Intent intent = new Intent(this,FundRequestActivity.class);
		startActivity(intent);
		// Finishing after starting the target keeps feature screens from piling up on the back
		// stack; home, login and account do the same.
		finish();
	}

	private void home() {
		Intent intent = new Intent(this,MainMenuScreen.class);
		startActivity(intent);
		finish();
	}

	private void gotoLoginView() {
		Intent intent = new Intent(this,LoginScreen.class);
		startActivity(intent);
		finish();
	}

	private void gotoMyAccountView() {
		Intent intent = new Intent(this,MyAccountScreen.class);
		startActivity(intent);
		finish();
	}

	private void signout() {
		UserModel model = new UserModel();
		// The sign-out goes through the model before login is opened, so the next resume check
		// finds no user.
		model.signoutUser(this);
		
		Intent intent = new Intent(this,LoginScreen.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The default opens the logs screen with no extras and, unlike the other navigation here, does
	 * not finish this screen.
	 */
	protected void viewLogs(){
		Intent intent = new Intent(this,ViewLogsScreen.class);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed(){
		Intent i =new Intent(this,MainMenuScreen.class);
		startActivity(i);
		finish();
	}
	
}
