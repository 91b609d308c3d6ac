/*
 * Hosts a three-tab action-bar screen for regular, special and prepaid load plan codes, with a
 * banner ad beneath. Each tab's listener swaps that tab's fragment into the container. For the
 * special and prepaid tabs it also starts a plan code fetch, once per activity, through a new
 * controller and model pair. The activity observes each model, so results come back through the
 * response callbacks and go to the controller that sent the request. The fetched lists reach the
 * fragments through static fields.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Context;
import android.content.DialogInterface;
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
import com.zalsavan.rbcmobileapp.activity.controller.LoadingPlancodeController;
import com.zalsavan.rbcmobileapp.activity.model.PlancodeModel;
import com.zalsavan.rbcmobileapp.data.prepaid.SpecialPlancode;
import com.zalsavan.rbcmobileapp.fragment.PrepaidLoadFragment;
import com.zalsavan.rbcmobileapp.fragment.RegularLoadFragment;
import com.zalsavan.rbcmobileapp.fragment.SpecialLoadFragment;

import java.util.ArrayList;

public class LoadingMenuScreen extends FeatureActivity implements PlancodeModel.PlancodeModelObserver {

    /**
     * Built in init; the tab listener compares their text labels to decide which fetch to start.
     */
    ActionBar.Tab regularLoad, specialLoad,prepaidLoad;
    /**
     * Static, so the lists outlive this instance and other classes can reach them; onCreate resets
     * both to empty lists before any tab is selected.
     */
    public static ArrayList<SpecialPlancode> specialPlancodeList;
    public static ArrayList<SpecialPlancode> prepaidPlancodeList;
    /**
     * Guard flags: each list is fetched at most once per activity instance, however often its tab
     * is selected again.
     */
    private boolean specialLoadSelected = false;
    private boolean prepaidLoadSelected = false;
    LoadingPlancodeController mController;
    /**
     * Kept separately so each response still goes to the controller that issued its request, even
     * after the other tab has started its own fetch.
     */
    private LoadingPlancodeController specialController;
    private LoadingPlancodeController prepaidController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadingmenu);
        /* Banner ADs*/
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        specialPlancodeList = new ArrayList<SpecialPlancode>();
        prepaidPlancodeList = new ArrayList<SpecialPlancode>();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The ad view is added at runtime to the adslayout container; if activity_loadingmenu
        // lacks that id, findViewById returns null and addView throws.
        LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST-DEVICE-ID")
                .build();

        adView.loadAd(adRequest);
        // Called last, once the layout exists, because the tab listeners place fragments into
        // fragment_container.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the FAQ document URI to the system with ACTION_VIEW, so an installed viewer or browser
     * opens it.
     */
    private void gotoLoadingFaq() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.loading-help.example/assets/dl/loadingFAQ.pdf"));
        startActivity(i);
    }

    /**
     * Ties one fragment instance to a tab: selecting the tab shows it, unselecting removes it, and
     * the tab's label picks which plan code fetch, if any, to start.
     */
    public class LoadingMenuTabListener implements ActionBar.TabListener {
        private Fragment mFragment;

        public LoadingMenuTabListener(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.replace(R.id.fragment_container, mFragment);
            // Matching uses the exact label text, so these strings must stay in step with setText
            // in init; the Regular tab matches neither branch and loads nothing.
            if (tab.getText().toString().equals("Special")) {
                loadSpecialPlancodes();
            }else if (tab.getText().toString().equals("Prepaid")) {
                loadPrepaidPlancodes();

            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Removing on unselect keeps only the selected tab's fragment in the container; the
            // same instance is put back when the tab is selected again.
            ft.remove(mFragment);
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    }

    private void init() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        regularLoad = actionbar
                .newTab()
                .setText("Regular");
        specialLoad = actionbar
                .newTab()
                .setText("Special");
        prepaidLoad = actionbar
                .newTab()
                .setText("Prepaid");
        // Each listener holds a single fragment created here, so that instance is reused across
        // tab switches.
        regularLoad.setTabListener(new LoadingMenuTabListener(
                new RegularLoadFragment()));
        specialLoad.setTabListener(new LoadingMenuTabListener(
                new SpecialLoadFragment()));
        prepaidLoad.setTabListener(new LoadingMenuTabListener(
                new PrepaidLoadFragment()));
        // The tabs appear in the order they are added: Regular, Special, Prepaid.
        actionbar.addTab(regularLoad);
        actionbar.addTab(specialLoad);
        actionbar.addTab(prepaidLoad);
    }

    @Override
    protected void viewLogs() {
        Intent intent = new Intent(this, ViewLogsScreen.class);
        // The transType extra tells the logs screen which transaction category to show.
        intent.putExtra("transType", "E-Loading");
        startActivity(intent);
    }

    public void showError(String title, String message,DialogInterface.OnDismissListener listener) {
       DialogUtil.createErrorDialog(this,"LOADING...",message).show();
    }

    /**
     * Builds a model observed by this activity and a controller around it, asks for prepaid cards,
     * then publishes the controller's list to the static fields.
     */
    public void loadPrepaidPlancodes() {
        if (!prepaidLoadSelected) {
            PlancodeModel mModel = new PlancodeModel();
            mModel.registerObserver(this);
            // mController is replaced on every fetch. Special and prepaid responses each go to
            // the controller that made their request.
            mController = new LoadingPlancodeController(LoadingMenuScreen.this, mModel);
            prepaidController = mController;
            mController.loadPrepaidCards();
            // This copies the reference, not the contents, so this activity and the fragment point
            // at the same list object the controller holds.
            prepaidPlancodeList = mController.prepaidPlancodeList;
            PrepaidLoadFragment.prepaidPlancodeList = new ArrayList<SpecialPlancode>();
            PrepaidLoadFragment.prepaidPlancodeList = prepaidPlancodeList;
            // Set once the request is sent, so a failed request still counts and the tab won't
            // fetch again during this activity's life.
            prepaidLoadSelected = true;
        }
    }
    /**
     * Same flow as loadPrepaidPlancodes, but for special plan codes, with its own guard flag and
     * kept in specialController.
     */
    public void loadSpecialPlancodes() {
        if (!specialLoadSelected) {
            System.out.print("WILL SEND");
            PlancodeModel mModel = new PlancodeModel();
            mModel.registerObserver(this);
            mController = new LoadingPlancodeController(LoadingMenuScreen.this, mModel);
            specialController = mController;
            mController.loadSpecialPlancodes();
            specialPlancodeList = mController.specialPlancodeList;
            SpecialLoadFragment.specialPlancodeList = new ArrayList<SpecialPlancode>();
            SpecialLoadFragment.specialPlancodeList = specialPlancodeList;
            specialLoadSelected = true;
        }
    }

    @Override
    public void errorOnRequest(Exception exception) {
        // A failure from either model shows the exception's message in an error dialog.
        showError("LOADING...",exception.getMessage(),null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {

    }

    @Override
    public void specialResponseReceived(Response response) {
        // specialController is only set by loadSpecialPlancodes, which must have run before a
        // special response can be routed here.
        specialController.proccessSpecialResponse(response);
    }
    @Override
    public void prepaidResponseReceived(Response response) {
        prepaidController.proccessPrepaidResponse(response);
    }

    public Context getContext() {
        return this;
    }
    @Override
    public void onBackPressed() {
        // Back starts the main menu explicitly and closes this screen, instead of returning
        // through the back stack.
        Intent intent = new Intent(LoadingMenuScreen.this,MainMenuScreen.class);
        startActivity(intent);
        finish();
    }
}
