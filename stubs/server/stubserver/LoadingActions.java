/*
 * The stub server's loading data and actions: regular and special loads (LOADREQUEST_URL), the
 * special and prepaid plan codes, prepaid cards, the universal (retailer load wallet) load, and the
 * Qatar/UAE vouchers (ups_paythem). Every load debits the load wallet (PB).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadingActions {

	/** telco_id, name: the same rows as the app's gprs_telco table. */
	static final String[][] TELCOS = { { "1", "Smart" }, { "2", "Globe" }, { "3", "Sun" }, { "4", "TM" } };

	/** Special loads: plancode, description, telco_id, inclusion, amount. */
	static final String[][] SPECIAL_PLANCODES = {
			{ "ALLTXT30", "All Text 30", "1", "Unlimited texts to all networks for 3 days", "30" },
			{ "GIGA50", "Giga Surf 50", "1", "1 GB data for 3 days", "50" },
			{ "GOSURF50", "GoSURF 50", "2", "1 GB data for 3 days", "50" },
			{ "GOUNLI20", "GoUNLI 20", "2", "Unlimited calls and texts to Globe/TM for 1 day", "20" },
			{ "TU50", "Text Unli 50", "3", "Unlimited texts to Sun for 5 days", "50" },
			{ "EASYSURF50", "EasySurf 50", "4", "500 MB data for 3 days", "50" } };

	/** Prepaid cards: plancode (syscode), product name, description, category, price. */
	static final String[][] PREPAID_PLANCODES = {
			{ "MOL100", "MOL Points 100", "100 MOL points", "3", "100" },
			{ "GARENA200", "Garena Shells 200", "200 Garena shells", "3", "200" },
			{ "SMARTBRO300", "Smart Bro 300", "30 days internet", "4", "300" },
			{ "GLOBEWIFI100", "Globe WiFi 100", "5 days internet", "4", "100" },
			{ "CIGNAL200", "Cignal 200", "200 pesos of prepaid TV", "5", "200" } };

	/** Paythem brands; the Qatar screen takes row 1 as Ooredoo Qatar and row 2 as Vodafone Qatar. */
	static final String[] PAYTHEM_BRANDS = { "Ooredoo Qatar", "Vodafone Qatar", "Etisalat" };

	/** Paythem products: product id, brand, product name, price of one voucher (load wallet). */
	static final String[][] PAYTHEM_PRODUCTS = {
			{ "101", "Ooredoo Qatar", "Ooredoo QAR 10", "160" },
			{ "102", "Ooredoo Qatar", "Ooredoo QAR 20", "320" },
			{ "201", "Vodafone Qatar", "Vodafone QAR 10", "160" },
			{ "202", "Vodafone Qatar", "Vodafone QAR 25", "400" },
			{ "301", "Etisalat", "Etisalat AED 25", "380" },
			{ "302", "Etisalat", "Etisalat AED 50", "760" } };

	private LoadingActions() {
	}

	static void register(StubServer server) {
		final String receiptBase = server.baseUrl() + "receipt/paythem?tn=";

		server.on("LOADREQUEST_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "telco", "mobile", "plancode");
				String telco = telco(r.p("telco"));
				mobile(r.p("mobile"));
				String[] plan = row(SPECIAL_PLANCODES, r.p("plancode"));
				Bank.Transaction t;
				if (plan != null && plan[2].equals(r.p("telco"))) {
					t = r.bank.debit(r, "PB", "special_load", Double.parseDouble(plan[4]), 0);
					t.fields.put("load_type", "Special");
					t.fields.put("description", plan[1]);
				} else if (r.p("plancode").matches("[0-9.,]+")) {
					t = r.bank.debit(r, "PB", "regular_load", Bank.amount(r.p("plancode")), 0);
					t.fields.put("load_type", "Regular");
				} else {
					throw new Bank.Refused("Invalid plan code " + r.p("plancode") + " for " + telco);
				}
				t.fields.put("mobile", r.p("mobile"));
				t.fields.put("telco", telco);
				t.fields.put("telco_id", r.p("telco"));
				t.fields.put("plancode", r.p("plancode"));
				return Bank.balances(Bank.ok("Transaction Successful"), a).put("TI", t.tn);
			}
		});
		server.on("SPECIAL_PLANCODE", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				JSONArray data = new JSONArray();
				for (String[] plan : SPECIAL_PLANCODES) {
					data.put(new JSONObject().put("description", plan[1]).put("plancode", plan[0])
							.put("telco", plan[2]).put("inclusion", plan[3]));
				}
				return Bank.ok("").put("P_DATA", data);
			}
		});
		server.on("PREPAID_PLANCODE", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				JSONArray data = new JSONArray();
				for (String[] card : PREPAID_PLANCODES) {
					data.put(new JSONObject().put("description", card[2]).put("plancode", card[0])
							.put("productname", card[1]).put("category", Integer.parseInt(card[3])));
				}
				return Bank.ok("").put("P_DATA", data);
			}
		});
		server.on("PREPAID_LOAD_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "syscode", "mobile");
				String[] card = row(PREPAID_PLANCODES, r.p("syscode"));
				if (card == null) {
					throw new Bank.Refused("Unknown prepaid card " + r.p("syscode"));
				}
				if (!r.p("mobile").matches("[0-9]{11}")) {
					throw new Bank.Refused("Invalid mobile number");
				}
				Bank.Transaction t = r.bank.debit(r, "PB", "prepaid_load", Double.parseDouble(card[4]), 0);
				t.fields.put("load_type", "Prepaid");
				t.fields.put("mobile", r.p("mobile"));
				t.fields.put("plancode", card[0]);
				t.fields.put("product", card[1]);
				t.fields.put("category", card[3]);
				return Bank.balances(Bank.ok("Transaction Successful"), a).put("TI", t.tn);
			}
		});
		server.on("REGCODE_DETAIL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.Account receiver = receiver(r);
				return Bank.ok("Retailer " + receiver.regcode + ": " + receiver.fullname())
						.put("FN", receiver.fullname()).put("AD", receiver.address)
						.put("EA", receiver.email).put("MB", receiver.mobile);
			}
		});
		server.on("UNIVERSAL_LOAD", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.Account receiver = receiver(r);
				if (receiver == a) {
					throw new Bank.Refused("You cannot load your own load wallet");
				}
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "PB", "universal_load", amount, 0);
				t.fields.put("receiver", receiver.regcode);
				t.fields.put("receiver_name", receiver.fullname());
				t.fields.put("mobile", receiver.mobile);
				double before = receiver.pb;
				receiver.pb += amount;
				Bank.Transaction in = r.bank.record(receiver, "universal_load_received", amount, 0, before,
						receiver.pb);
				in.fields.put("sender", a.regcode);
				in.fields.put("sender_name", a.fullname());
				in.fields.put("mobile", a.mobile);
				in.fields.put("reference", t.tn);
				return Bank.balances(Bank.ok("You have loaded " + Bank.money(amount) + " to "
						+ receiver.fullname() + " (" + receiver.regcode + "). Tracking no: " + t.tn), a);
			}
		});
		server.on("ups_paythem/getBrandList", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				JSONArray brands = new JSONArray();
				for (String brand : PAYTHEM_BRANDS) {
					brands.put(new JSONObject().put("OEM_BRAND_Name", brand));
				}
				JSONArray products = new JSONArray();
				for (String[] product : PAYTHEM_PRODUCTS) {
					products.put(new JSONObject().put("OEM_BRAND_Name", product[1])
							.put("OEM_PRODUCT_Name", product[2]).put("OEM_PRODUCT_ID", product[0]));
				}
				return Bank.ok("").put("B", brands).put("P", products);
			}
		});
		server.on("ups_paythem/getVouchers", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "product_id", "quantity", "email");
				String[] product = row(PAYTHEM_PRODUCTS, r.p("product_id"));
				if (product == null) {
					throw new Bank.Refused("Unknown product " + r.p("product_id"));
				}
				if (!r.p("quantity").matches("[1-9][0-9]{0,2}")) {
					throw new Bank.Refused("Invalid quantity");
				}
				int quantity = Integer.parseInt(r.p("quantity"));
				Bank.Transaction t = r.bank.debit(r, "PB", "paythem_voucher",
						quantity * Double.parseDouble(product[3]), 0);
				StringBuilder vouchers = new StringBuilder();
				for (int i = 0; i < quantity; i++) {
					vouchers.append(i == 0 ? "" : ",").append(r.bank.code(12));
				}
				t.fields.put("mobile", r.p("mobile"));
				t.fields.put("email", r.p("email"));
				t.fields.put("product_id", product[0]);
				t.fields.put("product", product[2]);
				t.fields.put("brand", product[1]);
				t.fields.put("quantity", r.p("quantity"));
				t.fields.put("vouchers", vouchers.toString());
				t.fields.put("remarks", new JSONObject().put("OEM_PRODUCT_Name", product[2])
						.put("OEM_BRAND_Name", product[1]).toString());
				return Bank.balances(Bank.ok(quantity + " " + product[2] + " voucher(s) sent to "
						+ r.p("email")), a).put("TN", t.tn).put("RL", receiptBase + t.tn);
			}
		});
	}

	/** The first row whose first column is this value, or null. */
	private static String[] row(String[][] rows, String first) {
		for (String[] row : rows) {
			if (row[0].equals(first)) {
				return row;
			}
		}
		return null;
	}

	private static String telco(String telcoId) throws Bank.Refused {
		String[] telco = row(TELCOS, telcoId);
		if (telco == null) {
			throw new Bank.Refused("Unknown service provider");
		}
		return telco[1];
	}

	private static void mobile(String mobile) throws Bank.Refused {
		if (!mobile.matches("[0-9]{8}|[0-9]{11}")) {
			throw new Bank.Refused("Invalid mobile number");
		}
	}

	private static Bank.Account receiver(StubServer.Request r) throws Bank.Refused {
		Bank.require(r, "receiver");
		Bank.Account receiver = r.bank.accounts.get(r.p("receiver"));
		if (receiver == null) {
			throw new Bank.Refused("Unknown retailer " + r.p("receiver"));
		}
		return receiver;
	}
}
