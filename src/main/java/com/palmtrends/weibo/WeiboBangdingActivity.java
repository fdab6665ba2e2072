/*
 * Opens the address in extra "m_mainurl" in a full-screen WebView and watches every page start.
 * When a page's query has action=bindok, it marks the account named by extra "sname" as bound in
 * weibomg, stores the userid and username from that same query, and closes the screen.
 */
package com.palmtrends.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.utils.cache.DBHelper;

/**
 * 绑定: the server's bind page for extra "sname"; its bindok address stores the account.
 */
public class WeiboBangdingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView wv = new WebView(this);
		setContentView(wv);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Uri uri = Uri.parse(url);
				if ("bindok".equals(uri.getQueryParameter("action"))) {
					String sname = getIntent().getStringExtra("sname");
					DBHelper db = DBHelper.getDBHelper();
					// Bound state is the string "true". WeibofenxiangActivity.send compares the
					// mark against exactly this string.
					db.up_webo(sname, "true", uri.getQueryParameter("userid"));
					db.up_webouserinfo(sname, uri.getQueryParameter("username"));
					finish();
				}
			}
		});
		wv.loadUrl(getIntent().getStringExtra("m_mainurl"));
	}
}
