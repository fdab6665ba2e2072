/*
 * Settings screen whose list is driven by the static data1 table. initdata replaces the base data
 * with data1, and findview builds a SetListAdapter from data and attaches it to the list. findview
 * reads data, so it relies on initdata having run first. The left title button closes the screen.
 */
package com.zaldador.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fyjs.R;
import com.palmtrends.setting.FeedBack;
import com.palmtrends.setting.SetListAdapter;
import com.palmtrends.setting.TextSize;
import com.palmtrends.setting.Version;
import com.palmtrends.ui.AbsSettingActivity;

public class SettingActivity extends AbsSettingActivity{
	/**
	 * Each row holds an icon, a label, 0, a "1" or "0" flag, a target (an Activity class, or "0"
	 * for the cache-clearing row) and a background. The top, center and below backgrounds make the
	 * rows look like one grouped block.
	 */
	public static Object[][] data1 = {
			{R.drawable.setting_textsize_logo, "文章字号", 0, "1", TextSize.class,R.drawable.setting_listbg_top},
			{R.drawable.setting_shouchang_logo, "我的收藏", 0, "1", FavoritesActivity.class,R.drawable.setting_listbg_center},
			{R.drawable.setting_accountmanagement_logo, "分享设置", 0, "1", WeiboGuanliActivity.class,R.drawable.setting_listbg_center},
			{R.drawable.setting_feedback_logo, "用户反馈", 0, "1", FeedBack.class,R.drawable.setting_listbg_center},
			{R.drawable.setting_version_logo,"关于我们", 0, "1", Version.class,R.drawable.setting_listbg_center},
			{R.drawable.setting_clear_logo, "清除缓存", 0, "0","0", R.drawable.setting_listbg_below}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.common_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void initdata(){
		super.initdata();
		data = data1;
	}
	
	@Override
	public void findview() {
		listView = (ListView) this.findViewById(R.id.set_main_ListView);
		adapter = new SetListAdapter(SettingActivity.this, data,listView);
		listView.setAdapter(adapter);
	}
	
}
