package com.zalsavan.rbcmobileapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Where the server is and what identifies this device. The base URL comes from the system
 * property "rbc.base.url" and always ends with "/", so the other URLs are the base plus a plain
 * path.
 */
public class AppInfo {

	private static final String BASE_URL_PROPERTY = "rbc.base.url";
	private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

	private static final String PREFERENCE_NAME = "rbcmobileapp_preferences";

	private static final String SIGNUP_PATH = "signup";
	private static final String UNIQUE_PATH = "unique_code";
	private static final String VERIFICATION_PATH = "verification";

	// Keys of gprs_data rows
	public static final String CHECK_MOBILE = "CHECK_MOBILE";
	public static final String CHECK_EMAIL = "CHECK_EMAIL";
	public static final String VALIDATE_MOBILE = "VALIDATE_MOBILE";
	public static final String CEBUANA_REPORT = "CEBUANA_REPORT";

	private static AppInfo instance;

	private AppInfo() {
	}

	public static synchronized AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo();
		}
		return instance;
	}

	public static String getBaseUrl() {
		String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		return base;
	}

	/**
	 * Built from ANDROID_ID and the device model, so it stays the same on one device.
	 */
	public static String getDeviceID(Context context) {
		String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String model = "" + Build.MODEL;
		return new UUID(androidId.hashCode(), model.hashCode()).toString();
	}

	public SharedPreferences getSharedPreference(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getSignupUrl() {
		return getBaseUrl() + SIGNUP_PATH;
	}

	public String getUniqueUrl() {
		return getBaseUrl() + UNIQUE_PATH;
	}

	public String getVerificationURL() {
		return getBaseUrl() + VERIFICATION_PATH;
	}
}
