package com.velnerix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageThread extends Thread{

	String path; 
	URL url; 
	
	
	ImageListen listen ; 
	int threadID ; 
	
	public ImageThread( String imagePath , ImageListen lis , int threadID ){
		this.path = imagePath ;
		this.listen = lis ; 
		this.threadID = threadID;
	}
	
	static final int BUFFER_SIZE = 4096 ; 
	
	@Override
	public void run() {
		
		// Runs on this worker thread, so the callback does too. An IOException, or a body that is
		// not an image, gives a null bmp.
		try {
			url = new URL( path );
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			InputStream is =   urlConn.getInputStream() ; 
			
			Bitmap bmp = BitmapFactory.decodeStream(is) ;
			is.close();
			urlConn.disconnect();
			listen.imageCallBack( bmp, threadID);
			
		} catch (IOException e) {
			e.printStackTrace();
			listen.imageCallBack( null, threadID);
		}
	}
}
