/*
 * Offers a choice between local and international loading, starting the matching screen and
 * finishing this menu so it leaves the back stack; pressing back instead opens the main menu
 * explicitly.
 */
package com.zalsavan.rbcmobileapp.activity.loading;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.LoadingMenuScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;

public class LoadingMenu extends FeatureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_menu);

        findViewById(R.id.tv_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLocalLoading();
            }
        });

        findViewById(R.id.tv_international).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoInternationalLoading();
            }
        });
    }

    protected void gotoLocalLoading() {
        Intent intent = new Intent(this, LoadingMenuScreen.class);
        startActivity(intent);
        finish();
    }

    private void gotoInternationalLoading() {
        Intent intent = new Intent(this, International.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Because this menu finishes when a choice is made and back here starts MainMenuScreen
        // afresh, the main menu is reached even if it is no longer on the stack.
        Intent intent = new Intent(this, MainMenuScreen.class);
        startActivity(intent);
        finish();
    }
}
