// Stand-in for the phone that the app runs on (camera, face detector, preview surface, storage and
// device id), played in Robolectric by the tests; the main code never uses it.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class Device {
	public static final String DEVICE_ID = "860000012345678";
	static byte[] picture = new byte[0];
	static int faces;
	static float eyesDistance;

	/** Mounts the storage, sets the device id and lists the given number of cameras. */
	public static void install(int cameras) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(DEVICE_ID);
		ShadowCamera.clearCameraInfo();
		for (int i = 0; i < cameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = i;
			ShadowCamera.addCameraInfo(i, info);
		}
	}

	/** The next picture the camera takes, and the faces the detector finds in it. */
	public static void picture(byte[] jpeg, int faceCount, float eyes) {
		picture = jpeg;
		faces = faceCount;
		eyesDistance = eyes;
	}

	/** The preview surface comes up, as the screen would make it. */
	public static void createSurface(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		@RealObject
		Camera camera;

		/**
		 * As a phone's camera: only a running preview takes a picture, which stops it, and the
		 * picture comes later on the main thread.
		 */
		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				final Camera.PictureCallback jpeg) {
			if (!isPreviewing()) {
				throw new RuntimeException("takePicture failed");
			}
			stopPreview();
			new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(picture, camera));
		}
	}

	@Implements(FaceDetector.class)
	public static class DeviceFaceDetector {
		@RealObject
		FaceDetector detector;

		@Implementation
		protected int findFaces(Bitmap bitmap, FaceDetector.Face[] found) {
			for (int i = 0; i < faces; i++) {
				found[i] = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
						ClassParameter.from(FaceDetector.class, detector));
				ReflectionHelpers.setField(found[i], "mEyesDist", eyesDistance);
			}
			return faces;
		}
	}
}
