/*
 * Fills the job registration form on tab 4 step by step. A blank send is refused with the name
 * message, a 10-digit phone is refused, and an 11-digit one is stored; the stored record is then
 * read back from the test server. Two more sends run inside outage and answeredLate, the second
 * while the screen is being destroyed.
 */
package com.norralio.networkoffice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import com.norralio.employmentservice.EmploymentServiceActivity;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.R;

import static com.norralio.employmentservice.EmploymentServiceActivityTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class JobRegistrationFragmentTest extends AppTestBase {

	/**
	 * Sets the text straight on the field, without key events; SignUpFragmentTest reuses it.
	 */
	static void type(View form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	/** Picks the date the birthday field offers (1990-1-1) and the man's gender. */
	static void pickBirthdayAndGender(View form) {
		click(form.findViewById(R.id.birthday));
		// Accepting without changing the picker keeps the date the field offers.
		click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE));
		// The gender radio tagged "1" gives the value stored as gender.
		click(form.findViewById(R.id.gender).findViewWithTag("1"));
	}

	@Test
	public void theFormWantsEveryFieldAndARightPhoneAndIsStoredOrToldItFailed() throws Exception {
		ActivityController<EmploymentServiceActivity> screen = Robolectric.buildActivity(EmploymentServiceActivity.class).setup();
		View form = openTab(screen.get(), 4, JobRegistrationFragment.class).getView();
		click(form.findViewById(R.id.send));
		waitForToast("姓名不能为空");

		type(form, R.id.name, "王五");
		pickBirthdayAndGender(form);
		type(form, R.id.nation, "汉族");
		type(form, R.id.healthy, "健康");
		type(form, R.id.id_number, "130102199002010011");
		click(form.findViewById(R.id.xl));
		// Item 4 of the education list is stored as "本科".
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		type(form, R.id.school, "河北师范大学");
		type(form, R.id.major, "会计");
		type(form, R.id.post, "会计");
		type(form, R.id.wages, "5000");
		type(form, R.id.e_mail, "ww@example.com");
		type(form, R.id.address, "中华大街1号");
		type(form, R.id.phone_number, "1370013700");
		click(form.findViewById(R.id.send));
		waitForToast("请填写正确联系电话");

		type(form, R.id.phone_number, "13700137000");
		click(form.findViewById(R.id.send));
		waitForToast("登记成功");
		// The test server keeps every stored registration, and the last one is from this send.
		Map<String, String> stored = server.stored("jobRegistration").get(server.stored("jobRegistration").size() - 1);
		assertEquals("王五", stored.get("name"));
		assertEquals("1", stored.get("gender"));
		// The date is stored without zero padding, as "1990-1-1".
		assertEquals("1990-1-1", stored.get("birthday"));
		assertEquals("本科", stored.get("xl"));
		assertEquals("13700137000", stored.get("phonenumber"));

		try (AutoCloseable down = outage(null)) {
			click(form.findViewById(R.id.send));
			waitForToast("");
		}
		// The HTML answer arrives after the screen is destroyed, and the test passes only if that
		// late failure throws nothing.
		try (AutoCloseable late = answeredLate("<html>服务器错误</html>")) {
			click(form.findViewById(R.id.send));
			screen.pause().stop().destroy();
		}
	}
}
