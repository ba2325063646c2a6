/*
 * Sends one form-encoded POST with ten-second connect and read timeouts and returns the whole
 * reply as text; a non-200 status or any exception is logged and turned into null.
 */
package com.sollaza.sdk.utils;

import com.sollaza.sdk.log.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class ASCHttpUtils {

	/**
	 * A form-encoded POST; returns the reply body, or null on a null url or any failure.
	 */
	public static String httpPost(String url, Map<String, String> params) {
		if (url == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Each key and value is URL-encoded in UTF-8 and pairs are joined by &, so {a: "x y"}
			// becomes a=x+y; a null value makes encode throw, which the catch turns into null.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ASCSDK", "httpPost " + url + " failed: " + conn.getResponseCode());
				return null;
			}
			try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
				// The \A delimiter makes next() return the whole stream as one token; an empty
				// body has no token, so "" is returned.
				return in.useDelimiter("\\A").hasNext() ? in.next() : "";
			}
		} catch (Exception e) {
			Log.e("ASCSDK", "httpPost " + url + " failed: " + e);
			return null;
		} finally {
			// Runs on every path, including the returns inside the try.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
