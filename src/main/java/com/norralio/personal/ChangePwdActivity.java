/*
 * Lets the user change their password. The form is checked locally against the password held in
 * UrlCommon.userDTO, then the new password is posted under tag 1. On a "200" reply, the new
 * password is copied into both userDTO and the "userInfo" preferences before the screen closes.
 * pwd2 is kept in a field because the callback reads it after the request returns.
 */
package com.norralio.personal;

import android.content.Context;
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
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener, HttpCallBack.CallBack {
    private EditText old_pwd, new_pwd, new_pwd_agin;
    private TextView sure;
    private String pwd1, pwd2, pwd2_agin;
    private HttpCallBack httpCallBack;
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        httpCallBack = new HttpCallBack();
        // Shares the "userInfo" preferences file with the phone screen; only the "password" key is
        // written here.
        mySharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        initView();
    }

    protected void initView() {
        image_back = (ImageView) findViewById(R.id.image_back);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("修改密码");
        image_back.setOnClickListener(this);

        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        new_pwd_agin = (EditText) findViewById(R.id.new_pwd_agin);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.sure:
                pwd1 = old_pwd.getText().toString();
                pwd2 = new_pwd.getText().toString();
                pwd2_agin = new_pwd_agin.getText().toString();

                //非空和合法性验证。。。。。
                if (pwd1 == null || pwd1.trim().equals("")) {
                    Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd1.equals(UrlCommon.userDTO.getPassword())) {
                    Toast.makeText(this, "旧密码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd2 == null || pwd2.trim().equals("")) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd2_agin == null || pwd2_agin.trim().equals("")) {
                    Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pwd2.equals(pwd2_agin)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                //通过，提交
                httpCallBack.onCallBack(this);
                RequestParams params = new RequestParams();
                params.put("id", UrlCommon.userDTO.getId());
                // The server receives the new password under the key "code", together with the
                // user id.
                params.put("code", pwd2);
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?updateUserCodeById", params, 1, new TypeToken<BaseInfos<String>>() {
                }.getType());
                break;
        }
    }

    @Override
    public void callback(Object data, int what) {
        // Only tag 1 is handled; a non-"200" reply leaves the screen open with no message.
        if (what == 1) {
            BaseInfos<String> baseInfos = (BaseInfos<String>) data;
            if (baseInfos.getCode().equals("200")) {
                // pwd2 holds the submitted value unless the confirm button was pressed again,
                // which reassigns it before validating.
                editor.putString("password", pwd2);
                editor.commit();
                UrlCommon.userDTO.setPassword(pwd2);
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void callbackFailure(String msg, int tag) {

    }
}
