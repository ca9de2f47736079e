/*
 * Launches the app's main activity under the Phone runner, then writes a PNG of the main screen
 * and then of the InputDlg window it started.
 */
package me.Oem.M2021_SanCai_LiuTi_Old;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (mvn test -Dtest=Launch): Robolectric stands in for the phone. It starts
 * main as the launcher does, lets its first draw open InputDlg, and saves both screens to
 * target/main.png and target/input.png.
 */
@RunWith(Phone.Runner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Phone p = new Phone();
		save(p.act.getWindow().getDecorView(), "target/main.png");
		// The draw inside the Phone constructor has already queued InputDlg for request 100, so
		// open only has to find that start and build it.
		save(Phone.open(p.act, InputDlg.class, 100).getWindow().getDecorView(), "target/input.png");
	}

	static void save(View v, String file) throws Exception {
		// Running the main looper's pending tasks first lets layout settle, so width and height
		// are real; Bitmap.createBitmap throws if either is zero.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
