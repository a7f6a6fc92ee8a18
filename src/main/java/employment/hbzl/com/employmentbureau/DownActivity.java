/*
 * Shows a paged list of downloadable items from the server in a pull-to-refresh scroll view, and
 * lets the user share an item's download link. onCreate builds Gson, wires the views and loads
 * page 1. Pulling down resets to page 1 and pulling up moves to the next page; both call load(),
 * whose success parses the reply into new_articleInfos and calls show() to add one DownFileView
 * per item. A row hands its route back through routeback, which stores it and opens a share board,
 * and picking a platform calls ShareWeb to build a link from that stored route. page and isFirst
 * are shared by the refresh listener, load's failure path and show.
 */
package employment.hbzl.com.employmentbureau;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.EntrepreneurShipDTO;
import com.norralio.view.DownFileView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Each DownFileView gets this activity as its route callback, so a row's route arrives in
 * routeback.
 */
public class DownActivity extends Activity implements DownFileView.RouteCallBack{
    private TextView title_text;
    private PullToRefreshScrollView zc_list;
    private GsonBuilder builder;
    private Gson gson;
    private List<EntrepreneurShipDTO> articleInfos = new ArrayList<>();
    /**
     * One-based page number sent with each request; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    /**
     * True for a refresh load and false for a load-more; it decides whether an empty page shows
     * the "no more" toast and whether a failure rolls back page.
     */
    private boolean isFirst = true;
    private LinearLayout enclosure;
    /**
     * Replaced by each successful reply's data, which may be null; show handles that case.
     */
    private List<EntrepreneurShipDTO> new_articleInfos =new ArrayList<>();
    /**
     * Written by routeback and read by ShareWeb, so a platform must be picked after routeback has
     * run for the right item.
     */
    private String route;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        builder = new GsonBuilder();
        gson = builder.create();
        initView();
        load();
    }

    private void initView() {
        title_text =  findViewById(R.id.top_title);
        title_text.setText(R.string.down_load);
        zc_list = (PullToRefreshScrollView) findViewById(R.id.zc_list);
        enclosure = (LinearLayout) findViewById(R.id.enclosure);
        // One listener serves both pull directions; it tells them apart by which indicator is
        // showing.
        zc_list.setOnRefreshListener(listener);
    }

    private PullToRefreshBase.OnRefreshListener<ScrollView> listener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            if (zc_list.isHeaderShown()) {//下拉刷新  pull down refresh
                isFirst = true;
                page = 1;
                load();
            } else if (zc_list.isFooterShown()) {
                isFirst = false;
                // For example, page 2 becomes 3 before the request; if it fails, onFailure brings
                // it back to 2.
                page++;
                load();
            }
        }
    };
    private void load(){
        RequestParams params = new RequestParams();
        // Requests 10 rows per page, with pages counted from 1.
        params.put("row",10);
        params.put("page",page);
        params.put("tab",666);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getUniversityColumnDTOs", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try{
                    BaseInfos<List<EntrepreneurShipDTO>> baseInfos = gson.fromJson(result,
                            new TypeToken<BaseInfos<List<EntrepreneurShipDTO>>>() {
                            }.getType());
                    new_articleInfos = baseInfos.getData();
                    show();
                }catch (Exception e){
                    // A parse error takes the same path as a network error, so the spinner still
                    // stops and a load-more page is rolled back.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The toast shows the raw reply body, or an empty text when there is no body.
                String result = bytes == null ? "" : new String(bytes);
                Toast.makeText(DownActivity.this,result,Toast.LENGTH_LONG).show();
                zc_list.onRefreshComplete();
                // Only a load-more failure undoes its increment; a refresh leaves page at 1.
                if(!isFirst) page -= 1;
            }

        });
    }
    private void show(){
        // The spinner is stopped before the null check, so even a reply with no data ends the
        // refresh.
        zc_list.onRefreshComplete();
        if (new_articleInfos==null){
            return;
        }
        // An empty load-more page only shows the toast; rows already shown stay.
        if (new_articleInfos.size()==0&&!isFirst){
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
        }
        // Page 1 means a refresh, so old rows are cleared before the new ones are added; later
        // pages append.
        if(page == 1){
            enclosure.removeAllViews();
        }
        for (int i =0;i<new_articleInfos.size();i++){
            DownFileView downFileView = new DownFileView(this,new_articleInfos.get(i));
            downFileView.onRouteCallBack(this);
            enclosure.addView(downFileView);
        }

    }

    @Override
    public void routeback(String route) {
        this.route = route;
        // The board only lists five platforms; the content to share is built later in ShareWeb,
        // when one is clicked.
        new ShareAction(DownActivity.this).withText("hello")
                .setDisplayList(SHARE_MEDIA.SINA
                        , SHARE_MEDIA.QQ
                        , SHARE_MEDIA.QZONE
                        , SHARE_MEDIA.WEIXIN
                        , SHARE_MEDIA.WEIXIN_CIRCLE
                )
                .setCallback(shareListener)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DownActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DownActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DownActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * 自定义分享的回调
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media != null) {
                ShareWeb(R.mipmap.download, share_media);
            }

        }
    };

    /**
     * an image and a link
     *
     * @param resource 本地图片资源
     * @param platform 平台
     */
    private void ShareWeb(int resource, SHARE_MEDIA platform) {
        UMImage image = new UMImage(this, resource);
        // The route is appended to a fixed base path and reused in the description and title, so
        // route "a.pdf" gives the title "a.pdf下载".
        UMWeb web = new UMWeb("http://203.0.113.10:8080/EBSPic/"+route);
        web.setThumb(image);  //缩略图
        web.setDescription("点此即可下载"+route); //描述
        web.setTitle(route+"下载");//标题
        new ShareAction(this).withMedia(web)                    //分享的样式
                .setPlatform(platform)                          //分享到的平台
                .setCallback(shareListener)                     //平台回调
                .share();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 设置回调 **/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
