/*
 * Holds the user-facing text for prompts, validation errors, confirmations and failures as static
 * strings, so screens share one wording. Some strings are fragments meant to be joined to other
 * text rather than shown alone. The first group is not final and can be reassigned at run time;
 * the rest are constants.
 */
package com.zalsavan.rbcmobileapp.data;

public class Message {

	/**
	 * These first fields lack final, so assigning one changes the text for every screen that reads
	 * it afterwards.
	 */
	public static String FAILED_TO_CONNECT = "Failed to Connect";
	public static String LOGIN_INFO_EMPTY = "Login credentials should not be empty.";
	public static String NO_SPECIAL_CHARACTER="Entries should not contain any special character";
	public static String INVALID_CRED = "Invalid login credentials. Please check all fields";
	public static String ENTER_EMAIL = "Please include your email address";
	public static String ENTER_NAME = "Please include your full name";
	public static String ENTER_TP = "Please enter your Transaction Password";
	public static String CONFIRM_TP = "Please confirm your Transaction Password";
	public static String TP_NOT_MATCH = "Transpass didn't match. Please review your inputs";
	public static String REG_CHECK = "Account successfully registered.";
	public static String CHOOSE_COUNTRY = "Please choose country.";
	
	public static final String CONFIRM_SIGNOUT = "Are you sure you want to signout?";
	public static final String RELOGIN = "Out of sync. Please login again.";
	public static final String NO_SIGNEDIN_USER = "There is no signed in user detected. Sign in first.";
	public static final String LOCATION_ACCESS_DISABLED = "No Location Access enabled. Please enable it in the Settings first";
	public static final String CONFIRM_CANCEL = "Are you sure you want to exit?";
	public static final String CONFIRM_EXIT = "Closing this app will signout your account automatically";
	public static final String ASK_UPDATE_LOCATION = "You've already set your location. Do you want to update it?";
	
	public static final String PLEASE_WAIT = "Please Wait.";
	
	/**
	 * Starts with a space because it is meant to follow a field label: "Amount" + TEXTBOX_EMPTY
	 * gives "Amount should not be empty".
	 */
	public static final String TEXTBOX_EMPTY=" should not be empty";
	public static final String TEXTBOX_NOT_ALPHANUMERIC="Input should not contain special characters";
	public static final String USERNAME_INVALID="User should be atleast characters long";
	public static final String PASSWORD_TOO_SHORT = "Password too short.";
	public static final String TRANSPASS_TOO_SHORT = "Transaction password too short.";
	public static final String PASSWORD_NOT_MATCHED = "Password and confirm password did not match";
	public static final String TRANSPASS_NOT_MATCHED = "Transaction password and confirm transaction password did not match";
	public static final String TERMS_AND_CONDITION_NOTCHECKED = "Please indicate that you accept the Terms and Conditions.";
	public static final String INVALID_AMOUNT = "Invalid Amount.";
	public static final String INVALID_ACCOUNTNO = "Invalid Account No.";
	public static final String INVALID_SMARTMONEY = "Invalid Smartmoney Number";
	public static final String INVALID_VISACARDNO = "Please input valid a valid Visa card number";
	public static final String INVALID_EMAIL_ADDRESS = "Please input valid Email Address";
	public static final String INVALID_MOBILENO = "Please Input valid Mobile Number";
	public static final String CHECK_DETAILS = "Please check your inputs";
	/**
	 * Ends with a space, so anything appended stays separated from "above".
	 */
	public static final String INVALID_AGE = "Age must be 60 and above ";
	public static final String SIGNING_IN = "Please wait while signing in to the server";
	public static final String SEARCHING_ADDRESS = "Searching. Please wait for a while. . .";
	public static final String FAILED="Transaction Failed";
	/**
	 * Uppercase placeholder words rather than sentences, to show where a value is absent or cannot
	 * be obtained.
	 */
	public static final String NONE = "NONE";
	public static final String UNAVAILABLE = "UNAVAILABLE";
	public static final String SUCCESS = "Success!";
	public static final String ERROR = "Sorry, something went wrong.";
	/**
	 * The bracketed codes tell the error sources apart in the on-screen text: [001] JSON, [002]
	 * runtime, [003] other exceptions and [005] response. REQUEST_ERROR carries no code and asks
	 * the user to check the connection instead.
	 */
	public static final String JSON_ERROR="Transaction Failed. Internal Error occured[001]";
	public static final String RUNTIME_ERROR="Transaction Failed. Internal Error occured[002]";
	public static final String EXCEPTION_ERROR="Transaction Failed. Internal Error occured[003]";
	public static final String REQUEST_ERROR="Please check your  internet connection and try again.";
	public static final String RESPONSE_ERROR="Transaction Failed. Internal Error occured[005]";
	/**
	 * Ends with ": " so a reason can be appended, as in TRANS_FAILED + "Insufficient balance".
	 */
	public static final String TRANS_FAILED = "Transaction failed: ";
	public static final String NO_USER_DATA = "There is no data available";
	/**
	 * Begins with a space so it can be appended to another message and explain the OK and CANCEL
	 * choices.
	 */
	public static final String CONFIRM_EXTRA_MSG=" Press OK to retry and CANCEL to close";
	/**
	 * Headings for baggage selection, with a fallback for when no baggage option exists.
	 */
	public static final String RETURN_BAGGAGE = "SELECT RETURN BAGGAGE";
	public static final String ONWARD_BAGGAGE = "SELECT ONWARD BAGGAGE";
	public static final String NOBAGGAGE = "NO BAGGAGE AVAILABLE";
	
	/**
	 * Prompts for the insurance form, one for each choice the user must make before continuing.
	 */
	public static final String CHOOSE_POLICY = "Please choose your Policy.";
	public static final String CHOOSE_POLICYTYPE = "Please choose your Policy type.";
	public static final String CHOOSE_COVERAGE = "Please choose your Coverage.";
}
