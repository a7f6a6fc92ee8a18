/*
 * Shows a row of four text labels inside a ScrollView, kept in step with a ViewPager of
 * information fragments. Each label's view id is its page index, so tapping a label selects that
 * page. Every page change recolors the labels and scrolls the strip to the selected one. onCreate
 * has to create the scroll view, adapter and inflater before showToolsView() builds the labels and
 * the pager. The back key uses the same two-press exit as the home screen.
 */
package employment.hbzl.com.employmentbureau;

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

import com.norralio.information.fragment.Agency_Introduction_Fragment;
import com.norralio.information.fragment.FileQueryFragment;
import com.norralio.information.fragment.Leadership_Responsibilities_Fragment;
import com.norralio.information.fragment.Organization_Department_Fragment;
import com.norralio.information.fragment.WorkFlowFragment;

import java.util.Timer;
import java.util.TimerTask;

public class InformationPublicActivity extends FragmentActivity {
	private TextView title_text;
	private ViewPager shop_pager;
	private ShopAdapter shopAdapter;
	private TextView[] toolsTextViews;
	private ScrollView scrollView;
	private View []views;
	private LayoutInflater inflater;
	/**
	 * Zero means not yet measured. The getters below fill these lazily and keep the value once it
	 * is non-zero.
	 */
	private int scrollViewHeight= 0 ,scrollViewMiddle = 0;
	/**
	 * The last selected page, starting at 0 to match the label highlighted in showToolsView().
	 */
	private int currentItem = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_public);
		// initView, the scroll view, the adapter and the inflater all have to exist before
		// showToolsView(), which inflates the labels and hands shopAdapter to the pager.
		initView();
		scrollView = (ScrollView)findViewById(R.id.tools_scrlllview);
		shopAdapter=new ShopAdapter(getSupportFragmentManager());
		inflater = LayoutInflater.from(this);
		showToolsView();
	}
	private void initView() {
		title_text = (TextView)findViewById(R.id.top_title);
		title_text.setText(R.string.information_public);
	}
	private class ShopAdapter extends FragmentPagerAdapter{

		public ShopAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment redirectFragment = null;
			if(position==0){
				return new Agency_Introduction_Fragment() ;
			}else if(position== 1){
				return  new Leadership_Responsibilities_Fragment();
			}else if(position==2){
				return  new Organization_Department_Fragment();
			}else if(position==3){
				return  new WorkFlowFragment();
			}else if(position==4){
				return  new FileQueryFragment();
			}
			return redirectFragment;
		}

		@Override
		public int getCount() {
			// Four pages, matching the four labels, so a label index, a page index and an index
			// into toolsTextViews all name the same tab.
			return 4;
		}
	}
	private void showToolsView(){
		String[] toolsNames = { "机构介绍", "领导分工", "机构科室", "办事流程" };
		LinearLayout toolsLayout = (LinearLayout)findViewById(R.id.tools);
		toolsTextViews = new TextView[4];
		views =new View[4];
		for (int i = 0 ; i<toolsTextViews.length;i++){
			View itemView = inflater.inflate(R.layout.item_b_top_nav_layout, null);
			// Ids 0 to 3 let the click listener pass the view id straight to setCurrentItem().
			itemView.setId(i);
			itemView.setOnClickListener(toolsItemListener);
			TextView toolsTextView = (TextView)itemView.findViewById(R.id.text);
			toolsTextView.setText(toolsNames[i]);
			toolsLayout.addView(itemView);
			toolsTextViews[i] = toolsTextView;
			views[i] = itemView;
		}
		initPager();
		// The pager opens on page 0, and onPageSelected does not fire for that first page, so the
		// first label is highlighted here.
		changeTextColor(0);
	}
	//点击每个选项的监听器
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shop_pager.setCurrentItem(v.getId());
		}
	};
	/**
	 * 初始化ViewPager并设置适配器
	 */
	private void initPager() {
		shop_pager = (ViewPager)findViewById(R.id.goods_pager);
		shop_pager.setAdapter(shopAdapter);
		shop_pager.setOnPageChangeListener(onPageChangeListener);
	}
	/**
	 * 当选中的工具栏变化时，改变文字颜色
	 *
	 */
	private void changeTextColor(int id){
		// Every label except id becomes transparent with black text, and label id gets a white
		// background and 0xffff5d5e text. id must be between 0 and 3.
		for(int i =0;i<toolsTextViews.length;i++){
			if(i!=id){
				toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
				toolsTextViews[i].setTextColor(Color.BLACK);
			}
		}
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(0xffff5d5e);
	}

	//页面切换的
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int index, float offsets, int offsetsPx) {

		}

		@Override
		public void onPageSelected(int index) {
			// The pager is moved only when it is not already on index, so a selection it reported
			// itself is not re-applied.
			if(shop_pager.getCurrentItem() != index){
				shop_pager.setCurrentItem(index);
			}
			// For example, tapping label 2 while on page 0 calls setCurrentItem(2), which triggers
			// this with index 2. Since currentItem is 0, label 2 is recolored and the strip
			// scrolls to it, and then currentItem becomes 2.
			if(currentItem != index){
				changeTextColor(index);
				changeTextLocation(index);
			}
			currentItem = index;
		}
	};
	/**
	 * 字体标题偏移的位置
	 *
	 */
	private void changeTextLocation(int id) {
		// getTop() is measured within the label layout inside the scroll view, so scrolling to it
		// brings the label to the top of the strip.
		int y  = views[id].getTop();
		scrollView.smoothScrollTo(0, y);
	}
	private int getScrollViewMiddle() {
		if(scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight()/2;
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		// If this runs before layout, the difference is 0, so nothing is cached and the next call
		// measures again.
		if(scrollViewHeight == 0)
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		return scrollViewHeight;
	}
	private int getViewheight(View v) {
		return v.getBottom() - v.getTop();
	}
	/**
	 * The same two-press back exit as the home screen: the flag is static and is reset by a
	 * TimerTask 2000 ms after the first press.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				isQuit = true;
				TimerTask task = null;
				task = new TimerTask() {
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
		timer.cancel();
	}
}
