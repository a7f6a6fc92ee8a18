/*
 * Collects a training sign-up form and posts it to a web service. onCreateView inflates the
 * layout, binds the fields through Butter Knife, and starts an async fetch of sign-up types that
 * fills skillsList and the parallel items names. onClick handles three views: birthday opens a
 * date picker, sblx shows the type list and stores the chosen id in sbId, and send reads the
 * fields and checked gender. send then checks the required values in order, stopping at the first
 * gap with a toast, and otherwise posts the form and toasts the server's answer. sbId and genderId
 * stay 0 until chosen, and 0 is read as unset.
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
import com.norralio.info.SkillsInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SignUpFragment extends Fragment {

    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.id_number)
    EditText idNumber;
    @Bind(R.id.birthday)
    TextView birthday;
    @Bind(R.id.employment_number)
    EditText employmentNumber;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.sblx)
    TextView sblx;
    @Bind(R.id.address)
    EditText address;
    @Bind(R.id.e_mail)
    EditText eMail;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.send)
    TextView send;
    private View rootView;

    /**
     * Server id of the chosen type; 0 means none picked, which send rejects.
     */
    private int sbId;
    /**
     * Parsed from the checked radio button's tag; 0 means no gender chosen.
     */
    private int genderId;
    private GsonBuilder builder;
    private Gson gson;
    private String nameString, idString, birthString, jiuyeString, phoneString, addString, e_mailString, stuString;
    private String timeString;

    /**
     * Replaced by the parsed list on success; the type dialog indexes it with the same positions
     * as items.
     */
    private List<SkillsInfo> skillsList = new ArrayList<>(); // 报名类型数组

    /**
     * Names parallel to skillsList, built in the fetch callback.
     */
    private String[] items; // 报名类型 名称
    private String isNotNull = "不能为空";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied.
        rootView = inflater.inflate(R.layout.sign_up_fragment, null);
        // Binding must come before loadSkills and any click, since both rely on the bound fields.
        ButterKnife.bind(this, rootView);

        builder = new GsonBuilder();
        gson = builder.create();

        loadSkills();

        return rootView;
    }

    private void loadSkills() {
        String url = "http://203.0.113.10:8080/EmploymentBureauService/usersController.do?getSkills";
        // The request is asynchronous, so the type list exists only after onSuccess has run.
        HttpUtil.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);

                // A body that doesn't parse, or has no data, leaves the types empty as a failure does.
                try {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // BaseInfos holding a List of SkillsInfo.
                    BaseInfos<List<SkillsInfo>> baseInfos = gson.fromJson(str, new TypeToken<BaseInfos<List<SkillsInfo>>>() {
                    }.getType());
                    skillsList = baseInfos.getData();

                    // items mirrors skillsList index by index: the third type's name sits at
                    // items[2] and its id at skillsList.get(2).
                    items = new String[skillsList.size()];
                    for (int i = 0; i < skillsList.size(); i++) {
                        items[i] = skillsList.get(i).getSkillsName();
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view is gone; a new view is bound again in onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.birthday, R.id.sblx, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday:
                int year = 1990, month = 0, day = 1; // month 0: January

                // The picker opens at 1 January 1990 on every click, not at an earlier pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1; picking 5 March 1990 writes
                        // 1990-3-5, with no zero padding.
                        birthday.setText(String.format("%d-%d-%d", year, (monthOfYear + 1), dayOfMonth));
                    }
                }, year, month, day);
                datePickerDialog.show();
                break;
            case R.id.sblx: // 报名类型
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i is the tapped row, which matches skillsList because items was built
                        // from it in the same order.
                        sblx.setText(skillsList.get(i).getSkillsName());
                        sbId = skillsList.get(i).getId();
                    }
                });
                builder.show();

                break;
            case R.id.send:
                nameString = name.getText().toString();
                idString = idNumber.getText().toString();
                birthString = birthday.getText().toString();
                jiuyeString = employmentNumber.getText().toString();
                phoneString = phoneNumber.getText().toString();
                addString = address.getText().toString();
                e_mailString = eMail.getText().toString();
                stuString = content.getText().toString();

                // The RadioGroup is looked up by id rather than bound; each child is cast to
                // RadioButton, and the one a RadioGroup keeps checked supplies the gender.
                for (int i = 0; i < ((RadioGroup) rootView.findViewById(R.id.gender)).getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) ((RadioGroup) rootView.findViewById(R.id.gender)).getChildAt(i);

                    if (radioButton.isChecked()) {
                        // The tag must hold a numeric gender id; a non-numeric tag throws
                        // NumberFormatException here.
                        genderId = Integer.parseInt(radioButton.getTag().toString());
                    }
                }
                // Checks run in this order and return at the first failure, so the user sees one
                // message at a time.
                if (nameString.isEmpty()) {
                    Toast("学员姓名" + isNotNull);
                    return;
                }
                if (birthString.isEmpty()) {
                    Toast("出生日期" + isNotNull);
                    return;
                }
                if (genderId == 0) {
                    Toast("请选择性别");
                    return;
                }
                if (jiuyeString.isEmpty()) {
                    Toast("就业证号" + isNotNull);
                    return;
                }
                if (phoneString.isEmpty()) {
                    Toast("联系电话" + isNotNull);
                    return;
                }

                // The format check follows the empty check, so a blank number gets the "cannot be
                // empty" message instead.
                if (!Validator.isMobile(phoneString)) {
                    Toast("请填写正确联系电话");
                    return;
                }

                if (sbId == 0) {
                    Toast("请选择培训内容");
                    return;
                }

                // Keys are the server's parameter names; gender and sbnr carry the chosen ids as
                // numbers.
                RequestParams params = new RequestParams();
                params.put("name", nameString);
                params.put("idNumber", idString);
                params.put("birthday", birthString);
                params.put("gender", genderId);
                params.put("employmentNumber", jiuyeString);
                params.put("phone", phoneString);

                params.put("sbnr", sbId);
                params.put("time", timeString);
                params.put("address", addString);
                params.put("email", e_mailString);
                params.put("study", stuString);
                String url = "http://203.0.113.10:8080/EmploymentBureauService/obtainEmploymentController.do?insertSignUp";
                // The response arrives asynchronously, possibly after the fragment has left its
                // activity.
                HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String str = new String(responseBody);
                        try {
                            // Success means a server code of "200"; any other code shows the memo
                            // the server returns.
                            BaseInfos<String> signInfo = gson.fromJson(str, new TypeToken<BaseInfos<String>>() {
                            }.getType());
                            String code = signInfo.getCode();

                            if (code.equals("200")) {
                                Toast.makeText(getActivity(), "报名成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), signInfo.getMemo(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A parse failure, or a missing code that throws on equals, is routed
                            // to onFailure, which toasts the raw body.
                            onFailure(statusCode, headers, responseBody, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A late failure, after the user left the screen, has no activity to show it in.
                        if (getActivity() == null) return;
                        // 无响应体时（如网络不通）responseBody 为 null
                        String str = responseBody != null ? new String(responseBody) : "";
                        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
                    }
                });

                break;
        }
    }

    /**
     * The method is named Toast, but Toast.makeText still resolves to the android.widget.Toast
     * class, because a method name doesn't shadow a type name.
     */
    private void Toast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
}
