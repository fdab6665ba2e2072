/*
 * Base adapter for the account list. gengxing reads every weibomg row through
 * DBHelper.select_weibomar into mymap and keeps the key set's text in snames. It then has the
 * subclass's getData build list and redraws. getCount and getItem read list, so getData must fill
 * it; getView and the row layout are left to the subclass.
 */
package com.palmtrends.weibo;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.Urls;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.List;
import java.util.Map;

/**
 * 账号列表: one row per account in weibomg; getData makes the rows.
 */
public abstract class WeiboGaunliAdapter extends BaseAdapter {
	public List<Map<String, Object>> list;
	/** the snames in weibomg */
	public String snames;
	public Map<String, Map<String, String>> mymap;
	public ViewHolder holder;
	public LayoutInflater mInflater;
	public Activity context;
	public Handler hand;
	/**
	 * Base address of the bind page. Callers append "&uid=" and "&sname=", as
	 * WeibofenxiangActivity does.
	 */
	public static String pushbind = Urls.main + "/api.php?action=bind";
	public String uid = PerfHelper.getStringData("set_user");
	public DBHelper db = DBHelper.getDBHelper();

	public static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView nic;
		public ImageView cBox;
	}

	public WeiboGaunliAdapter(Activity context, Handler hand) {
		this.context = context;
		this.hand = hand;
		mInflater = LayoutInflater.from(context);
		// This runs before any subclass constructor body. getData therefore sees the subclass's
		// own fields still at their default values.
		gengxing();
	}

	/**
	 * Queries the whole table again on each call instead of reading mymap.
	 */
	public String getmark(String sname) {
		return db.select_weibomar().get(sname).get("mark");
	}

	/** 更新: re-reads the accounts and redraws */
	public void gengxing() {
		mymap = db.select_weibomar();
		// keySet().toString() gives a bracketed, comma-separated text such as "[a, b]".
		snames = mymap.keySet().toString();
		getData();
		notifyDataSetChanged();
	}

	public abstract List<Map<String, Object>> getData();

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
