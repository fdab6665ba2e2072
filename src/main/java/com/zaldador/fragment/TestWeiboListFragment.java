/*
 * Shows one user's timeline of short posts as a scrolling list, with data coming from the network
 * only. The base list class drives it: getDataFromNet supplies pages, getListItemview fills each
 * row, and itemClick opens the detail screen for the tapped post. The parttype field survives
 * screen recreation by being written in onSaveInstanceState and read back in onCreateView.
 * getDataFromDB and getListHeadview return null, so there is no local cache and no header row.
 */
package com.zaldador.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Data;
import com.palmtrends.fragment.ListFragment;
import com.palmtrends.weibo.WeiboImageView;
import com.palmtrends.weibo.WeiboInfoActivity;
import com.palmtrends.weibo.WeiboItemInfor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户的微博数据
 */
public class TestWeiboListFragment extends ListFragment<WeiboItemInfor> {
	/**
	 * Builds the fragment and hands the id to the base class through init before returning it.
	 */
	public static ListFragment<WeiboItemInfor> newInstance(String id) {

		TestWeiboListFragment tf = new TestWeiboListFragment();
		tf.init(id);
		return tf;
	}

	/**
	 * Bundle key under which parttype is saved in onSaveInstanceState and read back in
	 * onCreateView.
	 */
	private static final String KEY_CONTENT = "TestWeiboListFragment:parttype";
	View listhead;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
		// Restores only while the field is still null, so a value already set through init is not
		// replaced by the saved one.
		if (parttype == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			parttype = savedInstanceState.getString(KEY_CONTENT);
		}
		return super.onCreateView(inflater, containers, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, parttype);
	}

	Drawable defaultimage;

	@Override
	public void onfindView(View view) {
		getResources();

		setSecond(false);
	}

	@Override
	public void itemClick(WeiboItemInfor item, int position) {
		// The detail screen gets the whole item as a Serializable under "weoboInfo", plus the
		// account type "sina" as a separate extra.
		Intent intent = new Intent(getActivity(), WeiboInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("weoboInfo", item);
		intent.putExtra("sname", "sina");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public View getListHeadview(WeiboItemInfor item) {
		return null;
	}

	/**
	 * One formatter serves every row and prints creation times to the minute as year-month-day
	 * hour:minute.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public View getListItemview(View itemView, WeiboItemInfor info, int position) {
		Viewitem holder;
		// View-holder pattern: child views are looked up once per inflated row and cached in the
		// tag, so recycled rows skip the findViewById calls.
		if (itemView == null) {
			itemView = LayoutInflater.from(getActivity()).inflate(R.layout.wb_list_items, null);
			holder = new Viewitem();
			holder.create_time = (TextView) itemView.findViewById(R.id.wb_create_time);
			holder.nopic = (ImageView) itemView.findViewById(R.id.wb_no_pc);
			holder.user_img = (ImageView) itemView.findViewById(R.id.wb_user_img);

			holder.user_name = (TextView) itemView.findViewById(R.id.wb_user_name);
			holder.text = (TextView) itemView.findViewById(R.id.wb_text);
			holder.text_img = (WeiboImageView) itemView.findViewById(R.id.myimageview);
			holder.retweeted = (LinearLayout) itemView.findViewById(R.id.wv_retweeted);
			holder.status = (TextView) itemView.findViewById(R.id.wb_status);
			holder.img = (WeiboImageView) itemView.findViewById(R.id.wb_img);
			holder.source = (TextView) itemView.findViewById(R.id.wb_source);
			holder.ccount = (TextView) itemView.findViewById(R.id.wb_pinglun_count);
			holder.rcount = (TextView) itemView.findViewById(R.id.wb_zhuanfa_count);
			holder.zf_username = (TextView) itemView.findViewById(R.id.wb_zf_username);
			itemView.setTag(holder);
		} else {
			holder = (Viewitem) itemView.getTag();
		}
		if (info != null) {
			// 微博插图
			String img = info.getThumbnail_pic();
			// The thumbnail goes into the image view's inner txt_view, and setImg also receives
			// the middle-size URL alongside it.
			if (!"".equals(img) && img != null) {
				downImg(holder.text_img.txt_view, holder.text_img, img, "thumb_");
				holder.text_img.setImg(img, info.getBmiddle_pic());
				holder.nopic.setVisibility(View.VISIBLE);
			} else {
				// Rows are recycled, so this branch must hide views that a previous row may have
				// made visible.
				holder.text_img.setVisibility(View.GONE);
				holder.nopic.setVisibility(View.GONE);
			}
			ShareApplication.mImageWorker.loadImage(info.getProfile_image_url(), holder.user_img);

			holder.text_img.isThumb = true;
			holder.img.isThumb = true;
			holder.user_name.setText(info.getName());
			Date date = info.getCreated_at();

			holder.create_time.setText(sdf.format(date));
			holder.text.setText(info.getText());
			// 被转发的微博内容
			if (info.getRetweeted() != null) {
				holder.retweeted.setVisibility(View.VISIBLE);
				holder.zf_username.setText(info.getRetweeted().getName());
				holder.status.setText(info.getRetweeted().getText());
				String thumbnail = info.getRetweeted().getThumbnail_pic();
				if (!"".equals(thumbnail) && thumbnail != null) {
					downImg(holder.img.txt_view, holder.img, thumbnail, "thumb_");
					holder.img.setImg(thumbnail, info.getRetweeted().getBmiddle_pic());
					holder.nopic.setVisibility(View.VISIBLE);
				} else {
					holder.img.setVisibility(View.GONE);
				}
			} else {
				holder.retweeted.setVisibility(View.GONE);
			}
			holder.ccount.setText(info.getcCount());
			holder.rcount.setText(info.getrCount());
			// Html.fromHtml strips the markup from the source field, and string concatenation then
			// turns the result into plain text after the prefix.
			holder.source.setText("来自" + Html.fromHtml(info.getSource()));

		}
		return itemView;
	}

	static class Viewitem {
		TextView ccount;
		TextView create_time;
		WeiboImageView img;
		ImageView nopic;
		TextView rcount;
		LinearLayout retweeted;
		TextView source;
		TextView status;
		TextView text;
		WeiboImageView text_img;
		ImageView user_img;
		TextView user_name;
		TextView zf_username;
	}

	/**
	 * 下载图片
	 */
	private void downImg(ImageView lv, WeiboImageView mainView, String url, String type) {
		if (!"".equals(url) && url != null) {
			ShareApplication.mImageWorker.loadImage(url, lv);
			mainView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count) throws Exception {
		return null;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype) throws Exception {
		// Ignores the url and parttype arguments, calls the fixed timeline endpoint, and forwards
		// only oldtype, page and count.
		return DataSource.weilist_FromNet("https://api.weibo.com/2/statuses/user_timeline.json?source=YOUR_APP_KEY&uid=", oldtype, page, count);
	}
}
