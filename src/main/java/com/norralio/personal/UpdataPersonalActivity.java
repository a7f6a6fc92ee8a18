/*
 * Profile screen that shows the avatar and phone and lets the user change their name. The user
 * shown comes from the json extra, but the phone on screen and the id sent on save come from the
 * shared UrlCommon.userDTO. A successful save writes the new name back into that shared object.
 * The phone row opens ChangePhoneActivity, and onResume rereads the shared phone so a change made
 * there shows on return.
 */
package com.norralio.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpCallBack;
import com.norralio.common.ImageClass;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.norralio.info.UserDTO;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

/**
 * 个人资料：extra "json" 为用户信息，可修改姓名，手机号码在修改手机号码界面修改
 */
public class UpdataPersonalActivity extends BaseActivity implements View.OnClickListener, HttpCallBack.CallBack {
    private ImageView image_head;
    private EditText edit_name;
    private TextView phone;
    /**
     * Copy parsed from the extra, used only to fill the avatar and the name field. It is not
     * updated after a save.
     */
    private UserDTO userDTO;
    private HttpCallBack httpCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_personal);
        httpCallBack = new HttpCallBack();
        userDTO = new Gson().fromJson(getIntent().getStringExtra("json"), UserDTO.class);
        initView();
    }

    private void initView() {
        image_back = (ImageView) findViewById(R.id.image_back);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("个人资料");
        image_back.setOnClickListener(this);
        image_head = (ImageView) findViewById(R.id.image_head);
        // A null or empty pic falls back to the bundled default avatar instead of building a URL
        // from the bare prefix.
        if (userDTO.getPic() == null || userDTO.getPic().equals("")) {
            image_head.setImageResource(R.mipmap.personal_avatar_unlogin_pressed);
        } else {
            ImageLoader.getInstance().displayImage(UrlCommon.URL_BASE_IMAGE + userDTO.getPic(), image_head, ImageClass.getOptions());
        }
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_name.setText(userDTO.getName());
        phone = (TextView) findViewById(R.id.phone);
        findViewById(R.id.phone_layout).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is the only place the phone text is
        // set.
        super.onResume();
        // 修改手机号码后回到本界面时显示新号码
        phone.setText(UrlCommon.userDTO.getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.phone_layout:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.save:
                // Registers the receiver on each save. Request tag 1 is the value callback checks
                // as what.
                httpCallBack.onCallBack(this);
                RequestParams params = new RequestParams();
                params.put("id", UrlCommon.userDTO.getId());
                // The name is sent as typed. An empty field is not rejected here.
                params.put("name", edit_name.getText().toString());
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?updateUserById", params, 1, new TypeToken<BaseInfos<UserDTO>>() {
                }.getType());
                break;
        }
    }

    @Override
    public void callback(Object data, int what) {
        if (what == 1) {
            BaseInfos<UserDTO> baseInfos = (BaseInfos<UserDTO>) data;
            if (baseInfos.getCode().equals("200")) {
                // Keeps the shared user in step with the server so other screens see the new name.
                UrlCommon.userDTO.setName(edit_name.getText().toString());
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, baseInfos.getMemo(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void callbackFailure(String msg, int tag) {
        Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
    }
}
