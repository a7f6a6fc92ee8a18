/*
 * Tabbed service screen: a column of six labels inside a ScrollView drives a six-page ViewPager.
 * showToolsView inflates one label per name, gives each view its index as its id, then attaches
 * the pager and highlights tab 0. Tapping a label moves the pager to that index. The page-change
 * listener then recolors the labels, scrolls the column to the chosen label and records
 * currentItem. The order of shopNames and the cases in ShopAdapter.getItem must match, because
 * both are indexed by the same position.
 */
package com.norralio.employmentservice;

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

import com.norralio.networkoffice.JobRegistrationFragment;
import com.norralio.networkoffice.SignUpFragment;

import employment.hbzl.com.employmentbureau.R;

/**
 * 就业服务界面
 */
public class EmploymentServiceActivity extends FragmentActivity implements View.OnClickListener {

    private TextView title_text;// 标题
    private ImageView image_back;// 返回
    private ScrollView scrollView;
    private ShopAdapter shopAdapter;
    private ViewPager shop_pager;
    private LayoutInflater inflater;// 布局器

    /** 判断左右高亮显示的值 */
    private int currentItem = 0;
    /** TextView数组和视图数组 */
    private TextView[] toolsTextViews;
    /**
     * Filled in by showToolsView. toolsTextViews.length also sets the pager's page count, so these
     * arrays must exist before the adapter is attached.
     */
    private View[] views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment_service);
        initView();
        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
        // shopAdapter and inflater must be set before showToolsView, which uses the inflater for
        // the labels and then attaches the adapter.
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        inflater = LayoutInflater.from(this);
        showToolsView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        image_back = findViewById(R.id.image_back);
        title_text = findViewById(R.id.title_text);
        title_text.setText("就业服务");

        image_back.setOnClickListener(this);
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
     * 页面顺序与选项卡顺序一致
     */
    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new JobHuntingFragment();
                case 1:
                    return new FamousEnterprisesRecommendFragment();
                case 2:
                    return new Job_Training_Fragment();
                case 3:
                    return new UniversityStudentColumn();
                case 4:
                    return new JobRegistrationFragment();
                default:
                    // Index 5 and any other index fall through to the default page. With six
                    // labels, the pager only asks for 0 to 5.
                    return new SignUpFragment();
            }
        }

        @Override
        public int getCount() {
            // Page count follows the number of labels, six here, and is valid only after
            // showToolsView has built the array.
            return toolsTextViews.length;
        }
    }

    /** 滑动切换的事件监听 */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // This is usually already true after a swipe. The check avoids setting the same page
            // again.
            if (shop_pager.getCurrentItem() != position) {
                shop_pager.setCurrentItem(position);
            }
            if (currentItem != position) {
                changeTextColor(position);

                changeTextLocation(position);
            }
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void showToolsView() {
        //选项卡数据
        String[] shopNames = {"求职招聘", "名企推荐", "职业培训", "大学生专栏", "求职登记", "培训报名"};
        LinearLayout shopGoodsLayout = (LinearLayout) findViewById(R.id.tools);
        toolsTextViews = new TextView[shopNames.length];
        views = new View[shopNames.length];
        for (int i = 0; i < shopNames.length; i++) {
            //选项卡View
            View shopGoodsView = inflater.inflate(R.layout.item_b_top_nav_layout, null);
            // The view id is the tab index, 0 to 5, which toolsItemListener hands to
            // setCurrentItem.
            shopGoodsView.setId(i);
            shopGoodsView.setOnClickListener(toolsItemListener);

            TextView textView = (TextView) shopGoodsView.findViewById(R.id.text);
            textView.setText(shopNames[i]);

            shopGoodsLayout.addView(shopGoodsView);
            toolsTextViews[i] = textView;
            views[i] = shopGoodsView;
        }
        initPager();
        // The listener only reacts to a change of page, so the first tab has to be highlighted
        // here.
        changeTextColor(0);
    }

    /** 选项卡点击切换 */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A page change triggers onPageSelected, which does the recoloring and scrolling. It
            // skips that work when the index equals currentItem.
            shop_pager.setCurrentItem(v.getId());
        }
    };

    private void initPager() {
        shop_pager = (ViewPager) findViewById(R.id.goods_pager);
        shop_pager.setAdapter(shopAdapter);
        shop_pager.setOnPageChangeListener(onPageChangeListener);
    }

    /** 文字高亮切换 */
    private void changeTextColor(int id) {
        // Resets every other label to black on transparent, then gives label id a white background
        // and the highlight text color. id must be from 0 to 5.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != id) {
                toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
                toolsTextViews[i].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[id].setBackgroundResource(android.R.color.white);
        toolsTextViews[id].setTextColor(0xFFFF5D5E);
    }

    /** 选项卡标签 切换 */
    private void changeTextLocation(int id) {
        // getTop is the label's offset inside its parent layout, so scrolling there moves the
        // chosen label to the top of the column, as far as the scroll range allows.
        int changeLocation = views[id].getTop();
        scrollView.smoothScrollTo(0, changeLocation);
    }
}
