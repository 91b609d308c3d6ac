package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.database.DatabaseHelper;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.SettingsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.database.AppDatabase;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.io.IOException;

/**
 * Entry screen. After a delay it prepares the database, then opens the main menu or the login
 * screen.
 */
public class SplashScreen extends Activity {

    private SettingsModel mModel;
    private DatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //Initialize the database and its settings after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, 3000);

    }

    private void init(){
        mModel = new SettingsModel();

        //check if it's a new install or not
        DatabaseHelper.createDatabase(this, new AppDatabase());
        dbHelper = DatabaseHelper.getInstance();
        int dbVer =dbHelper.getDatabaseInfo().getVersion();

        // Either a first install or a bundled version newer than the saved one triggers a copy of
        // the database.
        if(mModel.isFirstInstall(this)){
            initialInstall(dbVer);
        }

        if(mModel.getLastestDBVer(this)<dbVer){
            initialInstall(dbVer);
        }

        UserModel uModel = new UserModel();
        User user = uModel.getCurrentUser(this);
        // Only a user whose status is HASDATA goes to the main menu. Any other status goes to
        // login.
        if(user.getUserStatus() == User.HASDATA){
            showMainMenu();
        }else{
            showLoginScreen();
        }

    }

    //copy the bundled database from the assets to the on-disk location
    private void initialInstall(int dbVer){
        try {
            String outputPath = getDatabasePath(new AppDatabase().getName()).getAbsolutePath();

            //try to access the database. This will create an empty database if it has not been defined yet
            DatabaseHelper.getInstance().getReadableDatabase();

            // getReadableDatabase above has already created the file, so this check passes on a
            // fresh install.
            if(DatabaseHelper.getInstance().dbExists(outputPath)){
                dbHelper.copyDatabase(getResources().getAssets().open("db/upsdatabase.sqlite"), outputPath);
                // Saving these settings stops the next launch from copying again. The log line
                // reads the old version before current_db_ver is overwritten.
                mModel.saveSetting(this, "new_install", false);
                Log.d("SplashScreen", "DB updating from version "+mModel.getLastestDBVer(this)+ " to "+dbVer);
                mModel.saveSetting(this, "current_db_ver", dbVer);
            }


        } catch (IOException e) {
            e.printStackTrace();
            // On failure the settings are left unchanged, so the copy is tried again on the next
            // launch.
            DialogUtil.createErrorDialog(this, getString(R.string.app_name), e.getMessage()).show();
        }
    }



    private void showMainMenu(){
        Intent intent = new Intent(this, MainMenuScreen.class);
        intent.putExtra("new_user", false);
        startActivity(intent);
        finish();
    }

    private void showLoginScreen(){
        Intent intent = new Intent(this, LoginScreen.class);
        startActivity(intent);
        finish();
    }
}
