/*
 * Runs the shared tab checks from UniversityColumnActivityTest against the entrepreneurship
 * screen's five tabs, pairing each tab name with the title expected first in its list. It also
 * runs the shared failure sequence once per tab, with that tab's first row and the server method
 * whose "page" parameter is checked.
 */
package com.norralio.publicentrepreneurship;

import com.norralio.universitycolumn.UniversityColumnActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import employment.hbzl.com.employmentbureau.AppTestBase;

import static com.norralio.universitycolumn.UniversityColumnActivityTest.checkTabs;

public class EntrepreneurshipActivityTest extends AppTestBase {
	@Test
	public void everyTabIncludingVentureProjectsListsAndOpensItsArticles() {
		checkTabs(Robolectric.setupActivity(EntrepreneurshipActivity.class), new String[]{"孵化基地", "创业明星", "创业培训", "创业担保贷款", "创业项目"},
				new String[]{"区创业孵化基地简介", "创业明星：李明的农业电商之路", "SYB创业培训班开班通知", "创业担保贷款申请指南", "社区便民早餐连锁项目"});
	}

	/**
	 * Builds a new screen for every call, since failuresEnd destroys the screen it is given at its
	 * end.
	 */
	private static void failuresEnd(int tab, String firstRow) throws Exception {
		UniversityColumnActivityTest.failuresEnd(Robolectric.buildActivity(EntrepreneurshipActivity.class).setup(), tab, firstRow,
				"entrepreneurShipController.getEntrepreneurShipDTOs");
	}

	@Test
	public void policyPullsEndWhenTheyFail() throws Exception {
		failuresEnd(0, "区创业孵化基地简介");
	}

	@Test
	public void starPullsEndWhenTheyFail() throws Exception {
		failuresEnd(1, "创业明星：李明的农业电商之路");
	}

	@Test
	public void trainingPullsEndWhenTheyFail() throws Exception {
		failuresEnd(2, "SYB创业培训班开班通知");
	}

	@Test
	public void loansPullsEndWhenTheyFail() throws Exception {
		failuresEnd(3, "创业担保贷款申请指南");
	}

	@Test
	public void venturePullsEndWhenTheyFail() throws Exception {
		failuresEnd(4, "社区便民早餐连锁项目");
	}
}
