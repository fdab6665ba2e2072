/*
 * A Serializable status built from a status JSON object, so it can travel in an Intent extra. The
 * constructor parses every field once, and the getters only return them.
 */
package com.palmtrends.weibo;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一条微博, read from weibo's status JSON.
 */
public class WeiboItemInfor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id, text, source, thumbnail_pic, bmiddle_pic, cCount, rCount, name, profile_image_url;
	private Date created_at;
	private WeiboItemInfor retweeted;

	public WeiboItemInfor(JSONObject jo) throws Exception {
		id = jo.getString("id");
		// created_at must match the pattern "EEE MMM dd HH:mm:ss Z yyyy". Locale.US keeps English
		// day and month names parseable on any device locale. A mismatch throws ParseException out
		// of the constructor.
		created_at = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(jo.getString("created_at"));
		text = jo.optString("text");
		source = jo.optString("source");
		thumbnail_pic = jo.optString("thumbnail_pic");
		bmiddle_pic = jo.optString("bmiddle_pic");
		// The counts stay strings and default to "0" when absent.
		cCount = jo.optString("comments_count", "0");
		rCount = jo.optString("reposts_count", "0");
		JSONObject user = jo.optJSONObject("user");
		// Without a user object, name and profile_image_url stay null.
		if (user != null) {
			name = user.optString("name");
			profile_image_url = user.optString("profile_image_url");
		}
		// Recurses once per nested retweeted_status. A status without one leaves retweeted null,
		// which WeiboInfoActivity checks before using it.
		if (jo.has("retweeted_status")) {
			retweeted = new WeiboItemInfor(jo.getJSONObject("retweeted_status"));
		}
	}

	public String getId() {
		return id;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return source;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public String getcCount() {
		return cCount;
	}

	public String getrCount() {
		return rCount;
	}

	public String getName() {
		return name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public WeiboItemInfor getRetweeted() {
		return retweeted;
	}
}
