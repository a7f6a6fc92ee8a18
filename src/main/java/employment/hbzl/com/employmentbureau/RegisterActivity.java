/*
 * Runs the registration screen: a phone field, two password fields, a verification-code field, a
 * send-code button and a register button. Typing an 11-character number triggers an availability
 * check (request tag 2). The send-code button requests a code (tag 9) and locks itself for a
 * 90-second countdown driven by the handler. Register validates the fields locally, then asks the
 * server to verify the code (tag 8). Only a "200" reply to that request calls commit(), which
 * sends the real registration (tag 1). Every reply comes back through callback(), which branches
 * on the tag passed to httpBack.
 */
package employment.hbzl.com.employmentbureau;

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

public class RegisterActivity extends BaseActivity implements View.OnClickListener, HttpCallBack.CallBack{

    private TextView  send_code,register;
    private EditText phone_number,login_pwd,login_pwd_agin,code;

    private HttpCallBack httpCallBack;

    private String phone,pwd,pwd_agin,yqm;

    //验证码时间
    private int time=90;

    /**
     * Latest text from onTextChanged, read by afterTextChanged for its length; stays null until
     * the phone field is first edited.
     */
    private CharSequence temp;

    /**
     * Message `what` shared by every countdown tick, so removeMessages and the check in
     * handleMessage both depend on this one value.
     */
    private static final int DAOJISHI = 114;

    private String smString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must exist before initView attaches the text watcher, because any edit to the phone
        // field calls into httpCallBack.
        httpCallBack=new HttpCallBack();
        initView();
    }

    protected void initView(){
        image_back= (ImageView) findViewById(R.id.image_back);
        title_text= (TextView) findViewById(R.id.title_text);
        title_text.setText("注  册");
        image_back.setOnClickListener(this);
        phone_number= (EditText) findViewById(R.id.phone_number);
        phone_number.addTextChangedListener(textWatcher);
        login_pwd= (EditText) findViewById(R.id.login_pwd);
        login_pwd_agin= (EditText) findViewById(R.id.login_pwd_agin);
        code= (EditText) findViewById(R.id.code);
        //获取验证码
        send_code= (TextView) findViewById(R.id.send_code);
        send_code.setOnClickListener(this);
        register= (TextView) findViewById(R.id.register);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.send_code:
                phone=phone_number.getText().toString();
                // Checks run in order and the first failure shows a toast and returns, so no
                // request is sent and the countdown does not start.
                if(phone==null||phone.trim().equals("")) {
                    Toast.makeText(this,"请填写手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!Validator.isMobile(phone)) {
                    Toast.makeText(this,"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes this activity, which implements HttpCallBack.CallBack, to httpCallBack
                // before the request is issued.
                httpCallBack.onCallBack(this);
                RequestParams params=new RequestParams();
                params.put("phone",phone);
                // Tagged 9; callback() has branches only for 1, 2 and 8, so a successful reply
                // here changes nothing on screen, while a failure still shows the network-error
                // toast.
                httpCallBack.httpBack("http://203.0.113.1:8080/EmploymentBureauService/pushPhoneCodeController.do?pushPhoneCode",params,9,new TypeToken<BaseInfos<String>>(){}.getType());
                send_code.setText(time+"s");
                //修改按钮无法点击
                send_code.setClickable(false);
                send_code.setBackgroundColor(Color.GRAY);
                handler.sendEmptyMessageDelayed(DAOJISHI,1000);
                break;
            case R.id.register:
                phone=phone_number.getText().toString();
                pwd=login_pwd.getText().toString();
                pwd_agin=login_pwd_agin.getText().toString();
                yqm=code.getText().toString();
                if(phone==null||phone.trim().equals("")) {
                    Toast.makeText(this,"请填写手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!Validator.isMobile(phone)) {
                    Toast.makeText(this,"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Whitespace-only passwords are rejected, but the untrimmed strings are the ones
                // compared below and later sent by commit().
                if(pwd==null||pwd.trim().equals("")) {
                    Toast.makeText(this,"请填写登录密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(pwd_agin==null||pwd_agin.trim().equals("")) {
                    Toast.makeText(this,"请确认登录密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!pwd.equals(pwd_agin)) {
                    Toast.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(yqm==null||yqm.trim().equals("")) {
                    Toast.makeText(this,"请填写验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestParams params1=new RequestParams();
                params1.put("phone",phone);
                params1.put("code",yqm);
                // Tag 8 only verifies the code; the account is created later in callback() via
                // commit(), using the phone and pwd fields captured here.
                httpCallBack.httpBack("http://203.0.113.1:8080/EmploymentBureauService/pushPhoneCodeController.do?verifycode",params1,8,new TypeToken<BaseInfos<String>>(){}.getType());
                break;
        }
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp=s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            phone=phone_number.getText().toString();
            // Fires on every edit that leaves exactly 11 characters. Pasting or retyping a number
            // sends another check, and clearing the field (length 0) sends none.
            if(temp.length()==11){
                httpCallBack.onCallBack(RegisterActivity.this);
                RequestParams params=new RequestParams();
                params.put("phone",phone);
                httpCallBack.httpBack("http://203.0.113.1:8080/EmploymentBureauService/usersController.do?useableness",params,2,new TypeToken<BaseInfos<String>>(){}.getType());
            }
        }
    };

    //定义handler
     Handler handler=new Handler() {
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             if(msg.what==DAOJISHI) {
                   // Worked example: clicking shows "90s". Each tick decrements, so after 89 ticks
                   // the label reads "1s". On the next tick time is 1, which fails time>1, so time
                   // resets to 90 and the button re-enables, roughly 90 seconds after the click.
                   if(time>1) {
                       time--;
                       send_code.setText(time+"s");
                       handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                   } else {
                       time=90;
                       send_code.setBackgroundResource(R.drawable.frame_blue);
                       handler.removeMessages(DAOJISHI);
                       send_code.setClickable(true);
                       send_code.setText("发送验证码");
                   }
             }
         }
     };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler never updates send_code after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reached only from the tag-8 branch of callback(), after the server has accepted the code.
     */
    private void commit() {
        httpCallBack.onCallBack(this);
        RequestParams params=new RequestParams();
        params.put("password",pwd);
        params.put("phone",phone);
        httpCallBack.httpBack("http://203.0.113.1:8080/EmploymentBureauService/usersController.do?register",params,1,new TypeToken<BaseInfos<String>>(){}.getType());
    }

    @Override
    public void callback(Object data, int code) {
        if(code==1){
            BaseInfos baseInfos= (BaseInfos) data;
            // Any code other than "200" is ignored silently, so the screen stays open.
            if(baseInfos.getCode().equals("200")){
                Toast.makeText(this,"注册成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        }else if(code==2){
            BaseInfos baseInfos= (BaseInfos) data;
            // The number counts as free only when the code is "200" and the memo equals "可以使用";
            // any other reply is treated as already registered.
            if(baseInfos.getCode().equals("200")&&baseInfos.getMemo().equals("可以使用")){

            }else{
                // Clearing the field re-runs the watcher with length 0, so it sends no new check.
                phone_number.setText("");
                Toast.makeText( this,"该号码已注册，请重新输入",Toast.LENGTH_SHORT).show();
            }
        }else if(code==8){
            BaseInfos baseInfos= (BaseInfos) data;
            if(baseInfos.getCode().equals("200")) {
                commit();
            }else{
                Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void callbackFailure(String error, int code) {
        // One message for every tag; the error text and code are not used.
        Toast.makeText(this,"网络错误",Toast.LENGTH_SHORT).show();
    }
}
