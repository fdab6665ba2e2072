/*
 * List fragment for comments. Nothing comes from the local database: every page is fetched through
 * DataSource.getComments with parttype. Each loaded page is also passed to the registered
 * OnReflashTotal. Rows are drawn by a WeiboCommentListAdapter built over the shared items list in
 * onfindView.
 */
package com.zaldador.fragment;

import android.view.View;

import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Data;
import com.palmtrends.fragment.ListFragment;
import com.palmtrends.weibo.WeiboContent;
import com.zaldador.adapter.WeiboCommentListAdapter;

/**
 * 文章评论: an article's comments; the total goes to OnReflashTotal.
 */
public class ArticleCommentListFragment extends ListFragment<WeiboContent> {
	public interface OnReflashTotal {
		void onReflash(Data data);
	}

	OnReflashTotal onReflashTotal;
	WeiboCommentListAdapter rows;

	public static ArticleCommentListFragment newInstance(String id) {
		ArticleCommentListFragment f = new ArticleCommentListFragment();
		f.init(id);
		return f;
	}

	public void setOnReflashTotal(OnReflashTotal onReflashTotal) {
		this.onReflashTotal = onReflashTotal;
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count) throws Exception {
		return null;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		final Data data = DataSource.getComments(parttype, page, count);
		// The listener is posted to handler, so it runs on that handler's thread, separately from
		// returning the page.
		handler.post(new Runnable() {
			public void run() {
				// The listener is optional. Without one, pages still load.
				if (onReflashTotal != null) {
					onReflashTotal.onReflash(data);
				}
			}
		});
		return data;
	}

	@Override
	public void onfindView(View view) {
		rows = new WeiboCommentListAdapter(getActivity(), items);
	}

	@Override
	public View getListItemview(View itemView, WeiboContent item, int position) {
		// Delegates to the adapter built over the same items list, passing a null parent.
		return rows.getView(position, itemView, null);
	}

	@Override
	public View getListHeadview(WeiboContent item) {
		return null;
	}

	@Override
	public void itemClick(WeiboContent item, int position) {
	}
}
