package com.calviza.ugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviza.Animation.AnalyAmtion;
import com.calviza.util.Utils;
import com.tencent.weibo.oauthv1.OAuthV1;

import java.io.File;
import java.text.DecimalFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

	/** Picks the sex and presses the shutter. */
	private CarmerActivity shoot(int pknum, int sex) {
		CarmerActivity activity = camera(pknum);
		activity.findViewById(sex).performClick();
		activity.findViewById(R.id.takephoto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void takenPhoto() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "photo0.jpg");
		java.nio.file.Files.write(photo.toPath(), Jobs.jpeg(240, 320));
		Utils.path = photo.getPath();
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
		activity.findViewById(R.id.takephoto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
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
		takenPhoto();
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

	@Test
	public void resultUploadsWhereTheDeviceIdMayNotBeRead() throws Exception {
		takenPhoto();
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setReadPhoneStatePermission(false);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Robolectric.buildActivity(showphoto.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String rows = Jobs.get("http://api.example:8089/jiong/squared.jsp?row=id&count=0");
		assertEquals("2e549c", new org.json.JSONArray(rows).getJSONObject(0).getString("userName"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Jobs.await(() -> server.faces.size() == 1);
		assertEquals("9774d56d682e549c", server.faces.get(0).imei);
	}

	@Test
	public void pkPhotoEndsWithItsResult() throws Exception {
		Device.picture(Jobs.jpeg(640, 480), 1, 121f);
		CarmerActivity first = shoot(1, R.id.girl);
		assertEquals(20, shadowOf(first).getResultCode());
		assertEquals(110f / 121, Utils.pfbz1, 1e-6);
		assertEquals(1, Utils.iftake1);
		assertEquals(0.025, Utils.sex1, 0);

		CarmerActivity second = shoot(2, R.id.boy);
		assertEquals(30, shadowOf(second).getResultCode());
		assertEquals(110f / 121, Utils.pfbz2, 1e-6);
		assertEquals(1, Utils.iftake2);
	}

	@Test
	public void photoWithoutOneFaceShowsTheToastAndPreviewsAgain() throws Exception {
		Device.picture(Jobs.jpeg(640, 480), 0, 0);
		CarmerActivity activity = shoot(0, R.id.boy);
		assertEquals(R.id.custom, ShadowToast.getLatestToast().getView().getId());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(activity, "camera")).isPreviewing());

		ShadowToast.reset();
		Device.picture(Jobs.jpeg(640, 480), 2, 100f);
		activity.findViewById(R.id.takephoto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.custom, ShadowToast.getLatestToast().getView().getId());
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(ReflectionHelpers.<Camera>getField(activity, "camera")).isPreviewing());
	}

	@Test
	public void cameraSwitchesAndNoCameraClosesTheScreen() throws Exception {
		CarmerActivity activity = camera(0);
		activity.findViewById(R.id.carema_switch).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		activity.findViewById(R.id.carema_switch).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		Device.install(0);
		CarmerActivity none = camera(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Jobs.await(() -> none.isFinishing());
	}

	@Test
	public void certificateFollowsTheBandAndSharesTheSavedPicture() throws Exception {
		takenPhoto();
		Utils.zhengshunum = 5;
		share certificate = Robolectric.buildActivity(share.class).setup().get();
		assertEquals(R.drawable.nv01, shadowOf(certificate.findViewById(R.id.zhengshubg).getBackground())
				.getCreatedFromResId());
		assertNotNull(((ImageView) certificate.findViewById(R.id.people)).getDrawable());

		certificate.findViewById(R.id.qq).performClick();
		Intent chooser = shadowOf(certificate).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		File saved = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("photopic.jpg", saved.getName());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(certificate.weibostr));
		assertTrue(saved.isFile());

		certificate.onActivityResult(1, 1, new Intent().putExtra("oauth", new OAuthV1()));
		assertEquals("", ShadowToast.getTextOfLatestToast());
		certificate.onActivityResult(1, 0, null);
		assertEquals("登录信息有误", ShadowToast.getTextOfLatestToast());
	}
}
