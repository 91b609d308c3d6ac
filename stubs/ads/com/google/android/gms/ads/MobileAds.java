/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which can't be had here. It serves no
 * ads: it only lets the app's code run. Called members only.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}
}
