package com.pelvaro;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UpLoadImgThread extends Thread {
	
	UpLoadImgListen listen;
	/**
	 * Static, so all instances share it: the last image path taken for upload in this process.
	 */
	static String imgUrl = "";
	int threadID;
	
	// 标签名
	String tabName ; 
	
	// 图片路径
	String imageFilePath;
	
	// 图片ID
	int productSrc ; 
	// 用户名
	String userName ; 
	
	// 下载地址
	String downLoadUrl ; 
	
	// 分享内容
	String shareValue ;
	int score ; 
	
	
	/**
	 * Values are copied from squ here, so later changes to squ do not affect this upload.
	 */
	public UpLoadImgThread(UpLoadImgListen lis , String imagePath  , int threadID  , SquareObj squ) {
		this.imageFilePath = imagePath;
		this.listen = lis;
		this.threadID = threadID;
		
		this.tabName = squ.getTabName() ; 
		this.productSrc = squ.getProductSrc() ; 
		this.userName = squ.getUserName();
		this.downLoadUrl = squ.getDownLoadUrl();
		this.shareValue = squ.getShareValue();
		this.score = squ.getScore();
		
	}

	
	@Override
	public void run() {
		
		System.out.println("imageFilePath="+imageFilePath);
		// 同一路径的图片不重复上传
		if( !imgUrl.equals(imageFilePath)){
			
			// Recorded before sending, and cleared again when the upload fails, so only a sent image
			// blocks another try of the same path until a different path comes through.
			imgUrl = imageFilePath;
		String actionUrl = "http://www.upload-server.example:8089/jiong/UploadImage?" ;
		
		StringBuffer buff = new StringBuffer(actionUrl);
		buff.append("score=").append(score);
		try {
			// The text values are URL-encoded; the numbers are appended as they are. If encoding
			// throws, the text values are left out of the query.
			buff.append("&").append("downLoadUrl=").append( URLEncoder.encode( downLoadUrl , "utf-8"));
			buff.append("&").append("productSrc=").append(productSrc);
			buff.append("&").append("userName=").append( URLEncoder.encode( userName , "utf-8"));
			buff.append("&").append("tabName=").append( URLEncoder.encode( String.valueOf(tabName) , "utf-8"));
			buff.append("&").append("shareValue=").append( URLEncoder.encode( shareValue , "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		actionUrl = buff.toString();

		 HttpURLConnection con;
		try {
			con = (HttpURLConnection)   new URL(actionUrl).openConnection();
			con.setDoInput(true); // 不想读的话,可以不设置
			con.setDoOutput(true); // 要往服务器上写东西就必须设
			con.setUseCaches(false); // 缓存
			con.setRequestMethod("POST");
			// The body is the raw file bytes with no multipart wrapper; all other fields travel in
			// the query string.
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());

				/* 取得文件的FileInputStream */
				FileInputStream fStream = null;
				fStream = new FileInputStream( new File(imageFilePath));
				/* 设置每次写入1024bytes */
				int bufferSize = 1024;
				byte[] buffer = new byte[ bufferSize];

				int length = -1;
				/* 从文件读取数据到缓冲区 */
				while ((length = fStream.read(buffer)) != -1) {
					/* 将数据写入DataOutputStream中 */
					ds.write(buffer, 0, length);
				}
				/* 关闭文件流 */
				fStream.close();
				/* 刷新DataOutputStream */
				ds.flush();
				// Reading the response completes the exchange; its text is not passed to the
				// listener.
				InputStream is = con.getInputStream();
				// 读取Http正文结果
				int ch;
				StringBuffer b = new StringBuffer();
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}

				ds.close();
				// Success reports threadID, so a threadID of 0 looks the same as failure.
				listen.upLoadImageListen(threadID);
			} catch (Exception e) {
				e.printStackTrace();
				imgUrl = "";
				listen.upLoadImageListen(0);
			}
		
		}else{
			// Same path as the previous upload: nothing is sent and 0 is reported.
			listen.upLoadImageListen(0);
		}
		
		
		
	}
	
	
}
