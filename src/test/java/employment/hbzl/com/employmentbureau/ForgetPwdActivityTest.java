/*
 * Exercises the password reset screen. One test registers a number directly on the server, asks
 * for an SMS code, resets the password with that code and then logs in with the new password. The
 * other test checks each refusal, with one field wrong at a time.
 */
package employment.hbzl.com.employmentbureau;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ForgetPwdActivityTest extends AppTestBase {
	/**
	 * Built anew for each test, since JUnit makes a new instance of the class per test method.
	 */
	private ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();

	private void fill(String phone, String pwd, String again, String code) {
		((EditText) forget.findViewById(R.id.phone_number)).setText(phone);
		((EditText) forget.findViewById(R.id.login_pwd)).setText(pwd);
		((EditText) forget.findViewById(R.id.login_pwd_agin)).setText(again);
		((EditText) forget.findViewById(R.id.code)).setText(code);
		click(forget.findViewById(R.id.sure));
	}

	@Test
	public void theNewPasswordWorksAfterTheCode() throws Exception {
		String phone = "13700001401";
		// The registration goes straight to the server's port rather than through the app, so the
		// number exists before the screen checks it.
		try (InputStream in = new URL("http://127.0.0.1:" + server.port()
				+ "/EmploymentBureauService/usersController.do?register&phone=" + phone + "&password=old111").openStream()) {
			in.readAllBytes();
		}
		((EditText) forget.findViewById(R.id.phone_number)).setText(phone);
		TextView send = forget.findViewById(R.id.send_code);
		click(send);
		// The send button turns into the "90s" countdown at once, before the code arrives.
		assertEquals("90s", send.getText().toString());
		waitFor("the SMS code", () -> server.codeFor(phone) != null);
		fill(phone, "new222", "new222", server.codeFor(phone));
		waitFor("the new password", forget::isFinishing);

		LoginActivity login = LoginActivityTest.logIn(phone, "new222");
		waitFor("login", login::isFinishing);
	}

	@Test
	public void anUnknownNumberEmptyOrWrongFieldsAndAWrongCodeAreRefused() {
		EditText phone = forget.findViewById(R.id.phone_number);
		phone.setText("13700001402");
		// Typing an unregistered number is enough to trigger the check, which also empties the
		// field.
		waitForToast("该号码尚未注册，请请重新输入");
		assertEquals("", phone.getText().toString());

		fill("", "a", "a", "1");
		waitForToast("请填写手机号码");
		fill("13800138000", "", "a", "1");
		waitForToast("请填写登录密码");
		fill("13800138000", "a", "", "1");
		waitForToast("请确认登录密码");
		fill("13800138000", "a", "b", "1");
		waitForToast("两次密码不一致");
		fill("13800138000", "a", "a", "");
		waitForToast("请填写验证码");
		fill("13800138000", "a", "a", "000000");
		waitForToast("验证码错误");
		assertFalse(forget.isFinishing());
	}
}
