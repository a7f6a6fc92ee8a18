/*
 * Drives the policy interpretation screen through its list. The first test waits for the first
 * page, pulls up for more pages until the "没有更多" toast, and checks that tapping a row starts
 * DetailedContentActivity with that row's text. The second test uses outage so that a refresh gets
 * an unparsable body and a page request fails. It then checks that both pull indicators go away
 * and that the retried pull asks for page 2 again.
 */
package com.norralio.policyinterpretation;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PolicyInterpretationActivityTest extends AppTestBase {
	/** Scrolls the list to its end and pulls it up, as a finger does. */
	public static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Selecting the last row scrolls the list to its end, and idling lets that layout settle,
		// so the pull counts as a request for the next page rather than a refresh. The toast
		// record is cleared so that a later waitForToast sees only what this pull shows.
		list.setSelection(list.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		ShadowToast.reset();
		pull(view, true);
	}

	@Test
	public void pagesOnToTheEndAndATapOpensTheArticle() {
		PolicyInterpretationActivity activity = Robolectric.setupActivity(PolicyInterpretationActivity.class);
		PullToRefreshListView view = activity.findViewById(R.id.zc_list);
		ListView list = view.getRefreshableView();
		waitForText(activity, "关于做好高校毕业生就业创业工作的通知");
		// The counts go 21 after the first page, then 26 after the second, then stay at 26 once
		// the server has no further page.
		assertEquals(21, list.getCount());
		pullUp(view);
		waitForText(activity, "就业政策问答第18期");
		assertEquals(26, list.getCount());
		pullUp(view);
		waitForToast("没有更多");
		assertEquals(26, list.getCount());

		// Tapping position 1 must open the article whose title loaded first.
		list.performItemClick(null, 1, 0);
		Intent intent = nextStarted(activity);
		assertEquals(DetailedContentActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("info").contains("关于做好高校毕业生就业创业工作的通知"));
	}

	/** A refresh whose body doesn't parse ends, and a next page whose request fails is asked for again. */
	@Test
	public void failedPullsEnd() throws Exception {
		PolicyInterpretationActivity activity = Robolectric.setupActivity(PolicyInterpretationActivity.class);
		PullToRefreshListView view = activity.findViewById(R.id.zc_list);
		waitForText(activity, "关于做好高校毕业生就业创业工作的通知");
		try (AutoCloseable broken = outage("<html>维护中</html>")) {
			pull(view, false);
			waitFor("the broken pull to end", () -> !view.isHeaderShown());
		}
		try (AutoCloseable down = outage(null)) {
			pullUp(view);
			waitFor("the failed pull to end", () -> !view.isFooterShown());
		}
		pullUp(view);
		waitForText(activity, "就业政策问答第18期");
		// The failed pull up must not have moved the page on, so the last page request still asks
		// for page 2.
		assertEquals("2", server.lastCall("policyInterpretationController.getPolicyInterpreTation").get("page"));
	}
}
