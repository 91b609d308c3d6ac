/*
 * Exercises the payout channels listed on the remittance screen's PAYOUT tab against the stub
 * server. A test opens a channel by its row position, fills the search fields and waits for the
 * lookup request. It then fills the identity and password fields on the details that come back,
 * submits, and checks the request parameters, the result dialog, the demo account's ec balance in
 * the stub bank and the payout transaction the bank recorded. The moneygram test shows that
 * balance at 10000 before any credit, so each credit appears as the difference from 10000. Several
 * screens expose their sections through static fields of the activity class, and the tests read
 * views from those. post sends requests straight to the stub server to set up server state without
 * going through a screen.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.CebuanaPayoutRemittance;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashPadalaPayoutActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.IremitPayoutActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.MoneygramPayoutActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.PlacidPayoutActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.SmartMoneyPayoutActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.TransfastPayoutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.Bank;

/** The PAYOUT tab of the remittance screen: every payout channel against the stub server. */
public class PayoutTest extends AppTestCase {

    private Bank.Account demo() {
        // The demo account in the stub bank; payouts are credited to its ec field.
        return server.bank.accounts.get(Bank.DEMO_REGCODE);
    }

    /** From the main menu to the remittance screen's PAYOUT tab, then the row at this position. */
    private <T extends Activity> T payoutRow(int position, Class<T> expected) throws Exception {
        // Opens the remittance screen, switches to tab 1, drains the looper so the list is filled,
        // and clicks the row at the given position. The screen that click started is returned as
        // the expected class.
        MainMenuScreen menu = loginAsDemo();
        click(menu, R.id.remittance_btn);
        RemittanceScreen remittance = next(menu, RemittanceScreen.class);
        ActionBar bar = remittance.getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) remittance.findViewById(R.id.list);
        // getView builds a row view to pass to the click, and the row index serves as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next(remittance, expected);
    }

    /**
     * These overloads take any view rather than an activity, so fields inside section views and
     * dialogs can be reached.
     */
    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Idles after selecting so the spinner's listener runs before the next step.
     */
    private static void select(View parent, int id, int position) {
        ((Spinner) parent.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickView(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses OK on the newest framework AlertDialog (the payout confirmations). */
    private static void confirm() {
        // The payout confirmations are framework AlertDialogs. The support-library dialogs in the
        // agreement flow are pressed directly in that test instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bank.Transaction last(String kind) {
        // Returns the newest transaction of a kind for the demo account, or null when none exists,
        // so a poll can wait for a payout to be recorded.
        List<Bank.Transaction> list = server.bank.of(Bank.DEMO_REGCODE, kind);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Posts a request straight to the stub server, as the app would. */
    private JSONObject post(String... params) throws Exception {
        // Every request carries the demo regcode first. The varargs are name/value pairs, so an
        // odd count throws ArrayIndexOutOfBoundsException; only the values are URL-encoded.
        StringBuilder form = new StringBuilder("regcode=" + Bank.DEMO_REGCODE);
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // setDoOutput makes this a POST to the server's base URL, and the whole reply body is
        // parsed as one JSON object. A status of 400 or above makes getInputStream throw an
        // IOException.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void gprsPadalaPaysOutASendFoundByItsReference() throws Exception {
        // The send must exist in the stub bank before the search, because the screen looks it up
        // by its transaction number. These fields are what the details sections show.
        Bank.Transaction send = server.bank.record(demo(), "PADALA_SEND", 1000, 10, 10000, 8990);
        send.fields.put("sender_id", "LC100");
        send.fields.put("sender", "Ana Reyes");
        send.fields.put("bene_id", "LC200");
        send.fields.put("bene_name", "Ben Cruz");
        send.fields.put("sender_mobile", "09171234567");
        EcashPadalaPayoutActivity screen = payoutRow(0, EcashPadalaPayoutActivity.class);
        type(screen, R.id.reference, send.tn);
        type(screen, R.id.password, Bank.DEMO_TRANSPASS);
        // The search button lives in the SEARCH section. The lookup fills the beneficiary, sender
        // and input sections that are read below.
        clickView(EcashPadalaPayoutActivity.SEARCH.findViewById(R.id.btn_submit));
        awaitRequest("ECASHPADALA_PAYOUT_URL1");

        assertEquals("Ben Cruz", text(EcashPadalaPayoutActivity.BENE_VIEW, R.id.fullname));
        assertEquals("09171234567", text(EcashPadalaPayoutActivity.SENDER_VIEW, R.id.mobile));
        assertEquals("1000.00", text(EcashPadalaPayoutActivity.INPUTS_VIEW, R.id.charge));
        type(EcashPadalaPayoutActivity.INPUTS_VIEW, R.id.et_idtype, "Passport");
        type(EcashPadalaPayoutActivity.INPUTS_VIEW, R.id.et_idno, "P123");
        clickView(EcashPadalaPayoutActivity.SUBMIT);
        // Submitting sends the beneficiary id taken from the send record.
        assertEquals("LC200", awaitRequest("ECASHPADALA_PAYOUT_URL2").p("bene_id"));

        assertEquals("Transaction Successful", dialogMessage());
        // 10000 + 1000 = 11000. The payout and the send are also linked both ways: the payout's
        // reference is the send's number, and the send holds the payout's number.
        assertEquals(11000, demo().ec, 0.001);
        Bank.Transaction payout = last("PADALA_PAYOUT");
        assertEquals(send.tn, payout.get("reference_no"));
        assertEquals("P123", payout.get("idnumber"));
        assertEquals(payout.tn, send.get("payout_tn"));
    }

    @Test
    public void smartMoneyPayoutCreditsTheAgent() throws Exception {
        // Row 1's reference is already known to the stub server, so no seeding is needed.
        SmartMoneyPayoutActivity screen = payoutRow(1, SmartMoneyPayoutActivity.class);
        type(screen, R.id.reference, "SM10000001");
        type(screen, R.id.password, Bank.DEMO_TRANSPASS);
        clickView(SmartMoneyPayoutActivity.SEARCH.findViewById(R.id.btn_submit));
        awaitRequest("SMARTMONEY_PAYOUT_URL");

        View inputs = SmartMoneyPayoutActivity.INPUTS;
        assertEquals("1500.00", text(inputs, R.id.amount));
        type(inputs, R.id.et_idtype, "UMID");
        type(inputs, R.id.et_idno, "U777");
        type(inputs, R.id.et_password, Bank.DEMO_TRANSPASS);
        // This second submit brings up a confirmation, which must be accepted before the payout
        // request goes out.
        clickView(inputs.findViewById(R.id.btn_submit2));
        confirm();
        awaitRequest("SMARTMONEY_PAYOUT2");

        assertTrue(dialogMessage().startsWith("Transaction Successful"));
        // 10000 plus the 1500 shown as the amount gives 11500.
        assertEquals(11500, demo().ec, 0.001);
        assertEquals("SM10000001", last("SMARTMONEY_PAYOUT").get("reference_no"));
    }

    @Test
    public void iremitPayoutShowsTheDetailsAndPays() throws Exception {
        IremitPayoutActivity screen = payoutRow(2, IremitPayoutActivity.class);
        type(screen, R.id.reference, "IR20000001");
        type(screen, R.id.password, Bank.DEMO_TRANSPASS);
        // Row 2 searches the reference, and the DATA section then shows the names returned by the
        // server.
        clickView(IremitPayoutActivity.SEARCH.findViewById(R.id.btn_submit));
        awaitRequest("IREMIT_URL1");

        assertEquals("Juan Dela Cruz", text(IremitPayoutActivity.DATA, R.id.beneficiaryname));
        assertEquals("Maria Santos", text(IremitPayoutActivity.DATA, R.id.sendername));
        type(IremitPayoutActivity.DATA, R.id.et_password, Bank.DEMO_TRANSPASS);
        clickView(IremitPayoutActivity.SUBMIT);
        assertEquals(Bank.DEMO_USERNAME, awaitRequest("IREMIT_URL2").p("username"));

        assertTrue(dialogMessage().startsWith("Transaction Successful"));
        // A credit of 3000: 13000 - 10000.
        assertEquals(13000, demo().ec, 0.001);
        assertEquals("Juan Dela Cruz", last("IREMIT_PAYOUT").get("bene_name"));
    }

    @Test
    public void transfastPayoutCreditsTheAgent() throws Exception {
        TransfastPayoutActivity screen = payoutRow(3, TransfastPayoutActivity.class);
        // Rows 3 and 4 both open TransfastPayoutActivity. The title and the type parameter ("1"
        // here, "3" for row 4) tell the two channels apart.
        assertEquals("TRANSFAST PAYOUT", screen.getTitle().toString());
        type(screen, R.id.reference, "TF30000001");
        type(screen, R.id.password, Bank.DEMO_TRANSPASS);
        clickView(TransfastPayoutActivity.SEARCH.findViewById(R.id.btn_submit));
        awaitRequest("TRANSFAST_URL");

        assertEquals("Elena Cruz Ramos", text(TransfastPayoutActivity.DATA, R.id.fullname));
        View inputs = TransfastPayoutActivity.INPUTS;
        type(inputs, R.id.et_idtype, "SSS");
        type(inputs, R.id.et_idno, "S1");
        type(inputs, R.id.et_password, Bank.DEMO_TRANSPASS);
        clickView(inputs.findViewById(R.id.btn_submit2));
        confirm();
        assertEquals("1", awaitRequest("TRANSFAST_URL2").p("type"));

        assertTrue(dialogMessage().startsWith("Transaction Successful"));
        // A credit of 5000.
        assertEquals(15000, demo().ec, 0.001);
        assertEquals("TF30000001", last("TRANSFAST_PAYOUT").get("reference_no"));
    }

    @Test
    public void newYorkBayPayoutUsesTheTransfastScreen() throws Exception {
        TransfastPayoutActivity screen = payoutRow(4, TransfastPayoutActivity.class);
        // Same screen as row 3 under another title. This reference is credited 4200 and recorded
        // as NYB_PAYOUT.
        assertEquals("NEWYORK BAY PAYOUT", screen.getTitle().toString());
        type(screen, R.id.reference, "NY40000001");
        type(screen, R.id.password, Bank.DEMO_TRANSPASS);
        clickView(TransfastPayoutActivity.SEARCH.findViewById(R.id.btn_submit));
        awaitRequest("TRANSFAST_URL");
        View inputs = TransfastPayoutActivity.INPUTS;
        type(inputs, R.id.et_idtype, "SSS");
        type(inputs, R.id.et_idno, "S2");
        type(inputs, R.id.et_password, Bank.DEMO_TRANSPASS);
        clickView(inputs.findViewById(R.id.btn_submit2));
        confirm();
        assertEquals("3", awaitRequest("TRANSFAST_URL2").p("type"));

        assertEquals(14200, demo().ec, 0.001);
        assertEquals("NY40000001", last("NYB_PAYOUT").get("reference_no"));
    }

    @Test
    public void moneygramPayoutLoadsCountriesAndRechecksAPendingPayout() throws Exception {
        MoneygramPayoutActivity screen = payoutRow(5, MoneygramPayoutActivity.class);
        // No password is typed before this search. The lookup is followed by a country-list
        // request, which fills the countries spinner.
        type(screen, R.id.reference, "50000002");
        clickView(MoneygramPayoutActivity.SEARCH.findViewById(R.id.btn_submit));
        awaitRequest("MONEYGRAM_FIRST_URL");
        awaitRequest("ups_ecash_payout/remittance_countries");

        View inputs = MoneygramPayoutActivity.INPUTS;
        assertEquals(": Noel Dizon Uy", text(inputs, R.id.tv_benename));
        // Position 1 of the countries spinner is the country selected below.
        assertEquals("PHILIPPINES", ((Spinner) inputs.findViewById(R.id.sp_countries)).getItemAtPosition(1));
        type(inputs, R.id.et_address, "12 Rizal St.");
        type(inputs, R.id.et_city, "Manila");
        select(inputs, R.id.sp_countries, 1);
        type(inputs, R.id.et_zipcode, "1000");
        type(inputs, R.id.et_bday, "1990/01/15");
        type(inputs, R.id.et_place_of_birth, "Cebu");
        type(inputs, R.id.et_mobile, "09170001111");
        select(inputs, R.id.sp_payout_ids, 1);
        type(inputs, R.id.et_idno, "P999");
        type(inputs, R.id.et_nationality, "Filipino");
        type(inputs, R.id.et_occupation, "Teacher");
        type(inputs, R.id.et_source_of_funds, "Salary");
        type(inputs, R.id.et_relationship, "Sibling");
        type(inputs, R.id.et_password, Bank.DEMO_TRANSPASS);
        clickView(inputs.findViewById(R.id.btn_submit2));
        // The first confirm leaves the payout pending: the recheck section appears and the balance
        // stays at 10000.
        awaitRequest("ups_ecash_payout/remittance_moneygram_new_payout_confirm");

        assertEquals(View.VISIBLE, MoneygramPayoutActivity.RECHECK.getVisibility());
        assertEquals(10000, demo().ec, 0.001);
        // Counting the requests before the recheck makes the poll wait for a new request and a
        // recorded payout, so the earlier confirm request alone does not end the wait.
        int sent = server.requests.size();
        clickView(MoneygramPayoutActivity.RECHECK.findViewById(R.id.btn_check));
        await(() -> server.requests.size() > sent && last("MONEYGRAM_PAYOUT") != null);
        awaitRequest("ups_ecash_payout/remittance_moneygram_new_payout_confirm");

        assertTrue(dialogMessage().startsWith("TRANSACTION SUCCESSFUL"));
        // The recheck completes the payout: 10000 + 3500 = 13500.
        assertEquals(13500, demo().ec, 0.001);
        assertEquals("PHILIPPINES", last("MONEYGRAM_PAYOUT").get("country"));
    }

    @Test
    public void cebuanaPayoutAfterTheUserAgreement() throws Exception {
        // The send is seeded with the control number and names that are typed into the search
        // dialog below.
        Bank.Transaction send = server.bank.record(demo(), "CEBUANA_SEND", 2000, 20, 10000, 7980);
        send.fields.put("ctrl_no", "CEB123456");
        send.fields.put("status", "SENT");
        send.fields.put("sender_fname", "Rico");
        send.fields.put("sender_lname", "Blanco");
        send.fields.put("sender", "Rico Blanco");
        send.fields.put("bene_id", "B77");
        send.fields.put("bene_fname", "Mila");
        send.fields.put("bene_lname", "Aquino");
        send.fields.put("bene_name", "Mila Aquino");
        CebuanaPayoutRemittance screen = payoutRow(6, CebuanaPayoutRemittance.class);
        // Opening the screen checks the user agreement. Accepting the dialog sends the agree
        // request, after which the search dialog is shown.
        awaitRequest("ups_cebuana_service/check_user_agreement");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("ups_cebuana_service/agree_user_agreement");

        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_refno)).setText("CEB123456");
        ((EditText) search.findViewById(R.id.et_sender_fname)).setText("Rico");
        ((EditText) search.findViewById(R.id.et_sender_lname)).setText("Blanco");
        ((EditText) search.findViewById(R.id.et_bene_fname)).setText("Mila");
        ((EditText) search.findViewById(R.id.et_bene_lname)).setText("Aquino");
        ((android.support.v7.app.AlertDialog) search).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A matching search fetches the details and then the ID-type list used by the sp_id
        // spinner.
        awaitRequest("ups_cebuana_service/get_domestic_remittance_details");
        awaitRequest("ups_cebuana_service/fetch_id_list_collection");

        assertEquals("Mila", text(screen.findViewById(R.id.include_bene), R.id.tv_fname));
        assertEquals("2000.00", text(screen.findViewById(R.id.layout_search_details), R.id.tv_p_amount));
        // The spinner is looked up from the window's decor view. Position 2 reaches the server as
        // id_type "2".
        select(screen.getWindow().getDecorView(), R.id.sp_id, 2);
        type(screen, R.id.et_idno, "D-55");
        type(screen, R.id.et_tpass, Bank.DEMO_TRANSPASS);
        // Confirm opens a support-library dialog, which must be accepted before the payout request
        // goes out.
        click(screen, R.id.btn_confirm);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2", awaitRequest("ups_cebuana_service/payout_domestic").p("id_type"));

        assertTrue(dialogMessage().contains("TRANSACTION NO:"));
        // 10000 plus the 2000 shown in the details gives 12000.
        assertEquals(12000, demo().ec, 0.001);
        assertEquals("CEB123456", last("CEBUANA_PAYOUT").get("ctrl_no"));
    }

    @Test
    public void placidPayoutAndConfirm() throws Exception {
        PlacidPayoutActivity screen = payoutRow(7, PlacidPayoutActivity.class);
        type(screen, R.id.reference, "PX60000001");
        type(screen, R.id.password, Bank.DEMO_TRANSPASS);
        // Here the SEARCH and INPUTS sections are read through the screen instance.
        clickView(screen.SEARCH.findViewById(R.id.btn_submit));
        awaitRequest("ups_ecash_payout/remittance_placid_payout");

        assertEquals("Luz Flores", text(screen.INPUTS, R.id.tv_bene_name));
        assertEquals("7000.00", text(screen.INPUTS, R.id.tv_payout_amount));
        type(screen.INPUTS, R.id.et_bday, "1985/07/09");
        type(screen.INPUTS, R.id.et_nationality, "Filipino");
        type(screen.INPUTS, R.id.et_occupation, "Vendor");
        type(screen.INPUTS, R.id.et_relationship, "Friend");
        select(screen.INPUTS, R.id.sp_payout_ids, 1);
        type(screen.INPUTS, R.id.et_idno, "P1");
        type(screen.INPUTS, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(screen, R.id.btn_submit2);
        // The confirm request must carry a parameter whose name is the demo account's skt value.
        assertTrue(awaitRequest("ups_ecash_payout/remittance_placid_payout_confirm").params.containsKey(demo().skt));

        assertTrue(dialogMessage().contains("TRANSACTION NO:"));
        // 10000 plus the 7000 shown as the payout amount gives 17000.
        assertEquals(17000, demo().ec, 0.001);
        assertEquals("PX60000001", last("PLACID_PAYOUT").get("reference_no"));
    }

    @Test
    public void refusedPayouts() throws Exception {
        SmartMoneyPayoutActivity screen = payoutRow(1, SmartMoneyPayoutActivity.class);
        View search = SmartMoneyPayoutActivity.SEARCH;
        // An empty search is refused on the device, so no lookup reaches the server.
        clickView(search.findViewById(R.id.btn_submit));
        assertTrue(dialogMessage().contains("should not be empty"));
        assertNull(server.last("SMARTMONEY_PAYOUT_URL"));

        type(screen, R.id.reference, "SM10000001");
        // With a wrong password the lookup is sent but refused by the server.
        type(screen, R.id.password, "9999");
        clickView(search.findViewById(R.id.btn_submit));
        awaitRequest("SMARTMONEY_PAYOUT_URL");
        assertEquals("Transaction failed: Invalid transaction password", dialogMessage());

        // Direct posts set the server state. The first lacks idnumber and gets that message. The
        // second pays SM10000002 out with S 1, and the identical third gets S 0.
        assertEquals("Incomplete request: idnumber is required", post("actionId", "SMARTMONEY_PAYOUT2",
                "reference_no", "SM10000002", "idtype", "UMID", "transpass", Bank.DEMO_TRANSPASS).getString("M"));
        assertEquals(1, post("actionId", "SMARTMONEY_PAYOUT2", "reference_no", "SM10000002", "idtype", "UMID",
                "idnumber", "U1", "transpass", Bank.DEMO_TRANSPASS).getInt("S"));
        assertEquals(0, post("actionId", "SMARTMONEY_PAYOUT2", "reference_no", "SM10000002", "idtype", "UMID",
                "idnumber", "U1", "transpass", Bank.DEMO_TRANSPASS).getInt("S"));
        // The screen then searches the paid reference and an unknown one. Each round waits for the
        // request count to grow, so an earlier search's request does not satisfy the check.
        for (String reference : new String[] { "SM10000002", "SM99999999" }) {
            int sent = server.requests.size();
            type(screen, R.id.reference, reference);
            type(screen, R.id.password, Bank.DEMO_TRANSPASS);
            clickView(search.findViewById(R.id.btn_submit));
            await(() -> server.requests.size() > sent);
            awaitRequest("SMARTMONEY_PAYOUT_URL");
            assertTrue(dialogMessage(), dialogMessage().endsWith(
                    reference.equals("SM99999999") ? "not found" : "has already been paid out"));
        }
        // Only the direct post credited the account: 10000 + 2500 = 12500, with a single recorded
        // payout.
        assertEquals(12500, demo().ec, 0.001);
        assertEquals(1, server.bank.of(Bank.DEMO_REGCODE, "SMARTMONEY_PAYOUT").size());
    }
}
