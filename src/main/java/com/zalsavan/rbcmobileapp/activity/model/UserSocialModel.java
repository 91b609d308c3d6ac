/*
 * Keeps the signed-in social user's profile and feature flags in the app's SharedPreferences, and
 * builds that profile from a server reply. processUserData turns a JSON reply into a UserSocial,
 * saveUser writes it under the key constants below, and getCurrentUser reads it back. signoutUser
 * overwrites the same keys with a blank UserSocial and turns the remember_me setting off. The four
 * methods share one key set, so a flag added to UserSocial needs a matching line in each of them.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.user.User;
import com.zalsavan.rbcmobileapp.data.user.UserSocial;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSocialModel {
	/**
	 * Preference keys. The text of each flag key also matches the field name that processUserData
	 * reads from the A_CTRL object, though that method uses string literals rather than these
	 * constants.
	 */
	public static final String AIRTIME_LOADING = "airtime_loading";
	public static final String BILLS_PAYMENT = "billspayment";
	public static final String EMAIL = "email";
	public static final String FULLNAME = "fullname";
	public static final String NEW_USER = "new_user";
	public static final String ONLINE_BOOKING = "online_booking";
	public static final String PASSWORD = "password";
	public static final String REG_CODE = "regcode";
	public static final String REMITTANCE = "remittance";
	public static final String REMITTANCE_ABSCBN_PAYOUT = "remittance_abscbn_payout";
	public static final String REMITTANCE_CREDITBANK_SEND = "remittance_creditbank_send";
	public static final String REMITTANCE_ECAD_SEND = "remittance_ecad_send";
	public static final String REMITTANCE_ECASH_SEND = "remittance_ecash_send";
	public static final String REMITTANCE_ECLF_SEND = "remittance_eclf_send";
	public static final String REMITTANCE_ECSG_SEND = "remittance_ecsg_send";
	public static final String REMITTANCE_GPRS_PAYOUT = "remittance_gprs_payout";
	public static final String REMITTANCE_GPRS_SEND = "remittance_gprs_send";
	public static final String REMITTANCE_IREMIT_PAYOUT = "remittance_iremit_payout";
	public static final String REMITTANCE_MONEYGRAM_PAYOUT = "remittance_moneygram_payout";
	public static final String REMITTANCE_NYB_PAYOUT = "remittance_nyb_payout";
	public static final String REMITTANCE_SMARTMONEY_PAYOUT = "remittance_smartmoney_payout";
	public static final String REMITTANCE_SMARTMONEY_SEND = "remittance_smartmoney_send";
	public static final String REMITTANCE_TRANSFAST_PAYOUT = "remittance_transfast_payout";
	public static final String SHOW_FUND = "show_fund";
	/**
	 * This is the only private key, and it is read and written solely by this class. It has the
	 * same name as the top-level reply field that processUserData copies into it.
	 */
	private static final String SKT = "SKT";
	public static final String USER_STATUS = "user_status";
	public static final String NETWORKING = "networking";
	public static final String FUND_REQUEST = "fund_request";
	public static final String SOCIALMEDIA_MODE = "socialmedia_mode";
	public static String USER_DATA = "user_data";

	public UserSocialModel() {
	}

	/**
	 * Rebuilds the profile from preferences. Each absent key yields an empty string, and the
	 * status defaults to User.NODATA. So before the first saveUser, the result differs from a
	 * reply-built user, which processUserData marks User.HASDATA.
	 */
	public UserSocial getCurrentUser(Context context) {
		SharedPreferences sp = AppInfo.getInstance().getSharedPreference(context);
		UserSocial user = new UserSocial();
        user.setRegCode(sp.getString(REG_CODE, ""));
		user.setFullname(sp.getString(FULLNAME, ""));
		user.setEmail(sp.getString(EMAIL, ""));
		// The status is stored with putInt, so it must be read with getInt; SharedPreferences
		// throws ClassCastException when a key is read as the wrong type.
		user.setUserStatus(sp.getInt(USER_STATUS, User.NODATA));
        user.setSkt(sp.getString(SKT, ""));
        user.setSocialMode(sp.getString(SOCIALMEDIA_MODE, ""));
		user.setAirtimeLoading(sp.getString(AIRTIME_LOADING, ""));
		user.setBillsPayment(sp.getString(BILLS_PAYMENT, ""));
		user.setOnlineBooking(sp.getString(ONLINE_BOOKING, ""));
		user.setRemittance(sp.getString(REMITTANCE, ""));
		user.setRemitECashSend(sp.getString(REMITTANCE_ECASH_SEND, ""));
		user.setRemitSmartMoneySend(sp.getString(REMITTANCE_SMARTMONEY_SEND, ""));
		user.setRemitCreditBankSend(sp.getString(REMITTANCE_CREDITBANK_SEND, ""));
		user.setRemitGPRSSend(sp.getString(REMITTANCE_GPRS_SEND, ""));
		user.setRemitSmartMoneyPayout(sp.getString(REMITTANCE_SMARTMONEY_PAYOUT, ""));
		user.setRemitGPRSPayout(sp.getString(REMITTANCE_GPRS_PAYOUT, ""));
		user.setRemitIRemitPayout(sp.getString(REMITTANCE_IREMIT_PAYOUT, ""));
		user.setRemitTransfastPayout(sp.getString(REMITTANCE_TRANSFAST_PAYOUT, ""));
		user.setRemitNYBPayout(sp.getString(REMITTANCE_NYB_PAYOUT, ""));
		user.setRemitABSCBNPayout(sp.getString(REMITTANCE_ABSCBN_PAYOUT, ""));
		user.setRemitMoneygramPayout(sp.getString(REMITTANCE_MONEYGRAM_PAYOUT, ""));
		user.setRemitECLFSend(sp.getString(REMITTANCE_ECLF_SEND, ""));
		user.setRemitECSGSend(sp.getString(REMITTANCE_ECSG_SEND, ""));
		user.setRemitECADSend(sp.getString(REMITTANCE_ECAD_SEND, ""));
		user.setShowFund(sp.getString(SHOW_FUND, ""));
		user.setNetworking(sp.getString(NETWORKING, ""));
		user.setFundRequest(sp.getString(FUND_REQUEST, ""));

		return user;
	}

	/**
	 * Queues every field of the given user on one editor and commits them together, so
	 * getCurrentUser right afterwards returns the same values. A null user throws
	 * NullPointerException at the first getter.
	 */
	public void saveUser(Context context, UserSocial user) {
		SharedPreferences.Editor edit = AppInfo.getInstance().getSharedPreference(context).edit();
		edit.putString(REG_CODE, user.getRegCode());
		edit.putString(FULLNAME, user.getFullname());
		edit.putString(EMAIL, user.getEmail());
		edit.putInt(USER_STATUS, user.getUserStatus());
        edit.putString(SKT, user.getSkt());
        edit.putString(SOCIALMEDIA_MODE, user.getSocialMode());
		edit.putString(AIRTIME_LOADING, user.getAirtimeLoading());
		edit.putString(BILLS_PAYMENT, user.getBillsPayment());
		edit.putString(ONLINE_BOOKING, user.getOnlineBooking());
		edit.putString(REMITTANCE, user.getRemittance());
		edit.putString(REMITTANCE_ECASH_SEND, user.getRemitECashSend());
		edit.putString(REMITTANCE_SMARTMONEY_SEND, user.getRemitSmartMoneySend());
		edit.putString(REMITTANCE_CREDITBANK_SEND, user.getRemitCreditBankSend());
		edit.putString(REMITTANCE_GPRS_SEND, user.getRemitGPRSSend());
		edit.putString(REMITTANCE_SMARTMONEY_PAYOUT, user.getRemitSmartMoneyPayout());
		edit.putString(REMITTANCE_GPRS_PAYOUT, user.getRemitGPRSPayout());
		edit.putString(REMITTANCE_IREMIT_PAYOUT, user.getRemitIRemitPayout());
		edit.putString(REMITTANCE_TRANSFAST_PAYOUT, user.getRemitTransfastPayout());
		edit.putString(REMITTANCE_NYB_PAYOUT, user.getRemitNYBPayout());
		edit.putString(REMITTANCE_ABSCBN_PAYOUT, user.getRemitABSCBNPayout());
		edit.putString(REMITTANCE_MONEYGRAM_PAYOUT, user.getRemitMoneygramPayout());
		edit.putString(REMITTANCE_ECLF_SEND, user.getRemitECLFSend());
		edit.putString(REMITTANCE_ECSG_SEND, user.getRemitECSGSend());
		edit.putString(REMITTANCE_ECAD_SEND, user.getRemitECADSend());
		edit.putString(SHOW_FUND, user.getShowFund());
		edit.putString(NETWORKING, user.getNetworking());
		edit.putString(FUND_REQUEST, user.getFundRequest());

		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	/**
	 * Parses the reply body as JSON. A status field S other than 1 becomes a RuntimeException
	 * whose message is the reply's M text. Any missing field, whether at the top level or inside
	 * A_CTRL, throws JSONException and no user is returned. Nothing is stored here; the result
	 * reaches preferences only through saveUser.
	 */
	public UserSocial processUserData(Context context, Response response) throws RuntimeException, JSONException {
		JSONObject jo = new JSONObject(response.getResponse());

		if (jo.getInt("S") != 1) {
			throw new RuntimeException(jo.getString("M"));
		} else {
			UserSocial user = new UserSocial();
			user.setRegCode(jo.getString("R"));
			user.setFullname(jo.getString("N"));
			user.setEmail(jo.getString("EA"));
			System.out.println(jo.getString("N"));
			user.setSkt(jo.getString("SKT"));
			// Marks the user as built from a server reply, unlike the User.NODATA default that
			// getCurrentUser uses when no status is stored.
			user.setUserStatus(User.HASDATA);

			// A_CTRL holds one string per feature flag. getJSONObject throws JSONException if it
			// is absent or is not an object.
			JSONObject json = jo.getJSONObject("A_CTRL");

			// Social mode is set to "1" for every user built here rather than read from the reply.
			user.setSocialMode("1");
			user.setAirtimeLoading(json.getString("airtime_loading"));
			user.setBillsPayment(json.getString("billspayment"));
			user.setOnlineBooking(json.getString("online_booking"));
			user.setRemittance(json.getString("remittance"));
			user.setRemitECashSend(json.getString("remittance_ecash_send"));
			user.setRemitSmartMoneySend(json.getString("remittance_smartmoney_send"));
			user.setRemitCreditBankSend(json.getString("remittance_creditbank_send"));
			user.setRemitGPRSSend(json.getString("remittance_gprs_send"));
			user.setRemitSmartMoneyPayout(json.getString("remittance_smartmoney_payout"));
			user.setRemitGPRSPayout(json.getString("remittance_gprs_payout"));
			user.setRemitIRemitPayout(json.getString("remittance_iremit_payout"));
			user.setRemitTransfastPayout(json.getString("remittance_transfast_payout"));
			user.setRemitNYBPayout(json.getString("remittance_nyb_payout"));
			user.setRemitABSCBNPayout(json.getString("remittance_abscbn_payout"));
			user.setRemitMoneygramPayout(json.getString("remittance_moneygram_payout"));
			user.setRemitECLFSend(json.getString("remittance_eclf_send"));
			user.setRemitECSGSend(json.getString("remittance_ecsg_send"));
			user.setRemitECADSend(json.getString("remittance_ecad_send"));
			user.setShowFund(json.getString("show_fund"));
			user.setNetworking(json.getString("networking"));
			user.setFundRequest(json.getString("fund_request"));

			return user;
		}
	}

	/**
	 * Blanks the stored profile by writing the values of a freshly constructed UserSocial under
	 * every key that saveUser uses. It then removes LOGIN_MODE and sets remember_me to false
	 * through SettingsModel.
	 */
	public void signoutUser(Context context){
		SharedPreferences sp = AppInfo.getInstance().getSharedPreference(context);
		SharedPreferences.Editor edit = AppInfo.getInstance().getSharedPreference(context).edit();

		UserSocial user = new UserSocial();
		edit.putString(REG_CODE, user.getRegCode());
		edit.putString(FULLNAME, user.getFullname());
		edit.putString(EMAIL, user.getEmail());
		edit.putInt(USER_STATUS, user.getUserStatus());
        edit.putString(SKT, user.getSkt());
        edit.putString(SOCIALMEDIA_MODE, user.getSocialMode());
		edit.putString(AIRTIME_LOADING, user.getAirtimeLoading());
		edit.putString(BILLS_PAYMENT, user.getBillsPayment());
		edit.putString(ONLINE_BOOKING, user.getOnlineBooking());
		edit.putString(REMITTANCE, user.getRemittance());
		edit.putString(REMITTANCE_ECASH_SEND, user.getRemitECashSend());
		edit.putString(REMITTANCE_SMARTMONEY_SEND, user.getRemitSmartMoneySend());
		edit.putString(REMITTANCE_CREDITBANK_SEND, user.getRemitCreditBankSend());
		edit.putString(REMITTANCE_GPRS_SEND, user.getRemitGPRSSend());
		edit.putString(REMITTANCE_SMARTMONEY_PAYOUT, user.getRemitSmartMoneyPayout());
		edit.putString(REMITTANCE_GPRS_PAYOUT, user.getRemitGPRSPayout());
		edit.putString(REMITTANCE_IREMIT_PAYOUT, user.getRemitIRemitPayout());
		edit.putString(REMITTANCE_TRANSFAST_PAYOUT, user.getRemitTransfastPayout());
		edit.putString(REMITTANCE_NYB_PAYOUT, user.getRemitNYBPayout());
		edit.putString(REMITTANCE_ABSCBN_PAYOUT, user.getRemitABSCBNPayout());
		edit.putString(REMITTANCE_MONEYGRAM_PAYOUT, user.getRemitMoneygramPayout());
		edit.putString(REMITTANCE_ECLF_SEND, user.getRemitECLFSend());
		edit.putString(REMITTANCE_ECSG_SEND, user.getRemitECSGSend());
		edit.putString(REMITTANCE_ECAD_SEND, user.getRemitECADSend());
		edit.putString(SHOW_FUND, user.getShowFund());
		edit.putString(NETWORKING, user.getNetworking());
		edit.putString(FUND_REQUEST, user.getFundRequest());

		// apply writes every change queued on this editor, including the blank profile above,
		// together with the LOGIN_MODE removal. It returns before the disk write finishes.
		edit.remove("LOGIN_MODE").apply();
		System.out.println("LOGIN_MODE: "+sp.getString("LOGIN_MODE",""));
		SettingsModel settingsModel = new SettingsModel();
		// This setting is stored through SettingsModel, not through the editor used above.
		settingsModel.saveSetting(context, "remember_me", false);

		edit.commit();
	}

}
