/*
 * Binds the library's share-account screen to this app's layout. It takes the list, the loading
 * view and the back button from here, uses WeiboGaunliAdapter with the inherited handler hand, and
 * reads uid from the stored "set_user" value.
 */
package com.zaldador.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fyjs.R;
import com.zaldador.adapter.WeiboGaunliAdapter;
import com.utils.cache.PerfHelper;

public class WeiboGuanliActivity extends com.palmtrends.weibo.WeiboGuanliActivity {
	@Override
	public void findview() {
		setTitle();
		listView = (ListView)findViewById(R.id.weiboguanli_list);
		psloading=findViewById(R.id.vb_guanli_loading);
		uid = PerfHelper.getStringData("set_user");
		adapter = new WeiboGaunliAdapter(this,hand);
		back = (ImageView) findViewById(R.id.common_title_left_btn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setAdapter(adapter);
		// An empty listener makes the loading view clickable, so taps on it are consumed and do
		// not reach the list underneath.
		psloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
