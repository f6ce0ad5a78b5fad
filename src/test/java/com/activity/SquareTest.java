package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.uploadimage.R;
import com.pelvaro.SquareObj;
import com.view.PullToRefreshView;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.Jobs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {
	StandInServer server;
	int uploaded;

	@Before
	public void setUp() {
		server = Jobs.server(null);
		Device.install(1);
	}

	/** Uploads a photo to the square through the app's own thread. */
	private void upload(String productSrc, String downLoadUrl) throws Exception {
		SquareObj so = new SquareObj();
		so.setProductSrc(Integer.parseInt(productSrc));
		so.setDownLoadUrl(downLoadUrl);
		so.setUserName("user" + (100 + uploaded++));
		so.setShareValue(so.getUserName());
		Jobs.upload(so, 1);
	}

	private Guangchang open() {
		return Robolectric.buildActivity(Guangchang.class,
				new Intent().putExtra("productName", "13")).setup().get();
	}

	private static TextFragment tab(Guangchang square, int position) {
		return (TextFragment) square.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	private static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	@Test
	public void tabsListPhotosAndPullRefreshesAndPagesOn() throws Exception {
		for (int i = 0; i < 16; i++) {
			upload("13", "");
		}
		Jobs.get("http://www.upload-server.example:8089/jiong/pingjia.jsp?tabName=t&row=zan&id=3");
		Jobs.get("http://www.upload-server.example:8089/jiong/pingjia.jsp?tabName=t&row=hot&id=5");
		Guangchang square = open();
		assertTrue((square.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(Device.DEVICE_ID.substring(9), ((TextView) square.findViewById(R.id.userID)).getText());
		ViewGroup tabs = (ViewGroup) ((TabPageIndicator) square.findViewById(R.id.tabpagerindicator)).getChildAt(0);
		assertEquals("最热", ((TextView) tabs.getChildAt(1)).getText().toString());

		final TextFragment newest = tab(square, 0);
		final TextFragment liked = tab(square, 1);
		Jobs.await(() -> newest.list.size() == 15 && liked.list.size() == 15);
		assertEquals(16, newest.list.get(0).getId());
		assertEquals(3, liked.list.get(0).getId());
		((ViewPager) square.findViewById(R.id.viewpager)).setCurrentItem(2);
		Jobs.await(() -> tab(square, 2) != null && tab(square, 2).list.size() == 15);
		assertEquals(5, tab(square, 2).list.get(0).getId());

		final View row = newest.listview.getChildAt(0);
		Jobs.await(() -> ((ImageView) row.findViewById(R.id.value_image)).getDrawable() != null);
		assertEquals("ser115", ((TextView) row.findViewById(R.id.userName)).getText());
		assertEquals(View.GONE, newest.pb.getVisibility());
		final Bitmap first = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.value_image)).getDrawable()).getBitmap();

		upload("13", "");
		pull(newest.ptv, 400);
		Jobs.await(() -> newest.list.get(0).getId() == 17);
		assertEquals(15, newest.list.size());
		Jobs.await(() -> ((BitmapDrawable) ((ImageView) row(newest, 0).findViewById(R.id.value_image)).getDrawable()).getBitmap() != first);
		assertSame(first, ((BitmapDrawable) ((ImageView) row(newest, 1).findViewById(R.id.value_image)).getDrawable()).getBitmap());
		newest.listview.setSelection(14);
		Jobs.await(() -> newest.listview.getLastVisiblePosition() == 14);
		pull(newest.ptv, -400);
		Jobs.await(() -> newest.list.size() == 17);
		assertEquals(1, newest.list.get(16).getId());

		newest.type = "nope";
		newest.listview.setSelection(16);
		Jobs.await(() -> newest.listview.getLastVisiblePosition() == 16);
		pull(newest.ptv, -400);
		Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		newest.listview.setSelection(0);
		Jobs.await(() -> newest.listview.getFirstVisiblePosition() == 0);
		pull(newest.ptv, 400);
		Jobs.await(() -> newest.list.size() == 15);
	}

	@Test
	public void emptyFirstPageShowsTheEmptyTextAndFailureShowsTheDialog() throws Exception {
		final TextFragment newest = tab(open(), 0);
		Jobs.await(() -> newest.tv.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, newest.ptv.getVisibility());
		assertEquals(View.GONE, newest.pb.getVisibility());

		newest.httpResponse("f:500", 1);
		Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog failure = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("未知错误,正在提交错误报告请稍候......", shadowOf(failure).getMessage().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("上传成功,对您造成的不便深感歉意", shadowOf(failure).getMessage().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertFalse(failure.isShowing());
	}

	@Test
	public void aRecreatedSquareWithoutADeviceIdStillLoadsItsTabs() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		upload("13", "");
		ActivityController<Guangchang> square = Robolectric.buildActivity(Guangchang.class,
				new Intent().putExtra("productName", "13")).setup();
		assertEquals("2e549c", ((TextView) square.get().findViewById(R.id.userID)).getText());
		square.recreate();
		final TextFragment newest = tab(square.get(), 0);
		Jobs.await(() -> newest.list.size() == 1);
	}

	@Test
	public void pullCallsTheListenerAtTheTopAndAtTheBottom() {
		PullToRefreshView view = (PullToRefreshView) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.ziyemian, null).findViewById(R.id.main_pull_refresh_view);
		final List<String> calls = new ArrayList<String>();
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				calls.add("header");
			}

			public void onFooterRefresh(PullToRefreshView v) {
				calls.add("footer");
			}
		});
		pull(view, 20);
		pull(view, 400);
		pull(view, -400);
		view.onHeaderRefreshComplete();
		pull(view, -400);
		assertEquals(Arrays.asList("header", "footer"), calls);
	}

	private static View row(TextFragment tab, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return tab.listview.getChildAt(position);
	}

	private static int column(int id, String name) {
		try {
			JSONArray rows = new JSONArray(Jobs.get("http://api.example:8089/jiong/squared.jsp?row=id&count=0"));
			return rows.getJSONObject(rows.length() - id).getInt(name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static int counter(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_ljdl", 0).getInt(name, 0);
	}

	@Test
	public void itemsAreLikedDislikedOpenedDownloadedAndShared() throws Exception {
		File apks = Files.createTempDirectory("apk").toFile();
		Files.write(new File(apks, "game.apk").toPath(), new byte[30000]);
		server = Jobs.server(apks);
		upload("13", "");
		upload("99", "http://apk.appmaker.example:8089/apk/game.apk");
		Guangchang square = open();
		final TextFragment newest = tab(square, 0);
		Jobs.await(() -> newest.listview.getChildCount() == 2);

		row(newest, 0).findViewById(R.id.Ilike).performClick();
		assertEquals("1", ((TextView) row(newest, 0).findViewById(R.id.like_count)).getText());
		row(newest, 1).findViewById(R.id.Iunlike).performClick();
		assertEquals("1", ((TextView) row(newest, 1).findViewById(R.id.unlike_count)).getText());
		row(newest, 0).findViewById(R.id.value_image).performClick();
		assertEquals("1", ((TextView) row(newest, 0).findViewById(R.id.redu)).getText());
		Intent web = shadowOf(square).getNextStartedActivity();
		assertEquals(MyWeb.class.getName(), web.getComponent().getClassName());
		assertEquals(StandInServer.IMAGE_BASE + "2.jpg", web.getStringExtra("imageUrl"));
		Jobs.await(() -> column(2, "zan") == 1 && column(1, "cai") == 1 && column(2, "hot") == 1);
		assertEquals(1, counter("user_ljdl"));
		assertEquals(1, counter("user_ljcl"));

		row(newest, 1).findViewById(R.id.productSrc).performClick();
		assertEquals("您现在玩的就是13哦", ShadowToast.getTextOfLatestToast());
		row(newest, 0).findViewById(R.id.productSrc).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.await(() -> shadowOf(square).peekNextStartedActivity() != null);
		Intent install = shadowOf(square).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(30000, new File(install.getData().getPath()).length());
		NotificationManager nm = (NotificationManager) square.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		Intent back = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals("13", back.getStringExtra("productName"));

		row(newest, 0).findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(square).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("99", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("网友user101上传"));
		assertEquals(1, counter("user_ljfx"));

		square.findViewById(R.id.finish).performClick();
		assertEquals(View.VISIBLE, square.findViewById(R.id.user_infomation).getVisibility());
		assertEquals(" 1次", ((TextView) square.findViewById(R.id.ljfx)).getText());
		square.findViewById(R.id.finish).performClick();
		assertEquals(View.GONE, square.findViewById(R.id.user_infomation).getVisibility());
		square.findViewById(R.id.finish).performClick();
		square.onBackPressed();
		assertEquals(View.GONE, square.findViewById(R.id.user_infomation).getVisibility());
		assertTrue(square.isFinishing());
	}

	@Test
	public void aPhotoIsLikedOrDislikedOnlyOnce() throws Exception {
		upload("13", "");
		upload("13", "");
		final TextFragment newest = tab(open(), 0);
		Jobs.await(() -> newest.listview.getChildCount() == 2);
		row(newest, 0).findViewById(R.id.Ilike).performClick();
		row(newest, 0).findViewById(R.id.Ilike).performClick();
		assertEquals("亲,已经顶过了,不能顶了", ShadowToast.getTextOfLatestToast());
		row(newest, 0).findViewById(R.id.Iunlike).performClick();
		assertEquals("已经顶过了,不能踩了哦!", ShadowToast.getTextOfLatestToast());
		row(newest, 1).findViewById(R.id.Iunlike).performClick();
		row(newest, 1).findViewById(R.id.Iunlike).performClick();
		assertEquals("亲,已经踩过了不能在踩哦!", ShadowToast.getTextOfLatestToast());
		row(newest, 1).findViewById(R.id.Ilike).performClick();
		assertEquals("亲,已经踩过了,不能顶了哦!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) row(newest, 0).findViewById(R.id.like_count)).getText());
		assertEquals("0", ((TextView) row(newest, 0).findViewById(R.id.unlike_count)).getText());
		assertEquals("1", ((TextView) row(newest, 1).findViewById(R.id.unlike_count)).getText());
		assertEquals("0", ((TextView) row(newest, 1).findViewById(R.id.like_count)).getText());
	}
}
