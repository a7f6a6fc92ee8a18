/*
 * Covers the staff rating path that starts on the suggestion screen. A QR code is fed to the
 * scanner as a camera preview frame, and the decoded text is passed to the rating screen. That
 * screen loads the person, then submits three ratings and a comment, which the server stores. The
 * other two tests start the rating screen directly with a code: one holds back the person request
 * until the screen is left, and one uses a code the server doesn't know.
 */
package com.xys.libzxing.zxing.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xys.libzxing.R;

import employment.hbzl.com.employmentbureau.AppTestBase;
import employment.hbzl.com.employmentbureau.SuggestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AppTestBase {
	/** An NV21 preview frame of the QR code of the text: the Y plane holds the grey values, then the UV plane. */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// The code is encoded at the preview size, so each matrix cell is one pixel of the frame.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		// The frame holds w*h luminance bytes plus half as many interleaved chroma bytes, which
		// are filled with the neutral 128. Only the Y plane is then overwritten, with 0 for set
		// modules and 255 otherwise. For example, a 640x480 preview gives 307200 Y bytes out of
		// 460800.
		byte[] data = new byte[w * h * 3 / 2];
		Arrays.fill(data, (byte) 128);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) data[y * w + x] = (byte) (qr.get(x, y) ? 0 : 255);
		return data;
	}

	@Test
	public void scanningAStaffCodeShowsThePersonAndStoresTheRating() throws Exception {
		SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		click(((ViewGroup) suggest.findViewById(R.id.tools)).getChildAt(1));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, nextStarted(suggest)).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A blank frame holds no code, so no screen may be started yet; only the second frame
		// decodes.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertNull(nextStarted(capture));
		shadowOf(camera).invokePreviewCallback(frame("1003", size.width, size.height));
		Intent intent = nextStarted(capture);
		assertEquals("1003", intent.getStringExtra("json"));
		assertTrue(capture.isFinishing() && shadowOf(camera).isReleased());

		// The rating screen is built from the intent the scanner started, which carries the
		// decoded text as its "json" extra.
		EfficiencySupervisionActivity rate = Robolectric.buildActivity(EfficiencySupervisionActivity.class, intent).setup().get();
		waitForText(rate, "姓名：郑丽");
		assertTrue(shows(rate, "职位：科长") && shows(rate, "科室：职业培训科"));
		((RatingBar) rate.findViewById(R.id.room_ratingbar1)).setRating(5);
		((RatingBar) rate.findViewById(R.id.room_ratingbar2)).setRating(4);
		((RatingBar) rate.findViewById(R.id.room_ratingbar3)).setRating(3);
		((EditText) rate.findViewById(R.id.edit_text)).setText("办事很快");
		click(rate.findViewById(R.id.submit));
		waitForToast("评价成功");
		assertTrue(rate.isFinishing());
		List<Map<String, String>> judges = server.stored("judge");
		Map<String, String> judge = judges.get(judges.size() - 1);
		// RatingBar values are floats, so the stored ratings read "5.0", "4.0" and "3.0".
		assertEquals(Arrays.asList("1003", "5.0", "4.0", "3.0", "办事很快"), Arrays.asList(judge.get("managerId"),
				judge.get("workefFiciency"), judge.get("serviceattitude"), judge.get("workingcondition"), judge.get("content")));
	}

	@Test
	public void aRatingWaitsForThePersonAndALeftScreenShowsNoError() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EfficiencySupervisionActivity.class).putExtra("json", "1003");
		// answeredLate(null) holds the person request until the block closes and then fails it
		// without a response. By then the screen is finishing, and the check after the block
		// requires that no error dialog appeared.
		try (AutoCloseable late = answeredLate(null)) {
			EfficiencySupervisionActivity rate = Robolectric.buildActivity(EfficiencySupervisionActivity.class, intent).setup().get();
			click(rate.findViewById(R.id.submit));
			waitForToast("正在获取人员信息，请稍候");
			click(rate.findViewById(R.id.image_back));
			assertTrue(rate.isFinishing());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUnknownCodeAsksToScanAgain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EfficiencySupervisionActivity.class).putExtra("json", "9999");
		EfficiencySupervisionActivity rate = Robolectric.buildActivity(EfficiencySupervisionActivity.class, intent).setup().get();
		waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("二维码错误，请重新扫码", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(rate.isFinishing());
	}
}
