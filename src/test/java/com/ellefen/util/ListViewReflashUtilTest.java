/*
 * Checks ListViewReflashUtil on a PullToRefreshListView. The first rows show and a tap passes the
 * item on; a pull from the top replaces the rows, and a pull from the bottom appends to them. Each
 * pull's indicator goes away after onRefreshComplete, and the refresh listener tells the two ends
 * apart by which loading view is shown.
 */
package com.ellefen.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static employment.hbzl.com.employmentbureau.AppTestBase.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListViewReflashUtilTest {
	/**
	 * Fakes a drag from (100, 300) by dy, as down, move and up events 10 ms apart. A positive dy
	 * drags down to pull the header, and a negative dy drags up to pull the footer.
	 */
	private static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	@Test
	public void pullsReplaceAndAppendRowsAndEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView refresh = new PullToRefreshListView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(refresh);
		ListView list = refresh.getRefreshableView();
		List<Object> clicked = new ArrayList<>();
		ListViewReflashUtil<String> util = new ListViewReflashUtil<>(activity, refresh, new ListViewReflashUtil.OnListViewListener() {
			@Override
			public void onCreateItem(int position, View convertView, ViewGroup parent, Object object) {
				((TextView) convertView).setText((String) object);
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				clicked.add(arg0.getItemAtPosition(arg2));
			}
		});
		// The root of simple_list_item_1 is a TextView, which the cast in onCreateItem needs.
		util.initListView(new ArrayList<>(Arrays.asList("一", "二")), android.R.layout.simple_list_item_1, ListViewReflashUtil.IS_INIT);
		refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> view) {
				if (refresh.isHeaderShown()) util.initListView(new ArrayList<>(Arrays.asList("三")), 0, ListViewReflashUtil.IS_REFLASH);
				else util.initListView(new ArrayList<>(Arrays.asList("四", "五")), 0, ListViewReflashUtil.IS_ADD);
				util.onRefreshComplete();
			}
		});
		// Idling the main looper runs the posted layout, so the rows exist before they are read.
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("一", "二"), texts(list));
		// Position 2 must give "二": one row sits ahead of the items, so an item's position is its
		// index plus one.
		list.performItemClick(list.getChildAt(2), 2, 1);
		assertEquals(Arrays.asList("二"), clicked);

		pull(refresh, 200);
		assertTrue(refresh.isHeaderShown());
		shadowOf(getMainLooper()).idle();
		assertFalse(refresh.isHeaderShown());
		// IS_REFLASH drops the old rows instead of adding to them.
		assertEquals(Arrays.asList("三"), texts(list));
		pull(refresh, -200);
		assertTrue(refresh.isFooterShown());
		shadowOf(getMainLooper()).idle();
		assertFalse(refresh.isFooterShown());
		// IS_ADD keeps the existing row and appends the new ones after it, in order.
		assertEquals(Arrays.asList("三", "四", "五"), texts(list));
	}
}
