package com.zalsavan.rbcmobileapp.activity.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.AppDatabase;

/**
 * App settings kept in the same SharedPreferences as the user. Each save is committed at once.
 */
public class SettingsModel {

	private static final String NEW_INSTALL = "new_install";
	private static final String REMEMBER_ME = "remember_me";

	private SharedPreferences getPreferences(Context context) {
		return AppInfo.getInstance().getSharedPreference(context);
	}

	/**
	 * True until "new_install" has been saved as false.
	 */
	public boolean isFirstInstall(Context context) {
		return getPreferences(context).getBoolean(NEW_INSTALL, true);
	}

	/**
	 * The database version saved after the last copy, 0 when none was saved.
	 */
	public int getLastestDBVer(Context context) {
		return getPreferences(context).getInt(AppDatabase.LASTEST_DB_VER, 0);
	}

	public boolean rememberMeOn(Context context) {
		return getPreferences(context).getBoolean(REMEMBER_ME, false);
	}

	public void saveSetting(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public void saveSetting(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
