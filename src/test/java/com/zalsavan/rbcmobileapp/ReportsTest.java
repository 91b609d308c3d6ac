/*
 * Runs the reports screen end to end against the stub server. Each test first creates transactions
 * by posting actions straight to the server, as the demo account or a second agent. It then logs
 * in, opens Reports from the main menu, picks a module on the report-type spinner and a
 * sub-report, and checks the cards that the report's RecyclerView shows. show() links each pick to
 * the request it starts by waiting until the next logged request carries the expected actionId,
 * then lays the list out so its first card exists as a child view. openReports sets the shared
 * reports field, and show, select and pick need it set first.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.ReportsActivity;
import com.zalsavan.rbcmobileapp.activity.view.ReportsCardviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

import stubserver.Bank;

/**
 * Reports: main menu → Reports → module spinner → sub-type spinner. Transactions are made first
 * through the server's own actions; each report then lists them as cards with a receipt link.
 */
public class ReportsTest extends AppTestCase {

    /**
     * Positions on the report-type spinner, as select and show pass them. The tests pick modules
     * only by these numbers, so if the spinner's entries are reordered these must change with
     * them.
     */
    private static final int LOADING = 1, BILLS = 2, SEND = 3, PAYOUT = 4, INSURANCE = 5, GENERAL = 6;

    /**
     * Set by openReports. show and pick read fragments from it, so every test opens Reports before
     * using them.
     */
    private ReportsActivity reports;

    /**
     * Logs in through loginAsDemo, clicks the button whose text is exactly "Reports" anywhere in
     * the menu's view tree, and waits through next for ReportsActivity. If no button matches, find
     * answers null and the click throws a NullPointerException.
     */
    private ReportsActivity openReports() throws Exception {
        MainMenuScreen menu = loginAsDemo();
        find(menu.getWindow().getDecorView(), "Reports").performClick();
        reports = next(menu, ReportsActivity.class);
        return reports;
    }

    /**
     * Depth-first search. The view itself is checked before its children, and children in index
     * order, so the first matching Button wins. contentEquals compares against any CharSequence,
     * so styled button text still matches.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // The instanceof test is part of the loop condition, so a leaf view skips the loop and the
        // method falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Posts an action to the server as this account, as the app would, and expects S=1. */
    private JSONObject postAs(String regcode, String transpass, String actionId, String... params) throws Exception {
        // Only the parameter values are URL-encoded; actionId, regcode, transpass and the names go
        // in as given. params holds name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. For example, ("mobile", "0917 1") appends
        // "&mobile=0917+1".
        StringBuilder body = new StringBuilder("actionId=" + actionId + "&regcode=" + regcode + "&transpass=" + transpass);
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // Every action goes to the base URL itself, and the server tells actions apart by the
        // actionId field of the form body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so only a normal reply reaches the JSON
        // parse. The reply's full text is the assertion message, so a refused action shows what
        // the server answered.
        JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(reply.toString(), 1, reply.getInt("S"));
        return reply;
    }

    /**
     * The demo account's credentials, for every action not made by the second agent.
     */
    private JSONObject post(String actionId, String... params) throws Exception {
        return postAs(Bank.DEMO_REGCODE, Bank.DEMO_TRANSPASS, actionId, params);
    }

    /**
     * Registers RBC0002 with transpass 5678 and ec 10000. Tests that send to RBC0002 or post as it
     * must call this first. The returned account is ignored by the callers.
     */
    private Bank.Account secondAgent() {
        Bank.Account other = server.bank.newAccount("RBC0002");
        other.fname = "Second";
        other.lname = "Agent";
        other.mobile = "09170000002";
        other.transpass = "5678";
        other.ec = 10000;
        return other;
    }

