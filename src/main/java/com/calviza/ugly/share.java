/*
 * Shows the user's photo over a certificate background picked by Utils.zhengshunum. Tapping the
 * button snapshots that layout, saves it as a JPEG, and opens a one-key share dialog with fixed
 * text and the saved image's path. It also holds two microblog posting flows: onActivityResult
 * exchanges an OAuth v1 token and posts through TAPI, and AuthDialogListener stores a Weibo token
 * and then posts through upload or update. GetBitFromSD sets filepath, and saveexample later reads
 * it to build imgurl, so initview must run before the share button is tapped.
 */
package com.calviza.ugly;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calviza.util.Utils;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.weibo.net.AccessToken;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class share extends Activity implements AsyncWeiboRunner.RequestListener {
	private Button qq;
	private ImageView people;
	private LinearLayout sharepic, zhengshubg;
	/**
	 * Set by GetBitFromSD; saveexample joins it with filename to form imgurl.
	 */
	private String filepath;
	private String filename;
	/**
	 * Folder that saveexample actually writes into, chosen by the same mounted check as filepath.
	 */
	private String photopath;
	/**
	 * Path of the saved snapshot, read by the share dialog, the Tencent post and the Weibo
	 * listener; it stays null until saveexample runs.
	 */
	private String imgurl;
	/**
	 * Used by the one-key share and the Tencent post; weibostr1, which has a leading space, is
	 * used for the Weibo posts.
	 */
	String weibostr = "一起来pk长相吧？http://www.mumayi.com/android-349249.html";
	String weibostr1 = " 一起来pk长相吧?http://www.mumayi.com/android-349249.html";
	/**
	 * Holds the OAuth v1 state returned by the auth screen; onActivityResult replaces it with the
	 * access-token result.
	 */
	private OAuthV1 oAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengshu);

		// findview must come first because initview dereferences the views it binds.
		findview();
		initview();
	}

	public void findview() {
		people = (ImageView) findViewById(R.id.people);
		zhengshubg = (LinearLayout) findViewById(R.id.zhengshubg);
		qq = (Button) findViewById(R.id.qq);

		// Bound to the same layout as zhengshubg, so the share snapshot captures the background
		// together with the photo inside it.
		sharepic = (LinearLayout) findViewById(R.id.zhengshubg);

	}

	public void initview() {
		// decodeFile returns null if Utils.path cannot be decoded, and the ImageView then shows no
		// image.
		Bitmap bitmap = GetBitFromSD();
		people.setImageBitmap(bitmap);

		// Values 0–3 select the nan backgrounds and 4–7 the nv ones, e.g. 5 gives nv01; any other
		// value falls back to the same background as 0.
		switch (Utils.zhengshunum) {
		case 0:
			zhengshubg.setBackgroundResource(R.drawable.nan00);
			break;
		case 1:
			zhengshubg.setBackgroundResource(R.drawable.nan01);
			break;
		case 2:
			zhengshubg.setBackgroundResource(R.drawable.nan02);
			break;
		case 3:
			zhengshubg.setBackgroundResource(R.drawable.nan03);
			break;
		case 4:
			zhengshubg.setBackgroundResource(R.drawable.nv00);
			break;
		case 5:
			zhengshubg.setBackgroundResource(R.drawable.nv01);
			break;
		case 6:
			zhengshubg.setBackgroundResource(R.drawable.nv02);
			break;
		case 7:
			zhengshubg.setBackgroundResource(R.drawable.nv03);
			break;
		default:
			zhengshubg.setBackgroundResource(R.drawable.nan00);
			break;
		}

		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // The layout is rendered into a bitmap only while its drawing cache is enabled,
				 // so the cache is switched on once before the first snapshot.
				 if(!sharepic.isDrawingCacheEnabled()){
					 sharepic.setDrawingCacheEnabled(true);
				 }
				 Bitmap b = sharepic.getDrawingCache();
				
				// 创建一个新的Bitmap
				Bitmap mypicture = CreateBitmap(b);

				// 调用保存方法
				saveexample(mypicture);

				 OnekeyShare oks = new OnekeyShare();
			      oks.setNotification(R.drawable.icon, getString(R.string.app_name));
			      oks.setAddress("12345678901");
			      oks.setTitle("我在玩美丑照相机");
			      oks.setTitleUrl("http://apk.appmaker.example/apk2/face.apk");
			      System.out.println("this");
			      oks.setText(weibostr);
			      oks.setImagePath(imgurl);
			      oks.setUrl("http://apk.appmaker.example/apk2/face.apk");
			      oks.setComment("");

			      oks.show(share.this);
			}
		});
	}

	// 创建bitmap
	public Bitmap CreateBitmap(Bitmap b) {
		// Copies b pixel for pixel: a same-size ARGB_8888 bitmap with an identity matrix, so a
		// 480×800 snapshot gives a 480×800 copy; b must not be null.
		Bitmap mphoto = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);
		// 设置画布
		Canvas canvas = new Canvas(mphoto);
		// 创建矩阵
		Matrix m = new Matrix();

		canvas.drawBitmap(b, m, null);

		return mphoto;
	}

	/**
	 * Records the storage folder in filepath (external if mounted, otherwise the fixed internal
	 * path) but decodes the image from Utils.path with default options.
	 */
	public Bitmap GetBitFromSD() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filepath = Environment.getExternalStorageDirectory()
					+ "/facegossip/";
		} else {
			filepath = "/data/data/" + "facegossip" + "/";
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeFile(Utils.path, options);
		return bitmap;
	}

	/**
	 * Passed to AsyncWeiboRunner by the listener's upload and update methods.
	 */
	Weibo weibo;

	/**
	 * Only requestCode 1 with resultCode 1 carries an OAuthV1 under the "oauth" extra; every other
	 * combination shows the login-error toast.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == 1) {
				oAuth = (OAuthV1) data.getExtras().getSerializable("oauth");

				try {
					// If the exchange throws, the exception is printed and oAuth keeps the object
					// from the intent; the status check below then decides whether to post.
					oAuth = OAuthV1Client.accessToken(oAuth);
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				UserAPI userAPI = new UserAPI("1.0");
				
				
				try {
					if (oAuth.getStatus() == 0) {
						TAPI tAPI = new TAPI("1.0");

						try {
							File localFile = new File(imgurl);
							
							
							// The image path is passed only when the file at imgurl exists;
							// otherwise picPath stays empty.
							String picPath = "";
							if (localFile.exists()) {
								picPath = imgurl;
							}
							String response = tAPI.addPic(oAuth, "json", weibostr,"",picPath);
							Log.v("response", response);
							Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
							toast.show();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Reached even when posting throws, because the inner catch swallows the
						// exception, so the connection is always shut down after an attempt.
						tAPI.shutdownConnection();
					} else {
						Toast toast = Toast.makeText(this, "登陆信息有误", Toast.LENGTH_LONG);
						toast.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				userAPI.shutdownConnection();

				
			} else {

				Toast toast = Toast.makeText(this, "登录信息有误", Toast.LENGTH_LONG);
				toast.show();
			}

		} else {

			Toast toast = Toast.makeText(this, "登录信息有误", Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Results of the async requests started by upload and update arrive in these three callbacks,
	 * which take no action.
	 */
	@Override
	public void onComplete(String arg0) {
	}

	@Override
	public void onIOException(IOException arg0) {

	}

	@Override
	public void onError(WeiboException arg0) {

	}

	// 保存文件到指定路径
	public void saveexample(Bitmap bitmap) {
		try {
			// 在这里判断一下那个SD卡可以使用
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 如果SD卡可以使用的话就直接把Sd卡默认的路径赋值
				System.out.println("");
				photopath = Environment.getExternalStorageDirectory()
						+ "/facegossip/";
			} else {
				// 直接获取内部的存储器
				photopath = "/data/data/" + "facegossip" + "/";
			}

			// 创建一个该目录的文件名
			File dir = new File(photopath);

			// 判断文件夹是否存在，对其进行初始化
			if (!dir.exists()) {
				// mkdir creates only the last folder level, so its parent must already exist.
				dir.mkdir();
			}

			// A fixed name, so each share overwrites the previous snapshot.
			filename = "photopic.jpg";

			// Built from filepath rather than photopath; both come from the same mounted check, so
			// they name the same folder unless the storage state changed between the two calls.
			imgurl = filepath + filename;
			System.out.println(imgurl);

			File ex1file = new File(photopath, filename);

			FileOutputStream outStream1 = new FileOutputStream(ex1file);

			// JPEG at quality 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream1);

			outStream1.close();

		} catch (IOException e1) {

			e1.printStackTrace();

		}

	}

	// 登录之后继续做自己的事情
	class AuthDialogListener implements WeiboDialogListener {

		/**
		 * Runs after the Weibo auth dialog succeeds. It stores the returned token globally on the
		 * Weibo singleton, then posts the image when imgurl is set or plain text otherwise.
		 * Exceptions from posting are printed.
		 */
		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");

			if (token != null) {
				Log.v("token", token);
			} else {
				// A missing access_token is logged as "null"; the empty-token check below then
				// shows the please-login toast.
				Log.v("token", "null");
			}

			AccessToken accessToken = new AccessToken(token, "");
			// expires_in is passed through as the raw string from the dialog's bundle.
			accessToken.setExpiresIn(expires_in);

			Weibo.getInstance().setAccessToken(accessToken);
			try {
				if (!TextUtils.isEmpty(accessToken.getToken())) {
					if (!TextUtils.isEmpty(imgurl)) {
						upload(weibo, Weibo.getAppKey(), imgurl, weibostr1, "",
								"");
					} else {
						update(weibo, Weibo.getAppKey(), weibostr1, "", "");
					}
				} else {
					Toast.makeText(share.this, getString(R.string.please_login), Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * The error, cancel and exception callbacks only show a toast; no retry or cleanup
		 * follows.
		 */
		public void onError(DialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
        /**
         * Builds the form with source, the image file and the status. lon and lat are added only
         * when non-empty, and the shown caller passes both empty. The POST to statuses/upload.json
         * runs asynchronously with the activity as listener, so the returned rlt is always empty
         * and the real response reaches onComplete.
         */
        private String upload(Weibo weibo, String source, String file,
                String status, String lon, String lat) throws WeiboException {
            WeiboParameters bundle = new WeiboParameters();
            bundle.add("source", source);
            bundle.add("", file);
            bundle.add("status", status);
            if (!TextUtils.isEmpty(lon)) {
                bundle.add("lon", lon);
            }
            if (!TextUtils.isEmpty(lat)) {
                bundle.add("lat", lat);
            }
            String rlt = "";
            String url = Weibo.SERVER + "statuses/upload.json";
            AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
            weiboRunner.request(share.this, url, bundle, "POST", share.this);
            return rlt;
    }
	/**
	 * Same flow as upload but without the image, posting to statuses/update.json; it also returns
	 * an empty string because the response arrives through the listener.
	 */
	private String update(Weibo weibo, String source, String status,
            String lon, String lat) throws MalformedURLException, IOException,
            WeiboException {
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("source", source);
        bundle.add("status", status);
        if (!TextUtils.isEmpty(lon)) {
            bundle.add("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            bundle.add("lat", lat);
        }
        String rlt = "";
        String url = Weibo.SERVER + "statuses/update.json";
        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
        weiboRunner.request(share.this, url, bundle, "POST", share.this);
        return rlt;
	}
	}
}
