/*
 * Shows the insurance menu with a banner ad and three entries, each opening one insurance screen.
 * The ad SDK is initialized before the banner is created, added to the adslayout container and
 * loaded with a request that marks the emulator and one device as test devices. Each entry starts
 * its activity and finishes this one, so the menu does not remain on the back stack.
 */
package com.zalsavan.rbcmobileapp.activity.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;

public class InsuranceMenu extends FeatureActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_menu);

        MobileAds.initialize(this, "ADMOB_APP_ID");

        adView = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ADMOB_AD_UNIT_ID");

        LinearLayout layout = (LinearLayout)findViewById(R.id.adslayout);

        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("LKIA-2W3W-JCXS-O")
                .build();


// Start loading the ad in the background.
        adView.loadAd(adRequest);

        findViewById(R.id.tv_malayan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMalayanInsurance();
            }
        });

        findViewById(R.id.tv_federal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoFederalInsurance();
            }
        });
        findViewById(R.id.tv_fpgctpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFederalCTPL();
            }
        });
    }

    /**
     * Each navigation method finishes the menu after starting the next screen; the Insurance
     * screen reopens the menu itself from onBackPressed.
     */
    protected void gotoMalayanInsurance() {
        Intent intent = new Intent(this, Insurance.class);
        startActivity(intent);
        finish();
    }
    private void gotoFederalInsurance(){
        Intent intent = new Intent(this, FederalInsurance.class);
        startActivity(intent);
        finish();
    }
    private void goToFederalCTPL(){
        Intent intent = new Intent(this, FederalCTPL.class);
        startActivity(intent);
        finish();
    }
}
