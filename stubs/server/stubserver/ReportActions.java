/*
 * The stub server's reports (the app's Reports screen): each report lists the transactions recorded
 * in Bank for the request's regcode, of the kinds it covers, as rows with every key the app reads.
 * The general report and the Paythem report also take a start and an end date ("" and "" for all).
 * An account with nothing to list gets S=1 with an empty TDATA. Receipt links point at this server.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class ReportActions {

	static final String[] LOADING_KINDS = { "regular_load", "special_load", "prepaid_load", "universal_load",
			"universal_load_received", "paythem_voucher" };

	private ReportActions() {
	}

	/** One report: the kinds it lists and the row each recorded transaction becomes. */
	abstract static class Report implements StubServer.Action {
		final String[] kinds;

		Report(String... kinds) {
			this.kinds = kinds;
		}

		@Override
		public JSONObject handle(StubServer.Request r) throws Exception {
			Bank.Account a = r.bank.account(r);
			Date[] range = range(r);
			JSONArray data = new JSONArray();
			for (Bank.Transaction t : r.bank.transactions) {
				if (t.regcode.equals(a.regcode) && lists(t) && (range == null
						|| !t.date.before(range[0]) && t.date.before(range[1]))) {
					data.put(row(r.bank, t, data.length() + 1));
				}
			}
			return reply(Bank.ok(data.length() == 0 ? "No record found" : data.length() + " record/s found"))
					.put("TDATA", data);
		}

		boolean lists(Bank.Transaction t) {
			for (String kind : kinds) {
				if (kind.equals(t.kind)) {
					return true;
				}
			}
			return false;
		}

		/** From the start of startdate to the end of enddate, or null when both are empty. */
		Date[] range(StubServer.Request r) throws Bank.Refused {
			if (r.p("startdate").isEmpty() && r.p("enddate").isEmpty()) {
				return null;
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			try {
				Calendar end = Calendar.getInstance();
				end.setTime(format.parse(r.p("enddate")));
				end.add(Calendar.DAY_OF_MONTH, 1);
				return new Date[] { format.parse(r.p("startdate")), end.getTime() };
			} catch (ParseException e) {
				throw new Bank.Refused("Please check your date.");
			}
		}

		JSONObject reply(JSONObject ok) throws Exception {
			return ok;
		}

		abstract JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception;
	}

	/** The loading reports of today (current) or of the days before (old). */
	abstract static class DayReport extends Report {
		final boolean today;

		DayReport(boolean today, String... kinds) {
			super(kinds);
			this.today = today;
		}

		@Override
		boolean lists(Bank.Transaction t) {
			Calendar midnight = Calendar.getInstance();
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			midnight.set(Calendar.MILLISECOND, 0);
			return super.lists(t) && today != t.date.before(midnight.getTime());
		}
	}

	static void register(final StubServer server) {
		final String receipts = server.baseUrl() + "receipt/";

		// The receipt links of every area: receipt/<kind of receipt>?tn=<tracking no.>, and the app's own
		// receipt paths, which carry the number in tn or after the path, in quotes or not.
		StubServer.Action receipt = new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				String tn = r.params.containsKey("tn") ? r.p("tn") : r.path.substring(r.path.lastIndexOf('/') + 1);
				Bank.Transaction t = r.bank.byTrackingNo(tn.replace("\"", ""));
				if (t == null) {
					throw new Bank.Refused("Receipt not found");
				}
				JSONObject receipt = Bank.ok("Receipt").put("TN", t.tn).put("TYPE", t.kind).put("DATE", Bank.date(t.date))
						.put("AMOUNT", Bank.money(t.amount)).put("CHARGE", Bank.money(t.charge));
				for (Map.Entry<String, String> field : t.fields.entrySet()) {
					receipt.put(field.getKey(), field.getValue());
				}
				return receipt;
			}
		};
		for (String path : new String[] { "/receipt", "/billspayment/receipt.php", "/ticketing/domestic/receipt.php",
				"/mobile_reports/ticketing/domestic/receipt.php", "/portal/ticketing_international_receipt/" }) {
			server.on(path, receipt);
		}

		// Loading.
		server.on("REPORT_SOLDCARDS_URL", new Report("prepaid_load") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("TN", t.tn, "PL", t.get("plancode"), "RG", t.regcode, "TD", Bank.date(t.date), "MN",
						t.get("mobile"));
			}
		});
		server.on("REPORT_UNIVERSAL_URL", new Report("universal_load", "universal_load_received") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				String type = t.kind.equals("universal_load") ? "SENT TO " + t.get("receiver")
						: "RECEIVED FROM " + t.get("sender");
				return json("TR", t.tn, "MN", t.get("mobile"), "TT", type, "ST", "SUCCESS", "AM", Bank.money(t.amount),
						"DT", debit(t), "PT", Bank.money(0), "CT", credit(t), "BL", Bank.money(t.after), "PS",
						Bank.date(t.date));
			}
		});
		for (int i = 0; i < 2; i++) {
			server.on(i == 0 ? "REPORT_CURRENT_TRANSACTIONS_URL" : "REPORT_OLD_TRANSACTIONS_URL",
					new DayReport(i == 0, LOADING_KINDS) {
						@Override
						JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
							return json("MN", t.get("mobile"), "TT", type(t), "RN", t.tn, "AM", Bank.money(t.amount),
									"RE", Bank.money(t.amount), "DT", debit(t), "PT", Bank.money(0), "CT", credit(t),
									"BL", Bank.money(t.after), "PC", Bank.date(t.date), "PL",
									first(t, "plancode", "product_id", "receiver", "sender"), "RG", t.regcode);
						}
					});
			server.on(i == 0 ? "REPORT_CURRENT_AIRTIME_URL" : "REPORT_OLD_AIRTIME_URL",
					new DayReport(i == 0, "regular_load", "special_load") {
						@Override
						JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
							return json("TN", t.tn, "PL", t.get("plancode"), "MN", t.get("mobile"), "TT", type(t),
									"TL", t.get("telco"), "ST", "SUCCESS", "PO", Bank.date(t.date), "PR",
									Bank.date(t.date), "RN", t.tn, "R", t.regcode);
						}
					});
		}
		server.on("ups_report_service/paythem_genreport", new Report("paythem_voucher") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("mobile", t.get("mobile"), "trackingNo", t.tn, "date", Bank.date(t.date), "regcode",
						t.regcode, "remarks", t.get("remarks"));
			}
		});

		// Bills payment and the general report of every transaction.
		server.on("BILLSPAYMENT_REPORTS_URL", new Report(BillsActions.KIND) {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("TN", t.tn, "BN", t.get("biller"), "ACNO", t.get("accountno"), "ACNM",
						t.get("accountname"), "A", Bank.money(t.amount), "D", Bank.date(t.date), "URL",
						receipts + "billspayment?tn=" + t.tn, "R", t.regcode);
			}
		});
		server.on("GENERAL_REPORT_URL", new Report() {
			@Override
			boolean lists(Bank.Transaction t) {
				return true;
			}

			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("SN", String.valueOf(sequence), "TN", t.tn, "TP", type(t), "A", Bank.money(t.amount),
						"R", t.regcode, "C", Bank.money(t.charge), "BB", Bank.money(t.before), "BA",
						Bank.money(t.after), "IC", t.get("commission").isEmpty() ? Bank.money(0) : t.get("commission"),
						"D", Bank.date(t.date));
			}
		});

		// Remittance send and payout: the first family (e-cash sends, SmartMoney and iRemit payouts).
		String[][] firstFamily = { { "", "ECASH_TO_ECASH", "ECASH_TO_LOADFUND", "ECASH_TO_PAYMAYA" },
				{ "/ecash_to_smartmoney", "SMARTMONEY_SEND" }, { "/ecash_credit_bank", "CREDIT_TO_BANK" },
				{ "/ecash_to_smartmoney_payout", "SMARTMONEY_PAYOUT" }, { "/i_remit_payout", "IREMIT_PAYOUT" } };
		for (String[] report : firstFamily) {
			String[] kinds = new String[report.length - 1];
			System.arraycopy(report, 1, kinds, 0, kinds.length);
			server.on("REMITTANCE_SEND_REPORTS_URL" + report[0], new Report(kinds) {
				@Override
				JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
					String name = t.kind.equals("ECASH_TO_LOADFUND") ? bank.accounts.get(t.regcode).fullname()
							: first(t, "bene_name", "accountno");
					return json("trackingno", t.tn, "referenceno",
							first(t, "rn", "reference_no", "quote_no", "client_regcode", "accountno", "smartmoneyno"),
							"accountname", name, "transtype", type(t), "amount", Bank.money(t.amount), "charge",
							Bank.money(t.charge), "totalamount", Bank.money(t.amount + t.charge), "postingdate",
							Bank.date(t.date), "URL", receipts + "remittance?tn=" + t.tn, "regcode", t.regcode);
				}
			});
		}
		// The second family: Transfast, New York Bay and ABS-CBN payouts.
		String[][] secondFamily = { { "/transfast_payout", "TRANSFAST_PAYOUT" }, { "/newyork_bay_payout", "NYB_PAYOUT" },
				{ "/abscbn_remit_payout", "ABSCBN_PAYOUT" } };
		for (String[] report : secondFamily) {
			server.on("REMITTANCE_PAYOUT_REPORTS_URL" + report[0], new Report(report[1]) {
				@Override
				JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
					return json("trackingno", t.tn, "refno", t.get("reference_no"), "benefName", t.get("bene_name"),
							"benefTelno", t.get("bene_mobile"), "amount", Bank.money(t.amount), "postingDate",
							Bank.date(t.date), "URL", receipts + "remittance?tn=" + t.tn, "regcode", t.regcode,
							"startBalance", Bank.money(t.before), "endBalance", Bank.money(t.after));
				}
			});
		}
		// The third family: GPRS padala sends, and their payouts with the paying outlet's regcode.
		server.on("REMITTANCE_PADALA_REPORTS_URL", new Report("PADALA_SEND") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return padala(t, t, Bank.money(t.amount + t.charge), receipts);
			}
		});
		server.on("ups_report_service/ecash_padala_payout_report", new Report("PADALA_PAYOUT") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				Bank.Transaction send = bank.byTrackingNo(t.get("reference_no"));
				return padala(send, t, Bank.money(t.amount), receipts).put("regcode", send.regcode)
						.put("payoutregcode", t.regcode);
			}
		});
		server.on("MONEYGRAM_REPORT_URL", new Report("MONEYGRAM_PAYOUT") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("refno", t.get("reference_no"), "trackingno", t.tn, "receiptNo", t.get("trans_no"),
						"currency", t.get("currency"), "amount", t.get("remit_amount"), "charge", t.get("remit_charge"),
						"payoutAmount", Bank.money(t.amount), "benefName", t.get("bene_fname"), "benefMname",
						t.get("bene_mname"), "benefLname", t.get("bene_lname"), "benefAddress", t.get("address"),
						"mobile_no", t.get("mobile"), "valid_id", t.get("idtype"), "id_no", t.get("idnumber"),
						"processDate", Bank.date(t.date).substring(0, 10), "processTime",
						Bank.date(t.date).substring(11), "URL", receipts + "moneygram?tn=" + t.tn);
			}
		});
		server.on("ups_report_service/ecash_remittance_report/placid_express_payout", new Report("PLACID_PAYOUT") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("trackingno", t.tn, "regcode", t.regcode, "senderName", t.get("sender"), "senderAddress",
						t.get("sender_address"), "senderMobile", t.get("sender_mobile"), "receiverName",
						t.get("bene_name"), "receiverAddress", t.get("bene_address"), "receiverMobile",
						t.get("bene_mobile"), "amount", Bank.money(t.amount), "postingdate", Bank.date(t.date), "URL",
						receipts + "placid?tn=" + t.tn);
			}
		});

		// Cebuana sends (debit) and payouts (credit), and cash card sends.
		for (int i = 0; i < 2; i++) {
			final boolean send = i == 0;
			server.on(send ? "CEBUANA_REPORT/ecash_to_cebuana_send" : "CEBUANA_REPORT/ecash_to_cebuana_payout",
					new Report(send ? "CEBUANA_SEND" : "CEBUANA_PAYOUT") {
						@Override
						JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
							return json("RF", t.get("ctrl_no"), "TN", t.tn, "ST", send ? t.get("status") : "PAID OUT",
									"R", t.regcode, "SN", t.get("sender"), "BN", t.get("bene_name"), "A",
									Bank.money(t.amount), "C", Bank.money(t.charge), send ? "DB" : "CB",
									Bank.money(t.amount + t.charge), "D", Bank.date(t.date), "URL",
									receipts + "cebuana?tn=" + t.tn);
						}
					});
		}
		server.on("ups_report_service/cashcard_report", new Report("ECASH_TO_CASHCARD") {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("referenceno", t.get("acctno"), "trackno", t.tn, "transNo", t.tn, "regcode", t.regcode,
						"sender", bank.accounts.get(t.regcode).fullname(), "receipient", t.get("bene_name"), "amount",
						Bank.money(t.amount), "charge", Bank.money(t.charge), "date", Bank.date(t.date), "URL",
						receipts + "cashcard?tn=" + t.tn);
			}
		});

		// Insurance: Malayan, FPG personal (its receipt link is the top-level URL + the tracking no) and CTPL.
		server.on("ups_report_service/malayan_report", new Report(InsuranceActions.MALAYAN) {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("trackingno", t.tn, "policy", t.get("policy"), "assured", t.get("assured"), "beneficiary",
						t.get("beneficiary"), "occupation", t.get("occupation"), "dob", t.get("dob"), "cocno",
						t.get("cocno"), "amount", Bank.money(t.amount), "markup", t.get("markup"), "datetime",
						Bank.date(t.date), "URL", t.get("URL"), "regcode", t.regcode);
			}
		});
		server.on("ups_report_service/federal_report", new Report(InsuranceActions.FEDERAL) {
			@Override
			JSONObject reply(JSONObject ok) throws Exception {
				return ok.put("URL", server.baseUrl() + "receipt/federal?tn=");
			}

			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("trackingNo", t.tn, "optionId", t.get("optionId"), "assured", t.get("assured"),
						"Beneficiary", t.get("Beneficiary"), "customerOccupation", t.get("customerOccupation"),
						"customerDOB", t.get("customerDOB"), "COCNumber", t.get("COCNumber"), "amount",
						Bank.money(t.amount), "markup", t.get("markup"), "regcode", t.regcode, "RecDate",
						Bank.date(t.date));
			}
		});
		server.on("ups_fpg_ctpl/get_ctpl_transactions", new Report(InsuranceActions.CTPL) {
			@Override
			JSONObject row(Bank bank, Bank.Transaction t, int sequence) throws Exception {
				return json("AR_URL", t.get("AR_URL"), "COC_URL", t.get("COC_URL"), "trackno", t.tn, "coc_number",
						t.get("coc_number"), "regcode", t.regcode, "assured_name", t.get("assured_name"), "authno",
						t.get("authno"), "engine_number", t.get("engine_number"), "chassis_number",
						t.get("chassis_number"), "charge", Bank.money(t.charge), "amount", Bank.money(t.amount),
						"status", t.get("status"), "transdate", Bank.date(t.date));
			}
		});
	}

	/** A row of the padala reports: the send's parties, with the amounts of the listed transaction. */
	private static JSONObject padala(Bank.Transaction send, Bank.Transaction t, String total, String receipts)
			throws Exception {
		return json("trackingno", send.tn, "sender_name", send.get("sender"), "sender_id", send.get("sender_id"),
				"sender_address", send.get("sender_address"), "sender_email", send.get("sender_email"),
				"sender_mobile", send.get("sender_mobile"), "bene_name", send.get("bene_name"), "bene_id",
				send.get("bene_id"), "bene_address", send.get("bene_address"), "bene_email", send.get("bene_email"),
				"bene_mobile", send.get("bene_mobile"), "total", total, "datecreated", Bank.date(t.date), "URL",
				receipts + "padala?tn=" + t.tn, "charge", Bank.money(t.charge), "regcode", t.regcode);
	}

	private static JSONObject json(String... keysAndValues) throws Exception {
		JSONObject row = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	/** The first of these fields that the transaction has. */
	private static String first(Bank.Transaction t, String... names) {
		for (String name : names) {
			if (!t.get(name).isEmpty()) {
				return t.get(name);
			}
		}
		return "";
	}

	/** The kind as the reports show it: "regular_load" is "REGULAR LOAD". */
	private static String type(Bank.Transaction t) {
		return t.kind.replace('_', ' ').toUpperCase(Locale.US);
	}

	private static String debit(Bank.Transaction t) {
		return Bank.money(Math.max(0, t.before - t.after));
	}

	private static String credit(Bank.Transaction t) {
		return Bank.money(Math.max(0, t.after - t.before));
	}
}
