/*
 * Reads JSON from the network and turns it into Data pages. getJson fetches a whole URL body as
 * text. api builds a GET against the app server's api.php. The list, comments and article readers
 * sit on top of api. The two weibo readers call weibo's JSON endpoints directly. All calls block,
 * so callers run them off the UI thread.
 */
package com.palmtrends.dao;

import com.palmtrends.app.ShareApplication;
import com.palmtrends.entity.Data;
import com.palmtrends.entity.Listitem;
import com.palmtrends.weibo.WeiboContent;
import com.palmtrends.weibo.WeiboItemInfor;
import com.utils.Urls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 网络数据
 */
public class DataSource {
	public static String getJson(String url) throws Exception {
		// The "\A" delimiter matches only at the start of input, so the first token is the whole
		// body; an empty body gives "", which makes any following JSONObject parse throw.
		Scanner s = new Scanner(new URL(url).openStream(), "utf-8").useDelimiter("\\A");
		try {
			return s.hasNext() ? s.next() : "";
		} finally {
			s.close();
		}
	}

	// a GET to the app's own server
	public static JSONObject api(String query) throws Exception {
		// query is placed right after "action=", so it must carry its own "&name=value" pairs,
		// already URL-encoded; mainurl is appended last.
		return new JSONObject(getJson(Urls.main + "/api.php?action=" + query + ShareApplication.mainurl));
	}

	public static Data getList(String part, int page, int count) throws Exception {
		// The offset is in items, not pages: page 2 with count 10 asks for offset 20.
		JSONArray ja = api("list&sa=" + URLEncoder.encode(part, "utf-8") + "&offset=" + page * count
				+ "&count=" + count).getJSONArray("list");
		Data data = new Data();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			Listitem li = new Listitem();
			// nid is required and getString throws without it; the other fields use opt, so a
			// missing one becomes "" (sugfrom becomes 0).
			li.nid = jo.getString("nid");
			li.title = jo.optString("title");
			li.des = jo.optString("des");
			li.icon = jo.optString("icon");
			li.cid = jo.optString("cid");
			li.isad = jo.optString("isad");
			li.sugfrom = jo.optInt("sugfrom");
			data.list.add(li);
		}
		return data;
	}

	public static JSONObject getArticle(String id) throws Exception {
		return api("article&id=" + URLEncoder.encode(id, "utf-8"));
	}

	/**
	 * An article's comments; date holds their total.
	 */
	public static Data getComments(String id, int page, int count) throws Exception {
		JSONObject jo = api("comments&id=" + URLEncoder.encode(id, "utf-8") + "&offset=" + page * count
				+ "&count=" + count);
		JSONArray ja = jo.getJSONArray("list");
		Data data = new Data();
		// A reply without "total" throws here, before any comment is read.
		data.date = jo.getString("total");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject c = ja.getJSONObject(i);
			data.list.add(new WeiboContent(c.optString("name"), c.optString("content"), c.optString("adddate")));
		}
		return data;
	}

	/**
	 * A weibo user's timeline; page counts from 0 here and from 1 at weibo.
	 */
	public static Data weilist_FromNet(String url, String uid, int page, int count) throws Exception {
		// url and uid are joined as they are, so url must already end in the uid parameter's name
		// and "="; page 0 is sent as page=1.
		JSONArray ja = new JSONObject(getJson(url + uid + "&page=" + (page + 1) + "&count=" + count))
				.getJSONArray("statuses");
		Data data = new Data();
		for (int i = 0; i < ja.length(); i++) {
			data.list.add(new WeiboItemInfor(ja.getJSONObject(i)));
		}
		return data;
	}

	public static Data weiboComments(String id) throws Exception {
		JSONArray ja = new JSONObject(getJson("https://api.weibo.com/2/comments/show.json?id=" + id))
				.getJSONArray("comments");
		Data data = new Data();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject c = ja.getJSONObject(i);
			// Each comment must hold a "user" object, or getJSONObject throws and the whole list
			// fails.
			data.list.add(new WeiboContent(c.getJSONObject("user").optString("name"), c.optString("text"),
					c.optString("created_at")));
		}
		return data;
	}
}
