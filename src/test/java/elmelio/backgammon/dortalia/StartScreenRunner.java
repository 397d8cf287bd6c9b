/*
 * Renders the start screen to an image: the activity started by Screens.start() gets a forced
 * 1280×720 layout and is drawn into an ARGB_8888 bitmap, which is saved as a lossless PNG. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package elmelio.backgammon.dortalia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import elmelio.ui.backgammon.Screens;

/**
 * Starts the app in its host here (Robolectric) and writes its window to target/start-screen.png.
 * No test: surefire leaves it out unless asked, `mvn -B test -Dtest=StartScreenRunner`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenRunner {
	@Test
	public void start() throws Exception {
		DortaliaAppActivity activity = Screens.start().get();
		View decor = activity.getWindow().getDecorView();
		// Measure and layout are forced with exact sizes because the window is never shown on a
		// screen; the bitmap has the same 1280×720 size.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start screen written to " + file.getAbsolutePath());
	}
}
