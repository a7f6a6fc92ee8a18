/*
 * Shows one staff member, identified by an id passed in the intent, and lets the logged-in user
 * rate them on three star bars with a text comment. onCreate reads the user id from preferences,
 * sets up the shared image loader and views, then load() posts the person id and, on success,
 * show() fills the name, position, department and photo. Pressing submit posts the user id, the
 * loaded person's id, the three ratings and the comment, and is refused until the person has
 * loaded. Every request goes through HttpUtil and every reply is parsed with the same Gson
 * instance.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.PersonnetManagementDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xys.libzxing.R;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * 效能监督
 */
public class EfficiencySupervisionActivity extends Activity implements View.OnClickListener {
    //声明布局里的组件
    protected ImageView image_back;
    protected TextView title_text;
    private ImageView image_head;
    private TextView name, zhiwei, keshi;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private RatingBar room_ratingbar1, room_ratingbar2, room_ratingbar3;
    private EditText edit_text;
    /**
     * Star values kept by the rating listeners; a bar the user never touches leaves its value at
     * 0.0, and that is what submit sends.
     */
    private float num1, num2, num3;
    private PersonnetManagementDTO personnetManagementDTO;
    private String personId, userid;
    private TextView submit;
    private Gson gson;
    private GsonBuilder builder;
    //声明变量
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficiency_supervision);
        //从内部数据存储器中取出用户id
        mySharedPreferences=getSharedPreferences("userInfo",
                Activity.MODE_PRIVATE);
        // Empty string when no user id was stored; it is still sent as userId on submit.
        userid=mySharedPreferences.getString("userId","");
        //状态栏透明代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // initImage, initView and the Gson setup all come before load(), because its reply
        // handlers use the views, imageLoader, options and gson.
        initImage();
        initView();
        builder = new GsonBuilder();
        gson = builder.create();
        //通过intent传值获取需要评价人员的id
        personId=getIntent().getStringExtra("json");
        load();
    }
    /**
     * 初始化图片框架
     */
    private void initImage() {
        final String PATH = "PowderedMilk/ImageCache";// 设置目录名字
        // Disk cache folder under the app's own cache directory, resolved by StorageUtils from
        // this relative path.
        File cacheDirInSdCard = StorageUtils.getOwnCacheDirectory(getApplicationContext(), PATH);


        // ImageLoader is a process-wide singleton, so this configuration applies to every screen
        // using it: 3 download threads, newest request first (LIFO), one size per image kept in
        // memory, MD5 file names on disk, and 5 s connect and 30 s read timeouts.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))//最大的缓存是5M
                .memoryCacheSize(5 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)    //硬盘缓存50MB
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDirInSdCard))
                .imageDownloader(new BaseImageDownloader(this.getApplicationContext(), 5 * 1000, 30 * 1000))
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);//全局初始化此配置

        // The logo stands in while loading, for an empty URI and on failure; loaded images are
        // cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.logo).showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo)
                .cacheInMemory(true).cacheOnDisc(true).build();

        this.imageLoader = ImageLoader.getInstance();
    }
    /**
     * 使用第三方网络请求的方法
     */
    private void load() {
        RequestParams params = new RequestParams();
        params.put("id",personId);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/personnetManagementController.do?getPersonById", params, new AsyncHttpResponseHandler() {

            /**
             * 获取网络数据成功
             */
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Decodes the body with the platform default charset.
                String text = new String(arg2);
                BaseInfos<List<PersonnetManagementDTO>> base;
                try {
                    //通过gson解析数据并取出数据并展示
                    base = gson.fromJson(text, new TypeToken<BaseInfos<List<PersonnetManagementDTO>>>() {
                    }.getType());
                    // Only the first person in the data list is shown; a null data field, an empty
                    // list or malformed JSON throws and is routed to onFailure, which shows the
                    // error dialog.
                    personnetManagementDTO = base.getData().get(0);
                    show();
                } catch (Exception e) {
                    onFailure(arg0, arg1, arg2, e);
                }
            }

            /**
             * 获取网络数据失败
             */
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // Any network or HTTP failure is reported to the user as a bad QR code and closes
                // the screen; not when the user has left it already.
                if (isFinishing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(EfficiencySupervisionActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("提示");
                builder.setMessage("二维码错误，请重新扫码");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // Not cancelable, so the only way out is the button, which closes the activity.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }
    /**
     * 展示数据
     */
    private void show(){
        // Each label is a fixed prefix plus the DTO field; a null field prints as "null" through
        // string concatenation.
        name.setText("姓名："+personnetManagementDTO.getName());
        zhiwei.setText("职位："+personnetManagementDTO.getFunction());
        keshi.setText("科室："+personnetManagementDTO.getDepartment());
        //展示网络图片
        imageLoader.displayImage("http://203.0.113.10:8080/EBSPic/"+personnetManagementDTO.getPic(), image_head, options);
    }
    /**
     * 按组件的id一一对应赋值
     */
    protected void initView() {
        // 拿到组件的id并且实例化
        image_back = (ImageView) findViewById(R.id.image_back);
        // The back arrow and submit both use this activity's onClick, which tells them apart by
        // view id.
        image_back.setOnClickListener(this);

        image_head=(ImageView)findViewById(R.id.image_head);
        name=(TextView)findViewById(R.id.name);
        zhiwei=(TextView)findViewById(R.id.zhiwei);
        keshi=(TextView)findViewById(R.id.keshi);

        room_ratingbar1=(RatingBar)findViewById(R.id.room_ratingbar1);
        room_ratingbar2=(RatingBar)findViewById(R.id.room_ratingbar2);
        room_ratingbar3=(RatingBar)findViewById(R.id.room_ratingbar3);
        //星级组件监听事件，获取星级
        room_ratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The new rating is stored on every change; the boolean saying whether the user
                // made the change is not checked, so programmatic changes count too.
                num1=v;
            }
        });
        room_ratingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                num2=v;
            }
        });
        room_ratingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                num3=v;
            }
        });
        edit_text=(EditText)findViewById(R.id.edit_text);
        submit=(TextView)findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // 当布局文件中的组件被点击时
        if (arg0.getId() == R.id.image_back) {
            finish();
        }else if(arg0.getId()==R.id.submit){
            //链接网络并访问对应的接口
            RequestParams params = new RequestParams();
            params.put("userId",userid);
            // personnetManagementDTO stays null until load() parses a reply, so pressing submit
            // before then, or after a failed load, only shows a wait toast and sends nothing.
            if (personnetManagementDTO == null) {
                Toast.makeText(EfficiencySupervisionActivity.this, "正在获取人员信息，请稍候", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("managerId",personnetManagementDTO.getId());
            // The three star values go out in bar order: bar 1, then 2, then 3.
            params.put("workefFiciency",num1);
            params.put("serviceattitude",num2);
            params.put("workingcondition",num3);
            // The comment is sent as typed, including an empty string.
            params.put("content",edit_text.getText().toString());
            HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/informationController.do?insertJudge", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                    String text = new String(arg2);
                    BaseInfos<String> base;
                    try {
                        base = gson.fromJson(text, new TypeToken<BaseInfos<String>>() {
                        }.getType());
                        // Only code "200" shows the toast and closes the screen; any other code
                        // leaves the screen unchanged with no message, and a parse error is shown as a failure.
                        if(base.getCode().equals("200")){
                            Toast.makeText(EfficiencySupervisionActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        onFailure(arg0, arg1, arg2, e);
                    }
                }

                @Override
                public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                      Throwable arg3) {
                    // 网络不通时响应体为空
                    String text = arg2 == null ? "" : new String(arg2);
                    // The toast shows the raw response body; when called from onSuccess after a
                    // parse error, that is the whole unparsed reply.
                    Toast.makeText(EfficiencySupervisionActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
