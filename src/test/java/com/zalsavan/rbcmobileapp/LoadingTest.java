/*
 * Drives the app's loading screens under Robolectric against the stub server and, after each
 * purchase, checks three things: the request parameters the server received, the balance the stub
 * bank holds for the demo account, and what the app stored locally in the user record and the
 * transaction log. Every test starts from a demo login, and helpers walk the menus and fill the
 * fields. After each spinner, tab or dialog action the main looper is drained, so listeners and
 * posted work run before the next assertion. The international test first clears shared static
 * spinner lists, because static lists keep their contents across tests.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalsavan.rbcmobileapp.activity.LoadingMenuScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.activity.UniversalLoadingActivity;
import com.zalsavan.rbcmobileapp.activity.loading.International;
import com.zalsavan.rbcmobileapp.activity.loading.LoadingMenu;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.database.tables.TransactionLogList;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Bank;
import stubserver.StubServer;

/** Loading: regular, special and prepaid loads, the universal load and the Qatar/UAE vouchers. */
public class LoadingTest extends AppTestCase {

    /** Main menu → loading → local or international. */
    private LoadingMenu openLoadingMenu() throws Exception {
        // Logs in as the demo user and presses the loading button; next returns the screen that
        // press started, typed as the loading menu.
        MainMenuScreen menu = loginAsDemo();
        click(menu, R.id.loading_btn);
        return next(menu, LoadingMenu.class);
    }

    private LoadingMenuScreen openLoading() throws Exception {
        LoadingMenu menu = openLoadingMenu();
        // The local option leads to the tabbed screen with the regular, special and prepaid forms.
        // The looper is drained so the screen's setup work has run before a test touches it.
        click(menu, R.id.tv_local);
        LoadingMenuScreen loading = next(menu, LoadingMenuScreen.class);
        idle();
        return loading;
    }

    private static void idle() {
        // Runs the tasks waiting on the main looper. This is how spinner selections, tab switches
        // and dialog button handlers posted to the UI thread take effect inside a test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Setting the selection is not enough by itself. The idle lets the spinner's listener fire,
     * and that listener fills dependent spinners.
     */
    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        idle();
    }

    private static void selectTab(AppCompatActivity activity, int index) {
        ActionBar bar = activity.getSupportActionBar();
        // Switching the action-bar tab swaps the load form. In the special and prepaid tabs, this
        // switch is what sends the plan-code request the tests wait for.
        bar.selectTab(bar.getTabAt(index));
        idle();
    }

    /** Presses OK on the app's "Send ... ?" confirmation. */
    private static void confirm() {
        // Takes the most recently shown framework AlertDialog. It must be called right after the
        // confirmation appears and before any other dialog opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Bank.Account demo() {
        // The demo account held by the stub bank; its pb field is the wallet the server debits for
        // loads.
        return server.bank.accounts.get(Bank.DEMO_REGCODE);
    }

    private static float storedBalance(Activity activity) {
        // Reads the PH balance the app itself saved for the current user, so tests can compare it
        // with the stub bank's figure.
        return new UserModel().getCurrentUser(activity).getBalancePH();
    }

    private static void fillRegular(Activity loading, String mobile, String amount, String transpass) {
        // Telco position 2 reaches the server as telco "2". The helper stops at submit, and
        // callers decide whether a confirmation follows.
        select(loading, R.id.sp_telco, 2);
        type(loading, R.id.et_mobileno, mobile);
        type(loading, R.id.et_amount, amount);
        type(loading, R.id.et_transpass, transpass);
        click(loading, R.id.btn_submit);
    }

