/*
 * Shows a destination's name and coordinates from the launching intent. The navigate button hands
 * them to whichever app handles a geo: URI.
 */
package com.norralio.employmentservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

/**
 * 路线：extra "jing" 经度、"wei" 纬度、"name" 目的地名称，交给地图应用导航
 */
public class RoutePlanDemo extends BaseActivity implements View.OnClickListener {
    private String jing, wei, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        jing = getIntent().getStringExtra("jing");
        wei = getIntent().getStringExtra("wei");
        name = getIntent().getStringExtra("name");
        image_back = (ImageView) findViewById(R.id.image_back);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("路线规划");
        image_back.setOnClickListener(this);
        TextView destination = (TextView) findViewById(R.id.destination);
        // A missing extra is printed as the text null.
        destination.setText("目的地：" + name + "\n经度：" + jing + "\n纬度：" + wei);
        findViewById(R.id.navigate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.navigate:
                // geo URIs put latitude first, so wei comes before jing. The q part repeats the
                // point with the name in parentheses as its label, for example
                // geo:30.5,114.3?q=30.5,114.3(Station).
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + wei + "," + jing + "?q=" + wei + "," + jing + "(" + name + ")")));
                break;
        }
    }
}
