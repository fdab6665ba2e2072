/*
 * Sets up the process-wide state every screen relies on: the preferences, the database helper and
 * the image loader, all created once when the process starts.
 */
package com.palmtrends.app;

import android.app.Application;
import android.view.Display;

import com.utils.cache.DBHelper;
import com.utils.cache.ImageWorker;
import com.utils.cache.PerfHelper;

import java.util.List;

public class ShareApplication extends Application {
	public static ShareApplication share;
	/** appended to the app server's GET requests; set by InitActivity */
	public static String mainurl = "";
	public static Display dis;
	/** the list ArticleActivity steps through */
	public static List items;
	public static ImageWorker mImageWorker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Kept in a static field so code without a Context can reach the application; Android runs
		// this before any activity starts.
		share = this;
		PerfHelper.getPerferences(this);
		DBHelper.dbhelper = new DBHelper(this);
		mImageWorker = new ImageWorker(this);
	}
}
