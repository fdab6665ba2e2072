/*
 * A base list screen whose subclasses supply the data and the row views. onCreateView resets the
 * paging state, wires the adapter, click and scroll listeners, and starts the load of page 0. load
 * reads a page on a worker thread and posts it to show on the UI thread. show appends the rows,
 * adds a header for the first page and decides from the page's size whether more pages exist.
 * loading and more gate the scroll listener so only one page load is ever in flight.
 */
package com.palmtrends.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.entity.Data;
import com.utils.Urls;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表: loads page 0 in the background (database first, then the net), shows the rows through
 * getListItemview and loads the next page when the end of the list comes into view.
 */
public abstract class ListFragment<T> extends Fragment {
	/**
	 * The page size, sent both as count and, multiplied by the page number, as the offset.
	 */
	public static final int count = 10;
	public String parttype;
	public boolean second = true;
	public int notdata = R.string.no_more_data;
	public List<T> items = new ArrayList<T>();
	public ListView listView;
	public Handler handler = new Handler();
	/**
	 * page is the last page shown; loading is true from load until show; more turns false on a
	 * short page or a failure.
	 */
	int page;
	boolean loading, more = true;

	public void init(String id) {
		parttype = id;
	}

	public void setSecond(boolean second) {
		this.second = second;
	}

	public void setNotDataCoast(int res) {
		notdata = res;
	}

	public void onfindView(View view) {
	}

	public abstract Data getDataFromDB(String oldtype, int page, int count) throws Exception;

	public abstract Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst,
			String parttype) throws Exception;

	public abstract View getListItemview(View itemView, T item, int position);

	public abstract View getListHeadview(T item);

	public abstract void itemClick(T item, int position);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setEmptyView(view.findViewById(R.id.list_nodata));
		onfindView(view);
		items.clear();
		page = 0;
		more = true;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// List positions count header views, so with one header, position 1 is items[0];
				// taps on the header fall outside the range and are ignored.
				int i = position - listView.getHeaderViewsCount();
				if (i >= 0 && i < items.size()) {
					itemClick(items.get(i), i);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView v, int state) {
			}

			public void onScroll(AbsListView v, int first, int visible, int total) {
				// Loads the next page only once the last row is visible, no load is running, the
				// last page was full and at least one row is already shown.
				if (!loading && more && !items.isEmpty() && first + visible >= total) {
					load(page + 1);
				}
			}
		});
		load(0);
		return view;
	}

	void load(final int p) {
		loading = true;
		new Thread() {
			public void run() {
				Data d = null;
				try {
					// A null from the database falls through to the network; an exception from
					// either leaves d null, which show treats as a network error.
					d = getDataFromDB(parttype, p, count);
					if (d == null) {
						d = getDataFromNet(Urls.main, parttype, p, count, p == 0, parttype);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Data data = d;
				handler.post(new Runnable() {
					public void run() {
						show(p, data);
					}
				});
			}
		}.start();
	}

	void show(int p, Data data) {
		loading = false;
		// The fragment's view may be gone by the time the page arrives; loading is still cleared
		// first so a new view can load.
		if (getView() == null) {
			return;
		}
		if (data == null) {
			more = false;
			Utils.showToast(R.string.network_error);
		} else {
			List<T> list = data.list;
			page = p;
			// A page shorter than count ends paging: 7 rows with count 10 sets more to false.
			more = list.size() >= count;
			// Only the first non-empty page gets a header, built from its first item; that item
			// also stays in the list as a normal row.
			if (p == 0 && !list.isEmpty()) {
				View head = getListHeadview(list.get(0));
				if (head != null) {
					listView.addHeaderView(head);
				}
			}
			items.addAll(list);
		}
		((TextView) getView().findViewById(R.id.list_nodata)).setText(data == null ? R.string.network_error : notdata);
		adapter.notifyDataSetChanged();
	}

	BaseAdapter adapter = new BaseAdapter() {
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
			return getListItemview(convertView, items.get(position), position);
		}
	};
}
