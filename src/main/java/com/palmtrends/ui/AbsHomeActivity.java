/*
 * Loads the first 20 "news" rows on a worker thread and shows their titles in a plain list. items
 * holds the full rows in the same order as the adapter's titles, so a tapped position indexes
 * straight into items. Subclasses handle the section buttons and row taps.
 */
package com.palmtrends.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fyjs.R;
import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Data;
import com.palmtrends.entity.Listitem;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: section buttons (android:onClick="dothings") over the news list.
 */
public abstract class AbsHomeActivity extends Activity {
	public ArrayList<Listitem> items = new ArrayList<Listitem>();
	ArrayAdapter<String> adapter;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		ListView list = (ListView) findViewById(R.id.home_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The whole list is passed along with the index so the next screen can step
				// through it.
				itemClick(items.get(position), position, items);
			}
		});
		new Thread() {
			public void run() {
				Data d = null;
				try {
					// Page 0 with count 20, so the request asks for offset 0 and 20 rows.
					d = DataSource.getList("news", 0, 20);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Data data = d;
				handler.post(new Runnable() {
					public void run() {
						if (data == null) {
							Utils.showToast(R.string.network_error);
							return;
						}
						items.addAll(data.list);
						// Runs once per load, after addAll, so each title is added to the adapter
						// exactly once.
						for (Listitem li : items) {
							adapter.add(li.title);
						}
					}
				});
			}
		}.start();
	}

	public abstract void dothings(View v);

	public abstract void itemClick(Listitem li, int current_index, List current_items);
}
