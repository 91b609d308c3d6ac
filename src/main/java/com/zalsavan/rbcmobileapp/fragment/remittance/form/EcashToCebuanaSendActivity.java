/*
 * Shows a tabbed screen with send, amend and cancel remittance forms, and each tab swaps its own
 * fragment into fragment_container. The current user is loaded before init, so the SEND tab is
 * added only when the account's flag is "1". The other two tabs are always added.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.user.User;

public class EcashToCebuanaSendActivity extends FeatureActivity{
    ActionBar.Tab send, ammend, cancel;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittancescreen);
        user = new UserModel().getCurrentUser(this);
        init();
    }
    private void init(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Each tab gets one fragment instance, created here and reused every time the tab is
        // selected.
        send = actionbar.newTab().setText("SEND");
        ammend = actionbar.newTab().setText("AMMEND");
        cancel = actionbar.newTab().setText("CANCEL");

        send.setTabListener(new EcashSendTabListener(new CebuanaSendRemittance()));
        ammend.setTabListener(new EcashSendTabListener(new CebuanaAmmendRemittance()));
        cancel.setTabListener(new EcashSendTabListener(new CebuanaCancelRemittance()));
        // When SEND is left out, AMMEND becomes the first tab added, and the action bar selects
        // the first added tab by default.
        if (user.getRemitCebuana().equals("1"))
            actionbar.addTab(send);
        actionbar.addTab(ammend);
        actionbar.addTab(cancel);
    }
    public class EcashSendTabListener implements ActionBar.TabListener {
        private Fragment mFragment;

        public EcashSendTabListener(Fragment fragment) {
            mFragment = fragment;
        }

        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // replace clears whatever fragment is in the container before adding this tab's
            // fragment.
            ft.replace(R.id.fragment_container, mFragment);
        }

        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.remove(mFragment);
        }

        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, RemittanceScreen.class);
        startActivity(intent);
        finish();
    }
}
