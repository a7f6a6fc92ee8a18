/*
 * Opens MainActivity after clearing the saved "userInfo" preferences, so the app starts as on a
 * first run. It waits until the home tab's list has rows, then keeps running the looper for three
 * more seconds. It then lays the window out at its own size and draws it onto a white bitmap,
 * drawing any showing dialog centred over a dimmed layer. Finally it prints the visible texts and
 * writes the PNG.
 */
package employment.hbzl.com.employmentbureau;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (not part of the test run): opens the app as a user does, on its first
 * start, against the server stand-in, lets the home tab load, writes target/app-start.png and prints
 * the texts on the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
	@Test
	public void start() throws IOException, InterruptedException {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getCurrentActivity();
		ListView list = home.findViewById(R.id.list);
		waitFor("the home tab", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// waitFor with a condition that is already true idles the looper once and returns, so this
		// loop keeps posted work running for the full three seconds.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) waitFor("pictures", () -> true); // the image loader's pictures arrive

		View screen = main.getWindow().getDecorView();
		int width = screen.getWidth(), height = screen.getHeight();
		// Measuring and laying out the decor view with EXACTLY specs at its current size gives the
		// view tree its positions before it is drawn.
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		screen.draw(canvas);
		System.out.println("Screen: " + texts(screen));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View box = dialog.getWindow().getDecorView();
			// The dialog gets 90 per cent of the screen width and at most its height. On a
			// 720-pixel-wide screen that is 648 pixels, and the translate below shifts it (720 -
			// 648) / 2 = 36 pixels in.
			box.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
			// 0x66000000 is black with an alpha of 0x66, which is 102 of 255, or about 40 per
			// cent.
			canvas.drawColor(0x66000000);
			canvas.translate((width - box.getMeasuredWidth()) / 2f, (height - box.getMeasuredHeight()) / 2f);
			box.draw(canvas);
			System.out.println("Dialog: " + texts(box));
		}
		File png = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}
}
