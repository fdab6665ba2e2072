/*
 * Checks the weibo accounts screen, sharing and the status view against StubServer. account clicks
 * the choose button in a row view that the adapter builds fresh: row 0 is sina, row 1 qq and row 2
 * the forum. The bind test plays the server's bind page by hand. It builds the form's dobind
 * request, reads the 302 answer and passes the Location header to the page's WebViewClient, as the
 * WebView would on a redirect.
 */
package com.zaldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fyjs.R;
import com.palmtrends.dao.DataSource;
import com.palmtrends.weibo.WeiboImageView;
import com.palmtrends.weibo.WeiboInfoActivity;
import com.palmtrends.weibo.WeiboItemInfor;
import com.palmtrends.weibo.WeibofenxiangActivity;
import com.utils.cache.DBHelper;
import com.zaldador.ui.InitActivity;
import com.zaldador.ui.WeiboGuanliActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stub.StubServer;

public class WeiboTest extends AppTestCase {
	static void account(WeiboGuanliActivity a, int row) {
		// Each call builds a new row view, and only the click on its button matters.
		a.adapter.getView(row, null, a.listView).findViewById(R.id.st_weibo_xuanze).performClick();
	}

	Activity share() {
		// The server accepts a share only for a uid and sname it holds a binding for, and it
		// records the share's parameters.
		Activity s = start(WeibofenxiangActivity.class, new Intent().putExtra("sname", "sina").putExtra("aid", "1001")
				.putExtra("shortID", "好消息 http://api.example/a/1001").putExtra("shareURL", "http://api.example/a/1001"));
		s.findViewById(R.id.fx_send).performClick();
		return s;
	}

	@Test
	public void bindShareAndUnbindSina() throws Exception {
		InitActivity init = start(InitActivity.class, null);
		waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
		next(init);
		WeiboGuanliActivity a = start(WeiboGuanliActivity.class, null);
		assertEquals(3, a.adapter.getCount()); // sina, qq and the forum
		account(a, 2);
		// The unbound forum row opens the login screen rather than a web page.
		assertEquals("LandedActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
		account(a, 0);
		Activity bind = next(a);
		WebView page = (WebView) ((ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0);
		// the page's form, submitted as the WebView would
		HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl().replace("action=bind", "action=dobind")
				+ "&username=weibo_user").openConnection();
		form.setInstanceFollowRedirects(false);
		// Redirects are not followed, so the 302 and its Location can be read; that Location is
		// the bindok address carrying the user name.
		assertEquals(302, form.getResponseCode());
		// The start of loading the bindok address finishes the bind screen and stores the name for
		// sina.
		shadowOf(page).getWebViewClient().onPageStarted(page, form.getHeaderField("Location"), null);
		assertTrue(bind.isFinishing());
		assertEquals("weibo_user", DBHelper.getDBHelper().select_one("sina").username);

		Activity s = share();
		waitFor(() -> s.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The server keeps each accepted share's parameters, and this content starts with the
		// shortID text.
		assertTrue(StubServer.shares.get(StubServer.shares.size() - 1).get("content").startsWith("好消息"));

		a.hand.sendEmptyMessage(1);
		// Message 1 shows the loading spinner, which the unbind answer must hide again.
		waitFor(() -> a.psloading.getVisibility() == View.VISIBLE);
		a.adapter.gengxing();
		account(a, 0);
		// Clicking the bound sina row unbinds it. The server removes the binding and answers
		// 解除绑定成功, and the row's mark turns "false".
		waitFor(() -> "false".equals(a.adapter.getmark("sina")));
		assertEquals(View.GONE, a.psloading.getVisibility());
		assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
		Activity unbound = share();
		// With the binding gone, sharing opens the bind screen and the share screen stays open.
		assertEquals("WeiboBangdingActivity", shadowOf(unbound).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
		assertFalse(unbound.isFinishing());
	}

	@Test
	public void theForumResetsLocallyAndARefusedUnbindKeepsTheAccount() throws Exception {
		start(com.zaldador.ui.MainActivity.class, null);
		DBHelper db = DBHelper.getDBHelper();
		db.initparts();
		// Both rows are marked bound only in the local database, and no dobind for qq ever reaches
		// the server.
		db.up_webo("fyjs", "true", "tester");
		db.up_webo("qq", "true", "nobody"); // bound here, unknown to the server
		WeiboGuanliActivity a = start(WeiboGuanliActivity.class, null);
		account(a, 2);
		waitFor(() -> "false".equals(a.adapter.getmark("fyjs")));
		// The forum account is reset locally without calling the server, which leaves the text
		// "null" as its userid.
		assertEquals("null", db.select_one("fyjs").userid);
		account(a, 1);
		// For an unbind with no recorded binding, the server answers code "0" with 尚未绑定. The fixed
		// sleep gives that answer time to arrive before the looper runs.
		Thread.sleep(300); // the server's refusal (10001) arrives
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.psloading.getVisibility());
		// A refused unbind hides the spinner but keeps qq marked bound.
		assertEquals("true", a.adapter.getmark("qq"));
	}

	@Test
	public void aStatusShowsWithItsComments() throws Exception {
		WeiboItemInfor status = (WeiboItemInfor) DataSource.weilist_FromNet(
				"https://api.weibo.com/2/statuses/user_timeline.json?uid=", "1759354161", 0, 10).list.get(0);
		Activity a = start(WeiboInfoActivity.class, new Intent().putExtra("weoboInfo", status));
		// The comments come from the server's weibo_comments entry for this status id, and two are
		// expected.
		waitFor(() -> ((ListView) a.findViewById(R.id.wb_comment_list)).getCount() == 2);
		WeiboImageView img = (WeiboImageView) a.findViewById(R.id.myimageview);
		img.performClick();
		assertFalse(img.isThumb);
		// A click swaps the thumbnail for the middle-size picture, whose URL is left as the view's
		// tag.
		assertEquals(status.getBmiddle_pic(), img.txt_view.getTag());
	}
}
