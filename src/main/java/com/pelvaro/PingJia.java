/*
 * Sends one GET request on its own thread, naming a table, a row and an id in the query, and sets
 * flag only when the server answers 200. A failed connection or any other status leaves flag
 * false.
 */
package com.pelvaro;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PingJia extends Thread {

	HttpURLConnection conn;
	URL url;
	
	boolean flag = false;
	int id;
	String row;
	String tabName;
	
	
	
	String path ; 

	public PingJia(String tabName , int id , String row) {
		this.tabName = tabName;
		this.id = id;
		this.row = row;

	}
	
	@Override
	public void run() {
		// tabName, row and id go into the query unencoded.
		path = "http://www.upload-server.example:8089/jiong/pingjia.jsp?tabName="+tabName+"&row="+row+"&id="+id;
		try {
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == 200) {

				flag = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// conn stays null when the URL or connection could not be made, so disconnect is
			// guarded.
			if (conn != null) {
				conn.disconnect();
			}
		}
		super.run();
	}
}
