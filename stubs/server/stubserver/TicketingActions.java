/*
 * The stub server's ticketing data and actions: its airports and airlines (the lists the app's main
 * menu loads from /portal/...), its small flight table, flight search with pricing (base fare, tax,
 * the system fee from Bank.fee and the agent's mark-up), baggage, booking (debits the e-cash wallet and
 * records the booking with a PNR), the ticket logs with the PNR status check, and the mark-up per
 * account, domestic and international.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TicketingActions {

	static final String DOMESTIC_KIND = "TICKETING_DOMESTIC";
	static final String INTERNATIONAL_KIND = "TICKETING_INTERNATIONAL";

	static final String[][] DOMESTIC_AIRPORTS = { { "MNL", "Manila" }, { "CEB", "Cebu" }, { "DVO", "Davao" },
			{ "ILO", "Iloilo" } };
	static final String[][] DOMESTIC_AIRLINES = { { "PR", "Philippine Airlines" }, { "5J", "Cebu Pacific" },
			{ "Z2", "AirAsia Philippines" } };
	static final String[][] INTERNATIONAL_AIRPORTS = { { "MNL", "Manila" }, { "SIN", "Singapore" },
			{ "HKG", "Hong Kong" }, { "DXB", "Dubai" } };
	static final String[][] INTERNATIONAL_AIRLINES = { { "PR", "Philippine Airlines" },
			{ "SQ", "Singapore Airlines" }, { "EK", "Emirates" } };

	/** Carrier, flight number, from, to, departure HHmm, minutes in the air, economy base fare per adult. */
	static final String[][] DOMESTIC_FLIGHTS = {
			{ "PR", "1841", "MNL", "CEB", "0600", "80", "2500" }, { "PR", "1845", "MNL", "CEB", "1330", "80", "2300" },
			{ "PR", "1842", "CEB", "MNL", "1900", "80", "2500" }, { "5J", "561", "MNL", "CEB", "1030", "85", "2100" },
			{ "5J", "562", "CEB", "MNL", "1430", "85", "2100" }, { "Z2", "321", "MNL", "CEB", "1630", "85", "1900" },
			{ "Z2", "322", "CEB", "MNL", "2010", "85", "1900" }, { "PR", "1811", "MNL", "DVO", "0800", "110", "3200" },
			{ "PR", "1812", "DVO", "MNL", "1300", "110", "3200" }, { "5J", "963", "MNL", "DVO", "0915", "115", "2800" },
			{ "5J", "964", "DVO", "MNL", "1545", "115", "2800" }, { "5J", "441", "MNL", "ILO", "0700", "70", "1800" },
			{ "5J", "442", "ILO", "MNL", "1730", "70", "1800" }, { "Z2", "611", "CEB", "DVO", "1100", "65", "1600" },
			{ "Z2", "612", "DVO", "CEB", "1400", "65", "1600" } };
	static final String[][] INTERNATIONAL_FLIGHTS = {
			{ "PR", "501", "MNL", "SIN", "0845", "210", "9500" }, { "PR", "502", "SIN", "MNL", "1400", "210", "9500" },
			{ "SQ", "917", "MNL", "SIN", "1320", "205", "11800" }, { "SQ", "916", "SIN", "MNL", "0735", "205", "11800" },
			{ "PR", "300", "MNL", "HKG", "0700", "130", "7200" }, { "PR", "301", "HKG", "MNL", "1030", "130", "7200" },
			{ "EK", "335", "MNL", "DXB", "2135", "570", "24500" }, { "EK", "334", "DXB", "MNL", "0330", "530", "24500" } };

	/** Extra baggage: a label, a free allowance, then "kg;price" options (positions 0 and 1 are free). */
	static final String[] BAGGAGE = { "-- Select Baggage --", "No extra baggage", "15;300", "20;450", "30;800" };

	/** The app's class codes, each with its fare factor. */
	private static final String[][] CLASSES = { { "E", "1" }, { "FF", "1.5" }, { "B", "3" } };

	/** One priced itinerary: its legs (each a table row), its class and its price. */
	static final class Itinerary {
		final List<String[]> legs = new ArrayList<String[]>();
		String seatClass, date;
		double base, tax, system, markup;

		double total() {
			return base + tax + system + markup;
		}
	}

	/** One search, kept under its RQID until the booking. */
	static final class Search {
		String regcode;
		boolean international;
		final List<String> passengers = new ArrayList<String>();
		final List<Itinerary> onward = new ArrayList<Itinerary>();
		final List<Itinerary> ret = new ArrayList<Itinerary>();
		/** International: the priced pairs; index i of onward goes with index i of ret. */
		final List<Double[]> pairPrices = new ArrayList<Double[]>();
		Itinerary chosenOnward, chosenReturn;
		double[] price;
		String onwardBaggage, returnBaggage;
	}

	private TicketingActions() {
	}

	static void register(StubServer server) {
		server.on("/portal/domestic_airports", list(DOMESTIC_AIRPORTS, "name"));
		server.on("/portal/domestic_airlines", list(DOMESTIC_AIRLINES, "airline"));
		server.on("/portal/intl_airports", list(INTERNATIONAL_AIRPORTS, "name"));
		server.on("/portal/intl_airlines", list(INTERNATIONAL_AIRLINES, "airline"));

		final Map<String, Search> searches = new HashMap<String, Search>();
		final Map<String, double[]> markups = new HashMap<String, double[]>();

		server.on("TICKETING_SEARCH_FLIGHT", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Search s = search(r, false, searches, markups);
				JSONArray onward = new JSONArray();
				for (Itinerary it : s.onward) {
					onward.put(new JSONObject().put("Flights", flights(it)).put("Pricing", pricing(it.base, it.tax,
							it.system, it.markup, r.bank.account(r))));
				}
				JSONArray result = new JSONArray().put(new JSONObject().put("onward", onward));
				if (!r.p("returndate").isEmpty()) {
					JSONArray ret = new JSONArray();
					for (Itinerary it : s.ret) {
						ret.put(new JSONObject().put("Flights", flights(it)).put("Pricing", pricing(it.base, it.tax,
								it.system, it.markup, r.bank.account(r))));
					}
					result.put(new JSONObject().put("return", ret));
				}
				return reply(r, s, searches, result);
			}
		});
		server.on("INTERNATIONAL_TICKETING_SEARCH_FLIGHT", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Search s = search(r, true, searches, markups);
				JSONArray result = new JSONArray();
				List<Itinerary> onwardPairs = new ArrayList<Itinerary>();
				List<Itinerary> returnPairs = new ArrayList<Itinerary>();
				for (Itinerary out : s.onward) {
					List<Itinerary> backs = new ArrayList<Itinerary>();
					if (r.p("returndate").isEmpty()) {
						backs.add(null);
					} else {
						backs.addAll(s.ret);
					}
					for (Itinerary back : backs) {
						JSONArray option = new JSONArray().put(new JSONObject().put("onward", flights(out)));
						double base = out.base, tax = out.tax;
						if (back != null) {
							option.put(new JSONObject().put("return", flights(back)));
							base += back.base;
							tax += back.tax;
						}
						double system = Bank.fee(base);
						option.put(new JSONObject().put("pricing",
								pricing(base, tax, system, out.markup, r.bank.account(r))));
						result.put(option);
						onwardPairs.add(out);
						returnPairs.add(back);
						s.pairPrices.add(new Double[] { base, tax, system, out.markup });
					}
				}
				s.onward.clear();
				s.onward.addAll(onwardPairs);
				s.ret.clear();
				s.ret.addAll(returnPairs);
				return reply(r, s, searches, result);
			}
		});
		server.on("TICKETING_BAGGAGE_URL", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Search s = searches.get(r.p("requestid"));
				if (s == null || !s.regcode.equals(r.bank.account(r).regcode)) {
					throw new Bank.Refused("Your search has expired. Please search again.");
				}
				Bank.require(r, "onward");
				double base = 0, tax = 0, system = 0, markup = 0;
				s.chosenOnward = null;
				s.chosenReturn = null;
				if (s.international) {
					for (int i = 0; i < s.onward.size() && s.chosenOnward == null; i++) {
						Itinerary back = s.ret.get(i);
						if (segments(s.onward.get(i), "|*|").equals(r.p("onward"))
								&& (back == null ? "" : segments(back, "|*|")).equals(r.p("return"))) {
							s.chosenOnward = s.onward.get(i);
							s.chosenReturn = back;
							Double[] p = s.pairPrices.get(i);
							base = p[0];
							tax = p[1];
							system = p[2];
							markup = p[3];
						}
					}
				} else {
					s.chosenOnward = find(s.onward, r.p("onward"));
					if (!r.p("return").isEmpty()) {
						s.chosenReturn = find(s.ret, r.p("return"));
						if (s.chosenReturn == null) {
							throw new Bank.Refused("The selected return flight is not available");
						}
					}
					for (Itinerary it : new Itinerary[] { s.chosenOnward, s.chosenReturn }) {
						if (it != null) {
							base += it.base;
							tax += it.tax;
							system += it.system;
							markup += it.markup;
						}
					}
				}
				if (s.chosenOnward == null) {
					throw new Bank.Refused("The selected flight is not available");
				}
				s.price = new double[] { base, tax, system, markup };
				JSONObject p = new JSONObject().put("BaseFareFee", Bank.money(base)).put("TaxFee", Bank.money(tax))
						.put("SystemFee", Bank.money(system)).put("MarkupFee", Bank.money(markup))
						.put("TotalFee", Bank.money(base + tax + system + markup));
				JSONArray options = new JSONArray();
				for (String option : BAGGAGE) {
					options.put(option);
				}
				JSONObject reply = Bank.ok("").put("P", p).put("OB", options);
				if (s.chosenReturn != null) {
					reply.put("RB", options);
				}
				return reply;
			}
		});
		StubServer.Action book = new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "requestid", "passenger", "phone", "street", "city", "zipcode");
				Search s = searches.get(r.p("requestid"));
				if (s == null || !s.regcode.equals(a.regcode) || s.price == null
						|| s.international != "TICKETING_INT_BOOKING_URL".equals(r.actionId)) {
					throw new Bank.Refused("Your search has expired. Please search again.");
				}
				String[] passengers = r.p("passenger").split("\\|\\*\\|");
				if (passengers.length != s.passengers.size()) {
					throw new Bank.Refused("Passenger details do not match the search");
				}
				double baggage = 0;
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < passengers.length; i++) {
					Map<String, String> p = fields(passengers[i]);
					if (!s.passengers.get(i).equals(p.get("T"))) {
						throw new Bank.Refused("Passenger details do not match the search");
					}
					if (p.get("TL").isEmpty() || "0".equals(p.get("TL")) || p.get("FN").isEmpty()
							|| p.get("LN").isEmpty() || p.get("DOB").isEmpty()
							|| ("S".equals(p.get("T")) && p.get("S").isEmpty())) {
						throw new Bank.Refused("Incomplete details for passenger " + (i + 1));
					}
					if (!"I".equals(p.get("T"))) {
						baggage += baggage(p.get("OB"));
						if (s.chosenReturn != null) {
							baggage += baggage(p.get("RB"));
						}
					}
					names.add(p.get("FN") + " " + p.get("LN"));
				}
				double fare = s.price[0] + s.price[1];
				Bank.Transaction t = r.bank.debit(r, "EC", s.international ? INTERNATIONAL_KIND : DOMESTIC_KIND,
						fare + baggage, s.price[2]);
				String pnr = pnr(r.bank);
				t.fields.put("PNR", pnr);
				t.fields.put("BS", "Pending");
				t.fields.put("requestid", r.p("requestid"));
				t.fields.put("onward", segments(s.chosenOnward, "*"));
				if (s.chosenReturn != null) {
					t.fields.put("return", segments(s.chosenReturn, "*"));
				}
				t.fields.put("origin", s.chosenOnward.legs.get(0)[2]);
				t.fields.put("destination", s.chosenOnward.legs.get(s.chosenOnward.legs.size() - 1)[3]);
				t.fields.put("passenger", r.p("passenger").replace("|*|", "*"));
				t.fields.put("names", join(names, ", "));
				t.fields.put("baseFareFee", Bank.money(s.price[0]));
				t.fields.put("taxFee", Bank.money(s.price[1]));
				t.fields.put("systemFee", Bank.money(s.price[2]));
				t.fields.put("markupFee", Bank.money(s.price[3]));
				t.fields.put("baggageFee", Bank.money(baggage));
				t.fields.put("totalFee", Bank.money(s.price[0] + s.price[1] + s.price[2] + s.price[3] + baggage));
				t.fields.put("phone", r.p("phone"));
				t.fields.put("address", r.p("street") + ", " + r.p("city") + " " + r.p("zipcode"));
				searches.remove(r.p("requestid"));
				return Bank.balances(Bank.ok("Booking successful"), a).put("TN", t.tn).put("PNR", pnr);
			}
		};
		server.on("TICKETING_BOOKING_URL", book);
		server.on("TICKETING_INT_BOOKING_URL", book);
		server.on("TICKETING_BOOKING_TRANSACTIONS", logs(DOMESTIC_KIND));
		server.on("TICKETING_INTERNATIONAL_BOOKING_TRANSACTIONS", logs(INTERNATIONAL_KIND));
		server.on("TICKETING_UPDATE_TRANSACTIONS", pnrCheck(DOMESTIC_KIND));
		server.on("TICKETING_INTERNATIONAL_UPDATE_TRANSACTIONS", pnrCheck(INTERNATIONAL_KIND));
		server.on("GETMARKUP", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				double[] m = markup(markups, r.bank.account(r).regcode);
				return Bank.ok("").put("MU", Bank.money(m[markupIndex(r)]));
			}
		});
		server.on("UPDATE_MARKUP", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				int index = markupIndex(r);
				r.bank.checkTranspass(a, r);
				double value;
				try {
					value = Double.parseDouble(r.p("markup").replace("P", "").replace(",", "").trim());
				} catch (NumberFormatException e) {
					throw new Bank.Refused("Invalid mark-up");
				}
				if (value < 0) {
					throw new Bank.Refused("Invalid mark-up");
				}
				markup(markups, a.regcode)[index] = value;
				return Bank.ok("MarkUp has been updated.").put("AMT", Bank.money(value));
			}
		});
	}

	/** Checks a search request, finds its flights and prices them; keeps the search under a new RQID. */
	private static Search search(StubServer.Request r, boolean international, Map<String, Search> searches,
			Map<String, double[]> markups) throws Exception {
		Bank.Account a = r.bank.account(r);
		Bank.require(r, "origin", "destination", "airline", "leavedate", "seatclass", "adult");
		String[][] airports = international ? INTERNATIONAL_AIRPORTS : DOMESTIC_AIRPORTS;
		if (row(airports, r.p("origin")) == null || row(airports, r.p("destination")) == null) {
			throw new Bank.Refused("Unknown airport");
		}
		if (r.p("origin").equals(r.p("destination"))) {
			throw new Bank.Refused("Destination cannot be the same as origin.");
		}
		String airline = r.p("airline");
		if (!(international && "AL".equals(airline))
				&& row(international ? INTERNATIONAL_AIRLINES : DOMESTIC_AIRLINES, airline) == null) {
			throw new Bank.Refused("Unknown airline");
		}
		int adult = count(r.p("adult")), child = count(r.p("children")), infant = count(r.p("infant"));
		if (adult < 1 || adult + child > 9 || infant > adult) {
			throw new Bank.Refused("Invalid number of passengers");
		}
		Calendar leave = day(r.p("leavedate"));
		if (!r.p("returndate").isEmpty() && day(r.p("returndate")).before(leave)) {
			throw new Bank.Refused("Return date cannot be before the departure date");
		}
		Search s = new Search();
		s.regcode = a.regcode;
		s.international = international;
		boolean senior = !international && "1".equals(r.p("senior"));
		double factor = 0;
		for (int i = 0; i < adult; i++) {
			s.passengers.add(senior ? "S" : "A");
			factor += senior ? 0.8 : 1;
		}
		for (int i = 0; i < child; i++) {
			s.passengers.add("C");
			factor += 0.75;
		}
		for (int i = 0; i < infant; i++) {
			s.passengers.add("I");
			factor += 0.1;
		}
		double markup = markup(markups, a.regcode)[international ? 1 : 0];
		String[][] table = international ? INTERNATIONAL_FLIGHTS : DOMESTIC_FLIGHTS;
		find(s.onward, table, r.p("origin"), r.p("destination"), airline, r.p("seatclass"), r.p("leavedate"), factor,
				markup);
		if (!r.p("returndate").isEmpty()) {
			find(s.ret, table, r.p("destination"), r.p("origin"), airline, r.p("seatclass"), r.p("returndate"),
					factor, markup);
		}
		if (s.onward.isEmpty() || (!r.p("returndate").isEmpty() && s.ret.isEmpty())) {
			throw new Bank.Refused("No available flights for the selected route and date");
		}
		return s;
	}

	private static JSONObject reply(StubServer.Request r, Search s, Map<String, Search> searches, JSONArray result)
			throws Exception {
		String rqid = "RQ" + r.bank.code(10);
		searches.put(rqid, s);
		JSONArray passengers = new JSONArray();
		for (String type : s.passengers) {
			passengers.put(new JSONObject().put("Type", type));
		}
		return Bank.ok("").put("RQID", rqid).put("Passenger", passengers).put("result", result);
	}

	/** Adds one priced itinerary per matching flight and class. */
	private static void find(List<Itinerary> into, String[][] table, String from, String to, String airline,
			String seatClass, String date, double factor, double markup) {
		for (String[] f : table) {
			if (!f[2].equals(from) || !f[3].equals(to) || !("AL".equals(airline) || f[0].equals(airline))) {
				continue;
			}
			for (String[] c : CLASSES) {
				if (!seatClass.equals(c[0]) && !("A".equals(seatClass) && "E".equals(c[0]))) {
					continue;
				}
				Itinerary it = new Itinerary();
				it.legs.add(f);
				it.seatClass = c[0];
				it.date = date;
				it.base = Math.round(Double.parseDouble(f[6]) * Double.parseDouble(c[1]) * factor * 100) / 100.0;
				it.tax = Math.round(it.base * 12) / 100.0;
				it.system = Bank.fee(it.base);
				it.markup = markup;
				into.add(it);
			}
		}
	}

	private static Itinerary find(List<Itinerary> options, String segments) {
		for (Itinerary it : options) {
			if (segments(it, "|*|").equals(segments)) {
				return it;
			}
		}
		return null;
	}

	private static JSONArray flights(Itinerary it) throws Exception {
		JSONArray flights = new JSONArray();
		for (String[] f : it.legs) {
			flights.put(new JSONObject().put("Carrier", row(DOMESTIC_AIRLINES, f[0]) != null
					? row(DOMESTIC_AIRLINES, f[0])[1] : row(INTERNATIONAL_AIRLINES, f[0])[1]).put("CarrierID", f[0])
					.put("FlightNumber", f[1]).put("Source", f[2]).put("Destination", f[3])
					.put("DepartureTimeStamp", timestamp(it.date, f[4], 0))
					.put("ArrivalTimeStamp", timestamp(it.date, f[4], Integer.parseInt(f[5])))
					.put("Class", it.seatClass).put("NumberOfStops", "0").put("FareBasis", it.seatClass + "OW" + f[1])
					.put("WarningText", "").put("TicketType", "E"));
		}
		return flights;
	}

	/** The legs as the app and the logs write them: 8 fields joined by "|^@^|", legs by the separator. */
	static String segments(Itinerary it, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String[] f : it.legs) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(f[0]).append("|^@^|").append(f[1]).append("|^@^|").append(f[2]).append("|^@^|").append(f[3])
					.append("|^@^|").append(timestamp(it.date, f[4], 0)).append("|^@^|")
					.append(timestamp(it.date, f[4], Integer.parseInt(f[5]))).append("|^@^|").append(it.seatClass)
					.append("|^@^|").append(it.seatClass + "OW" + f[1]);
		}
		return sb.toString();
	}

	private static JSONObject pricing(double base, double tax, double system, double markup, Bank.Account a)
			throws Exception {
		double total = base + tax + system + markup;
		return new JSONObject().put("currency", "PHP").put("BaseFareFee", round(base)).put("TaxFee", round(tax))
				.put("SystemFee", round(system)).put("MarkupFee", round(markup)).put("TotalFee", round(total))
				.put("is_available", a.ec >= base + tax + system ? 1 : 0);
	}

	private static StubServer.Action logs(final String kind) {
		return new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				JSONArray record = new JSONArray();
				for (Bank.Transaction t : r.bank.of(a.regcode, kind)) {
					JSONObject row = new JSONObject().put("tn", t.tn).put("markupFee", t.get("markupFee"))
							.put("totalFee", t.get("totalFee")).put("BS", t.get("BS")).put("PNR", t.get("PNR"))
							.put("baggageFee", t.get("baggageFee")).put("onward", t.get("onward"))
							.put("passenger", t.get("passenger"));
					if (t.fields.containsKey("return")) {
						row.put("return", t.get("return"));
					}
					record.put(row);
				}
				return Bank.ok("").put("record", record);
			}
		};
	}

	/** The PNR status check: a pending booking is ticketed (status "To Deliver"). */
	private static StubServer.Action pnrCheck(final String kind) {
		return new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "requestid");
				Bank.Transaction t = r.bank.byTrackingNo(r.p("requestid"));
				if (t == null || !t.regcode.equals(a.regcode) || !t.kind.equals(kind)) {
					throw new Bank.Refused("Booking not found");
				}
				if ("Pending".equals(t.get("BS"))) {
					t.fields.put("BS", "To Deliver");
				}
				return Bank.ok("PNR " + t.get("PNR") + " status: " + t.get("BS")).put("PNR", t.get("PNR"))
						.put("BS", t.get("BS"));
			}
		};
	}

	/** markup_type "2" is domestic (index 0), "1" international (index 1). */
	private static int markupIndex(StubServer.Request r) throws Bank.Refused {
		if ("2".equals(r.p("markup_type"))) {
			return 0;
		} else if ("1".equals(r.p("markup_type"))) {
			return 1;
		}
		throw new Bank.Refused("Invalid mark-up type");
	}

	private static double[] markup(Map<String, double[]> markups, String regcode) {
		double[] m = markups.get(regcode);
		if (m == null) {
			m = new double[] { 0, 0 };
			markups.put(regcode, m);
		}
		return m;
	}

	private static double baggage(String index) throws Bank.Refused {
		int i;
		try {
			i = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			throw new Bank.Refused("Please select the baggage");
		}
		if (i < 1 || i >= BAGGAGE.length) {
			throw new Bank.Refused("Please select the baggage");
		}
		return i > 1 ? Double.parseDouble(BAGGAGE[i].split(";")[1]) : 0;
	}

	/** A passenger's "K:V" fields; absent keys read "". */
	private static Map<String, String> fields(String passenger) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String key : new String[] { "T", "TL", "FN", "LN", "DOB", "S", "OB", "RB" }) {
			fields.put(key, "");
		}
		for (String field : passenger.split("\\|\\^@\\^\\|")) {
			int colon = field.indexOf(':');
			if (colon > 0) {
				fields.put(field.substring(0, colon), field.substring(colon + 1).trim());
			}
		}
		return fields;
	}

	private static String pnr(Bank bank) {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
		StringBuilder sb = new StringBuilder();
		String digits = bank.code(6);
		for (int i = 0; i < 6; i++) {
			int d = digits.charAt(i) - '0';
			sb.append(i % 2 == 0 ? letters.charAt((d * 7 + i * 3) % letters.length()) : digits.charAt(i));
		}
		return sb.toString();
	}

	private static String timestamp(String date, String hhmm, int minutes) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HHmm", Locale.US);
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(date + "T" + hhmm));
			c.add(Calendar.MINUTE, minutes);
			return f.format(c.getTime());
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Calendar day(String date) throws Bank.Refused {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		f.setLenient(false);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(date));
			return c;
		} catch (ParseException e) {
			throw new Bank.Refused("Invalid date " + date);
		}
	}

	private static int count(String value) throws Bank.Refused {
		if (value.isEmpty()) {
			return 0;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new Bank.Refused("Invalid number of passengers");
		}
	}

	private static String[] row(String[][] rows, String code) {
		for (String[] row : rows) {
			if (row[0].equals(code)) {
				return row;
			}
		}
		return null;
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private static String join(List<String> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	private static StubServer.Action list(final String[][] rows, final String nameKey) {
		return new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				JSONArray data = new JSONArray();
				for (String[] row : rows) {
					data.put(new JSONObject().put("code", row[0]).put(nameKey, row[1]));
				}
				return Bank.ok("").put("T_DATA", data);
			}
		};
	}
}
