/*
 * Checks that ListViewUtil fills a plain ListView with three strings through the listener's
 * onCreateItem and passes a tap on to onItemClick with the tapped item.
 */
package com.ellefen.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListViewUtilTest {
	@Test
	public void showsTheItemsAndPassesClicksOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		List<Object> clicked = new ArrayList<>();
		ListViewUtil<String> util = new ListViewUtil<>(activity, list, new ListViewUtil.OnListViewListener() {
			@Override
			public void onCreateItem(int position, View convertView, ViewGroup parent, Object object) {
				((TextView) convertView).setText((String) object);
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				clicked.add(arg0.getItemAtPosition(arg2));
			}
		});
		// The root of this row layout is a TextView, which the listener's cast relies on.
		util.initListView(new ArrayList<>(Arrays.asList("求职登记", "创业贷款", "办事须知")), android.R.layout.simple_list_item_1);
		// Idling runs the pending layout, so the list has child rows to read and click.
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("求职登记", "创业贷款", "办事须知"), texts(list));
		// A plain ListView has no header row, so position 1 is index 1, "创业贷款".
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(Arrays.asList("创业贷款"), clicked);
	}
}
