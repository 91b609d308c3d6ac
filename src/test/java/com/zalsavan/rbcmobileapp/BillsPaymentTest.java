/*
 * Drives the bills payment flow against the stub server: log in as the demo user, open the bills
 * screen, wait for the biller list, pick a biller so its form fragment loads, then fill, submit
 * and confirm it. The pay helper joins these steps and checks the recorded transaction on the
 * server. It also checks the app's own stored balance and log table against that transaction. The
 * tests expect the server's transaction list to start empty, which is why forms4To12And15 asserts
 * exactly ten after ten payments.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.BillsPaymentMenuScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.Bank;
import stubserver.StubServer;

/** Bills payment: main menu → bills payment → biller spinner → the biller's form → summary → confirm. */
public class BillsPaymentTest extends AppTestCase {

    /**
     * The screen is built by next before BILLERS is awaited, because the request comes from the
     * new screen; the spinner holds the billers only once that reply has been handled.
     */
    private BillsPaymentMenuScreen openBills() throws Exception {
        MainMenuScreen menu = loginAsDemo();
        click(menu, R.id.billspayment_btn);
        BillsPaymentMenuScreen bills = next(menu, BillsPaymentMenuScreen.class);
        awaitRequest("BILLERS");
        return bills;
    }

    /** Picks the biller by name in the spinner; returns the form loaded into the container. */
    private Fragment choose(BillsPaymentMenuScreen bills, String biller) {
        Spinner spinner = (Spinner) bills.findViewById(R.id.sp_billersname);
        // Every position is scanned without stopping, so a name listed twice would end on its last
        // match; an unknown name leaves the selection as it was, and whatever form is under the
        // tag, or null, is returned.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (biller.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Idling lets the spinner's selection callback run and the fragment transaction commit, so
        // the lookup by the "billerform" tag sees the newly loaded form.
        shadowOf(Looper.getMainLooper()).idle();
        return bills.getSupportFragmentManager().findFragmentByTag("billerform");
    }

    /** Fills the fields (id, then text or spinner position) and submits the form. */
    private void fill(BillsPaymentMenuScreen bills, Object... fields) {
        // Fields come as id/value pairs, so the array needs an even length; an Integer value is a
        // spinner position and anything else is cast to String for an EditText, e.g.
        // (R.id.sp_month, 3) selects position 3.
        for (int i = 0; i < fields.length; i += 2) {
            View view = bills.findViewById((Integer) fields[i]);
            if (fields[i + 1] instanceof Integer) {
                ((Spinner) view).setSelection((Integer) fields[i + 1]);
            } else {
                ((EditText) view).setText((String) fields[i + 1]);
            }
        }
        // Idled before submitting so spinner selections reach the form before it reads its fields.
        shadowOf(Looper.getMainLooper()).idle();
        click(bills, R.id.btn_submit);
    }

    /** Pays a bill through the biller's form; checks the summary, the success dialog, balance and log. */
    private Bank.Transaction pay(BillsPaymentMenuScreen bills, String biller, Class<?> form, Object... fields)
            throws Exception {
        // The new transaction is then found at index before, which lets several payments run one
        // after another on one screen.
        int before = server.bank.transactions.size();
        assertEquals(form, choose(bills, biller).getClass());
        // Amount and transaction password are appended after the caller's fields, so they are
        // typed last and each payment through this helper is for 500.
        fill(bills, append(fields, R.id.et_amount, "500", R.id.et_password, Bank.DEMO_TRANSPASS));
        // A form that passes its checks opens this summary dialog, which is read before
        // confirming.
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals(biller, ((TextView) summary.findViewById(R.id.billernameBP)).getText().toString());
        assertEquals("P500", ((TextView) summary.findViewById(R.id.amountpayBP)).getText().toString());
        summary.findViewById(R.id.btn_confirm).performClick();
        awaitRequest("BILLSPAYMENT_URL");
        // The request being answered is not enough here: the wait also needs the new transaction
        // on the server and a success dialog with a tracking number, which is the dialog read
        // below.
        await(() -> server.bank.transactions.size() > before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tracking) != null);

