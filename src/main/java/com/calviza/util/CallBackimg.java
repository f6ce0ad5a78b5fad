/*
 * Receives getFaceData's server response, or "0" on failure, on its worker thread.
 */
package com.calviza.util;

public interface CallBackimg {
	public void callbackimg(String strResult); 
}
