/*
 * Robolectric tests of the account screens run against a StubServer and its Bank model. A test
 * usually logs in as the demo account, opens a screen through an options menu item or builds it
 * directly, acts on its views, waits for the matching request to reach the stub, and then checks
 * both the screen and the Bank's state. Requests are counted by actionId in server.requests, which
 * is read while holding its lock. loginAsDemo, next, click, type, await, awaitRequest and
 * dialogMessage are inherited from AppTestCase.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.FundRequestActivity;
import com.zalsavan.rbcmobileapp.activity.InfoScreen;
import com.zalsavan.rbcmobileapp.activity.LoadingMenuScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.MyAccountScreen;
import com.zalsavan.rbcmobileapp.activity.UpdateAccountInfo;
import com.zalsavan.rbcmobileapp.activity.ViewLogsScreen;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.Bank;
import stubserver.StubServer;

/** My account, fund request, transaction logs, info screens and the update account info screen. */
public class AccountTest extends AppTestCase {

    /**
     * Path the deposit slip upload is sent to; the fund request test reads the public_id of the
     * last request on it.
     */
    private static final String UPLOAD_PATH = "/v1_1/YOUR_CLOUD_NAME/image/upload";

    /**
     * Returns the live Bank.Account, so a test can set balances before a screen loads and read
     * passwords after a change.
     */
    private Bank.Account demo() {
        return server.bank.accounts.get(Bank.DEMO_REGCODE);
    }

    /** Picks the screen's options menu item and returns the screen it opened. */
    private <T extends Activity> T menu(Activity from, int item, Class<T> expected) throws Exception {
        shadowOf(from).clickMenuItem(item);
        return next(from, expected);
    }

    private MyAccountScreen myAccount() throws Exception {
        // Counting before the menu tap makes the wait below target the balance inquiry this screen
        // sends, not one sent during login.
        MainMenuScreen main = loginAsDemo();
        int before = count("BALANCE_INQUIRY_URL");
        MyAccountScreen screen = menu(main, R.id.action_myaccount, MyAccountScreen.class);
        awaitMore("BALANCE_INQUIRY_URL", before);
        return screen;
    }

