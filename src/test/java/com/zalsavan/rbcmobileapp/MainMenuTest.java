/*
 * Checks the main menu against the stub server. It covers which feature buttons start which
 * screens depending on the module flags stored for the user, the info and reports buttons, the
 * balance and airport/airline fetches done when a menu is created, the options-menu items, and
 * both ways of signing out. Most tests log in once as the demo user and then build fresh
 * MainMenuScreen instances with Robolectric. These fresh instances read the user the login stored,
 * and each one gives a clean record of the next activity it starts. Static counters in
 * ConstantData and static lists in AirlinesController are reset where a test needs the menu to
 * fetch again.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalsavan.rbcmobileapp.activity.BillsPaymentMenuScreen;
import com.zalsavan.rbcmobileapp.activity.FundRequestActivity;
import com.zalsavan.rbcmobileapp.activity.InfoScreen;
import com.zalsavan.rbcmobileapp.activity.LoginScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.MyAccountScreen;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.activity.ReportsActivity;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.AirlinesController;
import com.zalsavan.rbcmobileapp.activity.insurance.InsuranceMenu;
import com.zalsavan.rbcmobileapp.activity.loading.LoadingMenu;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.TicketingMenu;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Bank;

/** The main menu: feature buttons by the user's A_CTRL flags, info, reports, balances, lists, options menu. */
public class MainMenuTest extends AppTestCase {

    @Test
    public void featureButtonsOpenTheirScreensOnlyWhenTheirFlagIsOn() throws Exception {
        // Turning the insurance module off on the server before login makes the stored user carry
        // that flag, which the insurance button checks later.
        server.bank.accounts.get(Bank.DEMO_REGCODE).modules.put("insurance", "0");
        MainMenuScreen menu = loginAsDemo();

        int[] buttons = { R.id.loading_btn, R.id.billspayment_btn, R.id.remittance_btn, R.id.ticketing_btn };
        Class<?>[] screens = { LoadingMenu.class, BillsPaymentMenuScreen.class, RemittanceScreen.class,
                TicketingMenu.class };
        // Each button gets its own fresh menu, so the started activity that next checks comes from
        // that click alone.
        for (int i = 0; i < buttons.length; i++) {
            MainMenuScreen fresh = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
            click(fresh, buttons[i]);
            next(fresh, screens[i].asSubclass(Activity.class));
        }

        click(menu, R.id.insurance_btn);
        assertEquals("THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT", dialogMessage());
        // A refused feature shows the message and starts no activity.
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Setting the stored user's flag to "1" and saving it lets a newly built menu open
        // insurance without another login.
        User user = new UserModel().getCurrentUser(menu);
        user.setInsurance("1");
        new UserModel().saveUser(menu, user);
        MainMenuScreen allowed = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        click(allowed, R.id.insurance_btn);
        next(allowed, InsuranceMenu.class);
    }

    @Test
    public void infoAndReportsOpenTheirScreens() throws Exception {
        MainMenuScreen menu = loginAsDemo();
        // These two buttons are found by their visible text rather than by id.
        buttonWithText(menu, "Info").performClick();
        next(menu, InfoScreen.class);

        MainMenuScreen again = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        buttonWithText(again, "Reports").performClick();
        next(again, ReportsActivity.class);
    }

