/*
 * Signs up a new agent from the login screen and checks the result in the stub server's bank.
 * signUp waits for the /unique_code reply that fills the regcode and a four-digit pin, fills in
 * the form, submits it to /signup and returns the verification screen. One test enters the
 * account's own verification code, finishes, and logs in with the new credentials. The other
 * enters a wrong code and expects a refusal, with the account left unverified and no next screen.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zalsavan.rbcmobileapp.activity.CompletionScreen;
import com.zalsavan.rbcmobileapp.activity.LoginScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.SignupScreen;
import com.zalsavan.rbcmobileapp.activity.VerificationScreen;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;

import org.junit.Test;

import stubserver.Bank;

/** Sign up from the login screen: regcode and pin from the server, verification code, completion. */
public class SignupTest extends AppTestCase {

    @Test
    public void aNewAgentSignsUpVerifiesTheCodeAndLogsIn() throws Exception {
        VerificationScreen verification = signUp();
        Bank.Account juan = server.bank.byUsername("juancruz");
        assertEquals("Cruz", juan.lname);
        // The pin the app sent in /signup is the one the bank stored for the account.
        assertEquals(server.last("/signup").p("pin"), juan.pin);

        // The code comes from the bank's copy of the account, so it is the one the server will
        // accept.
        type(verification, R.id.et_verification, juan.verificationCode);
        click(verification, R.id.btn_verify);
        awaitRequest("/verification");
        assertTrue(juan.verified);
        CompletionScreen done = next(verification, CompletionScreen.class);
        click(done, R.id.btn_done);
        assertTrue(done.isFinishing());

        MainMenuScreen menu = login("juancruz", "secret1");
        // The stored current user must carry the regcode that sign-up assigned.
        assertEquals(juan.regcode, new UserModel().getCurrentUser(menu).getRegCode());
    }

    @Test
    public void aWrongVerificationCodeIsRefused() throws Exception {
        VerificationScreen verification = signUp();
        type(verification, R.id.et_verification, "wrong");
        click(verification, R.id.btn_verify);
        awaitRequest("/verification");

        assertEquals("Invalid verification code", dialogMessage());
        assertFalse(server.bank.byUsername("juancruz").verified);
        // No activity starts after a refusal, so the user stays on the verification screen.
        assertNull(shadowOf(verification).getNextStartedActivity());
    }

    /** From the login screen's sign-up link to the verification screen, with a new account. */
    private VerificationScreen signUp() throws Exception {
        LoginScreen login = startApp();
        click(login, R.id.tv_signup);
        SignupScreen signup = next(login, SignupScreen.class);
        // The regcode and pin fields are filled from this reply, so they are read only after it
        // arrives.
        awaitRequest("/unique_code");
        String regcode = ((EditText) signup.findViewById(R.id.et_regcode)).getText().toString();
        assertTrue(regcode.startsWith("RBC"));
        assertEquals(4, ((EditText) signup.findViewById(R.id.et_pin)).getText().length());
        assertTrue(signup.findViewById(R.id.btn_submit).isEnabled());

        type(signup, R.id.et_username, "juancruz");
        type(signup, R.id.et_password, "secret1");
        type(signup, R.id.et_conf_password, "secret1");
        type(signup, R.id.et_lname, "Cruz");
        type(signup, R.id.et_fname, "Juan");
        type(signup, R.id.et_mname, "Santos");
        type(signup, R.id.et_address, "12 Rizal St., Manila");
        type(signup, R.id.et_mobileno, "09171234567");
        type(signup, R.id.et_email, "juan.cruz@mail.example.com");
        click(signup, R.id.btn_submit);
        awaitRequest("/signup");
        // The form must submit the regcode that the server issued and the screen displayed.
        assertEquals(regcode, server.last("/signup").p("regcode"));
        return next(signup, VerificationScreen.class);
    }
}
