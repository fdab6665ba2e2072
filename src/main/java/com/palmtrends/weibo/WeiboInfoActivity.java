/*
 * Shows one status passed in as a serialized WeiboItemInfor: author, time, text and source. For a
 * repost it also shows the original's author and text, and the picture is taken from the original.
 * Comments are fetched on a background thread through DataSource.weiboComments and handed to the
 * main thread through handler to fill the list.
 */
package com.palmtrends.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Data;
import com.zaldador.adapter.WeiboCommentListAdapter;

import java.text.SimpleDateFormat;

/**
 * 微博详情: the status of extra "weoboInfo" and its comments.
 */
public class WeiboInfoActivity extends Activity {
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wb_info);
		// The extra key is spelled "weoboInfo", and senders must use the same string.
		final WeiboItemInfor info = (WeiboItemInfor) getIntent().getSerializableExtra("weoboInfo");
		((TextView) findViewById(R.id.wb_user_name)).setText(info.getName());
		((TextView) findViewById(R.id.wb_create_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getCreated_at()));
		((TextView) findViewById(R.id.wb_text)).setText(info.getText());
		((TextView) findViewById(R.id.wb_source)).setText("来自" + Html.fromHtml(info.getSource()));
		WeiboImageView img = (WeiboImageView) findViewById(R.id.myimageview);
		// For a repost the picture fields of the retweeted status are used, not those of the outer
		// status.
		WeiboItemInfor pic = info.getRetweeted() != null ? info.getRetweeted() : info;
		// optString gives "" for a missing field. A status without a picture therefore leaves the
		// view empty, and ImageWorker ignores later taps on its "" addresses.
		if (!"".equals(pic.getThumbnail_pic())) {
			img.setImg(pic.getThumbnail_pic(), pic.getBmiddle_pic());
			ShareApplication.mImageWorker.loadImage(pic.getThumbnail_pic(), img.txt_view);
		}
		if (info.getRetweeted() != null) {
			((TextView) findViewById(R.id.wb_status)).setText(info.getRetweeted().getName() + ": " + info.getRetweeted().getText());
		}
		findViewById(R.id.common_title_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		new Thread() {
			public void run() {
				try {
					final Data data = DataSource.weiboComments(info.getId());
					// Views may only be changed on the main thread, so the adapter is set through
					// a post to handler.
					handler.post(new Runnable() {
						public void run() {
							((ListView) findViewById(R.id.wb_comment_list)).setAdapter(new WeiboCommentListAdapter(
									WeiboInfoActivity.this, data.list));
						}
					});
				} catch (Exception e) {
					// On failure the comment list stays empty and only a stack trace is printed.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
