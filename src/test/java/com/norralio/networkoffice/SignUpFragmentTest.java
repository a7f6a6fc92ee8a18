/*
 * Fills the training sign-up form on tab 5. The messages come in the order name, phone, training
 * content, and the training choices are fetched from the server before the picker lists them. A
 * full form is stored with the picked choice's number, and a late HTML failure after the screen is
 * destroyed must throw nothing.
 */
package com.norralio.networkoffice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import com.norralio.employmentservice.EmploymentServiceActivity;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.R;

import static com.norralio.employmentservice.EmploymentServiceActivityTest.openTab;
import static com.norralio.networkoffice.JobRegistrationFragmentTest.pickBirthdayAndGender;
import static com.norralio.networkoffice.JobRegistrationFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SignUpFragmentTest extends AppTestBase {

	@Test
	public void theTypesComeFromTheServerAndAFullFormIsStoredAndALateFailureIsLeftAlone() throws Exception {
		ActivityController<EmploymentServiceActivity> screen = Robolectric.buildActivity(EmploymentServiceActivity.class).setup();
		View form = openTab(screen.get(), 5, SignUpFragment.class).getView();
		click(form.findViewById(R.id.send));
		waitForToast("学员姓名不能为空");

		type(form, R.id.name, "赵六");
		pickBirthdayAndGender(form);
		type(form, R.id.employment_number, "JY2024001");
		// Eleven digits starting with 2 are refused, so the phone check is more than a length
		// test.
		type(form, R.id.phone_number, "23700137001");
		click(form.findViewById(R.id.send));
		waitForToast("请填写正确联系电话");
		type(form, R.id.phone_number, "13700137001");
		click(form.findViewById(R.id.send));
		waitForToast("请选择培训内容");

		// The choices load asynchronously, so the picker is reopened until its dialog has items.
		waitFor("the skills", () -> {
			click(form.findViewById(R.id.sblx));
			CharSequence[] items = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getItems();
			return items != null && items.length > 0;
		});
		assertEquals("[电工, 育婴员, 电子商务, SYB创业培训]", Arrays.toString(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("育婴员", ((TextView) form.findViewById(R.id.sblx)).getText().toString());
		click(form.findViewById(R.id.send));
		waitForToast("报名成功");
		// The last stored sign-up is from this send.
		Map<String, String> stored = server.stored("signUp").get(server.stored("signUp").size() - 1);
		assertEquals("赵六", stored.get("name"));
		// Picking index 1, "育婴员", stores sbnr as "2".
		assertEquals("2", stored.get("sbnr"));
		assertEquals("13700137001", stored.get("phone"));

		// The screen is torn down while the answer is still outstanding.
		try (AutoCloseable late = answeredLate("<html>服务器错误</html>")) {
			click(form.findViewById(R.id.send));
			screen.pause().stop().destroy();
		}
	}
}
