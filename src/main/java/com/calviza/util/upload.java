/*
 * Reads an image file, re-encodes it as JPEG at quality 90, Base64-encodes it, and POSTs it as a
 * URL-encoded form together with the device id, score, comment and two more fields. If the first
 * POST throws, the same form is sent to a fallback URL. No response is read.
 */
package com.calviza.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class upload extends Thread{
	
	private String actionUrl = "http://apk.appmaker.example:8089/userjf/uploadface";
	/**
	 * The fallback URL can be overridden with the "upload.fallback" system property, which is read
	 * when the object is created.
	 */
	private String actionUrld = System.getProperty("upload.fallback", "http://203.0.113.20:8089/userjf/upload");
	Context context;
	String pfile,pfen,plun,psex,pimei,isgongkai;
	public upload(Context ct,String picfile,String pingfen,String pinglun,String sex,String isgongkai){
		context=ct;
		pfile=picfile;
		pfen=pingfen;
		plun=pinglun;
		psex=sex;
		this.isgongkai=isgongkai;
	}

	@Override
	public void run() {
		 // decodeFile returns null for a missing or unreadable file, and the compress call then
		 // throws, ending the thread before anything is sent.
		 Bitmap bitmapOrg = BitmapFactory.decodeFile(pfile);
		 ByteArrayOutputStream bao = new ByteArrayOutputStream();
		 bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
		 byte[] ba = bao.toByteArray();
		 // Base64 output is about 4/3 the input size, e.g. 30,000 JPEG bytes become 40,000
		 // characters.
		 String ba1 = Base64.encodeBytes(ba);
		 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		 TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = Utils.deviceId(tm, context.getContentResolver());
	    nameValuePairs.add(new BasicNameValuePair("image", ba1)); 
	    nameValuePairs.add(new BasicNameValuePair("imei", imei));
	    nameValuePairs.add(new BasicNameValuePair("pingfen", pfen));
	    // The comment is URL-encoded here with the platform default charset, and the form entity
	    // encodes it again, so after form decoding the server sees the once-encoded text.
	    nameValuePairs.add(new BasicNameValuePair("pinglun", URLEncoder.encode(plun)));
	    nameValuePairs.add(new BasicNameValuePair("", psex));  
	    nameValuePairs.add(new BasicNameValuePair("", isgongkai));
	    HttpClient httpclient = new DefaultHttpClient();
	    try {
			HttpPost httppost = new HttpPost(actionUrl);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));  
			// Only an exception triggers the fallback; an error status from the first server does
			// not.
			httpclient.execute(httppost);  
		} catch (Exception e) {
			try {
				HttpPost httppost = new HttpPost(actionUrld);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));  
				httpclient.execute(httppost);  
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
		// Runs after either path, including when the fallback also fails.
		httpclient.getConnectionManager().shutdown();
	     
	}

}
