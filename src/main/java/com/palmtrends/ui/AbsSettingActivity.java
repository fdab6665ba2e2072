/*
 * Builds a settings screen in two steps: subclasses fill data in initdata, then build the list in
 * findview.
 */
package com.palmtrends.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fyjs.R;

/**
 * 设置: a list of rows from data.
 */
public abstract class AbsSettingActivity extends Activity {
	public Object[][] data;
	public ListView listView;
	public BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		// Runs before findview so data is ready; the default leaves data null.
		initdata();
		findview();
	}

	public void initdata() {
	}

	public abstract void findview();
}
