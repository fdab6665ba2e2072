/*
 * Shows the settings rows from a fixed Object[][] table and handles their taps. Each row is an
 * array read by index: 0 icon resource, 1 title, 3 kind, 4 activity class, 5 background resource.
 * The adapter registers itself as the list's click listener, so a tap on a kind-"0" row clears the
 * image cache and any other row starts the activity class in slot 4.
 */
package com.palmtrends.setting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.utils.Utils;

/**
 * 设置列表. A row is {icon, title, -, kind, class to start, background}; kind "0" clears the cache.
 */
public class SetListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Context context;
	Object[][] data;

	public SetListAdapter(Context context, Object[][] data, ListView listView) {
		this.context = context;
		this.data = data;
		// The adapter handles its own taps; any listener set on listView before this is replaced.
		listView.setOnItemClickListener(this);
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused through convertView, so every field is set again below on each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.set_list_item, null);
		}
		((ImageView) convertView.findViewById(R.id.set_icon)).setImageResource((Integer) data[position][0]);
		((TextView) convertView.findViewById(R.id.set_title)).setText((String) data[position][1]);
		// Slot 5 must be a drawable resource id, for example to give the first and last rows
		// different backgrounds; slot 2 is never read here.
		convertView.setBackgroundResource((Integer) data[position][5]);
		return convertView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only slot 3 decides the action; for any kind other than "0", slot 4 must hold an
		// Activity class.
		if ("0".equals(data[position][3])) {
			ShareApplication.mImageWorker.clearCache();
			Utils.showToast("缓存已清除");
		} else {
			context.startActivity(new Intent(context, (Class<?>) data[position][4]));
		}
	}
}
