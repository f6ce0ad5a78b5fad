/*
 * Sends one HTTP POST whose query carries leibie, the imei value as phone, and qudao, and prints
 * the reply body when the status is 200. Other statuses are ignored, any exception is swallowed,
 * and the client's connection manager is shut down once the attempt ends.
 */
package com.calviza.ugly;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class InsertThread extends Thread {
	/**
	 * The "h" default is always replaced by the constructor argument.
	 */
	String leibie = "h";
	String qudao;
	String imei;
	String msg;

	public InsertThread(String imei, String leibie, String qudao) {
		this.imei = imei;
		this.qudao = qudao;
		this.leibie = leibie;
	}

	public void run() {
		String path = "http://apk.stats.example:8089/userjf/kuso_tongji.jsp?"
				+ "leibie=" + leibie + "&phone=" + imei + "&qudao=" + qudao;
		System.out.println(path);
		HttpPost httpPost = new HttpPost(path);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = client
					.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				msg = EntityUtils.toString(entity);
				System.out.println(msg);
			}
		} catch (Exception e) {

		}
		client.getConnectionManager().shutdown();
	}

}
