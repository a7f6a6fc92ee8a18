/*
 * Collects a complaint (name, phone and text) and posts it with the current user's id. The
 * server's memo is shown as a toast, and a "200" reply closes the screen. The text on the right of
 * the title bar opens ShenSuListActivity. Views and clicks are wired through ButterKnife, whose
 * binder calls onViewClicked for the three clickable ids.
 */
package com.norralio.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpCallBack;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

public class ShenSuActivity extends BaseActivity implements HttpCallBack.CallBack {

    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.text_right)
    TextView textRight;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.edit_name)
    EditText editName;
    @Bind(R.id.edit_phone)
    EditText editPhone;
    @Bind(R.id.edit_content)
    EditText editContent;
    private HttpCallBack httpCallBack;
    private String nameStr,phoneStr,contentStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shensu);
        // Must follow setContentView, since binding looks views up in the inflated layout, and
        // must precede initView, which uses the bound titleText and textRight.
        ButterKnife.bind(this);
        httpCallBack=new HttpCallBack();
        initView();
    }

    private void initView() {
        titleText.setText("申诉");
        textRight.setText("申诉记录");
    }

    @OnClick({R.id.image_back, R.id.commit, R.id.text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.commit:
                nameStr=editName.getText().toString();
                phoneStr=editPhone.getText().toString();
                contentStr=editContent.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only
                // input passes these checks, unlike the trim-based checks on the phone and
                // password screens.
                if(TextUtils.isEmpty(nameStr)){
                    Toast.makeText(this,"请填写姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(phoneStr)){
                    Toast.makeText(this,"请填写电话",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(contentStr)){
                    Toast.makeText(this,"请填写申诉内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                httpCallBack.onCallBack(this);
                RequestParams params=new RequestParams();
                params.put("name",nameStr);
                params.put("phone",phoneStr);
                params.put("content",contentStr);
                params.put("userId", UrlCommon.userDTO.getId());
                // The reply is parsed as BaseInfos<Object>; callback reads only its code and memo.
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/appealController.do?addAppealData",params,1,new TypeToken<BaseInfos<Object>>(){}.getType());
                break;
            case R.id.text_right:
                startActivity(new Intent(this,ShenSuListActivity.class));
                break;
        }
    }

    @Override
    public void callback(Object data, int what) {
        if(what==1){
            BaseInfos<Object> baseInfos= (BaseInfos<Object>) data;
            // The memo is shown for every tag-1 reply, success or not; only "200" closes the
            // activity.
            Toast.makeText(this,baseInfos.getMemo(),Toast.LENGTH_SHORT).show();
            if(baseInfos.getCode().equals("200")){
                finish();
            }
        }
    }

    @Override
    public void callbackFailure(String msg, int tag) {

    }
}
