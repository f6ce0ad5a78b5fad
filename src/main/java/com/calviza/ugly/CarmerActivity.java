/*
 * Takes one face photo for the slot pknum named in the launching intent, and leaves its scoring
 * inputs in static Utils fields. SurfaceCallback opens camera id camera_state when the preview
 * surface exists and releases it when the surface goes. The shutter stays disabled until boy or
 * girl is tapped, which sets the slot's Utils sex value. TakePictureCallback rotates and scales
 * the JPEG and runs FaceDetector. With exactly one face it saves the photo and derives a ratio
 * from eye distance, then either opens AnalyAmtion (slot 0) or returns result 20 or 30 (slots 1
 * and 2).
 */
package com.calviza.ugly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calviza.Animation.AnalyAmtion;
import com.calviza.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Handler;

public class CarmerActivity extends Activity
{
	private final static String TAG = "CarmerActivity";

	/**
	 * Written by the surface callbacks, the switch handler and the retry path; null after
	 * surfaceDestroyed until the surface is created again.
	 */
	private Camera camera;
	private ImageView camera_switch;
	private ImageButton takephoto;
	private LinearLayout sexlayout;
	/**
	 * True only while a preview runs; the shutter click checks and clears it, so a second tap
	 * cannot call takePicture again before the callback finishes.
	 */
	private boolean preview;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	private FaceDetector myFaceDetect;
	private FaceDetector.Face[] myFace;
	private int imageWidth, imageHeight;
	int numberOfFaceDetected;
	private int facenum;
	/**
	 * Camera id passed to Camera.open, toggled between 0 and 1; it also picks the rotation applied
	 * to captured pictures.
	 */
	private int camera_state = 0;
	Bitmap bitmap;
	/**
	 * Upper limit on faces FaceDetector reports; the capture only goes on when exactly one is
	 * found.
	 */
	private int numberOfFace = 5;
	Toast toast;
	public static float eyey;
	public static float eyex;
	String filepath;
	DisplayMetrics dm;
	Display display;
	private ImageView boy, girl;
	public static float eyedistance;
	private int angle;
	public static int sdkversion;
	String version;
	String filename;
	/**
	 * Photo slot 0, 1 or 2; it picks which Utils fields are written and what happens after a good
	 * capture.
	 */
	public int pknum;
	AlertDialog builder;
	Handler mHandler;
	byte[] imgbyte;
	Bitmap mujuimg;
	Bitmap switchimg;
	Animation am1, am2;
	CarmerActivity me;
	View view;
	LayoutInflater inflater = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_carmer);

		init();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is kept in static Utils fields.
		Utils.hight = dm.heightPixels;
		Utils.width = dm.widthPixels;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceCallback());
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		int cameranum = Camera.getNumberOfCameras();
		// With one camera the switch and its container are hidden, since there is no second id to
		// toggle to; with none, dialog1 closes the activity.
		if (cameranum == 1)
		{
			camera_switch.setVisibility(View.GONE);
			((View) camera_switch.getParent()).setVisibility(View.GONE);

		}
		else if (cameranum == 0)
		{
			dialog1();
		}

		// Kept as a string and parsed in the picture callback to decide whether to stop the
		// preview first.
		version = Build.VERSION.SDK;

		takephoto.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				if (!preview)
				{
					return;
				}
				preview = false;
				camera.takePicture(null, null, new TakePictureCallback());
				System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + facenum);

			}

		});
		// Returning false lets the click listener still get the tap; this listener only swaps the
		// pressed and normal images.
		takephoto.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					takephoto.setImageResource(R.drawable.paizhao1);
				}
				else
				{
					takephoto.setImageResource(R.drawable.paizhao);
				}
				return false;
			}
		});

		camera_switch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				try
				{

					// The current camera is released before the other id is opened, because only
					// one client may hold a camera. The preview restarts even if setPreviewDisplay
					// threw.
					if (camera_state == 0)
						camera_state = 1;
					else if (camera_state == 1)
					{
						camera_state = 0;
					}
					camera.stopPreview();
					camera.release();
					camera = Camera.open(camera_state);
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay(surfaceView.getHolder());

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				camera.startPreview();
				preview = true;
			}
		});

		boy.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Enables the shutter that init disabled and records 0 for boy in the slot's
				// field; the girl handler stores 0.025 instead.
				takephoto.setEnabled(true);
				sexlayout.setVisibility(View.GONE);
				switch (pknum)
				{
				case 0:
					Utils.sex = 0;
					break;
				case 1:
					Utils.sex1 = 0;

					break;
				case 2:
					Utils.sex2 = 0;
					break;

				default:
					break;
				}

			}
		});

		girl.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				takephoto.setEnabled(true);
				sexlayout.setVisibility(View.GONE);
				switch (pknum)
				{
				case 0:
					Utils.sex = 0.025;
					break;
				case 1:
					Utils.sex1 = 0.025;
					break;
				case 2:
					Utils.sex2 = 0.025;
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Binds the views and reads pknum from the intent extras; the shutter starts disabled so no
	 * photo is taken before a sex is chosen.
	 */
	private void init()
	{
		camera_switch = (ImageView) findViewById(R.id.carema_switch);

		takephoto = (ImageButton) findViewById(R.id.takephoto);
		takephoto.setEnabled(false);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		pknum = bundle.getInt("");
		System.out.println("" + pknum);
		sexlayout = (LinearLayout) findViewById(R.id.sexlayout);
		boy = (ImageView) findViewById(R.id.boy);
		girl = (ImageView) findViewById(R.id.girl);
	}

	/**
	 * Gives the ratio of eye distance to 110 pixels, so it never exceeds 1 and equals 1 at exactly
	 * 110; for example 55 gives 0.5, and 220 also gives 0.5.
	 */
	public void calscore(float eyedis)
	{

		if (eyedis > 110)
		{
			Utils.pfbz = 110 / eyedis;

		}
		else
		{
			Utils.pfbz = eyedis / 110;

		}
		System.out.println("" + Utils.pfbz);
	}

	/**
	 * Same ratio as calscore, written to pfbz1 for slot 1.
	 */
	public void calscore2(float eyedis)
	{

		if (eyedis > 110)
		{
			Utils.pfbz1 = 110 / eyedis;

		}
		else
		{
			Utils.pfbz1 = eyedis / 110;

		}
		System.out.println(Utils.pfbz1);
	}

	/**
	 * Same ratio as calscore, written to pfbz2 for slot 2.
	 */
	public void calscore3(float eyedis)
	{

		if (eyedis > 110)
		{
			Utils.pfbz2 = 110 / eyedis;

		}
		else
		{
			Utils.pfbz2 = eyedis / 110;

		}
		System.out.println(Utils.pfbz2);
	}

	/**
	 * Writes a quality-100 JPEG named photo plus pknum (photo2.jpg for slot 2) into an ugly
	 * folder, on external storage when mounted and in internal files otherwise.
	 */
	public void savebitmap(Bitmap bitmap, int pknum)
	{

		String filepath;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{

			filepath = Environment.getExternalStorageDirectory() + "/ugly/";
		}
		else
		{
			filepath = getFilesDir() + "/ugly/";
		}

		File file1 = new File(filepath);

		if (!file1.exists())
		{

			file1.mkdir();
		}

		String filename = "photo" + pknum + ".jpg";
		System.out.println("" + filename);

		File file = new File(filepath, filename);
		// Utils.path is set before the write, so it names the file even if the write fails.
		Utils.path = filepath + filename;
		try
		{
			FileOutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		}
		catch (FileNotFoundException e)
		{

			e.printStackTrace();
		}
		catch (IOException e)
		{
		}

	}

	@Override
	protected void onResume()
	{

		super.onResume();
	}

	/**
	 * The camera is not released here; surfaceDestroyed does that when the preview surface goes
	 * away.
	 */
	@Override
	protected void onPause()
	{

		super.onPause();
	}

	@Override
	protected void onStart()
	{

		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

	}

	/**
	 * Shown when the device has no camera; its only button dismisses the dialog and finishes the
	 * activity.
	 */
	protected void dialog1()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(CarmerActivity.this);
		builder.setMessage("");
		builder.setTitle("");
		builder.setNeutralButton("", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				CarmerActivity.this.finish();
			}
		});

		builder.create().show();

	}

	private final class TakePictureCallback implements Camera.PictureCallback
	{
		public void onPictureTaken(byte[] data, Camera takenCamera)
		{
			try
			{
				sdkversion = Integer.parseInt(version);
				// On API 14 and up the preview is stopped before the picture is processed.
				if (sdkversion >= 14)
				{
					camera.stopPreview();
				}

				// The back camera (0) gets 90 degrees and the front camera (1) 270, matching the
				// 90-degree display orientation.
				if (camera_state == 0)
				{
					angle = 90;
				}
				else if (camera_state == 1)
				{
					angle = 270;
				}

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// FaceDetector only accepts RGB_565 bitmaps.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				Matrix m = new Matrix();
				m.reset();
				m.setRotate(angle);
				// The scale is applied after rotation, so its x factor acts on the rotated width.
				// For example, a 1920x1080 capture rotated to 1080x1920 becomes 480x640.
				int sizew = 640;
				int sizeh = 480;

				float scaleW = (float) (sizew) / bitmap.getWidth();
				float scaleH = (float) (sizeh) / bitmap.getHeight();
				m.postScale(scaleH, scaleW);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

				imageWidth = bitmap.getWidth();

				imageHeight = bitmap.getHeight();

				myFaceDetect = new FaceDetector(imageWidth, imageHeight, numberOfFace);
				myFace = new FaceDetector.Face[numberOfFace];

				numberOfFaceDetected = myFaceDetect.findFaces(bitmap, myFace);
				facenum = myFaceDetect.findFaces(bitmap, myFace);

				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.custom, (ViewGroup) findViewById(R.id.custom));

				toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);

				// With zero or several faces the custom toast is shown and the camera is reopened
				// with its preview running, so the user can shoot again.
				if (facenum != 1)
				{
					toast.show();
					camera.stopPreview();
					camera.release();
					camera = Camera.open(camera_state);
					camera.setDisplayOrientation(90);
					camera.setPreviewDisplay(surfaceView.getHolder());
					camera.startPreview();
					preview = true;

				}

				else if (facenum == 1)
				{
					// Eye distance is measured in pixels of the scaled bitmap, and it feeds the
					// score ratio.
					FaceDetector.Face face = myFace[0];
					float eyedistance = face.eyesDistance();


					savebitmap(bitmap, pknum);
					// Slot 0 goes on to AnalyAmtion; slots 1 and 2 return result codes 20 or 30 to
					// the caller and set their iftake flag.
					switch (pknum)
					{

					case 0:
						calscore(eyedistance);
						Intent intent = new Intent();
						intent.setClass(CarmerActivity.this, AnalyAmtion.class);
						startActivity(intent);
						CarmerActivity.this.finish();
						break;

					case 1:
						calscore2(eyedistance);
						setResult(20);
						CarmerActivity.this.finish();
						Utils.iftake1 = 1;
						break;
					case 2:

						calscore3(eyedistance);

						setResult(30);
						Utils.iftake2 = 1;
						CarmerActivity.this.finish();
						break;
					}

				}

			}
			catch (Exception e)
			{

				// Any failure is only logged and preview stays false, so the shutter does nothing
				// until the switch button or a new surface restarts the preview.
				Log.e(TAG, e.toString());
			}

		}

	}

	private final class SurfaceCallback implements SurfaceHolder.Callback
	{

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
		}

		public void surfaceCreated(SurfaceHolder holder)
		{
			// Opens camera id camera_state when the surface exists, turned 90 degrees for
			// portrait, and marks the preview as running.
			camera = Camera.open(camera_state);
			camera.setDisplayOrientation(90);
			try
			{
				camera.setPreviewDisplay(surfaceView.getHolder());
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			camera.startPreview();
			preview = true;
		}

		public void surfaceDestroyed(SurfaceHolder holder)
		{

			// The camera is released and nulled so a repeated destroy skips it; stopPreview runs
			// only if a preview was marked running.
			if (camera != null)
			{
				if (preview)
					camera.stopPreview();
				camera.release();
				camera = null;
			}

		}

	}

}
