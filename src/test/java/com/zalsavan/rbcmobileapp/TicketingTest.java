/*
 * Walks the ticketing flows under Robolectric against the stub bank. A flow signs in as the demo
 * user, opens ticketing, fills the search form, picks rows in the flight list and confirms them to
 * get baggage options. It then fills the passenger form and books with the transaction password.
 * After each step the tests check the parameters the stub server received, the transactions and
 * balances the bank recorded, and the amounts shown on screens and dialogs. Private helpers each
 * cover one step so tests can chain them. Many helpers call idle to run pending main-looper work
 * before reading views.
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
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.TicketingScreen;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.InternationalBookingActivity;
import com.zalsavan.rbcmobileapp.activity.ticketing.MarkUpActivity;
import com.zalsavan.rbcmobileapp.activity.ticketing.PassengerDetailsActivity;
import com.zalsavan.rbcmobileapp.activity.ticketing.RoundtripFlightListActivity;
import com.zalsavan.rbcmobileapp.activity.ticketing.SearchFlightActivity;
import com.zalsavan.rbcmobileapp.activity.ticketing.TicketLogsActivity;
import com.zalsavan.rbcmobileapp.activity.ticketing.TicketingMenu;
import com.zalsavan.rbcmobileapp.data.ConstantData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.Bank;

/**
 * Ticketing: main menu → ticketing → search (domestic / international tab) → flight list → baggage →
 * passenger details → booking; the mark-up screen; the ticket logs with the PNR check.
 */
public class TicketingTest extends AppTestCase {

    /**
     * Signs in, waits until all four list flags read 1, and only then taps ticketing, so the lists
     * are loaded before any ticketing screen opens.
     */
    private TicketingMenu openTicketing() throws Exception {
        MainMenuScreen menu = loginAsDemo();
        // The main menu loads the airport and airline lists once per process.
        await(() -> ConstantData.DOMESTIC_AIRPORT_LIST == 1 && ConstantData.DOMESTIC_AIRLINE_LIST == 1
                && ConstantData.INTERNATIONAL_AIRPORT_LIST == 1 && ConstantData.INTERNATIONAL_AIRLINE_LIST == 1);
        click(menu, R.id.ticketing_btn);
        return next(menu, TicketingMenu.class);
    }

