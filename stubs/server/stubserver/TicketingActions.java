/*
 * The stub server's ticketing data and actions: its airports and airlines (the lists the app's main
 * menu loads from /portal/...).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class TicketingActions {

	static final String[][] DOMESTIC_AIRPORTS = { { "MNL", "Manila" }, { "CEB", "Cebu" }, { "DVO", "Davao" },
			{ "ILO", "Iloilo" } };
	static final String[][] DOMESTIC_AIRLINES = { { "PR", "Philippine Airlines" }, { "5J", "Cebu Pacific" },
			{ "Z2", "AirAsia Philippines" } };
	static final String[][] INTERNATIONAL_AIRPORTS = { { "MNL", "Manila" }, { "SIN", "Singapore" },
			{ "HKG", "Hong Kong" }, { "DXB", "Dubai" } };
	static final String[][] INTERNATIONAL_AIRLINES = { { "AL", "All airlines" }, { "PR", "Philippine Airlines" },
			{ "SQ", "Singapore Airlines" }, { "EK", "Emirates" } };

	private TicketingActions() {
	}

	static void register(StubServer server) {
		server.on("/portal/domestic_airports", list(DOMESTIC_AIRPORTS, "name"));
		server.on("/portal/domestic_airlines", list(DOMESTIC_AIRLINES, "airline"));
		server.on("/portal/intl_airports", list(INTERNATIONAL_AIRPORTS, "name"));
		server.on("/portal/intl_airlines", list(INTERNATIONAL_AIRLINES, "airline"));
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
