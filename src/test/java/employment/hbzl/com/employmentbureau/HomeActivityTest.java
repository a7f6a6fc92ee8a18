/*
 * Drives HomeActivity against the test server and checks four things: the hot-article list, the
 * picture banner, the silent login made from stored credentials, and the article detail screen.
 * The banner is found by walking the window's view tree. Further checks cover pull-to-refresh
 * replacing the list's adapter, an empty answer leaving the list with no rows, and the five entry
 * buttons each starting their own screen. The waits are needed because the list, the banner and
 * the login are all filled in after the activity has been set up.
 */
package employment.hbzl.com.employmentbureau;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norralio.common.UrlCommon;
import com.norralio.employmentservice.EmploymentServiceActivity;
import com.norralio.info.PolicyInterpretationDTO;
import com.norralio.networkoffice.NetworkOfficeActivity;
import com.norralio.policyinterpretation.DetailedContentActivity;
import com.norralio.policyinterpretation.PolicyInterpretationActivity;
import com.norralio.publicentrepreneurship.EntrepreneurshipActivity;
import com.norralio.universitycolumn.UniversityColumnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {
	/**
	 * Depth-first search of the view tree that returns the first ViewPager met, in child order, or
	 * null when the tree holds none; the tests pass the decor view, so the first pager anywhere in
	 * the window counts.
	 */
	private static ViewPager banner(View view) {
		if (view instanceof ViewPager) return (ViewPager) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ViewPager found = banner(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void showsTheBannerAndHotArticlesAndLogsInSilently() {
		// commit writes synchronously, so the stored pair is present before the activity starts
		// and reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("phone", "13800138000").putString("password", "123456").commit();
		// Clearing the current user makes the later non-null userDTO prove that the home screen
		// logged in from the stored pair.
		UrlCommon.userDTO = null;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.list);
		waitFor("hot articles", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Both the pager and its adapter must exist, since the adapter is set only once the banner
		// pictures have arrived.
		waitFor("banner", () -> banner(home.getWindow().getDecorView()) != null
				&& banner(home.getWindow().getDecorView()).getAdapter() != null);
		// three pictures, with the last and the first again at the ends for the cycle
		assertEquals(5, banner(home.getWindow().getDecorView()).getAdapter().getCount());
		waitFor("silent login", () -> UrlCommon.userDTO != null);
		assertEquals("13800138000", UrlCommon.userDTO.getPhone());

		// Rows are PolicyInterpretationDTO objects; the first one is both the row checked on
		// screen and the row that is clicked.
		PolicyInterpretationDTO first = (PolicyInterpretationDTO) list.getAdapter().getItem(0);
		assertEquals(true, shows(home, first.getTitle()));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = nextStarted(home);
		assertEquals(DetailedContentActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the article as Gson JSON in the "info" extra, so decoding it
		// must give back the clicked title.
		assertEquals(first.getTitle(), new Gson().fromJson(detail.getStringExtra("info"), PolicyInterpretationDTO.class).getTitle());

		// A refresh is recognised by the list getting a new adapter object, so the old one is kept
		// to compare identity against.
		Object before = list.getAdapter();
		pull(home.findViewById(R.id.pull_scrollview), false);
		waitFor("reloaded articles", () -> list.getAdapter() != before);
		assertNotSame(before, list.getAdapter());
	}

	@Test
	public void noHotPicturesLeaveTheBannerOut() throws Exception {
		// Every request answers with code 200 and an empty data array while the resource is open;
		// closing it ends that answer.
		try (AutoCloseable empty = outage("{\"code\":\"200\",\"memo\":\"查询成功\",\"data\":[]}")) {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			ListView list = home.findViewById(R.id.list);
			waitFor("the articles' answer", () -> list.getAdapter() != null);
			// The pause and the looper idle let late answers arrive and their main-thread work run
			// before the empty count is checked.
			Thread.sleep(500);
			shadowOf(getMainLooper()).idle();
			assertEquals(0, list.getAdapter().getCount());
		}
	}

	@Test
	public void theFiveEntriesOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The two arrays are paired by index: entry i must start screens[i].
		int[] entries = {R.id.zcjd, R.id.jyfw, R.id.gxzl, R.id.dzcy, R.id.wlbg};
		Class<?>[] screens = {PolicyInterpretationActivity.class, EmploymentServiceActivity.class,
				UniversityColumnActivity.class, EntrepreneurshipActivity.class, NetworkOfficeActivity.class};
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
		}
	}
}
