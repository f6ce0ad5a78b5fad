/*
 * Holds the values for one shared image before upload: table name, image id, download address,
 * share text, user name and score. UpLoadImgThread copies each value through the getters in its
 * constructor. tabName alone starts null, and the upload passes it through String.valueOf, so an
 * unset name is sent as the text null.
 */
package com.pelvaro;

public class SquareObj {
	
	// 标签名
	String tabName ;
	
	// 图片ID
	int productSrc ; 
	
	// 下载地址
	String downLoadUrl = "";
	
	// 分享内容
	String shareValue = "";
	
	String userName = "";
	
	int score = 0 ; 

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public int getProductSrc() {
		return productSrc;
	}

	public void setProductSrc(int productSrc) {
		this.productSrc = productSrc;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getShareValue() {
		return shareValue;
	}

	public void setShareValue(String shareValue) {
		this.shareValue = shareValue;
	}
	
	
	

}
