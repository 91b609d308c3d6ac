/*
 * Runs the app's start flows under Robolectric against the stub bank server held by the base
 * class. The tests build screens, type into fields and click. They wait for the named request to
 * reach the server, then check which activity came next, the dialog text, the locally stored user
 * or the account state kept by server.bank. Helpers such as startApp, loginAsDemo, next, type,
 * click and awaitRequest come from the base class, so each test starts from whatever state those
 * helpers leave.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.LoginScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.SplashScreen;
import com.zalsavan.rbcmobileapp.activity.model.SettingsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.database.AppDatabase;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.user.User;

import UnlitechDevFramework.src.ud.framework.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.Bank;

/**
 * The start: splash, login against the stub server, main menu. Its first test is also the app's
 * start command (README): it prints each screen it reaches.
 */
public class StartTest extends AppTestCase {

    /**
     * Logs in as the demo user by typing into the login screen and then checks that the stored
     * user matches the demo account the stub bank holds.
     */
    @Test
    public void demoUserLogsInAndReachesTheMainMenu() throws Exception {
        // setup() takes the splash through create, start and resume, so its start-up work is
        // queued on the main looper.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        reached(splash);
        // Moves the main looper's clock three seconds ahead so the splash's delayed work runs;
        // before that no login screen has been started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LoginScreen login = next(splash, LoginScreen.class);
        reached(login);
        type(login, R.id.et_username, Bank.DEMO_USERNAME);
        type(login, R.id.et_password, Bank.DEMO_PASSWORD);
        click(login, R.id.btn_login);
        // Waits for the login request to reach the stub server, so the reply has been handled
        // before the next screen is looked for.
        awaitRequest("LOGIN_URL");
        MainMenuScreen menu = next(login, MainMenuScreen.class);
        reached(menu);

        // Reads the signed-in user back through UserModel. Its registration code, HASDATA status
        // and skt must equal the demo account's values on the stub bank.
        User user = new UserModel().getCurrentUser(menu);
        assertEquals(Bank.DEMO_REGCODE, user.getRegCode());
        assertEquals(User.HASDATA, user.getUserStatus());
        assertEquals(server.bank.accounts.get(Bank.DEMO_REGCODE).skt, user.getSkt());
    }

