package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsavan.rbcmobileapp.activity.LoginScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.junit.Test;

import stubserver.Bank;

/** The start: splash, login against the stub server, main menu. Also the app's start command. */
public class StartTest extends AppTestCase {

    @Test
    public void demoUserLogsInAndReachesTheMainMenu() throws Exception {
        MainMenuScreen menu = loginAsDemo();
        System.out.println("Reached " + menu.getClass().getSimpleName());

        User user = new UserModel().getCurrentUser(menu);
        assertEquals(Bank.DEMO_REGCODE, user.getRegCode());
        assertEquals(User.HASDATA, user.getUserStatus());
        assertEquals(server.bank.accounts.get(Bank.DEMO_REGCODE).skt, user.getSkt());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginScreen login = startApp();
        type(login, R.id.et_username, Bank.DEMO_USERNAME);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        awaitRequest("LOGIN_URL");

        assertEquals("Invalid username or password", dialogMessage());
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        LoginScreen login = startApp();
        type(login, R.id.et_username, Bank.DEMO_USERNAME);
        click(login, R.id.btn_login);

        assertTrue(dialogMessage().contains("should not be empty"));
        assertNull(server.last("LOGIN_URL"));
    }
}
