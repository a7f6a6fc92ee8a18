/*
 * Drives the tabbed employment service screen. For each list tab it waits for the first page,
 * pulls up past the end, taps a row, starts the screen the tap asked for, and checks what that
 * screen shows. The job test goes on from the job to its company and to its route, whose navigate
 * button must send a geo intent. Other tests reuse the helpers and open tabs through openTab.
 */
package com.norralio.employmentservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.policyinterpretation.DetailedContentActivity;
import com.norralio.universitycolumn.UniversityColumnActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that every row of the short lists is laid out and a list's end is in view. */
@Config(qualifiers = "h1000dp")
public class EmploymentServiceActivityTest extends AppTestBase {

	/** Opens the screen as the home entry does and switches to the tab; returns the tab's fragment. */
	public static <T extends Fragment> T openTab(int tab, Class<T> type) {
		return openTab(Robolectric.buildActivity(EmploymentServiceActivity.class).setup().get(), tab, type);
	}

	/** Switches the screen to the tab; returns the tab's fragment. */
	public static <T extends Fragment> T openTab(EmploymentServiceActivity activity, int tab, Class<T> type) {
		// A tab is the child at that index in the tools row, and clicking it is expected to attach
		// the tab's fragment.
		click(((ViewGroup) activity.findViewById(R.id.tools)).getChildAt(tab));
		// The first attached fragment of the requested type is returned; if there is none, the
		// test fails.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Waits for the first page, pulls up for the next (past the end: "没有更多"), taps a row; returns the started intent. */
	private static Intent pageAndTap(int tab, Class<? extends Fragment> type, String firstRow, int row) {
		Fragment fragment = openTab(tab, type);
		Activity activity = fragment.getActivity();
		waitForText(activity, firstRow);
		PullToRefreshListView list = fragment.getView().findViewById(R.id.zc_list);
		pull(list, true);
		waitForToast("没有更多");
		// The first page must still show after the empty next page.
		assertTrue(shows(activity, firstRow));
		ListView rows = list.getRefreshableView();
		rows.performItemClick(null, row, 0);
		return nextStarted(activity);
	}

	/** The failures of the tab's list end its pull: see UniversityColumnActivityTest.failuresEnd. */
	private static void failedPullsEnd(int tab, String firstRow, String method) throws Exception {
		UniversityColumnActivityTest.failuresEnd(Robolectric.buildActivity(EmploymentServiceActivity.class).setup(), tab, firstRow, method);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Checks that the intent names the expected screen before launching it, so a wrong target
		// fails on the class name and not on a cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void aJobLeadsToItsCompanyAndItsRoute() {
		// Row 2 of the job list is the 质检员 posting, as the checks below show.
		JobDescriptionActivity job = start(JobDescriptionActivity.class, pageAndTap(0, JobHuntingFragment.class, "数控车工", 2));
		assertTrue(shows(job, "岗位：质检员") && shows(job, "公司：华北机械制造有限公司") && shows(job, "薪资：4000-5000元"));

		// The company name opens the company profile, which loads that company's job list.
		click(job.findViewById(R.id.com_name));
		CompanyProfileActivity company = start(CompanyProfileActivity.class, nextStarted(job));
		waitForText(company, "数控车工");
		assertTrue(shows(company, "华北机械制造有限公司") && shows(company, "质检员"));

		// The image opens the route screen with the company as its destination.
		click(job.findViewById(R.id.image));
		RoutePlanDemo route = start(RoutePlanDemo.class, nextStarted(job));
		assertTrue(shows(route, "目的地：华北机械制造有限公司"));
		click(route.findViewById(R.id.navigate));
		Intent geo = nextStarted(route);
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The geo string is the failure message, so a wrong coordinate shows in the report.
		assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:38.03,114.48"));
	}

	@Test
	public void anEnterpriseOpensWithItsJobs() {
		// Row 2 of the enterprise list opens a company other than the first row's, with its own
		// jobs.
		CompanyProfileActivity company = start(CompanyProfileActivity.class, pageAndTap(1, FamousEnterprisesRecommendFragment.class, "华北机械制造有限公司", 2));
		waitForText(company, "直播运营");
		assertTrue(shows(company, "恒信电子商务有限公司") && shows(company, "网店客服"));
	}

	@Test
	public void aTrainingArticleOpens() {
		Activity article = start(DetailedContentActivity.class, pageAndTap(2, Job_Training_Fragment.class, "电工职业技能培训班招生", 2));
		assertTrue(shows(article, "育婴员培训报名开始"));
	}

	@Test
	public void aStudentArticleOpens() {
		Activity article = start(DetailedContentActivity.class, pageAndTap(3, UniversityStudentColumn.class, "大学生创业补贴申领指南", 3));
		assertTrue(shows(article, "毕业生档案转递说明"));
	}

	@Test
	public void jobPullsEndWhenTheyFail() throws Exception {
		failedPullsEnd(0, "数控车工", "obtainEmploymentController.getJobWantDTOs");
	}

	@Test
	public void enterprisePullsEndWhenTheyFail() throws Exception {
		failedPullsEnd(1, "华北机械制造有限公司", "obtainEmploymentController.getEnterPrisesreShowDTOs");
	}

	@Test
	public void trainingPullsEndWhenTheyFail() throws Exception {
		// Each list tab's failing pulls are checked against the server method that tab calls; the
		// training and student tabs share one method.
		failedPullsEnd(2, "电工职业技能培训班招生", "policyInterpretationController.getUniversityColumnDTOs");
	}

	@Test
	public void studentPullsEndWhenTheyFail() throws Exception {
		failedPullsEnd(3, "大学生创业补贴申领指南", "policyInterpretationController.getUniversityColumnDTOs");
	}
}