    /**
     * The stub server's failure text reaches the user word for word in a dialog.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginScreen login = startApp();
        type(login, R.id.et_username, Bank.DEMO_USERNAME);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        awaitRequest("LOGIN_URL");

        assertEquals("Invalid username or password", dialogMessage());
        // A null next started activity shows that the login screen stayed put after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        LoginScreen login = startApp();
        type(login, R.id.et_username, Bank.DEMO_USERNAME);
        click(login, R.id.btn_login);

        // The check is made on the client: the dialog appears and server.last still holds no login
        // request.
        assertTrue(dialogMessage().contains("should not be empty"));
        assertNull(server.last("LOGIN_URL"));
    }

    @Test
    public void aStoredSignedInUserOpensTheMainMenuFromTheSplash() throws Exception {
        // loginAsDemo leaves a signed-in user stored, so a fresh splash skips the login screen
        // once its delay has run.
        loginAsDemo();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        next(splash, MainMenuScreen.class);
    }

    @Test
    public void aBundledDatabaseNewerThanTheSavedOneIsCopiedAgain() throws Exception {
        // startApp installs the bundled database and saves its version, which the next assertion
        // expects to be 28.
        startApp();
        Context context = RuntimeEnvironment.getApplication();
        SettingsModel settings = new SettingsModel();
        assertEquals(28, settings.getLastestDBVer(context));

        // an older copy on the device: version 27 saved, one of its rows different
        settings.saveSetting(context, AppDatabase.LASTEST_DB_VER, 27);
        // Changes the row straight through the database helper so the local copy differs from the
        // bundled data.
        DatabaseHelper.getInstance().getWritableDatabase()
                .execSQL("UPDATE gprs_data SET string_value = 'OLD' WHERE string = 'LOGIN_URL'");
        assertEquals("OLD", new Data().getValue("LOGIN_URL"));

        // On this start the bundled version 28 is newer than the saved 27, so the database is
        // copied again: the row gets back its bundled value and 28 is saved.
        startApp();
        // In the bundled data this row's value equals its key.
        assertEquals("LOGIN_URL", new Data().getValue("LOGIN_URL"));
        assertEquals(28, settings.getLastestDBVer(context));
    }

    /**
     * With remember me checked, leaving the menu by back press finishes it but does not sign the
     * user out.
     */
    @Test
    public void withRememberMeLeavingTheMainMenuKeepsTheUserSignedIn() throws Exception {
        LoginScreen login = startApp();
        ((CheckBox) login.findViewById(R.id.cb_remember_me)).setChecked(true);
        type(login, R.id.et_username, Bank.DEMO_USERNAME);
        type(login, R.id.et_password, Bank.DEMO_PASSWORD);
        click(login, R.id.btn_login);
        awaitRequest("LOGIN_URL");
        MainMenuScreen menu = next(login, MainMenuScreen.class);

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        // The status is still HASDATA after the menu finished, and a new login screen opens with
        // the box already checked.
        assertEquals(User.HASDATA, new UserModel().getCurrentUser(menu).getUserStatus());
        LoginScreen again = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_me)).isChecked());
    }

    @Test
    public void aNewDeviceIsActivatedWithTheCodeTheServerSent() throws Exception {
        // Creates a new account on the stub bank; its first login opens the activation dialog
        // rather than the main menu.
        Bank.Account juan = server.bank.newAccount("RBC0100");
        juan.username = "juan";
        juan.password = "secret1";
        juan.email = "juan@example.com";

        LoginScreen login = startApp();
        type(login, R.id.et_username, "juan");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        awaitRequest("LOGIN_URL");
        Dialog activation = ShadowDialog.getLatestDialog();
        // The dialog labels the account's registration code with a REGCODE: prefix.
        assertEquals("REGCODE:RBC0100", text(activation, R.id.tv_regcode));

        // Keeps the first code so the test can show that the resend replaced it.
        String firstCode = juan.verificationCode;
        activation.findViewById(R.id.tv_resend).performClick();
        awaitRequest("/RESEND_CODE_URL");
        assertEquals("A new activation code has been sent to juan@example.com", dialogMessage());
        assertNotEquals(firstCode, juan.verificationCode);

        ((EditText) activation.findViewById(R.id.et_verification)).setText(juan.verificationCode);
        // The typed code is the one current after the resend. The verification request carries the
        // registration code, marks the account verified and closes the dialog.
        activation.findViewById(R.id.btn_activate).performClick();
        awaitRequest("/VERIFICATION");
        assertEquals("RBC0100", server.last("/VERIFICATION").p("regcode"));
        assertTrue(juan.verified);
        assertFalse(activation.isShowing());

        // The username and password fields still hold their text, so a second click logs in, this
        // time reaching the main menu.
        click(login, R.id.btn_login);
        MainMenuScreen menu = next(login, MainMenuScreen.class);
        assertEquals("RBC0100", new UserModel().getCurrentUser(menu).getRegCode());
    }

    @Test
    public void forgotPasswordAsksFirstThenTheServerSendsATemporaryOne() throws Exception {
        LoginScreen login = startApp();
        type(login, R.id.et_username, Bank.DEMO_USERNAME);
        click(login, R.id.tv_forgot_password);
        // Forgot password first asks for confirmation; only the positive button of that alert
        // sends the request for the typed username.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("FORGOT_PASSWORD_URL");

        assertEquals("A temporary password has been sent to demo@example.com", dialogMessage());
        // The stub bank has replaced the demo password with a temporary one.
        assertNotEquals(Bank.DEMO_PASSWORD, server.bank.accounts.get(Bank.DEMO_REGCODE).password);
    }

    /**
     * Prints the screen's simple class name, for example "Reached LoginScreen".
     */
    private static void reached(Activity screen) {
        System.out.println("Reached " + screen.getClass().getSimpleName());
    }

    /**
     * Runs pending main-looper work before reading, so text the dialog sets after being shown is
     * already in place.
     */
    private static String text(Dialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
