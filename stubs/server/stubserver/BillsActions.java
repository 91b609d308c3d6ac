/*
 * The stub server's bills payment: its biller list (one or more billers for every form the app has)
 * and the payment, which debits the e-cash wallet by the amount plus the biller's fee and records
 * the biller, account number and account name for the bills report.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class BillsActions {

	static final String KIND = "BILLSPAYMENT";

	/** BC code, BD name, FT form, PD provider, PT type, BG category, TF fee (0: no fee). */
	static final String[][] BILLERS = {
			{ "101", "Metro Cable Television", "1", "ECPAY", "CABLE", "Cable and Internet", "10.00" },
			{ "19", "Central Electric Cooperative", "1", "ECPAY", "ELECTRIC", "Electricity", "10.00" },
			{ "59", "Unity Bank Credit Card", "1", "ECPAY", "CREDITCARD", "Credit Card", "10.00" },
			{ "162", "Southern Power Distribution", "1", "ECPAY", "ELECTRIC", "Electricity", "10.00" },
			{ "168", "Home Appliance Financing", "1", "ECPAY", "LOAN", "Loans", "15.00" },
			{ "238", "Metro Water District", "1", "ECPAY", "WATER", "Water", "10.00" },
			{ "239", "Hometown Cable", "1", "BAYAD", "CABLE", "Cable and Internet", "10.00" },
			{ "121", "Agent Network Dues", "21", "RBC", "DUES", "Others", "0" },
			{ "130", "Pioneer Life Plans", "0", "BAYAD", "INSURANCE", "Insurance", "10.00" },
			{ "202", "Community Cooperative", "2", "BAYAD", "COOP", "Others", "0" },
			{ "203", "City Telephone Company", "3", "BAYAD", "TELECOM", "Telecommunications", "10.00" },
			{ "204", "Northern Broadband", "4", "BAYAD", "INTERNET", "Cable and Internet", "10.00" },
			{ "205", "Lakeside Water Services", "5", "BAYAD", "WATER", "Water", "10.00" },
			{ "206", "Island Power Company", "6", "BAYAD", "ELECTRIC", "Electricity", "10.00" },
			{ "207", "Metro Lending Corporation", "7", "BAYAD", "LOAN", "Loans", "10.00" },
			{ "208", "Sunrise Pre-need Plans", "8", "BAYAD", "INSURANCE", "Insurance", "10.00" },
			{ "209", "Valley Rural Bank", "9", "BAYAD", "LOAN", "Loans", "10.00" },
			{ "210", "Coastal Telecom", "10", "BAYAD", "TELECOM", "Telecommunications", "10.00" },
			{ "211", "Summit Satellite TV", "11", "BAYAD", "CABLE", "Cable and Internet", "10.00" },
			{ "212", "Harbor Gas Supply", "12", "BAYAD", "GAS", "Others", "10.00" },
			{ "213", "Riverside College", "13", "BAYAD", "SCHOOL", "Schools", "10.00" },
			{ "214", "Provincial Housing Fund", "14", "BAYAD", "GOVERNMENT", "Government", "10.00" },
			{ "215", "Greenfield Motor Finance", "15", "BAYAD", "LOAN", "Loans", "10.00" },
			{ "220", "Social Security Contributions", "20", "RBC", "GOVERNMENT", "Government", "10.00" },
			{ "222", "Health Insurance Contributions", "22", "RBC", "GOVERNMENT", "Government", "10.00" },
			{ "223", "Mutual Savings Fund", "23", "RBC", "GOVERNMENT", "Government", "10.00" } };

	/** The form parameters a payment sends, whether or not its form fills them. */
	static final String[] FORM_PARAMS = { "accountno", "amount", "subscribername", "mobileno", "bookid",
			"billingmonth", "schoolyear", "sem", "lname", "fname", "mname", "course", "yearlevel", "campus", "idno",
			"email", "leavedate", "route1", "flightno1", "etd1", "returndate", "route2", "flightno2", "etd2" };

	private BillsActions() {
	}

	static void register(StubServer server) {
		server.on("BILLERS", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				JSONArray data = new JSONArray();
				for (String[] b : BILLERS) {
					data.put(new JSONObject().put("BC", b[0]).put("BD", b[1]).put("FT", b[2]).put("PD", b[3])
							.put("PT", b[4]).put("BG", b[5]).put("TF", b[6]));
				}
				return Bank.ok("").put("P_DATA", data);
			}
		});
		server.on("BILLSPAYMENT_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				String[] biller = biller(r.p("billercode"));
				if (biller == null) {
					throw new Bank.Refused("Unknown biller");
				}
				Bank.require(r, required(biller[2]));
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "EC", KIND, amount, Double.parseDouble(biller[6]));
				t.fields.put("biller", biller[1]);
				t.fields.put("billercode", biller[0]);
				t.fields.put("provider", biller[3]);
				t.fields.put("type", biller[4]);
				t.fields.put("accountname", accountName(r));
				for (String name : FORM_PARAMS) {
					if (!r.p(name).isEmpty()) {
						t.fields.put(name, r.p(name));
					}
				}
				return Bank.balances(Bank.ok("Payment to " + biller[1] + " successful"), a).put("TN", t.tn);
			}
		});
	}

	static String[] biller(String code) {
		for (String[] b : BILLERS) {
			if (b[0].equals(code)) {
				return b;
			}
		}
		return null;
	}

	/** The parameters each form family fills and the payment cannot go without. */
	private static String[] required(String form) {
		if ("2".equals(form)) {
			return new String[] { "amount", "subscribername" };
		} else if ("13".equals(form)) {
			return new String[] { "amount", "accountno", "schoolyear", "sem", "lname", "fname", "course",
					"yearlevel", "campus" };
		} else if ("20".equals(form) || "22".equals(form)) {
			return new String[] { "amount", "accountno", "fname", "lname", "mobileno" };
		} else if ("23".equals(form)) {
			return new String[] { "amount", "accountno", "subscribername", "mobileno", "yearlevel" };
		}
		return new String[] { "amount", "accountno" };
	}

	/** The subscriber name, or the student's name for the school form. */
	private static String accountName(StubServer.Request r) {
		if (!r.p("subscribername").isEmpty()) {
			return r.p("subscribername");
		}
		return (r.p("fname") + " " + (r.p("mname").isEmpty() ? "" : r.p("mname") + " ") + r.p("lname")).trim();
	}
}
