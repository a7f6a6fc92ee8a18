/*
 * Queries archives by name. A filled name shows a heading row and each match, four cells apiece; a
 * blank name leaves the list as it was, and an unanswered query leaves it empty.
 */
package com.norralio.networkoffice;

import android.widget.EditText;
import android.widget.ListView;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NetworkOfficeActivityTest extends AppTestBase {
	@Test
	public void showsTheArchivesOfANameUnderAHeadingRowAndSendsNoBlankName() throws Exception {
		NetworkOfficeActivity office = Robolectric.buildActivity(NetworkOfficeActivity.class).setup().get();
		EditText name = office.findViewById(R.id.edit_name);
		ListView list = office.findViewById(R.id.archives_list);
		name.setText("张伟");
		click(office.findViewById(R.id.check));
		waitForText(office, "市人才交流中心");
		// The cells read row by row: the heading first, then one record per match.
		List<String> rows = Arrays.asList("姓名", "性别", "出生日期", "档案去向", "张伟", "男", "1995-04-12", "区人才服务中心",
				"张伟", "男", "1998-11-03", "市人才交流中心");
		assertEquals(rows, texts(list));

		name.setText("  ");
		click(office.findViewById(R.id.check));
		// About a second of sleeping and idling gives any stray request time to land before the
		// list is compared.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(rows, texts(list));
	}

	@Test
	public void aQueryThatGetsNoAnswerChangesNothing() throws Exception {
		NetworkOfficeActivity office = Robolectric.buildActivity(NetworkOfficeActivity.class).setup().get();
		((EditText) office.findViewById(R.id.edit_name)).setText("张伟");
		try (AutoCloseable late = answeredLate(null)) {
			click(office.findViewById(R.id.check));
		}
		// With no answer, no rows are ever added.
		assertEquals(0, ((ListView) office.findViewById(R.id.archives_list)).getChildCount());
	}
}
