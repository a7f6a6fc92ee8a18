package employment.hbzl.com.employmentbureau;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.loopj.android.http.AsyncHttpClient;
import com.norralio.common.HttpUtil;
import com.norralio.common.ImageClass;
import com.sun.net.httpserver.HttpServer;

import stubserver.BureauServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once, points the proxy setting at it, and waits for the app's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The field is static, so one server serves every test class in the process.
	 */
	protected static BureauServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			// Port 0 takes any free port.
			server = BureauServer.start(0);
			// These proxy properties send the app's HTTP traffic to the server; DownActivityTest
			// switches the port for a while.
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
		// This uses the parent of the path fixed on first use, so files the app writes land where
		// ALBUM_PATH points.
		ShadowEnvironment.setExternalStorageDirectory(new File(ImageClass.ALBUM_PATH).getParentFile().toPath());
	}

	/** Runs the main looper until the condition holds, as the answers of the server arrive. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling before each check lets callbacks that background threads posted run first.
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			// The pause gives the HTTP threads time to work; the limit is 20 s in all.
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
		// Views that are invisible or gone are skipped, along with all of their children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	public static boolean shows(Activity activity, String text) {
		// A match is any shown text that contains the text, not only an exact one.
		for (String t : texts(activity.getWindow().getDecorView())) if (t.contains(text)) return true;
		return false;
	}

	public static void waitForText(Activity activity, String text) {
		waitFor("\"" + text + "\"", () -> shows(activity, text));
	}

	public static void waitForToast(String text) {
		// Only the latest toast is compared, so a stale toast with the same text passes at once.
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

	/** Pulls the list down (a refresh) or up (the next page) as a finger does, where the list is at its top or end. */
	public static void pull(View list, boolean up) {
		long t = SystemClock.uptimeMillis();
		// All three events carry the same time. y goes from 300 to 100 for up (200 px) or to 500
		// for down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, up ? 100 : 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, up ? 100 : 500, 0));
	}

	/**
	 * Until it is closed, the app's requests get this body (status 200) from every call, or, where the body is null,
	 * reach no server at all (no network: the app is told of a failure without a response).
	 */
	public static AutoCloseable outage(String body) throws IOException {
		int port;
		HttpServer broken = null;
		if (body == null) {
			// A free port is bound and then closed, so connections are refused and the request
			// fails without a response.
			try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
		} else {
			broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			broken.createContext("/", ex -> {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
				ex.close();
			});
			broken.start();
			port = broken.getAddress().getPort();
		}
		// With no retries and no wait between them, the failure reaches the app at once.
		HttpUtil.getClient().setMaxRetriesAndTimeout(0, 0);
		// The client's proxy takes the place of the system properties for HttpUtil requests.
		HttpUtil.getClient().setProxy("127.0.0.1", port);
		HttpServer started = broken;
		return () -> {
			// Closing restores the defaults, not whatever settings were there before.
			HttpUtil.getClient().setProxy("127.0.0.1", server.port());
			HttpUtil.getClient().setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
			if (started != null) started.stop(0);
		};
	}

	/**
	 * Until it is closed, the app's requests wait for their answer; closing answers each with this page and status 500
	 * (a server error), or, where the page is null, with no response (a network failure), and lets the app handle them.
	 */
	public static AutoCloseable answeredLate(String page) throws IOException {
		// The closer from outage restores the proxy and the retries once the held requests have
		// been answered.
		AutoCloseable restore = outage(null);
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each held request waits on its own thread, so one does not block the others.
		late.setExecutor(Executors.newCachedThreadPool());
		late.createContext("/", ex -> {
			try { answer.await(); } catch (InterruptedException e) { throw new IOException(e); }
			if (page != null) {
				byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, bytes.length);
				ex.getResponseBody().write(bytes);
			}
			// With no page, the exchange closes without headers, so the client gets no response.
			ex.close();
		});
		late.start();
		// This replaces the refused port that outage set.
		HttpUtil.getClient().setProxy("127.0.0.1", late.getAddress().getPort());
		return () -> {
			answer.countDown();
			ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpUtil.getClient().getThreadPool();
			try {
				// Wait until no request runs, then let their callbacks run on the main looper
				// before the settings are restored.
				waitFor("the answers", () -> requests.getActiveCount() == 0);
				shadowOf(getMainLooper()).idle();
			} finally {
				// This runs even if waiting timed out, so later tests get the normal server back.
				restore.close();
				late.stop(0);
			}
		};
	}
}
