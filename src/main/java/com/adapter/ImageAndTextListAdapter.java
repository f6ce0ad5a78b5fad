/*
 * Feeds a list of Square entries, binding each row's heat, user name, like and dislike counts,
 * source text and picture, and handles every tap through one onClick. getView gives each clickable
 * view an integer tag (1 like, 2 dislike, 3 picture, 4 source text, 5 share) plus the Square and
 * sibling views it needs, and onClick switches on that integer. Whether an item can still be liked
 * or disliked comes from the zan and cai preference files, keyed by item id and written on each
 * successful vote, so the choice survives rebinding. Pictures come from ImageLoader, at once from
 * its cache or later through a callback.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.activity.Guangchang;
import com.activity.MyWeb;
import com.example.uploadimage.R;
import com.velnerix.Square;
import com.pelvaro.PingJia;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import panda.catdogs.zql.callback.DownloadCallBack;
import panda.catdogs.zql.thread.DownloadThread;

public class ImageAndTextListAdapter extends BaseAdapter implements View.OnClickListener {

	private ArrayList<Square> imageAndTexts = null;
	String productName;
	Activity activity;
	Square imageAndText;
	/**
	 * Readers for the zan and cai preference files; an entry under an item's id string marks that
	 * item as already liked or disliked.
	 */
	SharedPreferences zan, cai;
	private ImageLoader asyncImageLoader = null;
	String id_2;
	/**
	 * Name of the preference file holding running totals under user_ljdl (likes), user_ljcl
	 * (dislikes) and user_ljfx (shares); public and static, so it is readable without an instance.
	 */
	public static String user_info = "user_ljdl";// 为了积分系统用户的参数
	SharedPreferences user_info_d;
	/**
	 * Editors for the same three files; the zan and cai editors add an id on a successful vote and
	 * remove it from the opposite file.
	 */
	SharedPreferences.Editor user_info_w, mycai, myzan;
	private final String CAI = "cai";
	private final String ZAN = "zan";
	/**
	 * Folder on external storage that source downloads are written to and the downloaded package
	 * is opened from.
	 */
	String sucaiPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jtemp/";
	String sc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiong/temp/";

	public ImageAndTextListAdapter(Activity activity, ArrayList<Square> imageAndTexts, String productName) {
		super();
		this.imageAndTexts = imageAndTexts;
		this.activity = activity;
		this.productName = productName;
		// Opened once here and reused by getView and onClick for every row.
		zan = activity.getSharedPreferences(ZAN, Context.MODE_PRIVATE);
		cai = activity.getSharedPreferences(CAI, Context.MODE_PRIVATE);
		myzan = activity.getSharedPreferences(ZAN, Context.MODE_PRIVATE).edit();
		mycai = activity.getSharedPreferences(CAI, Context.MODE_PRIVATE).edit();
		user_info_d = activity.getSharedPreferences(user_info, Context.MODE_PRIVATE);
		user_info_w = activity.getSharedPreferences(user_info, Context.MODE_PRIVATE).edit();

		asyncImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return imageAndTexts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows themselves are not selectable; taps reach only the child views that get this
		// adapter as click listener.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a new row is inflated and its child views cached in a Holder; a recycled
		// convertView already carries its Holder as tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.gcvalue, null);
			holder = new Holder();
			holder.hot = (TextView) convertView.findViewById(R.id.redu);
			holder.iv = (ImageView) convertView.findViewById(R.id.value_image);
			holder.like = (RelativeLayout) convertView.findViewById(R.id.Ilike);
			holder.unlike = (RelativeLayout) convertView.findViewById(R.id.Iunlike);
			holder.like_count = (TextView) convertView.findViewById(R.id.like_count);
			holder.loading = (ProgressBar) convertView.findViewById(R.id.jiazaitupian);
			holder.unlike_count = (TextView) convertView.findViewById(R.id.unlike_count);
			holder.productSrc = (TextView) convertView.findViewById(R.id.productSrc);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.share = (ImageView) convertView.findViewById(R.id.share);
			holder.yulan_tx = (TextView) convertView.findViewById(R.id.yulan_tx);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Kept in a field rather than a local, so it holds the last row bound until the next
		// getView call.
		imageAndText = imageAndTexts.get(position);
		// 图片位置
		final String imageUrl = imageAndText.getImageUrl();
		final String downLoadUrl = imageAndText.getDownLoadUrl();
		final String productSrc = imageAndText.getProductSrc();
		final String userName = imageAndText.getUserName();
		id_2 = imageAndText.getId() + "";
		final int redu = imageAndText.getHot();
		holder.hot.setText(redu + "");
		// An id present in the zan file means the item was already liked, so the like button's
		// Ilike_zhuangtai tag becomes false (cannot like); absent means true. This is set on every
		// bind because a recycled row still carries the previous item's state; the cai check below
		// works the same way for the dislike button.
		Map<String, ?> myzan = zan.getAll();
		if (myzan.get(id_2) != null) {
			holder.like.setTag(R.id.Ilike_zhuangtai, false);// 赞的状态，能否点的状态
		} else {
			holder.like.setTag(R.id.Ilike_zhuangtai, true);// 赞的状态，能否点的状态
		}
		Map<String, ?> mycai = cai.getAll();
		if (mycai.get(id_2) != null) {
			holder.unlike.setTag(R.id.Iunlike_zhuangtai, false);// 踩的状态，能否点的状态
		} else {
			holder.unlike.setTag(R.id.Iunlike_zhuangtai, true);// 踩的状态，能否点的状态
		}
		// onClick reads the Square back from the dengdai tag to know which item was voted on.
		holder.like.setTag(R.id.dengdai, imageAndText);
		holder.unlike.setTag(R.id.dengdai, imageAndText);
		// On a cache hit this returns the bitmap at once; otherwise it returns null and starts a
		// download, and the callback later hides the spinner and shows the image. If the holder
		// has no ImageView, the item is removed from the list and the list redrawn.
		Bitmap bitmap = asyncImageLoader.loadBitmap(activity, position, holder, imageUrl, new ImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(int position, Holder holder, Bitmap imageBitmap, String imageUrl) {
				if (holder.iv != null) {
					holder.loading.setVisibility(View.GONE);
					holder.iv.setImageBitmap(imageBitmap);
				} else {
					imageAndTexts.remove(position);
					notifyDataSetChanged();
				}

			}
		});
		// Cache miss: clear any picture left from a recycled row and show the spinner until the
		// callback fires.
		if (bitmap != null) {
			holder.iv.setImageBitmap(bitmap);
			holder.loading.setVisibility(View.GONE);
		} else {
			holder.iv.setImageDrawable(null);
			holder.loading.setVisibility(View.VISIBLE);
		}
		holder.userName.setText(userName);
		holder.like_count.setText(imageAndText.getZan() + "");
		holder.unlike_count.setText(imageAndText.getCai() + "");
		holder.productSrc.setTextColor(Color.BLUE);
		holder.productSrc.setText(productSrc);
		holder.productSrc.setOnClickListener(this);
		// Integer tag 4 selects the download branch in onClick; the keyed tags carry the download
		// URL and source name that branch reads.
		holder.productSrc.setTag(4);
		holder.productSrc.setTag(R.id.imageUrl, downLoadUrl);
		holder.productSrc.setTag(R.id.id, productSrc);
		holder.share.setOnClickListener(this);
		holder.share.setTag(5);
		holder.share.setTag(R.id.dengdai, imageAndText);
		holder.iv.setOnClickListener(this);
		holder.iv.setTag(3);
		holder.iv.setTag(R.id.dengdai, imageAndText);
		holder.like.setOnClickListener(this);
		// Each vote button also gets the other button and both count views as tags, so onClick can
		// check the opposite vote's state and update counts without looking up the row.
		holder.like.setTag(1);
		holder.like.setTag(R.id.Ilike_likecount, holder.like_count);
		holder.like.setTag(R.id.Ilike_holder, holder.unlike);
		holder.like.setTag(R.id.Iunlike_count, holder.unlike_count);

		holder.unlike.setTag(2);
		holder.unlike.setOnClickListener(this);
		holder.unlike.setTag(R.id.Ilike_likecount, holder.like_count);
		holder.unlike.setTag(R.id.Iunlike_count, holder.unlike_count);
		holder.unlike.setTag(R.id.Iunlike_holder, holder.like);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Snapshot of the running totals taken before any branch writes; each increment adds one
		// to the value read here, or to 0 when the key is missing.
		Map<String, ?> map = user_info_d.getAll();
		String adpress1;
		int dl = 0;
		int id1;
		String dlu;
		int hot;
		int cl = 0;
		// Scratch container for views taken from tags, not a row's own Holder.
		Holder holder = new Holder();
		// The integer tag set in getView chooses the action.
		switch ((Integer) v.getTag()) {
			case 1:
				Square iat = (Square) v.getTag(R.id.dengdai);
				int likeId = iat.getId();
				holder.like_count = (TextView) v.getTag(R.id.Ilike_likecount);
				boolean like_zhuangtai = ((Boolean) v.getTag(R.id.Ilike_zhuangtai)).booleanValue();
				holder.unlike = (RelativeLayout) v.getTag(R.id.Ilike_holder);
				// A like goes through only if the item is not yet liked (own flag true) and not
				// disliked (the dislike button's flag true).
				if (like_zhuangtai) {
					if (((Boolean) holder.unlike.getTag(R.id.Iunlike_zhuangtai)).booleanValue()) {
						// Reports the like for this id on a background thread; the shown count is
						// raised without waiting for it. For example, a count of 7 becomes 8 in
						// the view and in the Square, so the next bind also shows 8.
						new PingJia("jiong_gimage", likeId, "zan").start();
						v.setTag(R.id.Ilike_zhuangtai, false);
						int i = Integer.parseInt(holder.like_count.getText() + "") + 1;
						holder.like_count.setText(i + "");
						iat.setZan(i);
						this.notifyDataSetChanged();
						Toast.makeText(activity, "成功顶了!", Toast.LENGTH_LONG).show();
						if (map.get("user_ljdl") != null) {
							dl = (Integer) map.get("user_ljdl");
						}

						user_info_w.putInt("user_ljdl", dl + 1);
						user_info_w.commit();
						// Storing the id with the new count in the zan file keeps the like through
						// rebinds; any cai entry for the same id is cleared.
						myzan.putString(likeId + "", holder.like_count.getText() + "");
						myzan.commit();
						mycai.remove(likeId + "");
						mycai.commit();
					} else {
						Toast.makeText(activity, "亲,已经踩过了,不能顶了哦!", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, "亲,已经顶过了,不能顶了", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				Square img = (Square) v.getTag(R.id.dengdai);
				int unlikeId = img.getId();
				holder.unlike_count = (TextView) v.getTag(R.id.Iunlike_count);
				boolean unlike_zhuangtai = ((Boolean) v.getTag(R.id.Iunlike_zhuangtai)).booleanValue();
				holder.like = (RelativeLayout) v.getTag(R.id.Iunlike_holder);
				// Mirror of the like branch: refused when already disliked or when the like
				// button's flag is false.
				if (unlike_zhuangtai) {
					if (((Boolean) holder.like.getTag(R.id.Ilike_zhuangtai)).booleanValue()) {
						int ii = Integer.parseInt(holder.unlike_count.getText() + "") + 1;
						holder.unlike_count.setText(ii + "");
						Toast.makeText(activity, "成功踩了!", Toast.LENGTH_LONG).show();
						new PingJia("jiong_gimage", unlikeId, "cai").start();
						img.setCai(ii);
						this.notifyDataSetChanged();
						v.setTag(R.id.Iunlike_zhuangtai, false);
						if (map.get("user_ljcl") != null) {
							cl = (Integer) map.get("user_ljcl");
						}

						user_info_w.putInt("user_ljcl", cl + 1);
						user_info_w.commit();
						mycai.putString(unlikeId + "", holder.unlike_count.getText() + "");
						mycai.commit();
						myzan.remove(unlikeId + "");
						myzan.commit();
					} else {
						Toast.makeText(activity, "已经顶过了,不能踩了哦!", Toast.LENGTH_LONG).show();
					}
				} else {
					holder.like.setTag(R.id.Ilike_zhuangtai, true);
					Toast.makeText(activity, "亲,已经踩过了不能在踩哦!", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				Square squ = (Square) v.getTag(R.id.dengdai);
				adpress1 = squ.getImageUrl();
				Intent intent = new Intent(activity, MyWeb.class);
				String product = squ.getProductSrc();
				dlu = squ.getDownLoadUrl();
				id1 = squ.getId();
				// Opening a picture counts as a view: heat is reported, raised by one locally (12
				// becomes 13) and the list redrawn before MyWeb starts with the image, download
				// and source values.
				hot = squ.getHot() + 1;
				new PingJia("jiong_gimage", id1, "hot").start();
				squ.setHot(hot);
				this.notifyDataSetChanged();
				intent.putExtra("imageUrl", adpress1);
				intent.putExtra("downLoadUrl", dlu);
				intent.putExtra("productSrc", product);
				activity.startActivity(intent);
				break;
			case 4:
				final String downLoadUrl = (String) v.getTag(R.id.imageUrl);
				final String productSrc = (String) v.getTag(R.id.id);
				// No download is offered when the tapped source equals the productName given at
				// construction; a toast names it as the current one instead.
				if (!productSrc.equals(productName)) {
					new AlertDialog.Builder(this.activity).setTitle("提 示").setMessage("您要下载" + productSrc)
							.setPositiveButton("下载", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										// Downloads downLoadUrl into sucaiPath on its own thread,
										// reporting progress and the final result through the
										// callback.
										new DownloadThread(activity, new DownloadCallBack() {
											@Override
											public void callback(String result) {
												// A result starting with ok: means success. The file
												// name is the URL's last path segment, so
												// .../files/game.apk gives game.apk, and that file
												// under sucaiPath is opened as an Android package.
												if (result.startsWith("ok:")) {
													result = result.substring(3); // 目标文件目录
													String cs[] = downLoadUrl.split("/");
													String fileName = cs[cs.length - 1];
													Intent intent = new Intent(Intent.ACTION_VIEW);
													String filePath = sucaiPath + "/" + fileName;
													intent.setDataAndType(Uri.parse("file://" + filePath),
															"application/vnd.android.package-archive");
													activity.startActivity(intent);
												}
											}

											@Override
											public void processed(int max, int processed) {
												try {
													String ns = Context.NOTIFICATION_SERVICE;
													NotificationManager nm = (NotificationManager) activity
															.getSystemService(ns);
													CharSequence tickerText = "下载进度";
													long when = System.currentTimeMillis();
													Notification nf = new Notification(R.drawable.jiong, tickerText, when);
													CharSequence contentTitle = "下载进度";
													// Long arithmetic keeps processed * 100 from
													// overflowing int; 512 of 2048 gives 25%. A max of 0
													// throws here, and the catch below ignores it.
													CharSequence contentText = (processed * 100L / max) + "%";
													Intent notificationIntent = new Intent(activity,
															Guangchang.class).putExtra("productName", productName);
													PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
															notificationIntent, 0);
													nf.setLatestEventInfo(activity.getApplicationContext(),
															contentTitle, contentText, contentIntent);
													// Posts under id 1 each time, so each progress call
													// replaces the same notification; tapping it opens
													// Guangchang with productName.
													nm.notify(1, nf);
													if (nm != null) {
														// Looks up and invokes a method named expand by
														// reflection; if it is absent or fails, the catch
														// ignores it.
														Method expand = nm.getClass().getMethod("expand");
														expand.invoke(nm);
													}
												} catch (Exception ex) {
												}
											}

										}, downLoadUrl, sucaiPath).start();
									} catch (Exception ex) {
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				} else {
					Toast.makeText(activity, "您现在玩的就是" + productSrc + "哦", Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				// Builds a share from the item's source name, download URL and uploader text, then
				// counts it in user_ljfx.
				Square sq = (Square) v.getTag(R.id.dengdai);
				String imgUrl = sq.getImageUrl();
				String value = sq.getShareValue();
				String downUrl = sq.getDownLoadUrl();
				String productS = sq.getProductSrc();
				OnekeyShare oks = new OnekeyShare();
				// 设置分享内容
				oks.setNotification(R.drawable.jiong, activity.getString(R.string.app_name));
				// address是接收短信的地址
				oks.setAddress("12345678901");
				oks.setTitle(productS);
				// titleUrl是标题的网络链接
				oks.setTitleUrl(downUrl);
				// text是分享文本
				oks.setText("网友" + value + "上传");
				// comment是我对这条分享的评论
				oks.setComment("很好玩的应用");
				// An imgUrl not starting with http: is handed over as a local file path, otherwise
				// as a web address.
				if (!imgUrl.startsWith("http:")) {
					oks.setImagePath(imgUrl);
				} else {
					oks.setImageUrl(imgUrl);// 确保图片存在,
				}
				oks.setUrl(downUrl);
				oks.setSite(productS);
				oks.setLongitude(111.234566f);
				oks.setLatitude(23.11111f);
				oks.setSiteUrl(downUrl);
				// true表示使用静默方式分享,不会调出分享列表,false是调起分享列表
				oks.setSilent(false);
				// 启动分享窗口
				oks.show(activity);
				// The share is counted as soon as the share window is shown, whether or not the
				// user completes it.
				int fx = 0;
				if (map.get("user_ljfx") != null) {
					fx = (Integer) map.get("user_ljfx");
				}

				user_info_w.putInt("user_ljfx", fx + 1);
				user_info_w.commit();
				break;

		}
	}

	/**
	 * Views of one row, built once per inflated row and kept as its tag; ImageLoader passes it
	 * back unchanged to the callback.
	 */
	static class Holder {
		TextView hot, userName, like_count, unlike_count, productSrc, yulan_tx;
		RelativeLayout like, unlike;
		ImageView iv, share;
		ProgressBar loading;

	}

}
