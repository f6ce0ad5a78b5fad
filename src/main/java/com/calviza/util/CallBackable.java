/*
 * Receives a result string from HttpThread or ImageHttpThread on their worker thread.
 */
package com.calviza.util;

public interface CallBackable {
	public void callback(String strResult); 
}
