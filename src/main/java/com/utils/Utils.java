/*
 * Static helpers: short toasts shown on the application context so they need no Activity, and a
 * connectivity check.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.palmtrends.app.ShareApplication;

public class Utils {
	public static void showToast(int res) {
		Toast.makeText(ShareApplication.share, res, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		Toast.makeText(ShareApplication.share, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
