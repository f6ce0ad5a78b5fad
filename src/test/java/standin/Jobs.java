package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvaro.SquareObj;
import com.pelvaro.UpLoadImgThread;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the tests share: the stand-in server, a picture, and waiting for the app's threads. */
public class Jobs {

	public static StandInServer server(File apkFolder) {
		StandInServer server = StandInServer.start(apkFolder);
		server.clear();
		return server;
	}

	/** Uploads count photos of 90 x 120 to the square through the app's uploader, one after another. */
	public static void upload(SquareObj row, int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			File photo = File.createTempFile("photo", ".jpg");
			photo.deleteOnExit();
			Files.write(photo.toPath(), jpeg(90, 120));
			int[] status = { -1 };
			UpLoadImgThread thread = new UpLoadImgThread(s -> status[0] = s, photo.getPath(), i, row);
			thread.start();
			thread.join();
			assertEquals(i, status[0]);
		}
	}

	public static byte[] jpeg(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(230, 190, 160));
		g.fillOval(width / 4, height / 4, width / 2, height / 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	public static String get(String url) throws IOException {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "utf-8");
		}
	}

	/** Runs the main looper, and its clock, until the app's threads have done what is awaited. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
