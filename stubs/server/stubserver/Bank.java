/*
 * The stub server's state: accounts, their wallets (PB load wallet, SB, EC e-cash) and the recorded
 * transactions that the reports list. One fee rule (fee) serves every action that charges one.
 */
package stubserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class Bank {

	public static final String DEMO_USERNAME = "demo";
	public static final String DEMO_PASSWORD = "demo123";
	public static final String DEMO_TRANSPASS = "1234";
	public static final String DEMO_REGCODE = "RBC0001";

	public static final String[] MODULES = { "airtime_loading", "billspayment", "online_booking", "remittance",
			"remittance_ecash_send", "remittance_smartmoney_send", "remittance_creditbank_send",
			"remittance_gprs_send", "remittance_smartmoney_payout", "remittance_gprs_payout",
			"remittance_iremit_payout", "remittance_transfast_payout", "remittance_nyb_payout",
			"remittance_abscbn_payout", "remittance_moneygram_payout", "remittance_eclf_send",
			"remittance_ecsg_send", "remittance_ecad_send", "show_fund", "networking", "fund_request",
			"remittance_cebuana", "remittance_cebuana_payout", "insurance" };

	/** A refusal: the request is answered S=0 with this message. */
	public static final class Refused extends Exception {
		public Refused(String message) {
			super(message);
		}
	}

	public static final class Account {
		public String regcode, username, password, transpass, pin;
		public String fname = "", mname = "", lname = "", address = "", mobile = "", email = "";
		public String socialId, verificationCode, skt;
		public boolean verified;
		public int level = 1;
		public double pb, sb, ab, ec;
		public final Map<String, String> modules = new LinkedHashMap<String, String>();

		public String fullname() {
			return (fname + " " + (mname.isEmpty() ? "" : mname + " ") + lname).trim();
		}
	}

	public static final class Transaction {
		public String tn, regcode, kind;
		public double amount, charge, before, after;
		public Date date = new Date();
		public final Map<String, String> fields = new LinkedHashMap<String, String>();

		public String get(String name) {
			String v = fields.get(name);
			return v == null ? "" : v;
		}
	}

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final List<Transaction> transactions = new ArrayList<Transaction>();
	/** Codes sent to a mobile number or an e-mail address (CHECK_ and VALIDATE_), by that number or address. */
	public final Map<String, String> contactCodes = new LinkedHashMap<String, String>();
	private final Random random = new Random();
	private int sequence = 1000;

	public Bank() {
		Account demo = newAccount(DEMO_REGCODE);
		demo.username = DEMO_USERNAME;
		demo.password = DEMO_PASSWORD;
		demo.transpass = DEMO_TRANSPASS;
		demo.pin = DEMO_TRANSPASS;
		demo.fname = "Demo";
		demo.lname = "Agent";
		demo.address = "Manila";
		demo.mobile = "09170000001";
		demo.email = "demo@example.com";
		demo.verified = true;
		demo.pb = 5000;
		demo.ec = 10000;
		demo.ab = 1500;
	}

	public Account newAccount(String regcode) {
		Account a = new Account();
		a.regcode = regcode;
		for (String module : MODULES) {
			a.modules.put(module, "1");
		}
		accounts.put(regcode, a);
		return a;
	}

	/** A regcode no account has yet. */
	public String nextRegcode() {
		String regcode;
		do {
			regcode = "RBC" + String.format(Locale.US, "%04d", accounts.size() + 1 + random.nextInt(9000));
		} while (accounts.containsKey(regcode));
		return regcode;
	}

	public String code(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	public String nextTrackingNo() {
		return "TN" + (++sequence);
	}

	public Account byUsername(String username) {
		for (Account a : accounts.values()) {
			if (username.equals(a.username)) {
				return a;
			}
		}
		return null;
	}

	/** The account named by the request's regcode. */
	public Account account(StubServer.Request r) throws Refused {
		Account a = accounts.get(r.p("regcode"));
		if (a == null) {
			throw new Refused("Unknown account");
		}
		return a;
	}

	/** The fee rule: 1 % of the amount, at least 10.00. */
	public static double fee(double amount) {
		return Math.max(10, Math.round(amount) / 100.0);
	}

	public static double amount(String value) throws Refused {
		try {
			double amount = Double.parseDouble(value.replace(",", ""));
			if (amount <= 0) {
				throw new Refused("Invalid amount");
			}
			return amount;
		} catch (NumberFormatException e) {
			throw new Refused("Invalid amount");
		}
	}

	/** Refuses when any of the named parameters is empty. */
	public static void require(StubServer.Request r, String... names) throws Refused {
		for (String name : names) {
			if (r.p(name).isEmpty()) {
				throw new Refused("Incomplete request: " + name + " is required");
			}
		}
	}

	public void checkTranspass(Account a, StubServer.Request r) throws Refused {
		if (r.p("transpass").isEmpty()) {
			throw new Refused("Please enter your transaction password");
		}
		if (!r.p("transpass").equals(a.transpass)) {
			throw new Refused("Invalid transaction password");
		}
	}

	/**
	 * Checks the transaction password and the wallet's balance, debits amount + charge from the
	 * wallet ("PB" or "EC"), and records the transaction.
	 */
	public Transaction debit(StubServer.Request r, String wallet, String kind, double amount, double charge)
			throws Refused {
		Account a = account(r);
		checkTranspass(a, r);
		double before = "PB".equals(wallet) ? a.pb : a.ec;
		if (before < amount + charge) {
			throw new Refused("Insufficient balance");
		}
		if ("PB".equals(wallet)) {
			a.pb -= amount + charge;
		} else {
			a.ec -= amount + charge;
		}
		return record(a, kind, amount, charge, before, before - amount - charge);
	}

	/** Credits the e-cash wallet (payouts) and records the transaction. */
	public Transaction credit(StubServer.Request r, String kind, double amount) throws Refused {
		Account a = account(r);
		checkTranspass(a, r);
		double before = a.ec;
		a.ec += amount;
		return record(a, kind, amount, 0, before, a.ec);
	}

	public Transaction record(Account a, String kind, double amount, double charge, double before, double after) {
		Transaction t = new Transaction();
		t.tn = nextTrackingNo();
		t.regcode = a.regcode;
		t.kind = kind;
		t.amount = amount;
		t.charge = charge;
		t.before = before;
		t.after = after;
		transactions.add(t);
		return t;
	}

	/** The recorded transactions of these kinds for the request's account, oldest first. */
	public List<Transaction> of(String regcode, String... kinds) {
		List<Transaction> list = new ArrayList<Transaction>();
		for (Transaction t : transactions) {
			for (String kind : kinds) {
				if (t.regcode.equals(regcode) && t.kind.equals(kind)) {
					list.add(t);
				}
			}
		}
		return list;
	}

	public Transaction byTrackingNo(String tn) {
		for (Transaction t : transactions) {
			if (t.tn.equals(tn)) {
				return t;
			}
		}
		return null;
	}

	public static String date(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	public static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	public static JSONObject ok(String message) throws org.json.JSONException {
		return new JSONObject().put("S", 1).put("M", message);
	}

	public static JSONObject fail(String message) {
		try {
			return new JSONObject().put("S", 0).put("M", message);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A success reply with the account's balances after the transaction. */
	public static JSONObject balances(JSONObject reply, Account a) throws org.json.JSONException {
		return reply.put("PB", money(a.pb)).put("SB", money(a.sb)).put("AB", money(a.ab)).put("EC", money(a.ec));
	}
}
