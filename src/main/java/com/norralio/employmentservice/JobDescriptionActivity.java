/*
 * Shows the details of one job posting, which is passed in as JSON, and links to the employer's
 * profile and to a route screen. onCreate parses the "json" intent extra into jobWantDTO before
 * calling initView, which fills every text view from it, so that extra must parse to an object.
 * onClick reads the same object to build the intents for the company name and the image.
 */
package com.norralio.employmentservice;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.info.JobWantDTO;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

public class JobDescriptionActivity extends BaseActivity implements View.OnClickListener {

	private ImageView image;
	
	private TextView com_name,gangwei,xinzi,daiyu;
	private TextView address,gangweiyaoqiu,gangweizhize;
	
	private JobWantDTO jobWantDTO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_description);
		builder = new GsonBuilder();
		gson=builder.create();
		String json=getIntent().getStringExtra("json");
		jobWantDTO=gson.fromJson(json,JobWantDTO.class);
		initView();
	}
	
	private GsonBuilder builder;
	private Gson gson;

	protected void initView() {
		image_back=(ImageView)findViewById(R.id.image_back);
		title_text=(TextView)findViewById(R.id.title_text);
		title_text.setText("职位详情");
		image_back.setOnClickListener(this);
		com_name=(TextView)findViewById(R.id.com_name);
		// Underlines the company name; tapping it opens the company profile.
		com_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		com_name.setOnClickListener(this);
		com_name.setText("公司："+jobWantDTO.getCorporatename());
		image=(ImageView)findViewById(R.id.image);
		image.setOnClickListener(this);
		gangwei=(TextView)findViewById(R.id.gangwei);
		gangwei.setText("岗位："+jobWantDTO.getPosition());
		xinzi=(TextView)findViewById(R.id.xinzi);
		xinzi.setText("薪资："+jobWantDTO.getSalary());
		daiyu=(TextView)findViewById(R.id.daiyu);
		daiyu.setText("待遇："+jobWantDTO.getWelfare());
		address=(TextView)findViewById(R.id.address);
		address.setText("上班地址："+jobWantDTO.getAddress());
		gangweiyaoqiu=(TextView)findViewById(R.id.gangweiyaoqiu);
		// The requirement and duty texts are shown as given, with no label in front.
		gangweiyaoqiu.setText(jobWantDTO.getRequirement());
		gangweizhize=(TextView)findViewById(R.id.gangweizhize);
		gangweizhize.setText(jobWantDTO.getDuty());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_name:
			// Passes the posting's corporate id under "id", the same key the enterprise list uses
			// for CompanyProfileActivity.
			Intent mIntent=new Intent(this,CompanyProfileActivity.class);
			mIntent.putExtra("id", jobWantDTO.getCorporateid());
			startActivity(mIntent);
			break;
		case R.id.image_back:
			finish();
			break;
		case R.id.image:
			Intent mIntent1=new Intent(this,RoutePlanDemo.class);
			// Longitude goes under "jing" and latitude under "wei", with the company name under
			// "name", for the route screen.
			mIntent1.putExtra("jing", jobWantDTO.getLongtitude());
			mIntent1.putExtra("wei", jobWantDTO.getLatitude());
			mIntent1.putExtra("name", jobWantDTO.getCorporatename());
			startActivity(mIntent1);
			break;
		}
	}
}
