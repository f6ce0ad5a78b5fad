/*
 * Downloads the image for each map in the list into an uglymeter folder, re-encodes it as JPEG at
 * quality 30, and stores the local path under "imgpath" in that same map for the caller. Files
 * already on disk are reused without any network request. After the loop, a single callback
 * reports result.
 */
package com.calviza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageHttpThread extends Thread{
	String httpUrl;
	String result;
	ArrayList<HashMap<String, Object>> list;
	CallBackable  callback;

	public String gerResult() {
		return result;
	}
	public ImageHttpThread(CallBackable callback,ArrayList<HashMap<String, Object>>  list) {
		this.list=list;
		this.callback=callback;
	}

	public void run(){
	      String newfoldername="";
	       if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
	    	   
	    		System.out.println("");
	    	   //如果SD卡可以使用的话就直接把Sd卡默认的路径赋值
	    		newfoldername=Environment.getExternalStorageDirectory()+"/uglymeter/";            
	       }
	       else{
	    		//直接获取内部的存储器 
	    	   newfoldername="/data/data/"+"uglymeter"+"/";
	       } 
	      // 判断文件夹是否存在，对其进行初始化
		   try {
		      File newfolder=new File(newfoldername); 
		      // mkdirs creates every missing level of the path; a failure here is printed and the
		      // downloads still go ahead.
		      if(!newfolder.isDirectory())
		      {
		    	  boolean bool=newfolder.mkdirs();
		    	  if(bool)
		    		  System.out.println("");
		      }  
		   } catch (Exception e) {
		      e.printStackTrace();
		   }
		 try {
			 for(HashMap<String, Object> bean :list)
		 {
			  // Each map must hold its image URL as a String.
			  httpUrl=(String) bean.get("");
			  // The local file name is the URL's last segment, e.g. ".../img/a.jpg" gives "a.jpg";
			  // the file is always resolved under external storage.
			  String[]urls=httpUrl.split("/");
			  File localFile = new File(Environment.getExternalStorageDirectory(), "/uglymeter/"+urls[urls.length-1]); 
		   // An existing file is treated as already downloaded, so the network fetch is skipped.
		   if(!localFile.exists())
		   {
				URL url = new URL(httpUrl); 
				System.out.println(url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(10000);
				// result is overwritten for each entry, so the callback reports the outcome of the
				// last entry processed.
				if(conn.getResponseCode()==200){
					
					try {
						
						
						// If the bytes do not decode, bitmap is null, and compress throws into the
						// catch below, so that entry gets no "imgpath".
						byte[] data = readInputStream(conn.getInputStream());
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length); 

						FileOutputStream out = new FileOutputStream(localFile.getPath());
						bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
						out.close();
						bean.put("imgpath", localFile.getPath());
						result="";
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					System.out.println(conn.getResponseCode());
					result=""+conn.getResponseCode();
				}
				// 断开连接 
				conn.disconnect();
		   }else{
			   bean.put("imgpath", localFile.getPath());
				result="";
		   }
		 }
		} catch (MalformedURLException e) {
			 
			 System.out.println("MalformedURLException");
			result="";
		} catch (IOException e) {
			System.out.println("IOException");
			result="";
		}
		 
		
		// With an empty list the loop never runs and the callback receives null.
		callback.callback(result);

	}
	/**
	 * Buffers the whole stream in 4096-byte chunks, closes the input, and returns the bytes.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception{  
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();  
        byte[] buffer = new byte[4096];  
        int len = 0;  
        while( (len=inStream.read(buffer)) !=-1 ){  
            outSteam.write(buffer, 0, len);  
        }  
        outSteam.close();  
        inStream.close();  
        return  outSteam.toByteArray();  
    }  

	
}
