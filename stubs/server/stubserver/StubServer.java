/*
 * The backend replacement: a small working stand-in for the app's server, on the JDK's HttpServer.
 * Every request is a form POST; it is dispatched on its actionId (exact name first, then the longest
 * registered prefix, for the report keys that get suffixes), or on its path where no actionId is sent.
 * Replies are JSON objects with S (1 = success) and M. The state lives in Bank.
 * Run alone: mvn -B -q test-compile exec:java (see README); tests start it in-process on port 0.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

	/** One handler of a request kind. */
	public interface Action {
		JSONObject handle(Request request) throws Exception;
	}

	/** A request as received: its path and its form parameters. */
	public static final class Request {
		public final String path;
		public final String actionId;
		public final Map<String, String> params;
		public final Bank bank;
		/** Set once the reply has been written. */
		public volatile boolean answered;
		/** The raw body and its content type, for requests that are not form posts (uploads). */
		public byte[] body = new byte[0];
		public String contentType = "";

		Request(String path, Map<String, String> params, Bank bank) {
			this.path = path;
			this.params = params;
			this.actionId = params.get("actionId");
			this.bank = bank;
		}

		/** The trimmed value of a parameter, "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}
	}

	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	public final Bank bank = new Bank();
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		Actions.register(this);
	}

	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value the app's base-URL setting (system property rbc.base.url) takes. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** Registers a handler under an actionId, or under a path ("/NAME") for requests without one. */
	public void on(String name, Action action) {
		actions.put(name, action);
	}

	/** The last request received with this actionId (or path), or null. */
	public Request last(String name) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				Request r = requests.get(i);
				if (name.equals(r.actionId) || name.equals(r.path)) {
					return r;
				}
			}
		}
		return null;
	}

	private Action find(String key) {
		Action exact = actions.get(key);
		if (exact != null) {
			return exact;
		}
		String best = null;
		for (String name : actions.keySet()) {
			if (key.startsWith(name) && (best == null || name.length() > best.length())) {
				best = name;
			}
		}
		return best == null ? null : actions.get(best);
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] raw = read(exchange.getRequestBody());
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String body = contentType.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(query == null ? body : query + "&" + body);
		Request request = new Request(exchange.getRequestURI().getPath(), params, bank);
		request.body = raw;
		request.contentType = contentType;
		requests.add(request);
		JSONObject reply;
		try {
			Action action = find(request.actionId != null ? request.actionId : request.path);
			if (action == null) {
				reply = Bank.fail("Unknown request " + (request.actionId != null ? request.actionId : request.path));
			} else {
				synchronized (bank) {
					reply = action.handle(request);
				}
			}
		} catch (Bank.Refused e) {
			reply = Bank.fail(e.getMessage());
		} catch (Exception e) {
			reply = Bank.fail("Server error: " + e);
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
		request.answered = true;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
		return params;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = start(port);
		System.out.println("Stub server on " + server.baseUrl() + " (demo login: "
				+ Bank.DEMO_USERNAME + " / " + Bank.DEMO_PASSWORD + ", transaction password "
				+ Bank.DEMO_TRANSPASS + ")");
	}
}
