/*
 * Fetches a URL on its own thread and passes the body, the status code as text, or an empty string
 * on error to a CallBackable.
 */
package com.calviza.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpThread extends Thread {
	String httpUrl;
	String result;
	CallBackable  callback;

	/**
	 * Returns null until run has assigned result.
	 */
	public String gerResult() {
		return result;
	}
	public HttpThread(CallBackable callback,String url) {
		httpUrl = url;
		this.callback=callback;
	}

	public void run() {
		URL url;
		try {
			url = new URL(httpUrl);
			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Only a 10-second read timeout is set; no connect timeout is set.
				conn.setReadTimeout(10000);
				StringBuffer sb = new StringBuffer();
				String inputLine = "";
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "utf-8"));
				// Checked after getInputStream, which throws for error statuses, so that path
				// yields ""; other non-200 codes are stored as text, e.g. "204".
				if (conn.getResponseCode() == 200) {
					while ((inputLine = reader.readLine()) != null) {
						sb.append(inputLine);
					}
					result = sb.toString();
				} else {
					result = "" + conn.getResponseCode();
				}
				reader.close();
				// 断开连接
				conn.disconnect();
			} catch (IOException e) {
				result = "";
			}
		} catch (MalformedURLException e) {
			result = "";
		}

		// The callback runs on this worker thread, not on the UI thread.
		callback.callback(result);

	}

}
