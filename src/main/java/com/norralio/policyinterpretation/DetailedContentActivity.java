/*
 * Shows one policy article received as JSON under the "info" intent extra: its title, its text, an
 * optional header image, and a list of images taken from an '@'-separated field. The print button
 * opens a two-item dialog. Both items fill a Word template with the article's title and content
 * and write a timestamped .doc file. The first item then opens that file in any app that views
 * Word documents. The second hands it to an external print app, or installs that app from a
 * bundled installer when it is absent. timeString is set before writeDoc and before the opening
 * intent, because both rebuild the output path from it.
 */
package com.norralio.policyinterpretation;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.adapter.PicListAdapter;
import com.norralio.common.ImageClass;
import com.norralio.common.UrlCommon;
import com.norralio.info.PolicyInterpretationDTO;
import com.norralio.print.Tools;
import com.norralio.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

/**
 * 详细内容页
 */
public class DetailedContentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image,printout;
    private TextView title,content;
    private GsonBuilder builder;
    private Gson gson;
    private ListViewForScrollView pic_list;
    private PicListAdapter adapter;//图片的适配器
    /**
     * Image paths split from the article's bigPic field; this list is handed to PicListAdapter.
     */
    private List<String> pics=new ArrayList<>();
    private int width;//屏幕宽度
    private PolicyInterpretationDTO articleInfo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Horizontal margin of 20dp in pixels, subtracted from the screen width when sizing images.
     */
    private int excess_width;//多余的宽度
    private String[] bigps;
    private ScrollView scrollView;
    /**
     * 14-digit timestamp that names the generated .doc; it is shared by writeDoc's caller and the
     * method that opens or prints the file.
     */
    private String timeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_content);
        builder = new GsonBuilder();
        gson = builder.create();
        // The JSON is the string the list screen produces with gson.toJson for the tapped row.
        String info=getIntent().getStringExtra("info");
        articleInfo=gson.fromJson(info,PolicyInterpretationDTO.class);
        imageLoader = ImageLoader.getInstance();
        options = ImageClass.getOptions();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width=dm.widthPixels;//屏幕宽度
        // At density 3.0 this gives 20 * 3.0 + 0.5 = 60.5, truncated to 60 pixels.
        excess_width=dip2px(this,20);
        initView();
    }

    protected void initView(){
        scrollView=findViewById(R.id.scrollView);
        image=findViewById(R.id.image);
        printout=findViewById(R.id.printout);
        printout.setOnClickListener(this);
        image_back=findViewById(R.id.image_back);
        title_text=findViewById(R.id.title_text);
        title_text.setText("详细内容");
        image_back.setOnClickListener(this);
        title=findViewById(R.id.title);
        content=findViewById(R.id.content);
        title.setText(articleInfo.getTitle());
        content.setText(articleInfo.getContent());
        pic_list=findViewById(R.id.pic_list);
        if(articleInfo.getBigPic()!=null){
            bigps=articleInfo.getBigPic().split("@");
            for (int i = 0; i < bigps.length; i++) {
                pics.add(bigps[i]);
            }
            adapter=new PicListAdapter(this,pics,excess_width);
            pic_list.setAdapter(adapter);
        }

        //设置图片显示尺寸
        int screenWidth = width;
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // For example, a 1080-pixel screen minus a 60-pixel margin gives an image width of 1020,
        // with the height following the image.
        layoutParams.width = screenWidth-excess_width;
        layoutParams.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        image.setLayoutParams(layoutParams);
        image.setMaxWidth(screenWidth);
        // The height cap is five screen widths, e.g. 5400 pixels on a 1080-pixel screen.
        image.setMaxHeight(screenWidth*5);
        // The image is shown only for a non-blank relative path, which is appended to the image
        // base URL.
        if(articleInfo.getPic()!=null&&!articleInfo.getPic().trim().equals("")){
            image.setVisibility(View.VISIBLE);
            imageLoader.displayImage(UrlCommon.URL_BASE_IMAGE+articleInfo.getPic(), image, options);
        }else{
            image.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_back:finish();break;
            case R.id.printout://打印
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择");
                // The order of these labels fixes the indices checked below: 0 generates and opens
                // the document, 1 prints it.
                String[] str=new String[]{"生成word","打印"};
                builder.setItems(str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(i==0){
                            doScan();
                        }else if(i==1){
                            // The print branch depends on whether the external print package is
                            // installed.
                            if (com.norralio.print.Install.isAppInstalled(DetailedContentActivity.this,"com.dynamixsoftware.printershare")) {
                                // 已安装
                                try {
                                    // The raw template is written out under the same file name
                                    // that the path below reads from.
                                    Tools.saveFile("dccfws.doc", DetailedContentActivity.this, R.raw.dccfws);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Second resolution keeps each run's output name distinct unless
                                // two runs fall within the same second.
                                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
                                timeString = simpleDateFormat.format(new Date());
                                String path = Environment.getExternalStorageDirectory() + "/inspection/" + "dccfws.doc";
                                File file_mb = new File(path);
                                File file_xj = new File(Environment.getExternalStorageDirectory() + "/inspection/" + timeString + ".doc");

                                // 替换变量为实际的值,下面是要替换的变量及值
                                Map<String, String> changeInfo = new HashMap<>();
                                // 两个参数分别为文档里面的参数名，替换值
                                changeInfo.put("$TITLE$", articleInfo.getTitle());
                                // Each key is a placeholder string that writeDoc looks for in the
                                // template text.
                                changeInfo.put("$CONTENT$", articleInfo.getContent());
                                writeDoc(file_mb, file_xj, changeInfo);
                                daYin();
                            } else {
                                // 安装（安装包放在应用自己的目录里，别的应用无法替换）
                                try {
                                    // The installer is copied into the app's internal files
                                    // directory.
                                    Tools.saveFile(getFilesDir(), "printershare.apk", DetailedContentActivity.this, R.raw.printershare);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String path = getFilesDir() + "/" + "printershare.apk";
                                File file_mb = new File(path);
                                // Making the file readable by all lets installers that read by
                                // file path open it.
                                file_mb.setReadable(true, false);// 7.0以下的安装器按路径读取
                                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(DetailedContentActivity.this, "employment.hbzl.com.employmentbureau.fileProvider", file_mb) : Uri.fromFile(file_mb);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The read grant lets the installer open the content URI; NEW_TASK
                                // starts it as its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                DetailedContentActivity.this.startActivity(intent);
                            }
                        }
                    }
                });
                builder.show();
                break;
        }
    }
    // 打印
    private void daYin() {
        // 准备好的doc文件
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/inspection/" + timeString + ".doc"));
        try {
            Intent intent = new Intent();
            // An explicit component sends the document straight to the print activity of the app
            // checked in onClick.
            ComponentName comp = new ComponentName("com.dynamixsoftware.printershare", "com.dynamixsoftware.printershare.ActivityPrintDocuments");
            intent = new Intent();
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/msword");
            // A failure to start, such as the component not being found, is caught and ignored
            // below.
            startActivity(intent);
        } catch (Exception e) {
        }

    }
    /**
     * Same fill as the print branch, but the result is opened in a Word viewer instead of printed.
     */
    private void doScan() {
        try {
            Tools.saveFile("dccfws.doc",this,R.raw.dccfws);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        timeString = simpleDateFormat.format(new Date());

        String path = Environment.getExternalStorageDirectory() + "/inspection/" + "dccfws.doc";
        File file_mb = new File(path);
        File file_xj = new File(Environment.getExternalStorageDirectory() + "/inspection/" + timeString + ".doc");

        // 替换变量为实际的值,下面是要替换的变量及值
        Map<String, String> changeInfo = new HashMap<>();
        // 两个参数分别为文档里面的参数名，替换值
        changeInfo.put("$TITLE$",  articleInfo.getTitle());
        changeInfo.put("$CONTENT$", articleInfo.getContent());
        writeDoc(file_mb, file_xj, changeInfo);
        doOpenWord();
    }

    private void doOpenWord() {
            // Uses the same timestamped path that doScan just wrote.
            Intent intent = getWordFileIntent(Environment.getExternalStorageDirectory() + "/inspection/" + timeString + ".doc");
            startActivity(intent);
    }
    /**
     * HWPF reads the binary Word 97-2003 format. Every occurrence of each key in the whole
     * document range is replaced by its value. Any failure is only printed, so the output file may
     * be missing or partial.
     */
    public void writeDoc(File file_mb, File file_xj, Map<String, String> changeInfo) {
        try {
            FileInputStream in = new FileInputStream(file_mb);
            HWPFDocument hdt = new HWPFDocument(in);
            // The input stream can be closed here, because HWPFDocument has already read the
            // template into memory.
            in.close();
            Range range = hdt.getRange();// 得到文档的读取范围
            // 为文档填充数据
            Set<Map.Entry<String, String>> set = changeInfo.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                range.replaceText(entry.getKey(), entry.getValue());// 将原来的key用value替换掉
            }

            // The whole document is serialized to memory first and then written to the target in
            // one call.
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            // The file is opened in append mode, so bytes go after any existing content; the
            // timestamped name normally makes the file new.
            OutputStream out = new FileOutputStream(file_xj, true);
            hdt.write(ostream);
            // 生成字节数组
            out.write(ostream.toByteArray());
            out.close();
            ostream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Intent getWordFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10dp at density 1.5
        // gives 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void onResume() {
        super.onResume();
        //去掉listview焦点
        pic_list.setFocusable(false);
        //滚动到顶部
        scrollView.smoothScrollTo(0,0);
    }
}
