/*
 * Holds one user's account snapshot and lets Android components pass it to each other as a
 * Parcelable. The snapshot has a registration code, three float balances, a status int, name,
 * email, an SKT string and a long set of per-service string flags. Every field starts at an empty
 * string, 0.00f or NODATA, so a no-arg instance returns no nulls until a setter or a Parcel
 * supplies one. The Parcel constructor and writeToParcel must handle the fields in exactly the
 * same order and types. CREATOR is the hook the platform calls to rebuild instances on the
 * receiving side.
 */
package com.zalsavan.rbcmobileapp.data.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSocial implements Parcelable {

    /**
     * USER_STATUS is meant to hold one of these two values, but nothing enforces that. The field's
     * default is copied from NODATA each time an instance is constructed.
     */
    public static int NODATA = 0;
    public static int HASDATA = 1;

    /**
     * Empty-string defaults let callers call methods such as equals on a fresh instance's getters
     * without a null check. After unparcelling, a field holds null if null was written for it.
     */
    private String REG_CODE = "";
    /**
     * Balances are kept as float with no rounding on set or parcel. Amounts such as 0.10 are
     * stored as the nearest float, not as exact decimals.
     */
    private float BALANCE_PH = 0.00f;
    private float BALANCE_SG = 0.00f;
    private float BALANCE_ECASH = 0.00f;
    private String FULLNAME = "";
    private String EMAIL = "";
    private String SKT = "";
    /**
     * Read and written as an int immediately after the three balances, not in its declaration
     * position.
     */
    private int USER_STATUS = NODATA;
    private String SOCIAL_MODE = "";
    /**
     * Each service flag from here down is a free-form string; this class stores whatever it is
     * given and does no check on the value.
     */
    private String AIRTIME_LOADING = "";
    private String BILLS_PAYMENT = "";
    private String ONLINE_BOOKING = "";
    private String REMITTANCE = "";
    private String REMITTANCE_ECASH_SEND = "";
    private String REMITTANCE_SMARTMONEY_SEND = "";
    private String REMITTANCE_CREDITBANK_SEND = "";
    private String REMITTANCE_GPRS_SEND = "";
    private String REMITTANCE_SMARTMONEY_PAYOUT = "";
    private String REMITTANCE_GPRS_PAYOUT = "";
    private String REMITTANCE_IREMIT_PAYOUT = "";
    private String REMITTANCE_TRANSFAST_PAYOUT = "";
    private String REMITTANCE_NYB_PAYOUT = "";
    private String REMITTANCE_ABSCBN_PAYOUT = "";
    private String REMITTANCE_MONEYGRAM_PAYOUT = "";
    private String REMITTANCE_ECLF_SEND = "";
    private String REMITTANCE_ECSG_SEND = "";
    private String REMITTANCE_ECAD_SEND = "";
    private String SHOW_FUND = "";
    private String NETWORKING = "";
    private String FUND_REQUEST = "";

    /**
     * Leaves every field at its declared default and sets no status, so the status stays NODATA.
     */
    public UserSocial() {
    }

    /**
     * Rebuilds an instance by reading 30 values positionally: one string, three floats, one int,
     * then 25 strings. A Parcel carries no field names, so a read out of step with writeToParcel
     * silently shifts every later value. For example, reading the int before BALANCE_ECASH would
     * take that float's bits as USER_STATUS and then read the int slot as a string.
     */
    public UserSocial(Parcel in) {
        REG_CODE = in.readString();
        BALANCE_PH = in.readFloat();
        BALANCE_SG = in.readFloat();
        BALANCE_ECASH = in.readFloat();
        // The int comes fifth here because writeToParcel writes it fifth, after the three floats
        // and before FULLNAME.
        USER_STATUS = in.readInt();
        FULLNAME = in.readString();
        EMAIL = in.readString();
        // Remaining strings follow in writeToParcel order.
        SKT = in.readString();
        SOCIAL_MODE = in.readString();
        AIRTIME_LOADING = in.readString();
        BILLS_PAYMENT = in.readString();
        ONLINE_BOOKING = in.readString();
        REMITTANCE = in.readString();
        REMITTANCE_ECASH_SEND = in.readString();
        REMITTANCE_SMARTMONEY_SEND = in.readString();
        REMITTANCE_CREDITBANK_SEND = in.readString();
        REMITTANCE_GPRS_SEND = in.readString();
        REMITTANCE_SMARTMONEY_PAYOUT = in.readString();
        REMITTANCE_GPRS_PAYOUT = in.readString();
        REMITTANCE_IREMIT_PAYOUT = in.readString();
        REMITTANCE_TRANSFAST_PAYOUT = in.readString();
        REMITTANCE_NYB_PAYOUT = in.readString();
        REMITTANCE_ABSCBN_PAYOUT = in.readString();
        REMITTANCE_MONEYGRAM_PAYOUT = in.readString();
        REMITTANCE_ECLF_SEND = in.readString();
        REMITTANCE_ECSG_SEND = in.readString();
        REMITTANCE_ECAD_SEND = in.readString();
        SHOW_FUND = in.readString();
        NETWORKING = in.readString();
        FUND_REQUEST = in.readString();
    }

    /**
     * Getters return the stored reference and setters replace it with no validation, so null or
     * any string is accepted.
     */
    public String getRegCode() {
        return REG_CODE;
    }

    public void setRegCode(String regcode) {
        this.REG_CODE = regcode;
    }

    public String getFullname() {
        return FULLNAME;
    }

    public void setFullname(String fullname) {
        this.FULLNAME = fullname;
    }

    public String getEmail()
    {
        return EMAIL;
    }

    public void setEmail(String email)
    {
        this.EMAIL = email;
    }

    /**
     * Balance setters overwrite the value as given; they do not sum with the old balance, check
     * its sign or round it.
     */
    public float getBalancePH() {
        return BALANCE_PH;
    }

    public void setBalancePH(float balance) {
        BALANCE_PH = balance;
    }

    public float getBalanceSG() {
        return BALANCE_SG;
    }

    public void setBalanceSG(float balance) {
        BALANCE_SG = balance;
    }

    public float getBalanceEcash() {
        return BALANCE_ECASH;
    }

    public void setBalanceEcash(float balance) {
        BALANCE_ECASH = balance;
    }

    public int getUserStatus() {
        return USER_STATUS;
    }

    /**
     * Any int is accepted, including values other than NODATA and HASDATA.
     */
    public void setUserStatus(int status) {
        USER_STATUS = status;
    }

    public String getSkt() {
        return SKT;
    }

    public void setSkt(String skt) {
        SKT = skt;
    }

    public String getSocialMode()
    {
        return SOCIAL_MODE;
    }

    public void setSocialMode(String socmode)
    {
        this.SOCIAL_MODE = socmode;
    }

    public String getAirtimeLoading() {
        return AIRTIME_LOADING;
    }

    public void setAirtimeLoading(String permission) {
        AIRTIME_LOADING = permission;
    }

    public String getBillsPayment() {
        return BILLS_PAYMENT;
    }

    public void setBillsPayment(String permission) {
        BILLS_PAYMENT = permission;
    }

    public String getOnlineBooking() {
        return ONLINE_BOOKING;
    }

    public void setOnlineBooking(String permission) {
        ONLINE_BOOKING = permission;
    }

    public String getRemittance() {
        return REMITTANCE;
    }

    public void setRemittance(String permission) {
        REMITTANCE = permission;
    }

    public String getRemitECashSend()
    {
        return REMITTANCE_ECASH_SEND;
    }

    public void setRemitECashSend(String permission)
    {
        REMITTANCE_ECASH_SEND = permission;
    }

    public String getRemitSmartMoneySend()
    {
        return REMITTANCE_SMARTMONEY_SEND;
    }

    public void setRemitSmartMoneySend(String permission)
    {
        REMITTANCE_SMARTMONEY_SEND = permission;
    }

    public String getRemitCreditBankSend()
    {
        return REMITTANCE_CREDITBANK_SEND;
    }

    public void setRemitCreditBankSend(String permission)
    {
        REMITTANCE_CREDITBANK_SEND = permission;
    }

    public String getRemitGPRSSend()
    {
        return REMITTANCE_GPRS_SEND;
    }

    public void setRemitGPRSSend(String permission)
    {
        REMITTANCE_GPRS_SEND = permission;
    }

    public String getRemitSmartMoneyPayout()
    {
        return REMITTANCE_SMARTMONEY_PAYOUT;
    }

    public void setRemitSmartMoneyPayout(String permission)
    {
        REMITTANCE_SMARTMONEY_PAYOUT = permission;
    }

    public String getRemitGPRSPayout()
    {
        return REMITTANCE_GPRS_PAYOUT;
    }

    public void setRemitGPRSPayout(String permission)
    {
        REMITTANCE_GPRS_PAYOUT = permission;
    }

    public String getRemitIRemitPayout()
    {
        return REMITTANCE_IREMIT_PAYOUT;
    }

    public void setRemitIRemitPayout(String permission)
    {
        REMITTANCE_IREMIT_PAYOUT = permission;
    }

    public String getRemitTransfastPayout()
    {
        return REMITTANCE_TRANSFAST_PAYOUT;
    }

    public void setRemitTransfastPayout(String permission)
    {
        REMITTANCE_TRANSFAST_PAYOUT = permission;
    }

    public String getRemitNYBPayout()
    {
        return REMITTANCE_NYB_PAYOUT;
    }

    public void setRemitNYBPayout(String permission)
    {
        REMITTANCE_NYB_PAYOUT = permission;
    }

    public String getRemitABSCBNPayout()
    {
        return REMITTANCE_ABSCBN_PAYOUT;
    }

    public void setRemitABSCBNPayout(String permission)
    {
        REMITTANCE_ABSCBN_PAYOUT = permission;
    }

    public String getRemitMoneygramPayout()
    {
        return REMITTANCE_MONEYGRAM_PAYOUT;
    }

    public void setRemitMoneygramPayout(String permission)
    {
        REMITTANCE_MONEYGRAM_PAYOUT = permission;
    }

    public String getRemitECLFSend()
    {
        return REMITTANCE_ECLF_SEND;
    }

    public void setRemitECLFSend(String permission)
    {
        REMITTANCE_ECLF_SEND = permission;
    }

    public String getRemitECSGSend()
    {
        return REMITTANCE_ECSG_SEND;
    }

    public void setRemitECSGSend(String permission)
    {
        REMITTANCE_ECSG_SEND = permission;
    }

    public String getRemitECADSend()
    {
        return REMITTANCE_ECAD_SEND;
    }

    public void setRemitECADSend(String permission)
    {
        REMITTANCE_ECAD_SEND = permission;
    }

    public String getShowFund() {
        return SHOW_FUND;
    }

    public void setShowFund(String permission) {
        SHOW_FUND = permission;
    }

    public String getNetworking() {
        return NETWORKING;
    }

    public void setNetworking(String permission) {
        NETWORKING = permission;
    }

    public String getFundRequest() {
        return FUND_REQUEST;
    }

    public void setFundRequest(String permission) {
        FUND_REQUEST = permission;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(REG_CODE);
        dest.writeFloat(BALANCE_PH);
        dest.writeFloat(BALANCE_SG);
        dest.writeFloat(BALANCE_ECASH);
        dest.writeInt(USER_STATUS);
        dest.writeString(FULLNAME);
        dest.writeString(EMAIL);
        dest.writeString(SKT);
        dest.writeString(SOCIAL_MODE);
        dest.writeString(AIRTIME_LOADING);
        dest.writeString(BILLS_PAYMENT);
        dest.writeString(ONLINE_BOOKING);
        dest.writeString(REMITTANCE);
        dest.writeString(REMITTANCE_ECASH_SEND);
        dest.writeString(REMITTANCE_SMARTMONEY_SEND);
        dest.writeString(REMITTANCE_CREDITBANK_SEND);
        dest.writeString(REMITTANCE_GPRS_SEND);
        dest.writeString(REMITTANCE_SMARTMONEY_PAYOUT);
        dest.writeString(REMITTANCE_GPRS_PAYOUT);
        dest.writeString(REMITTANCE_IREMIT_PAYOUT);
        dest.writeString(REMITTANCE_TRANSFAST_PAYOUT);
        dest.writeString(REMITTANCE_NYB_PAYOUT);
        dest.writeString(REMITTANCE_ABSCBN_PAYOUT);
        dest.writeString(REMITTANCE_MONEYGRAM_PAYOUT);
        dest.writeString(REMITTANCE_ECLF_SEND);
        dest.writeString(REMITTANCE_ECSG_SEND);
        dest.writeString(REMITTANCE_ECAD_SEND);
        dest.writeString(SHOW_FUND);
        dest.writeString(NETWORKING);
        dest.writeString(FUND_REQUEST);
    }

    /**
     * The platform calls createFromParcel when unparcelling, for example from Intent extras, and
     * that call delegates to the Parcel constructor. newArray returns an array of the requested
     * size filled with nulls.
     */
    public static final Parcelable.Creator<UserSocial> CREATOR = new Parcelable.Creator<UserSocial>() {
        @Override
        public UserSocial createFromParcel(Parcel source) {
            return new UserSocial(source);
        }

        @Override
        public UserSocial[] newArray(int size) {
            return new UserSocial[size];
        }
    };
}
