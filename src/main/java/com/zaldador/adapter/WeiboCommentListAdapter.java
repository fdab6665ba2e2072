/*
 * Thin adapter for Weibo comment lists that hands the activity and the comment items straight to
 * its base adapter.
 */
package com.zaldador.adapter;

import android.app.Activity;

import com.palmtrends.weibo.AbsWeiboCommentListAdapter;
import com.palmtrends.weibo.WeiboContent;

import java.util.List;

public class WeiboCommentListAdapter extends AbsWeiboCommentListAdapter {

	public WeiboCommentListAdapter(Activity context, List<WeiboContent> items) {
		super(context, items);
	}

}
