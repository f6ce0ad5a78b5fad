/*
 * Delivers a downloaded Bitmap, or null on failure, with its thread id.
 */
package com.velnerix;

import android.graphics.Bitmap;

/**
 * 图片下载监听接口
 */


public interface ImageListen {

	public void imageCallBack( Bitmap bmp , int threadID );
}
