/*
 * Collects a job-registration form and posts it to the server. ButterKnife binds the views when
 * the view is created and unbinds them when it is destroyed. Birthday comes from a date picker and
 * education level from a list dialog, while gender is read from the tagged radio buttons at send
 * time. Sending checks the fields in a fixed order and stops at the first empty or invalid one
 * with a toast. Only a form that passes every check is posted, and the server's code decides
 * whether a success or its memo is shown.
 */
package com.norralio.networkoffice;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpUtil;
import com.norralio.common.Validator;
import com.norralio.info.BaseInfos;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import org.apache.http.Header;

public class JobRegistrationFragment extends Fragment {
    /**
     * Fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.nation)
    EditText nation;
    @Bind(R.id.birthday)
    TextView birthday;
    @Bind(R.id.healthy)
    EditText healthy;
    @Bind(R.id.id_number)
    EditText idNumber;
    @Bind(R.id.xl)
    TextView xl;
    @Bind(R.id.school)
    EditText school;
    @Bind(R.id.major)
    EditText major;
    @Bind(R.id.post)
    EditText post;
    @Bind(R.id.wages)
    EditText wages;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.address)
    EditText address;
    @Bind(R.id.e_mail)
    EditText eMail;
    @Bind(R.id.send)
    TextView send;
    private View rootView;
    private GsonBuilder builder;
    private Gson gson;
    //各个字段
    private String nameString;
    /**
     * Tag value of the checked gender button. It starts at 0, which validation treats as no
     * choice.
     */
    private int genderId;
    private String nationString;
    private String birthString;
    private String healthyString;
    private String idString;
    /**
     * Set only by the education dialog and null until the user picks an entry; the xl view's text
     * is never read back.
     */
    private String xlString;
    private String schoolString;
    private String majorString;
    private String postString;
    private String wagesString;
    private String phoneString;
    private String addString;
    private String e_mailString;

    /**
     * Suffix appended to each field label in the empty-field toasts.
     */
    private String isNotNull = "不能为空";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.job_registration_fragment, null);
        builder = new GsonBuilder();
        gson = builder.create();
        // Binding needs the inflated rootView; the annotated fields stay null until it runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so they can be used again only after the next onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.birthday, R.id.send, R.id.xl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Every text field is read before any check, so each check below works on these
                // snapshots.
                nameString = name.getText().toString();
                nationString = nation.getText().toString();
                idString = idNumber.getText().toString();
                birthString = birthday.getText().toString();
                healthyString = healthy.getText().toString();
                schoolString = school.getText().toString();
                phoneString = phoneNumber.getText().toString();
                addString = address.getText().toString();
                e_mailString = eMail.getText().toString();
                majorString = major.getText().toString();
                postString = post.getText().toString();
                wagesString = wages.getText().toString();
                // Each child of the gender group is cast to RadioButton and its tag is parsed as
                // an int, so the tags must be numeric text. If more than one child were checked,
                // the last one would win.
                for (int i = 0; i < ((RadioGroup) rootView.findViewById(R.id.gender)).getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) ((RadioGroup) rootView.findViewById(R.id.gender)).getChildAt(i);//循环获取单选框
                    if (radioButton.isChecked()) {//判断单选框是否选中
                        genderId = Integer.parseInt(radioButton.getTag().toString());
                    }
                }

                // Checks run in this order and the first failure returns, so later fields are not
                // reported until earlier ones are filled.
                if (nameString.isEmpty()) {
                    Toast("姓名" + isNotNull);
                    return;
                }
                if (genderId == 0) {
                    Toast("请选择性别");
                    return;
                }
                if (nationString.isEmpty()) {
                    Toast("民族" + isNotNull);
                    return;
                }
                if (birthString.isEmpty()) {
                    Toast("出生日期" + isNotNull);
                    return;
                }
                if (healthyString.isEmpty()) {
                    Toast("健康状况" + isNotNull);
                    return;
                }
                if (idString.isEmpty()) {
                    Toast("身份证号" + isNotNull);
                    return;
                }
                // The null test covers a form where the education dialog was never used.
                if (xlString == null || xlString.isEmpty()) {
                    Toast("学历" + isNotNull);
                    return;
                }
                if (schoolString.isEmpty()) {
                    Toast("毕业院校" + isNotNull);
                    return;
                }
                if (majorString.isEmpty()) {
                    Toast("所学专业" + isNotNull);
                    return;
                }
                if (postString.isEmpty()) {
                    Toast("求职岗位" + isNotNull);
                    return;
                }
                if (wagesString.isEmpty()) {
                    Toast("月薪要求" + isNotNull);
                    return;
                }
                if (phoneString.isEmpty()) {
                    Toast("联系电话" + isNotNull);
                    return;
                } else if (!Validator.isMobile(phoneString)) {
                    Toast("请填写正确联系电话");
                    return;
                }
                if (e_mailString.isEmpty()) {
                    Toast("邮箱" + isNotNull);
                    return;
                }
                if (addString.isEmpty()) {
                    Toast("家庭住址" + isNotNull);
                    return;
                }
                // Server keys differ from field names in places: idNumber is sent as idnumber and
                // phoneNumber as phonenumber.
                RequestParams params = new RequestParams();
                params.put("name", nameString);
                params.put("gender", genderId);
                params.put("nation", nationString);
                params.put("birthday", birthString);
                params.put("healthy", healthyString);
                params.put("idnumber",idString);
                params.put("xl",xlString);
                params.put("school", schoolString);
                params.put("major", majorString);
                params.put("post", postString);
                params.put("wages",wagesString);
                params.put("phonenumber", phoneString);
                params.put("address", addString);
                params.put("email",e_mailString);

                // The post is asynchronous, so onClick returns at once and the result arrives in
                // the callbacks below.
                HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/obtainEmploymentController.do?insertJobRegistration", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        try {
                            BaseInfos<String> stringBaseInfos = gson.fromJson(json, new TypeToken<BaseInfos<String>>() {
                            }.getType());
                            // The code is compared as the string "200". A null result or code
                            // throws and is routed to onFailure, which toasts the raw body.
                            if (stringBaseInfos.getCode().equals("200")) {
                                Toast.makeText(getActivity(), "登记成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), stringBaseInfos.getMemo(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            onFailure(statusCode, headers, responseBody, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A late failure, after the user left the screen, has no activity to show it in.
                        if (getActivity() == null) return;
                        // 无响应体时（如网络不通）responseBody 为 null
                        String json = responseBody != null ? new String(responseBody) : "";
                        Toast.makeText(getActivity(), json, Toast.LENGTH_LONG).show();

                    }
                });

                break;
            case R.id.birthday:
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear counts from 0, so 1 is added; choosing 1990, 0, 1 gives
                        // "1990-1-1", without zero padding.
                        birthday.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                    }
                }, 1990, 0, 1).show();
                break;
            case R.id.xl:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择");
                // The chosen label is both shown in xl and sent as the xl value, so the server
                // receives one of these strings.
                final String[] items = new String[]{"初中及以下", "高中", "中专", "大专", "本科", "研究生及以上"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        xl.setText(items[which]);
                        xlString = items[which];
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Short toast for validation messages; calling Toast(...) is this method, while Toast.makeText
     * refers to the Android class.
     */
    private void Toast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

}
