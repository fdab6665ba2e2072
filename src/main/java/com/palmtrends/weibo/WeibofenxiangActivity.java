/*
 * Share editor. onCreate fills the title and the editable text from the intent extras, and the
 * send button calls send. send checks the account's mark in weibomg and opens
 * WeiboBangdingActivity for an unbound account. Otherwise it posts the text to the server's share
 * action on a background thread, and handler toasts the reply and closes the screen on code 1.
 */
package com.palmtrends.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.dao.ClientInfo;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享: the share text of the extras, editable, posted for the bound account "sname".
 */
public class WeibofenxiangActivity extends Activity {
	String sname, aid;
	EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wb_fenxiang);
		Intent in = getIntent();
		sname = in.getStringExtra("sname");
		aid = in.getStringExtra("aid");
		((TextView) findViewById(R.id.fx_title)).setText(in.getStringExtra("title"));
		text = (EditText) findViewById(R.id.fx_text);
		String shortID = in.getStringExtra("shortID"), url = in.getStringExtra("shareURL");
		// The share address is appended after a space only when it is present and not already
		// inside shortID. For example, shortID "news" with url "u" gives "news u", while a shortID
		// already containing "u" is kept as it is.
		text.setText(shortID + (url == null || shortID.contains(url) ? "" : " " + url));
		findViewById(R.id.common_title_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fx_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	void send() {
		final String uid = PerfHelper.getStringData("set_user");
		// Only the string "true" written by WeiboBangdingActivity counts as bound.
		if (!"true".equals(DBHelper.getDBHelper().select_weibomar().get(sname).get("mark"))) {
			Intent intent = new Intent(this, WeiboBangdingActivity.class);
			intent.putExtra("m_mainurl", WeiboGaunliAdapter.pushbind + "&uid=" + uid + "&sname=" + sname);
			intent.putExtra("sname", sname);
			startActivity(intent);
			// Nothing is posted in this case. After binding, the user has to press send again.
			return;
		}
		// The text is read on the main thread before the worker starts, because widgets belong to
		// the main thread.
		final String content = text.getText().toString();
		new Thread() {
			public void run() {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "share"));
				param.add(new BasicNameValuePair("uid", uid));
				param.add(new BasicNameValuePair("sname", sname));
				param.add(new BasicNameValuePair("aid", aid));
				param.add(new BasicNameValuePair("content", content));
				// The message starts as what 0 with a failure text, and keeps it when the request
				// or the JSON parsing throws.
				Message msg = handler.obtainMessage(0, "发送失败");
				try {
					JSONObject jo = new JSONObject(ClientInfo.getinfo(Urls.main + "/api.php", param));
					msg.what = jo.getInt("code");
					msg.obj = jo.getString("msg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Utils.showToast(String.valueOf(msg.obj));
			// Only code 1 closes the editor. Any other code leaves the text in place for another
			// try.
			if (msg.what == 1) {
				finish();
			}
		}
	};
}
