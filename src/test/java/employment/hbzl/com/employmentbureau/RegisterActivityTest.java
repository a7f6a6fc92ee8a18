/*
 * Tests RegisterActivity; JUnit builds a new instance for each test, so each test gets its own
 * activity in the register field. The first test sends a code, which starts a 90-second countdown
 * and disables the button, then registers with the code the server issued and logs in with the new
 * pair. The second test shows that a taken number is cleared as soon as it is typed, and it walks
 * the form's checks in the order they are made.
 */
package employment.hbzl.com.employmentbureau;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTestBase {
	private RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

	/**
	 * Fills all four fields and taps register; the outcome is left to the caller.
	 */
	private void fill(String phone, String pwd, String again, String code) {
		((EditText) register.findViewById(R.id.phone_number)).setText(phone);
		((EditText) register.findViewById(R.id.login_pwd)).setText(pwd);
		((EditText) register.findViewById(R.id.login_pwd_agin)).setText(again);
		((EditText) register.findViewById(R.id.code)).setText(code);
		click(register.findViewById(R.id.register));
	}

	@Test
	public void aRightCodeRegistersAUserWhoCanLogIn() {
		String phone = "13700001301";
		((EditText) register.findViewById(R.id.phone_number)).setText(phone);
		TextView send = register.findViewById(R.id.send_code);
		click(send);
		// The countdown shows 90s right after the click, before any wait.
		assertEquals("90s", send.getText().toString());
		assertFalse(send.isClickable());
		waitFor("the SMS code", () -> server.codeFor(phone) != null);
		fill(phone, "abc123", "abc123", server.codeFor(phone));
		waitForToast("注册成功");
		assertTrue(register.isFinishing());

		// The new pair works on the login screen.
		LoginActivity login = LoginActivityTest.logIn(phone, "abc123");
		waitFor("login", login::isFinishing);
	}

	@Test
	public void aTakenNumberEmptyOrWrongFieldsAndAWrongCodeAreRefused() {
		EditText phone = register.findViewById(R.id.phone_number);
		// Typing the number alone triggers the taken-number check, with no click.
		phone.setText("13800138000");
		waitForToast("该号码已注册，请重新输入");
		assertEquals("", phone.getText().toString());

		// Each fill clears the previous fault and adds the next one, so the toasts appear in the
		// order the checks run: phone missing, phone format, password, repeat, mismatch, code
		// missing, and wrong code.
		fill("", "a", "a", "1");
		waitForToast("请填写手机号码");
		fill("12345", "a", "a", "1");
		waitForToast("请填写正确的手机号码");
		fill("13700001302", "", "a", "1");
		waitForToast("请填写登录密码");
		fill("13700001302", "a", "", "1");
		waitForToast("请确认登录密码");
		fill("13700001302", "a", "b", "1");
		waitForToast("两次密码不一致");
		fill("13700001302", "a", "a", "");
		waitForToast("请填写验证码");
		// No code was issued for this number, so any code is wrong.
		fill("13700001302", "a", "a", "000000");
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());
	}
}
