/*
 * Checks the main screen's five tabs, its row taps and the home screen's shortcuts against the
 * server's list data. The list helper holds until the current R.id.list exists and has rows, then
 * returns it. A tab switch replaces that view, so tests call the helper again after each switch
 * and compare identities to see that a new list came. One test points Urls.main, a static shared
 * by every test, at an unused port and restores it in finally.
 */
package com.zaldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.entity.Listitem;
import com.palmtrends.weibo.WeiboItemInfor;
import com.zaldador.ui.ArticleActivity;
import com.zaldador.ui.HomeActivity;
import com.zaldador.ui.ImageDetailActivity;
import com.zaldador.ui.MainActivity;
import com.palmtrends.weibo.WeiboInfoActivity;

import org.junit.Test;

import java.util.ArrayList;

public class MainTest extends AppTestCase {
	static ListView list(MainActivity main) throws Exception {
		// Tabs build their list views late, so both the lookup and the row count must be ready
		// before the list is used.
		waitFor(() -> main.findViewById(R.id.list) != null && ((ListView) main.findViewById(R.id.list)).getCount() > 0);
		return (ListView) main.findViewById(R.id.list);
	}

	@Test
	public void theFiveTabsShowTheirParts() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ListView news = list(main);
		news.setSelection(9);
		// Selecting row 9 reaches the end of the first page of ten. The list action pages by
		// offset and count, so the next request adds the remaining rows, 12 in all.
		waitFor(() -> news.getCount() == 12); // the next page came at the end of the list
		main.findViewById(R.id.main_part2).performClick();
		// Tab 2 swaps main.frag, so the check waits on the fragment's class rather than on a view.
		waitFor(() -> main.frag.getClass().getSimpleName().equals("TestPicListFragment"));
		assertEquals(3, list(main).getCount());
		main.findViewById(R.id.main_part3).performClick();
		// Tab 3 must show a list object other than the news list before its three rows are
		// counted.
		waitFor(() -> list(main) != news && list(main).getCount() == 3);
		main.findViewById(R.id.main_part4).performClick();
		waitFor(() -> main.findViewById(R.id.wb_user_name) != null);
		ListView weibo = list(main);
		assertEquals(3, weibo.getCount());
		// Row 1 is a status that quotes another, so its retweet block is visible and its source
		// line starts with 来自.
		View row = weibo.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.wv_retweeted).getVisibility());
		assertTrue(((TextView) row.findViewById(R.id.wb_source)).getText().toString().startsWith("来自"));
		weibo.performItemClick(row, 1, 1);
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiboInfoActivity.class.getName(), info.getComponent().getClassName());
		// The tapped status goes to WeiboInfoActivity whole, under the "weoboInfo" key as the app
		// spells it.
		assertEquals("3350002", ((WeiboItemInfor) info.getSerializableExtra("weoboInfo")).getId());
		main.findViewById(R.id.main_part5).performClick();
		waitFor(() -> main.frag.getClass().getSimpleName().equals("SettingFragment"));
		// The settings fragment's root view is itself the list, with six rows.
		assertEquals(6, ((ListView) main.frag.getView()).getCount());
	}

	@Test
	public void aFailedLoadShowsTheNetworkError() throws Exception {
		// StubServer listens only on ports 80 and 443, so nothing answers here and the load fails.
		com.utils.Urls.main = "http://api.example:9";
		try {
			MainActivity main = start(MainActivity.class, null);
			waitFor(() -> main.findViewById(R.id.list_nodata) != null
					&& ((TextView) main.findViewById(R.id.list_nodata)).length() > 0);
			// A failed load shows the network-error text both in the list's empty view and as a
			// toast.
			assertEquals(main.getString(R.string.network_error), ((TextView) main.findViewById(R.id.list_nodata)).getText().toString());
			assertEquals(main.getString(R.string.network_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		} finally {
			// This restore runs even when an assertion fails, because Urls.main is static and
			// later tests need the working address.
			com.utils.Urls.main = "http://api.example";
		}
	}

	@Test
	public void aTappedRowOpensTheArticleOrThePicture() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ListView news = list(main);
		news.performItemClick(news.getChildAt(3), 3, 3);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		// The tapped row goes over both by index and as the item. Only the first page of ten has
		// loaded at this point, and that page is what ShareApplication.items holds after the tap.
		assertEquals(3, article.getIntExtra("current_index", 0));
		assertEquals("1004", ((Listitem) article.getSerializableExtra("item")).nid);
		assertEquals(10, ShareApplication.items.size());
		main.findViewById(R.id.main_part2).performClick();
		waitFor(() -> main.frag.getClass().getSimpleName().equals("TestPicListFragment") && list(main) != news);
		// A null view is enough here, since the position picks the row, and the picture viewer
		// receives all three items.
		list(main).performItemClick(null, 2, 2);
		Intent pic = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), pic.getComponent().getClassName());
		assertEquals(3, ((ArrayList) pic.getSerializableExtra("current_items")).size());
	}

	@Test
	public void theHomeButtonsOpenTheirPartsAndARowItsArticle() throws Exception {
		HomeActivity home = start(HomeActivity.class, null);
		int[] parts = { R.id.main_part1, R.id.main_part2, R.id.main_part3, R.id.main_part4, R.id.main_part5 };
		for (int part : parts) {
			home.findViewById(part).performClick();
			// Each home button passes its own view id as the "type" extra. MainActivity, started
			// with such an extra, opens that part directly.
			assertEquals(part, shadowOf(home).getNextStartedActivity().getIntExtra("type", 0));
		}
		MainActivity main = start(MainActivity.class, new Intent().putExtra("type", R.id.main_part5));
		waitFor(() -> main.frag != null && main.frag.getClass().getSimpleName().equals("SettingFragment"));
		ListView list = (ListView) home.findViewById(R.id.home_list);
		// The home list loads the same twelve news rows, and tapping row 0 opens its article.
		waitFor(() -> list.getCount() == 12);
		list.performItemClick(null, 0, 0);
		assertEquals(ArticleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