    /**
     * Opens the search form from the ticketing menu, on the international tab when asked.
     */
    private SearchFlightActivity openSearch(boolean international) throws Exception {
        TicketingMenu ticketing = openTicketing();
        click(ticketing, R.id.tv_search_flight);
        SearchFlightActivity search = next(ticketing, SearchFlightActivity.class);
        if (international) {
            // Tab 1 of the action bar is the international search, tab 0 the domestic one.
            search.getSupportActionBar().selectTab(search.getSupportActionBar().getTabAt(1));
        }
        // Lets the tab change finish before the caller fills the spinners.
        idle();
        return search;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns today's date plus the given days as yyyy-MM-dd in the US locale; for example, 7
     * gives the date a week ahead, so departures fall in the future.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * Scans every spinner item for one equal to the text. With no match the selection stays as it
     * was, and with duplicates the last match is selected.
     */
    private static void choose(Activity activity, int id, String item) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    /** Fills the search form (no return date: one way) and sends it; returns the flight list. */
    private RoundtripFlightListActivity search(SearchFlightActivity search, String from, String to, String airline,
            int adults, int children, int infants, String returnDate) throws Exception {
        // The origin, destination and airline spinners are chosen by their shown names. The count
        // spinners below are set by position, so a position equals the count it stands for only if
        // each list starts at zero.
        choose(search, R.id.sp_origin, from);
        choose(search, R.id.sp_destination, to);
        choose(search, R.id.sp_airline, airline);
        ((Spinner) search.findViewById(R.id.sp_adultcount)).setSelection(adults);
        ((Spinner) search.findViewById(R.id.sp_childcount)).setSelection(children);
        ((Spinner) search.findViewById(R.id.sp_infantcount)).setSelection(infants);
        // A null return date means a one-way trip, and the return field is left untouched.
        if (returnDate == null) {
            click(search, R.id.oneway_rb);
        }
        type(search, R.id.et_departdate, inDays(7));
        if (returnDate != null) {
            type(search, R.id.et_returndate, returnDate);
        }
        idle();
        // The search request is sent, and the flight list opens when the reply arrives.
        click(search, R.id.btn_search);
        return next(search, RoundtripFlightListActivity.class);
    }

    /** Taps a row of the shown flight list and chooses "Select Flight". */
    private static void pick(Activity list, int position) {
        // A ListView only has child views for rows on screen, so position must be a visible row;
        // idle lets the rows lay out first.
        idle();
        ListView flights = (ListView) list.findViewById(R.id.flightlist);
        // Passes the same value as position and id, which is enough for the list's click handler
        // here.
        flights.performItemClick(flights.getChildAt(position), position, position);
        idle();
        // Selecting is done through the alert's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Tab 1 of the flight list holds the return flights of a round trip.
     */
    private static void showTab(RoundtripFlightListActivity list, int tab) {
        list.getSupportActionBar().selectTab(list.getSupportActionBar().getTabAt(tab));
        idle();
    }

    /** Confirms the chosen flights; the baggage reply opens the passenger form. */
    private <T extends Activity> T confirm(Activity list, Class<T> form) throws Exception {
        // The latest dialog is the flight confirmation. Its confirm link sends the baggage
        // request, and form names the passenger screen class expected to open on the reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        awaitRequest("TICKETING_BAGGAGE_URL");
        return next(list, form);
    }

    /** Fills passenger i of the form. */
    private static void passenger(Activity form, int i, int title, String first, String last, String bday,
            int baggage) {
        // Each child of the layout is one passenger row; row i is the i-th passenger as the form
        // lists them.
        android.view.ViewGroup rows = (android.view.ViewGroup) form.findViewById(R.id.layout);
        android.view.View row = rows.getChildAt(i);
        ((Spinner) row.findViewById(R.id.sp_title)).setSelection(title);
        ((EditText) row.findViewById(R.id.firstname)).setText(first);
        ((EditText) row.findViewById(R.id.lastname)).setText(last);
        ((EditText) row.findViewById(R.id.bday)).setText(bday);
        // Rows without an onward baggage spinner are left with no baggage choice. The return
        // spinner is set only when it has an adapter, since without one it has nothing to select.
        Spinner onward = (Spinner) row.findViewById(R.id.sp_onward_baggage);
        if (onward != null) {
            onward.setSelection(baggage);
            Spinner back = (Spinner) row.findViewById(R.id.sp_return_baggage);
            if (back.getAdapter() != null) {
                back.setSelection(baggage);
            }
        }
        idle();
    }

    /** Fills the contact fields, proceeds, and books with the transaction password. */
    private Dialog book(Activity form, String transpass, String action) throws Exception {
        // Types fixed contact details; proceed checks the whole form and shows the summary dialog.
        type(form, R.id.landline, "09171234567");
        type(form, R.id.street, "12 Rizal St");
        type(form, R.id.city, "Makati");
        type(form, R.id.zipcode, "1200");
        click(form, R.id.btn_proceed);
        Dialog summary = ShadowDialog.getLatestDialog();
        ((CheckBox) summary.findViewById(R.id.cb_terms)).setChecked(true);
        ((EditText) summary.findViewById(R.id.et_password)).setText(transpass);
        // Booking needs the terms box checked. The request to the given action is awaited so its
        // reply, success or error, is handled before the summary is returned for its totals to be
        // read.
        summary.findViewById(R.id.tv_booknow).performClick();
        awaitRequest(action);
        return summary;
    }

    /**
     * Unlike StartTest's helper, this one does not idle; callers idle or await a request before
     * reading.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * One adult, one way: the flight costs 2825, the adult's baggage adds 450, and the total of
     * 3275 is taken from the demo balance.
     */
    @Test
    public void domesticOneWaySearchSelectAndBook() throws Exception {
        RoundtripFlightListActivity list = search(openSearch(false), "Manila", "Cebu", "Philippine Airlines", 1, 0,
                0, null);
        assertEquals("MNL", server.last("TICKETING_SEARCH_FLIGHT").p("origin"));
        assertEquals("PR", server.last("TICKETING_SEARCH_FLIGHT").p("airline"));
        // A one-way search sends an empty returndate rather than leaving the parameter out.
        assertEquals("", server.last("TICKETING_SEARCH_FLIGHT").p("returndate"));
        ListView flights = (ListView) list.findViewById(R.id.flightlist);
        assertEquals(2, flights.getCount());
        // PR 1841: base 2500, tax 12 %, system fee 25, no mark-up yet.
        assertEquals("PHP 2825.00", ((TextView) flights.getChildAt(0).findViewById(R.id.tv_price)).getText());

        pick(list, 0);
        PassengerDetailsActivity form = confirm(list, PassengerDetailsActivity.class);
        passenger(form, 0, 1, "Juan", "Cruz", "01/02/1990", 3);
        Dialog summary = book(form, Bank.DEMO_TRANSPASS, "TICKETING_BOOKING_URL");
        // Baggage option 3 on this domestic flight costs 450, so the total is 2825 + 450 = 3275.
        assertEquals("450.0", text(summary, R.id.tv_baggage));
        assertEquals("3275.0", text(summary, R.id.tv_total));

        Bank.Transaction t = server.bank.transactions.get(0);
        Bank.Account demo = server.bank.accounts.get(Bank.DEMO_REGCODE);
        assertEquals("TICKETING_DOMESTIC", t.kind);
        // The demo account starts with 10000 in e-cash, so 10000 − 3275 = 6725 remains.
        assertEquals(10000 - 3275, demo.ec, 0.001);
        assertEquals("Juan Cruz", t.get("names"));
        // A one-way booking records no return field on the server.
        assertFalse(t.fields.containsKey("return"));
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(t.tn, text(success, R.id.tv_tracking));
        assertEquals(t.get("PNR"), text(success, R.id.tv_pnr));
        // The locally stored user's balance follows the server's after the booking reply.
        assertEquals(demo.ec, new UserModel().getCurrentUser(form).getBalanceEcash(), 0.01);
        // The success dialog's receipt link opens a receipt whose tracking number equals the
        // transaction's.
        assertEquals(t.tn, openReceipt(success.findViewById(R.id.tv_view_receipt)));
    }

    /**
     * Returns the date the given years plus one more month ago as dd/MM/yyyy. For example, 6 gives
     * a date six years and a month back, so the passenger has already turned six whatever day the
     * test runs.
     */
    private static String yearsAgo(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** Taps the first booking of the ticket logs and its get-ticket link; returns the receipt's tracking no. */
    private String logsReceipt(TicketLogsActivity logs) throws Exception {
        // Reads the bookings list of the given ticket logs.
        ListView rows = (ListView) logs.findViewById(R.id.flightlist);
        idle();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The booking's detail dialog offers a get-ticket link, and openReceipt follows it.
        return openReceipt(ShadowDialog.getLatestDialog().findViewById(R.id.tv_getticket));
    }

    /** Ticket logs of one tab (0 domestic, 1 international), reached from the ticketing menu. */
    private TicketLogsActivity openLogs(int tab) throws Exception {
        // Builds a fresh ticketing menu instead of going back through the app, which relies on the
        // demo user still being stored.
        TicketingMenu ticketing = Robolectric.buildActivity(TicketingMenu.class).setup().get();
        click(ticketing, R.id.tv_ticket_logs);
        TicketLogsActivity logs = next(ticketing, TicketLogsActivity.class);
        awaitRequest("TICKETING_BOOKING_TRANSACTIONS");
        // Opening the logs always requests the domestic list first; switching to tab 1 then
        // requests the international list.
        if (tab == 1) {
            logs.getSupportActionBar().selectTab(logs.getSupportActionBar().getTabAt(1));
            awaitRequest("TICKETING_INTERNATIONAL_BOOKING_TRANSACTIONS");
        }
        return logs;
    }

    /**
     * One adult, one child and one infant on a round trip: picking only an onward flight just
     * shows a toast, and after the return flight is picked the confirmation shows both.
     */
    @Test
    public void domesticRoundTripBooksAdultChildAndInfantAndTheTicketLogsShowItWithThePnrCheck() throws Exception {
        RoundtripFlightListActivity list = search(openSearch(false), "Manila", "Cebu", "Cebu Pacific", 1, 1, 1,
                inDays(10));
        pick(list, 0);
        assertEquals("Please select desired return flight to proceed.", ShadowToast.getTextOfLatestToast());
        showTab(list, 1);
        pick(list, 0);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals("FLIGHT #: 562", ((TextView) confirmation.findViewById(R.id.return_flight)
                .findViewById(R.id.tv_flightno)).getText());
        PassengerDetailsActivity form = confirm(list, PassengerDetailsActivity.class);
        // The baggage request's return value joins its fields with |^@^|; field 1 is the flight
        // number.
        assertEquals("562", server.last("TICKETING_BAGGAGE_URL").p("return").split("\\|\\^@\\^\\|")[1]);
        passenger(form, 0, 2, "Ana", "Reyes", "15/06/1985", 2);
        // A birth date six years back makes this passenger a child; one year back makes the next
        // one an infant.
        passenger(form, 1, 4, "Jose", "Reyes", yearsAgo(6), 1);
        passenger(form, 2, 3, "Lia", "Reyes", yearsAgo(1), 0);
        book(form, Bank.DEMO_TRANSPASS, "TICKETING_BOOKING_URL");

        Bank.Transaction t = server.bank.transactions.get(0);
        assertTrue(t.get("return").startsWith("5J|^@^|562|^@^|CEB|^@^|MNL|^@^|"));
        // Passenger entries are joined by *, one entry for each of the three.
        assertEquals(3, t.get("passenger").split("\\*").length);
        // 2 x 300 baggage for the adult (onward and return).
        assertEquals("600.00", t.get("baggageFee"));

        TicketLogsActivity logs = openLogs(0);
        ListView rows = (ListView) logs.findViewById(R.id.flightlist);
        idle();
        // Only this booking is listed, since it is the only one on the bank.
        assertEquals(1, rows.getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(t.tn, text(details, R.id.tv_trans_no));
        assertEquals(t.get("totalFee"), text(details, R.id.tv_total));
        assertEquals(3, ((android.view.ViewGroup) details.findViewById(R.id.passenger_layout)).getChildCount());
        // Before the check the status link reads CHECK STATUS. Tapping it sends the transaction
        // number as requestid, and the reply changes the status to To Deliver and shows the PNR.
        assertEquals("CHECK STATUS", text(details, R.id.tv_status));
        details.findViewById(R.id.tv_status).performClick();
        awaitRequest("TICKETING_UPDATE_TRANSACTIONS");
        assertEquals(t.tn, server.last("TICKETING_UPDATE_TRANSACTIONS").p("requestid"));
        assertEquals("To Deliver", text(details, R.id.tv_status));
        assertEquals(t.get("PNR"), text(details, R.id.tv_check_status));
        // The check also updated the server's record of the booking.
        assertEquals("To Deliver", t.get("BS"));

        // Dismissing after the check reloads the logs; the delivered ticket's receipt opens.
        server.requests.clear();
        // The request log was cleared just before, so the awaited list request can only be the one
        // sent by the reload after dismissing.
        details.findViewById(R.id.tv_dismiss).performClick();
        logs = next(logs, TicketLogsActivity.class);
        awaitRequest("TICKETING_BOOKING_TRANSACTIONS");
        assertEquals(t.tn, logsReceipt(logs));
    }

    /**
     * Two adults on an international round trip: the search, flight pick and booking go through
     * the international screens and booking action.
     */
    @Test
    public void internationalRoundTripSearchSelectAndBook() throws Exception {
        SearchFlightActivity search = openSearch(true);
        // Raises the balance to 100000, since the total of 54936 is more than the default 10000.
        server.bank.accounts.get(Bank.DEMO_REGCODE).ec = 100000;
        RoundtripFlightListActivity list = search(search, "Manila", "Singapore", "Singapore Airlines", 2,
                0, 0, inDays(14));
        assertEquals("SQ", server.last("INTERNATIONAL_TICKETING_SEARCH_FLIGHT").p("airline"));
        assertEquals(1, ((ListView) list.findViewById(R.id.flightlist)).getCount());
        pick(list, 0);
        InternationalBookingActivity form = confirm(list, InternationalBookingActivity.class);
        // The international flow sends flighttype 1 with its baggage request.
        assertEquals("1", server.last("TICKETING_BAGGAGE_URL").p("flighttype"));
        // In this flow baggage options 4 and 1 each cost 800.
        passenger(form, 0, 1, "Juan", "Cruz", "01/02/1980", 4);
        passenger(form, 1, 2, "Maria", "Cruz", "03/04/1982", 1);
        Dialog summary = book(form, Bank.DEMO_TRANSPASS, "TICKETING_INT_BOOKING_URL");

        Bank.Transaction t = server.bank.transactions.get(0);
        assertEquals("TICKETING_INTERNATIONAL", t.kind);
        assertTrue(t.get("onward").startsWith("SQ|^@^|917|^@^|MNL|^@^|SIN"));
        assertTrue(t.get("return").startsWith("SQ|^@^|916|^@^|SIN|^@^|MNL"));
        // Base 2 x (11800 + 11800), tax 12 %, system fee 1 %, baggage 800 + 800.
        assertEquals("54936.0", text(summary, R.id.tv_total));
        // Worked total: base 2 × 23600 = 47200; tax 12 % = 5664; system fee 1 % of base = 472;
        // baggage 1600. 47200 + 5664 + 472 + 1600 = 54936, leaving 45064.
        assertEquals(100000 - 54936, server.bank.accounts.get(Bank.DEMO_REGCODE).ec, 0.001);
        assertEquals(t.tn, openReceipt(ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_receipt)));

        // The PNR check (as in the domestic logs) delivers the ticket; its receipt opens from the logs.
        t.fields.put("BS", "To Deliver");
        // The transaction's BS field was set to To Deliver directly, as the domestic status check
        // sets it, so the logs offer this booking's receipt.
        TicketLogsActivity logs = openLogs(1);
        assertEquals(1, ((ListView) logs.findViewById(R.id.flightlist)).getCount());
        assertEquals(t.tn, logsReceipt(logs));
    }

    /**
     * The mark-up for the domestic search is read, refused without a transaction password and then
     * updated. The other tab is shown to keep its own value, and a new domestic search shows
     * prices raised by the saved amount.
     */
    @Test
    public void markUpIsReadAndUpdatedPerTabAndTheSearchPricesCarryIt() throws Exception {
        TicketingMenu ticketing = openTicketing();
        click(ticketing, R.id.tv_markup);
        MarkUpActivity markup = next(ticketing, MarkUpActivity.class);
        // The first mark-up tab asks for markup_type 2, and a new account shows no mark-up as P
        // 0.00.
        assertEquals("2", awaitRequest("GETMARKUP").p("markup_type"));
        EditText amount = (EditText) markup.findViewById(R.id.et_markup);
        assertEquals("P 0.00", amount.getText().toString());

        // Update opens the edit fields. Submitting without a transaction password is refused on
        // the client, and no request is sent.
        click(markup, R.id.btn_update);
        type(markup, R.id.et_markup, "150");
        click(markup, R.id.btn_submit);
        assertEquals("Transaction password  should not be empty", dialogMessage());
        assertNull(server.last("UPDATE_MARKUP"));
        type(markup, R.id.et_tpass, Bank.DEMO_TRANSPASS);
        click(markup, R.id.btn_submit);
        awaitRequest("UPDATE_MARKUP");
        assertEquals("MarkUp has been updated.", dialogMessage());
        // After the update the field shows the saved value as P150.00, with no space after the P.
        assertEquals("P150.00", amount.getText().toString());

        server.requests.clear();
        // The second tab asks for markup_type 1 and shows its own mark-up, still zero.
        markup.getSupportActionBar().selectTab(markup.getSupportActionBar().getTabAt(1));
        assertEquals("1", awaitRequest("GETMARKUP").p("markup_type"));
        assertEquals("P 0.00", ((EditText) markup.findViewById(R.id.et_markup)).getText().toString());

        // The search screen is built directly. The domestic price now carries the 150 mark-up:
        // 2500 + 300 tax + 25 fee + 150 = 2975, against 2825 without it.
        SearchFlightActivity search = Robolectric.buildActivity(SearchFlightActivity.class).setup().get();
        idle();
        RoundtripFlightListActivity list = search(search, "Manila", "Cebu", "Philippine Airlines", 1, 0, 0, null);
        idle();
        ListView flights = (ListView) list.findViewById(R.id.flightlist);
        assertEquals("PHP 2975.00", ((TextView) flights.getChildAt(0).findViewById(R.id.tv_price)).getText());
    }

    /**
     * Client checks name the empty field and which passenger it belongs to.
     */
    @Test
    public void emptyNameAndWrongTransactionPasswordAreRefused() throws Exception {
        RoundtripFlightListActivity list = search(openSearch(false), "Manila", "Davao", "Philippine Airlines", 1, 0,
                0, null);
        pick(list, 0);
        PassengerDetailsActivity form = confirm(list, PassengerDetailsActivity.class);
        passenger(form, 0, 1, "", "Cruz", "01/02/1990", 1);
        click(form, R.id.btn_proceed);
        assertEquals("FIRST NAME FOR ADULT PASSENGER(1)  should not be empty", dialogMessage());

        passenger(form, 0, 1, "Juan", "Cruz", "01/02/1990", 1);
        // With the name fixed, a wrong transaction password is refused by the server: no
        // transaction is recorded and the balance stays at 10000.
        book(form, "9999", "TICKETING_BOOKING_URL");
        assertEquals("Invalid transaction password", dialogMessage());
        assertTrue(server.bank.transactions.isEmpty());
        assertEquals(10000, server.bank.accounts.get(Bank.DEMO_REGCODE).ec, 0.001);
    }

    @Test
    public void ticketingScreenStartsByIntent() {
        TicketingScreen screen = Robolectric.buildActivity(TicketingScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketingScreen.class)).setup().get();
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.adslayout)).getChildCount());
        assertEquals(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS,
                screen.getSupportActionBar().getNavigationMode());
    }
}