    /** Selects as a user does: Robolectric's setSelection(int) would call the listener once more. */
    private static void select(ReportsActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position, false);
        // Runs the listener's posted work on the main looper before the test goes on, so the new
        // report's request has been sent when select returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the spinner position (spinner 0: presses the general report's search), waits for the
     * report and answers its list of cards.
     */
    private RecyclerView show(int spinner, int position, String tag, String actionId) throws Exception {
        // Counts the requests logged so far, so the wait below looks only at requests made by this
        // pick.
        int before = server.requests.size();
        // Spinner 0 means the general report, which fetches on its search button rather than on a
        // spinner pick.
        if (spinner == 0) {
            reports.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.btn_search)
                    .performClick();
        } else {
            select(reports, spinner, position);
        }
        // Checks the first request after the pick, not the latest one. The report must therefore
        // be the first thing the pick asks for, and a wrong actionId keeps the wait from passing.
        await(() -> server.requests.size() > before && actionId.equals(server.requests.get(before).actionId));
        awaitRequest(actionId);
        // Looked up after the reply, because each pick puts a new fragment under the tag. Some
        // tags, such as "transactions", serve more than one sub-report.
        Fragment fragment = reports.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView rv = (RecyclerView) fragment.getView().findViewById(R.id.rv);
        // The adapter is set only when the reply has been handled, so reading it earlier could
        // find no list.
        await(() -> rv.getAdapter() != null);
        // The RecyclerView is measured 1080 wide, with a tall AT_MOST bound, and then laid out.
        // Without this layout it binds no children, and getChildAt(0) in expect would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** Checks the number of cards and the texts the first card shows; answers the first card. */
    private static View expect(RecyclerView rv, int count, String... texts) {
        // The count comes from the adapter, not from the laid-out children. With a count of 0,
        // card is null: text(null) gives "", so the tests pass no texts in that case.
        assertEquals(count, rv.getAdapter().getItemCount());
        View card = rv.getChildAt(0);
        for (String text : texts) {
            assertTrue(text + " not in " + text(card), text(card).contains(text));
        }
        return card;
    }

    /**
     * Joins the text of every TextView below the view, depth-first, each followed by "|" so
     * neighbouring fields don't run together. Button labels count as text too, and other leaf
     * views add nothing.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * The prefix that each card's receipt link is checked against.
     */
    private String receipts() {
        return server.baseUrl() + "receipt/";
    }

