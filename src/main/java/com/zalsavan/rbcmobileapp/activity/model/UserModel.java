/*
 * Keeps the signed-in user's profile, balances and per-feature access flags in the app's
 * SharedPreferences, and builds a User from a server JSON response. processUserData only parses
 * and returns a User marked HASDATA; the caller has to pass it to saveUser before getCurrentUser
 * can read it back. saveUser, getCurrentUser and signoutUser all use the same key constants, and
 * the balance helpers read and rewrite every field through them. Renaming a key therefore leaves
 * any data already stored under the old name unread.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import UnlitechDevFramework.src.ud.framework.data.Response;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.JSONFlag;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel {

	/**
	 * Preference keys. The access-flag keys have the same text as the server's A_CTRL fields, but
	 * processUserData parses with its own literals, so changing a constant here changes storage
	 * only, not parsing.
	 */
	public static final String USERNAME = "username";
	public static final String REG_CODE = "regcode";
	public static final String BALANCE_PH = "balance_ph";
	public static final String BALANCE_SG = "balance_sg";
	public static final String BALANCE_EC = "balance_ec";
	public static final String USER_STATUS = "user_status";
	public static final String USER_LEVEL = "user_level";
	public static final String FULLNAME = "fullname";
	public static final String ADDRESS = "address";
	public static final String MOBILENO = "mobile";
	public static final String EMAIL = "email";
	public static final String NEW_USER = "new_user";
	public static final String PASSWORD = "password";

	/**
	 * These two keys are private, so code outside this class cannot read these values straight
	 * from preferences by key.
	 */
	private static final String SKT = "SKT";
	public static final String AIRTIME_LOADING = "airtime_loading";
	public static final String BILLS_PAYMENT = "billspayment";
	private static final String INSURANCE = "insurance";
	public static final String SOCIALMEDIA_MODE = "socialmedia_mode";
	public static final String SHOW_FUND = "show_fund";
	public static final String NETWORKING = "networking";
	public static final String FUND_REQUEST = "fund_request";

	public static final String ONLINE_BOOKING = "online_booking";
	public static final String REMITTANCE = "remittance";
	public static final String REMITTANCE_ECASH_SEND = "remittance_ecash_send";
	public static final String REMITTANCE_SMARTMONEY_SEND = "remittance_smartmoney_send";
	public static final String REMITTANCE_CREDITBANK_SEND = "remittance_creditbank_send";
	public static final String REMITTANCE_GPRS_SEND = "remittance_gprs_send";
	public static final String REMITTANCE_SMARTMONEY_PAYOUT = "remittance_smartmoney_payout";
	public static final String REMITTANCE_GPRS_PAYOUT = "remittance_gprs_payout";
	public static final String REMITTANCE_IREMIT_PAYOUT = "remittance_iremit_payout";
	public static final String REMITTANCE_TRANSFAST_PAYOUT = "remittance_transfast_payout";
	public static final String REMITTANCE_NYB_PAYOUT = "remittance_nyb_payout";
	public static final String REMITTANCE_ABSCBN_PAYOUT = "remittance_abscbn_payout";
	public static final String REMITTANCE_MONEYGRAM_PAYOUT = "remittance_moneygram_payout";
	public static final String REMITTANCE_ECLF_SEND = "remittance_eclf_send";
	public static final String REMITTANCE_ECSG_SEND = "remittance_ecsg_send";
	public static final String REMITTANCE_ECAD_SEND = "remittance_ecad_send";
	public static final String CEBUANA = "remittance_cebuana";
	public static final String CEBUANA_PAYOUT = "remittance_cebuana_payout";

	public static String USER_DATA = "user_data";

	/**
	 * Every field falls back to a default when its key is missing: empty string for text, 0 for
	 * numbers and User.NODATA for the status. A device with nothing saved yet therefore reports
	 * NODATA here.
	 */
	public User getCurrentUser(Context cnt) {
		SharedPreferences sp = AppInfo.getInstance().getSharedPreference(cnt);
		User u = new User();
		u.setUsername(sp.getString(USERNAME, ""));
		u.setRegCode(sp.getString(REG_CODE, ""));
		u.setBalancePH(sp.getFloat(BALANCE_PH, 0));
		u.setBalanceSG(sp.getFloat(BALANCE_SG, 0));
		u.setBalanceEcash(sp.getFloat(BALANCE_EC, 0));
		u.setUserStatus(sp.getInt(USER_STATUS, User.NODATA));
		u.setUserLevel(sp.getInt(USER_LEVEL, 0));
		u.setFullname(sp.getString(FULLNAME, ""));
		u.setAddress(sp.getString(ADDRESS, ""));
		u.setMobileno(sp.getString(MOBILENO, ""));
		u.setEmail(sp.getString(EMAIL, ""));
		u.setSkt(sp.getString(SKT, ""));
		u.setAirtimeLoading(sp.getString(AIRTIME_LOADING, ""));
		u.setBillsPayment(sp.getString(BILLS_PAYMENT, ""));
		u.setOnlineBooking(sp.getString(ONLINE_BOOKING, ""));
		u.setRemittance(sp.getString(REMITTANCE, ""));
		u.setRemitECashSend(sp.getString(REMITTANCE_ECASH_SEND, ""));
		u.setRemitSmartMoneySend(sp.getString(REMITTANCE_SMARTMONEY_SEND, ""));
		u.setRemitCreditBankSend(sp.getString(REMITTANCE_CREDITBANK_SEND, ""));
		u.setRemitGPRSSend(sp.getString(REMITTANCE_GPRS_SEND, ""));
		u.setRemitSmartMoneyPayout(sp
				.getString(REMITTANCE_SMARTMONEY_PAYOUT, ""));
		u.setRemitGPRSPayout(sp.getString(REMITTANCE_GPRS_PAYOUT, ""));
		u.setRemitIRemitPayout(sp.getString(REMITTANCE_IREMIT_PAYOUT, ""));
		u.setRemitTransfastPayout(sp.getString(REMITTANCE_TRANSFAST_PAYOUT, ""));
		u.setRemitNYBPayout(sp.getString(REMITTANCE_NYB_PAYOUT, ""));
		u.setRemitABSCBNPayout(sp.getString(REMITTANCE_ABSCBN_PAYOUT, ""));
		u.setRemitMoneygramPayout(sp.getString(REMITTANCE_MONEYGRAM_PAYOUT, ""));
		u.setRemitECLFSend(sp.getString(REMITTANCE_ECLF_SEND, ""));
		u.setRemitECSGSend(sp.getString(REMITTANCE_ECSG_SEND, ""));
		u.setRemitECADSend(sp.getString(REMITTANCE_ECAD_SEND, ""));
		u.setShowFund(sp.getString(SHOW_FUND, ""));
		u.setNetworking(sp.getString(NETWORKING, ""));
		u.setFundRequest(sp.getString(FUND_REQUEST, ""));
		u.setRemitCebuana(sp.getString(CEBUANA, ""));
		u.setRemitCebuanaPayout(sp.getString(CEBUANA_PAYOUT, ""));
		u.setInsurance(sp.getString(INSURANCE, ""));
		return u;
	}

	/**
	 * Writes every field through one editor and commits synchronously, so a following
	 * getCurrentUser sees the new values. A field added to User needs a put here, a get in
	 * getCurrentUser and a reset in signoutUser, or it will not be kept between runs.
	 */
	public void saveUser(Context cnt, User user) {
		SharedPreferences.Editor edit = AppInfo.getInstance().getSharedPreference(cnt).edit();
		edit.putString(USERNAME, user.getUsername());
		edit.putString(REG_CODE, user.getRegCode());
		edit.putFloat(BALANCE_PH, user.getBalancePH());
		edit.putFloat(BALANCE_EC, user.getBalanceEcash());
		edit.putFloat(BALANCE_SG, user.getBalanceSG());
		edit.putInt(USER_STATUS, user.getUserStatus());
		edit.putInt(USER_LEVEL, user.getUserLevel());
		edit.putString(FULLNAME, user.getFullname());
		edit.putString(ADDRESS, user.getAddress());
		edit.putString(MOBILENO, user.getMobileno());
		edit.putString(EMAIL, user.getEmail());
		edit.putString(SKT, user.getSkt());
		edit.putString(AIRTIME_LOADING, user.getAirtimeLoading());
		edit.putString(BILLS_PAYMENT, user.getBillsPayment());
		edit.putString(ONLINE_BOOKING, user.getOnlineBooking());
		edit.putString(REMITTANCE, user.getRemittance());
		edit.putString(REMITTANCE_ECASH_SEND, user.getRemitECashSend());
		edit.putString(REMITTANCE_SMARTMONEY_SEND, user.getRemitSmartMoneySend());
		edit.putString(REMITTANCE_CREDITBANK_SEND,
				user.getRemitCreditBankSend());
		edit.putString(REMITTANCE_GPRS_SEND, user.getRemitGPRSSend());
		edit.putString(REMITTANCE_SMARTMONEY_PAYOUT,
				user.getRemitSmartMoneyPayout());
		edit.putString(REMITTANCE_GPRS_PAYOUT, user.getRemitGPRSPayout());
		edit.putString(REMITTANCE_IREMIT_PAYOUT, user.getRemitIRemitPayout());
		edit.putString(REMITTANCE_TRANSFAST_PAYOUT,
				user.getRemitTransfastPayout());
		edit.putString(REMITTANCE_NYB_PAYOUT, user.getRemitNYBPayout());
		edit.putString(REMITTANCE_ABSCBN_PAYOUT, user.getRemitABSCBNPayout());
		edit.putString(REMITTANCE_MONEYGRAM_PAYOUT,
				user.getRemitMoneygramPayout());
		edit.putString(REMITTANCE_ECLF_SEND, user.getRemitECLFSend());
		edit.putString(REMITTANCE_ECSG_SEND, user.getRemitECSGSend());
		edit.putString(REMITTANCE_ECAD_SEND, user.getRemitECADSend());
		edit.putString(SHOW_FUND, user.getShowFund());
		edit.putString(NETWORKING, user.getNetworking());
		edit.putString(FUND_REQUEST, user.getFundRequest());
		edit.putString(CEBUANA, user.getRemitCebuana());
		edit.putString(CEBUANA_PAYOUT, user.getRemitCebuanaPayout());
		edit.putString(INSURANCE, user.getInsurance());
		edit.commit();
	}

	/**
	 * S must be 1. Any other status throws RuntimeException with the server's M text, and if M is
	 * also missing a JSONException is thrown instead. R, L, N, MB, EA, SKT and every A_CTRL flag
	 * are required and throw JSONException when absent, while U and AD fall back to empty strings.
	 * The User is returned but not stored.
	 */
	public User processUserData(Context cnt, Response response)
			throws RuntimeException, JSONException {

		JSONObject jo = new JSONObject(response.getResponse());
		int status = jo.getInt("S");

		if (status == 1) {
			User u = new User();

			// Set before the check so that a response without U still gives an empty username
			// rather than the value User starts with.
			u.setUsername("");
			if (jo.has("U")) {
				u.setUsername(jo.getString("U"));
			}
			u.setRegCode(jo.getString("R"));
			u.setUserLevel(jo.getInt("L"));
			u.setFullname(jo.getString("N"));
			u.setAddress("");
			if (jo.has("AD")) {
				u.setAddress(jo.getString("AD"));
			}
			u.setMobileno(jo.getString("MB"));
			u.setEmail(jo.getString("EA"));
			u.setSkt(jo.getString("SKT"));

			// Access flags come from the nested A_CTRL object and are kept as strings. Their
			// meaning is left to the code that reads User.
			JSONObject joACCESS = jo.getJSONObject("A_CTRL");
			u.setAirtimeLoading(joACCESS
					.getString("airtime_loading"));
			u.setBillsPayment(joACCESS
					.getString("billspayment"));
			u.setOnlineBooking(joACCESS
					.getString("online_booking"));
			u.setRemittance(joACCESS.getString("remittance"));
			u.setRemitECashSend(joACCESS
					.getString("remittance_ecash_send"));
			u.setRemitSmartMoneySend(joACCESS
					.getString("remittance_smartmoney_send"));
			u.setRemitCreditBankSend(joACCESS
					.getString("remittance_creditbank_send"));
			u.setRemitGPRSSend(joACCESS
					.getString("remittance_gprs_send"));
			u.setRemitSmartMoneyPayout(joACCESS
					.getString("remittance_smartmoney_payout"));
			u.setRemitGPRSPayout(joACCESS
					.getString("remittance_gprs_payout"));
			u.setRemitIRemitPayout(joACCESS
					.getString("remittance_iremit_payout"));
			u.setRemitTransfastPayout(joACCESS
					.getString("remittance_transfast_payout"));
			u.setRemitNYBPayout(joACCESS
					.getString("remittance_nyb_payout"));
			u.setRemitABSCBNPayout(joACCESS
					.getString("remittance_abscbn_payout"));
			u.setRemitMoneygramPayout(joACCESS
					.getString("remittance_moneygram_payout"));
			u.setRemitECLFSend(joACCESS
					.getString("remittance_eclf_send"));
			u.setRemitECSGSend(joACCESS
					.getString("remittance_ecsg_send"));
			u.setRemitECADSend(joACCESS
					.getString("remittance_ecad_send"));
			u.setShowFund(joACCESS.getString("show_fund"));
			u.setNetworking(joACCESS.getString("networking"));
			u.setFundRequest(joACCESS.getString("fund_request"));
			u.setRemitCebuana(joACCESS.getString("remittance_cebuana"));
			u.setRemitCebuanaPayout(joACCESS
					.getString(JSONFlag.REMITTANCE_CEBUANA_PAYOUT));
			u.setInsurance(joACCESS.getString(JSONFlag.INSURANCE));

			// Balances are optional, and a missing key keeps "0". A JSON null, which getString
			// returns as the text "null", and an empty string both also give 0. For example, PB
			// "1250.75" becomes 1250.75f and PB null becomes 0. Any other non-numeric text makes
			// Float.valueOf throw NumberFormatException.
			String pbString = "0";
			String sbString = "0";
			String ecString = "0";

			if (jo.has("PB")) {
				pbString = jo.getString("PB");
			}
			if (jo.has("SB")) {
				sbString = jo.getString("SB");
			}
			if (jo.has("EC")) {
				ecString = jo.getString("EC");
			}

			float pb = 0;
			float sb = 0;
			float ec = 0;

			if (!pbString.equals("null") && !pbString.equals("")) {
				pb = Float.valueOf(pbString);
			}
			if (!ecString.equals("null") && !ecString.equals("")) {
				ec = Float.valueOf(ecString);
			}
			if (!sbString.equals("null") && !sbString.equals("")) {
				sb = Float.valueOf(sbString);
			}
			u.setBalancePH(pb);
			u.setBalanceSG(sb);
			u.setBalanceEcash(ec);
			// HASDATA is the status that saveCurrentBalance and saveEcashBalance check before they
			// write.
			u.setUserStatus(User.HASDATA);

			return u;
		} else {
			throw new RuntimeException(jo.getString("M"));
		}
	}

	/**
	 * Overwrites every stored key with the values of a newly constructed User, removes LOGIN_MODE
	 * and turns off the remember_me setting through SettingsModel.
	 */
	public void signoutUser(Context cnt) {
		SharedPreferences sp = AppInfo.getInstance().getSharedPreference(cnt);
		SharedPreferences.Editor edit = AppInfo.getInstance().getSharedPreference(cnt).edit();
		User u = new User();
		edit.putString(USERNAME, u.getUsername());
		edit.putString(REG_CODE, u.getRegCode());
		edit.putFloat(BALANCE_PH, u.getBalancePH());
		edit.putFloat(BALANCE_SG, u.getBalanceSG());
		edit.putFloat(BALANCE_EC, u.getBalanceEcash());
		edit.putInt(USER_STATUS, u.getUserStatus());
		edit.putInt(USER_LEVEL, u.getUserLevel());
		edit.putString(FULLNAME, u.getFullname());
		edit.putString(ADDRESS, u.getAddress());
		edit.putString(MOBILENO, u.getMobileno());
		edit.putString(EMAIL, u.getEmail());
		edit.putString(SKT, u.getSkt());
		edit.putString(AIRTIME_LOADING, u.getAirtimeLoading());
		edit.putString(BILLS_PAYMENT, u.getBillsPayment());
		edit.putString(ONLINE_BOOKING, u.getOnlineBooking());
		edit.putString(REMITTANCE, u.getRemittance());
		edit.putString(REMITTANCE_ECASH_SEND, u.getRemitECashSend());
		edit.putString(REMITTANCE_SMARTMONEY_SEND, u.getRemitSmartMoneySend());
		edit.putString(REMITTANCE_CREDITBANK_SEND, u.getRemitCreditBankSend());
		edit.putString(REMITTANCE_GPRS_SEND, u.getRemitGPRSSend());
		edit.putString(REMITTANCE_SMARTMONEY_PAYOUT,
				u.getRemitSmartMoneyPayout());
		edit.putString(REMITTANCE_GPRS_PAYOUT, u.getRemitGPRSPayout());
		edit.putString(REMITTANCE_IREMIT_PAYOUT, u.getRemitIRemitPayout());
		edit.putString(REMITTANCE_TRANSFAST_PAYOUT,
				u.getRemitTransfastPayout());
		edit.putString(REMITTANCE_NYB_PAYOUT, u.getRemitNYBPayout());
		edit.putString(REMITTANCE_ABSCBN_PAYOUT, u.getRemitABSCBNPayout());
		edit.putString(REMITTANCE_MONEYGRAM_PAYOUT,
				u.getRemitMoneygramPayout());
		edit.putString(REMITTANCE_ECLF_SEND, u.getRemitECLFSend());
		edit.putString(REMITTANCE_ECSG_SEND, u.getRemitECSGSend());
		edit.putString(REMITTANCE_ECAD_SEND, u.getRemitECADSend());
		edit.putString(SHOW_FUND, u.getShowFund());
		edit.putString(NETWORKING, u.getNetworking());
		edit.putString(FUND_REQUEST, u.getFundRequest());
		edit.putString(CEBUANA, u.getRemitCebuana());
		edit.putString(CEBUANA_PAYOUT, u.getRemitCebuanaPayout());
		edit.putString(INSURANCE, u.getInsurance());
		// apply moves the queued resets and the LOGIN_MODE removal into the in-memory preferences
		// at once, so the log line below already reads the empty default.
		edit.remove("LOGIN_MODE").apply();
		
		System.out.println("LOGIN_MODE: " + sp.getString("LOGIN_MODE", ""));
		
		new SettingsModel().saveSetting(cnt, "remember_me", false);
		edit.commit();
	}

	/**
	 * Loads the stored user, replaces only the PH and SG balances and saves every field back, so
	 * the other fields keep their stored values. Throws RuntimeException unless the stored status
	 * equals User.HASDATA.
	 */
	public void saveCurrentBalance(Context cnt, float pb, float sb) {
		User currUser = getCurrentUser(cnt);
		if (currUser.getUserStatus() == User.HASDATA) {
			currUser.setBalancePH(pb);
			currUser.setBalanceSG(sb);
			saveUser(cnt, currUser);
		} else {
			throw new RuntimeException("There is no data available");
		}
	}

	/**
	 * Same pattern for the Ecash balance alone; PH and SG are written back unchanged. Throws
	 * RuntimeException unless the stored status equals User.HASDATA.
	 */
	public void saveEcashBalance(Context cnt, float ec) {
		User currUser = getCurrentUser(cnt);
		if (currUser.getUserStatus() == User.HASDATA) {
			currUser.setBalanceEcash(ec);
			saveUser(cnt, currUser);
		} else {
			throw new RuntimeException("There is no data available");
		}
	}

}
