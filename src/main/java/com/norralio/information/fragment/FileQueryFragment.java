/*
 * Searches archive records by the name typed into editName and shows the matches under a label
 * row. ButterKnife fills the @Bind fields in onCreateView, and a click on check runs
 * onViewClicked(), which posts the name. When the response code is "200", its list replaces lists
 * and show() prepends the labels and rebuilds the adapter. Views are unbound in onDestroyView.
 */
package com.norralio.information.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.ArchivesAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.ArchivesDTO;
import com.norralio.info.BaseInfos;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *档案查询
 */
public class FileQueryFragment extends Fragment {

    /**
     * These fields are package-visible because the generated binder assigns them directly.
     */
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.check)
    TextView check;
    @Bind(R.id.archives_list)
    ListView archivesList;
    @Bind(R.id.edit_name)
    EditText editName;

    private View view;
    private String nameStr;
    private List<ArchivesDTO> lists = new ArrayList<>();
    private ArchivesAdapter adapter;
    private GsonBuilder builder;
    private Gson gson;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.file_query, container, false);
        ButterKnife.bind(this, view);
        builder=new GsonBuilder();
        gson=builder.create();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.check)
    public void onViewClicked() {
        // Empty or whitespace-only input sends no request; other input is sent untrimmed, as
        // typed.
        if(editName.getText()==null||editName.getText().toString().trim().equals("")){
            return;}
        nameStr=editName.getText().toString();
        RequestParams params = new RequestParams();
        params.put("name",nameStr);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/archivesController.do?getArchivesQXJY",
                params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
							String content=new String(bytes);
    						try{
    							BaseInfos<List<ArchivesDTO>> infos=gson.fromJson(content, new TypeToken<BaseInfos<List<ArchivesDTO>>>(){
								}.getType());
    							// With any other code, a parse exception or a network failure, the
    							// list already shown stays unchanged.
    							if(infos.getCode().equals("200")){
    								lists.clear();
    								// lists now refers to the response's own list, and show()
    								// inserts the label row into it.
    								lists=infos.getData();
    								show();
    							}
    						}catch (Exception e) {}
					}
					
					
					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					}
					
				});
        }
    /**
     * Adds the label row at index 0, so data rows start at adapter position 1; each successful
     * search supplies a fresh list, so the row appears once.
     */
    private void show(){
        // header row shown as the first list entry
        ArchivesDTO dto = new ArchivesDTO();
        dto.setName("姓名");
        dto.setAddress("档案去向");
        dto.setBirthday("出生日期");
        dto.setSexname("性别");
        lists.add(0,dto);
        adapter=new ArchivesAdapter(getActivity(),lists);
        archivesList.setAdapter(adapter);
    }
}
