/*
 * Shows the personal-center screen: the logged-in user's name and avatar, plus rows for profile
 * editing, password change, appeal, account cancellation, personal-data deletion, privacy policy,
 * update check, sharing and logout. Login state is the static UrlCommon.userDTO; actions that need
 * a user open LoginActivity when it is null. Every request goes through one HttpCallBack.
 * onCallBack first registers this activity, then httpBack sends a request type (1 profile, 2
 * version, 8080 cancel account, 8081 delete data) that callback uses to pick how to handle the
 * parsed BaseInfos. onResume reloads the profile each time the screen returns.
 */
package employment.hbzl.com.employmentbureau;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpCallBack;
import com.norralio.common.ImageClass;
import com.norralio.common.UpdateUtil;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.norralio.info.UserDTO;
import com.norralio.info.VersionDTO;
import com.norralio.personal.ChangePwdActivity;
import com.norralio.personal.ShenSuActivity;
import com.norralio.personal.UpdataPersonalActivity;
import com.norralio.view.CommonDialog;
import com.norralio.view.RoundImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends Activity implements View.OnClickListener,HttpCallBack.CallBack {
    /**
     * Built once in onCreate; used to serialize userDTO into the "json" extra for the profile
     * editor.
     */
    private Gson gson;
    private GsonBuilder builder;
    private TextView title_text, name;
    private LinearLayout change_pwd, clear_out, check_up, btn_yszc, getout, share, btn_zhuxiao, btn_shanchu, btn_shensu, updata_personal;
    private HttpCallBack httpCallBack;
    private VersionDTO versionDTO;
    private RoundImageView image_head;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Starts as an empty object, so the editor intent can be built before the type-1 response
     * arrives. Each successful profile load replaces it with the server copy.
     */
    private UserDTO userDTO = new UserDTO();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        httpCallBack = new HttpCallBack();
        builder = new GsonBuilder();
        gson = builder.create();
        imageLoader = ImageLoader.getInstance();
        options = ImageClass.getOptions();
        // This is the same "userInfo" file that MainActivity uses for its privacy flag. Logout and
        // account cancellation clear the whole file, that flag included.
        mySharedPreferences = getSharedPreferences("userInfo",
                Activity.MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        initView();

    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.top_title);
        title_text.setText(R.string.personal_center);
        image_head = (RoundImageView) findViewById(R.id.image_head);
        image_head.setOnClickListener(this);
        change_pwd = (LinearLayout) findViewById(R.id.change_pwd);
        change_pwd.setOnClickListener(this);
        updata_personal = (LinearLayout) findViewById(R.id.updata_personal);
        updata_personal.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        clear_out = (LinearLayout) findViewById(R.id.clear_out);
        clear_out.setOnClickListener(this);
        check_up = (LinearLayout) findViewById(R.id.check_up);
        check_up.setOnClickListener(this);
        share = (LinearLayout) findViewById(R.id.share);
        // Opens the share board with the listed platforms. The board click callback then builds a
        // web-link share for the chosen platform through ShareWeb.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(PersonalCenterActivity.this).withText("hello")
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).setShareboardclickCallback(shareBoardlistener)
                        .open();
            }
        });
        btn_shensu = (LinearLayout) findViewById(R.id.btn_shensu);
        btn_zhuxiao = (LinearLayout) findViewById(R.id.btn_zhuxiao);
        btn_shanchu = (LinearLayout) findViewById(R.id.btn_shanchu);
        btn_yszc = (LinearLayout) findViewById(R.id.btn_yszc);

        // getout is not wired here; onResume looks it up and sets its listener and visibility each
        // time, so it follows the current login state.
        btn_shensu.setOnClickListener(this);
        btn_zhuxiao.setOnClickListener(this);
        btn_shanchu.setOnClickListener(this);
        btn_yszc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_personal:
                // Passes the userDTO field (the last loaded profile) as JSON, not
                // UrlCommon.userDTO.
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(PersonalCenterActivity.this, UpdataPersonalActivity.class);
                    intent.putExtra("json", gson.toJson(userDTO));
                    startActivity(intent);
                }
                break;
            case R.id.image_head:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(PersonalCenterActivity.this, UpdataPersonalActivity.class);
                    intent.putExtra("json", gson.toJson(userDTO));
                    startActivity(intent);
                }
                break;
            case R.id.change_pwd:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, ChangePwdActivity.class));
                }
                break;
            case R.id.clear_out:
                // Only shows a toast; nothing is cleared.
                Toast.makeText(this, "清理完成", Toast.LENGTH_SHORT).show();
                break;
            case R.id.check_up://检查更新
                // onCallBack must come before httpBack so the response reaches this activity. Type
                // 2 routes the result into compare.
                httpCallBack.onCallBack(this);
                RequestParams params = new RequestParams();
                params.put("id", 1);
                httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/versionController.do?getVersionInfo", params, 2, new TypeToken<BaseInfos<VersionDTO>>() {
                }.getType());

                break;

            case R.id.getout://退出登录
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("提示");
                builder.setMessage("确定退出登录？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clears every key in "userInfo", resets the static user and opens login;
                        // this activity is left running.
                        editor.clear();
                        editor.commit();
                        UrlCommon.userDTO = null;
                        Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.btn_yszc:
                Intent intent = new Intent(this, PureWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://www.portal.example/qxjyservice.html");
                startActivity(intent);
                break;
            case R.id.btn_zhuxiao:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                } else {
                    // The cancel request is sent only from the dialog's confirm button. Type 8080
                    // makes callback clear local state when the server answers with code "200".
                    final CommonDialog dialog = new CommonDialog(this, R.style.Dialog, "您确认要注销账号吗？", "取消", "确认");

                    dialog.setOnBtnClick(new CommonDialog.BtnClick() {
                        @Override
                        public void cancelClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void sureClick() {
                            httpCallBack.onCallBack(PersonalCenterActivity.this);
                            RequestParams params = new RequestParams();
                            params.put("userId", UrlCommon.userDTO.getId());
                            httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/systemOpertionController.do?delete", params, 8080, new TypeToken<BaseInfos<Object>>() {
                            }.getType());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.btn_shensu:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(PersonalCenterActivity.this, ShenSuActivity.class));
                }
                break;
            case R.id.btn_shanchu:
                if (UrlCommon.userDTO == null) {
                    startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                } else {
                    // Uses type 8081. callback only shows the server memo for it and leaves the
                    // local login state as it is.
                    final CommonDialog delete_info_dialog = new CommonDialog(this, R.style.Dialog, "您确认要删除个人信息吗？\n将删除账号密码外其余全部个人信息", "取消", "确认");

                    delete_info_dialog.setOnBtnClick(new CommonDialog.BtnClick() {
                        @Override
                        public void cancelClick() {
                            delete_info_dialog.dismiss();
                        }

                        @Override
                        public void sureClick() {
                            httpCallBack.onCallBack(PersonalCenterActivity.this);
                            RequestParams params = new RequestParams();
                            params.put("userId", UrlCommon.userDTO.getId());
                            httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/systemOpertionController.do?cancellationUserData", params, 8081, new TypeToken<BaseInfos<Object>>() {
                            }.getType());
                            delete_info_dialog.dismiss();
                        }
                    });
                    delete_info_dialog.show();
                }
                break;
        }
    }

    @Override
    public void callback(Object responseInfo, int requestType) {
        // Dispatches on the type given when the request was sent; other types are ignored. The
        // data fields change only when getCode() equals "200".
        if (requestType == 1) {
            BaseInfos baseInfos = (BaseInfos) responseInfo;
            if (baseInfos.getCode().equals("200")) {
                userDTO = (UserDTO) baseInfos.getData();
                // Falls back to the phone number when the name is null or empty.
                if (userDTO.getName() != null && !userDTO.getName().equals(""))
                    name.setText(userDTO.getName());
                else
                    name.setText(userDTO.getPhone());

                // The avatar address is URL_BASE_IMAGE with the relative pic path appended.
                imageLoader.displayImage(UrlCommon.URL_BASE_IMAGE + userDTO.getPic(), image_head, options);
            }

        } else if (requestType == 2) {
            BaseInfos baseInfos = (BaseInfos) responseInfo;
            if (baseInfos.getCode().equals("200")) {
                versionDTO = (VersionDTO) baseInfos.getData();
                //开始比较版本
                compare();
            }
        } else if (requestType == 8080) {
            BaseInfos baseInfos = (BaseInfos) responseInfo;
            if (baseInfos.getCode().equals("200")) {
                editor.clear();
                editor.commit();
                UrlCommon.userDTO = null;
                startActivity(new Intent(this, LoginActivity.class));
            }
            // The memo toast appears whether or not the cancellation succeeded.
            Toast.makeText(this, baseInfos.getMemo(), Toast.LENGTH_SHORT).show();
        } else if (requestType == 8081) {
            BaseInfos baseInfos = (BaseInfos) responseInfo;
            Toast.makeText(this, baseInfos.getMemo(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void callbackFailure(String msg, int requestType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches the profile on every resume, so edits made in UpdataPersonalActivity show on
        // return. When logged out, it resets the name and avatar instead.
        if (UrlCommon.userDTO != null) {
            httpCallBack.onCallBack(PersonalCenterActivity.this);
            RequestParams params = new RequestParams();
            params.put("id", UrlCommon.userDTO.getId());
            httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/usersController.do?selectUserDTOById", params, 1, new TypeToken<BaseInfos<UserDTO>>() {
            }.getType());
        } else {
            name.setText("");
            image_head.setImageResource(R.mipmap.personal_avatar_unlogin_pressed);
        }
        getout = (LinearLayout) findViewById(R.id.getout);
        getout.setOnClickListener(this);
        if (UrlCommon.userDTO == null) {
            getout.setVisibility(View.GONE);
        } else {
            getout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 比较版本，是否更新
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void compare() {
        // Compares integer version codes. An equal or higher local code reports up to date; only a
        // lower one, such as local 5 against server 6, opens the update dialog with the server's
        // description.
        int version = getVersionCode(getApplicationContext());
        if (version == versionDTO.getNewVersion()) {
            Toast.makeText(this, "已是最新版本，无需升级", Toast.LENGTH_LONG).show();
        } else if (version > versionDTO.getNewVersion()) {
            Toast.makeText(this, "已是最新版本，无需升级", Toast.LENGTH_LONG).show();
        } else if (version < versionDTO.getNewVersion()) {
            TextView textView = new TextView(this);
            textView.setText(versionDTO.getDescription());
            textView.setPadding(40, 0, 40, 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("版本更新");
            builder.setView(textView);
            builder.setPositiveButton("开始更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //开始下载
                    UpdateUtil updateUtil = new UpdateUtil();
                    // The download address is built from URL_BASE_IMAGE plus the server's appPath,
                    // the same base used for avatars.
                    updateUtil.update(PersonalCenterActivity.this, "版本更新", UrlCommon.URL_BASE_IMAGE + versionDTO.getAppPath());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The user has to press one of the two buttons; the dialog cannot be dismissed any
            // other way.
            builder.setCancelable(false);
            builder.show();

        }
    }

    /**
     * 获取版本代码
     */
    public static int getVersionCode(Context pContext) {
        // Stays 0 if the package lookup fails. compare then treats any server version above 0 as
        // newer and offers the update.
        int versionCode = 0;
        try {
            PackageManager pm = pContext.getPackageManager();
            PackageInfo packageInfo = pm
                    .getPackageInfo(pContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * This flag is separate from MainActivity's. Here the first press shows no toast, and a second
     * press within 2000 ms finishes the activity and exits the process.
     */
    private static Boolean isQuit = false;
    Timer timer = new Timer();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isQuit == false) {
                isQuit = true;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
            } else {

                finish();
                System.exit(0);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer thread when the activity is destroyed.
        timer.cancel();
    }

    /**
     * 分享
     */
    private SHARE_MEDIA share_media;
    /**
     * Both are assigned in onCreate, before any click handler can use them.
     */
    SharedPreferences.Editor editor;
    SharedPreferences mySharedPreferences;


    // 只是用作判断分享成功的回调
    private UMShareListener shareListener = new UMShareListener() {
        // Used by both the board share and ShareWeb, so each share outcome shows one of these
        // toasts.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PersonalCenterActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PersonalCenterActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PersonalCenterActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Invoked with the platform picked on the board; a null platform shares nothing.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media != null) {
                ShareWeb(R.mipmap.download,share_media);
            }


        }


    };
    /**
     * Wraps the download-page link in a UMWeb with a local mipmap thumbnail, a title and a
     * description. It then shares it straight to the given platform with the common result
     * listener.
     */
    private void ShareWeb(int image,SHARE_MEDIA plateform) {
        UMImage thumb =  new UMImage(this, image);
        UMWeb web = new UMWeb("http://www.portal.example/QrScanlProxy.html");
        web.setThumb(thumb);
        web.setDescription("点此即可下载桥西就业APP");
        web.setTitle("桥西就业APP下载");//标题

        new ShareAction(this)
                .withMedia(web)
                .setPlatform(plateform)
                .setCallback(shareListener)
                .share();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs these results to finish shares that pass through another app's
        // activity and to deliver its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
