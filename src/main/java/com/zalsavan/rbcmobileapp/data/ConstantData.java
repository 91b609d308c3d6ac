package com.zalsavan.rbcmobileapp.data;

import java.util.ArrayList;

/**
 * Values kept for the life of the process. The list flags are 1 once that list has been loaded.
 */
public class ConstantData {

	public static int LOGIN_MODE = 0;
	public static int MAINMENU_BAL_INQUIRY = 0;

	public static int DOMESTIC_AIRPORT_LIST = 0;
	public static int DOMESTIC_AIRLINE_LIST = 0;
	public static int INTERNATIONAL_AIRPORT_LIST = 0;
	public static int INTERNATIONAL_AIRLINE_LIST = 0;

	public static ArrayList<InternationalLoadingHolder> LoadingForSpinnerBrand = new ArrayList<InternationalLoadingHolder>();
	public static ArrayList<InternationalLoadingHolder> LoadingForSpinnerProduct = new ArrayList<InternationalLoadingHolder>();
	public static ArrayList<String> productID = new ArrayList<String>();
}
