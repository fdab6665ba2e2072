/*
 * Picture variant of the article list. Rows use the list_pic_item layout but are filled by the
 * parent class, and a tap opens ImageDetailActivity over this list.
 */
package com.zaldador.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.fyjs.R;
import com.palmtrends.entity.Listitem;
import com.palmtrends.entity.PicItem;
import com.zaldador.ui.ImageDetailActivity;

import java.util.ArrayList;

/**
 * 图片列表: picture rows; a tap opens the picture viewer on this list.
 */
public class TestPicListFragment extends TestListFragment {
	public static TestPicListFragment newInstance(String type) {
		TestPicListFragment tf = new TestPicListFragment();
		tf.init(type);
		return tf;
	}

	@Override
	public View getListItemview(View itemView, Listitem item, int position) {
		if (itemView == null) {
			itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_pic_item, null);
		}
		// The inflated view is passed on non-null, so the parent skips inflating list_item.
		return super.getListItemview(itemView, item, position);
	}

	@Override
	public void itemClick(Listitem item, int position) {
		// as HomeActivity opens a picture
		PicItem pic = new PicItem();
		pic.title = item.title;
		pic.icon = item.icon;
		Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
		intent.putExtra("current_index", position);
		intent.putExtra("current_item", pic);
		// The extra carries a new ArrayList built from items, separate from the fragment's own
		// list.
		intent.putExtra("current_items", new ArrayList<PicItem>(items));
		startActivity(intent);
	}
}
