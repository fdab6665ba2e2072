/*
 * Talks to the app server with form-encoded POSTs. getinfo sends a parameter list and returns the
 * raw response body. sendClient_UserInfo builds the registration request and stores the uid from
 * the reply under "set_user", which feedback and push requests later send back.
 */
package com.palmtrends.dao;

import android.content.Context;
import android.os.Build;

import com.utils.JniUtils;
import com.utils.Urls;
import com.utils.cache.PerfHelper;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ClientInfo {
	/**
	 * Registers this device; the uid the server gives is kept as "set_user".
	 */
	public static void sendClient_UserInfo(String pid, Context context) throws Exception {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "reg"));
		param.add(new BasicNameValuePair("pid", pid));
		param.add(new BasicNameValuePair("platform", "a"));
		param.add(new BasicNameValuePair("mobile", Build.MODEL));
		param.add(new BasicNameValuePair("e", JniUtils.getkey()));
		param.add(new BasicNameValuePair("location", PerfHelper.getStringData("location")));
		// The reply must be a JSON object with a "uid" key, or a JSONException is thrown and
		// nothing is stored.
		JSONObject jo = new JSONObject(getinfo(Urls.main + "/api.php", param));
		PerfHelper.setInfo("set_user", jo.getString("uid"));
	}

	/**
	 * Posts param as a UTF-8 form body to url and returns the response body decoded as UTF-8,
	 * whatever the HTTP status is.
	 */
	public static String getinfo(String url, List<NameValuePair> param) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(param, "utf-8"));
		// A new client is made on every call and shut down in the finally block, so its
		// connections are released even when execute or the read throws.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
