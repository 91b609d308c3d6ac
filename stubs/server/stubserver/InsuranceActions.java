/*
 * The stub server's insurance: Malayan personal accident, FPG personal accident (with the server's
 * own voucher codes) and FPG CTPL (vehicle list, registration check, registration). Each policy
 * debits the e-cash wallet by its premium and is recorded with the fields the insurance reports
 * list: Malayan (policy, assured, beneficiary, occupation, dob, cocno, markup, URL), FPG
 * (optionId, assured, Beneficiary, customerOccupation, customerDOB, COCNumber, markup, URL) and
 * CTPL (AR_URL, COC_URL, coc_number, assured_name, authno, engine_number, chassis_number, status).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class InsuranceActions {

	static final String MALAYAN = "MALAYAN_INSURANCE";
	static final String FEDERAL = "FEDERAL_INSURANCE";
	static final String CTPL = "FPG_CTPL";

	/** Malayan premium of policy 1 to 4 (the app's policy spinner position). */
	static final double[] MALAYAN_PREMIUMS = { 75.00, 55.00, 45.00, 50.00 };

	/** FPG coverages, in the order of the app's coverage spinner after its placeholder. */
	static final String[] FEDERAL_COVERAGES = { "6 Months", "1 Year" };

	/** FPG selling price of each option ("Option 1" to "Option 5") and coverage. */
	static final double[][] FEDERAL_PRICES = { { 150.00, 250.00 }, { 100.00, 175.00 }, { 85.00, 150.00 },
			{ 70.00, 125.00 }, { 40.00, 75.00 } };

	/** The server's prepaid FPG vouchers: code, option id, coverage. */
	static final String[][] VOUCHERS = { { "FPG-1002", "1", "2" }, { "FPG-3001", "3", "1" },
			{ "FPG-5002", "5", "2" } };

	/** CTPL categories: name, year span, regtype. */
	static final String[][] CTPL_CATEGORIES = { { "New Registration", "3", "N" }, { "Renewal", "1", "R" } };

	/** CTPL premium types: description, type code, premium for a new (3 years) and a renewal (1 year). */
	static final String[][] CTPL_PREMIUMS = { { "Commercial Vehicle", "CV", "1830.00", "610.00" },
			{ "Motorcycle", "MC", "750.00", "250.00" }, { "Private Car", "PC", "1610.00", "560.00" } };

	/** CTPL vehicle types: premium type code, mvcode, description. */
	static final String[][] CTPL_VEHICLES = { { "PC", "CAR", "Car" }, { "PC", "SUV", "Sport Utility Vehicle" },
			{ "PC", "JEEP", "Jeep" }, { "CV", "TRK", "Truck" }, { "CV", "BUS", "Bus" }, { "CV", "VAN", "Utility Van" },
			{ "MC", "MC", "Motorcycle" }, { "MC", "TC", "Tricycle" } };

	/** The agent's CTPL discount, as a fraction of the premium. */
	static final double CTPL_DISCOUNT = 0.05;

	static final String[] CTPL_PARAMS = { "regtype", "plateno", "mvfileno", "engineno", "chassisno",
			"inceptiondate", "expirydate", "mvtype", "mvpremtype", "assuredname", "assuredtin", "assuredemail",
			"assuredaddress", "yearmodel", "company", "bodytype", "bodymake", "bodycolor", "authcap",
			"unladenweight" };

	private InsuranceActions() {
	}

	static void register(final StubServer server) {
		final Map<String, String[]> vouchers = new LinkedHashMap<String, String[]>();
		for (String[] v : VOUCHERS) {
			vouchers.put(v[0], v);
		}
		final Set<String> usedVouchers = new HashSet<String>();

		server.on("ups_test_service/malayan_insurance", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "policy", "assured_fname", "assured_lname", "assured_dob", "assured_occu", "email",
						"bene_fname", "bene_lname");
				int policy = number(r.p("policy"), MALAYAN_PREMIUMS.length, "Please choose your Policy.");
				Bank.Transaction t = r.bank.debit(r, "EC", MALAYAN, MALAYAN_PREMIUMS[policy - 1], 0);
				t.fields.put("policy", "POLICY " + policy);
				t.fields.put("assured", name(r, "assured_fname", "assured_mi", "assured_lname"));
				t.fields.put("beneficiary", name(r, "bene_fname", "bene_mi", "bene_lname"));
				t.fields.put("occupation", r.p("assured_occu"));
				t.fields.put("dob", r.p("assured_dob"));
				t.fields.put("email", r.p("email"));
				t.fields.put("cocno", "MPA-" + r.bank.code(8));
				t.fields.put("markup", Bank.money(0));
				t.fields.put("URL", server.baseUrl() + "receipt/malayan?tn=" + t.tn);
				return Bank.balances(Bank.ok("Malayan personal accident policy issued. COC No. " + t.get("cocno")), a)
						.put("TN", t.tn).put("RL", t.get("URL"));
			}
		});

		server.on("FEDERAL_VOUCHER_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.require(r, "vouchercode");
				String[] voucher = voucher(vouchers, usedVouchers, r.p("vouchercode"));
				return Bank.ok("Voucher " + voucher[0] + " is valid").put("POLICY", Integer.parseInt(voucher[1]))
						.put("COVERAGE", Integer.parseInt(voucher[2]));
			}
		});

		server.on("FEDERAL_INSURANCE_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "option_id", "coverage", "amount", "assured_fname", "assured_lname", "assured_dob",
						"assured_occu", "email", "address", "bene_fname", "bene_lname");
				int option = number(r.p("option_id"), FEDERAL_PRICES.length, "Please choose your Policy.");
				int coverage = number(r.p("coverage"), FEDERAL_COVERAGES.length, "Please choose your Coverage.");
				double price = FEDERAL_PRICES[option - 1][coverage - 1];
				if (Math.abs(Bank.amount(r.p("amount")) - price) > 0.001) {
					throw new Bank.Refused("Invalid amount");
				}
				Bank.Transaction t;
				String code = r.p("vouchercode");
				if (code.isEmpty()) {
					t = r.bank.debit(r, "EC", FEDERAL, price, 0);
				} else {
					// A voucher is prepaid: it names its option and coverage and is used up.
					String[] voucher = voucher(vouchers, usedVouchers, code);
					if (option != Integer.parseInt(voucher[1]) || coverage != Integer.parseInt(voucher[2])) {
						throw new Bank.Refused("Voucher " + code + " is not for this policy and coverage");
					}
					r.bank.checkTranspass(a, r);
					usedVouchers.add(voucher[0]);
					t = r.bank.record(a, FEDERAL, price, 0, a.ec, a.ec);
					t.fields.put("vouchercode", voucher[0]);
				}
				t.fields.put("optionId", String.valueOf(option));
				t.fields.put("coverage", FEDERAL_COVERAGES[coverage - 1]);
				t.fields.put("assured", name(r, "assured_fname", "assured_mi", "assured_lname"));
				t.fields.put("Beneficiary", name(r, "bene_fname", "bene_mi", "bene_lname"));
				t.fields.put("customerOccupation", r.p("assured_occu"));
				t.fields.put("customerDOB", r.p("assured_dob"));
				t.fields.put("email", r.p("email"));
				t.fields.put("address", r.p("address"));
				t.fields.put("COCNumber", "FPA-" + r.bank.code(8));
				t.fields.put("markup", Bank.money(0));
				t.fields.put("URL", server.baseUrl() + "receipt/federal?tn=" + t.tn);
				return Bank.balances(Bank.ok("FPG personal accident policy issued. COC No. " + t.get("COCNumber")), a)
						.put("TN", t.tn).put("RL", t.get("URL"));
			}
		});

		server.on("ups_fpg_ctpl/get_fpg_ctpl_mvlist", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				JSONArray categories = new JSONArray();
				for (String[] c : CTPL_CATEGORIES) {
					JSONArray premiums = new JSONArray();
					for (String[] p : CTPL_PREMIUMS) {
						JSONArray vehicles = new JSONArray();
						for (String[] v : CTPL_VEHICLES) {
							if (v[0].equals(p[1])) {
								vehicles.put(new JSONObject().put("mvcode", v[1]).put("mvdesc", v[2]));
							}
						}
						premiums.put(new JSONObject().put("Premium_description", p[0]).put("PremiumType", p[1])
								.put("MV_list", vehicles));
					}
					categories.put(new JSONObject().put("Category_name", c[0]).put("Yearspan", c[1])
							.put("premium_list", premiums));
				}
				return Bank.ok("").put("Current_Year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))
						.put("T_DATA", categories);
			}
		});

		server.on("ups_fpg_ctpl/validate_registration", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				double premium = ctplPremium(r);
				double discount = Math.round(premium * CTPL_DISCOUNT * 100) / 100.0;
				return Bank.ok("").put("FPG_PREMIUM", Bank.money(premium))
						.put("L", "Agent discount (" + Math.round(CTPL_DISCOUNT * 100) + "%)")
						.put("D", Bank.money(discount)).put("NET_PRICE", Bank.money(premium - discount));
			}
		});

		server.on("ups_fpg_ctpl/register_insured", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				double premium = ctplPremium(r);
				double discount = Math.round(premium * CTPL_DISCOUNT * 100) / 100.0;
				Bank.Transaction t = r.bank.debit(r, "EC", CTPL, premium - discount, 0);
				for (String name : CTPL_PARAMS) {
					t.fields.put(name, r.p(name));
				}
				t.fields.put("premium", Bank.money(premium));
				t.fields.put("discount", Bank.money(discount));
				t.fields.put("coc_number", "COC-" + r.bank.code(10));
				t.fields.put("authno", "AUTH-" + r.bank.code(8));
				t.fields.put("assured_name", r.p("assuredname"));
				t.fields.put("engine_number", r.p("engineno"));
				t.fields.put("chassis_number", r.p("chassisno"));
				t.fields.put("status", "REGISTERED");
				t.fields.put("COC_URL", server.baseUrl() + "receipt/fpg_ctpl_coc?tn=" + t.tn);
				t.fields.put("AR_URL", server.baseUrl() + "receipt/fpg_ctpl_ar?tn=" + t.tn);
				return Bank.balances(Bank.ok("CTPL registered. COC No. " + t.get("coc_number")), a)
						.put("TN", t.tn).put("COC_URL", t.get("COC_URL")).put("AR_URL", t.get("AR_URL"));
			}
		});
	}

	/** A 1-based choice no greater than count. */
	private static int number(String value, int count, String message) throws Bank.Refused {
		try {
			int n = Integer.parseInt(value);
			if (n < 1 || n > count) {
				throw new Bank.Refused(message);
			}
			return n;
		} catch (NumberFormatException e) {
			throw new Bank.Refused(message);
		}
	}

	private static String name(StubServer.Request r, String first, String middle, String last) {
		return (r.p(first) + " " + (r.p(middle).isEmpty() ? "" : r.p(middle) + " ") + r.p(last)).trim();
	}

	/** The unused voucher with this code. */
	private static String[] voucher(Map<String, String[]> vouchers, Set<String> used, String code)
			throws Bank.Refused {
		String[] voucher = vouchers.get(code.toUpperCase());
		if (voucher == null) {
			throw new Bank.Refused("Invalid voucher code");
		}
		if (used.contains(voucher[0])) {
			throw new Bank.Refused("Voucher code " + voucher[0] + " has already been used");
		}
		return voucher;
	}

	/** Checks a CTPL registration and answers its premium (before the discount). */
	private static double ctplPremium(StubServer.Request r) throws Bank.Refused {
		String regtype = r.p("regtype");
		if (!"N".equals(regtype) && !"R".equals(regtype)) {
			throw new Bank.Refused("Invalid registration type");
		}
		if ("R".equals(regtype)) {
			Bank.require(r, "plateno", "mvfileno");
		}
		Bank.require(r, "engineno", "chassisno", "inceptiondate", "expirydate", "mvpremtype", "mvtype",
				"assuredname", "assuredemail", "assuredaddress", "yearmodel", "company", "bodytype", "bodymake",
				"bodycolor", "authcap", "unladenweight");
		for (Bank.Transaction t : r.bank.transactions) {
			if (CTPL.equals(t.kind) && t.get("chassisno").equals(r.p("chassisno"))
					&& t.get("inceptiondate").equals(r.p("inceptiondate"))) {
				throw new Bank.Refused("Chassis No. " + r.p("chassisno") + " already has a CTPL from "
						+ r.p("inceptiondate"));
			}
		}
		for (String[] p : CTPL_PREMIUMS) {
			if (p[1].equals(r.p("mvpremtype"))) {
				for (String[] v : CTPL_VEHICLES) {
					if (v[0].equals(p[1]) && v[1].equals(r.p("mvtype"))) {
						return Double.parseDouble("N".equals(regtype) ? p[2] : p[3]);
					}
				}
				throw new Bank.Refused("Invalid vehicle type");
			}
		}
		throw new Bank.Refused("Invalid premium type");
	}
}