    @Test
    public void regularLoadDebitsTheLoadWalletAndWritesALog() throws Exception {
        LoadingMenuScreen loading = openLoading();
        fillRegular(loading, "09171234567", "100", Bank.DEMO_TRANSPASS);
        // The confirmation echoes the amount and the number exactly, including the space after the
        // question mark.
        assertEquals("Send 100 to 09171234567 ? ", dialogMessage());
        confirm();
        StubServer.Request request = awaitRequest("LOADREQUEST_URL");

        assertEquals("Transaction Successful", dialogMessage());
        assertEquals("2", request.p("telco"));
        // The account starts at 5000, as the refusal tests show by finding it unchanged. A 100
        // load therefore leaves 4900, both on the server and in the stored user.
        assertEquals(4900, demo().pb, 0.001);
        Bank.Transaction t = server.bank.of(Bank.DEMO_REGCODE, "regular_load").get(0);
        assertEquals("Globe", t.get("telco"));
        assertEquals("09171234567", t.get("mobile"));
        assertEquals(4900f, storedBalance(loading), 0.01f);
        // Reads the app's local log for the E-Loading category. The first row carries the server's
        // transaction number, and status 1 marks success.
        Cursor log = new TransactionLogList().getLogs(Bank.DEMO_REGCODE, "E-Loading", 0, 10);
        assertEquals(t.tn, log.getString(log.getColumnIndex("trans_id")));
        assertEquals(1, log.getInt(log.getColumnIndex("status")));
        // The description joins the telco name, the load kind, the amount and the mobile number.
        assertEquals("Loaded Globe Regular Load 100 to 09171234567",
                log.getString(log.getColumnIndex("trans_desc")));
        log.close();
    }

    @Test
    public void specialLoadSendsAPlanCodeOfTheChosenTelco() throws Exception {
        LoadingMenuScreen loading = openLoading();
        // Tab 1 is the special-load form. Opening it requests the plan codes, which must arrive
        // before a telco is picked.
        selectTab(loading, 1);
        awaitRequest("SPECIAL_PLANCODE");
        select(loading, R.id.sp_telco, 2);
        Spinner services = (Spinner) loading.findViewById(R.id.sp_services);
        // For the telco at position 2, the services spinner holds three entries; entry 1 is picked
        // next and sent as the plancode.
        assertEquals(3, services.getCount());
        assertEquals("GoSURF 50", services.getItemAtPosition(1));
        select(loading, R.id.sp_services, 1);
        type(loading, R.id.et_mobileno, "09171234567");
        type(loading, R.id.et_transpass, Bank.DEMO_TRANSPASS);
        click(loading, R.id.btn_submit);
        confirm();
        StubServer.Request request = awaitRequest("LOADREQUEST_URL");

        assertEquals("Transaction Successful", dialogMessage());
        assertEquals("GOSURF50", request.p("plancode"));
        assertEquals(Bank.DEMO_USERNAME, request.p("username"));
        // The plan costs 50 on the server: 5000 - 50 = 4950.
        assertEquals(4950, demo().pb, 0.001);
        assertEquals("09171234567", server.bank.of(Bank.DEMO_REGCODE, "special_load").get(0).get("mobile"));
    }

    @Test
    public void prepaidLoadBuysACardOfTheChosenCategory() throws Exception {
        LoadingMenuScreen loading = openLoading();
        // Tab 2 is the prepaid-card form, which fetches its own plan codes when opened.
        selectTab(loading, 2);
        awaitRequest("PREPAID_PLANCODE");
        // The card-type choice fills the cards spinner. Entry 1 is a 300 card sent as syscode, so
        // the balance ends at 5000 - 300 = 4700.
        select(loading, R.id.sp_card_type, 2);
        Spinner cards = (Spinner) loading.findViewById(R.id.sp_prepaid_cards);
        assertEquals("Smart Bro 300", cards.getItemAtPosition(1));
        select(loading, R.id.sp_prepaid_cards, 1);
        type(loading, R.id.et_mobileno, "09181234567");
        type(loading, R.id.et_transpass, Bank.DEMO_TRANSPASS);
        click(loading, R.id.btn_submit);
        confirm();
        StubServer.Request request = awaitRequest("PREPAID_LOAD_URL");

        assertEquals("Transaction Successful", dialogMessage());
        assertEquals("SMARTBRO300", request.p("syscode"));
        assertEquals(4700, demo().pb, 0.001);
        assertEquals(4700f, storedBalance(loading), 0.01f);
        assertEquals("Smart Bro 300", server.bank.of(Bank.DEMO_REGCODE, "prepaid_load").get(0).get("product"));
    }

