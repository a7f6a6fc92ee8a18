/*
 * Keeps a vertical strip of five text tabs in step with a ViewPager of entrepreneurship list
 * fragments. Tapping a tab moves the pager to the page at that tab's index. Any page change, by
 * swipe or by tap, recolors the tabs through changeTextColor and scrolls the strip with
 * changeTextLocation.
 */
package com.norralio.publicentrepreneurship;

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
 * Screen with a vertical tab strip and a pager holding the five entrepreneurship fragments.
 */
public class EntrepreneurshipActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView image_back;
	private TextView title_text;

	private ViewPager shop_pager;
	private ShopAdapter shopAdapter;

	private int scrollViewHeight = 0, scrollViewMiddle = 0;
	/**
	 * Index of the page last selected; it starts at 0, matching the tab highlighted during setup.
	 */
	private int currentItem = 0;
	private ScrollView scrollView;
	private LayoutInflater inflater;

	/**
	 * Both arrays are indexed by tab position and filled by showToolsView.
	 */
	private TextView[] toolsTextViews;
	private View[] views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employment_service);

		initView();
		scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
		
		// The adapter and inflater must exist before showToolsView, which inflates the tabs and
		// attaches the adapter.
		shopAdapter = new ShopAdapter(getSupportFragmentManager());
		inflater = LayoutInflater.from(this);
		showToolsView();
	}

	private void initView() {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            // 透明状态栏
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            // 透明导航栏
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	        }
		 image_back = (ImageView) this.findViewById(R.id.image_back);
			title_text = (TextView) this.findViewById(R.id.title_text);
			title_text.setText("创业服务");
			image_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.image_back) {
			finish();
		}
	}

	private void showToolsView() {
		// Tab order must match the positions in ShopAdapter.getItem: policy, star, training,
		// loans, venture projects.
		String[] tools = { "孵化基地", "创业明星", "创业培训", "创业担保贷款", "创业项目"};
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);
		toolsTextViews = new TextView[tools.length];
		views = new View[tools.length];
		for (int i = 0; i < tools.length; i++) {
			View view = inflater.inflate(R.layout.item_b_top_nav_layout, null);
			// The tab's view id is its index, which toolsItemListener hands straight to
			// setCurrentItem.
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(tools[i]);
			toolsLayout.addView(view);
			toolsTextViews[i] = textView;
			views[i] = view;
		}
		initPager();
		// The pager starts on page 0, so tab 0 is highlighted to match.
		changeTextColor(0);
	}

	private void initPager() {
		shop_pager = (ViewPager) findViewById(R.id.goods_pager);
		shop_pager.setAdapter(shopAdapter);
		shop_pager.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold the
	 * fragment for a position. A page far from the current one keeps its fragment but loses its
	 * view, and onCreateView runs again when it comes back.
	 */
	private class ShopAdapter extends FragmentPagerAdapter {

		public ShopAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new Entrepreneurship_Policy_Fragment();
			}else if (position == 1) {
				return new Entrepreneurial_Star_Fragment();
			}else if (position == 2) {
				return new Entrepreneurship_Training_Fragment();
			}else if (position == 3) {
				return new Entrepreneurship_Loans_Fragment();
			}else if (position == 4) {
				return new Venture_Project_Fragment();
			}
			 else {
				// Positions outside 0 to 4 are never requested because getCount returns 5.
				return null;
			}
		}

		@Override
		public int getCount() {
			return 5;
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Selection can come from a swipe or from setCurrentItem; the pager is moved only when
			// it disagrees, which it normally does not.
			int item = shop_pager.getCurrentItem();
			if (item != position) {
				shop_pager.setCurrentItem(position);
			}
			// Reselecting the current page skips the recolor and the scroll.
			if (currentItem != position) {
				changeTextColor(position);
				changeTextLocation(position);
			}
			currentItem = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shop_pager.setCurrentItem(v.getId());
		}
	};

	/**
	 * id must be 0 to 4. Example: id 2 turns tabs 0, 1, 3 and 4 black on a transparent background,
	 * and tab 2 gets a white background and the highlight text color.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(0xFFFF5D5E);
	}

	private void changeTextLocation(int id) {
		// getTop is measured within the tab's parent layout and is 0 before layout runs; it is
		// used as the vertical scroll target so the chosen tab moves toward the top of the strip.
		int x = views[id].getTop();
		scrollView.smoothScrollTo(0, x);
	}

	private int getScrollViewMiddle() {
		if (scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight() / 2;
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		if (scrollViewHeight == 0) {
			// Measured once layout has run.
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}
}
