/*
 * Hosts a one-tab pager screen: a row of tab views inside a scroll view at the top, and a
 * ViewPager below whose single page is a FileQueryFragment. onCreate sets the content view and
 * wires the title bar, then creates the adapter and inflater, then builds the tabs. That order
 * matters because building the tabs needs the inflater, and initPager, called from there, needs
 * the adapter. A tab click moves the pager to the page whose index equals the clicked view's id.
 * The page-change listener then recolours the tabs and scrolls the chosen tab into view, recording
 * the handled page in currentItem.
 */
package com.norralio.networkoffice;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralio.information.fragment.FileQueryFragment;

import employment.hbzl.com.employmentbureau.R;

/**
 * 网络办公
 *
 */

public class NetworkOfficeActivity extends FragmentActivity implements View.OnClickListener{

    private ShopAdapter shopAdapter;
    private LayoutInflater inflater;//获取布局
    private ViewPager shop_pager;
    private ScrollView scrollView;
    /**
     * Tab labels indexed by page number; changeTextColor walks all of them, so this must be filled
     * before the first recolour.
     */
    private TextView[] toolsTextViews;
    /**
     * Inflated tab views at the same indices as toolsTextViews; changeTextLocation reads their top
     * offsets.
     */
    private View[] views;

    /**
     * Cached heights where 0 means not yet measured, so the getters keep recomputing until the
     * layout reports a nonzero size.
     */
    private int scrollViewHeight = 0;
    private int scrollViewMiddle = 0;
    /**
     * Last page the listener handled; it starts at 0 to match the tab styled by default in
     * showToolsView, so selecting page 0 again does no restyle.
     */
    private int currentItem = 0;
    private ImageView image_back;
    private TextView title_text;

    //保证shop_pager与顶部ScrollView的位置相同
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // The guard avoids calling setCurrentItem for the page already shown.
            if(shop_pager.getCurrentItem()!= i){
                shop_pager.setCurrentItem(i);//让viewPager位置 对应顶部ScrollView位置
            }
            // Restyling and scrolling are skipped when the page is the one already recorded.
            if(currentItem != i) {
                changeTextColor(i);//设置按钮颜色，背景等
                changeTextLocation(i);//对应的view移到视野中
            }
            currentItem = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 顶部导航项 点击监听
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tab ids are set to their index in showToolsView, so the id doubles as the page
            // index; for example the first tab has id 0 and selects page 0.
            shop_pager.setCurrentItem(view.getId()); //让viewPager，ScrollView位置相同

        }



    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_office);

        // initView touches only the title bar and window flags, so it can run before the pager
        // parts exist.
        initView();

        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        inflater = LayoutInflater.from(this);//获取布局的layoutInflater

        // Must follow the adapter and inflater assignments: tabs are inflated with inflater, and
        // initPager sets shopAdapter on the pager.
        showToolsView();//顶部向量设置


    }

    private void initView() {
        // Translucent status and navigation flags are added only from KitKat onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        image_back= (ImageView) findViewById(R.id.image_back);
        title_text= (TextView) findViewById(R.id.title_text);
        title_text.setText("网络办公");
        image_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; other ids fall through with no action.
        switch (view.getId()){
            case R.id.image_back:
                finish();
                break;
        }
    }

    private class ShopAdapter extends FragmentPagerAdapter {
        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A new fragment per call; FragmentPagerAdapter asks for it only when that page's
            // fragment isn't already held by the fragment manager.
            return new FileQueryFragment();
        }


        @Override
        public int getCount() {
            // Must equal the number of tabs built in showToolsView, since tab ids are used
            // directly as page indices.
            return 1;
        }

    }

    /**
     * 设置顶部向量
     */
    private void showToolsView(){
        // The length of this label array sets how many tabs are built.
        String[]str={"档案查询"};
        final LinearLayout tools = (LinearLayout) findViewById(R.id.tools);//顶部向量 设置监听 总体布局
        // Both arrays are sized to str's single entry and must grow together with it.
        toolsTextViews = new TextView[1];//跟str长度一样的textview数组
        views = new View[1];
        for(int i = 0;i < str.length;i++){
            // Inflated with a null parent, so the view gets its layout params only when addView
            // attaches it.
            View view = inflater.inflate(R.layout.item_b_top_nav_layout, null);//新建布局
            view.setId(i);//对应的tab id 方便点击和滑动时设置颜色问题
            view.setOnClickListener(toolsItemListener);//跟新view 设置点击监听
            TextView textsItem = (TextView)view.findViewById(R.id.text);//赋值
            textsItem.setText(str[i]);//赋值
            tools.addView(view);//顶部 布局向量添加 小布局
            toolsTextViews[i] = textsItem;//设置对应的 button
            views[i] = view;//设置对应的 布局向量

        }
        // The pager is set up after the tabs, so its listener never runs before toolsTextViews is
        // filled.
        initPager();
        changeTextColor(0);//设置默认位置

    }

    /**
     * 初始化 ViewPager 数据填充fragment
     */
    private void initPager(){
        shop_pager = (ViewPager)findViewById(R.id.goods_pager);//下面的viewPager
        shop_pager.setAdapter(shopAdapter);//setadapter
        shop_pager.setOnPageChangeListener(onPageChangeListener);//设置监听
    }

    /**
     * 设置ToolsTextViews的背景颜色(按钮颜色)
     */
    private void changeTextColor(int position){
        // Every tab except position is reset to a transparent background and black text, then
        // position gets the highlight; position must be a valid index into toolsTextViews.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if(i != position) {
                toolsTextViews[i].setBackgroundResource(android.R.color.transparent);//其他按钮背景为透明
                toolsTextViews[i].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[position].setBackgroundResource(android.R.color.white);//设置当前按钮未白色背景
        // Opaque ARGB colour for the selected tab's text.
        toolsTextViews[position].setTextColor(0xFFff5d5e);
    }

    /**
     *
     * 将对应的view移到视野中，
     */
    private void changeTextLocation(int position){
        // getTop is measured from the tab row, so scrolling to it puts the tab at the scroll
        // view's top edge.
        int top = views[position].getTop();//对应view到父布局顶部的距离
        scrollView.smoothScrollTo(0, top);

    }

    /**
     * 获取ScrollView 的中间 到顶部的高度
     */
    private int getScrollViewMiddle(){
        // Computed once from the measured height; while that height is still 0 this returns 0 and
        // tries again on the next call.
        if(scrollViewMiddle == 0)
            scrollViewMiddle = this.getScrollViewheight()/2;
        return scrollViewMiddle;

    }

    /**
     * 获得ScrollView的高度
     */
    private int getScrollViewheight(){
        // Bottom minus top is the view's own height; for example top 100 and bottom 160 give 60.
        if(scrollViewHeight == 0)
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();//getBottom：自身到父布局底部距离以及getTop()到父布局顶部距离
        return scrollViewHeight;

    }

    private int getViewheight(View view){
        // Same bottom-minus-top height rule, applied to any view.
        return view.getBottom() - view.getTop();
    }





}
