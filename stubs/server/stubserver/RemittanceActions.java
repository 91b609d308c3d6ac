/*
 * The stub server's remittance send actions: its client records (GPRS loyalty-card clients, Cebuana
 * senders and beneficiaries, cash card holders), GPRS padala, e-cash to load fund / e-cash / PayMaya,
 * SmartMoney, credit to bank, cash card and Cebuana domestic sends. Sends of OTP_AMOUNT or more
 * (SmartMoney, Cebuana) are debited and held until the code sent to the sender is entered.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RemittanceActions {

	/** Sends of this amount or more wait for the sender's verification code. */
	static final double OTP_AMOUNT = 5000;

	static final String ON_HOLD = "ON HOLD";
	static final String SENT = "SENT";

	/** Cebuana domestic currencies: CUR_ID, CUR_CODE, CUR_DESC. */
	static final String[][] CURRENCIES = { { "1", "PHP", "PHILIPPINE PESO" } };

	/** A client of the remittance desk: a loyalty-card holder, or a Cebuana sender or beneficiary. */
	static final class Client {
		String id, clientNo, senderId, fname, mname = "", lname, mobile = "", email = "", address = "";
		String gender = "", country = "", birthday = "";

		String fullname() {
			return (fname + " " + (mname.trim().isEmpty() ? "" : mname.trim() + " ") + lname).trim();
		}

		boolean matches(String key) {
			String k = key.toLowerCase(Locale.US);
			return id.equalsIgnoreCase(key) || fullname().toLowerCase(Locale.US).contains(k);
		}

		/** The birthdate as the Cebuana replies carry it (ISO, split on "T" by the app). */
		String isoBirthday() {
			return birthday.contains("T") ? birthday : birthday + "T00:00:00";
		}
	}

	/** A cash card account: AN, and the holder's names. */
	static final class CashCard {
		String account, fname, mname, lname;
		double balance;

		String fullname() {
			return fname + " " + mname + " " + lname;
		}
	}

	private RemittanceActions() {
	}

	static void register(final StubServer server) {
		final Map<String, Client> clients = new LinkedHashMap<String, Client>();
		final Map<String, Client> cebuanaSenders = new LinkedHashMap<String, Client>();
		final Map<String, Client> cebuanaBeneficiaries = new LinkedHashMap<String, Client>();
		final Map<String, CashCard> cashCards = new LinkedHashMap<String, CashCard>();
		final Map<String, Map<String, String>> bankQuotes = new LinkedHashMap<String, Map<String, String>>();

		Client juan = client(server.bank, clients, "Juan", "Santos", "Dela Cruz", "09171234567");
		juan.address = "Quezon City";
		Client maria = client(server.bank, clients, "Maria", "Reyes", "Clara", "09181234567");
		maria.address = "Cebu City";
		Client ana = cebuanaClient(server.bank, cebuanaSenders, "Ana", "Lopez", "Garcia", "09191234567",
				"1985-03-12", null);
		cebuanaClient(server.bank, cebuanaBeneficiaries, "Pedro", "Ramos", "Garcia", "09201234567", "1990-07-01",
				ana.id);
		cashCard(cashCards, "5012345678901", "Jose", "Mercado", "Rizal");
		cashCard(cashCards, "5012345678902", "Andres", "De Castro", "Bonifacio");

		// Loyalty-card clients: sender and beneficiary search and registration.
		server.on("SEARCH_USER_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.require(r, "search_key");
				JSONArray result = new JSONArray();
				for (Client c : clients.values()) {
					if (c.matches(r.p("search_key"))) {
						result.put(new JSONObject().put("loyaltycardno", c.id).put("fullname", c.fullname())
								.put("address", c.address).put("mobileno", c.mobile).put("email", c.email));
					}
				}
				if (result.length() == 0) {
					throw new Bank.Refused("NO RECORD FOUND!");
				}
				return Bank.ok(result.length() + " RECORD/S FOUND!").put("result", result);
			}
		});
		server.on("REGISTER_USER_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.checkTranspass(r.bank.account(r), r);
				Bank.require(r, "firstname", "lastname", "mobileno");
				Client c = client(r.bank, clients, r.p("firstname"), r.p("middlename"), r.p("lastname"),
						r.p("mobileno"));
				c.email = r.p("email");
				c.address = r.p("address");
				c.gender = r.p("gender");
				c.country = r.p("country");
				c.birthday = r.p("birthday");
				return Bank.ok("Registration successful. LOYALTY CARD NO: " + c.id).put("LC", c.id);
			}
		});

		// GPRS padala: the rate, then the send that the payout pays out by its tracking number.
		server.on("ECASHPADALA_URL1", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.checkTranspass(r.bank.account(r), r);
				double amount = Bank.amount(r.p("amount"));
				double charge = Bank.fee(amount);
				return Bank.ok("").put("C", Bank.money(charge)).put("CM", Bank.money(charge / 2))
						.put("T", Bank.money(amount + charge));
			}
		});
		server.on("ECASH_PADALA_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "sender_id", "bene_id", "amount");
				Client sender = known(clients, r.p("sender_id"), "sender");
				Client bene = known(clients, r.p("bene_id"), "beneficiary");
				double amount = Bank.amount(r.p("amount"));
				double charge = Bank.fee(amount);
				Bank.Transaction t = r.bank.debit(r, "EC", "PADALA_SEND", amount, charge);
				parties(t, sender, bene);
				t.fields.put("sender_mobile", r.p("sender_mobile").isEmpty() ? sender.mobile : r.p("sender_mobile"));
				t.fields.put("bene_name", r.p("bene_name").isEmpty() ? bene.fullname() : r.p("bene_name"));
				t.fields.put("commission", Bank.money(charge / 2));
				t.fields.put("status", SENT);
				return sent(r, t);
			}
		});

		// E-cash to the agent's own load wallet, to another dealer's e-cash, to a PayMaya account.
		server.on("ECASH_TO_LOADFUND_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "EC", "ECASH_TO_LOADFUND", amount, Bank.fee(amount));
				Bank.Account a = r.bank.account(r);
				t.fields.put("pb_before", Bank.money(a.pb));
				a.pb += amount;
				t.fields.put("pb_after", Bank.money(a.pb));
				return sent(r, t);
			}
		});
		server.on("ECASHTOECASH_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "client_regcode", "amount");
				Bank.Account receiver = r.bank.accounts.get(r.p("client_regcode").toUpperCase(Locale.US));
				if (receiver == null || receiver.regcode.equals(r.p("regcode"))) {
					throw new Bank.Refused("Invalid receiver regcode");
				}
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "EC", "ECASH_TO_ECASH", amount, Bank.fee(amount));
				receiver.ec += amount;
				t.fields.put("client_regcode", receiver.regcode);
				t.fields.put("bene_name", receiver.fullname());
				return sent(r, t);
			}
		});
		server.on("ups_ecash_service/ecash_to_paymaya", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "accountno", "amount");
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "EC", "ECASH_TO_PAYMAYA", amount, Bank.fee(amount));
				t.fields.put("accountno", r.p("accountno"));
				return sent(r, t);
			}
		});

		// SmartMoney: rate, send (held for a code at OTP_AMOUNT or more), verification, reference check.
		server.on("ECASH_TO_SMARTMONEY_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.require(r, "smartmoneyno", "amount", "bene_name");
				smartMoneyNo(r);
				double amount = Bank.amount(r.p("amount"));
				return Bank.ok("").put("C", Bank.money(Bank.fee(amount)));
			}
		});
		server.on("ECASH_TO_SMARTMONEY_URL2", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "smartmoneyno", "sender_id", "bene_id", "idtype", "idnumber", "amount");
				smartMoneyNo(r);
				Client sender = known(clients, r.p("sender_id"), "sender");
				Client bene = known(clients, r.p("bene_id"), "beneficiary");
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "EC", "SMARTMONEY_SEND", amount, Bank.fee(amount));
				parties(t, sender, bene);
				t.fields.put("smartmoneyno", r.p("smartmoneyno"));
				t.fields.put("idtype", r.p("idtype"));
				t.fields.put("idnumber", r.p("idnumber"));
				if (amount >= OTP_AMOUNT) {
					hold(r.bank, t);
					return new JSONObject().put("S", 25).put("TN", t.tn).put("M",
							"A verification code was sent to the sender's mobile " + sender.mobile
									+ ". Enter it to release the transaction.");
				}
				release(r.bank, t);
				return sent(r, t);
			}
		});
		server.on("SMARTMONEY_VERIFICATION", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "vericode", "trackno");
				Bank.Transaction t = own(r, r.p("trackno"), "SMARTMONEY_SEND");
				verify(t, r.p("vericode"));
				release(r.bank, t);
				return Bank.balances(Bank.ok("Transaction released. SMARTMONEY REFERENCE NO: " + t.get("rn"))
						.put("TN", t.tn), r.bank.account(r));
			}
		});
		server.on("CHECKREF_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "trackingno");
				Bank.Transaction t = own(r, r.p("trackingno"), "SMARTMONEY_SEND");
				if (ON_HOLD.equals(t.get("status"))) {
					return new JSONObject().put("S", 25).put("M",
							"Transaction " + t.tn + " is on hold. Enter the verification code sent to the sender.");
				}
				return Bank.ok("Transaction " + t.tn + " credited to SmartMoney " + t.get("smartmoneyno")).put("RN",
						t.get("rn"));
			}
		});

		// Credit to bank: the quote (its number comes back as transno), then the send.
		server.on("CREDIT_TO_BANK_URL1", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				r.bank.checkTranspass(a, r);
				Bank.require(r, "accountno", "bene_name", "amount", "bank_id", "bank_type");
				double amount = Bank.amount(r.p("amount"));
				double charge = Bank.fee(amount);
				Map<String, String> quote = new LinkedHashMap<String, String>();
				quote.put("regcode", a.regcode);
				quote.put("accountno", r.p("accountno"));
				quote.put("bank_id", r.p("bank_id"));
				quote.put("bank_type", r.p("bank_type"));
				quote.put("amount", Bank.money(amount));
				quote.put("charge", Bank.money(charge));
				String quoteNo = "CB" + r.bank.code(8);
				bankQuotes.put(quoteNo, quote);
				return Bank.ok("").put("C", Bank.money(charge)).put("TN", quoteNo);
			}
		});
		server.on("CREDIT_TO_BANK_URL2", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "transno", "sender_id", "bene_id", "bank_id", "bene_name", "amount", "accountno");
				Map<String, String> quote = bankQuotes.get(r.p("transno"));
				double amount = Bank.amount(r.p("amount"));
				if (quote == null || !quote.get("regcode").equals(r.p("regcode"))
						|| !quote.get("accountno").equals(r.p("accountno"))
						|| !quote.get("bank_id").equals(r.p("bank_id"))
						|| !quote.get("amount").equals(Bank.money(amount))) {
					throw new Bank.Refused("Invalid or expired quotation. Please request the rate again.");
				}
				Client sender = known(clients, r.p("sender_id"), "sender");
				Client bene = known(clients, r.p("bene_id"), "beneficiary");
				Bank.Transaction t = r.bank.debit(r, "EC", "CREDIT_TO_BANK", amount,
						Double.parseDouble(quote.get("charge")));
				bankQuotes.remove(r.p("transno"));
				parties(t, sender, bene);
				t.fields.put("bene_name", r.p("bene_name"));
				t.fields.put("quote_no", r.p("transno"));
				t.fields.put("bank_id", quote.get("bank_id"));
				t.fields.put("bank_type", quote.get("bank_type"));
				t.fields.put("accountno", quote.get("accountno"));
				return sent(r, t);
			}
		});

		// Cash card: account search, then the transfer with its receipt link.
		server.on("SEARCH_ECASH_STO_CASHCARD_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.require(r, "search_key");
				String key = r.p("search_key").toLowerCase(Locale.US);
				JSONArray data = new JSONArray();
				for (CashCard c : cashCards.values()) {
					if (c.account.equals(r.p("search_key")) || c.fullname().toLowerCase(Locale.US).contains(key)) {
						data.put(new JSONObject().put("AN", c.account).put("DN", c.fullname()).put("FN", c.fname)
								.put("MN", c.mname).put("LN", c.lname));
					}
				}
				if (data.length() == 0) {
					throw new Bank.Refused("No cash card account found");
				}
				return Bank.ok("").put("R_DATA", data);
			}
		});
		server.on("ECASH_TO_CASHCARD_CONFIRM", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "acctno", "amount");
				CashCard card = cashCards.get(r.p("acctno"));
				if (card == null) {
					throw new Bank.Refused("Unknown cash card account");
				}
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "EC", "ECASH_TO_CASHCARD", amount, Bank.fee(amount));
				card.balance += amount;
				t.fields.put("acctno", card.account);
				t.fields.put("bene_name", (r.p("receipient_f") + " " + r.p("receipient_m") + " "
						+ r.p("receipient_l")).trim());
				return sent(r, t).put("URL", server.baseUrl() + "receipt/cashcard?tn=" + t.tn);
			}
		});
		// Cebuana: clients, currencies and rates, the send with its OTP, amend, cancel and refund.
		server.on("ups_cebuana_service/search_sender", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				JSONArray data = new JSONArray();
				for (Client c : cebuanaSenders.values()) {
					boolean match = r.p("client_no").isEmpty()
							? !r.p("fname").isEmpty() && !r.p("lname").isEmpty()
									&& c.fname.toLowerCase(Locale.US).startsWith(r.p("fname").toLowerCase(Locale.US))
									&& c.lname.toLowerCase(Locale.US).startsWith(r.p("lname").toLowerCase(Locale.US))
							: r.p("client_no").equalsIgnoreCase(c.clientNo) || r.p("client_no").equalsIgnoreCase(c.id);
					if (match) {
						data.put(sender(new JSONObject(), c).put("C_NO", c.clientNo));
					}
				}
				if (data.length() == 0) {
					throw new Bank.Refused("No client found");
				}
				return Bank.ok(data.length() + " CLIENT/S FOUND").put("C_DATA", data);
			}
		});
		server.on("ups_cebuana_service/search_beneficiary", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.require(r, "sender_id");
				JSONArray data = new JSONArray();
				for (Client c : cebuanaBeneficiaries.values()) {
					if (c.senderId.equals(r.p("sender_id"))) {
						data.put(beneficiary(new JSONObject(), c));
					}
				}
				if (data.length() == 0) {
					throw new Bank.Refused("No beneficiary registered for this sender");
				}
				return Bank.ok(data.length() + " BENEFICIARY/IES FOUND").put("B_DATA", data);
			}
		});
		server.on("ups_cebuana_service/register_sender", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.checkTranspass(r.bank.account(r), r);
				Bank.require(r, "mobile", "fname", "lname", "birthdate");
				Client c = cebuanaClient(r.bank, cebuanaSenders, r.p("fname"), r.p("mname"), r.p("lname"),
						r.p("mobile"), r.p("birthdate"), null);
				return sender(Bank.ok("Client registered. CLIENT NO: " + c.clientNo), c).put("C_NO", c.clientNo);
			}
		});
		server.on("ups_cebuana_service/register_beneficiary", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.checkTranspass(r.bank.account(r), r);
				Bank.require(r, "sender_id", "mobile", "fname", "lname", "birthdate");
				if (!cebuanaSenders.containsKey(r.p("sender_id"))) {
					throw new Bank.Refused("Unknown sender");
				}
				Client c = cebuanaClient(r.bank, cebuanaBeneficiaries, r.p("fname"), r.p("mname"), r.p("lname"),
						r.p("mobile"), r.p("birthdate"), r.p("sender_id"));
				return beneficiary(Bank.ok("Beneficiary registered."), c);
			}
		});
		server.on("ups_cebuana_service/fetch_available_currency", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				JSONArray data = new JSONArray();
				for (String[] c : CURRENCIES) {
					data.put(new JSONObject().put("CUR_ID", c[0]).put("CUR_CODE", c[1]).put("CUR_DESC", c[2]));
				}
				return Bank.ok("").put("C_DATA", data);
			}
		});
		server.on("ups_cebuana_service/get_domestic_rates", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				r.bank.account(r);
				Bank.require(r, "amount", "currency_id");
				currency(r.p("currency_id"));
				double amount = Bank.amount(r.p("amount"));
				double charge = Bank.fee(amount);
				return Bank.ok("").put("SF", Bank.money(charge)).put("TA", Bank.money(amount + charge));
			}
		});
		server.on("ups_cebuana_service/send_domestic_remittance", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "amount", "currency_id", "sender_fname", "sender_lname", "beneficiary_id",
						"beneficiary_fname", "beneficiary_lname");
				String[] currency = currency(r.p("currency_id"));
				Client bene = cebuanaBeneficiaries.get(r.p("beneficiary_id"));
				if (bene == null) {
					throw new Bank.Refused("Unknown beneficiary");
				}
				Client sender = cebuanaSenders.get(bene.senderId);
				if (!sender.fname.equalsIgnoreCase(r.p("sender_fname"))
						|| !sender.lname.equalsIgnoreCase(r.p("sender_lname"))) {
					throw new Bank.Refused("The beneficiary is not registered to this sender");
				}
				double amount = Bank.amount(r.p("amount"));
				Bank.Transaction t = r.bank.debit(r, "EC", "CEBUANA_SEND", amount, Bank.fee(amount));
				t.fields.put("ctrl_no", "CP" + r.bank.code(10));
				t.fields.put("currency_id", currency[0]);
				t.fields.put("currency", currency[1]);
				cebuanaParties(t, sender, bene);
				if (amount >= OTP_AMOUNT) {
					hold(r.bank, t);
					return new JSONObject().put("S", 2).put("TN", t.tn).put("M",
							"A verification code was sent to the sender's mobile " + sender.mobile
									+ ". Enter it to release the transaction.");
				}
				t.fields.put("status", SENT);
				return Bank.balances(Bank.ok("Transaction Successful").put("RF", t.get("ctrl_no")).put("TN", t.tn),
						r.bank.account(r));
			}
		});
		server.on("ups_cebuana_service/unhold_cebuana_send_service", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "vcode", "trackno");
				Bank.Transaction t = own(r, r.p("trackno"), "CEBUANA_SEND");
				verify(t, r.p("vcode"));
				t.fields.put("status", SENT);
				t.fields.remove("otp");
				return Bank.ok("Transaction released. CONTROL NUMBER: " + t.get("ctrl_no")).put("TN", t.tn);
			}
		});
		server.on("ups_cebuana_service/resend_cebuana_OTP", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "trackno");
				Bank.Transaction t = own(r, r.p("trackno"), "CEBUANA_SEND");
				if (!ON_HOLD.equals(t.get("status"))) {
					throw new Bank.Refused("Transaction is not on hold");
				}
				t.fields.put("otp", r.bank.code(6));
				return Bank.ok("A new verification code was sent to the sender's mobile " + t.get("sender_mobile"));
			}
		});
		server.on("ups_cebuana_service/get_domestic_remittance_details", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.require(r, "ctrl_no");
				boolean payout = "payout".equals(r.p("mode_mp"));
				Bank.Transaction t = payout ? cebuanaSend(r.bank, r.p("ctrl_no"), null)
						: cebuanaSend(r.bank, r.p("ctrl_no"), r.bank.account(r).regcode);
				if (payout) {
					String[] names = { "sender_fname", "sender_lname", "beneficiary_fname", "beneficiary_lname" };
					String[] fields = { "sender_fname", "sender_lname", "bene_fname", "bene_lname" };
					for (int i = 0; i < names.length; i++) {
						if (!r.p(names[i]).isEmpty() && !r.p(names[i]).equalsIgnoreCase(t.get(fields[i]))) {
							throw new Bank.Refused("The names do not match the transaction");
						}
					}
				}
				Bank.Account from = r.bank.accounts.get(t.regcode);
				JSONObject data = new JSONObject()
						.put("Sender", new JSONObject().put("C_ID", t.get("sender_id")).put("C_FN", t.get("sender_fname"))
								.put("C_LN", t.get("sender_lname")).put("C_MN", t.get("sender_mname"))
								.put("C_BD", t.get("sender_bd")))
						.put("Beneficiary", new JSONObject().put("B_ID", t.get("bene_id")).put("B_FN", t.get("bene_fname"))
								.put("B_MN", t.get("bene_mname")).put("B_LN", t.get("bene_lname"))
								.put("B_BD", t.get("bene_bd")))
						.put("Rates", new JSONObject().put("CUR_CODE", t.get("currency")).put("PA", Bank.money(t.amount))
								.put("SF", Bank.money(t.charge)))
						.put("F", from.fullname() + " (" + from.regcode + ")");
				return Bank.ok("").put("T_DATA", data);
			}
		});
		server.on("ups_cebuana_service/ammend_domestic_transaction", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				r.bank.checkTranspass(a, r);
				Bank.require(r, "ctrl_no", "bene_id", "bene_f", "bene_l");
				Bank.Transaction t = cebuanaSend(r.bank, r.p("ctrl_no"), a.regcode);
				Client bene = cebuanaBeneficiaries.get(r.p("bene_id"));
				if (bene == null || !bene.senderId.equals(t.get("sender_id"))) {
					throw new Bank.Refused("The beneficiary is not registered to this sender");
				}
				t.fields.put("amended_from", t.get("bene_name"));
				cebuanaParties(t, cebuanaSenders.get(bene.senderId), bene);
				return Bank.ok("Beneficiary of " + t.get("ctrl_no") + " changed to " + bene.fullname());
			}
		});
		server.on("ups_cebuana_service/cancel_remittance_transaction", cebuanaReturn("CEBUANA_CANCEL", true));
		server.on("ups_cebuana_service/refund_remittance_transaction", cebuanaReturn("CEBUANA_REFUND", false));
	}

	/**
	 * Cancel (amount and charge back) or refund (the amount back, the charge kept) of an own Cebuana
	 * send that is not yet paid out.
	 */
	private static StubServer.Action cebuanaReturn(final String kind, final boolean withCharge) {
		return new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				r.bank.checkTranspass(a, r);
				Bank.require(r, "ctrl_no");
				Bank.Transaction send = cebuanaSend(r.bank, r.p("ctrl_no"), a.regcode);
				double back = withCharge ? send.amount + send.charge : send.amount;
				double before = a.ec;
				a.ec += back;
				send.fields.put("status", withCharge ? "CANCELLED" : "REFUNDED");
				Bank.Transaction t = r.bank.record(a, kind, back, 0, before, a.ec);
				t.fields.put("ctrl_no", send.get("ctrl_no"));
				t.fields.put("send_tn", send.tn);
				t.fields.put("sender", send.get("sender"));
				t.fields.put("bene_name", send.get("bene_name"));
				return Bank.balances(Bank.ok(send.get("ctrl_no") + (withCharge ? " cancelled. " : " refunded. ")
						+ Bank.money(back) + " returned to your e-cash.").put("TN", t.tn), a);
			}
		};
	}

	private static Client client(Bank bank, Map<String, Client> clients, String fname, String mname, String lname,
			String mobile) {
		Client c = new Client();
		c.id = "LC" + bank.code(10);
		c.fname = fname;
		c.mname = mname;
		c.lname = lname;
		c.mobile = mobile;
		clients.put(c.id, c);
		return c;
	}

	private static Client cebuanaClient(Bank bank, Map<String, Client> clients, String fname, String mname,
			String lname, String mobile, String birthday, String senderId) {
		Client c = new Client();
		c.id = (senderId == null ? "C" : "B") + bank.code(8);
		c.clientNo = senderId == null ? "CN" + bank.code(10) : "";
		c.senderId = senderId;
		c.fname = fname;
		c.mname = mname;
		c.lname = lname;
		c.mobile = mobile;
		c.birthday = birthday;
		clients.put(c.id, c);
		return c;
	}

	private static void cashCard(Map<String, CashCard> cards, String account, String fname, String mname,
			String lname) {
		CashCard c = new CashCard();
		c.account = account;
		c.fname = fname;
		c.mname = mname;
		c.lname = lname;
		cards.put(account, c);
	}

	private static Client known(Map<String, Client> clients, String id, String role) throws Bank.Refused {
		Client c = clients.get(id);
		if (c == null) {
			throw new Bank.Refused("Unknown " + role + " " + id);
		}
		return c;
	}

	private static void smartMoneyNo(StubServer.Request r) throws Bank.Refused {
		if (!r.p("smartmoneyno").matches("[0-9]{16}")) {
			throw new Bank.Refused("Invalid Smartmoney Number");
		}
	}

	private static String[] currency(String id) throws Bank.Refused {
		for (String[] c : CURRENCIES) {
			if (c[0].equals(id)) {
				return c;
			}
		}
		throw new Bank.Refused("Unknown currency");
	}

	private static void parties(Bank.Transaction t, Client sender, Client bene) {
		t.fields.put("sender_id", sender.id);
		t.fields.put("sender", sender.fullname());
		t.fields.put("sender_address", sender.address);
		t.fields.put("sender_mobile", sender.mobile);
		t.fields.put("sender_email", sender.email);
		t.fields.put("bene_id", bene.id);
		t.fields.put("bene_name", bene.fullname());
		t.fields.put("bene_address", bene.address);
		t.fields.put("bene_mobile", bene.mobile);
		t.fields.put("bene_email", bene.email);
	}

	private static void cebuanaParties(Bank.Transaction t, Client sender, Client bene) {
		t.fields.put("sender_id", sender.id);
		t.fields.put("sender_fname", sender.fname);
		t.fields.put("sender_mname", sender.mname);
		t.fields.put("sender_lname", sender.lname);
		t.fields.put("sender", sender.fullname());
		t.fields.put("sender_mobile", sender.mobile);
		t.fields.put("sender_bd", sender.isoBirthday());
		t.fields.put("bene_id", bene.id);
		t.fields.put("bene_fname", bene.fname);
		t.fields.put("bene_mname", bene.mname);
		t.fields.put("bene_lname", bene.lname);
		t.fields.put("bene_name", bene.fullname());
		t.fields.put("bene_mobile", bene.mobile);
		t.fields.put("bene_bd", bene.isoBirthday());
	}

	private static JSONObject sender(JSONObject o, Client c) throws org.json.JSONException {
		return o.put("C_ID", c.id).put("C_FN", c.fname).put("C_MN", c.mname).put("C_LN", c.lname)
				.put("C_BD", c.isoBirthday());
	}

	private static JSONObject beneficiary(JSONObject o, Client c) throws org.json.JSONException {
		return o.put("B_ID", c.id).put("B_FN", c.fname).put("B_MN", c.mname).put("B_LN", c.lname)
				.put("B_BD", c.isoBirthday());
	}

	/** The success reply of a send: its tracking number and the balances after it. */
	private static JSONObject sent(StubServer.Request r, Bank.Transaction t) throws Exception {
		return Bank.balances(Bank.ok("Transaction Successful").put("TN", t.tn), r.bank.account(r));
	}

	private static void hold(Bank bank, Bank.Transaction t) {
		t.fields.put("status", ON_HOLD);
		t.fields.put("otp", bank.code(6));
	}

	private static void release(Bank bank, Bank.Transaction t) {
		t.fields.put("status", SENT);
		t.fields.remove("otp");
		t.fields.put("rn", "SM" + bank.code(10));
	}

	private static void verify(Bank.Transaction t, String code) throws Bank.Refused {
		if (!ON_HOLD.equals(t.get("status"))) {
			throw new Bank.Refused("Transaction " + t.tn + " is not on hold");
		}
		if (!code.equals(t.get("otp"))) {
			throw new Bank.Refused("Invalid verification code");
		}
	}

	/** The request account's own transaction of this kind with this tracking number. */
	private static Bank.Transaction own(StubServer.Request r, String tn, String kind) throws Bank.Refused {
		Bank.Transaction t = r.bank.byTrackingNo(tn);
		if (t == null || !t.kind.equals(kind) || !t.regcode.equals(r.bank.account(r).regcode)) {
			throw new Bank.Refused("Tracking number " + tn + " not found");
		}
		return t;
	}

	/** The Cebuana send with this control number (of this regcode unless null) that is ready to pay out. */
	static Bank.Transaction cebuanaSend(Bank bank, String ctrlNo, String regcode) throws Bank.Refused {
		List<Bank.Transaction> found = new ArrayList<Bank.Transaction>();
		for (Bank.Transaction t : bank.transactions) {
			if ("CEBUANA_SEND".equals(t.kind) && ctrlNo.equalsIgnoreCase(t.get("ctrl_no"))
					&& (regcode == null || regcode.equals(t.regcode))) {
				found.add(t);
			}
		}
		if (found.isEmpty()) {
			throw new Bank.Refused("Control number " + ctrlNo + " not found");
		}
		Bank.Transaction t = found.get(0);
		if (!SENT.equals(t.get("status"))) {
			throw new Bank.Refused("Transaction " + ctrlNo + " is " + t.get("status"));
		}
		return t;
	}
}
