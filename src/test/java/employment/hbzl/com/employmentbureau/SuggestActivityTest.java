/*
 * Tests SuggestActivity: the item at list position 1 opens NewsInfoActivity1 with the item's JSON
 * in "info". An empty suggestion is not sent, and a filled one is stored with its text and the
 * item's id, after which the screen finishes.
 */
package employment.hbzl.com.employmentbureau;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.info.EntrepreneurShipDTO;
import com.norralio.information.fragment.NewsInfoActivity1;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SuggestActivityTest extends AppTestBase {
	@Test
	public void aSuggestionOnAnItemIsStoredAndAnEmptyOneIsNotSent() {
		SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		waitForText(suggest, "服务大厅窗口服务满意度评价");
		ListView list = ((PullToRefreshListView) suggest.findViewById(R.id.zc_list)).getRefreshableView();
		list.performItemClick(null, 1, 0);
		Intent intent = nextStarted(suggest);
		assertEquals(NewsInfoActivity1.class.getName(), intent.getComponent().getClassName());
		NewsInfoActivity1 item = Robolectric.buildActivity(NewsInfoActivity1.class, intent).setup().get();
		assertTrue(shows(item, "服务大厅窗口服务满意度评价") && shows(item, "欢迎对服务大厅各窗口的服务态度"));

		// The store's size is taken first so that only this test's entry is counted.
		int before = server.stored("suggest").size();
		// The first commit has empty text; the single new entry checked below shows it was not
		// sent.
		click(item.findViewById(R.id.commit));
		((EditText) item.findViewById(R.id.edit_text)).setText("午休时间请安排窗口值班");
		click(item.findViewById(R.id.commit));
		waitForToast("提交成功");
		assertTrue(item.isFinishing());
		List<Map<String, String>> stored = server.stored("suggest");
		assertEquals(before + 1, stored.size());
		assertEquals("午休时间请安排窗口值班", stored.get(before).get("suggest"));
		// The stored titleId must equal the id of the item passed in the intent.
		assertEquals(new Gson().fromJson(intent.getStringExtra("info"), EntrepreneurShipDTO.class).getId(), stored.get(before).get("titleId"));
	}
}
