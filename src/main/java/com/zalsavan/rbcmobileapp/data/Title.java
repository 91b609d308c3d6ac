/*
 * String constants for screen titles, menu labels and progress messages, shared as static fields.
 * Most are final compile-time constants. INSURANCE, FPGINSURANCE and FPGCTPL are not final, so any
 * code can reassign them while the app runs. Some entries hold identical text, so they compare
 * equal with equals().
 */
package com.zalsavan.rbcmobileapp.data;

public class Title {

    public static final String REMITTANCE = "Remittance";
    public static final String FUNDREQUEST = "Fund Request";
    public static final String TRANS_LOGS = "Transaction Log";
    public static final String REPORTS ="Reports";
    /**
     * Case differs between entries (for example "MY ACCOUNT" against "Main Menu"), and each value
     * holds exactly the text written here.
     */
    public static final String MYACCOUNT ="MY ACCOUNT";
    public static final String MAP_VIEW = "Map View";
    public static final String NETWORKING = "Networking";
    public static final String INSUR ="INSURANCE";
    public static final String FPG ="FPG INSURANCE";
    public static final String ELOADING ="E-LOADING";
    public static final String TICKETING = "Ticketing";
    public static final String BILLSPAYMENT = "Bills Payment";
    public static final String ONLINESHOP = "ONLINE SHOP";
    /**
     * Holds the same text as ONLINESHOP, so equals() between the two is true and either one
     * matches the other in string comparisons.
     */
    public static final String ONLINE_SHOP = "ONLINE SHOP";
    public static final String INFO ="INFO";
    public static final String LOGIN ="Login";
    public static final String LOADING = "LOADING...";
    public static final String SERVICES ="SERVICES";
    public static final String Verification = "Code Verification";
    public static final String SIGNUP = "Sign up";
    public static final String SENDVERIFICATIONCODE = "Sending verification code.";
    public static final String TICKETING_MAIN = "TICKETING";
    public static final String BILLSPAYMENT_MAIN = "BILLS PAYMENT";
    public static final String REMITTANCE_MAIN = "REMITTANCE";
    public static final String MAIN_MENU = "Main Menu";
    public static final String REGULAR_LOAD = "Regular Load";
    public static final String PREPAID_LOAD = "Prepaid Load";
    public static final String SPECIAL_LOAD = "Special Load";
    public static final String PLACID = "PLACID EXPRESS";
    public static final String ECASH_CASHCARD = "ECASH TO CASHCARD";
    public static final String OFFLINELOADING = "OFFLINE LOADING";
    /**
     * Not final: other classes read the current value at run time rather than a copy inlined at
     * compile time, so an assignment anywhere changes what every later reader sees.
     */
    public static String INSURANCE = "E-INSURANCE";
    /**
     * Same text as the final constant FPG, but this one can be reassigned, so the two can drift
     * apart at run time.
     */
    public static String FPGINSURANCE = "FPG INSURANCE";
    public static String FPGCTPL = "FPG CTPL";
    public static final String GPRS = "Global Pinoy Remittance and Services";
    /**
     * The four passenger labels differ only in the leading word: ADULT, CHILD, INFANT or SENIOR.
     */
    public static final String ADULT_PASSENGER ="ADULT PASSENGER";
    public static final String CHILD_PASSENGER ="CHILD PASSENGER";
    public static final String INFANT_PASSENGER ="INFANT PASSENGER";
    public static final String SENIOR_PASSENGER ="SENIOR PASSENGER";
    public static final String EGIVE ="ECASH CARDLESS PADALA";
    public static final String CEBUANA_DOMESTIC ="ECASH TO DOMESTIC CEBUANA";
    public static final String ACTIVATION ="DEVICE ACTIVATION";
    public static final String CEBUANA_PAYOUT ="DOMESTIC CEBUANA PAYOUT";
    public static final String PAYMAYA ="PAYMAYA";



}
