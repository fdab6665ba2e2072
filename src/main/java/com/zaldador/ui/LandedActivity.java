/*
 * Login screen that posts the name and password on a worker thread and turns the server's "code"
 * into a handler message. Code 0 shows the server's message, 1 stores the name, marks the login in
 * preferences and the database, then closes, and 2 (also used for any exception) reports a send
 * failure. changview dispatches the login and cancel buttons. The static User_ByNet and
 * getJsonUser build the request and parse the JSON reply.
 */
package com.zaldador.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fyjs.R;
import com.palmtrends.dao.ClientInfo;
import com.palmtrends.entity.info;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.net.URI;
import java.net.URLEncoder;

public class LandedActivity extends Activity {
	private ImageView landed_denglu = null;
	private ImageView landed_quxiao = null;
	private EditText name_text = null;
	private EditText password_text = null;
	ProgressBar progressBar = null;
	public static String sul = "http://api.example/api.php?action=bbs";
	/**
	 * Set to the typed name on a successful login; static, so other screens can read the last
	 * logged-in name.
	 */
	public static String userID = "";
	
	String denglu = "http://api.example/api.php?action=bbs";
	static DBHelper db;
	info loginResult;
	Toast toast;
	/**
	 * Preference key that is set to "1" after a successful login.
	 */
	public static final String FYJS_LOGIN_STATUS = "nologin_fyjs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		db = DBHelper.getDBHelper();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landed);
		findView();
		addListener();
	}

	public void findView() {
		landed_denglu = (ImageView) this.findViewById(R.id.landed_denglu);
		landed_quxiao = (ImageView) this.findViewById(R.id.landed_quxiao);
		name_text = (EditText) this.findViewById(R.id.name_text);
		password_text = (EditText) this.findViewById(R.id.password_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

	}

	public void addListener() {

	}

	public void changview(View v) {
		switch (v.getId()) {
		case R.id.landed_denglu:
			if (name_text.getText() != null
					&& name_text.getText().length() > 0
					& password_text.getText() != null
					&& password_text.getText().length() > 0) {
				progressBar.setVisibility(View.VISIBLE);
				new Thread() {
					public void run() {
						try {

							loginResult = User_ByNet(denglu, name_text.getText()
									.toString(), password_text.getText()
									.toString());
							// The server code becomes the message number directly: a non-numeric
							// or missing code makes parseInt throw, which falls to message 2; a
							// numeric code other than 0, 1 or 2 only hides the progress bar.
							handler.sendEmptyMessage(Integer.parseInt(loginResult.code));

						} catch (Exception e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}

				}.start();
			} else {
				// the toast is created on first use
				if (toast == null) {
					toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
				}
				// Reusing one Toast means repeated empty submissions update the same toast instead
				// of queueing new ones.
				toast.setText("数据不能为空");
				toast.show();
			}
			break;
		case R.id.landed_quxiao:
			finish();
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Hidden first for every outcome, including unknown codes.
			progressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				Toast.makeText(LandedActivity.this, loginResult.msg, 1000).show();
				break;
			case 1:
				Toast.makeText(LandedActivity.this, "登陆成功", 1000).show();
				// On success the name from the field becomes userID and is written to the "fyjs"
				// entries in the database.
				userID = name_text.getText().toString();
				db.up_webouserinfo("fyjs", userID);
				PerfHelper.setInfo(FYJS_LOGIN_STATUS, "1");
				db.up_webo("fyjs", "true", userID);
				finish();
				break;
			case 2:
				Toast.makeText(LandedActivity.this, "发送失败", 1000).show();
				break;
			}
		};
	};

	/**
	 * Appends the stored user id and the URL-encoded credentials, e.g. user "a b" becomes
	 * "&username=a+b".
	 */
	public static info User_ByNet(String listUrl, String user, String pwd)
			throws Exception {

		return getJsonUser(listUrl + "&uid="
				+ PerfHelper.getStringData("set_user")
				+ "&username=" + URLEncoder.encode(user, "utf-8")
				+ "&password=" + URLEncoder.encode(pwd, "utf-8"));

	}

	/**
	 * The URL must contain '?': everything before the first '?' is the endpoint and the query is
	 * split into name/value pairs, e.g. "X?action=bbs&username=a" gives endpoint "X" with pairs
	 * action=bbs and username=a; without '?', substring throws.
	 */
	public static info getJsonUser(String url) throws Exception {
		DBHelper.getDBHelper();
		// the query goes as a POST body, so the password stays out of the address
		String json = ClientInfo.getinfo(url.substring(0, url.indexOf('?')),
				URLEncodedUtils.parse(URI.create(url), "utf-8"));
		System.out.println(json);
		// A reply that is not JSON throws to the caller, which sends message 2; a missing "code"
		// or "msg" is caught below and leaves that field unset.
		JSONObject obj = new JSONObject(json);
		info result = new info();
		try {
			result.code = obj.getString("code");
			result.msg =obj.getString("msg");
			if ("0".equals(result.code)) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return false;
	}
}