        Bank.Transaction t = server.bank.transactions.get(before);
        Bank.Account demo = server.bank.accounts.get(Bank.DEMO_REGCODE);
        assertEquals("BILLSPAYMENT", t.kind);
        assertEquals(biller, t.get("biller"));
        assertEquals(500, t.amount, 0.001);
        // The server's balance is the balance before minus amount and fee, e.g. a fee of 10 on a
        // 500 payment takes 510.
        assertEquals(t.before - 500 - t.charge, demo.ec, 0.001);
        TextView note = (TextView) bills.findViewById(R.id.tv_note_for_all);
        // The fee note follows the charge: a fee of 10 expects VISIBLE, a fee of 0 expects GONE.
        assertEquals(t.charge > 0 ? View.VISIBLE : View.GONE, note.getVisibility());
        assertEquals(t.tn, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tracking)).getText());
        // The balance the app keeps locally for the user must match the server's after the reply.
        assertEquals(demo.ec, new UserModel().getCurrentUser(bills).getBalanceEcash(), 0.01);
        // Exactly one local log row with this tracking number and status "1" must exist.
        assertEquals(1, new LogsModel().getLogsCount("trans_id = ? and status = ?", t.tn, "1"));
        return t;
    }

    /**
     * Joins two argument arrays in order, fields first and then more.
     */
    private static Object[] append(Object[] fields, Object... more) {
        Object[] all = new Object[fields.length + more.length];
        System.arraycopy(fields, 0, all, 0, fields.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return all;
    }

    /**
     * Each call opens a fresh bills screen, logging in again from the splash.
     */
    private Bank.Transaction payForm1(String biller, String account) throws Exception {
        return pay(openBills(), biller, BillsPaymentForm1Fragment.class,
                R.id.et_accountnumber, account, R.id.et_subscribername, "Juan Cruz");
    }

    @Test
    public void billerListFillsTheSpinnerAndTheFeeNoteFollowsTheBiller() throws Exception {
        BillsPaymentMenuScreen bills = openBills();
        Spinner spinner = (Spinner) bills.findViewById(R.id.sp_billersname);
        // Position 0 is the placeholder, so the 27 entries include it along with the billers from
        // the BILLERS reply.
        assertEquals("-- Select Biller --", spinner.getItemAtPosition(0));
        assertEquals(27, spinner.getCount());
        TextView note = (TextView) bills.findViewById(R.id.tv_note_for_all);

        // Choosing a biller swaps both the form class and the fee note: this one shows a note with
        // P15.00, while Community Cooperative loads the second form and hides the note.
        assertEquals(BillsPaymentForm1Fragment.class, choose(bills, "Home Appliance Financing").getClass());
        assertEquals(View.VISIBLE, note.getVisibility());
        assertTrue(note.getText().toString().contains("P15.00"));
        assertEquals(BillsPaymentForm2Fragment.class, choose(bills, "Community Cooperative").getClass());
        assertEquals(View.GONE, note.getVisibility());
    }

    @Test
    public void form1PaysABill() throws Exception {
        Bank.Transaction t = payForm1("Metro Cable Television", "CATV-7788");
        assertEquals("CATV-7788", t.get("accountno"));
        assertEquals("Juan Cruz", t.get("accountname"));
        // A fee of 10 here, so pay expects the demo balance to fall by 510.
        assertEquals(10, t.charge, 0.001);
        // The receipt link in the success dialog points at the server, which answers with the same
        // tracking number.
        assertEquals(t.tn, openReceipt(ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_receipt)));
    }

    @Test
    public void form21PaysABill() throws Exception {
        // This biller loads the first form but charges nothing, so pay expects the note hidden and
        // a drop of exactly 500.
        Bank.Transaction t = payForm1("Agent Network Dues", "RBC0042");
        assertEquals("RBC0042", t.get("accountno"));
        assertEquals(0, t.charge, 0.001);
    }

    @Test
    public void otherFormIdsPayThroughForm1() throws Exception {
        assertEquals("POL-55", payForm1("Pioneer Life Plans", "POL-55").get("accountno"));
    }

    @Test
    public void mobileVariantPaysWithMobileAndBillNumber() throws Exception {
        // Bill and mobile numbers are extra fields on the first form; the bill number reaches the
        // server under "sem".
        Bank.Transaction t = pay(openBills(), "Metro Water District", BillsPaymentForm1Fragment.class,
                R.id.et_accountnumber, "123456789012", R.id.et_subscribername, "Juan Cruz",
                R.id.et_billno, "B-901", R.id.et_mobile, "09171234567");
        assertEquals("123456789012", t.get("accountno"));
        assertEquals("09171234567", t.get("mobileno"));
        assertEquals("B-901", t.get("sem"));
    }

    @Test
    public void form2PaysABill() throws Exception {
        Bank.Transaction t = pay(openBills(), "Community Cooperative", BillsPaymentForm2Fragment.class,
                R.id.et_subscribername, "Maria Santos");
        assertEquals("Maria Santos", t.get("accountname"));
        // The second form has no account number field, so an empty string is sent.
        assertEquals("", t.get("accountno"));
    }

    @Test
    public void form3PaysABill() throws Exception {
        Bank.Transaction t = pay(openBills(), "City Telephone Company", BillsPaymentForm3Fragment.class,
                R.id.et_accountnumber, "TEL-1", R.id.et_subscribername, "Maria Santos", R.id.et_bookid, "BK-2",
                R.id.et_billingmonth, "March", R.id.et_mobile, "09171234567");
        assertEquals("BK-2", t.get("bookid"));
        assertEquals("March", t.get("billingmonth"));
    }

    @Test
    public void forms4To12And15PayABill() throws Exception {
        // One screen pays all ten billers in turn; choose swaps the form each time and pay reads
        // each new transaction at its own index.
        BillsPaymentMenuScreen bills = openBills();
        Object[][] forms = { { "Northern Broadband", BillsPaymentForm4Fragment.class },
                { "Lakeside Water Services", BillsPaymentForm5Fragment.class },
                { "Island Power Company", BillsPaymentForm6Fragment.class },
                { "Metro Lending Corporation", BillsPaymentForm7Fragment.class },
                { "Sunrise Pre-need Plans", BillsPaymentForm8Fragment.class },
                { "Valley Rural Bank", BillsPaymentForm9Fragment.class },
                { "Coastal Telecom", BillsPaymentForm10Fragment.class },
                { "Summit Satellite TV", BillsPaymentForm11Fragment.class },
                { "Harbor Gas Supply", BillsPaymentForm12Fragment.class },
                { "Greenfield Motor Finance", BillsPaymentForm15Fragment.class } };
        for (int i = 0; i < forms.length; i++) {
            Bank.Transaction t = pay(bills, (String) forms[i][0], (Class<?>) forms[i][1],
                    R.id.et_accountnumber, "ACC-" + i, R.id.et_subscribername, "Ana Reyes");
            assertEquals("ACC-" + i, t.get("accountno"));
        }
        // Ten payments must leave exactly ten transactions on the server.
        assertEquals(10, server.bank.transactions.size());
    }

    @Test
    public void form13PaysASchoolBill() throws Exception {
        // Spinner positions become option texts on the server, e.g. semester position 2 gives "2nd
        // Semester", and the account name is built first, middle, last.
        Bank.Transaction t = pay(openBills(), "Riverside College", BillsPaymentForm13Fragment.class,
                R.id.et_accountnumber, "2024-0099", R.id.sp_schoolyear, 1, R.id.sp_semester, 2,
                R.id.et_lastname, "Reyes", R.id.et_firstname, "Ana", R.id.et_middlename, "Cruz",
                R.id.sp_course, 3, R.id.sp_yearlevel, 2, R.id.sp_campus, 1);
        assertEquals("2024-2025", t.get("schoolyear"));
        assertEquals("2nd Semester", t.get("sem"));
        assertEquals("BSCS", t.get("course"));
        assertEquals("2", t.get("yearlevel"));
        assertEquals("Main Campus", t.get("campus"));
        assertEquals("Ana Cruz Reyes", t.get("accountname"));
    }

    @Test
    public void form14PaysABill() throws Exception {
        Bank.Transaction t = pay(openBills(), "Provincial Housing Fund", BillsPaymentForm14Fragment.class,
                R.id.et_accountnumber, "HF-3", R.id.et_id, "ID-77", R.id.et_billingmonth, "April",
                R.id.et_subscribername, "Ana Reyes", R.id.et_mobilenumber, "09171234567");
        assertEquals("ID-77", t.get("idno"));
        assertEquals("April", t.get("billingmonth"));
    }

    @Test
    public void forms20And22PayContributions() throws Exception {
        BillsPaymentMenuScreen bills = openBills();
        // Both contribution billers load the same twentieth form.
        for (String biller : new String[] { "Social Security Contributions", "Health Insurance Contributions" }) {
            Bank.Transaction t = pay(bills, biller, BillsPaymentForm20Fragment.class,
                    R.id.et_accountnumber, "01234567890", R.id.et_graceperiod, "2025-01",
                    R.id.et_firstname, "Ana", R.id.et_middlename, "", R.id.et_lastname, "Reyes",
                    R.id.et_mobilenumber, "09171234567");
            // Names are uppercased and joined with single spaces, so an empty middle name leaves a
            // double space.
            assertEquals("ANA  REYES", t.get("accountname"));
            // The grace period field reaches the server as "leavedate".
            assertEquals("2025-01", t.get("leavedate"));
        }
    }

    @Test
    public void form23PaysForAMonth() throws Exception {
        Bank.Transaction t = pay(openBills(), "Mutual Savings Fund", BillsPaymentForm23Fragment.class,
                R.id.et_idno, "1234567890", R.id.sp_month, 3, R.id.et_subscribername, "Ana Reyes",
                R.id.et_mobileno, "09171234567");
        assertEquals("1234567890", t.get("accountno"));
        // Month position 3 becomes "03" after the current year; the expected value reads the clock
        // when the assertion runs.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "03", t.get("yearlevel"));
    }

    @Test
    public void wrongTransactionPasswordLowBalanceAndEmptyFieldAreRefused() throws Exception {
        BillsPaymentMenuScreen bills = openBills();
        // A wrong transaction password still passes the form and opens the summary; only the
        // server refuses it, and its reason follows "Transaction failed: ".
        choose(bills, "Metro Cable Television");
        fill(bills, R.id.et_accountnumber, "CATV-1", R.id.et_subscribername, "Juan Cruz",
                R.id.et_amount, "500", R.id.et_password, "9999");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        awaitRequest("BILLSPAYMENT_URL");
        assertEquals("Transaction failed: Invalid transaction password", dialogMessage());

        // Lowering the server-side balance to 100 makes the 500 payment too large.
        server.bank.accounts.get(Bank.DEMO_REGCODE).ec = 100;
        // Clearing earlier requests stops awaitRequest from returning at once on the first
        // attempt, which was already answered.
        server.requests.clear();
        // Only the password is retyped; the other fields keep their values from the first attempt.
        fill(bills, R.id.et_password, Bank.DEMO_TRANSPASS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        awaitRequest("BILLSPAYMENT_URL");
        assertEquals("Transaction failed: Insufficient balance", dialogMessage());
        // A refused payment records nothing and leaves the balance at 100.
        assertTrue(server.bank.transactions.isEmpty());
        assertEquals(100, server.bank.accounts.get(Bank.DEMO_REGCODE).ec, 0.001);

        server.requests.clear();
        // An empty subscriber name is caught on the form, so a dialog appears and no request
        // reaches the server.
        fill(bills, R.id.et_subscribername, "");
        assertEquals("Subscribername  should not be empty", dialogMessage());
        assertNull(server.last("BILLSPAYMENT_URL"));
    }
}
