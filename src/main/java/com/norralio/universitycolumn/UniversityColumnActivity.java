/*
 * Shows a notice screen with three tabs in a scrollable column beside a ViewPager of three pages,
 * and keeps the two in step. onCreate sets up the title bar, then creates the adapter and inflater
 * before showToolsView, which inflates the tab rows, attaches the pager and highlights tab 0. A
 * tab click moves the pager to that tab's index. The pager's page-change listener then recolors
 * the tabs and scrolls the column to the selected tab. currentItem holds the last selected index,
 * so selecting the same page again does no work.
 */
package com.norralio.universitycolumn;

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

import employment.hbzl.com.employmentbureau.R;

/**
 * 高校公告界面
 */

public class UniversityColumnActivity extends FragmentActivity implements View.OnClickListener {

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
     * Holds the whole inflated tab row for each index, whose top offset changeTextLocation scrolls
     * to; toolsTextViews holds the label inside the same row.
     */
    private View[] views;

    /**
     * Both are cached once nonzero, and scrollViewMiddle is half of the cached height.
     */
    private int scrollViewHeight = 0, scrollViewMiddle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employment_service);
        initView();
        // scrollView, shopAdapter and inflater must be set before showToolsView, which inflates
        // with inflater and hands shopAdapter to the pager through initPager.
        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        inflater = LayoutInflater.from(this);
        showToolsView();
    }

    private void initView() {

        // The translucent window flags exist only from KitKat on, so older versions keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        image_back = findViewById(R.id.image_back);
        title_text = findViewById(R.id.title_text);
        title_text.setText("通知公告");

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

    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Page 0 is the notice list; pages 1 and 2 both use Link_Fragment and tell themselves
            // apart by the "type" argument, so page 2 gets type 2.
            if (position == 0) {
                fragment = new Notice_Fragment();
            } else {
                fragment = new Link_Fragment();
                Bundle b = new Bundle();
                b.putInt("type", position);
                fragment.setArguments(b);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three tab rows built in showToolsView, since changeTextColor and
            // changeTextLocation index their arrays with the page position.
            return 3;
        }
    }

    /** 滑动切换的事件监听 */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            if (shop_pager.getCurrentItem() != position) {
                shop_pager.setCurrentItem(position);
            }
            // currentItem starts at 0 to match the changeTextColor(0) call in showToolsView, so it
            // always names the tab that is currently highlighted.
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
        String[] shopNames = {"通知公告", "相关链接", "相关部门"};
        LinearLayout shopGoodsLayout = (LinearLayout) findViewById(R.id.tools);
        toolsTextViews = new TextView[3];
        views = new View[3];
        for (int i = 0; i < 3; i++) {
            //选项卡View
            View shopGoodsView = inflater.inflate(R.layout.item_b_top_nav_layout, null);
            // The view id doubles as the tab index: toolsItemListener passes v.getId() straight to
            // setCurrentItem, so tapping the third tab opens page 2.
            shopGoodsView.setId(i);
            shopGoodsView.setOnClickListener(toolsItemListener);

            TextView textView = (TextView) shopGoodsView.findViewById(R.id.text);
            textView.setText(shopNames[i]);

            shopGoodsLayout.addView(shopGoodsView);
            toolsTextViews[i] = textView;
            views[i] = shopGoodsView;
        }
        // The pager is attached before the first highlight, and tab 0 is colored directly here
        // rather than through the page listener.
        initPager();
        changeTextColor(0);
    }

    /** 选项卡点击切换 */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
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
        // Resets every other tab to a transparent background and black text, then marks the chosen
        // one; id must lie in 0..2.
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
        // Smooth-scrolls the column vertically to the selected row's top offset within its parent,
        // keeping the horizontal position at 0.
        int changeLocation = views[id].getTop();
        scrollView.smoothScrollTo(0, changeLocation);
    }

    private int getScrollViewMiddle() {
        // While layout has not run, the height and therefore the middle stay 0, so the value is
        // recomputed on the next call until it is nonzero.
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }

        return scrollViewMiddle;
    }

    private int getScrollViewheight() {
        // A result of 0 means layout has not happened yet and triggers a recompute next time.
        if (scrollViewHeight == 0) {
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }

        return scrollViewHeight;
    }

    private int getViewheight(View view) {
        return view.getBottom() - view.getTop();
    }
}
