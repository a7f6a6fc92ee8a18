/*
 * Collects a phone number and password and refuses to send blank ones. It then posts them to the
 * login endpoint with request code 1. On a "200" reply it sets UrlCommon.userDTO, saves phone,
 * password and userId to the "userInfo" preferences that HomeActivity reads on start, and closes.
 * Any other reply or a failed request shows the same wrong-credentials toast.
 */
package employment.hbzl.com.employmentbureau;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpCallBack;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.norralio.info.UserDTO;
import com.loopj.android.http.RequestParams;

public class LoginActivity extends BaseActivity implements View.OnClickListener,HttpCallBack.CallBack {
	private TextView forget_pwd,register,login;
	private EditText phone_number,login_pwd;
	private HttpCallBack httpCallBack;
   SharedPreferences mySharedPreferences;
    SharedPreferences.Editor editor;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		httpCallBack=new HttpCallBack();
		// The same preferences file and keys as HomeActivity, so the values saved here feed its
		// automatic login on the next start.
		mySharedPreferences=this.getSharedPreferences("userInfo",MODE_PRIVATE);
		editor=mySharedPreferences.edit();
		initView();
	}
	protected void initView() {
		image_back=(ImageView)findViewById(R.id.image_back);
		title_text=(TextView)findViewById(R.id.title_text);
		title_text.setText("登  录");
		image_back.setOnClickListener(this);
		register=(TextView)findViewById(R.id.register);register.setOnClickListener(this);
		forget_pwd=(TextView)findViewById(R.id.forget_pwd);
		forget_pwd.setOnClickListener(this);
		login=(TextView)findViewById(R.id.login);login.setOnClickListener(this);
		phone_number=(EditText)findViewById(R.id.phone_number);
		login_pwd=(EditText)findViewById(R.id.login_pwd);
	}
	private String phone,pwd;
	@Override
	public void onClick(View taget) {
		switch (taget.getId()) {
			case R.id.image_back://返回
				finish();

				break;
			case R.id.register: //注册
				startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
				break;
			case R.id.forget_pwd://忘记密码

				startActivity(new Intent(LoginActivity.this,ForgetPwdActivity.class));
				break;
			case R.id.login://登陆
				phone=phone_number.getText().toString();
				pwd=login_pwd.getText().toString();
				// Values made only of spaces count as empty, and the early return means no request
				// is sent.
				if(phone==null||phone.trim().equals("")){
					Toast.makeText(LoginActivity.this,"请填写手机号码",Toast.LENGTH_SHORT).show();
					return;
				}

				if(pwd==null||pwd.trim().equals("")){
					Toast.makeText(LoginActivity.this,"请填写登录密码",Toast.LENGTH_SHORT).show();
					return;
				}
				// Registers this activity before the request so that callback() or
				// callbackFailure() receives the result.
				httpCallBack.onCallBack(this);
				RequestParams params = new RequestParams();
				params.put("phone", phone);
				params.put("password",pwd);
				httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?loginX", params, 1, new TypeToken<BaseInfos<UserDTO>>() {
				}.getType());

				break;
			default:
				break;
		}
	}
	@Override
	public void callback(Object t, int requestCode) {
		if (requestCode == 1) {
			BaseInfos<UserDTO> baseInfos = (BaseInfos<UserDTO>) t;
			// Only code "200" counts as success, and any other code shows the wrong-credentials
			// toast.
			if (baseInfos.getCode().equals("200")) {

				//提示：登陆成功
				UrlCommon.userDTO=baseInfos.getData();
				remember(baseInfos.getData().getPhone(), baseInfos.getData().getPassword(),baseInfos.getData().getId());
			} else { //登陆失败。
				Toast.makeText(this,"账号/密码错误", Toast.LENGTH_SHORT).show();

			}
		}
	}

	@Override
	public void callbackFailure(String msg, int requestCode) {
		// A failed request shows the same message as wrong credentials, whatever the actual cause.
		Toast.makeText(this,"账号/密码错误", Toast.LENGTH_SHORT).show();

	}
	/**
	 * Runs only after a successful login; it commits the values and only then closes the login
	 * screen.
	 */
	private void remember(String phone,String psw,String userId){
		editor.putString("phone", phone);
		editor.putString("password", psw);
		editor.putString("userId", userId);
		editor.commit();
		finish();
	}
}