    private int count(String name) {
        int n = 0;
        // Iterated under its lock so the stub can't add a request midway through the count.
        synchronized (server.requests) {
            for (StubServer.Request r : server.requests) {
                if (name.equals(r.actionId)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Waits until the app has sent one more request of this kind and handled its reply. */
    private void awaitMore(final String name, final int before) throws Exception {
        // Polls until the count rises past the number taken before the action; awaitRequest then
        // waits for that reply to be handled.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(name) > before;
            }
        });
        awaitRequest(name);
    }

    /** Opens the password dialog (1 login, 2 transaction) and submits the three fields. */
    private Dialog changePassword(MyAccountScreen screen, int button, String old, String pass, String confirm) {
        click(screen, button);
        // The latest dialog is the password dialog the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_oldpassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_newpassword)).setText(pass);
        ((EditText) dialog.findViewById(R.id.et_confirmpassword)).setText(confirm);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Running the main looper lets the dialog's checks, or its request, start before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myAccountShowsTheUserAndRefreshesTheBalance() throws Exception {
        MainMenuScreen main = loginAsDemo();
        // Balances are set after login but before the screen opens, so its balance inquiry returns
        // them: 12345.5 shows as "12,345.50" with a thousands separator and two decimals.
        demo().ec = 12345.5;
        demo().ab = 250.75;
        int before = count("BALANCE_INQUIRY_URL");
        MyAccountScreen screen = menu(main, R.id.action_myaccount, MyAccountScreen.class);
        awaitMore("BALANCE_INQUIRY_URL", before);

        assertEquals(Bank.DEMO_REGCODE, text(screen, R.id.tv_regcode));
        assertEquals("Demo Agent", text(screen, R.id.tv_fullname));
        assertEquals("demo@example.com", text(screen, R.id.tv_email));
        assertEquals("12,345.50", text(screen, R.id.tv_ecash_bal));
        // Not set by this test, so this is the demo account's starting balance.
        assertEquals("5,000.00", text(screen, R.id.tv_bal_ph));
        assertEquals("250.75", text(screen, R.id.tv_bal_aed));
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        MyAccountScreen screen = myAccount();
        // Matching new and confirm fields pass the local check, so the request is sent.
        Dialog dialog = changePassword(screen, R.id.tv_change_password, Bank.DEMO_PASSWORD, "secret9", "secret9");
        awaitRequest("CHANGE_PASSWORD_URL");

        assertEquals("secret9", demo().password);
        assertEquals("Your password has been changed", dialogMessage());
        // A successful change closes the password dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changesTheTransactionPassword() throws Exception {
        MyAccountScreen screen = myAccount();
        changePassword(screen, R.id.tv_change_transpass, Bank.DEMO_TRANSPASS, "5678", "5678");
        awaitRequest("CHANGE_TRANSPASS_URL");

        assertEquals("5678", demo().transpass);
        assertEquals("Your transaction password has been changed", dialogMessage());
    }

    @Test
    public void forgotTransactionPasswordResetsIt() throws Exception {
        MyAccountScreen screen = myAccount();
        click(screen, R.id.tv_change_transpass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView forgot = (TextView) dialog.findViewById(R.id.tv_forgot);
        // The forgot link shows only in the transaction password dialog.
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("FORGOT_TRANSPASS_URL");

        // The new transaction password is unknown to the test, so it only checks that the old one
        // was replaced.
        assertFalse(Bank.DEMO_TRANSPASS.equals(demo().transpass));
        assertEquals("A new transaction password has been sent to demo@example.com", dialogMessage());
    }

    @Test
    public void passwordChangesAreRefusedAsTheCodeChecks() throws Exception {
        MyAccountScreen screen = myAccount();
        // A mismatch and empty fields are both refused in the app, so no password change request
        // reaches the server.
        changePassword(screen, R.id.tv_change_password, Bank.DEMO_PASSWORD, "secret9", "other");
        assertEquals("Password did not match.", dialogMessage());
        changePassword(screen, R.id.tv_change_password, Bank.DEMO_PASSWORD, "", "");
        assertTrue(dialogMessage().contains("should not be empty"));
        assertNull(server.last("CHANGE_PASSWORD_URL"));

        // A wrong old transaction password does reach the server, which refuses it and leaves the
        // stored one unchanged.
        changePassword(screen, R.id.tv_change_transpass, "9999", "5678", "5678");
        awaitRequest("CHANGE_TRANSPASS_URL");
        assertEquals("Invalid old transaction password", dialogMessage());
        assertEquals(Bank.DEMO_TRANSPASS, demo().transpass);
    }

    /** Fills the fund request form, attaches a slip image and submits it. */
    private File requestFund(FundRequestActivity screen, String transpass) throws Exception {
        type(screen, R.id.et_mobile, "09171234567");
        ((Spinner) screen.findViewById(R.id.sp_fundtype)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sp_deposittype)).setSelection(1);
        // Index 1 of each spinner is what the server records as "ECASH" and "Over the Counter";
        // idling lets the selection listeners run before the text fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.et_bankname, "BDO");
        type(screen, R.id.et_branchname, "Makati");
        type(screen, R.id.et_amount, "2500");
        type(screen, R.id.et_refno, "DEP-778");
        type(screen, R.id.et_datetime, "2024-05-01 10:30");
        type(screen, R.id.et_tpass, transpass);

        // 3000 bytes so the upload can be checked against the file's length.
        File slip = File.createTempFile("slip", ".jpg");
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(slip.toPath(), bytes);
        click(screen, R.id.btn_attach);
        // Attach asks for a picked image; the test answers with the temp file's URI as if the user
        // chose it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(slip)));

        click(screen, R.id.btn_submit);
        awaitRequest("FUNDREQUEST");
        return slip;
    }

    @Test
    public void fundRequestIsRecordedAndItsSlipUploadedUnderTheTrackingNumber() throws Exception {
        FundRequestActivity screen = menu(loginAsDemo(), R.id.action_fund_request, FundRequestActivity.class);
        File slip = requestFund(screen, Bank.DEMO_TRANSPASS);

        // The first fund request recorded for the demo account; its tracking number appears in the
        // success message.
        final Bank.Transaction t = server.bank.of(Bank.DEMO_REGCODE, "fund_request").get(0);
        assertEquals("Your fund request has been received. TRACKING NO: " + t.tn, dialogMessage());
        assertEquals(2500, t.amount, 0.001);
        assertEquals("ECASH", t.get("fundtype"));
        assertEquals("Over the Counter", t.get("deposittype"));
        assertEquals("DEP-778", t.get("refno"));
        assertEquals(10000, demo().ec, 0.001);
        // The amount field is cleared after a successful request.
        assertEquals("", text(screen, R.id.et_amount));

        // The slip upload finishes after the reply is shown, so the test polls until the server
        // has recorded its size.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !t.get("slip_bytes").isEmpty();
            }
        });
        assertEquals(String.valueOf(slip.length()), t.get("slip_bytes"));
        // The slip is stored under the request's tracking number as its public_id.
        assertEquals(t.tn, server.last(UPLOAD_PATH).p("public_id"));
    }

    @Test
    public void fundRequestRules() throws Exception {
        FundRequestActivity screen = menu(loginAsDemo(), R.id.action_fund_request, FundRequestActivity.class);
        // Submitting with no slip attached is refused before anything is sent.
        click(screen, R.id.btn_submit);
        assertEquals("Please attach a photo of your deposit slip.", dialogMessage());

        requestFund(screen, "9999");
        assertEquals("Transaction failed: Invalid transaction password", dialogMessage());
        // A wrong transaction password records no fund request and uploads no slip.
        assertTrue(server.bank.of(Bank.DEMO_REGCODE, "fund_request").isEmpty());
        assertNull(server.last(UPLOAD_PATH));
    }

    /**
     * Every sample log shares the demo regcode, a time older than the fund request and transaction
     * id "OLD".
     */
    private static TransactionLog log(String type, String desc) {
        TransactionLog log = new TransactionLog();
        log.setRegcode(Bank.DEMO_REGCODE);
        log.setTransDatetime("01-01-2000 09:00:00 AM");
        log.setTransType(type);
        log.setTransDesc(desc);
        log.setTransId("OLD");
        log.setReason("");
        log.setTransStatus(1);
        return log;
    }

    /** The bound row views of the logs list, at a position of its current page. */
    private static View row(ViewLogsScreen screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.lv_trans_logs);
        // A null convertView makes the adapter inflate and bind a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void logsListTheTransactionsPagedAndFilteredByType() throws Exception {
        FundRequestActivity fund = menu(loginAsDemo(), R.id.action_fund_request, FundRequestActivity.class);
        requestFund(fund, Bank.DEMO_TRANSPASS);
        String tn = server.bank.of(Bank.DEMO_REGCODE, "fund_request").get(0).tn;
        LogsModel logs = new LogsModel();
        // With the fund request's own E-Loading log, the total is 100 + 1 + 1 = 102 logs; at 100
        // rows a page that makes two pages, the second holding 2 rows.
        for (int i = 0; i < 100; i++) {
            logs.insertLog(log("E-Loading", "Load " + i));
        }
        logs.insertLog(log("Bills Payment", "Bill"));

        // From a screen without its own viewLogs: every type.
        ViewLogsScreen all = menu(fund, R.id.action_view_logs, ViewLogsScreen.class);
        assertEquals("Page 1 of 2", text(all, R.id.tv_pageInfo));
        View first = row(all, 0);
        // Row 0 is the fund request's log, not one of the sample logs.
        assertEquals("Transaction ID: " + tn, rowText(first, R.id.tv_trans_id));
        assertEquals("Type: E-Loading", rowText(first, R.id.tv_trans_type));
        assertEquals("Description: Request fund with an amount of : 2500", rowText(first, R.id.tv_trans_desc));
        assertEquals("Status: Transaction Request Successful", rowText(first, R.id.tv_trans_status));
        click(all, R.id.btn_next);
        assertEquals("Page 2 of 2", text(all, R.id.tv_pageInfo));
        assertEquals(2, ((ListView) all.findViewById(R.id.lv_trans_logs)).getAdapter().getCount());
        // Next is hidden on the last page.
        assertEquals(View.INVISIBLE, all.findViewById(R.id.btn_next).getVisibility());
        click(all, R.id.btn_prev);
        assertEquals("Page 1 of 2", text(all, R.id.tv_pageInfo));
        assertEquals(100, ((ListView) all.findViewById(R.id.lv_trans_logs)).getAdapter().getCount());

        // The loading menu's viewLogs lists its own type only: 101 E-Loading logs.
        LoadingMenuScreen loading = Robolectric.buildActivity(LoadingMenuScreen.class).setup().get();
        ViewLogsScreen eloading = menu(loading, R.id.action_view_logs, ViewLogsScreen.class);
        // The type filter travels to the logs screen as the "transType" extra; 101 E-Loading logs
        // leave 1 row on page 2.
        assertEquals("E-Loading", eloading.getIntent().getStringExtra("transType"));
        click(eloading, R.id.btn_next);
        assertEquals("Page 2 of 2", text(eloading, R.id.tv_pageInfo));
        assertEquals(1, ((ListView) eloading.findViewById(R.id.lv_trans_logs)).getAdapter().getCount());
        assertEquals("Type: E-Loading", rowText(row(eloading, 0), R.id.tv_trans_type));
    }

    @Test
    public void emptyLogsShowTheNoLogsRow() throws Exception {
        ViewLogsScreen logs = menu(loginAsDemo(), R.id.action_view_logs, ViewLogsScreen.class);
        assertEquals("Page 1 of 1", text(logs, R.id.tv_pageInfo));
        // An empty list still shows one row, the no-logs row, as page 1 of 1.
        assertEquals("-- No transaction logs available --", rowText(row(logs, 0), R.id.tv_no_logs));
        assertEquals(View.INVISIBLE, logs.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void infoTabsShowTheirPagesAndContactUsOpensSmsAndMail() throws Exception {
        MainMenuScreen main = loginAsDemo();
        // showInfo is called directly with no view, as its click handler would be.
        main.showInfo(null);
        InfoScreen info = next(main, InfoScreen.class);
        ActionBar bar = info.getSupportActionBar();
        assertEquals(4, bar.getTabCount());

        String[] expected = { "Our services", "Text us (tap a number)", "How do I add funds to my wallet?", "About Us" };
        for (int i = 0; i < 4; i++) {
            // Pending fragment transactions are run so the selected tab's page is already in the
            // container; its first child holds the page heading.
            bar.selectTab(bar.getTabAt(i));
            info.getSupportFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();
            View page = ((ViewGroup) info.findViewById(R.id.fragment_container)).getChildAt(0);
            assertNotNull(page);
            assertEquals(expected[i], ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString());
        }

        bar.selectTab(bar.getTabAt(1));
        info.getSupportFragmentManager().executePendingTransactions();
        // Tapping the number starts a view intent with an sms URI, and the email address starts a
        // mailto one.
        info.findViewById(R.id.corporate_smartNo).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:09000000001", sms.getDataString());
        info.findViewById(R.id.email_add).performClick();
        assertEquals("mailto:info@company.example", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateAccountInfoShowsTheSignedInUser() throws Exception {
        MainMenuScreen main = loginAsDemo();
        // Opened with an intent from the main menu after login, so the stored user is shown.
        UpdateAccountInfo screen = Robolectric.buildActivity(UpdateAccountInfo.class,
                new Intent(main, UpdateAccountInfo.class)).setup().get();

        assertEquals("Demo Agent", text(screen, R.id.tv_fullname));
        assertEquals(Bank.DEMO_REGCODE, text(screen, R.id.tv_regcode));
        // Back leads to MyAccountScreen.
        screen.onBackPressed();
        assertEquals(MyAccountScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
