/*
 * Drives ArticleActivity over the first page of the "news" list from the stub server. It covers
 * loading, stepping past ads to both ends, text-size steps, favorites, the share, comment and back
 * buttons, and the double tap that toggles the bars.
 */
package com.zaldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Listitem;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;
import com.zaldador.ui.ArticleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ArticleTest extends AppTestCase {
	ArticleActivity open(int index) throws Exception {
		// The reader steps through ShareApplication.items, so the list is filled first, as the
		// list fragments do.
		ShareApplication.items = DataSource.getList("news", 0, 10).list;
		ArticleActivity a = start(ArticleActivity.class, new Intent().putExtra("current_index", index)
				.putExtra("item", (Listitem) ShareApplication.items.get(index)));
		// Waits for the page HTML, then fires onPageFinished by hand to check that the loading
		// view hides.
		waitFor(() -> shadowOf(a.wv).getLastLoadDataWithBaseURL() != null);
		assertEquals(View.VISIBLE, a.load.getVisibility());
		shadowOf(a.wv).getWebViewClient().onPageFinished(a.wv, null);
		assertEquals(View.GONE, a.load.getVisibility());
		shadowOf(a.wv).performSuccessfulPageLoadClientCallbacks();
		return a;
	}

	String page(ArticleActivity a) {
		return shadowOf(a.wv).getLastLoadDataWithBaseURL().data;
	}

	void click(ArticleActivity a, int id) {
		// Calls the click handler directly with the real view, as a tap would.
		a.onArticle_Click(a.findViewById(id));
	}

	@Test
	public void theArticleLoadsAndStepsPastTheAdToBothEnds() throws Exception {
		ArticleActivity a = open(1);
		assertTrue(page(a).contains(((Listitem) ShareApplication.items.get(1)).title));
		assertTrue(a.shortID.contains("http://api.example/a/1002"));
		// Starting at index 1, the next button moves to 3 because index 2 is an ad.
		click(a, R.id.article_next_btn);
		assertEquals(3, a.current_index); // 2 is an ad
		waitFor(() -> page(a).contains(a.current_item.title) && a.load.getVisibility() == View.GONE);
		assertEquals("1004", a.current_item.nid);
		click(a, R.id.article_preve_btn);
		click(a, R.id.article_preve_btn);
		assertEquals(0, a.current_index);
		click(a, R.id.article_preve_btn);
		// Stepping back from index 0 toasts no_more_data.
		assertEquals(a.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		android.database.Cursor c = DBHelper.getDBHelper().getReadableDatabase().rawQuery("select nid from readtime", null);
		assertEquals(5, c.getCount()); // each step, ad skips included
		c.close();
		// Opens the last of the ten items, where the next button has nowhere to go.
		ArticleActivity last = open(9);
		ShadowToast.reset();
		click(last, R.id.article_next_btn);
		assertEquals(last.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		java.util.List all = ShareApplication.items; // an ad at the far end: the shown article stays
		// Each row is {start of a three-item window of all, button, index in all of the shown
		// item}. Within the window the shown item sits at 1, and its neighbour in the step
		// direction is the ad at index 2, followed by the window's end. The click must keep the
		// item and leave loading hidden.
		for (int[] end : new int[][] { { 0, R.id.article_next_btn, 1 }, { 2, R.id.article_preve_btn, 3 } }) {
			ShareApplication.items = all.subList(end[0], end[0] + 3);
			last.current_index = 1;
			last.current_item = (Listitem) all.get(end[2]);
			click(last, end[1]);
			assertEquals(all.get(end[2]), last.current_item);
			assertEquals(View.GONE, last.load.getVisibility());
		}
	}

	@Test
	public void theSizeButtonsStepTheTextSize() throws Exception {
		ArticleActivity a = open(0);
		click(a, R.id.article_txt);
		assertEquals(View.VISIBLE, a.findViewById(R.id.text).getVisibility());
		// Each pair is the button and the expected set_text after it. Sizes run s, m, b and stop
		// at either end, so big from b stays b and the first small stays at s.
		String[][] steps = { { "small", "s" }, { "big", "m" }, { "big", "b" }, { "big", "b" }, { "small", "m" }, { "small", "s" } };
		for (String[] step : steps) {
			click(a, "big".equals(step[0]) ? R.id.big_text_btn : R.id.small_text_btn);
			assertEquals(step[1], PerfHelper.getStringData("set_text"));
			assertEquals("javascript:fontSize('" + step[1] + "')", shadowOf(a.wv).getLastLoadedUrl());
		}
		// A newly opened article renders with the last stored size class, here "s".
		assertTrue(page(open(1)).contains("class=\"s\""));
	}

	@Test
	public void theFavoriteButtonTogglesTheSavedArticle() throws Exception {
		ArticleActivity a = open(0);
		click(a, R.id.article_favorite_btn);
		// Item 0 of the stub list has nid 1001, so one click saves exactly one row.
		assertEquals(1, DBHelper.getDBHelper().select_Obj("listitemfa", Listitem.class, "nid=?", "1001").size());
		// The favorite button's image switches to the saved drawable.
		assertEquals(R.drawable.article_faved_btn, shadowOf(((android.widget.ImageView) a.favorite_image).getDrawable()).getCreatedFromResId());
		click(a, R.id.article_favorite_btn);
		assertEquals(0, DBHelper.getDBHelper().select_Obj("listitemfa", Listitem.class, "nid=?", "1001").size());
	}

	@Test
	public void shareCommentsWriteAndBackOpenTheirScreens() throws Exception {
		ArticleActivity a = open(0);
		click(a, R.id.article_share_btn);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(a.shortID, share.getStringExtra("shortID"));
		assertEquals("1001", share.getStringExtra("aid"));
		click(a, R.id.article_comments_btn);
		assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
		click(a, R.id.article_xiepinglun);
		// Only the simple class name is compared, since the package prefix is stripped.
		assertEquals("AritcleCommentActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// With no active network, the share button shows the network_error toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(a, R.id.article_share_btn);
		assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		click(a, R.id.content_return);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aDoubleTapHidesAndShowsTheBars() throws Exception {
		ArticleActivity a = open(0);
		for (int visibility : new int[] { View.GONE, View.VISIBLE }) {
			for (long t : new long[] { 0, 100 }) {
				// Two taps 100 ms apart, each a down and an up 10 ms later, make one double tap.
				// The first pair hides the bottom bar and the second shows it again.
				a.mGestureDetector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
				a.mGestureDetector.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
			}
			assertEquals(visibility, a.bottom.getVisibility());
		}
	}
}
