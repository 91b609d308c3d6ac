/*
 * Carries one user's profile, three float balances, a level, a status flag and 24 string
 * permission fields, with plain getters and setters that store whatever they are given. It
 * implements Parcelable: writeToParcel writes 36 values in a fixed order, and CREATOR rebuilds a
 * User through the Parcel constructor, which reads the same 36 values in the same order. The two
 * sequences must stay in step, since a Parcel carries no field names and a misplaced read shifts
 * every later value.
 */
package com.zalsavan.rbcmobileapp.data.user;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    /**
     * Named values for USER_STATUS; they are static but not final, so reassigning one changes the
     * status that later new Users start with.
     */
    public static int NODATA = 0;
    public static int HASDATA = 1;

    /**
     * String fields start as empty text, so a User built with the no-argument constructor never
     * returns null from its getters; the Parcel constructor can still bring back null for any
     * string that was written as null.
     */
    private String USERNAME = "";
    private String REG_CODE = "";
    /**
     * Balances are floats, so they hold about seven significant digits; a value such as 12345.67
     * is kept only approximately.
     */
    private float BALANCE_PH = 0;
    private float BALANCE_SG = 0;
    private float BALANCE_ECASH = 0;
    /**
     * The level has no named values here; its setter accepts any int.
     */
    private int USER_LEVEL = 0 ;
    private String FULLNAME = "";
    private String ADDRESS = "";
    private String MOBILENO = "";
    private String EMAIL = "";
    private String SKT = "";

    /**
     * Starts at whatever NODATA holds when the User is created, which is 0 unless that field has
     * been reassigned.
     */
    private int USER_STATUS = NODATA;

    /**
     * Permission values are raw strings; this class never reads or compares them, it only stores,
     * returns and parcels them.
     */
    private String AIRTIME_LOADING = "";
    private String BILLS_PAYMENT = "";
    private String ONLINE_BOOKING ="";
    private String REMITTANCE="";
    private String REMITTANCE_ECASH_SEND="";
    private String REMITTANCE_SMARTMONEY_SEND="";
    private String REMITTANCE_CREDITBANK_SEND="";
    private String REMITTANCE_GPRS_SEND="";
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
    private String CEBUANA = "";
    private String CEBUANA_PAYOUT = "";
    private String INSURANCE = "";


    /**
     * Leaves every field at its start value: empty strings, zero balances and level, and NODATA
     * status.
     */
    public User(){}

    // Reads fields in the order writeToParcel writes them
    public User(Parcel in){
        USERNAME = in.readString();
        REG_CODE = in.readString();
        BALANCE_PH = in.readFloat();
        // ECASH is read second of the three floats, matching writeToParcel rather than the field
        // order; reading SG here would put the SG balance into BALANCE_ECASH and the other way
        // round.
        BALANCE_ECASH = in.readFloat();
        BALANCE_SG = in.readFloat();
        // Status is read before level; both are ints, so swapping these two reads would not fail
        // but would exchange the values.
        USER_STATUS = in.readInt();
        USER_LEVEL = in.readInt();
        FULLNAME = in.readString();
        ADDRESS = in.readString();
        MOBILENO = in.readString();
        EMAIL = in.readString();
        SKT = in.readString();
        // The 24 permission strings follow, from AIRTIME_LOADING through INSURANCE, in write
        // order.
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
        CEBUANA = in.readString();
        CEBUANA_PAYOUT = in.readString();
        // INSURANCE is the last value written, so a new field must be appended after it both here
        // and in writeToParcel.
        INSURANCE = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild a User from a Parcel.
     * createFromParcel hands the Parcel to the reading constructor, and newArray returns an array
     * of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<User> CREATOR =
            new Parcelable.Creator<User>(){
                @Override
                public User createFromParcel(Parcel source) {
                    return new User(source);
                }

                @Override
                public User[] newArray(int size) {
                    return new User[size];
                }
            };

    public int getUserLevel(){ return USER_LEVEL;}

    public void setUserLevel(int userlevel){
        USER_LEVEL = userlevel;
    }

    public String getUsername(){ return USERNAME;}

    public void setUsername(String username){
        USERNAME = username;
    }

    public String getRegCode(){
        return REG_CODE;
    }

    public void setRegCode(String regcode){ REG_CODE = regcode; }

    public String getFullname(){ return FULLNAME; }

    public void setFullname(String fullname){ FULLNAME = fullname; }

    public String getAddress(){
        return ADDRESS;
    }

    public void setAddress(String address){
        ADDRESS = address;
    }

    public String getMobileno(){
        return MOBILENO;
    }

    public void setMobileno(String mobile){ MOBILENO = mobile; }

    public String getEmail(){ return EMAIL; }

    public void setEmail(String email){ EMAIL = email; }

    public float getBalancePH(){
        return BALANCE_PH;
    }

    public void setBalancePH(float balance){
        BALANCE_PH = balance;
    }

    public float getBalanceSG(){
        return BALANCE_SG;
    }

    public void setBalanceSG(float balance){
        BALANCE_SG = balance;
    }

    public float getBalanceEcash(){
        return BALANCE_ECASH;
    }

    public void setBalanceEcash(float balance){
        BALANCE_ECASH = balance;
    }

    public int getUserStatus(){
        return USER_STATUS;
    }

    /**
     * Stores any int; only NODATA and HASDATA are named in this class.
     */
    public void setUserStatus(int status){
        USER_STATUS = status;
    }

    public String getSkt(){
        return SKT;
    }

    public void setSkt(String skt){
        SKT = skt;
    }


    /* -----Permissions  ------*/
    public String  getAirtimeLoading(){return AIRTIME_LOADING;}

    /**
     * Every permission setter stores its argument as given, null included, and the matching getter
     * returns it unchanged.
     */
    public void setAirtimeLoading(String permission){AIRTIME_LOADING = permission;}

    public String  getBillsPayment(){return BILLS_PAYMENT;}

    public void setBillsPayment(String permission){BILLS_PAYMENT = permission;}

    public String getOnlineBooking(){return ONLINE_BOOKING;}

    public void setOnlineBooking(String permission){ONLINE_BOOKING = permission;}

    public String  getRemittance(){return REMITTANCE;}

    public void setRemittance(String permission){REMITTANCE = permission;}


    /**
     * Each remittance send and payout accessor pair reads and writes the REMITTANCE_ field with
     * the matching suffix.
     */
    public String getRemitECashSend(){return REMITTANCE_ECASH_SEND;}

    public void setRemitECashSend(String permission){ REMITTANCE_ECASH_SEND = permission;}

    public String getRemitSmartMoneySend(){return REMITTANCE_SMARTMONEY_SEND;}

    public void setRemitSmartMoneySend(String permission){ REMITTANCE_SMARTMONEY_SEND = permission;}

    public String getRemitCreditBankSend(){ return REMITTANCE_CREDITBANK_SEND;}

    public void setRemitCreditBankSend(String permission){ REMITTANCE_CREDITBANK_SEND = permission;}

    public String getRemitGPRSSend(){ return REMITTANCE_GPRS_SEND;}

    public void setRemitGPRSSend(String permission){ REMITTANCE_GPRS_SEND = permission;}

    public String getRemitSmartMoneyPayout(){return REMITTANCE_SMARTMONEY_PAYOUT;}

    public void setRemitSmartMoneyPayout(String permission){ REMITTANCE_SMARTMONEY_PAYOUT = permission;}

    public String getRemitGPRSPayout(){return REMITTANCE_GPRS_PAYOUT;}

    public void setRemitGPRSPayout(String permission){ REMITTANCE_GPRS_PAYOUT = permission;}

    public String getRemitIRemitPayout(){return REMITTANCE_IREMIT_PAYOUT;}

    public void setRemitIRemitPayout(String permission){REMITTANCE_IREMIT_PAYOUT = permission;}

    public String getRemitTransfastPayout(){return REMITTANCE_TRANSFAST_PAYOUT;}

    public void setRemitTransfastPayout(String permission){REMITTANCE_TRANSFAST_PAYOUT = permission;}

    public String getRemitNYBPayout(){return REMITTANCE_NYB_PAYOUT;}

    public void setRemitNYBPayout(String permission){REMITTANCE_NYB_PAYOUT = permission;}


    public String getRemitABSCBNPayout(){return REMITTANCE_ABSCBN_PAYOUT;}

    public void setRemitABSCBNPayout(String permission){REMITTANCE_ABSCBN_PAYOUT = permission;}

    public String getRemitMoneygramPayout(){return REMITTANCE_MONEYGRAM_PAYOUT;}

    public void setRemitMoneygramPayout(String permission){REMITTANCE_MONEYGRAM_PAYOUT = permission;}

    public String getRemitECLFSend() {
        return REMITTANCE_ECLF_SEND;
    }

    public void setRemitECLFSend(String permission){ REMITTANCE_ECLF_SEND = permission;}

    public String getRemitECSGSend(){return REMITTANCE_ECSG_SEND;}

    public void setRemitECSGSend(String permission){ REMITTANCE_ECSG_SEND = permission;}

    public String getRemitECADSend(){return REMITTANCE_ECAD_SEND;}

    public void setRemitECADSend(String permission){ REMITTANCE_ECAD_SEND = permission;}

    public String getShowFund(){return SHOW_FUND;}

    public void setShowFund(String permission){ SHOW_FUND = permission;}

    public String getNetworking(){ return NETWORKING;}

    public void setNetworking(String permission){ NETWORKING = permission;}

    public String getFundRequest(){ return FUND_REQUEST;}

    public void setFundRequest(String permission){ FUND_REQUEST = permission;}

    /**
     * The Cebuana pair writes the CEBUANA and CEBUANA_PAYOUT fields, which have no REMITTANCE_
     * prefix even though the accessors carry Remit in their names.
     */
    public void setRemitCebuana(String permission){ CEBUANA = permission;}

    public String getRemitCebuana(){return  CEBUANA;}

    public void setRemitCebuanaPayout(String permission){CEBUANA_PAYOUT = permission;}

    public String getRemitCebuanaPayout(){ return CEBUANA_PAYOUT;}

    public void setInsurance(String permission){ INSURANCE = permission;}

    public String getInsurance(){ return INSURANCE;}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(USERNAME);
        dest.writeString(REG_CODE);
        dest.writeFloat(BALANCE_PH);
        // ECASH goes before SG, unlike the field declarations; the Parcel constructor expects this
        // order.
        dest.writeFloat(BALANCE_ECASH);
        dest.writeFloat(BALANCE_SG);
        dest.writeInt(USER_STATUS);
        dest.writeInt(USER_LEVEL);
        dest.writeString(FULLNAME);
        dest.writeString(ADDRESS);
        dest.writeString(MOBILENO);
        dest.writeString(EMAIL);
        dest.writeString(SKT);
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
        dest.writeString(CEBUANA);
        dest.writeString(CEBUANA_PAYOUT);

        // Written last, matching the final read in the Parcel constructor.
        dest.writeString(INSURANCE);

    }
}
