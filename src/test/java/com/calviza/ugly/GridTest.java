package com.calviza.ugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.activity.MyWeb;
import com.pelvaro.SquareObj;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import panda.catdogs.zql.DetectService;
import standin.Jobs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

	private static void press(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void gridPagesThroughTheUploadedPhotosAndOpensOne() throws Exception {
		Jobs.server(null);
		SquareObj row = new SquareObj();
		row.setTabName("ugly_camera");
		Jobs.upload(row, 16);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		Jobs.await(() -> view.getAdapter().getCount() == 15 && !grid.pd.isShowing());
		ImageView first = (ImageView) view.getChildAt(0).findViewById(R.id.image);
		Jobs.await(() -> first.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 90);

		press(grid, "下一波");
		Jobs.await(() -> view.getAdapter().getCount() == 1);
		assertEquals(StandInServer.IMAGE_BASE + "1.jpg", grid.list.get(0));
		press(grid, "下一波");
		assertEquals("已经是最后一波了~", ShadowToast.getTextOfLatestToast());
		press(grid, "上一波");
		Jobs.await(() -> view.getAdapter().getCount() == 15);
		press(grid, "上一波");
		assertEquals("已经是第一波了~", ShadowToast.getTextOfLatestToast());
		press(grid, "下一波");
		Jobs.await(() -> view.getAdapter().getCount() == 1);
		press(grid, "刷新");
		Jobs.await(() -> view.getAdapter().getCount() == 15);
		grid.callback("");
		shadowOf(grid.getMainLooper()).idle();
		assertEquals(15, view.getAdapter().getCount());

		view.performItemClick(view.getChildAt(0), 0, 0);
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(MyWeb.class.getName(), open.getComponent().getClassName());
		assertEquals(StandInServer.IMAGE_BASE + "16.jpg", open.getStringExtra("imageUrl"));
		press(grid, "返回");
		assertTrue(grid.isFinishing());
	}

	@Test
	public void adShowOpensTheAdScreenWhichStartsTheServiceAndCloses() {
		Application app = RuntimeEnvironment.getApplication();
		new AdShow().show(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AdViewActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		AdViewActivity ad = Robolectric.buildActivity(AdViewActivity.class, intent).setup().get();
		assertEquals(DetectService.class.getName(),
				shadowOf(ad).getNextStartedService().getComponent().getClassName());
		assertTrue(ad.isFinishing());
	}
}
