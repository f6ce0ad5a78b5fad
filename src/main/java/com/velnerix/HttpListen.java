/*
 * Delivers a request's response text with the id of its thread.
 */
package com.velnerix;

/**
 * HTTP 请求结果监听接口
 */


public interface HttpListen {

	public void httpResponse( String result , int threadID );
}
