/*
 * Checks that HttpCallBack hands failures to callbackFailure with the request code the caller
 * passed, for two requests whose answers are not the expected user data.
 */
package com.norralio.common;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.norralio.info.BaseInfos;
import com.norralio.info.UserDTO;

import org.junit.Test;

import java.lang.reflect.Type;

import employment.hbzl.com.employmentbureau.AppTestBase;

import static org.junit.Assert.assertEquals;

public class HttpCallBackTest extends AppTestBase {
	private final StringBuilder got = new StringBuilder();

	private String request(String path, int code) {
		// The buffer is cleared first so that each request's wait sees only its own answer; the
		// callbacks record which of them fired and with what code.
		got.setLength(0);
		HttpCallBack http = new HttpCallBack();
		http.onCallBack(new HttpCallBack.CallBack() {
			public void callback(Object data, int c) { got.append("callback ").append(c); }
			public void callbackFailure(String msg, int c) { got.append("failure ").append(c); }
		});
		// The TypeToken keeps the generic type BaseInfos<UserDTO> that the answer is parsed into.
		Type type = new TypeToken<BaseInfos<UserDTO>>() {}.getType();
		http.httpBack("http://203.0.113.10:8080/" + path, new RequestParams("phone", "13800138000"), code, type);
		waitFor("the answer to " + path, () -> got.length() > 0);
		return got.toString();
	}

	@Test
	public void anHttpErrorAndAnAnswerThatDoesNotParseEndInCallbackFailure() {
		assertEquals("failure 3", request("EmploymentBureauService/usersController.do?noSuchMethod", 3));
		assertEquals("failure 4", request("EBSPic/xuzhi.txt", 4));
	}
}
