/*
 * Shows the ticketing menu with a banner ad and three entries: flight search, ticket logs and
 * markup. Each entry starts its target activity and then finishes this one, so the menu is not
 * left on the back stack beneath them. The ticket logs and markup screens receive a TYPE extra,
 * which both buttons set to 1.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;

public class TicketingMenu extends FeatureActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketing_menu);
        // The Mobile Ads SDK is initialised before the AdView is created and its ad is requested.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        // The banner is added in code into adslayout, so the ticketing_menu layout must contain
        // that view.
        LinearLayout layout = (LinearLayout) findViewById(R.id.adslayout);
        layout.addView(adView);

        // Requests from the emulator and from the listed device are served test ads.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("LKIA-2W3W-JCXS-O")
                .build();
        adView.loadAd(request);

        findViewById(R.id.tv_search_flight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDomesticFlights();
            }
        });

        findViewById(R.id.tv_ticket_logs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTicketLogs(1);
            }
        });

        findViewById(R.id.tv_markup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMarkup(1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the menu_main items visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * go to markup screen
     * @param type markup type passed as the TYPE extra
     */
    protected void gotoMarkup(int type) {
        Intent intent = new Intent(this, MarkUpActivity.class);
        intent.putExtra("TYPE", type);
        startActivity(intent);
        finish();
    }


    /**
     * go to ticket logs screen
     * @param type log type passed as the TYPE extra
     */
    protected void gotoTicketLogs(int type) {
        Intent intent = new Intent(this, TicketLogsActivity.class);
        intent.putExtra("TYPE", type);
        startActivity(intent);
        // Because this screen finishes, getting back to the menu relies on TicketLogsActivity's
        // onBackPressed starting a new TicketingMenu.
        finish();
    }

    /**
     * go to flight search screen
     */
    private void gotoDomesticFlights() {
        Intent intent = new Intent(this, SearchFlightActivity.class);
        startActivity(intent);
        // The search screen is started without a TYPE extra.
        finish();
    }

}
