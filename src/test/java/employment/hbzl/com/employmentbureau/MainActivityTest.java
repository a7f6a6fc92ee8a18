/*
 * Tests MainActivity on a first start, with the "userInfo" preferences cleared before each test.
 * It covers the privacy dialog: agreeing stores the choice so a second launch shows no dialog,
 * disagreeing finishes the activity, and the policy link opens PureWebViewActivity with its title
 * and URL. It also checks that an interrupted permission result leaves the app running. Finally it
 * checks the five-tab bar: the selected tab gets the blue background and its own icon, and the
 * hosted manager reports that tab's activity as current.
 */
package employment.hbzl.com.employmentbureau;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norralio.view.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
	@Before
	public void firstStart() {
		// Without the cleared preferences a stored privacy choice from another test would hide the
		// dialog.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
	}

	private static MainActivity launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	@Test
	public void agreeingToThePrivacyDialogKeepsItAwayAtTheNextStart() {
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
		click(dialog.findViewById(R.id.agree));
		assertFalse(dialog.isShowing());
		// The default is true, so reading false proves the agreement was written.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("privacy", true));

		// Resetting the record of dialogs makes the null below mean that the second launch showed
		// none.
		ShadowDialog.reset();
		launch();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void disagreeingClosesTheAppAndTheLinkOpensThePolicy() {
		MainActivity main = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView content = dialog.findViewById(R.id.content);
		// The first clickable span in the dialog text is the link to the policy.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		links[0].onClick(content);
		Intent intent = nextStarted(main);
		assertEquals(PureWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("隐私政策", intent.getStringExtra("title"));
		PureWebViewActivity page = Robolectric.buildActivity(PureWebViewActivity.class, intent).setup().get();
		assertTrue(shows(page, "隐私政策"));
		// The page must have loaded exactly the URL passed in the intent.
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

		click(dialog.findViewById(R.id.disAgree));
		assertTrue(main.isFinishing());
	}

	@Test
	public void anInterruptedPermissionRequestLeavesTheAppRunning() {
		MainActivity main = launch();
		// Empty permission and result arrays are what Android delivers when a request is
		// interrupted.
		main.onRequestPermissionsResult(MainActivity.REQUEST_CODE_ASK_STORAGE, new String[0], new int[0]);
		assertFalse(main.isFinishing());
	}

	@Test
	public void theSelectedTabTurnsBlue() {
		MainActivity main = launch();
		TabHost tabs = main.findViewById(R.id.tabhost1);
		assertEquals(5, tabs.getTabWidget().getChildCount());
		assertEquals("首页", ((TextView) tabs.getTabWidget().getChildAt(0).findViewById(R.id.buttom_text)).getText().toString());
		tabs.setCurrentTab(3);
		int blue = Color.parseColor("#00ABFE");
		assertEquals(blue, ((ColorDrawable) tabs.getTabWidget().getChildAt(3).getBackground()).getColor());
		assertNotEquals(blue, ((ColorDrawable) tabs.getTabWidget().getChildAt(0).getBackground()).getColor());
		// The selected tab's icon must come from the R.mipmap.xz resource.
		assertEquals(R.mipmap.xz, shadowOf(((android.widget.ImageView) tabs.getTabWidget().getChildAt(3).findViewById(R.id.buttom_image)).getDrawable()).getCreatedFromResId());
		// The current activity is read through HostedActivityManager, so it is the one started for
		// tab 3.
		assertEquals(DownActivity.class, main.getLocalActivityManager().getCurrentActivity().getClass());
	}
}
