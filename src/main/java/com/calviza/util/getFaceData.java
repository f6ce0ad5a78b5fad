/*
 * Posts image bytes on its own thread as a single multipart/form-data part named "img" to a face
 * endpoint. It then hands the response body to a CallBackimg, or "0" when the request fails. pose
 * and shengri are stored by the constructor and passed along by run.
 */
package com.calviza.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getFaceData extends Thread{

	private String actionUrl = "http://apk.appmaker.example:8089/userjf/upload";
	private String actionUrld = "http://203.0.113.10/?uuid=";
	/**
	 * Stays "0" when the status is not 200 or any step throws.
	 */
	String response = "0";
	String pose, shengri;
	private HttpURLConnection connection;
    /**
     * Used in the Content-Type header and in both delimiters, so all three must match; the image
     * bytes must not contain this sequence.
     */
    String boundary = "---------mianxiangdashi-------congfugailvhendiba------";

	byte[] picbyte;

	CallBackimg cbimg;

	/**
	 * Only stores its arguments; nothing is sent until the thread is started.
	 */
	public getFaceData(CallBackimg cbi, byte[] picbt, String pose, String shengri) {
		cbimg = cbi;
		this.pose = pose;
		this.shengri = shengri;
		picbyte = picbt;
	}

	public void postFace(byte[] imageBytes, String poseValue,
			String birthday) {
		try {
			System.out.println("run");
		    URL url = new URL("http://www.appmaker.example:8089/faceasm/face");
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true); 
			connection.setUseCaches(false); 
			connection.setRequestMethod("POST"); 
			// A 5-second connect timeout; no read timeout is set.
			connection.setConnectTimeout(5000); 
			connection.setRequestProperty("connection", "keep-alive"); 
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary); 
			
			connection.setRequestProperty("Charsert", "UTF-8"); 
     
			//设置DataOutputStream 
			OutputStream outputStream=new DataOutputStream(connection.getOutputStream());  
            // Closing delimiter: CRLF, then "--", the boundary and "--", ending the multipart
            // body.
            byte[] end_data = ("\r\n--" + boundary + "--\r\n").getBytes();//定义最后数据分隔线 
            // Part header: the opening delimiter, the disposition naming field "img", the content
            // type and the transfer encoding, then a blank line before the raw bytes.
            byte[] data = ("--" + boundary  
                                + "\r\n"  
                                + "Content-Disposition: form-data;name=\"img\";filename=\"" 
                                + "bitmap" + "\"\r\n"  
                                + "Content-Type:" 
                                + "application/octet-stream" 
                                + "\r\n" 
                                + "Content-Transfer-Encoding:binary" 
                                + "\r\n" 
                                + "\r\n").getBytes();  
            outputStream.write(data);  
		outputStream.write(imageBytes);
			outputStream.write(end_data);
			outputStream.flush();
			// 取得connection返回状态码
			if (connection.getResponseCode() == 200) {
				response = readStream(connection.getInputStream());
			}
		} catch (Exception e) {
			response = "0";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// Clearing the field makes the next call open a fresh connection.
			connection = null;
		}
		// Runs after the finally block, on this worker thread.
		cbimg.callbackimg(response);
	}

	/**
	 * Reads the whole stream and converts it with the platform default charset; if reading throws,
	 * temp is never assigned and "" is returned.
	 */
	private String readStream(InputStream inputStream) {
		String temp = "";
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bosArrayOutputStream = new ByteArrayOutputStream();
		int len = -1;
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				bosArrayOutputStream.write(buffer, 0, len);
			}
			bosArrayOutputStream.flush();
			temp = bosArrayOutputStream.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	};

	/**
	 * Any exception escaping postFace, including one thrown by the callback, is swallowed here.
	 */
	@Override
	public void run() {
		try{
		 postFace(picbyte, pose, shengri);}catch(Exception e){
			 
		 }
	}

}
