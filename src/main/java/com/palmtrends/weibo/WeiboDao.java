/*
 * Runs the server's unbind call on a background thread and reports the outcome to the caller's
 * handler.
 */
package com.palmtrends.weibo;

import android.os.Handler;
import android.os.Message;

import com.palmtrends.dao.DataSource;
import com.utils.cache.PerfHelper;

/**
 * 微博接口
 */
public class WeiboDao {
	/**
	 * Asks the server to unbind sname off the main thread: 10000 with obj sname on success, else 10001.
	 */
	public static void weibo_unbinded(final String sname, final Handler handler) {
		new Thread() {
			public void run() {
				// The message starts as 10001. A thrown exception, or any code other than "1",
				// therefore reports failure, and only code "1" switches it to 10000.
				Message msg = handler.obtainMessage(10001, sname);
				try {
					if ("1".equals(DataSource.api("unbind&uid=" + PerfHelper.getStringData("set_user") + "&sname="
							+ sname).getString("code"))) {
						msg.what = 10000;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
