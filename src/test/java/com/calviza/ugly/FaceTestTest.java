package com.calviza.ugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.SurfaceView;
import android.widget.TextView;

import com.calviza.Animation.AnalyAmtion;
import com.calviza.util.Utils;

import java.io.File;
import java.text.DecimalFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.Jobs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Device.DeviceCamera.class, Device.DeviceFaceDetector.class })
public class FaceTestTest {
	StandInServer server;

	@Before
	public void setUp() {
		server = Jobs.server(null);
		Device.install(2);
	}

	private CarmerActivity camera(int pknum) {
		CarmerActivity activity = Robolectric.buildActivity(CarmerActivity.class,
				new Intent().putExtra("", pknum)).setup().get();
		Device.createSurface((SurfaceView) activity.findViewById(R.id.surfaceView));
		return activity;
	}

	private static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static int uglyRows() throws Exception {
		return new org.json.JSONArray(Jobs.get("http://www.images.example:8089/jiong/squared_ugly.jsp?count=0")).length();
	}

	@Test
	public void facePhotoIsAnalysedScoredAndShown() throws Exception {
		Device.picture(Jobs.jpeg(640, 480), 1, 100f);
		CarmerActivity activity = camera(0);
		assertFalse(activity.findViewById(R.id.takephoto).isEnabled());
		activity.findViewById(R.id.boy).performClick();
		Utils.onescore = -1;
		activity.findViewById(R.id.takephoto).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(new File(Utils.path).isFile());
		assertEquals(100f / 110, Utils.pfbz, 1e-6);

		final AnalyAmtion analysis = Robolectric.buildActivity(AnalyAmtion.class,
				started(activity, AnalyAmtion.class)).setup().get();
		Jobs.await(() -> shadowOf(analysis).peekNextStartedActivity() != null);
		assertTrue(Utils.onescore >= 0);
		assertEquals(Utils.onescore / 10, Utils.wins, 1e-9);

		showphoto result = Robolectric.buildActivity(showphoto.class,
				started(analysis, showphoto.class)).setup().get();
		assertEquals(new DecimalFormat("0.0").format(Utils.onescore),
				((TextView) result.findViewById(R.id.onescore)).getText().toString());
		assertTrue(Utils.zhengshunum <= 3);
		assertFalse(((TextView) result.findViewById(R.id.pingjia)).getText().toString().isEmpty());
		String beat = new DecimalFormat("000.0").format((1.0 - Utils.wins) * 100.0);
		assertTrue(((TextView) result.findViewById(R.id.wins)).getText().toString()
				.contains(beat.equals("100.0") ? beat : beat.substring(1) + "%"));
	}

	@Test
	public void resultUploadsToTheSquareOnceOrToTheUserServerAndOpensTheCertificate() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "photo0.jpg");
		java.nio.file.Files.write(photo.toPath(), Jobs.jpeg(240, 320));
		Utils.path = photo.getPath();
		Utils.onescore = 2.4;

		showphoto result = Robolectric.buildActivity(showphoto.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, uglyRows());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.await(() -> "上传失败或已经上传过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, uglyRows());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Jobs.await(() -> server.faces.size() == 1);
		assertEquals("2.4", server.faces.get(0).pingfen);
		assertEquals(Device.DEVICE_ID, server.faces.get(0).imei);

		result.findViewById(R.id.getzhengshu).performClick();
		started(result, share.class);
	}
}
