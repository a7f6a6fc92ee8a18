/*
 * Tests InformationPublicActivity. The first test covers failures: a late server error reaching a
 * screen that is already destroyed, a failed next-page pull that must end and then be asked for
 * again, and a late error on a refresh while the screen closes. The second test walks the screen's
 * tabs: the agency text and a leader's name, the department list opening DepartPersonActivity with
 * only that department's people, and a work-flow item whose PDF is downloaded to external storage
 * and drawn by WorkFlowActivity.
 */
package employment.hbzl.com.employmentbureau;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.information.fragment.DepartPersonActivity;
import com.norralio.information.fragment.WorkFlowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationPublicActivityTest extends AppTestBase {
	/** A failed pull ends (a failed next page is asked for again); failures that come after the user left are not shown. */
	@Test
	public void failuresEndTheWorkFlowPullAndNoneReachesAClosedScreen() throws Exception {
		try (AutoCloseable late = answeredLate("<html>服务器错误</html>")) {
			Robolectric.buildActivity(InformationPublicActivity.class).setup().pause().stop().destroy();
		}
		ActivityController<InformationPublicActivity> screen = Robolectric.buildActivity(InformationPublicActivity.class).setup();
		InformationPublicActivity info = screen.get();
		// Tab 3 of the tools bar is the one that lists the work flows, as the awaited text shows.
		click(((ViewGroup) info.findViewById(R.id.tools)).getChildAt(3));
		waitForText(info, "就业登记办理流程");
		PullToRefreshListView list = info.findViewById(R.id.zc_list);
		// A pull with true asks for the next page; while the outage is on it fails, and the footer
		// must be hidden again.
		try (AutoCloseable down = outage(null)) {
			pull(list, true);
			waitFor("the failed pull to end", () -> !list.isFooterShown());
		}
		// The retry reaches the end of the list, and its recorded page "2" shows that the failed
		// page was asked for again rather than skipped.
		pull(list, true);
		waitForToast("没有更多");
		assertEquals("2", server.lastCall("policyInterpretationController.getUniversityColumnDTOs").get("page"));
		// A refresh is left pending while the screen is torn down, so its late error meets a
		// closed activity.
		try (AutoCloseable late = answeredLate("<html>服务器错误</html>")) {
			pull(list, false);
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void showsTheAgencyLeadersDepartmentsAndOpensAWorkFlowPdf() throws Exception {
		InformationPublicActivity info = Robolectric.buildActivity(InformationPublicActivity.class).setup().get();
		waitForText(info, "区就业局负责全区就业促进");
		waitForText(info, "刘建国");
		ViewGroup tools = info.findViewById(R.id.tools);

		// Tab 2 holds the department list.
		click(tools.getChildAt(2));
		ListView departments = info.findViewById(R.id.listView);
		waitFor("the departments", () -> texts(departments).toString().contains("失业保险科"));
		departments.getChildAt(0).performClick();
		Intent intent = nextStarted(info);
		assertEquals(DepartPersonActivity.class.getName(), intent.getComponent().getClassName());
		DepartPersonActivity people = Robolectric.buildActivity(DepartPersonActivity.class, intent).setup().get();
		// The person screen lists the chosen department's people and not those of another
		// department.
		assertTrue(shows(people, "就业促进科") && shows(people, "周敏") && shows(people, "吴磊"));
		assertFalse(shows(people, "郑丽"));

		click(tools.getChildAt(3));
		waitForText(info, "就业登记办理流程");
		((PullToRefreshListView) info.findViewById(R.id.zc_list)).getRefreshableView().performItemClick(null, 1, 0);
		waitFor("the work flow", () -> shadowOf(info).peekNextStartedActivity() != null);
		intent = nextStarted(info);
		// The download lands at this external-storage path, and the started intent carries that
		// path in the "json" extra.
		File pdf = new File(Environment.getExternalStorageDirectory(), "jiuyeju/flow1.pdf");
		assertEquals(pdf.getPath(), intent.getStringExtra("json"));
		// The saved file must match the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/EBSPic/flow1.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
		WorkFlowActivity flow = Robolectric.buildActivity(WorkFlowActivity.class, intent).setup().get();
		Canvas canvas = new Canvas();
		flow.findViewById(R.id.pdfView).draw(canvas);
		// The check relies on the first text the PDF view draws naming the file and its page
		// count.
		assertEquals("PDF: flow1.pdf (1页)", shadowOf(canvas).getDrawnTextEvent(0).text);
	}
}
