package com.norralio.publicentrepreneurship;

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
}
