/*
 * Tests LoginActivity: a correct pair finishes the screen, stores the phone, the password and the
 * user id in "userInfo", and sets the current user; empty fields and a wrong pair are refused with
 * toasts. logIn is also used by RegisterActivityTest.
 */
package employment.hbzl.com.employmentbureau;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.norralio.common.UrlCommon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginActivityTest extends AppTestBase {
	/** Fills in the pair and taps "登录"; the answer is left to the caller. */
	static LoginActivity logIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(password);
		click(login.findViewById(R.id.login));
		return login;
	}

	@Test
	public void theRightPairIsRememberedAndClosesTheScreen() {
		// Cleared so that the name checked at the end can only come from this login.
		UrlCommon.userDTO = null;
		LoginActivity login = logIn("13800138000", "123456");
		waitFor("login", login::isFinishing);
		SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("13800138000", info.getString("phone", null));
		assertEquals("123456", info.getString("password", null));
		// The server's id for this account, stored as a string.
		assertEquals("1", info.getString("userId", null));
		assertEquals("张三", UrlCommon.userDTO.getName());
	}

	@Test
	public void emptyFieldsAndAWrongPairAreRefused() {
		LoginActivity login = logIn("", "123456");
		waitForToast("请填写手机号码");
		// A single space is refused like an empty password.
		login = logIn("13800138000", " ");
		waitForToast("请填写登录密码");
		login = logIn("13800138000", "654321");
		waitForToast("账号/密码错误");
		// A refused pair leaves the screen open.
		assertFalse(login.isFinishing());
	}
}
