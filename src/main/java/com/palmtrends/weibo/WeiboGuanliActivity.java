/*
 * Abstract screen for the share-account list. onCreate sets the wb_weiboguanli layout and calls
 * the subclass's findview, which must assign psloading and adapter. onResume then has the adapter
 * read weibomg again, so a bind made on another screen shows on return.
 */
package com.palmtrends.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;

/**
 * 分享设置: the share accounts and their bind state.
 */
public abstract class WeiboGuanliActivity extends Activity {
	public ListView listView;
	public View psloading;
	public String uid;
	public WeiboGaunliAdapter adapter;
	public ImageView back;
	/** 1 shows the loading view, 2 hides it */
	public Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			psloading.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wb_weiboguanli);
		findview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter must already be set by findview, since onResume always follows onCreate.
		adapter.gengxing();
	}

	public void setTitle() {
		((TextView) findViewById(R.id.common_title_text)).setText("分享设置");
	}

	public abstract void findview();
}
