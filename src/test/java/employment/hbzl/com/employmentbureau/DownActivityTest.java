/*
 * Tests the download screen's attachment rows. A PDF is downloaded to the album path, compared
 * byte for byte with the server's copy, opened through a content URI and shared, and a second
 * instance of the screen finds the file already there. The failure test swaps in a raw socket that
 * sends bad responses and checks that each broken download leaves the row at "下 载" with no file.
 * It then checks the toast shown when no app can open a file, and that a refresh with an
 * unparsable body ends.
 */
package employment.hbzl.com.employmentbureau;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.common.ImageClass;
import com.norralio.view.DownFileView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DownActivityTest extends AppTestBase {
	private static DownFileView row(DownActivity down, int i) {
		return (DownFileView) ((LinearLayout) down.findViewById(R.id.enclosure)).getChildAt(i);
	}

	private static String label(DownFileView row) {
		return ((TextView) row.findViewById(R.id.open_down)).getText().toString();
	}

	/** Until closed, every download answers with this head and 3000 bytes, then the connection closes. */
	private static AutoCloseable brokenDownloads(String head) throws IOException {
		// The socket takes a free port and is served by one background thread that answers
		// connections in turn. Closing the socket makes accept throw, which ends the thread.
		ServerSocket socket = new ServerSocket(0);
		new Thread(() -> {
			while (true) try (Socket s = socket.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// The request headers are read up to the blank line and dropped, so the answer is
				// sent only after the whole request has arrived.
				for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) ;
				s.getOutputStream().write((head + "\r\n\r\n").getBytes());
				s.getOutputStream().write(new byte[3000]);
			} catch (IOException e) {
				return;
			}
		}).start();
		// Unlike outage, which changes the HttpUtil client's proxy, this swaps the http.proxyPort
		// system property. Closing puts back the server's port before it closes the socket.
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		return () -> {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			socket.close();
		};
	}

	@Test
	public void aFileIsDownloadedOpenedAndShared() throws Exception {
		File file = new File(ImageClass.ALBUM_PATH + "huibian.pdf");
		// The file is deleted first so the row starts at "下 载" even if an earlier run left the
		// file behind.
		file.delete();
		DownActivity down = Robolectric.buildActivity(DownActivity.class).setup().get();
		waitForText(down, "就业政策汇编");
		assertEquals(4, ((LinearLayout) down.findViewById(R.id.enclosure)).getChildCount());
		pull(down.findViewById(R.id.zc_list), true);
		waitForToast("没有更多");

		DownFileView row = row(down, 3);
		assertEquals("下 载", label(row));
		row.findViewById(R.id.open_down).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
		waitFor("打 开", () -> label(row).equals("打 开"));
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/EBSPic/huibian.pdf").toPath()), Files.readAllBytes(file.toPath()));
		click(row.findViewById(R.id.open_down));
		Intent open = nextStarted(down);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals("content", open.getData().getScheme());
		assertEquals("employment.hbzl.com.employmentbureau.fileProvider", open.getData().getAuthority());

		DownActivity again = Robolectric.buildActivity(DownActivity.class).setup().get();
		waitForText(again, "就业政策汇编");
		assertEquals("打 开", label(row(again, 3)));
		click(row(again, 3).findViewById(R.id.share));
		// Item 3 of the share list is chosen. The shared URL must point at the file on the server,
		// and the share must end with the toast about the missing client.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("http://203.0.113.10:8080/EBSPic/huibian.pdf", ShareAction.lastShared.toUrl());
		waitForToast("分享失败：未安装微信客户端");
	}

	/** A download of unknown size or one that breaks off leaves no file; a file no app opens is told; a broken list pull ends. */
	@Test
	public void failedDownloadsLeaveNoFile() throws Exception {
		File file = new File(ImageClass.ALBUM_PATH + "xuzhi.txt");
		file.delete();
		DownActivity down = Robolectric.buildActivity(DownActivity.class).setup().get();
		waitForText(down, "办事须知");
		DownFileView row = row(down, 2);
		View button = row.findViewById(R.id.open_down);
		// The first head is HTTP/1.0 with no length, so the size is unknown. The second promises
		// 100000 bytes, but only 3000 follow before the connection closes.
		for (String head : new String[] {"HTTP/1.0 200 OK", "HTTP/1.1 200 OK\r\nContent-Length: 100000"}) {
			try (AutoCloseable broken = brokenDownloads(head)) {
				button.performClick();
				waitFor("the row back", () -> button.getVisibility() == View.VISIBLE);
			}
			assertEquals("下 载", label(row));
			assertFalse(file.exists());
		}
		button.performClick();
		waitFor("打 开", () -> label(row).equals("打 开"));
		// checkActivities(true) makes starting an activity fail when no app matches the intent,
		// which the screen must report with a toast.
		shadowOf(down.getApplication()).checkActivities(true);
		click(button);
		waitForToast("没有可以打开此文件的应用");

		PullToRefreshScrollView list = down.findViewById(R.id.zc_list);
		try (AutoCloseable broken = outage("<html>维护中</html>")) {
			pull(list, false);
			waitFor("the broken pull to end", () -> !list.isHeaderShown());
		}
	}
}
