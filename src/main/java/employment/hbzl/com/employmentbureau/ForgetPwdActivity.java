/*
 * Resets a user's password by phone number through a chain of server calls that all go through one
 * HttpCallBack and come back to callback() tagged by a type number. Typing an 11-character number
 * starts a registration check (type 2). send_code asks for an SMS code (type 9) and starts a
 * 90-second countdown run by handler. sure validates the form and verifies the code (type 8), and
 * only when that succeeds does commit() send the update (type 1), which closes the screen when the
 * reply code is "200". The phone and pwd_agin fields are filled by the click handlers and read
 * later by commit.
 */
package employment.hbzl.com.employmentbureau;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpCallBack;
import com.norralio.common.Validator;
import com.norralio.info.BaseInfos;
import com.loopj.android.http.RequestParams;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, HttpCallBack.CallBack {
    private HttpCallBack httpCallBack;
    private EditText phone_number;
    private EditText login_pwd;
    private EditText login_pwd_agin;
    private EditText code;
    private TextView send_code;
    private TextView sure;
    /**
     * Message code for each countdown tick.
     */
    private static final int DAOJISHI = 0X72;
    /**
     * Seconds left on the resend button; it is 90 at rest and is set back to 90 when a countdown
     * ends.
     */
    private int time = 90;
    /**
     * Last text passed to onTextChanged, read in afterTextChanged for the length check.
     */
    private CharSequence temp;
    private String pwd,pwd_agin,phone,smString,yqm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        httpCallBack = new HttpCallBack();
        initView();
    }

    protected void initView() {
        image_back = findViewById(R.id.image_back);
        title_text = findViewById(R.id.title_text);
        title_text.setText("找回密码");
        image_back.setOnClickListener(this);
        phone_number = (EditText) findViewById(R.id.phone_number);
        phone_number.addTextChangedListener(textWatcher);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        login_pwd_agin = (EditText) findViewById(R.id.login_pwd_agin);
        code = (EditText) findViewById(R.id.code);
        send_code = (TextView) findViewById(R.id.send_code);
        send_code.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp= s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            phone = phone_number.getText().toString();
            // The check runs after every edit that leaves exactly 11 characters, so retyping one
            // digit sends it again; unlike send_code, no isMobile check is done here.
            if (temp.length() == 11) {
                // Each request site registers this activity as the receiver before calling
                // httpBack.
                httpCallBack.onCallBack(ForgetPwdActivity.this);
                RequestParams params2 = new RequestParams();
                params2.put("phone",phone);
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?useableness", params2, 2, new TypeToken<BaseInfos<String>>() {
                }.getType());
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.send_code:
                phone = phone_number.getText().toString();
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Validator.isMobile(phone)) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpCallBack.onCallBack(this);
                RequestParams params2 = new RequestParams();
                params2.put("phone",phone);
                // callback has no case for type 9, so a reply to this request changes nothing on
                // screen.
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/pushPhoneCodeController.do?pushPhoneCode", params2, 9, new TypeToken<BaseInfos<String>>() {
                }.getType());
                // The countdown starts at once, whatever the request returns, and the button stays
                // disabled until it ends.
                send_code.setText(time + "s");
                send_code.setClickable(false);
                send_code.setBackgroundColor(Color.GRAY);
                handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                break;
            case R.id.sure:
                phone = phone_number.getText().toString();
                pwd = login_pwd.getText().toString();
                pwd_agin = login_pwd_agin.getText().toString();
                yqm = code.getText().toString();
                // Checks run in order and the first failure shows its toast and stops. trim is
                // used only to test for blanks, so the password comparison is exact: " a" and "a"
                // do not match.
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }else if (pwd == null || pwd.trim().equals("")) {
                    Toast.makeText(this, "请填写登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }else if (pwd_agin == null || pwd_agin.trim().equals("")){
                    Toast.makeText(this, "请确认登录密码", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!pwd.equals(pwd_agin)){
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }else if (yqm == null || yqm.trim().equals("")){
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpCallBack.onCallBack(this);
                RequestParams params4 = new RequestParams();
                params4.put("phone",phone);
                params4.put("code",yqm);
                // The code is verified first; the password update is sent from callback only when
                // this type 8 reply has code "200".
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/pushPhoneCodeController.do?verifycode", params4, 8, new TypeToken<BaseInfos<String>>() {
                }.getType());
                break;
        }
    }
    /**
     * 验证码重发按钮的倒计时
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DAOJISHI:
                    // Each tick lowers time and schedules the next one. From 90 the label counts
                    // 89 down to 1, and the tick after "1s" resets the button, about 90 seconds in
                    // all.
                    if (time > 1) {
                        time--;
                        send_code.setText(time + "s");
                        handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                    } else {
                        time = 90;

                        send_code.setBackgroundResource(R.drawable.frame_blue);
                        // Clears any tick still queued so a stale one cannot restart the count.
                        handler.removeMessages(DAOJISHI);
                        send_code.setClickable(true);
                        send_code.setText("发送验证码");
                    }
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so the handler does not touch the views after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void callback(Object object, int type) {
        if (type == 1) {
            BaseInfos baseInfos = (BaseInfos) object;
            if (baseInfos.getCode().equals("200")) {
                finish();
            } else {
                Toast.makeText(ForgetPwdActivity.this, "账号/密码错误", Toast.LENGTH_SHORT).show();
            }
        }else if (type == 2) {
            BaseInfos baseInfos = (BaseInfos) object;
            // The memo "可以使用" means the number is free, that is, not registered, so the field is
            // cleared and the user is told; any other reply leaves the field as typed.
            if (baseInfos.getCode().equals("200")&&baseInfos.getMemo().equals("可以使用")) {
                phone_number.setText("");
                Toast.makeText(ForgetPwdActivity.this, "该号码尚未注册，请请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (type == 8) {
            BaseInfos baseInfos = (BaseInfos) object;
            if (baseInfos.getCode().equals("200")) {
                commit();
            } else {
                Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the phone and the confirmed password, under the parameter name "code", as type 1. It
     * does not register the receiver again and relies on the registration made before the type 8
     * request.
     */
    private void commit() {
        RequestParams params = new RequestParams();
        params.put("phone",phone);
        params.put("code",pwd_agin);
        httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?updateUserPhone", params, 1, new TypeToken<BaseInfos<String>>() {
        }.getType());
    }
    @Override
    public void callbackFailure(String error, int type) {
        // Every failure shows the same toast, whatever its type or error text.
        Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
    }




}
