/*
 * Shows one entry passed in as JSON (title, content, upload time and an optional image scaled to
 * the screen width) and lets the user send a suggestion about it or export it as a Word document.
 * A suggestion goes out through httpCallBack with request code 1, and callback closes the screen
 * when the server answers "200". The export menu fills a .doc template by replacing $TITLE$ and
 * $CONTENT$ and writes it under a timestamp name in the "inspection" folder of external storage.
 * It then opens the file in a viewer or hands it to an external printing app. timeString links the
 * written file to that later open or print step.
 */
package com.norralio.information.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpCallBack;
import com.norralio.common.ImageClass;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.norralio.info.EntrepreneurShipDTO;
import com.norralio.print.Install;
import com.norralio.print.Tools;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class NewsInfoActivity1 extends BaseActivity implements View.OnClickListener, HttpCallBack.CallBack {
    private Gson gson;
    private GsonBuilder builder;
    private EntrepreneurShipDTO newsInfo;
    private HttpCallBack httpCallBack;
    private TextView title;//标题
    private TextView content;//内容
    private ImageLoader imageLoader;
    private ImageView pic;
    private DisplayImageOptions options;
    private TextView time;//时间
    private EditText edit_text;
    private TextView commit;
    private int width;
    /**
     * Margin in pixels taken off the screen width for the image; onCreate sets it from 20dp
     * through dip2px.
     */
    private int excess_width;//图片超出界面的大小
    private ImageView printout;
    /**
     * Timestamp (yyyyMMddHHmmss) set just before each export; writeDoc's output name, daYin and
     * doOpenWord all build the same path from it, so it must be assigned before any of them run.
     */
    private String timeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_introduction3);
        httpCallBack = new HttpCallBack();
        // Registers this activity as the receiver of callback and callbackFailure for every
        // request sent through httpCallBack.
        httpCallBack.onCallBack(this);
        builder = new GsonBuilder();
        gson = builder.create();
        imageLoader = ImageLoader.getInstance();
        options = ImageClass.getOptions();
        String info = getIntent().getStringExtra("info");
        // The extra holds an entry serialized with gson.toJson, as SuggestFragment puts it;
        // initView reads its fields right away.
        newsInfo = gson.fromJson(info, EntrepreneurShipDTO.class);
        DisplayMetrics dm = new DisplayMetrics();//图片显示宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Example: at density 3.0, 20dp gives (int)(60 + 0.5) = 60 px.
        excess_width = dip2px(this, 20);
        initView();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("详细内容");
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        printout = (ImageView) findViewById(R.id.printout);
        printout.setOnClickListener(this);
        pic = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        title.setText(newsInfo.getTitle());
        content.setText(newsInfo.getContent());
        time.setText(newsInfo.getUptime());
        //调节图片大小
        int w = width;
        ViewGroup.LayoutParams lp = pic.getLayoutParams();
        lp.width = w - excess_width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pic.setLayoutParams(lp);
        pic.setMaxWidth(w);
        pic.setMaxHeight(w * 5);
        // Only a non-blank picture path is loaded, appended to URL_BASE_IMAGE; otherwise the view
        // is GONE so it leaves no empty space.
        if (newsInfo.getPic() != null && !newsInfo.getPic().trim().equals("")) {
            pic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(UrlCommon.URL_BASE_IMAGE + newsInfo.getPic(), pic, options);
        } else {
            pic.setVisibility(View.GONE);
        }

        edit_text = (EditText) findViewById(R.id.edit_text);
        commit = (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.commit:
                String edittext = edit_text.getText().toString();
                // getText().toString() yields at least "", so only empty input is skipped;
                // whitespace-only text is still sent.
                if (edittext == null || edittext.equals("")) {
                    break;
                } else {
                    RequestParams params = new RequestParams();
                    params.put("titleId", newsInfo.getId());
                    params.put("suggest", edittext);
                    String url = "http://203.0.113.1:8080/EmploymentBureauService/obtainEmploymentController.do?insertSuggest";
                    // The TypeToken tells HttpCallBack to parse the reply as BaseInfos<String>;
                    // request code 1 routes the answer to the i == 1 branch of callback.
                    Type type = new TypeToken<BaseInfos<String>>() {
                    }.getType();
                    httpCallBack.httpBack(url, params, 1, type);
                }
                break;
            case R.id.printout:
                AlertDialog.Builder builder=new AlertDialog.Builder(NewsInfoActivity1.this);
                builder.setTitle("选择");
                // Item index 0 generates and opens the document; index 1 prints it.
                String[] items=new String[]{"生成word","打印"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            doScan();
                        } else {
                            // Printing needs the external app with this package name; without it
                            // the user is offered the bundled installer instead.
                            if (Install.isAppInstalled(NewsInfoActivity1.this, "com.dynamixsoftware.printershare")) {
                                try {
                                    // Copies the template out of raw resources; the path read
                                    // below expects it as dccfws.doc in the "inspection" folder of
                                    // external storage.
                                    Tools.saveFile("dccfws.doc", NewsInfoActivity1.this, R.raw.dccfws);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Same template-filling steps as doScan, but the result goes to
                                // daYin instead of a viewer.
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                timeString = format.format(new Date());

                                String t = Environment.getExternalStorageDirectory() + "/inspection" + "/dccfws.doc";
                                File temp = new File(t);
                                File file = new File(Environment.getExternalStorageDirectory() + "/inspection" + "/" + timeString + ".doc");
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("$TITLE$", newsInfo.getTitle());
                                map.put("$CONTENT$", newsInfo.getContent());
                                writeDoc(temp, file, map);
                                daYin();
                            } else {
                                // 安装包放在应用自己的目录里，别的应用无法替换
                                try {
                                    // The installer is written into this app's private files
                                    // directory from raw resources before the install intent
                                    // points at it.
                                    Tools.saveFile(getFilesDir(), "printershare.apk", NewsInfoActivity1.this, R.raw.printershare);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String t = getFilesDir() + "/printershare.apk";
                                new File(t).setReadable(true, false);// 7.0以下的安装器按路径读取
                                // From Android 7.0 on, the installer gets a content URI from the
                                // FileProvider with this authority, readable through
                                // FLAG_GRANT_READ_URI_PERMISSION; older versions get a plain file
                                // URI.
                                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(NewsInfoActivity1.this, "employment.hbzl.com.employmentbureau.fileProvider", new File(t)) : Uri.fromFile(new File(t));
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(
                                        uri,
                                        "application/vnd.android.package-archive");
                                startActivity(intent);
                            }
                        }
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Sends the generated .doc straight to the printing app's documents activity by explicit
     * component name. Any exception from startActivity is caught and ignored, so the screen stays
     * as it is.
     */
    private void daYin() {
        // Must match the path writeDoc wrote, which is why both are built from timeString.
        String s = Environment.getExternalStorageDirectory() + "/inspection" + "/" + timeString + ".doc";
        Uri uri = Uri.fromFile(new File(s));
        try {
            Intent intentPrint = new Intent();
            String pkgName = "com.dynamixsoftware.printershare";
            String clsName = "com.dynamixsoftware.printershare.ActivityPrintDocuments";
            // 包名 加上 类名
            ComponentName comp = new ComponentName(pkgName, clsName);
            intentPrint.setComponent(comp);
            intentPrint.setAction("android.intent.action.VIEW");
            intentPrint.setDataAndType(uri,
                    "application/msword");
            startActivity(intentPrint);
        } catch (Exception e) {

        }
    }

    /**
     * Loads a binary .doc with POI's HWPF and replaces each map key with its value across the
     * whole document range. It then writes the result to newFile. Errors are only printed, so
     * callers go on to open or print the path whether or not writing succeeded.
     */
    public void writeDoc(File temp, File newFile, Map<String, String> map) {

        try {
            FileInputStream in = new FileInputStream(temp);//load 文档读取类
            HWPFDocument hdt = new HWPFDocument(in);
            // HWPFDocument has read the whole stream by now, so the input can be closed before
            // editing.
            in.close();
            //使用 Range 替换模板中的占位内容
            Range range = hdt.getRange();//得到文档的读取范围
            for (Map.Entry<String, String> entry : map.entrySet()) { //遍历 map
                range.replaceText(entry.getKey(), entry.getValue());
            }
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            FileOutputStream out = new FileOutputStream(newFile, true);
            // The document is serialized into memory first and then copied to the file in a single
            // write.
            hdt.write(ostream);
            //输出字节流
            out.write(ostream.toByteArray());
            out.close();
            ostream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the template with the entry's title and content and opens the result in whatever app
     * handles msword files.
     */
    private void doScan() {
        try {
            Tools.saveFile("dccfws.doc", this, R.raw.dccfws);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names are unique only to the second, as the format has no finer field.
        timeString = format.format(new Date());

        String t = Environment.getExternalStorageDirectory() + "/inspection" + "/dccfws.doc";
        File temp = new File(t);
        File file = new File(Environment.getExternalStorageDirectory() + "/inspection" + "/" + timeString + ".doc");
        Map<String, String> map = new HashMap<String, String>();
        map.put("$TITLE$", newsInfo.getTitle());
        map.put("$CONTENT$", newsInfo.getContent());
        writeDoc(temp, file, map);

        doOpenWord();
    }

    private void doOpenWord() {
        //打开Word文档
        String s = Environment.getExternalStorageDirectory() + "/inspection" + "/" + timeString + ".doc";
        startActivity(getWordFileIntent(s));
    }

    /**
     * Builds an ACTION_VIEW intent with the msword MIME type for a file URI; static, so it uses no
     * activity state.
     */
    public static Intent getWordFileIntent(String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    @Override
    public void callback(Object data, int i) {
        // Only request code 1 (the suggestion) is handled; on a code other than "200" the screen
        // stays open with no message.
        if (i == 1) {
            BaseInfos baseInfos = (BaseInfos) data;
            if (baseInfos.getCode().equals("200")) {
                Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    @Override
    public void callbackFailure(String msg, int i) {

    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 20dp at density 1.5 is 30.0 +
     * 0.5 = 30.5, giving 30.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
