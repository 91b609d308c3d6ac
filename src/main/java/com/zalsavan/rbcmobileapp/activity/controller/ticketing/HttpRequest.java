package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import com.zalsavan.rbcmobileapp.data.AppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HttpURLConnection request. Only the path and query of the given URL are kept; they are
 * sent to the server named by AppInfo.getBaseUrl(), e.g. ".../portal/domestic_airports" goes to
 * base + "portal/domestic_airports".
 */
public class HttpRequest {

	private HttpURLConnection connection;

	public HttpRequest(String url) throws IOException {
		String path = new URL(url).getFile();
		if (path.startsWith("/"))
			path = path.substring(1);
		String base = AppInfo.getBaseUrl();
		if (!base.endsWith("/"))
			base = base + "/";
		connection = (HttpURLConnection) new URL(base + path).openConnection();
	}

	public HttpRequest preparePost() throws IOException {
		connection.setRequestMethod("POST");
		connection.setDoInput(true);
		connection.setDoOutput(true);
		return this;
	}

	/**
	 * Sends an empty body and returns the whole reply as text. A reply other than 2xx throws.
	 */
	public String sendAndReadString() throws IOException {
		try {
			OutputStream out = connection.getOutputStream();
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			return response.toString();
		} finally {
			connection.disconnect();
		}
	}
}
