/*
 * Lists the people passed in by the caller. The intent's "title" extra becomes the header text,
 * and the "content" extra, a JSON array of PersonnetManagementDTO, is parsed once in onCreate. The
 * parsed list is handed to PersonListAdapter, and tapping the back image finishes the activity.
 */
package com.norralio.information.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.PersonListAdapter;
import com.norralio.info.PersonnetManagementDTO;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 部门人员
 */
public class DepartPersonActivity extends BaseActivity {
    private ListView listview_item_gridview;
    private List<PersonnetManagementDTO> lists;
	private  GsonBuilder builder;
    private   Gson gson;
    private PersonListAdapter adapter;
    private String title;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_depart_person);
        builder=new GsonBuilder();
        gson=builder.create();
      title=getIntent().getStringExtra("title");
      String content=getIntent().getStringExtra("content");
      // Parsing must come before initView(), because the adapter is built from lists there.
      lists=gson.fromJson(content, new TypeToken<List<PersonnetManagementDTO>>() { }.getType());
        initView();
    }
    private void initView() {
        // image_back and title_text are not declared in this class, so they are fields inherited
        // from BaseActivity.
        image_back=(ImageView) findViewById(R.id.image_back);
        title_text=(TextView) findViewById(R.id.title_text);
        title_text.setText(title);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview_item_gridview=(ListView) findViewById(R.id.listview_item_gridview);
        adapter=new PersonListAdapter(this, lists);
        listview_item_gridview.setAdapter(adapter);
        
    }
}
