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
import com.zalsavan.rbcmobileapp.activity.controller.SocialController;
import com.zalsavan.rbcmobileapp.activity.model.UserSocialModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.Bank;

/**
 * Social login as LoginScreen hosts it. No provider SDK can start a sign-in here, so the tests
 * call LoginScreen's own SocialController with the id a provider would hand over.
 */
public class SocialLoginTest extends AppTestCase {

    private static final String SOCIAL_ID = "fb-1001";

    @Test
    public void anUnknownSocialIdRegistersValidatesItsContactsAndIsActivated() throws Exception {
        LoginScreen login = startApp();
        social(login).SocialLogin(login, 1, SOCIAL_ID, "1", "Juan Cruz", "juan@example.com");
        awaitRequest("SOCIALMEDIA_LOGIN");

        // S=98: the registration dialog, with the provider's e-mail address
        Dialog registration = ShadowDialog.getLatestDialog();
        assertEquals("juan@example.com", text(registration, R.id.reg_soc_email));
        ((Spinner) registration.findViewById(R.id.sp_country)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) registration.findViewById(R.id.reg_mobile)).setText("09171234567");
        validate(registration, R.id.tv_validate_mobile, "CHECK_MOBILE", "09171234567", "VALIDATE_MOBILE");
        validate(registration, R.id.tv_validate_email, "CHECK_EMAIL", "juan@example.com", "VALIDATE_EMAIL");
        ((EditText) registration.findViewById(R.id.reg_soc_enterTP)).setText("4321");
        ((EditText) registration.findViewById(R.id.reg_soc_confirmTP)).setText("4321");
        registration.findViewById(R.id.confirm_button).performClick();
        awaitRequest("SOCIAL_REGISTRATION");

        // S=99: the activation dialog with the regcode the server gave the new account
        Bank.Account juan = server.bank.accounts.get(regcodeOf(SOCIAL_ID));
        assertEquals("4321", juan.transpass);
        Dialog activation = ShadowDialog.getLatestDialog();
        assertEquals("REGCODE:" + juan.regcode, text(activation, R.id.tv_regcode));
        ((EditText) activation.findViewById(R.id.et_verification)).setText(juan.verificationCode);
        activation.findViewById(R.id.btn_activate).performClick();
        awaitRequest("/VERIFICATION");
        assertTrue(juan.verified);
        AlertDialog activated = ShadowAlertDialog.getLatestAlertDialog();
        activated.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LoginScreen again = next(login, LoginScreen.class);

        social(again).SocialLogin(again, 1, SOCIAL_ID, "1", "Juan Cruz", "juan@example.com");
        MainMenuScreen menu = next(again, MainMenuScreen.class);
        assertEquals(juan.regcode, new UserSocialModel().getCurrentUser(menu).getRegCode());
    }

    @Test
    public void aWrongContactCodeIsRefused() throws Exception {
        LoginScreen login = startApp();
        social(login).SocialLogin(login, 1, SOCIAL_ID, "1", "Juan Cruz", "juan@example.com");
        awaitRequest("SOCIALMEDIA_LOGIN");
        Dialog registration = ShadowDialog.getLatestDialog();
        registration.findViewById(R.id.tv_validate_email).performClick();
        awaitRequest("CHECK_EMAIL");
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_verification)).setText("000000x");
        code.findViewById(R.id.btn_cancel).performClick();
        awaitRequest("VALIDATE_EMAIL");

        assertEquals("Invalid code", dialogMessage());
        assertTrue(code.isShowing());
    }

    /** The validate link, then the code the server sent to that contact. */
    private void validate(Dialog registration, int link, String check, String contact, String validate)
            throws Exception {
        registration.findViewById(link).performClick();
        awaitRequest(check);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_verification)).setText(server.bank.contactCodes.get(contact));
        code.findViewById(R.id.btn_cancel).performClick();
        awaitRequest(validate);
        assertEquals(contact + " is validated", dialogMessage());
    }

    private String regcodeOf(String socialId) {
        for (Bank.Account a : server.bank.accounts.values()) {
            if (socialId.equals(a.socialId)) {
                return a.regcode;
            }
        }
        return null;
    }

    private static SocialController social(LoginScreen login) throws Exception {
        Field field = LoginScreen.class.getDeclaredField("mSocialController");
        field.setAccessible(true);
        return (SocialController) field.get(login);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
