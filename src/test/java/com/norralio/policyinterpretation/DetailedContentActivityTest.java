/*
 * Opens the article detail screen from an "info" JSON extra and checks what it shows and how it
 * prints. With pic fields, the screen shows the picture and one row per name in bigPic; without
 * them, the picture is hidden and the list is empty. The print dialog's first item writes the
 * article into a .doc file, which is read back with POI. Its second item opens the printing app
 * or, when the app is absent, that app's installer from the raw resources.
 */
package com.norralio.policyinterpretation;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Map;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailedContentActivityTest extends AppTestBase {
	private static final String TITLE = "关于做好高校毕业生就业创业工作的通知", CONTENT = "各有关单位：现将有关事项通知如下";

	/**
	 * bigPic joins two names with "@", and the screen shows them as two list rows.
	 */
	private static final String PICTURES = ",\"pic\":\"article.png\",\"bigPic\":\"big1.png@big2.png\"";

	private static DetailedContentActivity open(String pictures) {
		// The JSON is built by concatenation, and passing no picture fields gives an article
		// without pictures.
		String info = "{\"id\":\"1\",\"title\":\"" + TITLE + "\",\"content\":\"" + CONTENT + "\"" + pictures + "}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedContentActivity.class).putExtra("info", info);
		return Robolectric.buildActivity(DetailedContentActivity.class, intent).setup().get();
	}

	/** Picks an entry of the dialog the print button opens and returns the activity started by it. */
	private static Intent choose(DetailedContentActivity activity, int item) {
		// The print button opens a list dialog, and the chosen item's action is read from the next
		// started intent.
		click(activity.findViewById(R.id.printout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		return nextStarted(activity);
	}

	/** Robolectric gives each test a new files folder, while FileProvider keeps the roots it read first. */
	private static void newFileProviderRoots() throws Exception {
		// sCache is a private static map reached by reflection, and clearing it makes FileProvider
		// read its roots again.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void showsTheArticleAndWritesItIntoAWordFile() throws Exception {
		DetailedContentActivity activity = open(PICTURES);
		assertTrue(shows(activity, TITLE) && shows(activity, CONTENT));
		ImageView image = activity.findViewById(R.id.image);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The picture loads asynchronously, so the test waits until the drawable is a bitmap other
		// than the logo.
		waitFor("the picture", () -> image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.logo);
		assertEquals(2, ((ListView) activity.findViewById(R.id.pic_list)).getChildCount());

		Intent view = choose(activity, 0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/msword", view.getType());
		// The file lands in an inspection folder with a 14-digit name and a .doc extension.
		assertTrue(view.getData().getPath().matches(".*/inspection/\\d{14}\\.doc"));
		// Reading the file back with POI proves that the title and content were written into it.
		String text = new HWPFDocument(new FileInputStream(view.getData().getPath())).getRange().text();
		assertTrue(text, text.contains(TITLE) && text.contains(CONTENT));
	}

	@Test
	public void anArticleWithoutPicturesShowsNone() {
		DetailedContentActivity activity = open("");
		assertTrue(shows(activity, TITLE));
		assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
		assertEquals(0, ((ListView) activity.findViewById(R.id.pic_list)).getChildCount());
	}

	@Test
	public void printingGoesToPrinterShareOrItsInstaller() throws Exception {
		newFileProviderRoots();
		DetailedContentActivity activity = open(PICTURES);
		// With the printing app not installed, item 1 must lead to its installer.
		Intent install = choose(activity, 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the installer is kept in the app's own folder and lent to the package installer
		assertEquals("employment.hbzl.com.employmentbureau.fileProvider", install.getData().getAuthority());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The shared file must match the raw installer byte for byte.
		assertArrayEquals(activity.getResources().openRawResource(R.raw.printershare).readAllBytes(),
				activity.getContentResolver().openInputStream(install.getData()).readAllBytes());

		PackageInfo printerShare = new PackageInfo();
		printerShare.packageName = "com.dynamixsoftware.printershare";
		// Registering the package makes the same choice launch the app's document activity with
		// the Word file instead.
		shadowOf(activity.getPackageManager()).installPackage(printerShare);
		Intent print = choose(activity, 1);
		assertEquals("com.dynamixsoftware.printershare.ActivityPrintDocuments", print.getComponent().getClassName());
		assertEquals("application/msword", print.getType());
		assertTrue(new File(print.getData().getPath()).length() > 0);
	}
}
