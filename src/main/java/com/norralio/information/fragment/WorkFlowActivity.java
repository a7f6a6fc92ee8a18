/*
 * Displays a PDF whose local file path arrives in the "json" intent extra, using PDFView starting
 * at the first page with swipe enabled. The print button from the shared layout is hidden, and
 * only the back button reacts to clicks. The activity registers itself as the load, draw and
 * page-change listener, and those callbacks do nothing.
 */
package com.norralio.information.fragment;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.info.PolicyInterpretationDTO;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

import java.io.File;

/**
 * 以 PDF 形式显示详细信息
 */
public class WorkFlowActivity extends BaseActivity implements View.OnClickListener, OnLoadCompleteListener, OnDrawListener, OnPageChangeListener {

    private PDFView pdfView;
    private PolicyInterpretationDTO articleInfo;
    private Gson gson;
    private GsonBuilder builder;
    private String info;
    private ImageView printout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_flow);
        builder = new GsonBuilder();
        gson = builder.create();
        // The extra is used as a filesystem path, handed to new File in initView.
        info = getIntent().getStringExtra("json");
        initView();
    }

    protected void initView() {
        printout = (ImageView) findViewById(R.id.printout);
        // Hidden because this screen offers no print or export action.
        printout.setVisibility(View.GONE);
        image_back = (ImageView) findViewById(R.id.image_back);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("详细信息");
        image_back.setOnClickListener(this);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // Opens the file given in info; load() starts rendering, and this activity receives the
        // page-change, load and draw events.
        pdfView.fromFile(new File(info))
                .defaultPage(0)
                .onPageChange(this)
                .onLoad(this)
                .onDraw(this)
                .enableSwipe(true)
                .load();
    }

    /**
     * Required by OnLoadCompleteListener; nothing happens once loading finishes.
     */
    @Override
    public void loadComplete(int i) {

    }

    /**
     * Required by OnPageChangeListener; page changes are not tracked.
     */
    @Override
    public void onPageChanged(int i, int i1) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * Required by OnDrawListener; nothing is drawn over the pages.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float v, float v1, int i) {

    }
}
