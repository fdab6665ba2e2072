/*
 * Article list fragment. For a type starting with "AbsFavoritesActivity", the rest of the type
 * names the table of saved rows to read; any other type pages through DataSource.getList. Rows
 * show the title, an optional description and the icon. A tap shares the whole list with
 * ArticleActivity so the reader can step through it.
 */
package com.zaldador.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Data;
import com.palmtrends.entity.Listitem;
import com.palmtrends.fragment.ListFragment;
import com.utils.cache.DBHelper;
import com.zaldador.ui.ArticleActivity;

/**
 * 文章列表: a part from the server, or for "AbsFavoritesActivity" + table the rows saved in that table.
 */
public class TestListFragment extends ListFragment<Listitem> {
	static final String FAVORITES = "AbsFavoritesActivity";

	public static TestListFragment newInstance(String type) {
		TestListFragment tf = new TestListFragment();
		tf.init(type);
		return tf;
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count) throws Exception {
		// Other types have no local rows.
		if (!oldtype.startsWith(FAVORITES)) {
			return null;
		}
		Data data = new Data();
		// All saved rows come back as page 0. Later pages return a Data whose list is not set
		// here.
		if (page == 0) {
			// The table is the suffix, so "AbsFavoritesActivitylistitemfa" reads listitemfa. "1"
			// as the condition matches every row.
			data.list = DBHelper.getDBHelper().select_Obj(oldtype.substring(FAVORITES.length()), Listitem.class, "1");
		}
		return data;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		return DataSource.getList(parttype, page, count);
	}

	@Override
	public View getListItemview(View itemView, Listitem item, int position) {
		if (itemView == null) {
			itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item, null);
		}
		((TextView) itemView.findViewById(R.id.list_title)).setText(item.title);
		TextView des = (TextView) itemView.findViewById(R.id.list_des);
		// A row layout without list_des skips the description.
		if (des != null) {
			des.setText(item.des);
		}
		ShareApplication.mImageWorker.loadImage(item.icon, (ImageView) itemView.findViewById(R.id.list_icon));
		return itemView;
	}

	@Override
	public View getListHeadview(Listitem item) {
		return null;
	}

	@Override
	public void itemClick(Listitem item, int position) {
		// as HomeActivity opens an article: the reader steps through this list
		ShareApplication.items = items;
		Intent intent = new Intent(getActivity(), ArticleActivity.class);
		// current_index indexes into ShareApplication.items, which is set just above.
		intent.putExtra("current_index", position);
		intent.putExtra("item", item);
		startActivity(intent);
	}
}
