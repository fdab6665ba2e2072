/*
 * Shows weibo comments from a list the caller owns, one reused row per comment with the author's
 * name, text and time.
 */
package com.palmtrends.weibo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fyjs.R;

import java.util.List;

/**
 * 微博评论列表
 */
public class AbsWeiboCommentListAdapter extends BaseAdapter {
	Activity context;
	List<WeiboContent> items;

	public AbsWeiboCommentListAdapter(Activity context, List<WeiboContent> items) {
		this.context = context;
		// Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no view to reuse; all three texts are set again below on
			// every call.
			convertView = context.getLayoutInflater().inflate(R.layout.wb_comment_item, null);
		}
		WeiboContent c = items.get(position);
		((TextView) convertView.findViewById(R.id.wb_comment_name)).setText(c.name);
		((TextView) convertView.findViewById(R.id.wb_comment_text)).setText(c.text);
		((TextView) convertView.findViewById(R.id.wb_comment_time)).setText(c.created_at);
		return convertView;
	}
}
