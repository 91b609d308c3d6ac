/*
 * The stub server's fund request actions: the fund request (FUNDREQUEST), recorded with a tracking
 * number, and the deposit slip upload that the app's Cloudinary SDK posts to
 * /v1_1/<cloud_name>/image/upload (multipart: public_id = the tracking number, file = the image).
 */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class FundActions {

	private FundActions() {
	}

	static void register(StubServer server) {
		server.on("FUNDREQUEST", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				Bank.Account a = r.bank.account(r);
				Bank.require(r, "mobileno", "fundtype", "deposittype", "institution", "branchname", "amount", "refno",
						"datetime");
				double amount = Bank.amount(r.p("amount"));
				r.bank.checkTranspass(a, r);
				// A request only: the funds are credited when the deposit is confirmed, not here.
				double balance = "LW".equals(r.p("fundtype")) ? a.pb : a.ec;
				Bank.Transaction t = r.bank.record(a, "fund_request", amount, 0, balance, balance);
				t.fields.put("mobileno", r.p("mobileno"));
				t.fields.put("fundtype", r.p("fundtype"));
				t.fields.put("deposittype", r.p("deposittype"));
				t.fields.put("institution", r.p("institution"));
				t.fields.put("branchname", r.p("branchname"));
				t.fields.put("refno", r.p("refno"));
				t.fields.put("datetime", r.p("datetime"));
				t.fields.put("status", "PENDING");
				return Bank.ok("Your fund request has been received.").put("TN", t.tn);
			}
		});
		server.on("/v1_1/", new StubServer.Action() {
			@Override
			public JSONObject handle(StubServer.Request r) throws Exception {
				if (!r.path.endsWith("/image/upload")) {
					throw new Bank.Refused("Unknown request " + r.path);
				}
				byte[] file = multipart(r);
				Bank.require(r, "public_id");
				if (file == null) {
					throw new Bank.Refused("Missing file");
				}
				Bank.Transaction t = r.bank.byTrackingNo(r.p("public_id"));
				if (t == null || !"fund_request".equals(t.kind)) {
					throw new Bank.Refused("Unknown tracking number " + r.p("public_id"));
				}
				t.fields.put("slip_bytes", String.valueOf(file.length));
				String cloud = r.path.substring("/v1_1/".length(), r.path.indexOf("/image/upload"));
				String url = "http://127.0.0.1/" + cloud + "/image/upload/" + t.tn;
				return new JSONObject().put("public_id", t.tn).put("resource_type", "image").put("type", "upload")
						.put("bytes", file.length).put("created_at", Bank.date(t.date)).put("url", url)
						.put("secure_url", url);
			}
		});
	}

	/**
	 * Reads a multipart/form-data body: its text parts go into the request's params, the bytes of
	 * its "file" part are returned (null when there is none).
	 */
	private static byte[] multipart(StubServer.Request r) throws Bank.Refused {
		int at = r.contentType.indexOf("boundary=");
		if (!r.contentType.startsWith("multipart/") || at < 0) {
			throw new Bank.Refused("Expected a multipart upload");
		}
		String boundary = "--" + r.contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "");
		// ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		byte[] file = null;
		Map<String, String> fields = new LinkedHashMap<String, String>();
		int start = body.indexOf(boundary);
		while (start >= 0) {
			int partStart = start + boundary.length();
			int next = body.indexOf("\r\n" + boundary, partStart);
			if (next < 0 || body.startsWith("--", partStart)) {
				break;
			}
			String part = body.substring(partStart + 2, next);
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd >= 0) {
				String headers = part.substring(0, headersEnd);
				String content = part.substring(headersEnd + 4);
				int n = headers.indexOf("name=\"");
				String name = n < 0 ? "" : headers.substring(n + 6, headers.indexOf('"', n + 6));
				if ("file".equals(name)) {
					file = content.getBytes(StandardCharsets.ISO_8859_1);
				} else {
					fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
			start = next + 2;
		}
		r.params.putAll(fields);
		return file;
	}
}
