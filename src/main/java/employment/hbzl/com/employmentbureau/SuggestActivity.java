/*
 * Shows a tab strip inside a scroll view above a ViewPager that holds a single SuggestFragment.
 * showToolsView inflates the two tabs and then wires the pager. Tab 0 selects pager page 0, and
 * any other tab opens CaptureActivity instead of changing pages. Page changes recolor the tabs and
 * scroll the strip to the selected tab. Pressing back twice within two seconds finishes the
 * activity and exits the process, with a Timer clearing the first press.
 */
package employment.hbzl.com.employmentbureau;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralio.information.fragment.SuggestFragment;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 意见建议的类
 */

public class SuggestActivity extends FragmentActivity {
    //标题栏
    private TextView title_text;
    /**
     * Lazily cached sizes; 0 means "not measured yet", so a view whose measured size is 0 is
     * measured again on every call.
     */
    private int scrollViewHeight = 0, scrollViewMiddle = 0;
    private TextView[] toolsTextViews;
    private View[] views;
    private ViewPager shop_pager;
    private LayoutInflater inflater;
    private ShopAdapter shopAdapter;
    private ScrollView scrollView;
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initView();
        // scrollView, shopAdapter and inflater must all be set before showToolsView runs: it
        // inflates with inflater, initPager uses shopAdapter, and changeTextLocation scrolls
        // scrollView.
        scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        inflater = LayoutInflater.from(this);
        showToolsView();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.top_title);

        title_text.setText(R.string.efficiency_supervision);
    }

    /**
     * 加载么有数据的Tools布局
     */
    private void showToolsView() {
        String[] toolsStrings = {"意见建议", "人员扫码"};
        LinearLayout tools = (LinearLayout) findViewById(R.id.tools);
        // Sized to match toolsStrings, so index i of both arrays refers to the same tab.
        toolsTextViews = new TextView[2];
        views = new View[2];
        for (int i = 0; i < 2; i++) {
            View view = inflater.inflate(R.layout.item_b_top_nav_layout, null);
            // The tab's index becomes its view id, which toolsItemListener reads back to tell tab
            // 0 from tab 1.
            view.setId(i);
            view.setOnClickListener(toolsItemListener);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(toolsStrings[i]);
            tools.addView(view);
            toolsTextViews[i] = textView;
            views[i] = view;
        }
        initPager();
        // Highlights tab 0 directly, because currentItem already starts at 0 and onPageSelected
        // recolors only when the index changes.
        changeTextColor(0);
    }

    private void initPager() {
        shop_pager = (ViewPager) findViewById(R.id.goods_pager);
        shop_pager.setAdapter(shopAdapter);
        shop_pager.setOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int i) {
            // Realigns the pager if the reported index differs from its current item.
            if (shop_pager.getCurrentItem() != i) {
                shop_pager.setCurrentItem(i);
            }
            // With getCount() returning 1, the only page is 0, so this branch runs only if
            // currentItem was changed elsewhere.
            if (currentItem != i) {
                changeTextColor(i);
                changeTextLocation(i);
            }
            currentItem = i;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab 1 opens the scanner screen rather than a pager page, which is why the adapter
            // needs only one page.
            if (v.getId() == 0) {
                shop_pager.setCurrentItem(v.getId());
            } else {
                Intent intent = new Intent(SuggestActivity.this, CaptureActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * 改变背景色和字色
     */
    private void changeTextColor(int i) {
        // Resets every other tab first, then highlights tab i with a white background and the
        // accent text color.
        for (int j = 0; j < toolsTextViews.length; j++) {
            if (j != i) {
                toolsTextViews[j].setBackgroundResource(android.R.color.transparent);
                toolsTextViews[j].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[i].setBackgroundResource(android.R.color.white);
        toolsTextViews[i].setTextColor(0xffff5d5e);
    }

    /**
     * 滚动到选中项所在位置
     */
    private void changeTextLocation(int i) {
        // Scrolls so the tab's top edge sits at the top of the scroll view.
        int y = views[i].getTop();
        scrollView.smoothScrollTo(0, y);
    }

    private int getScrollViewMiddle() {
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }
        return scrollViewMiddle;
    }

    private int getScrollViewheight() {
        if (scrollViewHeight == 0) {
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewHeight;
    }

    private int getViewheight(View v) {
        return v.getBottom() - v.getTop();
    }

    /**
     * 两次退出软件的代码
     */
    private static Boolean isQuit = false;
    Timer timer = new Timer();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 2次退出应用程序
            if (!isQuit) {
                // The flag is static, so it is shared by every instance of this activity; the task
                // clears it 2000 ms after the first press.
                isQuit = true;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
            } else {
                // Second press inside the window: finish() closes the screen and System.exit(0)
                // then ends the whole process.
                finish();
                System.exit(0);
            }
        }
        // Returns false for every key, including back.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so a pending reset task cannot run after the activity is gone.
        timer.cancel();
    }

    /**
     * Fragment的Adapter
     */
    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new SuggestFragment for any position; the pager asks only for position 0.
            return new SuggestFragment();
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
