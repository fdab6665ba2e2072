/*
 * Lets the user pick the article text size and stores it at once under "set_text" as "s", "m" or
 * "b", which the article screen reads when it renders.
 */
package com.palmtrends.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.fyjs.R;
import com.utils.cache.PerfHelper;

/**
 * 文章字号: small, medium or big into "set_text".
 */
public class TextSize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textsize);
		RadioGroup group = (RadioGroup) findViewById(R.id.textsize_group);
		String size = PerfHelper.getStringData("set_text");
		// Only "s" and "b" are recognised; anything else, including an unset value, selects
		// medium.
		group.check("s".equals(size) ? R.id.textsize_s : "b".equals(size) ? R.id.textsize_b : R.id.textsize_m);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				PerfHelper.setInfo("set_text", checkedId == R.id.textsize_s ? "s" : checkedId == R.id.textsize_b ? "b" : "m");
			}
		});
	}
}