    @Test
    public void universalLoadMovesTheLoadWalletToTheRetailer() throws Exception {
        // The retailer must exist in the stub bank before the lookup, with its names set so the
        // app can show a full name.
        Bank.Account retailer = server.bank.newAccount("RBC0002");
        retailer.fname = "Juan";
        retailer.lname = "Cruz";
        retailer.mobile = "09179999999";
        MainMenuScreen menu = loginAsDemo();
        click(menu, R.id.remittance_btn);
        RemittanceScreen remittance = next(menu, RemittanceScreen.class);
        idle();
        ListView send = (ListView) remittance.findViewById(R.id.list);
        // Row 2 of the remittance send list opens the universal load screen.
        send.performItemClick(send.getAdapter().getView(2, null, send), 2, 2);
        UniversalLoadingActivity universal = next(remittance, UniversalLoadingActivity.class);

        EditText regcode = (EditText) universal.findViewById(R.id.et_regcode);
        // The lookup is tied to focus moving from the regcode field to the amount field, so the
        // focus calls wrap setText in this order.
        regcode.requestFocus();
        regcode.setText("RBC0002");
        universal.findViewById(R.id.et_amount).requestFocus();
        awaitRequest("REGCODE_DETAIL");
        assertEquals("Juan Cruz", ((EditText) universal.findViewById(R.id.fullname)).getText().toString());

        type(universal, R.id.et_amount, "500");
        type(universal, R.id.et_tpass, Bank.DEMO_TRANSPASS);
        click(universal, R.id.btn_submit);
        awaitRequest("UNIVERSAL_LOAD");

        assertTrue(dialogMessage().startsWith("You have loaded 500.00 to Juan Cruz (RBC0002)"));
        // The 500 leaves the demo account (5000 - 500 = 4500) and lands on the new retailer
        // account, whose pb ends at 500.
        assertEquals(4500, demo().pb, 0.001);
        assertEquals(500, retailer.pb, 0.001);
        assertEquals(4500f, storedBalance(universal), 0.01f);
        // A reply without SB leaves the stored SB balance as it was.
        new GprsGeneralModel().transactionComplete(universal, new Response(Status.SUCCESS, "{\"PB\":4400}", ""));
        assertEquals(0f, new UserModel().getCurrentUser(universal).getBalanceSG(), 0.01f);
        // The retailer's side is recorded once, as a received universal load.
        assertEquals(1, server.bank.of("RBC0002", "universal_load_received").size());
    }