    /**
     * Five transactions are posted before the screen opens. The first one is backdated, so the
     * current and old variants of the transactions and airtime reports each get something to list.
     */
    @Test
    public void loadingReportsListSoldCardsUniversalTransactionsAirtimeAndPaythem() throws Exception {
        // The universal send below goes to RBC0002, so that account must exist first.
        secondAgent();
        post("LOADREQUEST_URL", "telco", "1", "mobile", "09171234567", "plancode", "100");
        post("LOADREQUEST_URL", "telco", "2", "mobile", "09181234567", "plancode", "GOSURF50");
        // TI is the prepaid card's transaction number, which the sold-cards card must show.
        String card = post("PREPAID_LOAD_URL", "syscode", "MOL100", "mobile", "09191234567").getString("TI");
        post("UNIVERSAL_LOAD", "receiver", "RBC0002", "amount", "500");
        String voucher = post("ups_paythem/getVouchers", "product_id", "101", "quantity", "1", "email", "a@example.com",
                "mobile", "09201234567").getString("TN");
        // The regular load was made yesterday: it moves to the old transactions and old airtime.
        server.bank.transactions.get(0).date = new Date(System.currentTimeMillis() - 86400000L);
        openReports();
        // Picks the loading module, which fills the sub spinner whose positions 1 to 7 are used
        // below.
        select(reports, R.id.sp_report_type, LOADING);

        // The first card's balance drops from 4850 after the 50 special load to 4250 after the 500
        // send, with the prepaid card in between.
        expect(show(R.id.sp_sub, 1, "soldcards", "REPORT_SOLDCARDS_URL"), 1, "TRANSACTION # - " + card,
                "MOBILE # - 09191234567", "PLANCODE - MOL100", "REGCODE - RBC0001");
        expect(show(R.id.sp_sub, 2, "universal", "REPORT_UNIVERSAL_URL"), 1, "SENT TO RBC0002", "AMOUNT - 500.00",
                "DEBIT - 500.00", "BALANCE - 4250.00", "STATUS - SUCCESS");
        // Five transactions minus the backdated one leaves four current ones. Positions 3 and 4
        // share the "transactions" tag, so only their actionIds tell current from old.
        expect(show(R.id.sp_sub, 3, "transactions", "REPORT_CURRENT_TRANSACTIONS_URL"), 4, "SPECIAL LOAD",
                "MOBILE # - 09181234567", "PLANCODE - GOSURF50", "DEBIT - 50.00", "BALANCE - 4850.00");
        expect(show(R.id.sp_sub, 4, "transactions", "REPORT_OLD_TRANSACTIONS_URL"), 1, "REGULAR LOAD",
                "AMOUNT - 100.00", "BALANCE - 4900.00");
        expect(show(R.id.sp_sub, 5, "airtime", "REPORT_CURRENT_AIRTIME_URL"), 1, "TELCO - Globe",
                "PLANCODE - GOSURF50", "MOBILE # - 09181234567");
        expect(show(R.id.sp_sub, 6, "airtime", "REPORT_OLD_AIRTIME_URL"), 1, "TELCO - Smart", "PLANCODE - 100");
        // A second voucher whose remarks carry an empty product name.
        post("ups_paythem/getVouchers", "product_id", "201", "quantity", "1", "email", "a@example.com");
        // Overwrites the remarks of the second voucher of the demo account. The report must still
        // list both vouchers, while the first card keeps its own brand and product.
        server.bank.of(Bank.DEMO_REGCODE, "paythem_voucher").get(1).fields.put("remarks",
                "{\"OEM_PRODUCT_Name\":\"\",\"OEM_BRAND_Name\":\"Vodafone Qatar\"}");
        expect(show(R.id.sp_sub, 7, "paythem", "ups_report_service/paythem_genreport"), 2, "PAYTHEM",
                "TRANSACTION # - " + voucher, "MOBILE # - 09201234567", "BRAND - OoredooQatar",
                "PRODUCT - OoredooQAR10");
        // Each pick replaces the report before it.
        assertEquals(1, ((ViewGroup) reports.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void billsPaymentAndGeneralReportsWithTheirDates() throws Exception {
        // TN is the bill payment's reference, which both the bills and the general report cards
        // must show.
        String tn = post("BILLSPAYMENT_URL", "billercode", "19", "accountno", "1234567890", "amount", "500",
                "subscribername", "Juan Cruz").getString("TN");
        post("LOADREQUEST_URL", "telco", "1", "mobile", "09171234567", "plancode", "100");
        openReports();

        // Bills has no sub spinner: picking the module itself fetches the report, so show is
        // driven by the report-type spinner.
        View card = expect(show(R.id.sp_report_type, BILLS, "billspayment", "BILLSPAYMENT_REPORTS_URL"), 1,
                "BILLER - Central Electric Cooperative", "ACCOUNT NO. - 1234567890", "ACCOUNT NAME - Juan Cruz",
                "REF NO. - " + tn, "AMOUNT - 500.00", "REGCODE - RBC0001");
        // The card's link must point at the bills receipt for this exact TN.
        assertEquals(receipts() + "billspayment?tn=" + tn, viewedAddress(card.findViewById(R.id.tv_url)));

        select(reports, R.id.sp_report_type, GENERAL);
        // The balance after is the balance before minus amount and charge: 10000 - 500 - 10 =
        // 9490.
        expect(show(0, 0, "general", "GENERAL_REPORT_URL"), 2, "BILLSPAYMENT", "TRANSACTION # - " + tn,
                "SEQUENCE NO. - 1", "AMOUNT - 500.00", "CHARGE - 10.00", "BALANCE BEFORE - 10000.00",
                "BALANCE AFTER - 9490.00", "INCOME - 0.00");
        // With no dates picked, the search still sends startdate, and sends it empty.
        assertEquals("", server.last("GENERAL_REPORT_URL").p("startdate"));

        // Picking today for both ends still returns both of today's transactions.
        Calendar today = Calendar.getInstance();
        pick(R.id.et_start, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        pick(R.id.et_end, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        expect(show(0, 0, "general", "GENERAL_REPORT_URL"), 2, "BILLSPAYMENT");
        // The expected date has no zero padding, and the month adds 1 because Calendar months
        // count from 0. For example, pick(…, 2020, 0, 31) gives "2020-1-31".
        String day = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DAY_OF_MONTH);
        assertEquals(day, server.last("GENERAL_REPORT_URL").p("startdate"));
        assertEquals(day, server.last("GENERAL_REPORT_URL").p("enddate"));

        // A range in the past matches none of today's transactions, so the report comes back
        // empty.
        pick(R.id.et_start, 2020, 0, 1);
        pick(R.id.et_end, 2020, 0, 31);
        expect(show(0, 0, "general", "GENERAL_REPORT_URL"), 0);
        assertEquals("2020-1-31", server.last("GENERAL_REPORT_URL").p("enddate"));
    }

    /** Sets a date field of the general report through its date picker. */
    private void pick(int field, int year, int month, int day) {
        // Clicking the field opens a DatePickerDialog, taken as the latest dialog. updateDate uses
        // 0-based months like Calendar. After OK is pressed, the main looper is idled so the
        // listener writes the date into the field before the next search.
        reports.getSupportFragmentManager().findFragmentByTag("general").getView().findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A loyalty-card client's id, as the sender and beneficiary search finds it. */
    private String client(String name) throws Exception {
        // Takes the first search result, so the name must match at least one client in the
        // server's bank.
        return post("SEARCH_USER_URL", "search_key", name).getJSONArray("result").getJSONObject(0)
                .getString("loyaltycardno");
    }

    /** A Cebuana send of Ana Garcia to Pedro Garcia by this account; answers its control number. */
    private String cebuanaSend(String regcode, String transpass, String amount) throws Exception {
        // Three dependent calls: the sender search gives C_ID, the beneficiary search for that
        // sender gives B_ID, and the send with that beneficiary gives RF. It takes the account's
        // credentials so either agent can make the send.
        String sender = postAs(regcode, transpass, "ups_cebuana_service/search_sender", "fname", "Ana", "lname",
                "Garcia").getJSONArray("C_DATA").getJSONObject(0).getString("C_ID");
        String bene = postAs(regcode, transpass, "ups_cebuana_service/search_beneficiary", "sender_id", sender)
                .getJSONArray("B_DATA").getJSONObject(0).getString("B_ID");
        return postAs(regcode, transpass, "ups_cebuana_service/send_domestic_remittance", "amount", amount,
                "currency_id", "1", "sender_fname", "Ana", "sender_lname", "Garcia", "beneficiary_id", bene,
                "beneficiary_fname", "Pedro", "beneficiary_lname", "Garcia").getString("RF");
    }

    @Test
    public void remittanceSendReportsListEachSend() throws Exception {
        secondAgent();
        // Sent to RBC0002, so the card shows the second agent's name. Its total is amount plus
        // charge: 1000 + 10 = 1010.
        String e2e = post("ECASHTOECASH_URL", "client_regcode", "RBC0002", "amount", "1000").getString("TN");
        post("ECASH_TO_LOADFUND_URL", "amount", "200");
        String juan = client("Juan"), maria = client("Maria");
        String smart = post("ECASH_TO_SMARTMONEY_URL2", "smartmoneyno", "1234567890123456", "sender_id", juan,
                "bene_id", maria, "idtype", "Passport", "idnumber", "P123", "amount", "800").getString("TN");
        String padala = post("ECASH_PADALA_URL", "sender_id", juan, "bene_id", maria, "amount", "1500")
                .getString("TN");
        // Two steps: the first call answers a TN that the second call must pass back as transno.
        String quote = post("CREDIT_TO_BANK_URL1", "accountno", "0011223344", "bene_name", "Maria Clara", "amount",
                "700", "bank_id", "1", "bank_type", "1").getString("TN");
        post("CREDIT_TO_BANK_URL2", "transno", quote, "sender_id", juan, "bene_id", maria, "bank_id", "1", "bene_name",
                "Maria Clara", "amount", "700", "accountno", "0011223344");
        String ctrl = cebuanaSend(Bank.DEMO_REGCODE, Bank.DEMO_TRANSPASS, "600");
        String cash = post("ECASH_TO_CASHCARD_CONFIRM", "acctno", "5012345678901", "amount", "300", "receipient_f",
                "Jose", "receipient_m", "Mercado", "receipient_l", "Rizal").getString("TN");
        openReports();
        select(reports, R.id.sp_report_type, SEND);

        // The "first" and "third" tags serve several sub-reports, so the actionId suffix is what
        // tells them apart.
        View card = expect(show(R.id.sp_sub, 1, "first", "REMITTANCE_SEND_REPORTS_URL"), 2,
                "TRANSACTION # - " + e2e, "ACCT NAME - Second Agent", "ECASH TO ECASH", "AMOUNT - 1000.00",
                "CHARGE - 10.00", "TOTAL - 1010.00");
        assertEquals(receipts() + "remittance?tn=" + e2e, viewedAddress(card.findViewById(R.id.tv_url)));
        expect(show(R.id.sp_sub, 2, "first", "REMITTANCE_SEND_REPORTS_URL/ecash_to_smartmoney"), 1,
                "TRANSACTION # - " + smart, "ACCT NAME - Maria Reyes Clara", "SMARTMONEY SEND");
        // Padala adds a 15 charge: 1500 + 15 = 1515.
        card = expect(show(R.id.sp_sub, 3, "third", "REMITTANCE_PADALA_REPORTS_URL"), 1, "TRANSACTION # - " + padala,
                "NAME - Juan Santos Dela Cruz", "ID - " + juan, "ADDRESS - Quezon City", "MOBILE - 09171234567",
                "NAME - Maria Reyes Clara", "ID - " + maria, "ADDRESS - Cebu City", "CHARGE - 15.00",
                "TOTAL - 1515.00");
        assertEquals(receipts() + "padala?tn=" + padala, viewedAddress(card.findViewById(R.id.tv_url)));
        // 700 to the bank plus a 10 charge gives the 710 total.
        expect(show(R.id.sp_sub, 4, "first", "REMITTANCE_SEND_REPORTS_URL/ecash_credit_bank"), 1,
                "ACCT NAME - Maria Clara", "CREDIT TO BANK", "TOTAL - 710.00");
        // The debit includes the charge: 600 sent gives 610 debited. The reference is the RF that
        // cebuanaSend returned.
        card = expect(show(R.id.sp_sub, 5, "cebuana", "CEBUANA_REPORT/ecash_to_cebuana_send"), 1,
                "REFERENCE # - " + ctrl, "STATUS - SENT", "SENDER - Ana Lopez Garcia", "BENEFICIARY - Pedro Ramos Garcia",
                "AMOUNT - 600.00", "DEBIT - 610.00");
        assertTrue(viewedAddress(card.findViewById(R.id.tv_url)).startsWith(receipts() + "cebuana?tn="));
        // The reference is the card account number that was posted, while the tracking number is
        // the TN.
        card = expect(show(R.id.sp_sub, 6, "cashcard", "ups_report_service/cashcard_report"), 1,
                "REFERENCE # - 5012345678901", "TRACKING # - " + cash, "SENDER - Demo Agent",
                "BENEFICIARY - Jose Mercado Rizal", "AMOUNT - 300.00", "CHARGE - 10.00");
        assertEquals(server.baseUrl() + "receipt/cashcard?tn=" + cash, viewedAddress(card.findViewById(R.id.tv_url)));
    }

    /**
     * The sends are made by the second agent and paid out by the demo account, so the payout
     * reports of the demo account list them.
     */
    @Test
    public void remittancePayoutReportsListEachPayout() throws Exception {
        secondAgent();
        // Posted as RBC0002, which is why the payout card shows REGCODE RBC0002 and PAYOUT REGCODE
        // RBC0001.
        String padala = postAs("RBC0002", "5678", "ECASH_PADALA_URL", "sender_id", client("Juan"), "bene_id",
                client("Maria"), "amount", "1000").getString("TN");
        post("ECASHPADALA_PAYOUT_URL2", "reference_no", padala, "idtype", "Passport", "idnumber", "P1");
        post("SMARTMONEY_PAYOUT2", "reference_no", "SM10000001", "idtype", "Passport", "idnumber", "P2");
        post("IREMIT_URL2", "reference_no", "IR20000001");
        // The lookup answers a sessionId, and the confirm step must send it back.
        String session = post("TRANSFAST_URL", "reference_no", "TF30000001").getString("sessionId");
        post("TRANSFAST_URL2", "reference_no", "TF30000001", "idtype", "UMID", "idnumber", "U1", "sessionId", session);
        // The same two-step flow for a second reference. With type 3, it is listed under
        // sub-report 5 instead of 4.
        session = post("TRANSFAST_URL", "reference_no", "NY40000001").getString("sessionId");
        post("TRANSFAST_URL2", "reference_no", "NY40000001", "idtype", "UMID", "idnumber", "U2", "sessionId", session,
                "type", "3");
        post("ups_ecash_payout/remittance_moneygram_new_payout_confirm", "reference_no", "50000001", "idtype",
                "Passport", "idnumber", "P3", "mobile", "09175550001", "address", "Pasig City", "country", "PHILIPPINES",
                "city", "Pasig", "birthdate", "1990-01-01");
        // Sent by the second agent, then paid out by the demo account with the returned control
        // number.
        String ctrl = cebuanaSend("RBC0002", "5678", "900");
        post("ups_cebuana_service/payout_domestic", "ctrl_no", ctrl, "id_type", "1", "id_no", "P4");
        // TK from the lookup goes back as Token on the confirm.
        String token = post("ups_ecash_payout/remittance_placid_payout", "reference_no", "PX60000001").getString("TK");
        post("ups_ecash_payout/remittance_placid_payout_confirm", "inputReferenceNo", "PX60000001", "idtype", "SSS",
                "idnumber", "S1", "inputBdate", "1990-01-01", "Token", token);
        openReports();
        select(reports, R.id.sp_report_type, PAYOUT);

        expect(show(R.id.sp_sub, 1, "third", "ups_report_service/ecash_padala_payout_report"), 1,
                "TRANSACTION # - " + padala, "REGCODE - RBC0002", "PAYOUT REGCODE - RBC0001",
                "NAME - Maria Reyes Clara", "TOTAL - 1000.00");
        View card = expect(show(R.id.sp_sub, 2, "first", "REMITTANCE_SEND_REPORTS_URL/ecash_to_smartmoney_payout"), 1,
                "ACCT NAME - Jose Bautista", "SMARTMONEY PAYOUT", "AMOUNT - 1500.00");
        assertTrue(viewedAddress(card.findViewById(R.id.tv_url)).startsWith(receipts() + "remittance?tn="));
        expect(show(R.id.sp_sub, 3, "first", "REMITTANCE_SEND_REPORTS_URL/i_remit_payout"), 1,
                "ACCT NAME - Juan Dela Cruz", "IREMIT PAYOUT", "AMOUNT - 3000.00");
        // The payout credits the agent: 15500 before plus 5000 gives 20500 after.
        card = expect(show(R.id.sp_sub, 4, "second", "REMITTANCE_PAYOUT_REPORTS_URL/transfast_payout"), 1,
                "REFERENCE # - TF30000001", "BENEFICIARY NAME - Elena Cruz Ramos", "AMOUNT - 5000.00",
                "BALANCE BEFORE - 15500.00", "BALANCE AFTER - 20500.00");
        assertTrue(viewedAddress(card.findViewById(R.id.tv_url)).startsWith(receipts() + "remittance?tn="));
        expect(show(R.id.sp_sub, 5, "second", "REMITTANCE_PAYOUT_REPORTS_URL/newyork_bay_payout"), 1,
                "REFERENCE # - NY40000001", "BENEFICIARY NAME - Teresa Santos Lim");
        // No payout of this kind was made, so this sub-report must come back empty.
        expect(show(R.id.sp_sub, 6, "second", "REMITTANCE_PAYOUT_REPORTS_URL/abscbn_remit_payout"), 0);
        // Position 7 is skipped here and checked last, because it shows a ListView instead of
        // cards.
        card = expect(show(R.id.sp_sub, 8, "cebuana", "CEBUANA_REPORT/ecash_to_cebuana_payout"), 1,
                "REFERENCE # - " + ctrl, "STATUS - PAID OUT", "BENEFICIARY - Pedro Ramos Garcia", "CREDIT - 900.00");
        card = expect(show(R.id.sp_sub, 9, "placid", "ups_report_service/ecash_remittance_report/placid_express_payout"),
                1, "Sender Name - Ahmed Ali", "Receiver Name - Luz Flores", "Receiver Address - Quezon City",
                "Amount - 7000.00", "Regcode - RBC0001");
        assertTrue(viewedAddress(card.findViewById(R.id.tv_url)).startsWith(receipts() + "placid?tn="));

        // Moneygram is a ListView: a row tap asks for its receipt.
        int before = server.requests.size();
        // The wait below checks only that some request followed, and then looks for the named
        // action.
        select(reports, R.id.sp_sub, 7);
        await(() -> server.requests.size() > before);
        awaitRequest("MONEYGRAM_REPORT_URL");
        // The tag is used as the app registers it.
        ListView list = (ListView) reports.getSupportFragmentManager().findFragmentByTag("moneyram").getView()
                .findViewById(R.id.flightlist);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter, since the ListView is never laid out here.
        View row = list.getAdapter().getView(0, null, list);
        for (String text : new String[] { "50000001", "Grace Reyes Tan", "Pasig City", "09175550001", "Passport",
                "P3", "PHP", "6000.00" }) {
            assertTrue(text + " not in " + text(row), text(row).contains(text));
        }
        // A row tap asks before opening the receipt. Pressing the positive button and idling the
        // looper lets the ACTION_VIEW intent be recorded.
        list.performItemClick(row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(receipts() + "moneygram?tn="));
    }

    @Test
    public void insuranceReportsListMalayanFpgAndCtpl() throws Exception {
        // Each insurance product is bought once, so each sub-report holds a single card.
        String malayan = post("ups_test_service/malayan_insurance", "policy", "2", "assured_fname", "Juan",
                "assured_lname", "Cruz", "assured_dob", "1980/05/17", "assured_occu", "Driver", "email", "j@example.com",
                "bene_fname", "Maria", "bene_lname", "Cruz").getString("TN");
        String fpg = post("FEDERAL_INSURANCE_URL", "option_id", "2", "coverage", "2", "amount", "175", "assured_fname",
                "Ana", "assured_lname", "Santos", "assured_dob", "1990/01/02", "assured_occu", "Teacher", "email",
                "a@example.com", "address", "Quezon City", "bene_fname", "Jose", "bene_lname", "Santos").getString("TN");
        String ctpl = post("ups_fpg_ctpl/register_insured", "regtype", "N", "engineno", "ENG1", "chassisno", "CH1",
                "inceptiondate", "2025-01-01", "expirydate", "2028-01-01", "mvpremtype", "PC", "mvtype", "CAR",
                "assuredname", "Pedro Cruz", "assuredemail", "p@example.com", "assuredaddress", "Manila", "yearmodel",
                "2024", "company", "None", "bodytype", "Sedan", "bodymake", "Toyota", "bodycolor", "White", "authcap",
                "5", "unladenweight", "1200").getString("TN");
        openReports();
        select(reports, R.id.sp_report_type, INSURANCE);

        View card = expect(show(R.id.sp_sub, 1, "Malayan Insurance", "ups_report_service/malayan_report"), 1,
                "TRACKING # - " + malayan, "POLICY - POLICY 2", "INSURED NAME - Juan Cruz", "BIRTHD DATE - 1980/05/17",
                "OCCUPATION - Driver", "BENEFICIARY - Maria Cruz", "AMOUNT - 55.00", "MARKUP - 0.00");
        assertEquals(receipts() + "malayan?tn=" + malayan, viewedAddress(card.findViewById(R.id.tv_url)));
        card = expect(show(R.id.sp_sub, 2, "FPG Insurance", "ups_report_service/federal_report"), 1,
                "TRACKING # - " + fpg, "POLICY - 2", "INSURED NAME - Ana Santos", "BENEFICIARY - Jose Santos",
                "AMOUNT - 175.00");
        assertEquals(receipts() + "federal?tn=" + fpg, viewedAddress(card.findViewById(R.id.tv_url)));
        card = expect(show(R.id.sp_sub, 3, "FPG CTPL", "ups_fpg_ctpl/get_ctpl_transactions"), 1,
                "TRACKING # - " + ctpl, "STATUS - REGISTERED", "ASSURED NAME - Pedro Cruz", "ENGINE # - ENG1",
                "CHASSIS # - CH1", "AMOUNT - 1529.50");
        assertEquals(receipts() + "fpg_ctpl_coc?tn=" + ctpl, viewedAddress(card.findViewById(R.id.tv_url)));
        // The CTPL card carries two links: tv_url for the certificate receipt and tv_ar_url for
        // the second receipt.
        assertEquals(receipts() + "fpg_ctpl_ar?tn=" + ctpl, viewedAddress(card.findViewById(R.id.tv_ar_url)));
    }

    @Test
    public void anAccountWithNoTransactionsGetsEmptyReports() throws Exception {
        secondAgent();
        // The only transaction is a send from the second agent to the demo account. None of the
        // reports below list it for the receiving account.
        postAs("RBC0002", "5678", "ECASHTOECASH_URL", "client_regcode", "RBC0001", "amount", "100");
        openReports();
        expect(show(R.id.sp_report_type, BILLS, "billspayment", "BILLSPAYMENT_REPORTS_URL"), 0);
        select(reports, R.id.sp_report_type, LOADING);
        expect(show(R.id.sp_sub, 3, "transactions", "REPORT_CURRENT_TRANSACTIONS_URL"), 0);
        select(reports, R.id.sp_report_type, GENERAL);
        expect(show(0, 0, "general", "GENERAL_REPORT_URL"), 0);
        // An empty report must not leave a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // ReportsCardviewActivity, which no screen opens, still starts by intent.
        Intent intent = new Intent(reports, ReportsCardviewActivity.class);
        assertFalse(Robolectric.buildActivity(ReportsCardviewActivity.class, intent).setup().get().isFinishing());
    }
}
