package com.calviza.ugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviza.util.ImageHttpThread;
import com.calviza.util.Utils;
import com.calviza.util.getFaceData;
import com.pelvaro.SquareObj;
import com.velnerix.GetSquare;
import com.velnerix.ImageThread;
import com.velnerix.Square;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Device;
import standin.Jobs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
	StandInServer server = Jobs.server(null);

	@Test
	public void getSquareTurnsTheSquareRowsIntoSquares() throws Exception {
		SquareObj row = new SquareObj();
		row.setDownLoadUrl("http://apk.appmaker.example:8089/apk/game.apk?from=square&v=2");
		Jobs.upload(row, 2);
		ArrayList<Square> list = new ArrayList<Square>();
		assertSame(list, GetSquare.getArraylist(list, Jobs.get("http://api.example:8089/jiong/squared.jsp?row=id&count=0")));
		assertEquals(2, list.size());
		assertEquals(2, list.get(0).getId());
		assertEquals(StandInServer.IMAGE_BASE + "2.jpg", list.get(0).getImageUrl());
		assertEquals(row.getDownLoadUrl(), list.get(0).getDownLoadUrl());
		assertEquals(1, list.get(1).getId());
	}

	@Test
	public void imageThreadHandsThePhotoOverWithItsThreadId() throws Exception {
		Jobs.upload(new SquareObj(), 1);
		Object[] got = new Object[2];
		ImageThread thread = new ImageThread(StandInServer.IMAGE_BASE + "1.jpg", (bmp, id) -> {
			got[0] = bmp;
			got[1] = id;
		}, 7);
		thread.start();
		thread.join();
		assertEquals(7, got[1]);
		assertEquals(90, ((Bitmap) got[0]).getWidth());
		assertEquals(120, ((Bitmap) got[0]).getHeight());
	}

	@Test
	public void imageHttpThreadSavesThePhotosWhichMyAdapterShowsWithTheirScores() throws Exception {
		Device.install(1);
		Jobs.upload(new SquareObj(), 2);
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 1; i <= 2; i++) {
			HashMap<String, Object> bean = new HashMap<String, Object>();
			bean.put("", StandInServer.IMAGE_BASE + i + ".jpg");
			bean.put("pingfen", i + ".5");
			list.add(bean);
		}
		String[] result = { null };
		ImageHttpThread thread = new ImageHttpThread(s -> result[0] = s, list);
		thread.start();
		thread.join();
		assertEquals("", result[0]);
		File saved = new File(android.os.Environment.getExternalStorageDirectory(), "uglymeter/2.jpg");
		assertEquals(saved.getPath(), list.get(1).get("imgpath"));
		assertTrue(saved.isFile());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyAdapter adapter = new MyAdapter(activity, list);
		View row = adapter.getView(1, null, null);
		assertEquals(90, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.girlitem)).getDrawable())
				.getBitmap().getWidth());
		assertEquals("2.5", ((TextView) row.findViewById(R.id.netscore)).getText().toString());
	}

	@Test
	public void insertThreadReportsToTheStatistics() throws Exception {
		InsertThread thread = new InsertThread(Device.DEVICE_ID, "kuso", "test_b");
		thread.start();
		thread.join();
		assertEquals(Integer.valueOf(1), server.reports.get("kuso"));
	}

	@Test
	public void calJsonStringScoresTheFaceServersLandmarks() throws Exception {
		String[] json = { null };
		getFaceData face = new getFaceData(s -> json[0] = s, Jobs.jpeg(640, 480), "", "");
		face.start();
		face.join();
		Utils.sex = 0;
		Utils.onescore = -1;
		GetPoints_new.calJsonString(json[0], 0);
		// the stand-in's template face comes out at 6 (class 5): 3.0 to 3.8
		assertTrue(Utils.onescore >= 3 && Utils.onescore <= 3.81);
	}

	@Test
	public void getSquareStopsAtABrokenRowKeepingTheRowsBefore() {
		String row = "{\"id\":%d,\"imageUrl\":\"u\",\"zan\":0,\"cai\":0,\"productSrc\":\"\","
				+ "\"downLoadUrl\":\"\",\"userName\":\"\",\"date\":\"\",\"shareValue\":\"\"}";
		ArrayList<Square> list = GetSquare.getArraylist(new ArrayList<Square>(),
				"[" + String.format(row, 1) + ",{\"id\":2}," + String.format(row, 3) + "]");
		assertEquals(1, list.size());
		assertEquals(1, list.get(0).getId());
	}

	@Test
	public void getpingfenTakesTheWorstItem() {
		Utils.sex = 0;
		// nl_ec 1.5 steps off gives 9, c7_c2 3.25 steps off gives 7, nc_ce 10.6 steps off gives 0
		assertEquals(9, GetPoints_new.getpingfen(0, 0.82f, 0.2f, 1f, 1f, 0.26f, 0.7f, 0.66f, 0.5f));
		assertEquals(7, GetPoints_new.getpingfen(0, 0.82f, 0.2f, 1f, 1f, 0.26f, 0.7f, 0.79f, 0.5f));
		assertEquals(0, GetPoints_new.getpingfen(0, 0.82f, 0.2f, 1f, 1f, 0.26f, 0.7f, 0.79f, 1.03f));
	}

	@Test
	public void calScoreMapsTotalsToClassesAndStoresByPknum() {
		GetPoints_new.calScore(10, 0);
		assertEquals(0, Utils.onescore, 0);
		GetPoints_new.calScore(9, 1);
		assertTrue(Utils.score1 >= 0 && Utils.score1 <= 0.81);
		GetPoints_new.calScore(4, 2);
		assertTrue(Utils.score2 >= 5 && Utils.score2 <= 5.81);
		GetPoints_new.calScore(11, 0);
		assertTrue(Utils.onescore >= 8 && Utils.onescore <= 9.81);
		Utils.onescore = 4.4;
		GetPoints_new.calScore(10, 3);
		assertEquals(4.4, Utils.onescore, 0);
	}
}
