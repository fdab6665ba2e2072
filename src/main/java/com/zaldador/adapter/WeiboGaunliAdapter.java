/*
 * Lists the user's linked accounts (the Weibo services plus the forum account) with their bind
 * state, and lets one tap bind or unbind each. getData turns the inherited snames string and mymap
 * lookups into row maps. getView draws the rows and tags each button with its service name, so the
 * shared click listener knows which account was tapped. Unbinding goes through the handler field:
 * a message with what 10000 clears the local binding record and refreshes the list, and the
 * inherited hand receives message 1 before work starts and message 2 when it finishes.
 */
package com.zaldador.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.weibo.WeiboBangdingActivity;
import com.palmtrends.weibo.WeiboDao;
import com.zaldador.ui.LandedActivity;
import com.utils.Utils;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboGaunliAdapter extends com.palmtrends.weibo.WeiboGaunliAdapter {
	public WeiboGaunliAdapter(Activity context,
			Handler hand) {
		super(context, hand);
	}

	/**
	 * Rebuilds the inherited list field on every call, in a fixed order: sina, qq, fyjs, 163,
	 * sohu, renren. A service is included when its name appears anywhere inside snames, since
	 * indexOf tests for a substring rather than a list entry. Each included name must have an
	 * entry in mymap, or the following get("mark") throws a NullPointerException.
	 */
	@Override
	public List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String, Object>>();
		Map<String, String> listmap;
		// The first map is allocated up front, and every later branch creates its own, so no two
		// rows share a map.
		Map<String, Object> map = new HashMap<String, Object>();
		System.out.println(snames);
		if (snames.indexOf("sina") != -1) {
			listmap = mymap.get("sina");
			map.put("title", "新浪微博");
			map.put("sname", "sina");
			map.put("img", R.drawable.sina_logo);
			// mark is a string flag, "true" for bound and "false" for unbound, which getView and
			// the click listener compare against.
			map.put("mark", listmap.get("mark"));
			map.put("nic", listmap.get("username"));
			list.add(map);
		}
		if (snames.indexOf("qq") != -1) {
			listmap = mymap.get("qq");
			map = new HashMap<String, Object>();
			map.put("title", "腾讯微博");
			map.put("sname", "qq");
			map.put("img", R.drawable.qq_logo);
			map.put("mark", listmap.get("mark"));
			map.put("nic", listmap.get("username"));
			list.add(map);
		}
		if (snames.indexOf("fyjs") != -1) {
			listmap = mymap.get("fyjs");
			map = new HashMap<String, Object>();
			map.put("title", "论坛账户");
			map.put("sname", "fyjs");
			map.put("img", R.drawable.icon);
			map.put("mark", listmap.get("mark"));
			map.put("nic", listmap.get("username"));
			list.add(map);
		}
		if (snames.indexOf("163") != -1) {
			listmap = mymap.get("163");
			map = new HashMap<String, Object>();
			map.put("title", "网易微博");
			map.put("sname", "163");
			map.put("img", R.drawable.wy_logo);
			map.put("mark", listmap.get("mark"));
			map.put("nic", listmap.get("username"));
			list.add(map);
		}
		if (snames.indexOf("sohu") != -1) {
			listmap = mymap.get("sohu");
			map = new HashMap<String, Object>();
			map.put("title", "搜狐微博");
			map.put("sname", "sohu");
			map.put("img", R.drawable.sohu_logo);
			map.put("mark", listmap.get("mark"));
			map.put("nic", listmap.get("username"));
			list.add(map);
		}
		if (snames.indexOf("renren") != -1) {
			listmap = mymap.get("renren");
			map = new HashMap<String, Object>();
			map.put("title", "人人网");
			map.put("sname", "renren");
			map.put("img", R.drawable.renren_logo);
			map.put("mark", listmap.get("mark"));
			map.put("nic", listmap.get("username"));
			list.add(map);
		}

		return list;
	}

	/**
	 * Reuses the recycled row through the ViewHolder stored in the view's tag, so findViewById
	 * runs only when a row is first inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("sssssqqqqqqqq");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wb_weiboguanli_list, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.st_weibo_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.st_weibo_title);
			holder.nic = (TextView) convertView
					.findViewById(R.id.st_weibo_title2);
			holder.cBox = (ImageView) convertView
					.findViewById(R.id.st_weibo_xuanze);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The service name stored on the button is what the click listener reads back to decide
		// which account to act on.
		holder.cBox.setTag(list.get(position).get("sname").toString());
		holder.img.setBackgroundResource((Integer) list.get(position).get(
				"img"));
		holder.nic.setText(list.get(position).get("nic").toString());
		holder.title.setText(list.get(position).get("title").toString());
		// A bound row shows the unbind button and an unbound row shows the bind button. Any other
		// mark value leaves whatever background the recycled view already had.
		if (list.get(position).get("mark").equals("true")) {
			holder.cBox.setBackgroundResource(R.drawable.wb_qxbangding_btn);
		} else if (list.get(position).get("mark").equals("false")) {
			holder.cBox.setBackgroundResource(R.drawable.wb_bangding_btn);
		}

		holder.cBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens without a network connection; only the toast is shown.
				if (!Utils.isNetworkAvailable(context)) {
					Utils.showToast(R.string.network_error);
				} else {

					String stag = String.valueOf(v.getTag());
					String smark = "";
					if (stag.equals("sina")) {
						// The mark is read fresh through getmark rather than from the row map, so
						// the action follows the latest stored state even if the list hasn't been
						// redrawn. For example, with sina unbound, the intent carries pushbind +
						// "&uid=" + uid + "&sname=sina" for the binding screen.
						smark = getmark("sina");
						if (smark.equals("false")) {
							Intent intent = new Intent();
							intent.putExtra("m_mainurl", pushbind + "&uid="
									+ uid + "&sname=sina");
							intent.putExtra("sname", "sina");
							intent.setClass(context,
									WeiboBangdingActivity.class);
							context.startActivity(intent);
						} else if (smark.equals("true")) {
							try {
								// Message 1 goes to the outer handler before the unbind request.
								// The completion message 2 comes later from this adapter's
								// handler.
								hand.sendEmptyMessage(1);
								WeiboDao.weibo_unbinded("sina", handler);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (stag.equals("qq")) {
						smark = getmark("qq");
						if (smark.equals("false")) {
							Intent intent = new Intent();
							intent.putExtra("m_mainurl", pushbind + "&uid="
									+ uid + "&sname=qq");
							intent.putExtra("sname", "qq");
							intent.setClass(context,
									WeiboBangdingActivity.class);
							context.startActivity(intent);
						} else if (smark.equals("true")) {
							try {
								hand.sendEmptyMessage(1);
								WeiboDao.weibo_unbinded("qq", handler);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (stag.equals("163")) {
						smark = getmark("163");
						if (smark.equals("false")) {
							Intent intent = new Intent();
							intent.putExtra("m_mainurl", pushbind + "&uid="
									+ uid + "&sname=163");
							intent.putExtra("sname", "163");
							intent.setClass(context,
									WeiboBangdingActivity.class);
							context.startActivity(intent);
						} else if (smark.equals("true")) {
							try {
								hand.sendEmptyMessage(1);
								WeiboDao.weibo_unbinded("163", handler);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					if (stag.equals("fyjs")) {
						smark = getmark("fyjs");
						if (smark.equals("false")) {
							// The forum account binds by opening the login screen instead of the
							// web binding page.
							context.startActivity(new Intent(context,
									LandedActivity.class));
						} else if (smark.equals("true")) {
							try {
								hand.sendEmptyMessage(1);
								// Unbinding the forum account makes no WeiboDao call; it posts the
								// 10000 message straight to this adapter's own handler, which
								// clears the local record at once.
								Message msg = new Message();
								msg.obj = "fyjs";
								msg.what = 10000;
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if (stag.equals("sohu")) {
						smark = getmark("sohu");
						if (smark.equals("false")) {
							Intent intent = new Intent();
							intent.putExtra("m_mainurl", pushbind + "&uid="
									+ uid + "&sname=sohu");
							intent.putExtra("sname", "sohu");
							intent.setClass(context,
									WeiboBangdingActivity.class);
							context.startActivity(intent);
						} else if (smark.equals("true")) {
							try {
								hand.sendEmptyMessage(1);
								WeiboDao.weibo_unbinded("sohu", handler);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					if (stag.equals("renren")) {
						smark = getmark("renren");
						if (smark.equals("false")) {
							Intent intent = new Intent();
							intent.putExtra("m_mainurl", pushbind + "&uid="
									+ uid + "&sname=renren");
							intent.putExtra("sname", "renren");
							intent.setClass(context,
									WeiboBangdingActivity.class);
							context.startActivity(intent);
						} else if (smark.equals("true")) {
							try {
								hand.sendEmptyMessage(1);
								WeiboDao.weibo_unbinded("renren", handler);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				}
			}
		});
		return convertView;
	}

	/**
	 * Created when the adapter is built, so it is tied to the Looper of the constructing thread,
	 * normally the UI thread, where the list can safely be touched. 10022 only refreshes, 10000
	 * clears a binding and then refreshes, and 10001 refreshes and signals the outer handler.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10022:
				gengxing();
				break;
			case 10000:
				// msg.obj holds the service name, for example "fyjs" from the forum unbind branch.
				String sname = String.valueOf(msg.obj);
				// Marks the service unbound in local storage before the list is refreshed, so the
				// gengxing call below shows the bind button.
				db.up_webo(sname, "false", "null");
				// The user info is blanked only for the six known service names; any other name
				// still gets the mark reset above.
				if (sname.equals("sina")) {
					db.up_webouserinfo("sina", " ");
				} else if (sname.equals("qq")) {
					db.up_webouserinfo("qq", " ");
				} else if (sname.equals("renren")) {
					db.up_webouserinfo("renren", " ");
				} else if (sname.equals("163")) {
					db.up_webouserinfo("163", " ");
				} else if (sname.equals("sohu")) {
					db.up_webouserinfo("sohu", " ");
				} else if (sname.equals("fyjs")) {
					db.up_webouserinfo("fyjs", " ");
				}
				hand.sendEmptyMessage(2);
				// Resets the stored "wbbd" preference flag to false after any successful unbind.
				PerfHelper.setInfo("wbbd", false);
				Utils.showToast("解除绑定成功");
				gengxing();
				break;
			// Refreshes the rows and sends the same completion message 2 as the unbind path, but
			// leaves stored data alone.
			case 10001:
				gengxing();
				hand.sendEmptyMessage(2);
				break;
			default:

				break;
			}
		}

	};

}
