/*
 * Holds two helpers shared by the tabbed list screens and applies them to the university column
 * screen. checkTabs clicks each tab of the tools bar and finds that tab's list through the
 * fragment tag the pager gives it. It then checks the first page, the end-of-list toast and the
 * article a tap opens. failuresEnd runs a fixed order on one tab: a failed next page, a retried
 * one, leaving and returning so the tab's view is made again, a refresh with an unparsable body,
 * and a failing refresh while the screen is destroyed. Each step relies on the state the one
 * before it left.
 */
package com.norralio.universitycolumn;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.policyinterpretation.DetailedContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.R;

import static com.norralio.policyinterpretation.PolicyInterpretationActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UniversityColumnActivityTest extends AppTestBase {
	/**
	 * Checks the tab names, then per tab: its first page (with the given first title), a pull up
	 * ending with "没有更多", and a tap opening that article.
	 */
	public static void checkTabs(FragmentActivity activity, String[] names, String[] firstTitles) {
		ViewGroup tools = activity.findViewById(R.id.tools);
		assertEquals(Arrays.asList(names), texts(tools));
		for (int i = 0; i < names.length; i++) {
			click(tools.getChildAt(i));
			PullToRefreshListView view = activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + i).getView().findViewById(R.id.zc_list);
			ListView list = view.getRefreshableView();
			String first = firstTitles[i];
			waitFor(first, () -> texts(list).contains(first));
			// Every tab's first page has four rows and the pull up adds none, so each tab here
			// holds a single page.
			assertEquals(names[i], 4, list.getCount());
			pullUp(view);
			waitForToast("没有更多");
			assertEquals(4, list.getCount());
			list.performItemClick(null, 1, 0);
			Intent intent = nextStarted(activity);
			assertEquals(DetailedContentActivity.class.getName(), intent.getComponent().getClassName());
			assertTrue(intent.getStringExtra("info").contains(first));
		}
	}

	/**
	 * On the tab: a next page that fails is asked for again; its view, made again when the user goes two tabs away and
	 * back, starts from page 1 (no second "没有更多"); a body that doesn't parse ends the pull, and so does a failure
	 * after the screen is left.
	 */
	public static void failuresEnd(ActivityController<? extends FragmentActivity> screen, int tab, String firstRow, String method) throws Exception {
		ViewGroup tools = screen.get().findViewById(R.id.tools);
		click(tools.getChildAt(tab));
		Fragment fragment = screen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.goods_pager + ":" + tab);
		PullToRefreshListView list = fragment.getView().findViewById(R.id.zc_list);
		waitFor(firstRow, () -> texts(list).contains(firstRow));
		try (AutoCloseable down = outage(null)) {
			pullUp(list);
			waitFor("the failed pull to end", () -> !list.isFooterShown());
		}
		pullUp(list);
		waitForToast("没有更多");
		assertEquals("2", server.lastCall(method).get("page"));

		int toasts = ShadowToast.shownToastCount();
		// The route goes two tabs away and back so the pager drops this tab's view and makes it
		// again. For tab 0 it visits 1, 2, 1, 0, and for tab 2 it visits 1, 0, 1, 2, so the screen
		// needs at least three tabs.
		int away = tab < 2 ? 1 : -1;
		for (int i : new int[]{tab + away, tab + 2 * away, tab + away, tab}) click(tools.getChildAt(i));
		// The fragment object is the same, but its view is new, so the list has to be looked up
		// again.
		PullToRefreshListView again = fragment.getView().findViewById(R.id.zc_list);
		waitFor(firstRow, () -> texts(again).contains(firstRow));
		assertEquals(toasts, ShadowToast.shownToastCount());

		try (AutoCloseable broken = outage("<html>维护中</html>")) {
			pull(again, false);
			waitFor("the broken pull to end", () -> !again.isHeaderShown());
		}
		try (AutoCloseable down = outage(null)) {
			pull(again, false);
			// The screen is destroyed while the refresh is still pending, so the failure reaches
			// the list after its screen is gone.
			screen.pause().stop().destroy();
			waitFor("the pull failing after leaving to end", () -> !again.isHeaderShown());
		}
	}

	@Test
	public void noticePullsEndWhenTheyFail() throws Exception {
		failuresEnd(Robolectric.buildActivity(UniversityColumnActivity.class).setup(), 0, "2024年春季大型招聘会通知", "policyInterpretationController.getUniversityColumnDTOs");
	}

	@Test
	public void linkPullsEndWhenTheyFail() throws Exception {
		failuresEnd(Robolectric.buildActivity(UniversityColumnActivity.class).setup(), 2, "区人力资源和社会保障局", "policyInterpretationController.getUniversityColumnDTOs");
	}

	@Test
	public void noticesLinksAndDepartmentsListAndOpenTheirArticles() {
		checkTabs(Robolectric.setupActivity(UniversityColumnActivity.class), new String[]{"通知公告", "相关链接", "相关部门"},
				new String[]{"2024年春季大型招聘会通知", "省人力资源和社会保障厅", "区人力资源和社会保障局"});
	}
}