    @Test
    public void theFirstMainMenuStoresTheBalancesTheServerHolds() throws Exception {
        final MainMenuScreen menu = loginAsDemo();
        Bank.Account demo = server.bank.accounts.get(Bank.DEMO_REGCODE);
        // The server balances change after login, so only a new balance inquiry can bring these
        // values into the stored user.
        demo.pb = 4321.5;
        demo.ec = 777;

        // A zero counter makes the next menu creation run the inquiry, which sets the counter to
        // 1. The value 4321.5 is exactly representable as a float, so the == comparison in the
        // poll can match.
        ConstantData.MAINMENU_BAL_INQUIRY = 0;
        Robolectric.buildActivity(MainMenuScreen.class).setup();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new UserModel().getCurrentUser(menu).getBalancePH() == 4321.5f;
            }
        });
        assertEquals(777f, new UserModel().getCurrentUser(menu).getBalanceEcash(), 0.001f);
        assertEquals(1, ConstantData.MAINMENU_BAL_INQUIRY);
    }

    @Test
    public void theMainMenuLoadsTheAirportAndAirlineListsFromTheServer() throws Exception {
        ConstantData.DOMESTIC_AIRPORT_LIST = 0;
        ConstantData.DOMESTIC_AIRLINE_LIST = 0;
        ConstantData.INTERNATIONAL_AIRPORT_LIST = 0;
        ConstantData.INTERNATIONAL_AIRLINE_LIST = 0;
        // The ten shared lists are emptied so the assertions below see only what this login
        // fetched.
        for (java.util.List<?> list : Arrays.asList(AirlinesController.domesticAirportsList,
                AirlinesController.domesticAirports, AirlinesController.domesticAirports_dest,
                AirlinesController.domesticAirlineList, AirlinesController.domesticAirlines,
                AirlinesController.internationalAirportsList, AirlinesController.internationalAirports,
                AirlinesController.internationalAirports_dest, AirlinesController.internationalAirlineList,
                AirlinesController.internationalAirlines)) {
            list.clear();
        }

        loginAsDemo();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The four flags sum to 4 when each list fetch has set its own flag to 1.
                return ConstantData.DOMESTIC_AIRPORT_LIST + ConstantData.DOMESTIC_AIRLINE_LIST
                        + ConstantData.INTERNATIONAL_AIRPORT_LIST + ConstantData.INTERNATIONAL_AIRLINE_LIST == 4;
            }
        });
        // Airport lists begin with an "--Origin--" entry and international airline names with an
        // "ALL" entry, ahead of the names from the server.
        assertEquals(Arrays.asList("--Origin--", "Manila", "Cebu", "Davao", "Iloilo"),
                AirlinesController.domesticAirports);
        assertEquals("5J", AirlinesController.domesticAirlineList.get(1).DOMESTIC_AIRLINE_ID);
        assertEquals(Arrays.asList("--Origin--", "Manila", "Singapore", "Hong Kong", "Dubai"),
                AirlinesController.internationalAirports);
        assertEquals(Arrays.asList("ALL", "Philippine Airlines", "Singapore Airlines", "Emirates"),
                AirlinesController.internationalAirlines);
        assertNotNull(server.last("/portal/intl_airlines"));
    }

    @Test
    public void theOptionsMenuOpensHomeMyAccountFundRequestAndTheFaqs() throws Exception {
        loginAsDemo();
        int[] items = { R.id.action_home, R.id.action_myaccount, R.id.action_fund_request };
        Class<?>[] screens = { MainMenuScreen.class, MyAccountScreen.class, FundRequestActivity.class };
        // Home, my account and fund request each open a screen; clickMenuItem returns true when
        // the item was handled.
        for (int i = 0; i < items.length; i++) {
            MainMenuScreen fresh = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
            assertTrue(shadowOf(fresh).clickMenuItem(items[i]));
            next(fresh, screens[i].asSubclass(Activity.class));
        }

        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        // The FAQ item starts a view intent for a document rather than an app screen, and the menu
        // stays open.
        shadowOf(menu).clickMenuItem(R.id.action_support_faq);
        Intent faq = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://www.company.example/assets/dl/oltickFAQ.pdf", faq.getDataString());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void signOutFromTheOptionsMenuClearsTheUserAndOpensLogin() throws Exception {
        MainMenuScreen menu = loginAsDemo();
        shadowOf(menu).clickMenuItem(R.id.action_signout);
        // The sign-out confirmation must be accepted. Draining the looper runs the handler that
        // clears the user and starts the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        next(menu, LoginScreen.class);
        User user = new UserModel().getCurrentUser(menu);
        // After sign-out, the stored user has the NODATA status and an empty regcode.
        assertEquals(User.NODATA, user.getUserStatus());
        assertEquals("", user.getRegCode());
    }

    @Test
    public void backWithoutRememberMeAsksThenSignsOut() throws Exception {
        MainMenuScreen menu = loginAsDemo();
        // Without remember-me, back only asks. The menu keeps running until the positive answer,
        // which then finishes it and signs the user out.
        menu.onBackPressed();
        assertEquals("Closing this app will signout your account automatically", dialogMessage());
        assertFalse(menu.isFinishing());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertEquals(User.NODATA, new UserModel().getCurrentUser(menu).getUserStatus());
    }

    private static Button buttonWithText(Activity activity, String text) {
        // Searches the whole window from its decor view; the assertion fails the test when no
        // button shows this text.
        Button found = find(activity.getWindow().getDecorView(), text);
        assertNotNull(found);
        return found;
    }

    /**
     * Depth-first search that returns the first button in tree order whose text equals the given
     * string, or null when nothing in the subtree matches. contentEquals compares against the
     * button's CharSequence text directly.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
