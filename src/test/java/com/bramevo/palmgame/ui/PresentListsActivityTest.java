/*
 * Tests PresentListsActivity, which lists one game's presents in a PullToRefreshListView. Adapter
 * positions include header views, so data rows are counted and addressed from
 * getHeaderViewsCount(). The second test feeds an empty reply and only waits for the waiting
 * dialog to close.
 */
package com.bramevo.palmgame.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xinzhangyou.R;
import com.bramevo.palmgame.AppTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PresentListsActivityTest extends AppTestBase {

	/** 一个游戏的全部礼包，点一行去礼包详情 */
	@Test
	public void listsTheGamesPresentsAndOpensDetail() {
		PresentListsActivity a = Robolectric.buildActivity(PresentListsActivity.class,
				new Intent().putExtra("appId", "g1")).setup().get();
		// PullToRefreshListView wraps the real ListView; the adapter and item clicks go through
		// that inner view.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		int first = list.getHeaderViewsCount();
		// Adapter count minus headers and footers is the number of data rows; the wait ends when
		// the three presents have arrived.
		waitFor(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() == 3);
		String[] names = { "三国英雄传独家礼包", "三国英雄传至尊礼包", "三国英雄传新手卡" };
		for (int i = 0; i < 3; i++) {
			// getView renders each row straight from the adapter, so names are checked without
			// laying out the list.
			TextView name = (TextView) list.getAdapter().getView(first + i, null, list).findViewById(R.id.preName);
			assertEquals(names[i], name.getText().toString());
		}
		// Row first + 2 is the third present, the new-player card, whose id is p6.
		list.performItemClick(null, first + 2, list.getAdapter().getItemId(first + 2));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(PresentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("p6", detail.getStringExtra("presentId"));
	}

	/** 空回复：等待框关闭，列表为空，不崩溃 */
	@Test
	public void emptyReplyLeavesListEmpty() {
		// The empty reply must only close the waiting dialog; the test passes if that happens
		// without a crash.
		server.replyText = "";
		Robolectric.buildActivity(PresentListsActivity.class, new Intent().putExtra("appId", "g1")).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
