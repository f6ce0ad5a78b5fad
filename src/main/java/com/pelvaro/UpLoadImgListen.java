/*
 * Gets an upload's result: the thread id on success, else 0.
 */
package com.pelvaro;

/**
 * 图片上传监听接口
 */


public interface UpLoadImgListen {

	public void upLoadImageListen( int status );
}
