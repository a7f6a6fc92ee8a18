/*
 * Tests PersonalCenterActivity and the screens it opens, against the test server. Login always
 * goes through LoginActivity, and every test starts and ends logged out with empty preferences.
 * Tests that change or remove an account first register one of their own over HTTP, while
 * read-only tests log in with a fixed account. The helper open clicks an entry, checks which
 * activity the started intent names, and builds that activity from the same intent so its extras
 * arrive. The name and avatar helpers read back what the screen shows, and confirm accepts the
 * CommonDialog shown for the two destructive entries.
 */
package employment.hbzl.com.employmentbureau;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralio.common.UrlCommon;
import com.norralio.personal.ChangePhoneActivity;
import com.norralio.personal.ChangePwdActivity;
import com.norralio.personal.ShenSuActivity;
import com.norralio.personal.ShenSuHFListActivity;
import com.norralio.personal.ShenSuListActivity;
import com.norralio.personal.UpdataPersonalActivity;
import com.norralio.view.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterActivityTest extends AppTestBase {
	/**
	 * Every account made by newUser is registered with this password.
	 */
	private static final String PWD = "111111";
	/**
	 * Static, so numbers keep rising across all tests in the JVM and no two tests ask for the same
	 * phone.
	 */
	private static int serial = 5500000;

	@Before
	@After
	public void loggedOut() {
		prefs().edit().clear().commit();
		UrlCommon.userDTO = null;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private static String freePhone() {
		// With serial at 5500000 this gives "13605500000" and then "13605500001", so numbers stay
		// 11 digits while serial is below 10000000.
		return "1360" + serial++;
	}

	/** Calls the server as another client would (through the proxy setting) and returns its answer. */
	private static String call(String method) throws Exception {
		// The whole body is read and decoded as UTF-8.
		return new String(new URL("http://203.0.113.10:8080/EmploymentBureauService/" + method).openStream().readAllBytes(), "UTF-8");
	}

	/** A user of its own for the tests that change or remove it. */
	private static String newUser() throws Exception {
		String phone;
		// Any answer without the quoted 200 code moves on to the next number, so numbers already
		// taken on the server are skipped.
		do phone = freePhone(); while (!call("usersController.do?register&phone=" + phone + "&password=" + PWD).contains("\"200\""));
		return phone;
	}

	/** Logs in through LoginActivity, as the user does; true when the server took the pair. */
	private static boolean login(String phone, String pwd) {
		// Current user and toasts are cleared so that only this attempt's outcome is seen.
		UrlCommon.userDTO = null;
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		click(login.findViewById(R.id.login));
		// A finishing screen means the pair was taken and a toast means it was refused; the result
		// is read from the current user.
		waitFor("login", () -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return UrlCommon.userDTO != null;
	}

	private static ActivityController<PersonalCenterActivity> start() {
		return Robolectric.buildActivity(PersonalCenterActivity.class).setup();
	}

	private static <T extends Activity> T open(Class<T> type, Activity from, int id) {
		click(from.findViewById(id));
		Intent intent = nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String name(Activity pc) {
		return ((TextView) pc.findViewById(R.id.name)).getText().toString();
	}

	private static int avatar(Activity pc) {
		// Robolectric gives -1 for a drawable not created from a resource id, which here means a
		// loaded picture replaced the default avatar.
		return shadowOf(((ImageView) pc.findViewById(R.id.image_head)).getDrawable()).getCreatedFromResId();
	}

	private static void confirm(Activity pc, int entry) {
		click(pc.findViewById(entry));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the two destructive entries ask for confirmation, through a CommonDialog.
		assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
		click(dialog.findViewById(R.id.sure));
	}

	@Test
	public void loggedOutTheGatedEntriesAskForLogin() {
		PersonalCenterActivity pc = start().get();
		// Logged out, each of these entries starts LoginActivity instead of doing its work.
		for (int id : new int[]{R.id.updata_personal, R.id.image_head, R.id.change_pwd, R.id.btn_shensu, R.id.btn_zhuxiao, R.id.btn_shanchu}) {
			click(pc.findViewById(id));
			assertEquals(LoginActivity.class.getName(), nextStarted(pc).getComponent().getClassName());
		}
		// No confirmation dialog appears for the account and data entries when logged out.
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals("", name(pc));
		assertEquals(R.mipmap.personal_avatar_unlogin_pressed, avatar(pc));
		assertEquals(View.GONE, pc.findViewById(R.id.getout).getVisibility());

		// Clearing the cache and opening the privacy policy work without a login.
		click(pc.findViewById(R.id.clear_out));
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		click(pc.findViewById(R.id.btn_yszc));
		Intent privacy = nextStarted(pc);
		assertEquals(PureWebViewActivity.class.getName(), privacy.getComponent().getClassName());
		assertEquals("隐私政策", privacy.getStringExtra("title"));
	}

	@Test
	public void loggedInShowsNameAndAvatarAndLogoutForgetsTheUser() {
		assertTrue(login("13800138000", "123456"));
		PersonalCenterActivity pc = start().get();
		waitFor("name", () -> name(pc).equals("张三"));
		waitFor("avatar picture", () -> avatar(pc) == -1);
		assertEquals(View.VISIBLE, pc.findViewById(R.id.getout).getVisibility());

		click(pc.findViewById(R.id.getout));
		// The logout only happens once the alert's positive button is pressed.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(null, UrlCommon.userDTO);
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(LoginActivity.class.getName(), nextStarted(pc).getComponent().getClassName());
	}

	@Test
	public void personalDataSavesTheNameAndTheNewPhoneLogsIn() throws Exception {
		String phone = newUser(), newPhone = freePhone();
		assertTrue(login(phone, PWD));
		ActivityController<PersonalCenterActivity> controller = start();
		PersonalCenterActivity pc = controller.get();
		// A newly registered account has no name, so the screen shows the phone in its place.
		waitFor("phone as name", () -> name(pc).equals(phone));
		UpdataPersonalActivity data = open(UpdataPersonalActivity.class, pc, R.id.updata_personal);
		type(data, R.id.edit_name, "李四");
		click(data.findViewById(R.id.save));
		waitForToast("保存成功");
		// Pausing and resuming makes the screen show the saved name, as the wait below checks.
		controller.pause().resume();
		waitFor("new name", () -> name(pc).equals("李四"));

		ChangePhoneActivity change = open(ChangePhoneActivity.class, data, R.id.phone_layout);
		type(change, R.id.phone_number, phone);
		type(change, R.id.new_phone_number, newPhone);
		click(change.findViewById(R.id.send_code));
		// The code is sent to the new number, not the old one.
		waitFor("code", () -> server.codeFor(newPhone) != null);
		// A wrong code is refused before the right one is tried.
		type(change, R.id.code, "x");
		click(change.findViewById(R.id.sure));
		waitForToast("验证码错误");
		type(change, R.id.code, server.codeFor(newPhone));
		click(change.findViewById(R.id.sure));
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		assertEquals(newPhone, prefs().getString("phone", null));
		// After the change only the new number logs in.
		assertFalse(login(phone, PWD));
		assertTrue(login(newPhone, PWD));
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() throws Exception {
		String phone = newUser();
		assertTrue(login(phone, PWD));
		ChangePwdActivity change = open(ChangePwdActivity.class, start().get(), R.id.change_pwd);
		type(change, R.id.old_pwd, "000000");
		type(change, R.id.new_pwd, "222222");
		type(change, R.id.new_pwd_agin, "222222");
		click(change.findViewById(R.id.sure));
		// Checked with no wait: the old password is compared and refused as soon as the button is
		// clicked.
		assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
		type(change, R.id.old_pwd, PWD);
		type(change, R.id.new_pwd_agin, "333333");
		click(change.findViewById(R.id.sure));
		// A mismatched repeat is also refused at once.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.new_pwd_agin, "222222");
		click(change.findViewById(R.id.sure));
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		// a second change in the same session takes the new password as the old one
		ShadowToast.reset();
		change = open(ChangePwdActivity.class, start().get(), R.id.change_pwd);
		type(change, R.id.old_pwd, "222222");
		type(change, R.id.new_pwd, "444444");
		type(change, R.id.new_pwd_agin, "444444");
		click(change.findViewById(R.id.sure));
		waitForToast("修改成功");
		assertFalse(login(phone, "222222"));
		assertTrue(login(phone, "444444"));
	}

	@Test
	public void checkUpdateInstallsANewerVersionAndOtherwiseSaysItIsLatest() {
		PersonalCenterActivity pc = start().get();
		int mine = PersonalCenterActivity.getVersionCode(pc);
		// An equal server version gives the latest-version toast; one higher at 605 offers the
		// update.
		server.setNewVersion(mine);
		click(pc.findViewById(R.id.check_up));
		waitForToast("已是最新版本，无需升级");

		server.setNewVersion(mine + 1);
		click(pc.findViewById(R.id.check_up));
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// A one-slot array, because the lambda can only write to an effectively final holder.
		Intent[] install = new Intent[1];
		waitFor("install", () -> (install[0] = nextStarted(pc)) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file handed to the installer must be as long as the server's file.
		assertEquals(new File("stubs/server/EBSPic/update.apk").length(), new File(install[0].getData().getPath()).length());
	}

	@Test
	public void cancellingTheAccountRemovesTheUser() throws Exception {
		String phone = newUser();
		assertTrue(login(phone, PWD));
		PersonalCenterActivity pc = start().get();
		confirm(pc, R.id.btn_zhuxiao);
		waitForToast("账号已注销");
		assertEquals(null, UrlCommon.userDTO);
		assertEquals(LoginActivity.class.getName(), nextStarted(pc).getComponent().getClassName());
		// The cancelled account can no longer log in.
		assertFalse(login(phone, PWD));
	}

	@Test
	public void deletingPersonalDataClearsTheName() throws Exception {
		String phone = newUser();
		assertTrue(login(phone, PWD));
		// The name is set directly on the server, URL-encoded, so the screen must fetch it.
		call("usersController.do?updateUserById&id=" + UrlCommon.userDTO.getId() + "&name=" + URLEncoder.encode("王五", "UTF-8"));
		ActivityController<PersonalCenterActivity> controller = start();
		PersonalCenterActivity pc = controller.get();
		waitFor("name", () -> name(pc).equals("王五"));
		confirm(pc, R.id.btn_shanchu);
		waitForToast("个人信息已删除");
		controller.pause().resume();
		// After deletion the screen falls back to the phone, and the account itself still logs in.
		waitFor("phone in place of the name", () -> name(pc).equals(phone));
		assertTrue(login(phone, PWD));
	}

	@Test
	public void anAppealShowsInTheRecordsWhoseRepliesOpen() {
		assertTrue(login("13800138000", "123456"));
		PersonalCenterActivity pc = start().get();
		ShenSuActivity appeal = open(ShenSuActivity.class, pc, R.id.btn_shensu);
		click(appeal.findViewById(R.id.commit));
		// An empty form is refused at once, with the name field checked first.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		// nanoTime makes the text unique, so the record found later is this run's.
		String content = "培训补贴未到账" + System.nanoTime();
		type(appeal, R.id.edit_name, "张三");
		type(appeal, R.id.edit_phone, "13800138000");
		type(appeal, R.id.edit_content, content);
		click(appeal.findViewById(R.id.commit));
		waitForToast("申诉提交成功");
		assertTrue(appeal.isFinishing());
		// The newest stored appeal is the one just sent; user id "1" is the fixed account's.
		Map<String, String> stored = server.stored("appeal").get(server.stored("appeal").size() - 1);
		assertEquals(content, stored.get("content"));
		assertEquals("1", stored.get("userId"));

		// The records screen is opened from a fresh appeal screen's right-hand title entry.
		ShenSuListActivity records = open(ShenSuListActivity.class, open(ShenSuActivity.class, pc, R.id.btn_shensu), R.id.text_right);
		waitForText(records, content);
		waitForText(records, "就业补贴申请超过办理时限仍未发放。");
		ViewGroup rows = records.findViewById(R.id.recycler_view);
		View old = null;
		// The last row containing the older record's text is the one clicked to open its replies.
		for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).toString().contains("就业补贴")) old = rows.getChildAt(i);
		click(old);
		Intent intent = nextStarted(records);
		assertEquals(ShenSuHFListActivity.class.getName(), intent.getComponent().getClassName());
		waitForText(Robolectric.buildActivity(ShenSuHFListActivity.class, intent).setup().get(), "回复内容：您好，补贴已于3月5日发放，请查收。");
	}

	@Test
	public void shareOpensTheBoard() {
		PersonalCenterActivity pc = start().get();
		click(pc.findViewById(R.id.share));
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		// The fourth item fails with a toast saying the client it needs is not installed.
		shadowOf(board).clickOnItem(3);
		assertEquals("分享失败：未安装微信客户端", ShadowToast.getTextOfLatestToast());
	}
}
