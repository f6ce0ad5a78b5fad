package com.velnerix;

import com.calviza.util.ImageHttpThread;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs url on its own thread and hands the body to listen with threadID. A failed request or an
 * answer other than 200 hands a text starting with "f:".
 */
public class MyThread extends Thread {

	String url;
	HttpListen listen;
	int threadID;

	public MyThread(String url, HttpListen listen, int threadID) {
		this.url = url;
		this.listen = listen;
		this.threadID = threadID;
	}

	@Override
	public void run() {
		String result;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == 200) {
				result = new String(ImageHttpThread.readInputStream(conn.getInputStream()), "utf-8");
			} else {
				result = "f:" + conn.getResponseCode();
			}
			conn.disconnect();
		} catch (Exception e) {
			result = "f:" + e;
		}
		listen.httpResponse(result, threadID);
	}
}
