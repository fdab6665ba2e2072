/*
 * Sends the user's feedback text with their stored uid on a worker thread and reports the result
 * on the UI thread through handler. A reply whose "code" is "1" counts as success and closes the
 * screen. Any other reply or exception shows a failure toast and keeps the text for another try.
 */
package com.palmtrends.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.fyjs.R;
import com.palmtrends.dao.ClientInfo;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.PerfHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈: sends the text with the server's feedback action.
 */
public class FeedBack extends Activity {
	EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		text = (EditText) findViewById(R.id.feedback_text);
		findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String content = text.getText().toString().trim();
				// Text that is empty after trimming is rejected before any request.
				if ("".equals(content)) {
					Utils.showToast(R.string.data_not_null);
					return;
				}
				new Thread() {
					public void run() {
						List<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("action", "feedback"));
						param.add(new BasicNameValuePair("uid", PerfHelper.getStringData("set_user")));
						param.add(new BasicNameValuePair("content", content));
						// 2 stands for failure; it changes to 1 only when the reply parses and its
						// code is the string "1".
						int what = 2;
						try {
							if ("1".equals(new JSONObject(ClientInfo.getinfo(Urls.main + "/api.php", param))
									.getString("code"))) {
								what = 1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(what);
					}
				}.start();
			}
		});
	}

	/**
	 * Created with the activity, so its messages are handled on the UI thread, where the toasts
	 * and finish must run.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Utils.showToast(R.string.send_success);
				finish();
			} else {
				Utils.showToast(R.string.send_failure);
			}
		}
	};
}
