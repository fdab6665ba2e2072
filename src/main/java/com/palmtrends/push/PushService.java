/*
 * Checks the server once for a push message for this device's uid on a worker thread, posts a
 * notification that opens InitActivity when the reply has a title, and then stops the service,
 * with or without a message.
 */
package com.palmtrends.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fyjs.R;
import com.palmtrends.dao.DataSource;
import com.utils.cache.PerfHelper;
import com.zaldador.ui.InitActivity;

import org.json.JSONObject;

/**
 * 推送: asks the server once per start; a message becomes a notification that opens the app.
 */
public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			public void run() {
				try {
					// Uses the uid that registration stored as "set_user"; if registration has not
					// run, whatever getStringData returns for a missing key is sent.
					JSONObject jo = DataSource.api("push&uid=" + PerfHelper.getStringData("set_user"));
					if (jo.has("title")) {
						NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						// The "push" channel is created on every message; creating a channel that
						// already exists does not add a second one.
						nm.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name),
								NotificationManager.IMPORTANCE_DEFAULT));
						PendingIntent pi = PendingIntent.getActivity(PushService.this, 0,
								new Intent(PushService.this, InitActivity.class), PendingIntent.FLAG_IMMUTABLE);
						// A fixed id of 1 means a new push replaces the previous notification
						// instead of stacking.
						nm.notify(1, new Notification.Builder(PushService.this, "push").setSmallIcon(R.drawable.icon)
								.setContentTitle(jo.getString("title")).setContentText(jo.optString("content"))
								.setContentIntent(pi).setAutoCancel(true).build());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success, an empty reply and a failure alike, so the service never
				// outlives its one request.
				stopSelf();
			}
		}.start();
		// If the process is killed before the check ends, the service is not restarted.
		return START_NOT_STICKY;
	}
}