    @Test
    public void qatarVouchersAreBoughtFromTheInternationalLoading() throws Exception {
        // These static lists persist across tests in one process. Clearing them makes the
        // international screen rebuild its brands from the server's brand list.
        ConstantData.LoadingForSpinnerBrand.clear();
        ConstantData.LoadingForSpinnerProduct.clear();
        ConstantData.productID.clear();
        LoadingMenu menu = openLoadingMenu();
        click(menu, R.id.tv_international);
        International international = next(menu, International.class);
        awaitRequest("ups_paythem/getBrandList");

        // Brand position 2 fills the products spinner, and product position 2 reaches the server
        // as product_id 202.
        select(international, R.id.sp_brand, 2);
        Spinner product = (Spinner) international.findViewById(R.id.sp_product);
        assertEquals("Vodafone QAR 25", product.getItemAtPosition(2));
        select(international, R.id.sp_product, 2);
        type(international, R.id.et_EMAIL, "buyer@example.com");
        type(international, R.id.et_QUANTITY, "2");
        click(international, R.id.btn_submit);
        // Submitting opens a details dialog that asks for the transaction password. It is a
        // support-library AlertDialog, hence the cast before pressing its positive button.
        Dialog details = ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.et_password)).setText(Bank.DEMO_TRANSPASS);
        ((android.support.v7.app.AlertDialog) details).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServer.Request request = awaitRequest("ups_paythem/getVouchers");

        Bank.Transaction t = server.bank.of(Bank.DEMO_REGCODE, "paythem_voucher").get(0);
        assertEquals("202", request.p("product_id"));
        assertTrue(dialogMessage().endsWith("TRANSACTION NO:" + t.tn));
        // Two vouchers took 800 off the 5000 balance.
        assertEquals(4200, demo().pb, 0.001);
        assertEquals("Vodafone Qatar", t.get("brand"));

        // Tab 1 switches to the other country's brands: the spinner holds two entries, and brand 1
        // offers a 25-unit product.
        selectTab(international, 1);
        Spinner brand = (Spinner) international.findViewById(R.id.sp_brand);
        assertEquals(2, brand.getCount());
        select(international, R.id.sp_brand, 1);
        product = (Spinner) international.findViewById(R.id.sp_product);
        assertEquals("Etisalat AED 25", product.getItemAtPosition(1));

        // A voucher request that cannot reach the server tells the user so.
        select(international, R.id.sp_product, 1);
        type(international, R.id.et_EMAIL, "buyer@example.com");
        type(international, R.id.et_QUANTITY, "1");
        click(international, R.id.btn_submit);
        details = ShadowDialog.getLatestDialog();
        ((EditText) details.findViewById(R.id.et_password)).setText(Bank.DEMO_TRANSPASS);
        // Stopping the server before OK makes the voucher request fail to connect. The test
        // therefore polls for the error dialog instead of awaiting a server request.
        server.stop();
        ((android.support.v7.app.AlertDialog) details).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing dialog message into "null", so the poll can run before
        // any dialog exists without a NullPointerException.
        await(() -> String.valueOf(dialogMessage()).startsWith("Unable to connect to the server."));
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        LoadingMenuScreen loading = openLoading();
        // An empty mobile number is caught on the device: the message names the empty field, and
        // no load request reaches the server.
        fillRegular(loading, "", "100", Bank.DEMO_TRANSPASS);
        assertTrue(dialogMessage().endsWith("should not be empty"));
        assertNull(server.last("LOADREQUEST_URL"));

        // A wrong transaction password passes the local checks and is refused by the server. The
        // balance stays at 5000, and the log row records status 0 with the server's reason.
        fillRegular(loading, "09171234567", "100", "9999");
        confirm();
        awaitRequest("LOADREQUEST_URL");
        assertEquals("Transaction failed: Invalid transaction password", dialogMessage());
        assertEquals(5000, demo().pb, 0.001);
        Cursor log = new TransactionLogList().getLogs(Bank.DEMO_REGCODE, "E-Loading", 0, 10);
        assertEquals(0, log.getInt(log.getColumnIndex("status")));
        assertEquals("Invalid transaction password", log.getString(log.getColumnIndex("reason")));
        log.close();
    }

    @Test
    public void aLoadAboveTheLoadWalletIsRefused() throws Exception {
        LoadingMenuScreen loading = openLoading();
        // 6000 exceeds the 5000 balance, so the server refuses it, debits nothing and records no
        // regular load.
        fillRegular(loading, "09171234567", "6000", Bank.DEMO_TRANSPASS);
        confirm();
        awaitRequest("LOADREQUEST_URL");

        assertEquals("Transaction failed: Insufficient balance", dialogMessage());
        assertEquals(5000, demo().pb, 0.001);
        assertTrue(server.bank.of(Bank.DEMO_REGCODE, "regular_load").isEmpty());
    }
}
