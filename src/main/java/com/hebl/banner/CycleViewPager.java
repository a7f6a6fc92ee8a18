/*
 * Shows a banner of image pages in a ViewPager, with a row of dots over its bottom-right corner.
 * Both views are built in onCreateView, so setData and setIndicatorCenter work only after the view
 * exists. In cycle mode, realPosition maps page numbers back to info indices. jumpFromCopy moves
 * off the two edge copies without animation whenever scrolling settles and before each
 * auto-advance. Auto-advance is one Runnable, reposted on the main-thread Handler every time
 * milliseconds while isWheel is set; setWheel and setTime restart it, and onDestroy removes it.
 */
package com.hebl.banner;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norralio.info.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图。循环时 views 为：最后一张 + 全部 + 第一张（比 infos 多两个），
 * 翻到首尾的这两张时跳回对应的真实页。
 */
public class CycleViewPager extends Fragment {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private ImageCycleViewListener listener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private int time = 5000;
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    /**
     * Each tick first leaves any copy page, then moves one page on. With 3 infos and 5 views the
     * page is 1 to 3 after jumpFromCopy, so it advances to 2 to 4, and page 4 is left once the
     * scroll settles. Without cycle and with 3 views, page 2 wraps to (2+1)%3 = 0.
     */
    private Runnable wheel = new Runnable() {
        @Override
        public void run() {
            jumpFromCopy();
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is recolored and only the one at the real index is selected; with 3
                // infos in cycle mode, page 4 gives realPosition 0, the first dot.
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    setDot(indicatorLayout.getChildAt(i), i == realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumping only once scrolling stops keeps the swap from a copy to its real page
                // out of sight, since both show the same image.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
        root.addView(viewPager);
        indicatorLayout = new LinearLayout(context);
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        return root;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * isCycle is read here by realPosition and for the start page, so setCycle must be called
     * before setData.
     */
    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        this.imageViews = views;
        this.infos = list;
        this.listener = listener;
        // Dot size is 8 dp in pixels; at density 2 that is 16 px, with 8 px side margins and 16 px
        // above and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        indicatorLayout.removeAllViews();
        // One dot per info, not per view, so the two copies get no dot; the first dot starts
        // selected to match the start page.
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            setDot(dot, i == 0);
            indicatorLayout.addView(dot, params);
        }
        for (int i = 0; i < imageViews.size(); i++) {
            // Worked out once per view so a copy reports its real index: with 3 infos, view 0
            // reports 2 and view 4 reports 0.
            final int position = realPosition(i);
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CycleViewPager.this.listener.onImageClick(infos.get(position), position, v);
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager shows the caller's own ImageViews; destroyItem removes the same view,
                // and isViewFromObject matches by identity.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // In cycle mode the pager starts on page 1, the first real page; false skips the
        // animation.
        viewPager.setCurrentItem(isCycle ? 1 : 0, false);
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        startWheel();
    }

    public void setTime(int time) {
        this.time = time;
        startWheel();
    }

    /**
     * 设置圆点指示居中
     */
    public void setIndicatorCenter() {
        ((FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.requestLayout();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(wheel);
        super.onDestroy();
    }

    private void startWheel() {
        // Removing first keeps at most one pending tick, so repeated setWheel or setTime calls do
        // not stack advances.
        handler.removeCallbacks(wheel);
        if (isWheel) {
            handler.postDelayed(wheel, time);
        }
    }

    /** 当前在首尾的复制页上时，不带动画跳到它所复制的真实页 */
    private void jumpFromCopy() {
        int current = viewPager.getCurrentItem();
        // With 5 views (3 infos), page 0 copies the last info and goes to page 3; page 4 copies
        // the first and goes to page 1.
        if (isCycle && current == 0) {
            viewPager.setCurrentItem(imageViews.size() - 2, false);
        } else if (isCycle && current == imageViews.size() - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    /** 页码对应 infos 中的位置 */
    private int realPosition(int page) {
        // Adding infos.size() keeps the result non-negative at page 0: (0-1+3)%3 = 2. Without
        // cycle the page is already the index.
        return isCycle ? (page - 1 + infos.size()) % infos.size() : page;
    }

    private void setDot(View dot, boolean selected) {
        // A new oval is built on each call, filled with the selected color or with white.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? Color.parseColor("#00ABFE") : Color.WHITE);
        dot.setBackground(drawable);
    }
}
