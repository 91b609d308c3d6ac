/*
 * Each row of the remittance screen's send list is driven through Robolectric against a stub
 * server. Every test logs in as the demo account, opens one row, fills the form, and presses
 * through alerts and custom dialogs. It then checks that the named request was sent and what the
 * stub bank recorded on the transaction and the demo account. Child screens such as search and
 * registration are built from the intent the form started, and their result is fed back to the
 * form through receiveResult. Most UI helpers idle the main looper after acting so that posted
 * work runs before the next step. The dialog helpers only look at the latest dialog, so steps must
 * follow the order in which dialogs appear.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.CebuanaClientRegistration;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.CebuanaClientSearch;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashPadalaActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToCebuanaSendActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToCashCardActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToCreditToBankActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToEcashActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToLoadFundActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToPaymayaActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.EcashToSmartMoneySendActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.RegistrationActivity;
import com.zalsavan.rbcmobileapp.fragment.remittance.form.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Bank;
import stubserver.StubServer;

/** The SEND tab of the remittance screen: each send channel against the stub server. */
public class RemittanceSendTest extends AppTestCase {

    @Test
    public void padalaWithSearchedSenderAndRegisteredBeneficiary() throws Exception {
        // Row 0 of the send list is expected to open EcashPadalaActivity; openSendRow casts the
        // next started activity to that type.
        EcashPadalaActivity padala = openSendRow(0, EcashPadalaActivity.class);
        chooseSearched(padala, R.id.btn_sender_search, "juan");
        // register fills in a client with middle name "M" and hands it back as the beneficiary,
        // which is why the full name field below must read "Rosa M Diaz".
        register(padala, R.id.btn_beneficiary_add, "Rosa", "Diaz");

        View inputs = padala.findViewById(R.id.include_beneficiary);
        assertEquals("Rosa M Diaz", ((EditText) inputs.findViewById(R.id.fullname)).getText().toString());
        type(padala, R.id.et_principal, "1000");
        type(padala, R.id.et_idtype, "PASSPORT");
        type(padala, R.id.et_idno, "P123");
        type(padala, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(padala, R.id.btn_submit);
        // The alert raised by submit has to be confirmed before ECASHPADALA_URL1 is expected. The
        // confirm button that follows sits in a custom dialog rather than an alert, hence
        // clickInDialog.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ECASHPADALA_URL1");
        clickInDialog(R.id.btn_confirm);
        // The send request is kept so its sender_id parameter can be compared with the one stored
        // on the transaction.
        StubServer.Request send = awaitRequest("ECASH_PADALA_URL");

        Bank.Transaction t = last("PADALA_SEND");
        assertTrue(dialogMessage().contains("TRANSACTION NO: " + t.tn));
        assertEquals("Juan Santos Dela Cruz", t.get("sender"));
        assertEquals("Rosa M Diaz", t.get("bene_name"));
        assertEquals(send.p("sender_id"), t.get("sender_id"));
        // The starting 10000, less the 1000 principal and a further 10, gives the expected 8990.
        assertEquals(10000 - 1000 - 10, demo().ec, 0.001);
    }

    @Test
    public void ecashToLoadFundMovesEcashToTheLoadWallet() throws Exception {
        EcashToLoadFundActivity form = openSendRow(1, EcashToLoadFundActivity.class);
        type(form, R.id.et_amount, "500");
        type(form, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(form, R.id.btn_submit);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ECASH_TO_LOADFUND_URL");

        assertTrue(dialogMessage().contains("TRANSACTION NO: " + last("ECASH_TO_LOADFUND").tn));
        assertEquals(10000 - 500 - 10, demo().ec, 0.001);
        // pb starts at 5000 and rises by exactly the 500 moved, while ec falls by 500 plus 10 to
        // 9490.
        assertEquals(5000 + 500, demo().pb, 0.001);
    }

    @Test
    public void smartMoneySendHeldForTheCodeThenCheckedByReference() throws Exception {
        EcashToSmartMoneySendActivity form = openSendRow(3, EcashToSmartMoneySendActivity.class);
        chooseSearched(form, R.id.btn_sender_search, "juan");
        chooseSearched(form, R.id.btn_beneficiary_search, "maria");
        type(form, R.id.et_smartmoneyno, "1234-5678-9012-3456");
        type(form, R.id.et_amount, "5000");
        click(form, R.id.btn_submit);
        // Submit here sends ECASH_TO_SMARTMONEY_URL at once, with no alert. The ID and password
        // are then typed into the summary dialog rather than the form.
        awaitRequest("ECASH_TO_SMARTMONEY_URL");
        Dialog summary = ShadowDialog.getLatestDialog();
        ((EditText) summary.findViewById(R.id.et_idtype)).setText("PASSPORT");
        ((EditText) summary.findViewById(R.id.et_idno)).setText("P123");
        ((EditText) summary.findViewById(R.id.et_password)).setText(Bank.DEMO_TRANSPASS);
        clickInDialog(R.id.btn_confirm);
        // The number is typed with dashes but must reach the second request with every dash
        // removed.
        assertEquals("1234567890123456", awaitRequest("ECASH_TO_SMARTMONEY_URL2").p("smartmoneyno"));

        Bank.Transaction t = last("SMARTMONEY_SEND");
        // The send stays ON HOLD until the otp stored on the stub transaction is typed into the
        // verification field and activated. Only then does the status become SENT.
        assertEquals("ON HOLD", t.get("status"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_verification)).setText(t.get("otp"));
        clickInDialog(R.id.btn_activate);
        awaitRequest("SMARTMONEY_VERIFICATION");
        assertEquals("SENT", t.get("status"));
        // 10000 less the 5000 sent and a further 50 leaves 4950.
        assertEquals(10000 - 5000 - 50, demo().ec, 0.001);

        clickInDialog(R.id.btn_check);
        // The reference check sends the transaction's tn as trackingno, and the result dialog must
        // show the rn stored on the same transaction.
        assertEquals(t.tn, awaitRequest("CHECKREF_URL").p("trackingno"));
        assertTrue(dialogMessage().contains("REFERENCE NO: " + t.get("rn")));
    }

    @Test
    public void creditToBankQuotesThenSends() throws Exception {
        EcashToCreditToBankActivity form = openSendRow(4, EcashToCreditToBankActivity.class);
        chooseSearched(form, R.id.btn_sender_search, "juan");
        chooseSearched(form, R.id.btn_beneficiary_search, "maria");
        type(form, R.id.et_accountnumber, "0012-3456-78");
        ((Spinner) form.findViewById(R.id.sp_bankname)).setSelection(1);
        // Idling lets the bank spinner's selection at position 1 be handled before the amount is
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.et_amount, "2000");
        type(form, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(form, R.id.btn_submit);
        // Submit first sends CREDIT_TO_BANK_URL1. After confirm, CREDIT_TO_BANK_URL2 carries a
        // transno that must equal the quote_no stored on the transaction.
        awaitRequest("CREDIT_TO_BANK_URL1");
        clickInDialog(R.id.btn_confirm);
        StubServer.Request send = awaitRequest("CREDIT_TO_BANK_URL2");

        Bank.Transaction t = last("CREDIT_TO_BANK");
        assertTrue(dialogMessage().contains("TRANSACTION NO: " + t.tn));
        assertEquals(send.p("transno"), t.get("quote_no"));
        // The dashes in the typed account number are not stored: "0012-3456-78" is recorded as
        // "0012345678".
        assertEquals("0012345678", t.get("accountno"));
        // 10000 less 2000 and a further 20 leaves 7980.
        assertEquals(10000 - 2000 - 20, demo().ec, 0.001);
    }

    @Test
    public void cashCardSearchThenTransferWithReceiptLink() throws Exception {
        EcashToCashCardActivity form = openSendRow(5, EcashToCashCardActivity.class);
        type(form, R.id.et_beneficiary, "5012345678901");
        click(form, R.id.btn_search);
        awaitRequest("SEARCH_ECASH_STO_CASHCARD_URL");
        ListView results = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.flightlist);
        // Clicking row 0 of the dialog's results list picks the first card found. The alert that
        // follows must be confirmed before the amount field is filled.
        results.performItemClick(results, 0, 0);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        type(form, R.id.et_amount, "300");
        type(form, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(form, R.id.btn_submit);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ECASH_TO_CASHCARD_CONFIRM");

        Bank.Transaction t = last("ECASH_TO_CASHCARD");
        assertEquals("5012345678901", t.get("acctno"));
        assertEquals(10000 - 300 - 10, demo().ec, 0.001);
        // Confirming the success alert is expected to start an activity whose data is the stub
        // server's cashcard receipt URL with this tn.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        Intent receipt = shadowOf(form).getNextStartedActivity();
        assertEquals(server.baseUrl() + "receipt/cashcard?tn=" + t.tn, receipt.getDataString());
    }

    @Test
    public void ecashToPaymayaFromItsRow() throws Exception {
        // Row 7 opens the Paymaya form; the numbers passed to openSendRow are list positions, and
        // row 2 is not used in this class.
        EcashToPaymayaActivity paymaya = openSendRow(7, EcashToPaymayaActivity.class);
        type(paymaya, R.id.et_account_no, "09175550000");
        type(paymaya, R.id.et_amount, "200");
        type(paymaya, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(paymaya, R.id.btn_submit);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ups_ecash_service/ecash_to_paymaya");
        assertEquals("09175550000", last("ECASH_TO_PAYMAYA").get("accountno"));
        // 10000 less 200 and a further 10 leaves 9790.
        assertEquals(10000 - 210, demo().ec, 0.001);
    }

    @Test
    public void ecashToEcashFromItsRow() throws Exception {
        // A second stub account, RBC0999, is created as the recipient so its ec can be checked
        // after the transfer.
        Bank.Account other = server.bank.newAccount("RBC0999");
        EcashToEcashActivity ecash = openSendRow(8, EcashToEcashActivity.class);
        type(ecash, R.id.et_regcodedealer, "RBC0999");
        type(ecash, R.id.et_amount, "100");
        type(ecash, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(ecash, R.id.btn_submit);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ECASHTOECASH_URL");
        assertTrue(dialogMessage().contains("TRANSACTION NO: " + last("ECASH_TO_ECASH").tn));
        // The recipient's ec is exactly 100 while the demo account loses 110, so the extra 10 does
        // not reach the recipient.
        assertEquals(100, other.ec, 0.001);
        assertEquals(10000 - 110, demo().ec, 0.001);
    }

    @Test
    public void cebuanaSendWithOtpThenAmendAndCancel() throws Exception {
        EcashToCebuanaSendActivity cebuana = openSendRow(6, EcashToCebuanaSendActivity.class);
        // Cebuana has its own search screen. clickForResult returns the intent the form started,
        // so the screen can be built from it and its result routed back.
        Intent started = clickForResult(cebuana, R.id.btn_sender_search);
        CebuanaClientSearch search = Robolectric.buildActivity(CebuanaClientSearch.class, started).setup().get();
        click(search, R.id.fname);
        type(search, R.id.et_fname, "ana");
        type(search, R.id.et_lname, "garcia");
        click(search, R.id.btn_search);
        awaitRequest("ups_cebuana_service/search_sender");
        pickFirst(cebuana, started, search);
        started = clickForResult(cebuana, R.id.btn_beneficiary_search);
        search = Robolectric.buildActivity(CebuanaClientSearch.class, started).setup().get();
        // No name is typed for the beneficiary search; the screen is expected to send
        // search_beneficiary on its own once set up.
        awaitRequest("ups_cebuana_service/search_beneficiary");
        pickFirst(cebuana, started, search);
        // After the beneficiary comes back, the form is expected to fetch currencies. The spinner
        // is set only after that, so that position 1 is there.
        awaitRequest("ups_cebuana_service/fetch_available_currency");
        ((Spinner) cebuana.findViewById(R.id.sp_currency)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(cebuana, R.id.et_amount, "6000");
        click(cebuana, R.id.btn_submit);
        // Submit requests domestic rates. The transaction password then goes into the dialog's
        // et_tpass field before confirm.
        awaitRequest("ups_cebuana_service/get_domestic_rates");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_tpass)).setText(Bank.DEMO_TRANSPASS);
        clickInDialog(R.id.btn_confirm);
        awaitRequest("ups_cebuana_service/send_domestic_remittance");

        Bank.Transaction t = last("CEBUANA_SEND");
        assertEquals("ON HOLD", t.get("status"));
        assertEquals("Pedro Ramos Garcia", t.get("bene_name"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_verification)).setText(t.get("otp"));
        clickInDialog(R.id.btn_activate);
        awaitRequest("ups_cebuana_service/unhold_cebuana_send_service");
        assertEquals("SENT", t.get("status"));
        assertTrue(dialogMessage().contains(t.get("ctrl_no")));
        // 10000 less 6000 and a further 60 leaves 3940; the cancel at the end is expected to
        // restore both amounts.
        assertEquals(10000 - 6000 - 60, demo().ec, 0.001);

        // Tab 1 loads the transaction by its ctrl_no. Registering a new beneficiary there and
        // proceeding amends bene_name to "Lito Garcia".
        selectTab(cebuana, 1);
        type(cebuana, R.id.et_refno, t.get("ctrl_no"));
        click(cebuana, R.id.btn_search);
        awaitRequest("ups_cebuana_service/get_domestic_remittance_details");
        started = clickForResult(cebuana, R.id.btn_add);
        CebuanaClientRegistration reg = Robolectric.buildActivity(CebuanaClientRegistration.class, started).setup().get();
        type(reg, R.id.firstname, "Lito");
        type(reg, R.id.lastname, "Garcia");
        type(reg, R.id.mobile, "09170002222");
        type(reg, R.id.et_bday, "1995-2-3");
        type(reg, R.id.tpass, Bank.DEMO_TRANSPASS);
        click(reg, R.id.btn_submit);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ups_cebuana_service/register_beneficiary");
        // After registration succeeds, the follow-up alert is closed with its negative button
        // before the result is passed back to the Cebuana form.
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        returnResult(cebuana, started, reg);
        type(cebuana, R.id.et_tpass, Bank.DEMO_TRANSPASS);
        click(cebuana, R.id.btn_proceed);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ups_cebuana_service/ammend_domestic_transaction");
        assertEquals("Lito Garcia", t.get("bene_name"));

        selectTab(cebuana, 2);
        // Clearing the request log drops the details request made on the amend tab, so that
        // request is not still in the log when the cancel tab searches.
        server.requests.clear();
        type(cebuana, R.id.et_refno, t.get("ctrl_no"));
        click(cebuana, R.id.btn_search);
        awaitRequest("ups_cebuana_service/get_domestic_remittance_details");
        type(cebuana, R.id.et_tpass, Bank.DEMO_TRANSPASS);
        click(cebuana, R.id.btn_cancel);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ups_cebuana_service/cancel_remittance_transaction");
        assertEquals("CANCELLED", t.get("status"));
        // After the cancel, the status is CANCELLED and the value is back to 10000, so the 60 is
        // restored as well as the 6000.
        assertEquals(10000, demo().ec, 0.001);
    }

    @Test
    public void wrongPasswordLowBalanceAndEmptyFieldAreRefused() throws Exception {
        EcashToLoadFundActivity form = openSendRow(1, EcashToLoadFundActivity.class);
        type(form, R.id.et_amount, "500");
        // "9999" is not the demo transaction password. The request is still sent, and the server's
        // refusal text is expected in the dialog.
        type(form, R.id.et_password, "9999");
        click(form, R.id.btn_submit);
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("ECASH_TO_LOADFUND_URL");
        assertTrue(dialogMessage().contains("Invalid transaction password"));

        type(form, R.id.et_amount, "20000");
        // 20000 is more than the starting 10000. The warning is expected as soon as the amount is
        // typed, before any submit, and the field is cleared.
        assertTrue(dialogMessage().contains("INSUFFICIENT BALANCE"));
        assertEquals("", ((EditText) form.findViewById(R.id.et_amount)).getText().toString());
        type(form, R.id.et_password, Bank.DEMO_TRANSPASS);
        // Clearing the log means the null check below shows that the empty-amount submit sent
        // nothing; otherwise the first attempt's request would still be found.
        server.requests.clear();
        click(form, R.id.btn_submit);
        assertTrue(dialogMessage().contains("should not be empty"));
        assertEquals(null, server.last("ECASH_TO_LOADFUND_URL"));
        assertEquals(10000, demo().ec, 0.001);
        // None of the three refused attempts may leave an ECASH_TO_LOADFUND transaction, and the
        // value must stay at 10000.
        assertTrue(server.bank.of(Bank.DEMO_REGCODE, "ECASH_TO_LOADFUND").isEmpty());
    }

    // ---- helpers ----

    private <T extends Activity> T openSendRow(int position, Class<T> expected) throws Exception {
        // Every test starts from a fresh demo login, then goes from the main menu to the
        // remittance screen and on to the chosen row.
        MainMenuScreen menu = loginAsDemo();
        click(menu, R.id.remittance_btn);
        RemittanceScreen remittance = next(menu, RemittanceScreen.class);
        ListView list = (ListView) remittance.findViewById(R.id.list);
        // The same number is passed as both the row position and the row id.
        list.performItemClick(list, position, position);
        return next(remittance, expected);
    }

    /** Opens the search screen with this button, searches the name, picks the first row and returns it. */
    private void chooseSearched(Activity form, int button, String name) throws Exception {
        Intent started = clickForResult(form, button);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        type(search, R.id.firstname, name);
        click(search, R.id.btn_search);
        awaitRequest("SEARCH_USER_URL");
        ListView lv = (ListView) search.findViewById(R.id.lv);
        // Row 0 is the first match for the name. The search screen is expected to finish on this
        // click, which returnResult asserts.
        lv.performItemClick(lv, 0, 0);
        returnResult(form, started, search);
    }

    /** Opens the registration screen with this button, registers a client and returns it. */
    private void register(Activity form, int button, String first, String last) throws Exception {
        Intent started = clickForResult(form, button);
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, started).setup().get();
        type(reg, R.id.firstname, first);
        type(reg, R.id.middlename, "M");
        type(reg, R.id.lastname, last);
        type(reg, R.id.email, "client@example.com");
        type(reg, R.id.mobile, "09170001111");
        type(reg, R.id.address, "Makati");
        type(reg, R.id.et_bday, "1990-1-1");
        type(reg, R.id.et_password, Bank.DEMO_TRANSPASS);
        click(reg, R.id.rb_female);
        ((android.widget.Spinner) reg.findViewById(R.id.country)).setSelection(1);
        // Idling lets the country selection at position 1 be handled before submit.
        shadowOf(Looper.getMainLooper()).idle();
        click(reg, R.id.btn_submit);
        awaitRequest("REGISTER_USER_URL");
        returnResult(form, started, reg);
    }

    /** Picks the first row of a Cebuana client search, confirms it and returns it to the form. */
    private void pickFirst(Activity form, Intent started, Activity search) {
        ListView lv = (ListView) search.findViewById(R.id.lv);
        lv.performItemClick(lv, 0, 0);
        // Unlike SearchActivity, the Cebuana search asks for confirmation in an alert before it
        // finishes.
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        returnResult(form, started, search);
    }

    private static void selectTab(EcashToCebuanaSendActivity activity, int index) {
        // Selects the action bar tab at this index and idles, so the tab's fields exist before the
        // test looks them up.
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(index));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clickForResult(Activity form, int button) throws Exception {
        click(form, button);
        return nextStarted(form);
    }

    private static void returnResult(Activity form, Intent started, Activity child) {
        // A child that has not called finish fails here. Otherwise its result code and intent are
        // delivered to the form as the answer to the started intent, and the looper is idled so
        // the form handles it.
        assertTrue(child.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickAlert(int which) {
        // Only the most recent alert is used, so an earlier alert still open would be the one
        // clicked if steps ran out of order.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bank.Account demo() {
        // Looks up the demo account by its registration code in the stub bank each time it is
        // called.
        return server.bank.accounts.get(Bank.DEMO_REGCODE);
    }

    private Bank.Transaction last(String kind) {
        java.util.List<Bank.Transaction> list = server.bank.of(Bank.DEMO_REGCODE, kind);
        // Fails with "no " plus the kind when nothing was recorded; otherwise returns the final
        // element of the list for the demo registration code.
        assertTrue("no " + kind, !list.isEmpty());
        return list.get(list.size() - 1);
    }
}
