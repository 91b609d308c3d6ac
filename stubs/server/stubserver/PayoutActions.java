/*
 * The stub server's remittance payout actions (the PAYOUT tab): GPRS padala and Cebuana payouts of
 * sends recorded in Bank (kinds PADALA_SEND and CEBUANA_SEND), and payouts of the incoming
 * remittances that the outside networks (SmartMoney, iRemit, Transfast, New York Bay, Moneygram,
 * Placid Express) hold on this server. A payout credits the agent's e-cash, records the payout and
 * marks the remittance paid, so the same reference cannot be paid out twice.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class PayoutActions {

	static final String SMARTMONEY = "SMARTMONEY", IREMIT = "IREMIT", TRANSFAST = "TRANSFAST", NYB = "NYB",
			MONEYGRAM = "MONEYGRAM", PLACID = "PLACID";

	/** The incoming remittances each server starts with: network, reference, amount, sender, beneficiary. */
	static final String[][] INCOMING = {
			{ SMARTMONEY, "SM10000001", "1500.00", "Ana Reyes", "Jose Bautista" },
			{ SMARTMONEY, "SM10000002", "2500.00", "Carlo Mendoza", "Liza Mendoza" },
			{ IREMIT, "IR20000001", "3000.00", "Maria Santos", "Juan Dela Cruz" },
			{ IREMIT, "IR20000002", "4500.00", "Pedro Garcia", "Rosa Garcia" },
			{ TRANSFAST, "TF30000001", "5000.00", "John Smith", "Elena Cruz Ramos" },
			{ NYB, "NY40000001", "4200.00", "Mark Lee", "Teresa Santos Lim" },
			{ MONEYGRAM, "50000001", "6000.00", "Paul Walker", "Grace Reyes Tan" },
			{ MONEYGRAM, "50000002", "3500.00", "Kim Park", "Noel Dizon Uy" },
			{ PLACID, "PX60000001", "7000.00", "Ahmed Ali", "Luz Flores" } };

	/** Moneygram references that the network is still processing: the first confirm asks for a recheck. */
	static final String[] MONEYGRAM_PENDING = { "50000002" };

	static final String[] COUNTRIES = { "PHILIPPINES", "UNITED STATES", "JAPAN", "SINGAPORE", "HONG KONG",
			"UNITED ARAB EMIRATES", "SAUDI ARABIA" };

	static final String[][] CEBUANA_IDS = { { "1", "Passport" }, { "2", "Driver's License" }, { "3", "SSS ID" },
			{ "4", "UMID" }, { "5", "Postal ID" } };

	static final String CEBUANA_TERMS = "<h3>Cebuana Lhuillier domestic payout</h3>"
			+ "<p>Pay out only to the named beneficiary, against a valid ID whose number is entered in full. "
			+ "The amount paid out is credited to your e-cash wallet.</p>";

	/** An incoming remittance held by an outside network. */
	static final class Remittance {
		String network, reference, transNo, currency = "PHP", sessionId, token, paidTn;
		String sender, senderAddress, senderMobile;
		String beneFirst, beneMiddle, beneLast, beneAddress, beneMobile;
		double amount, charge;
		boolean pending;

		String beneName() {
			return (beneFirst + " " + (beneMiddle.isEmpty() ? "" : beneMiddle + " ") + beneLast).trim();
		}
	}

	/** The remittances one server holds. */
	static final class Network {
		final List<Remittance> remittances = new ArrayList<Remittance>();

		Network() {
			int n = 0;
			for (String[] row : INCOMING) {
				Remittance m = new Remittance();
				m.network = row[0];
				m.reference = row[1];
				m.transNo = row[0].substring(0, 2) + "T" + (70001 + n++);
				m.amount = Double.parseDouble(row[2]);
				m.sender = row[3];
				m.senderAddress = "1 Main Street, Los Angeles";
				m.senderMobile = "+12135550100";
				String[] bene = row[4].split(" ");
				m.beneFirst = bene[0];
				m.beneMiddle = bene.length > 2 ? bene[1] : "";
				m.beneLast = bene[bene.length - 1];
				m.beneAddress = "Quezon City";
				m.beneMobile = "0917555" + String.valueOf(1000 + n);
				for (String ref : MONEYGRAM_PENDING) {
					if (ref.equals(m.reference)) {
						m.pending = true;
					}
				}
				remittances.add(m);
			}
		}

		/** The unpaid remittance with this reference on one of the networks. */
		Remittance find(String reference, String... networks) throws Bank.Refused {
			for (Remittance m : remittances) {
				for (String network : networks) {
					if (m.network.equals(network) && m.reference.equalsIgnoreCase(reference)) {
						if (m.paidTn != null) {
							throw new Bank.Refused("Reference no. " + m.reference + " has already been paid out");
						}
						return m;
					}
				}
			}
			throw new Bank.Refused("Reference no. " + reference + " not found");
		}

		/** Credits the remittance's amount to the agent, records the payout and marks it paid. */
		Bank.Transaction payout(StubServer.Request r, String kind, Remittance m) throws Bank.Refused {
			Bank.Transaction t = r.bank.credit(r, kind, m.amount - m.charge);
			t.fields.put("reference_no", m.reference);
			t.fields.put("network", m.network);
			t.fields.put("sender", m.sender);
			t.fields.put("bene_name", m.beneName());
			t.fields.put("bene_mobile", m.beneMobile);
			t.fields.put("currency", m.currency);
			t.fields.put("trans_no", m.transNo);
			t.fields.put("remit_amount", Bank.money(m.amount));
			t.fields.put("remit_charge", Bank.money(m.charge));
			t.fields.put("sender_address", m.senderAddress);
			t.fields.put("sender_mobile", m.senderMobile);
			t.fields.put("bene_fname", m.beneFirst);
			t.fields.put("bene_mname", m.beneMiddle);
			t.fields.put("bene_lname", m.beneLast);
			t.fields.put("bene_address", m.beneAddress);
			t.fields.put("idtype", r.p("idtype"));
			t.fields.put("idnumber", r.p("idnumber"));
			m.paidTn = t.tn;
			return t;
		}
	}

	private PayoutActions() {
	}

	static void register(StubServer server) {
		final Network network = new Network();
		final Set<String> agreed = new HashSet<String>();

		server.on("ECASHPADALA_PAYOUT_URL1", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no");
				Bank.Transaction send = padala(r, r.p("reference_no"));
				return Bank.ok("").put("sender_id", send.get("sender_id")).put("sender", send.get("sender"))
						.put("address", send.get("sender_address")).put("SMOB", send.get("sender_mobile"))
						.put("email", send.get("sender_email")).put("bene_id", send.get("bene_id"))
						.put("bene_name", send.get("bene_name")).put("bene_email", send.get("bene_email"))
						.put("bene_address", send.get("bene_address")).put("mobile", send.get("bene_mobile"))
						.put("TN", send.tn).put("Amount", Bank.money(send.amount));
			}
		});
		server.on("ECASHPADALA_PAYOUT_URL2", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no", "idtype", "idnumber");
				Bank.Transaction send = padala(r, r.p("reference_no"));
				Bank.Transaction t = r.bank.credit(r, "PADALA_PAYOUT", send.amount);
				t.fields.put("reference_no", send.tn);
				t.fields.put("sender_id", send.get("sender_id"));
				t.fields.put("sender", send.get("sender"));
				t.fields.put("bene_id", send.get("bene_id"));
				t.fields.put("bene_name", send.get("bene_name"));
				t.fields.put("idtype", r.p("idtype"));
				t.fields.put("idnumber", r.p("idnumber"));
				send.fields.put("payout_tn", t.tn);
				return paid(r, t, "Transaction Successful");
			}
		});

		server.on("SMARTMONEY_PAYOUT_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no");
				Remittance m = network.find(r.p("reference_no"), SMARTMONEY);
				return Bank.ok("").put("A", Bank.money(m.amount)).put("C", Bank.money(m.charge));
			}
		});
		server.on("SMARTMONEY_PAYOUT2", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no", "idtype", "idnumber");
				Remittance m = network.find(r.p("reference_no"), SMARTMONEY);
				return paid(r, network.payout(r, "SMARTMONEY_PAYOUT", m), "Transaction Successful");
			}
		});

		server.on("IREMIT_URL1", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no");
				Remittance m = network.find(r.p("reference_no"), IREMIT);
				return Bank.ok("").put("sender", m.sender).put("beneficiary", m.beneName())
						.put("bene_mobile", m.beneMobile).put("TN", m.reference).put("amount", Bank.money(m.amount));
			}
		});
		server.on("IREMIT_URL2", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no");
				Remittance m = network.find(r.p("reference_no"), IREMIT);
				return paid(r, network.payout(r, "IREMIT_PAYOUT", m), "Transaction Successful");
			}
		});

		server.on("TRANSFAST_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no");
				Remittance m = network.find(r.p("reference_no"), TRANSFAST, NYB);
				m.sessionId = r.bank.code(12);
				return Bank.ok("").put("Benefirstname", m.beneFirst).put("Benemiddlename", m.beneMiddle)
						.put("Benelastname", m.beneLast).put("Beneaddress", m.beneAddress)
						.put("Benetelno", m.beneMobile).put("Amount", Bank.money(m.amount)).put("RN", m.reference)
						.put("TN", m.transNo).put("Currency", m.currency).put("sessionId", m.sessionId);
			}
		});
		server.on("TRANSFAST_URL2", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no", "idtype", "idnumber");
				boolean nyb = "3".equals(r.p("type"));
				Remittance m = network.find(r.p("reference_no"), nyb ? NYB : TRANSFAST);
				if (m.sessionId == null || !m.sessionId.equals(r.p("sessionId"))) {
					throw new Bank.Refused("Session expired. Please search the reference no. again");
				}
				return paid(r, network.payout(r, nyb ? "NYB_PAYOUT" : "TRANSFAST_PAYOUT", m),
						"Transaction Successful");
			}
		});

		server.on("MONEYGRAM_FIRST_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.require(r, "reference_no");
				Remittance m = network.find(r.p("reference_no"), MONEYGRAM);
				return Bank.ok("Available for payout").put("CY", m.currency).put("A", Bank.money(m.amount))
						.put("C", Bank.money(m.charge)).put("SN", m.sender).put("BN", m.beneName())
						.put("PA", Bank.money(m.amount - m.charge)).put("BNF", m.beneFirst).put("BNM", m.beneMiddle)
						.put("BNL", m.beneLast).put("AD", m.senderAddress)
						.put("TD", Bank.date(new Date())).put("RF", m.reference);
			}
		});
		server.on("ups_ecash_payout/remittance_countries", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				JSONArray data = new JSONArray();
				for (String country : COUNTRIES) {
					data.put(country);
				}
				return Bank.ok("").put("C_DATA", data);
			}
		});
		server.on("ups_ecash_payout/remittance_moneygram_new_payout_confirm", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no", "idtype", "idnumber", "mobile", "address", "country", "city",
						"birthdate");
				Remittance m = network.find(r.p("reference_no"), MONEYGRAM);
				if (m.pending) {
					m.pending = false;
					return new JSONObject().put("S", 2).put("M", "The payout is still being processed. Please recheck");
				}
				Bank.Transaction t = network.payout(r, "MONEYGRAM_PAYOUT", m);
				t.fields.put("country", r.p("country"));
				t.fields.put("city", r.p("city"));
				t.fields.put("address", r.p("address"));
				t.fields.put("mobile", r.p("mobile"));
				return paid(r, t, "Transaction Successful");
			}
		});

		server.on("ups_ecash_payout/remittance_placid_payout", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "reference_no");
				Remittance m = network.find(r.p("reference_no"), PLACID);
				m.token = r.bank.code(16);
				double rate = 56.00;
				JSONObject sender = new JSONObject().put("SenderName", m.sender).put("SenderAddress", "12 Olaya Street")
						.put("SenderCity", "Riyadh").put("SenderCountry", "SAUDI ARABIA").put("SenderPhone", m.senderMobile);
				JSONObject receiver = new JSONObject().put("ReceiverName", m.beneName())
						.put("ReceiverAddress", m.beneAddress).put("ReceiverCity", "Metro Manila")
						.put("ReceiverCountry", "PHILIPPINES").put("ReceiverMobile", m.beneMobile);
				JSONObject d = new JSONObject().put("Sender", sender).put("Receiver", receiver)
						.put("PayoutAmount", Bank.money(m.amount)).put("ExchangeRate", Bank.money(rate))
						.put("PayoutCurrency", m.currency).put("OrgAmount", Bank.money(m.amount / rate))
						.put("OrgCurrency", "USD");
				return Bank.ok("Ready for payout").put("RN", m.reference).put("TK", m.token).put("D", d);
			}
		});
		server.on("ups_ecash_payout/remittance_placid_payout_confirm", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "inputReferenceNo", "idtype", "idnumber", "inputBdate", "Token");
				Remittance m = network.find(r.p("inputReferenceNo"), PLACID);
				if (!r.p("Token").equals(m.token)) {
					throw new Bank.Refused("Session expired. Please search the reference no. again");
				}
				return paid(r, network.payout(r, "PLACID_PAYOUT", m), "Payout successful");
			}
		});

		server.on("ups_cebuana_service/check_user_agreement", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				if (agreed.contains(a.regcode)) {
					return Bank.ok("");
				}
				return new JSONObject().put("S", 2).put("M", "Please read and accept the user agreement")
						.put("Content", CEBUANA_TERMS);
			}
		});
		server.on("ups_cebuana_service/agree_user_agreement", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				agreed.add(r.bank.account(r).regcode);
				return Bank.ok("Thank you");
			}
		});
		server.on("ups_cebuana_service/fetch_id_list_collection", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				JSONArray data = new JSONArray();
				for (String[] id : CEBUANA_IDS) {
					data.put(new JSONObject().put("I_ID", id[0]).put("I_DS", id[1]));
				}
				return Bank.ok("").put("I_DATA", data);
			}
		});
		server.on("ups_cebuana_service/payout_domestic", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				checkTranspass(r);
				Bank.require(r, "ctrl_no", "id_type", "id_no");
				Bank.Transaction send = RemittanceActions.cebuanaSend(r.bank, r.p("ctrl_no"), null);
				Bank.Transaction t = r.bank.credit(r, "CEBUANA_PAYOUT", send.amount);
				t.fields.put("ctrl_no", send.get("ctrl_no"));
				t.fields.put("sender", send.get("sender"));
				t.fields.put("bene_name", send.get("bene_name"));
				t.fields.put("id_type", r.p("id_type"));
				t.fields.put("id_no", r.p("id_no"));
				send.fields.put("payout_tn", t.tn);
				send.fields.put("status", "PAID OUT");
				return paid(r, t, "Payout successful");
			}
		});
	}

	private static void checkTranspass(StubServer.Request r) throws Bank.Refused {
		r.bank.checkTranspass(r.bank.account(r), r);
	}

	/** The GPRS padala send with this reference, not yet paid out. */
	private static Bank.Transaction padala(StubServer.Request r, String reference) throws Bank.Refused {
		for (Bank.Transaction t : r.bank.transactions) {
			if ("PADALA_SEND".equals(t.kind) && t.tn.equalsIgnoreCase(reference)) {
				if (!t.get("payout_tn").isEmpty()) {
					throw new Bank.Refused("Reference no. " + reference + " has already been paid out");
				}
				return t;
			}
		}
		throw new Bank.Refused("Reference no. " + reference + " not found");
	}

	/** The success reply of a payout: its tracking number and the agent's balances. */
	private static JSONObject paid(StubServer.Request r, Bank.Transaction t, String message) throws Exception {
		return Bank.balances(Bank.ok(message).put("TN", t.tn), r.bank.account(r));
	}
}
