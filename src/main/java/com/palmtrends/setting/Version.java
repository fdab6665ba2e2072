/*
 * Shows the app's name followed by its installed version name.
 */
package com.palmtrends.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fyjs.R;

/**
 * 关于我们: the app's name and version.
 */
public class Version extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);
		// If the package lookup fails, the layout's own text stays.
		try {
			((TextView) findViewById(R.id.version_text)).setText(getString(R.string.app_name) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
