/*
 * Shows the article of the "item" extra in a WebView. onCreate finds the views, adds the touch
 * listener and then starts initData, in that order, because each step uses what the one before it
 * set. initData shows the loading view, sets the favorite icon from the "listitemfa" table and
 * fetches the article on a worker thread. The article comes back through handler to show, which
 * renders it as HTML. The loading view is hidden when the page finishes. Subclasses handle the
 * bottom buttons and supply mGestureDetector.
 */
package com.palmtrends.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fyjs.R;
import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Listitem;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import org.json.JSONObject;

import java.util.Date;

/**
 * 文章: the article of extra "item" in a WebView, with the bottom bar's buttons.
 */
public abstract class AbsArticleActivity extends Activity {
	public Listitem current_item;
	public int current_index;
	public DBHelper db = DBHelper.getDBHelper();
	/**
	 * Refers to the same helper as db.
	 */
	public DBHelper time = db;
	public Date start_time;
	public WebView wv;
	public View load;
	public View bottom;
	public ImageView favorite_image;
	public Animation down_ta;
	public Animation down_ta_out;
	/**
	 * Both stay "" until an article reply arrives and fills them from "shortid" and "shareurl".
	 */
	public String shortID = "";
	public String shareURL = "";
	public boolean showbotton = true;
	public GestureDetector mGestureDetector;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article);
		// The "item" extra must be present; initData reads current_item.nid without a null check.
		current_item = (Listitem) getIntent().getSerializableExtra("item");
		current_index = getIntent().getIntExtra("current_index", 0);
		onfindView();
		addListener();
		initData();
	}

	public void onfindView() {
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				onPageFinish();
			}
		});
		load = findViewById(R.id.load);
		bottom = findViewById(R.id.bottom);
		favorite_image = (ImageView) findViewById(R.id.article_favorite_btn);
		// down_ta moves the view in from one of its own heights below to its place over 300 ms;
		// down_ta_out moves it from its place to one height below.
		down_ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		down_ta.setDuration(300);
		down_ta_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		down_ta_out.setDuration(300);
	}

	public void addListener() {
		wv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// mGestureDetector must be assigned by a subclass before the first touch reaches
				// the WebView; returning false still lets the WebView scroll and click.
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
	}

	/**
	 * Fetches current_item's article and renders it at the stored text size.
	 */
	public void initData() {
		start_time = new Date();
		load.setVisibility(View.VISIBLE);
		Object fav = null;
		try {
			// The favorite lookup failing is treated as not saved.
			fav = db.select_Obj_1("listitemfa", Listitem.class, "nid=?", current_item.nid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		favorite_image.setImageResource(fav == null ? R.drawable.article_favorites_btn : R.drawable.article_faved_btn);
		// The nid is copied first so the worker thread does not read current_item, which a
		// subclass may change.
		final String nid = current_item.nid;
		new Thread() {
			public void run() {
				try {
					final JSONObject jo = DataSource.getArticle(nid);
					handler.post(new Runnable() {
						public void run() {
							show(jo);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							Utils.showToast(R.string.network_error);
						}
					});
				}
			}
		}.start();
	}

	void show(JSONObject jo) {
		shortID = jo.optString("shortid");
		shareURL = jo.optString("shareurl");
		String size = PerfHelper.getStringData("set_text");
		// The base URL lets relative links and images in the content resolve against the server.
		// The body's class picks 14, 17 or 21 px, and an unset size falls back to "m". fontSize
		// lets later JavaScript switch the class without reloading.
		wv.loadDataWithBaseURL(Urls.main, "<html><head><meta charset=\"utf-8\"><style>"
				+ ".s{font-size:14px}.m{font-size:17px}.b{font-size:21px}</style><script>"
				+ "function fontSize(s){document.body.className=s;}</script></head><body class=\""
				+ ("".equals(size) ? "m" : size) + "\"><h3>" + jo.optString("title") + "</h3>"
				+ jo.optString("content") + "</body></html>", "text/html", "utf-8", null);
	}

	public void onPageFinish() {
		load.setVisibility(View.GONE);
	}

	/**
	 * Every bottom button's onClick.
	 */
	public void onArticle_Click(View v) {
		onArticle_MenuClick(v);
	}

	public abstract void onArticle_MenuClick(View v);
}
