/*
 * Main menu activity. On creation it fires one-time background requests, a balance inquiry and
 * four airport and airline list fetches, each gated by a static counter in ConstantData. It also
 * restores the login mode from shared preferences and shows a banner ad. On every resume it reads
 * the current user's per-module flags and sets each feature button to either open its screen or
 * show an unavailable dialog. Balance replies arrive through the model observer callback and go to
 * the controller. Pressing back asks for confirmation and signs the user out unless remember-me is
 * on.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.MyAccountController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.AirlinesController;
import com.zalsavan.rbcmobileapp.activity.insurance.InsuranceMenu;
import com.zalsavan.rbcmobileapp.activity.loading.LoadingMenu;
import com.zalsavan.rbcmobileapp.activity.model.MyAccountModel;
import com.zalsavan.rbcmobileapp.activity.model.SettingsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.TicketingMenu;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.MyAccountViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

public class MainMenuScreen extends FeatureActivity implements MyAccountView, MyAccountModel.MyAccountMOdelObserver {

    /**
     * Only assigned when this instance issues the balance inquiry; otherwise it stays null, and
     * that null is what the airlines controller receives.
     */
    MyAccountModel mModel;
    MyAccountController mController;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        SharedPreferences sp = AppInfo.getInstance().getSharedPreference(getContext());

        // ConstantData counters are static, so the balance inquiry runs only on the first creation
        // of this screen in the process; setting the counter to 1 stops later visits from
        // repeating it.
        if (ConstantData.MAINMENU_BAL_INQUIRY == 0) {
            mModel = new MyAccountModel();
            mModel.registerObserver(this);
            mController = new MyAccountController(MainMenuScreen.this, mModel);
            mController.balanceInquiry();
            ConstantData.MAINMENU_BAL_INQUIRY = 1;
        }
        // LOGIN_MODE is stored as a string: an empty or missing value leaves
        // ConstantData.LOGIN_MODE unchanged, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (!sp.getString("LOGIN_MODE", "").isEmpty()) {
            ConstantData.LOGIN_MODE = Integer.parseInt(sp.getString("LOGIN_MODE", "")) ;
        }

        AirlinesController aController = new AirlinesController(MainMenuScreen.this,mModel);

        // Each list is requested only while its counter is still zero; this method reads these
        // counters but never changes them.
        if ( ConstantData.DOMESTIC_AIRPORT_LIST == 0) {
            aController.getAirportList();
        }
        if (ConstantData.DOMESTIC_AIRLINE_LIST == 0) {
            aController.getAirlineList();
        }
        if (ConstantData.INTERNATIONAL_AIRPORT_LIST == 0) {
            aController.getInternationalAirportList();
        }

        if (ConstantData.INTERNATIONAL_AIRLINE_LIST == 0) {
            aController.getInternationalAirlineList();
        }
        // The user is read once here, and onResume reuses this object to decide button access.
        user = new UserModel().getCurrentUser(MainMenuScreen.this);

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST-DEVICE-ID")
                .build();

        adView.loadAd(adRequest);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Access is set again on every resume, using the user object read in onCreate.
        loadSocialUserModules();
    }
    /**
     * Wires the loading, bills payment, remittance, ticketing and insurance buttons through
     * loadSocialModuleAccess, each with its own permission string from the user.
     */
    public void loadSocialUserModules(){
        /*Load Airtime Loading menu*/
        loadSocialModuleAccess(user.getAirtimeLoading(),R.id.loading_btn);
        System.out.println("Social Restriction - Loading: "+user.getAirtimeLoading());

        /*load Bills Payment menu*/
        loadSocialModuleAccess(user.getBillsPayment(),R.id.billspayment_btn);
        System.out.println("Social Restriction - Bills Payment: "+user.getBillsPayment());

        /*Load Money Remittance menu*/
        loadSocialModuleAccess(user.getRemittance(),R.id.remittance_btn);
        System.out.println("Social Restriction - Remittance: "+user.getRemittance());

        //Load Ticketing menu
        loadSocialModuleAccess(user.getOnlineBooking(),R.id.ticketing_btn);
        //load insurance menu
        loadSocialModuleAccess(user.getInsurance(),R.id.insurance_btn);

        System.out.println("Social Restriction - Ticketing: "+user.getOnlineBooking());
    }
    public void loadSocialModuleAccess(String permission,int ButtonID){
        ImageView moduleButton;
        moduleButton = (ImageView) findViewById(ButtonID);

        // Only the exact string "1" grants access; any other value, including an empty string,
        // gets the unavailable dialog, and a null permission throws.
        if(permission.equals("1")){
            moduleButton.setOnClickListener(withAccess);
        }else{
            moduleButton.setOnClickListener(withoutAccess);
        }
    }
    /**
     * One listener serves every granted button: the clicked view's id picks the destination, and
     * an id outside the switch leaves intent null, so nothing happens.
     */
    private View.OnClickListener withAccess = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent=null;

            switch(view.getId()) {
                case R.id.loading_btn:
                    intent = new Intent(MainMenuScreen.this, LoadingMenu.class);
                    break;
                case R.id.billspayment_btn:
                    intent = new Intent(MainMenuScreen.this, BillsPaymentMenuScreen.class);
                    break;
                case R.id.remittance_btn:
                    intent = new Intent(MainMenuScreen.this, RemittanceScreen.class);
                    break;
                case R.id.ticketing_btn:
                    intent = new Intent(MainMenuScreen.this, TicketingMenu.class);
                    break;
                case R.id.insurance_btn:
                    intent = new Intent(MainMenuScreen.this, InsuranceMenu.class);
                    break;
            }

            if(intent != null) {
                startActivity(intent);
                // The menu closes after opening a feature, so feature screens return by starting
                // MainMenuScreen again, as the back handlers in LoadingMenuScreen and
                // MyAccountScreen do.
                finish();
            }
        }
    };
    private View.OnClickListener withoutAccess = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogUtil.createErrorDialog(MainMenuScreen.this,"Main Menu", "THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT").show();
        }
    };
    /**
     * Takes a View so it matches the onClick handler signature; opens the info screen and closes
     * the menu.
     */
    public void showInfo(View view) {
        Intent i = new Intent(this, InfoScreen.class);
        startActivity(i);
        finish();
    }
    public void showReports(View view) {
        Intent i = new Intent(this, ReportsActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Without remember-me, closing the app signs the user out, so a confirmation comes first;
        // only the positive button signs out and finishes, and the other buttons leave the screen
        // open.
        if(!new SettingsModel().rememberMeOn(MainMenuScreen.this)){
            DialogUtil.createConfirmationDialog(this,getString(R.string.app_name),
                    "Closing this app will signout your account automatically",
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    new UserModel().signoutUser(MainMenuScreen.this);
                                    finish();
                                    break;

                            }
                        }
                    }).show();
        }else{
            // With remember-me on, back just closes the activity and the stored session is kept.
            finish();
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showError(String title, String message,DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(getActivity(),title,message).show();
    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Main Menu",exception.getMessage(),null);
    }

    @Override
    public void responseReceived(Response response, int type) {

    }

    @Override
    public MyAccountViewHolder getCredentials() {
        // Returns null: this screen has no account fields for the controller to fill.
        return null;
    }

    @Override
    public void responseDataReceived(Response response, int request_type) {
        // Every response from the model is passed to the controller as a balance response,
        // whatever request_type holds.
        mController.processBalanceResponse(response);
    }
}
