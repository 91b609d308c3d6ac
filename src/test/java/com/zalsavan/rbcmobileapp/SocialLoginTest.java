/*
 * Runs social login from the login screen's button. signInAsJuan fills the account picker dialog,
 * and the app sends SOCIALMEDIA_LOGIN. For an unknown social id, a registration dialog opens; its
 * mobile number and e-mail address are each confirmed with a code the bank keeps in contactCodes.
 * Submitting with a transaction pin sends SOCIAL_REGISTRATION, which brings up an activation
 * dialog showing the new regcode. Once the account is activated, signing in again with the same
 * e-mail address leads straight to the main menu. The second test checks that a wrong contact code
 * is refused and its dialog stays open.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.LoginScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.model.UserSocialModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Bank;

/** Social login from the login screen's button, through the sign-in stand-in's account picker. */
public class SocialLoginTest extends AppTestCase {

    /** Taps the social login button and picks the account of Juan Cruz, juan@example.com. */
    private void signInAsJuan(LoginScreen login) throws Exception {
        click(login, R.id.btn_social_login);
        // The picker is the latest alert dialog, and its two text fields take the name and the
        // e-mail address.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) picker.findViewById(android.R.id.text1)).setText("Juan Cruz");
        ((EditText) picker.findViewById(android.R.id.text2)).setText("juan@example.com");
        // Confirming sends SOCIALMEDIA_LOGIN, which callers wait for or, once registered, follow
        // to the main menu.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anUnknownSocialIdRegistersValidatesItsContactsAndIsActivated() throws Exception {
        LoginScreen login = startApp();
        signInAsJuan(login);
        awaitRequest("SOCIALMEDIA_LOGIN");

        // S=98: the registration dialog, with the provider's e-mail address
        Dialog registration = ShadowDialog.getLatestDialog();
        // The registration dialog is prefilled with the e-mail address given in the picker.
        assertEquals("juan@example.com", text(registration, R.id.reg_soc_email));
        ((Spinner) registration.findViewById(R.id.sp_country)).setSelection(1);
        // Idles the looper so the country listener has run before the mobile number is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) registration.findViewById(R.id.reg_mobile)).setText("09171234567");
        validate(registration, R.id.tv_validate_mobile, "CHECK_MOBILE", "09171234567", "VALIDATE_MOBILE");
        validate(registration, R.id.tv_validate_email, "CHECK_EMAIL", "juan@example.com", "VALIDATE_EMAIL");
        ((EditText) registration.findViewById(R.id.reg_soc_enterTP)).setText("4321");
        ((EditText) registration.findViewById(R.id.reg_soc_confirmTP)).setText("4321");
        // Submits the pin typed twice above, which the bank must store as the account's transpass.
        registration.findViewById(R.id.confirm_button).performClick();
        awaitRequest("SOCIAL_REGISTRATION");

        // S=99: the activation dialog with the regcode the server gave the new account
        Bank.Account juan = server.bank.accounts.get(regcodeOf("juan@example.com"));
        assertEquals("4321", juan.transpass);
        assertEquals("1", server.last("SOCIAL_REGISTRATION").p("requestType"));
        Dialog activation = ShadowDialog.getLatestDialog();
        assertEquals("REGCODE:" + juan.regcode, text(activation, R.id.tv_regcode));
        ((EditText) activation.findViewById(R.id.et_verification)).setText(juan.verificationCode);
        activation.findViewById(R.id.btn_activate).performClick();
        awaitRequest("/VERIFICATION");
        assertTrue(juan.verified);
        AlertDialog activated = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leaves the success dialog, and the app returns to a new login
        // screen.
        activated.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LoginScreen again = next(login, LoginScreen.class);

        // The same e-mail address gives the same social id, which is now registered and activated.
        signInAsJuan(again);
        // The second sign-in with the same address skips registration and opens the main menu.
        MainMenuScreen menu = next(again, MainMenuScreen.class);
        assertEquals(juan.regcode, new UserSocialModel().getCurrentUser(menu).getRegCode());
    }

    @Test
    public void aWrongContactCodeIsRefused() throws Exception {
        LoginScreen login = startApp();
        signInAsJuan(login);
        awaitRequest("SOCIALMEDIA_LOGIN");
        Dialog registration = ShadowDialog.getLatestDialog();
        // Skips the validate helper so a wrong code can be entered.
        registration.findViewById(R.id.tv_validate_email).performClick();
        awaitRequest("CHECK_EMAIL");
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_verification)).setText("000000x");
        // btn_cancel is the button that sends the code, here and in validate.
        code.findViewById(R.id.btn_cancel).performClick();
        awaitRequest("VALIDATE_EMAIL");

        assertEquals("Invalid code", dialogMessage());
        // After a refusal, the code dialog stays open for another try.
        assertTrue(code.isShowing());
    }

    /** The validate link, then the code the server sent to that contact. */
    private void validate(Dialog registration, int link, String check, String contact, String validate)
            throws Exception {
        // Clicking the link sends the check action, which opens the code dialog. The code typed in
        // is the one the bank stored for that contact.
        registration.findViewById(link).performClick();
        awaitRequest(check);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_verification)).setText(server.bank.contactCodes.get(contact));
        code.findViewById(R.id.btn_cancel).performClick();
        awaitRequest(validate);
        assertEquals(contact + " is validated", dialogMessage());
    }

    /**
     * Scans every account and answers the regcode of the first one whose email matches, or null if
     * none does.
     */
    private String regcodeOf(String email) {
        for (Bank.Account a : server.bank.accounts.values()) {
            if (email.equals(a.email)) {
                return a.regcode;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
