/*
 * Shows a full-screen launch screen, stores the display size in preferences and then does its
 * startup work on a background thread. When no "set_user" value is stored, the thread registers
 * the client through ClientInfo and initialises the database parts; otherwise it just waits two
 * seconds. The thread reports back to handler with what 1 (continue) or 4 (failure). Message 1
 * builds the shared query suffix in ShareApplication.mainurl, starts PushService and opens
 * MainActivity. Message 4 closes the screen with a network-error toast.
 */
package com.zaldador.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.dao.ClientInfo;
import com.palmtrends.entity.Data;
import com.palmtrends.push.PushService;
import com.utils.FinalVariable;
import com.utils.GpsUtils;
import com.utils.JniUtils;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.net.URLEncoder;

/**
 * 初始化界面
 */

public class InitActivity extends Activity {
	Data d;
	Data data = null;
	DBHelper db = DBHelper.getDBHelper();

	// 程序进入主界面
	private Handler handler = new Handler() {
		// Created on the UI thread, so this runs on the main looper, where starting activities and
		// showing toasts is allowed; any what other than 4 counts as success.
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				finish();
				Utils.showToast(R.string.network_error);
			} else {
				// Read only after the background work finishes, so it uses whatever "set_user"
				// value is stored at that moment; Build.MODEL is URL-encoded because device names
				// can contain spaces.
				ShareApplication.mainurl = "&uid="
						+ PerfHelper.getStringData("set_user")
						+ "&e=" + JniUtils.getkey() + "&platform=a&pid="
						+ FinalVariable.pid + "&mobile="
						+ URLEncoder.encode(Build.MODEL);
				Intent service = new Intent();
				service.setClass(InitActivity.this, PushService.class);
				startService(service);
				Intent mainIntent = new Intent();
				mainIntent.setClass(InitActivity.this, MainActivity.class);
				startActivity(mainIntent);
				// Finishing here keeps Back in MainActivity from returning to the launch screen.
				finish();
			}
		};
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Called before the setInfo and getStringData calls that follow.
		PerfHelper.getPerferences(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_ui);

		Display dis = getWindowManager().getDefaultDisplay();
		ShareApplication.dis = dis;
		PerfHelper.setInfo(PerfHelper.phone_w, dis.getWidth());
		PerfHelper.setInfo(PerfHelper.phone_h, dis.getHeight());
		PerfHelper.getPerferences(this);
		GpsUtils.getLocation();
		initData();
	}

	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = PerfHelper
						.getStringData("set_user");
				// An empty stored user id marks a first run; any exception from registration or
				// database setup is reported as message 4.
				if ("".equals(user_id)) {
					try {
						ClientInfo.sendClient_UserInfo(FinalVariable.pid,
								InitActivity.this);
						db.initparts();
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						handler.sendEmptyMessage(4);
						e.printStackTrace();
					}
				} else {
					try {
						// A returning user still sees the launch screen for 2000 ms; if the sleep
						// is interrupted, no message is sent and the screen is not advanced.
						Thread.sleep(2000);
						handler.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
