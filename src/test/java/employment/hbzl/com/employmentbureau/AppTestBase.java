package employment.hbzl.com.employmentbureau;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.norralio.common.ImageClass;

import stubserver.BureauServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once, points the proxy setting at it, and waits for the app's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BureauServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = BureauServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/**
	 * ImageClass.ALBUM_PATH (and FileProvider's roots) are fixed once per process, as on a phone, while
	 * Robolectric gives each test new storage: every test keeps the storage they were fixed for.
	 */
	@Before
	public void sameExternalStorage() {
		ShadowEnvironment.setExternalStorageDirectory(new File(ImageClass.ALBUM_PATH).getParentFile().toPath());
	}

	/** Runs the main looper until the condition holds, as the answers of the server arrive. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Every text shown under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	public static boolean shows(Activity activity, String text) {
		for (String t : texts(activity.getWindow().getDecorView())) if (t.contains(text)) return true;
		return false;
	}

	public static void waitForText(Activity activity, String text) {
		waitFor("\"" + text + "\"", () -> shows(activity, text));
	}

	public static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks and lets the looper run what the click posted (ButterKnife re-enables clicks by a post). */
	public static void click(View view) {
		view.performClick();
		shadowOf(getMainLooper()).idle();
	}

	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
