/*
 * execute turns the copied params into a body before connecting, writes it and reads the whole
 * reply. It reports 50 after the write and 100 after the read to the listener that NetworkTask
 * sets. The connection is kept in a field so that cancel, run from another thread, can disconnect
 * it while execute is blocked. execute also disconnects it itself when it ends, however it ends.
 */
package UnlitechDevFramework.src.ud.framework.webservice.commands;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;
import UnlitechDevFramework.src.ud.framework.webservice.interfaces.WebCommand;

import android.support.v4.util.Pair;

import com.zalsavan.rbcmobileapp.data.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the params of a WebServiceInfo as a form-encoded UTF-8 POST. The url is resolved against
 * AppInfo.getBaseUrl(), so a relative url reaches the same server and an absolute one is kept.
 * A 2xx reply gives Status.SUCCESS; any other gives Status.FAILED with the HTTP status as message.
 * The body is kept either way. The params are copied when the command is made, so a param added
 * to the WebServiceInfo after the request was started is not sent.
 */
public class PostCommand implements WebCommand {

	private static final String CHARSET = "UTF-8";
	/**
	 * Thirty seconds, applied separately to connecting and to each read; when it runs out, execute
	 * throws.
	 */
	private static final int TIMEOUT = 30000;

	private WebServiceInfo wsInfo;
	private List<Pair<String, String>> params;
	private HttpURLConnection connection;
	private NetworkTask.NetworkTaskListener progressListener;

	public PostCommand(WebServiceInfo wsInfo) {
		this.wsInfo = wsInfo;
		this.params = new ArrayList<Pair<String, String>>(wsInfo.getParam());
	}

	@Override
	public Response execute() throws IOException, UnknownHostException, Exception {
		URL url = new URL(new URL(AppInfo.getBaseUrl()), wsInfo.getUrl());
		// Encoded first so the exact byte count is known; URLEncoder output is ASCII, so its
		// length in chars and in bytes is the same.
		byte[] body = encodeParams().getBytes(CHARSET);

		connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// Must be set before getOutputStream is called.
			connection.setFixedLengthStreamingMode(body.length);

			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.flush();
			out.close();
			publishProgress(50);

			int code = connection.getResponseCode();
			// For codes of 400 and above getInputStream would throw, so the error body is read
			// instead; getErrorStream can return null, and readAll then gives an empty body.
			InputStream in = (code >= 400) ? connection.getErrorStream() : connection.getInputStream();
			String text = readAll(in);
			publishProgress(100);

			Response response = new Response();
			response.setResponse(text);
			// Only 200 to 299 count as success; for example, a 404 reply with reason Not Found
			// gives FAILED with the message "HTTP 404 Not Found".
			if (code >= 200 && code < 300) {
				response.setStatus(Status.SUCCESS);
				response.setMessage("");
			} else {
				response.setStatus(Status.FAILED);
				response.setMessage("HTTP " + code + " " + connection.getResponseMessage());
			}
			return response;
		} finally {
			connection.disconnect();
		}
	}

	@Override
	public void cancel() {
		// Null until execute opens the connection, so a cancel before that does nothing.
		if (connection != null) {
			connection.disconnect();
		}
	}

	@Override
	public void setProgessListener(NetworkTask.NetworkTaskListener l) {
		this.progressListener = l;
	}

	private void publishProgress(int value) {
		if (progressListener != null) {
			progressListener.onProgressUpdate(value);
		}
	}

	private String encodeParams() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Pair<String, String> param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null name or value is sent as empty; for example, pairs (a, "x y") and (b, null)
			// encode as a=x+y&b=.
			sb.append(URLEncoder.encode(param.first == null ? "" : param.first, CHARSET));
			sb.append('=');
			sb.append(URLEncoder.encode(param.second == null ? "" : param.second, CHARSET));
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		try {
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
		} finally {
			in.close();
		}
		// Decoded as UTF-8, whatever charset the server declares.
		return new String(buffer.toByteArray(), CHARSET);
	}
}
