package com.velnerix;

/**
 * 广场上的一条图片记录
 */
public class Square {

	int id;
	String imageUrl;
	int zan;
	int cai;
	String downLoadUrl;
	String productSrc;
	String userName;
	int hot;
	String date;
	String shareValue;

	public Square() {
	}

	public Square(int id, String imageUrl, int zan, int cai, String downLoadUrl, String productSrc,
			String userName, int hot) {
		this.id = id;
		this.imageUrl = imageUrl;
		this.zan = zan;
		this.cai = cai;
		this.downLoadUrl = downLoadUrl;
		this.productSrc = productSrc;
		this.userName = userName;
		this.hot = hot;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public int getCai() {
		return cai;
	}

	public void setCai(int cai) {
		this.cai = cai;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getProductSrc() {
		return productSrc;
	}

	public void setProductSrc(String productSrc) {
		this.productSrc = productSrc;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getShareValue() {
		return shareValue;
	}

	public void setShareValue(String shareValue) {
		this.shareValue = shareValue;
	}
}
