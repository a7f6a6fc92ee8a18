package com.norralio.universitycolumn;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.policyinterpretation.DetailedContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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

	@Test
	public void noticesLinksAndDepartmentsListAndOpenTheirArticles() {
		checkTabs(Robolectric.setupActivity(UniversityColumnActivity.class), new String[]{"通知公告", "相关链接", "相关部门"},
				new String[]{"2024年春季大型招聘会通知", "省人力资源和社会保障厅", "区人力资源和社会保障局"});
	}
}
