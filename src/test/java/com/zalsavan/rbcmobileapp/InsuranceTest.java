/*
 * Buys insurance through three screens reached from the insurance menu, Malayan, FPG personal and
 * FPG CTPL, then checks the transaction the stub server recorded, the demo balance and the dialogs
 * the app shows. open joins login, the menu and the chosen screen. fill sets fields without
 * submitting, so each test submits and confirms on its own and then awaits the named request. The
 * tests read the first transaction at index 0 and expect the demo account to start at 10000.
 */
package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.insurance.FederalCTPL;
import com.zalsavan.rbcmobileapp.activity.insurance.FederalInsurance;
import com.zalsavan.rbcmobileapp.activity.insurance.Insurance;
import com.zalsavan.rbcmobileapp.activity.insurance.InsuranceMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Bank;

/** Insurance: main menu → insurance → Malayan, FPG personal or FPG CTPL → form → confirmation → receipt. */
public class InsuranceTest extends AppTestCase {

    /**
     * Logs in fresh and taps the given menu entry; next fails if that entry starts a screen of a
     * different class.
     */
    private <T extends Activity> T open(int button, Class<T> screen) throws Exception {
        MainMenuScreen menu = loginAsDemo();
        click(menu, R.id.insurance_btn);
        InsuranceMenu insurance = next(menu, InsuranceMenu.class);
        click(insurance, button);
        return next(insurance, screen);
    }

