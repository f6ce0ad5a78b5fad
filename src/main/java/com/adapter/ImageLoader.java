/*
 * Loads row pictures for the adapter with an in-memory cache: a hit is returned at once, and a
 * miss is downloaded on a new thread and delivered through ImageCallback on the thread that called
 * loadBitmap. The cache holds up to an eighth of the VM's maximum heap, weighed in bitmap bytes,
 * dropping least recently used pictures first. A failed download falls back to a bundled error
 * image, which is cached under that URL like any other picture.
 */
package com.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import com.example.uploadimage.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
	int maxSize = (int) Runtime.getRuntime().maxMemory(); // 获取可用内存的最大值byte
	/**
	 * A 256 MB heap limit gives a 32 MB cache.
	 */
	int cacheSize = maxSize / 8; // 取内存的1/8作为图片缓存空间
	private LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(cacheSize) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Weighing entries by bitmap bytes makes cacheSize a byte budget rather than an entry
			// count.
			return value.getByteCount();
		}
	};

	// 加载图片,优先从缓存中取
	public Bitmap loadBitmap(final Activity activity, final int position,
			final ImageAndTextListAdapter.Holder holder, final String imageUrl, final ImageCallback imageCallback) {
		if (imageCache != null) {
			Bitmap cacheBitmap = imageCache.get(imageUrl);
			if (cacheBitmap != null) {
				return cacheBitmap;
			}
		}
		// 如果缓存中没有，就加载网络图片，并返回主线程处理
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imageCallback.imageLoaded(position, holder, (Bitmap) msg.obj, imageUrl);
			}
		};

		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = loadImageFromUrl(imageUrl);
				// 网络图片加载失败
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cuowu404);
				}
				if (imageCache != null) {
					// 向缓存中保存图片
					Bitmap cacheBitmap = imageCache.get(imageUrl);
					// Another load of the same URL may have filled the cache meanwhile; the first
					// stored bitmap is kept.
					if (cacheBitmap == null) {
						imageCache.put(imageUrl, bitmap);
					}
				}
				Message msg = handler.obtainMessage(0, bitmap);
				handler.sendMessage(msg);
			}
		}.start();

		// Null tells the caller the picture will arrive later through the callback.
		return null;
	}

	// 加载网络图片
	public static Bitmap loadImageFromUrl(String path) {
		URL url;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(path);
			try {
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Decodes at half width and height, a quarter of the pixels: 800x600 becomes 400x300.
		option.inSampleSize = 2;
		// If the URL or connection failed, is stays null and decoding yields null, which
		// loadBitmap replaces with the error image.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, option);
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (conn != null) {
			conn.disconnect();
		}
		return bitmap;
	}

	// 对外界开放的回调接口
	public interface ImageCallback {
		// 注意这 个方法是根据异步处理情况而定的 ！
		public void imageLoaded(int position, ImageAndTextListAdapter.Holder holder, Bitmap imageDrawable,
				String imageUrl);
	}
}
