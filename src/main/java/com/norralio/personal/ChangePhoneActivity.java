/*
 * Lets a logged-in user replace their phone number through four network round trips on one
 * HttpCallBack, each told apart by its result tag. When the new-number field reaches 11
 * characters, an availability check is sent (tag 2). The send button requests an SMS code (tag 9)
 * and starts a 90-second countdown driven by the handler. Confirming verifies the code (tag 8),
 * and only a "200" verification leads commit() to send the update (tag 1). The field new_phone is
 * shared: the text watcher and the confirm button overwrite it, and commit() and the tag-1 success
 * branch read it, so the number saved is whatever the field held at the last of those writes.
 */
package com.norralio.personal;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.norralio.common.UrlCommon;
import com.norralio.common.Validator;
import com.norralio.info.BaseInfos;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, HttpCallBack.CallBack {

    private EditText phone_number, new_phone_number, code;
    private TextView send_code, sure;
    private String phone, new_phone, yqm, yzm, smString;
    private CharSequence temp;
    private HttpCallBack httpCallBack;
    /**
     * Message code for a countdown tick; handleMessage ignores any other code.
     */
    private static final int DAOJISHI = 114;
    /**
     * Seconds left before the code can be requested again.
     */
    private int time = 90;
    /**
     * Each tick with time above 1 decrements it and re-posts itself one second later. Starting
     * from 90, the button shows 90s, 89s, down to 1s, and the tick after 1s resets time to 90 and
     * restores the button, so the lock lasts about 90 seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DAOJISHI) {
                if (time > 1) {
                    time--;
                    send_code.setText(time + "s");
                    handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                } else {
                    time = 90;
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
        // Drops pending ticks so no delayed message touches the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        // Same "userInfo" preferences file the password screen uses; the tag-1 success branch
        // writes the "phone" key here.
        mySharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        httpCallBack = new HttpCallBack();
        initView();
    }

    protected void initView() {
        image_back = (ImageView) findViewById(R.id.image_back);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("修改手机号码");
        image_back.setOnClickListener(this);

        phone_number = (EditText) findViewById(R.id.phone_number);
        new_phone_number = (EditText) findViewById(R.id.new_phone_number);
        // The watcher runs on every edit of this field, including the clear done when a number is
        // rejected.
        new_phone_number.addTextChangedListener(textWatcher);
        code = (EditText) findViewById(R.id.code);
        send_code = (TextView) findViewById(R.id.send_code);
        send_code.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.send_code:
                // The code goes to the number typed in the new-number field, not to the old one.
                phone = new_phone_number.getText().toString();
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Validator.isMobile(phone)) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registers this activity as the receiver of the next result before the request is
                // sent.
                httpCallBack.onCallBack(this);
                RequestParams params = new RequestParams();
                params.put("phone", phone);
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/pushPhoneCodeController.do?pushPhoneCode", params, 9, new TypeToken<BaseInfos<String>>() {
                }.getType());
                // The countdown starts as soon as the request is issued, whatever its outcome;
                // clicks stay disabled until the handler re-enables them.
                send_code.setText(time + "s");
                send_code.setClickable(false);
                send_code.setBackgroundColor(Color.GRAY);
                handler.sendEmptyMessageDelayed(DAOJISHI, 1000);
                break;
            case R.id.sure:
                // Checks stop at the first failure, each with its own toast; the old number must
                // equal the one in UrlCommon.userDTO before the format checks run.
                phone = phone_number.getText().toString();
                new_phone = new_phone_number.getText().toString();
                yqm = code.getText().toString();

                //验证校验
                if (phone == null || phone.trim().equals("")) {
                    Toast.makeText(this, "请填写原手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (new_phone == null || new_phone.trim().equals("")) {
                    Toast.makeText(this, "请填写新手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!phone.equals(UrlCommon.userDTO.getPhone())) {
                    Toast.makeText(this, "原手机号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Validator.isMobile(phone)) {
                    Toast.makeText(this, "请填写正确的原手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Validator.isMobile(new_phone)) {
                    Toast.makeText(this, "请填写正确的新手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (yqm == null || yqm.trim().equals("")) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the code is verified here; the update itself is sent by commit() once
                // callback sees tag 8 with code "200".
                httpCallBack.onCallBack(this);
                RequestParams requestParams = new RequestParams();
                requestParams.put("phone", new_phone);
                requestParams.put("code", yqm);
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/pushPhoneCodeController.do?verifycode", requestParams, 8, new TypeToken<BaseInfos<String>>() {
                }.getType());
                break;
        }
    }

    /**
     * onTextChanged saves the latest text in temp, and afterTextChanged tests its length. Typing
     * the eleventh digit sends one tag-2 request; a twelfth digit sends none.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps new_phone in step with the field on every edit, so commit() later sends the
            // latest text.
            new_phone = new_phone_number.getText().toString();
            if (temp.length() == 11) {
                //验证手机号是否已经注册
                httpCallBack.onCallBack(ChangePhoneActivity.this);
                RequestParams requestParams = new RequestParams();
                requestParams.put("phone", new_phone);
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?useableness", requestParams, 2, new TypeToken<BaseInfos<String>>() {
                }.getType());
            }
        }
    };

    @Override
    public void callback(Object data, int what) {
        // Dispatches on the tag given to httpBack: 1 is the final update, 2 the availability check
        // and 8 the code verification. A non-"200" tag-1 reply shows nothing.
        if (what == 1) {
            BaseInfos<String> baseInfos = (BaseInfos<String>) data;
            if (baseInfos.getCode().equals("200")) {
                //修改用户手机号成功
                UrlCommon.userDTO.setPhone(new_phone);
                editor.putString("phone", new_phone);
                editor.commit();
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (what == 2) {
            BaseInfos<String> baseInfos = (BaseInfos<String>) data;
            // A number counts as free only when the code is "200" and the memo equals the expected
            // text. Any other reply clears the field, which runs the watcher again with empty text
            // and sends no request.
            if (baseInfos.getCode().equals("200") && baseInfos.getMemo().equals("可以使用")) {
            } else {
                new_phone_number.setText("");
                Toast.makeText(this, "该号码已注册，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (what == 8) {
            BaseInfos<String> baseInfos = (BaseInfos<String>) data;
            if (baseInfos.getCode().equals("200")) {
                //验证码输入正确
                commit();
            } else {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void callbackFailure(String msg, int tag) {
        // Shows the same toast for every tag, including the code request.
        Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the user id and new_phone under tag 1. It makes no onCallBack call of its own and uses
     * the registration made before the verification request.
     */
    private void commit() {
        RequestParams params = new RequestParams();
        params.put("id", UrlCommon.userDTO.getId());
        params.put("phone", new_phone);
        httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?updateUserPhoneById", params, 1, new TypeToken<BaseInfos<String>>() {
        }.getType());
    }
}