    /**
     * Same id/value pairing as in the bills tests, but it only idles the looper and leaves
     * submitting to the caller.
     */
    private static void fill(Activity activity, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Integer) {
                ((Spinner) activity.findViewById((Integer) fields[i])).setSelection((Integer) fields[i + 1]);
            } else {
                type(activity, (Integer) fields[i], (String) fields[i + 1]);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Bank.Account demo() {
        return server.bank.accounts.get(Bank.DEMO_REGCODE);
    }

    /**
     * Selects policy position 2 and fills the assured and beneficiary names; the newest dialog
     * afterwards lists that policy's benefits, as malayanPolicyIsBought reads.
     */
    private Insurance malayanForm() throws Exception {
        Insurance screen = open(R.id.tv_malayan, Insurance.class);
        fill(screen, R.id.sp_policy, 2, R.id.et_fname, "Juan", R.id.et_mname, "Santos", R.id.et_lname, "Cruz",
                R.id.et_bday, "1980/05/17", R.id.et_occupation, "Driver", R.id.et_email, "juan@example.com",
                R.id.et_bene_fname, "Maria", R.id.et_bene_mname, "Lopez", R.id.et_bene_lname, "Cruz");
        return screen;
    }

    /** Confirms the Malayan policy with this transaction password. */
    private void confirmMalayan(Insurance screen, String transpass) throws Exception {
        // Submitting opens the confirmation dialog, where policy 2 costs P55.00; the transaction
        // password is typed there, not on the form.
        click(screen, R.id.btn_submit);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals("P55.00", text(confirmation, R.id.tv_premium));
        ((EditText) confirmation.findViewById(R.id.et_password)).setText(transpass);
        confirmation.findViewById(R.id.btn_submit).performClick();
        // awaitRequest returns once the reply is handled, whether the server accepted or refused
        // the purchase.
        awaitRequest("ups_test_service/malayan_insurance");
    }

    @Test
    public void malayanPolicyIsBought() throws Exception {
        Insurance screen = malayanForm();
        assertEquals("P60,000", text(ShadowDialog.getLatestDialog(), R.id.tv_accident));
        confirmMalayan(screen, Bank.DEMO_TRANSPASS);

        Bank.Transaction t = server.bank.transactions.get(0);
        assertEquals("MALAYAN_INSURANCE", t.kind);
        assertEquals(55, t.amount, 0.001);
        // The balance falls by the premium: 10000 - 55 = 9945.
        assertEquals(10000 - 55, demo().ec, 0.001);
        // Spinner position 2 reaches the server as "POLICY 2", and names are joined first, middle,
        // last.
        assertEquals("POLICY 2", t.get("policy"));
        assertEquals("Juan Santos Cruz", t.get("assured"));
        assertEquals("Maria Lopez Cruz", t.get("beneficiary"));
        assertEquals("1980/05/17", t.get("dob"));
        assertTrue(dialogMessage().endsWith("TRANSACTION NO:" + t.tn));
        // A successful purchase clears the form.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_fname)).getText().toString());
    }

    /** Fills the FPG form on this option and coverage (spinner positions). */
    private void fillFederal(FederalInsurance screen) {
        // Sets the personal fields and the transaction password; policy and coverage must already
        // be chosen by the caller.
        fill(screen, R.id.et_fname, "Ana", R.id.et_mname, "Reyes", R.id.et_lname, "Santos", R.id.et_bday,
                "1990/01/02", R.id.et_occupation, "Teacher", R.id.et_email, "ana@example.com", R.id.et_address,
                "Quezon City", R.id.et_bene_fname, "Jose", R.id.et_bene_mname, "Reyes", R.id.et_bene_lname,
                "Santos", R.id.et_password, Bank.DEMO_TRANSPASS);
        click(screen, R.id.btn_submit);
        // Submitting asks for confirmation in an AlertDialog, and its positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fpgPersonalPolicyIsBought() throws Exception {
        FederalInsurance screen = open(R.id.tv_federal, FederalInsurance.class);
        Spinner coverage = (Spinner) screen.findViewById(R.id.sp_coverage);
        assertEquals("6 Months", coverage.getItemAtPosition(1));
        // Policy and coverage are set in separate fills, so the looper runs after the policy
        // choice before the coverage is picked.
        fill(screen, R.id.sp_policy, 2);
        fill(screen, R.id.sp_coverage, 2);
        // Option 2 with coverage position 2 shows P175.00, the amount later charged.
        assertEquals("P175.00", text(ShadowDialog.getLatestDialog(), R.id.tv_sellingPrice));
        fillFederal(screen);
        awaitRequest("FEDERAL_INSURANCE_URL");

        Bank.Transaction t = server.bank.transactions.get(0);
        assertEquals("FEDERAL_INSURANCE", t.kind);
        assertEquals(175, t.amount, 0.001);
        assertEquals(10000 - 175, demo().ec, 0.001);
        assertEquals("2", t.get("optionId"));
        // Coverage position 2 is sent as "1 Year", while position 1 is "6 Months".
        assertEquals("1 Year", t.get("coverage"));
        assertEquals("Ana Reyes Santos", t.get("assured"));
        assertEquals("Jose Reyes Santos", t.get("Beneficiary"));
        assertTrue(dialogMessage().endsWith("TRANSACTION NO:" + t.tn));
    }

    @Test
    public void fpgVoucherLocksItsPolicyAndPaysForIt() throws Exception {
        FederalInsurance screen = open(R.id.tv_federal, FederalInsurance.class);
        // The voucher entry opens an AlertDialog whose view is the code field.
        click(screen, R.id.tv_voucher);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("FPG-3001");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("FEDERAL_VOUCHER_URL");
        // A valid voucher selects Option 3 with 6 Months and disables the policy spinner.
        Spinner policy = (Spinner) screen.findViewById(R.id.sp_policy);
        assertEquals("Option 3", policy.getSelectedItem());
        assertEquals("6 Months", ((Spinner) screen.findViewById(R.id.sp_coverage)).getSelectedItem());
        assertFalse(policy.isEnabled());
        fillFederal(screen);
        awaitRequest("FEDERAL_INSURANCE_URL");

        Bank.Transaction t = server.bank.transactions.get(0);
        assertEquals("FPG-3001", t.get("vouchercode"));
        assertEquals(85, t.amount, 0.001);
        // The transaction is for 85, yet the e-cash balance stays at 10000 because the voucher
        // pays.
        assertEquals(10000, demo().ec, 0.001);
        // The policy spinner is enabled again after the purchase.
        assertTrue(policy.isEnabled());

        click(screen, R.id.tv_voucher);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("FPG-3001");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitRequest("FEDERAL_VOUCHER_URL");
        // The same code is refused by the server the second time.
        assertEquals("Voucher code FPG-3001 has already been used", dialogMessage());
    }

    /** Types one character at a time, as the TIN mask expects. */
    private static void keyIn(Activity activity, int id, String text) {
        // Appending one character at a time gives the mask one change per key, so "123456789012"
        // is sent as "123-456-789-012".
        EditText field = (EditText) activity.findViewById(id);
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void fpgCtplIsRegistered() throws Exception {
        FederalCTPL screen = open(R.id.tv_fpgctpl, FederalCTPL.class);
        // Vehicle options come from the server, so the spinners are read only after that reply is
        // handled.
        awaitRequest("ups_fpg_ctpl/get_fpg_ctpl_mvlist");
        Spinner premium = (Spinner) screen.findViewById(R.id.spinnerPremiumType);
        assertEquals("Private Car", premium.getItemAtPosition(2));
        // Premium type gets its own fill, so the looper runs on that choice before the vehicle
        // type, month and year are set.
        fill(screen, R.id.spinnerPremiumType, 2);
        fill(screen, R.id.spinnerVehicleType, 1, R.id.spinnerMonth, 3, R.id.spinnerYear, 0);
        keyIn(screen, R.id.et_assuredtin, "123456789012");
        fill(screen, R.id.et_engineno, "ENG12345", R.id.et_chassisno, "CHS67890", R.id.et_yearmodel, "2020",
                R.id.et_bodytype, "Sedan", R.id.et_company, "Toyota", R.id.et_bodymake, "Vios",
                R.id.et_bodycolor, "White", R.id.et_authcap, "5", R.id.et_unladenweight, "1100",
                R.id.et_assuredname, "Juan Cruz", R.id.et_assuredEmail, "juan@example.com",
                R.id.et_assuredaddress, "Makati");
        click(screen, R.id.btn_submit);
        // Submitting first validates the registration on the server; the confirmation dialog
        // appears after that reply.
        awaitRequest("ups_fpg_ctpl/validate_registration");
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals("1610.00", text(confirmation, R.id.tv_ctplpremium));
        // The dialog shows a premium of 1610.00 but a total of 1529.50, and the total is what gets
        // charged.
        assertEquals("1529.50 Php", text(confirmation, R.id.tv_totalprice));
        assertEquals("Jeep", text(confirmation, R.id.tv_vtype_confirm));
        ((EditText) confirmation.findViewById(R.id.et_password)).setText(Bank.DEMO_TRANSPASS);
        confirmation.findViewById(R.id.btn_submit).performClick();
        awaitRequest("ups_fpg_ctpl/register_insured");

        Bank.Transaction t = server.bank.transactions.get(0);
        assertEquals("FPG_CTPL", t.kind);
        assertEquals(1529.50, t.amount, 0.001);
        assertEquals(10000 - 1529.50, demo().ec, 0.001);
        assertEquals("N", t.get("regtype"));
        // The chosen "Private Car" is sent as "PC", and the Jeep vehicle type as "JEEP".
        assertEquals("PC", t.get("mvpremtype"));
        assertEquals("JEEP", t.get("mvtype"));
        assertEquals("123-456-789-012", t.get("assuredtin"));
        // The year is taken from the transaction itself, not the clock; month position 3 gives
        // April, and expiry is three years on, e.g. Y/04/01 to (Y+3)/04/01.
        int year = Integer.parseInt(t.get("inceptiondate").substring(0, 4));
        assertEquals(year + "/04/01", t.get("inceptiondate"));
        assertEquals((year + 3) + "/04/01", t.get("expirydate"));
        assertEquals("ENG12345", t.get("engine_number"));
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals(t.tn, text(receipt, R.id.tv_transno));
        // The receipt message includes the COC number the server issued.
        assertTrue(text(receipt, R.id.tv_receiptmsg).contains(t.get("coc_number")));
    }

    @Test
    public void wrongTransactionPasswordAndEmptyFieldAreRefused() throws Exception {
        Insurance screen = malayanForm();
        confirmMalayan(screen, "9999");
        // The refused purchase records nothing and leaves the balance at 10000.
        assertEquals("Invalid transaction password", dialogMessage());
        assertTrue(server.bank.transactions.isEmpty());
        assertEquals(10000, demo().ec, 0.001);

        // Clearing earlier requests means the assertNull below sees only requests sent after this
        // point.
        server.requests.clear();
        fill(screen, R.id.et_occupation, "");
        click(screen, R.id.btn_submit);
        // The empty occupation is caught on the form, so no Malayan request is sent.
        assertEquals("Occupation  should not be empty", dialogMessage());
        assertNull(server.last("ups_test_service/malayan_insurance"));
    }
}
