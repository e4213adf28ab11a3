/*
 * Blocking HTTP helper that POSTs a JSON body and reads the whole reply as UTF-8 text. On Android
 * it must be called off the main thread.
 */
package com.priberio.other;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Static_Functions {

	/** POSTs the JSON to url and returns the response body. */
	public static String getConnectNetData(String url, JSONObject body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Status 400 and above read the error stream, so the caller gets the server's error
			// body instead of an exception. A null stream gives an empty string.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0; ) {
				result.write(buffer, 0, n);
			}
			return result.toString("UTF-8");
		} finally {
			// Runs on success and on failure. A connect timeout (15 s) or read timeout (30 s)
			// reaches the caller as an IOException.
			connection.disconnect();
		}
	}
}
