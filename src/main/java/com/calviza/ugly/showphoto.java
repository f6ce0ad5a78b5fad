/*
 * Shows the result screen for a scored face photo. It loads the image at Utils.path and shows it
 * with the shared score Utils.onescore to one decimal. It also shows a message drawn at random by
 * Utils.sex and score band, and a "beat X% of users" line taken from Utils.wins. On creation, a
 * dialog that cannot be dismissed offers two upload paths: an UpLoadImgThread that reports back
 * through upLoadImageListen, or an upload thread that sends the score. The activity reads several
 * static Utils fields, writes Utils.zhengshunum, and its button opens the share activity.
 */
package com.calviza.ugly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calviza.util.Utils;
import com.calviza.util.upload;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.pelvaro.SquareObj;
import com.pelvaro.UpLoadImgListen;
import com.pelvaro.UpLoadImgThread;
import com.weibo.net.Weibo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

/**
 * Implements UpLoadImgListen so it can be handed to UpLoadImgThread as the listener and receive
 * that thread's completion callback.
 */
public class showphoto extends Activity implements UpLoadImgListen {
	private ImageView myphoto;
	private TextView onesocre, pingjia, wins;
	/**
	 * picpath and imgurl both take Utils.path in GetBitFromSD; imgurl is what the upload button
	 * sends, and saveexample later replaces it with filepath plus the saved file name.
	 */
	private String photopath, picpath,imgurl;
	/**
	 * filepath is the storage folder chosen in GetBitFromSD; filename is set only in saveexample.
	 */
	private String filepath, filename;
	private OAuthV1 oAuth;
	private Button getzhengshu;
	private String str;
	/**
	 * Holds the last random index drawn in getpingjia to pick a message.
	 */
	private int j;
	Random random;
	Weibo weibo;
	TelephonyManager telephonyManager;
	String imei;
	String user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showphoto);

		// findview must run before initshare, which attaches a listener to the button it looks up,
		// and before any view is filled in below.
		findview();
		initshare();
		random = new Random();
		// Loading also sets picpath and imgurl, which the dialog buttons read later when clicked.
		Bitmap photobitmap = GetBitFromSD();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setMessage("您的长相实在是棒啊实在是棒，是否上传与其它用户比一比呢？")
				.setCancelable(false)
				.setPositiveButton("上传照片",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
								imei = Utils.deviceId(telephonyManager, getContentResolver());
								// The user name is the last six characters of the device id, e.g.
								// an id ending in 123456 gives 123456; the id must be at least six
								// characters long for this substring.
								user = imei.substring(imei.length()-6,imei.length());
								SquareObj so=new SquareObj();
								so.setProductSrc(13);
								so.setShareValue("");
								so.setTabName("ugly_camera");
								so.setUserName(user);
								// Passing this activity as the listener means upLoadImageListen
								// receives the upload result.
								UpLoadImgThread imgThread =new UpLoadImgThread(showphoto.this, imgurl, 1, so);
								imgThread.start();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						// Sends picpath with the current score as text, e.g. a score of 7.5 is
						// sent as "7.5".
						new upload(showphoto.this, picpath,
								String.valueOf(Utils.onescore), "aa", "0", "1").start();
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		myphoto.setImageBitmap(photobitmap);

		DecimalFormat df1 = new DecimalFormat("0.0"); // 格式化显示为0.0
		Typeface typeFace = Typeface.createFromAsset(showphoto.this.getAssets(),
				"fonts/DroidSans-Bold.ttf");
		onesocre.setTypeface(typeFace);
		// The 0.0 pattern rounds to one decimal, e.g. 6.48 shows as 6.5.
		onesocre.setText(df1.format(Utils.onescore));
		pingjia.setTypeface(typeFace);
		// getpingjia fills str and sets Utils.zhengshunum, so it must run before str is shown.
		getpingjia();
		pingjia.setText(str);
		System.out.println("我的评价是" + str);
		// Utils.wins is used as a fraction, and d is the share left over as a percentage; e.g.
		// wins 0.25 gives d 75.0.
		double d = (1.0 - Utils.wins) * 100.0;
		NumberFormat formatter = new DecimalFormat("000.0");
		String percent = formatter.format(d);
		String shownPercent;
		// The 000.0 pattern pads to three integer digits, so 75 formats as 075.0 and the first
		// character is cut to give 75.0; only 100.0 has a real third digit and is kept whole.
		if (percent.equals("100.0")) {
			shownPercent = percent;
		} else {
			shownPercent = percent.substring(1, percent.length());
		}
		System.out.println("恭喜您！击败了全宇宙" + percent + "%的用户！");
		wins.setTypeface(typeFace);
		wins.setText("恭喜您！击败了全宇宙" + shownPercent + "%的用户！");
	}

	/**
	 * Looks up the five views of the showphoto layout; needs setContentView to have run first.
	 */
	public void findview() {
		myphoto = (ImageView) findViewById(R.id.myphoto);
		onesocre = (TextView) findViewById(R.id.onescore);
		pingjia = (TextView) findViewById(R.id.pingjia);
		wins = (TextView) findViewById(R.id.wins);
		getzhengshu = (Button) findViewById(R.id.getzhengshu);
	}

	public void initshare() {

		// Opens the share activity with an explicit intent carrying no extras.
		getzhengshu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent();
				i.setClass(showphoto.this, share.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Copies b pixel for pixel into a new mutable ARGB_8888 bitmap of the same size by drawing it
	 * with an identity matrix.
	 */
	public Bitmap CreateBitmap(Bitmap b) {
		Bitmap mphoto = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mphoto);
		Matrix m = new Matrix();
		canvas.drawBitmap(b, m, null);
		return mphoto;
	}

	/**
	 * Chooses filepath by whether external storage is mounted, but decodes the file at Utils.path,
	 * not filepath, with default options; decodeFile returns null when the file cannot be decoded.
	 */
	public Bitmap GetBitFromSD() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			filepath = Environment.getExternalStorageDirectory() + "/facegossip/";

		} else {
			// 没有存储卡
			filepath = "/data/data/facegossip/";
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		
		picpath=Utils.path;

		Bitmap bitmap = BitmapFactory.decodeFile(Utils.path, options);
		imgurl = picpath;
		System.out.println("imgurlaa"+picpath);
		return bitmap;
	}

	// 生成评价
	public void getpingjia() {
		// Score bands: 0 to 3, above 3 to 5, above 5 to 6.5, and the last branch takes everything
		// else. Each band sets Utils.zhengshunum (0 to 3 in this branch, 4 to 7 in the other) and
		// draws one message from its list. E.g. a score of 5.8 lands in the third band:
		// zhengshunum 2, one of four messages.
		if (Utils.sex == 0) {// 如果是男的

			if (Utils.onescore >= 0 && Utils.onescore <= 3) {
				Utils.zhengshunum = 0;
				// nextInt(8) yields 0 to 7, one case per message, each equally likely.
				j = random.nextInt(8);
				switch (j) {
				case 0:
					str = "眉清目秀、相貌堂堂,玉树临风、风流倜傥、 英俊潇洒、 英姿飒爽";
					break;
				case 1:
					str = "玉树临风,风流倜傥,英俊潇洒,才高八斗貌似潘安,号称一朵梨花压海棠,人送绰号玉面小飞龙";
					break;
				case 2:
					str = "容光焕发、美如冠玉、冰清玉洁、明眸皓齿。";
					break;
				case 3:
					str = "色如春晓之花，鬓若刀裁，眉如墨画，面如桃瓣，目若秋波";
					break;
				case 4:
					str = "有关爷之勇.浩浩中不失文雅秀气.九尺身躯足以顶天立地.";
					break;
				case 5:
					str = "一双眼光射寒星，两弯眉浑如刷漆。";
					break;
				case 6:
					str = "如同天上降魔主，真是人间太岁神。";
					break;
				case 7:
					str = "你是如此完美，无法用语言来表达我对你的崇敬，一句话帅呆了，酷毙了！";
					break;

				default:
					str = "一表人才、风度翩翩。";
					break;
				}
			} else if (Utils.onescore > 3 && Utils.onescore <= 5) {
				Utils.zhengshunum = 1;
				j = random.nextInt(6);
				switch (j) {
				case 0:
					str = "满面红光,浓眉大眼。";
					break;
				case 1:
					str = "慈眉善目， 气宇轩昂。";
					break;
				case 2:
					str = "高大魁梧， 英姿飒爽。";
					break;
				case 3:
					str = "目光炯炯 ，双目如潭 ，火眼金睛";
					break;
				case 4:
					str = "脸面红里透光像是九月的苹果.";
					break;
				case 5:
					str = "满天红云，满海金波，红日像一炉沸腾的钢水，喷薄而出，金光耀眼。";
					break;

				default:
					str = "一表人才、风度翩翩。";
					break;
				}
			} else if (Utils.onescore > 5 && Utils.onescore <= 6.5) {
				Utils.zhengshunum = 2;
				j = random.nextInt(4);
				switch (j) {
				case 0:
					str = "大哥，把你脸上的分辨率调低点好吗？";
					break;
				case 1:
					str = "你长的很爱国，很敬业，很有骨气!";
					break;
				case 2:
					str = "不想评价了，长得不是太难看，呵呵。";
					break;
				case 3:
					str = "长得真有创意，活得真有勇气!";
					break;

				default:
					str = "大哥，把你脸上的分辨率调低点好吗？";
					break;
				}
			} else {
				// Reached for scores above 6.5 and also for negative scores, since both fail every
				// band test above.
				Utils.zhengshunum = 3;
				j = random.nextInt(16);
				switch (j) {
				case 0:
					str = "如果“丑”是块砖，你就是万里长城！";
					break;
				case 1:
					str = "你还没有进化完全，长的象人真的难为你了。";
					break;
				case 2:
					str = "你的长相突破了人类的想象...";
					break;
				case 3:
					str = "我也不想打击你了。你去动物园看看有没有合适的工作适合你，你这样在街上乱跑很容易被警察射杀的。";
					break;
				case 4:
					str = "你长的违章啦! ";
					break;
				case 5:
					str = "你长的外形不准，比例没打好。";
					break;
				case 6:
					str = "真像给你脸上刻一个大大的'拆'字";
					break;
				case 7:
					str = "你长的拖慢网速，你长的太耗内存";
					break;
				case 8:
					str = "你光着身子追我两公里，我回一次头都算我是流氓！";
					break;
				case 9:
					str = "你小的时候被猪亲过吧？";
					break;
				case 10:
					str = "靠，你TMD长得太好认了。";
					break;
				case 11:
					str = "他们怎么能管你叫猪呢？？这太不像话了!总不能人家长的像什么就叫人家什么吧!怎么能说你长得像猪呢？那是侮辱了猪。";
					break;
				case 12:
					str = "难道你就是传说中的“鬼见愁”？";
					break;
				case 13:
					str = "你的脸是不是被夹住了？";
					break;
				case 14:
					str = "谁用铲子打得你，找他去！";
					break;
				case 15:
					str = "你长的很野兽派嘛";
					break;

				default:
					str = "他们怎么能管你叫猪呢？？猪听了会很不高兴的！";
					break;
				}
			}
		} else {// 如果是女的

			// Tested before the bands so that exactly 10 gets one fixed message; it sets
			// zhengshunum 7, the same value as the last band.
			if (Utils.onescore == 10) {
				Utils.zhengshunum = 7;
				str = "恭喜你满分了！难道你是“凤姐”吗";
			} else if (Utils.onescore >= 0 && Utils.onescore <= 3) {
				Utils.zhengshunum = 4;
				j = random.nextInt(8);
				switch (j) {
				case 0:
					str = "艳若桃李。秀色可餐。香草美人。雪肤花貌。";
					break;
				case 1:
					str = "北方有佳人，绝世而独立。一顾倾人城，再顾倾人国。";
					break;
				case 2:
					str = "难道你是仙女下凡吗？";
					break;
				case 3:
					str = "两弯似蹙非蹙笼烟眉，一双似喜非喜含情目.";
					break;
				case 4:
					str = "出水芙蓉美如冠玉,国色天香,眉清目秀,如花似玉任选一个吧！";
					break;
				case 5:
					str = "增之一分则太长，减之一分则太短，著粉则太白，施朱则太赤.";
					break;
				case 6:
					str = "俏丽若三春之桃，清素若九秋之菊.";
					break;
				case 7:
					str = "绝一代之丽。绝代佳人。耀如春华;画中娇。姿色天然。占尽风流。一貌倾城.完美女人非你莫属！";
					break;

				default:
					str = "不施粉黛而颜色如朝霞映雪";
					break;
				}
			} else if (Utils.onescore > 3 && Utils.onescore <= 5) {
				Utils.zhengshunum = 5;
				j = random.nextInt(6);
				switch (j) {
				case 0:
					str = "飒爽英姿、雄姿英发、风流倜傥。";
					break;
				case 1:
					str = "长得热情似火、魅力四射。";
					break;
				case 2:
					str = "窈窕淑女,君子好逑。";
					break;
				case 3:
					str = "大家闺秀、巾帼英雄。";
					break;
				case 4:
					str = "秀外慧中、惠质兰心。";
					break;
				case 5:
					str = "仪态万方、绰约多姿。";
					break;

				default:
					str = "秀外慧中、惠质兰心。";
					break;
				}
			} else if (Utils.onescore > 5 && Utils.onescore <= 6.5) {
				Utils.zhengshunum = 6;
				j = random.nextInt(4);
				switch (j) {
				case 0:
					str = "姐姐，把你脸上的分辨率调低点好吗？";
					break;
				case 1:
					str = "你长的很爱国，很敬业，很有骨气!";
					break;
				case 2:
					str = "不想评价了，长得不是太难看，呵呵。";
					break;
				case 3:
					str = "长得真有创意，活得真有勇气!";
					break;

				default:
					str = "姐姐，把你脸上的分辨率调低点好吗？";
					break;
				}
			} else {
				// As in the other branch, this takes scores above 6.5 other than exactly 10, and
				// negative scores.
				Utils.zhengshunum = 7;
				j = random.nextInt(16);
				switch (j) {
				case 0:
					str = "如果“丑”是块砖，你就是万里长城！";
					break;
				case 1:
					str = "你还没有进化完全，长的象人真的难为你了。";
					break;
				case 2:
					str = "你的长相突破了人类的想象...";
					break;
				case 3:
					str = "我也不想打击你了。你去动物园看看有没有合适的工作适合你，你这样在街上乱跑很容易被警察射杀的。";
					break;
				case 4:
					str = "你长的违章啦! ";
					break;
				case 5:
					str = "你长的外形不准，比例没打好。";
					break;
				case 6:
					str = "你可以赢得选丑比赛了！";
					break;
				case 7:
					str = "你长的拖慢网速，你长的太耗内存";
					break;
				case 8:
					str = "你光着身子追我两公里，我回一次头都算我是流氓！";
					break;
				case 9:
					str = "你小的时候被猪亲过吧？";
					break;
				case 10:
					str = "靠，你TMD长得太好认了。";
					break;
				case 11:
					str = "他们怎么能管你叫猪呢？？这太不像话了!总不能人家长的像什么就叫人家什么吧!怎么能说你长得像猪呢？那是侮辱了猪。";
					break;
				case 12:
					str = "难道你就是传说中的“鬼见愁”？";
					break;
				case 13:
					str = "你的脸是不是被夹住了？";
					break;
				case 14:
					str = "谁用铲子打得你，找他去！";
					break;
				case 15:
					str = "你长的很野兽派嘛";
					break;

				default:
					str = "他们怎么能管你叫猪呢？？这太不像话了!总不能人家长的像什么就叫人家什么吧!怎么能说你长得像猪呢？那是侮辱了猪。";
					break;
				}
			}
		}
	}

	/**
	 * Writes bitmap as a JPEG at quality 90 to photopic.jpg, under a folder chosen by whether
	 * external storage is mounted; each call overwrites the same file. mkdir creates only the last
	 * folder level. imgurl is built from filepath set in GetBitFromSD, not from photopath.
	 */
	public void saveexample(Bitmap bitmap) {

		FileOutputStream outStream1 = null;

		try {

			// 判断是否挂载了SD卡
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				System.out.println("找到sd卡了");
				photopath = Environment.getExternalStorageDirectory()
						+ "/ugly/";// 保存到SD卡
			} else {
				// 没有存储卡
				photopath = "/data/data/ugly/";
			}
			File destDir = new File(photopath);

			if (!destDir.exists()) {

				destDir.mkdir();

			}

			filename = "photopic" + ".jpg";
			imgurl = filepath + filename;
			System.out.println(photopath + filename);
			File ex1file = new File(photopath, filename);
			outStream1 = new FileOutputStream(ex1file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream1);

			outStream1.close();

		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void upLoadImageListen(final int threadID) {
		// Posts the Toast to the UI thread so the callback may arrive from the upload thread; a
		// nonzero threadID shows the success text, zero the failed-or-already-uploaded text.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(showphoto.this, threadID != 0 ? "上传成功" : "上传失败或已经上传过了",
						Toast.LENGTH_LONG).show();
			}
		});
	}
}
