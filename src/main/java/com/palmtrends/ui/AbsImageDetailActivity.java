/*
 * Pages through pictures with a ViewPager and keeps a favorite toggle in step with the shown page.
 * onCreate reads the list and start index from the intent. It then sets the layout, builds the
 * pager and buttons, and selects the start page, in that order. changeIndex is the single place
 * that updates currents, the caption and the favorite icon. Paging, the start and each toggle all
 * call it.
 */
package com.palmtrends.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.entity.PicItem;
import com.utils.cache.DBHelper;

import java.util.List;

/**
 * 图片: pages through the pictures of extra "current_items", from "current_index".
 */
public abstract class AbsImageDetailActivity extends Activity {
	public List<PicItem> pics;
	public int currents;
	public PicItem current_item;
	ViewPager pager;
	ImageView favorite;
	DBHelper db = DBHelper.getDBHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "current_items" must be a non-empty list and "current_index" within it; current_item is
		// read but paging uses only pics and currents.
		pics = (List<PicItem>) getIntent().getSerializableExtra("current_items");
		currents = getIntent().getIntExtra("current_index", 0);
		current_item = (PicItem) getIntent().getSerializableExtra("current_item");
		onBeginCreate();
		findview();
		update();
	}

	/**
	 * Runs before findview, since the views it looks up come from this layout;
	 * requestWindowFeature must come before setContentView.
	 */
	public void onBeginCreate() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
	}

	public void findview() {
		pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return pics.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(AbsImageDetailActivity.this);
				// Every page gets a new ImageView loaded by the shared image worker; destroyItem
				// removes it when the pager drops the page.
				ShareApplication.mImageWorker.loadImage(pics.get(position).icon, iv);
				container.addView(iv);
				return iv;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				changeIndex(position);
			}
		});
		findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		favorite = (ImageView) findViewById(R.id.image_favorite);
		favorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PicItem pic = pics.get(currents);
				try {
					// Favorite pictures are keyed by icon URL in "listitempicfa": a saved one is
					// deleted, an unsaved one inserted.
					if (saved(pic)) {
						db.delete_fav("listitempicfa", "icon=?", new String[] { pic.icon });
					} else {
						db.insertObject(pic, "listitempicfa");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Re-reads the saved state so the icon matches the table after the change.
				changeIndex(currents);
			}
		});
	}

	boolean saved(PicItem pic) throws Exception {
		// Two pictures with the same icon count as one favorite.
		return db.select_Obj_1("listitempicfa", PicItem.class, "icon=?", pic.icon) != null;
	}

	public void update() {
		pager.getAdapter().notifyDataSetChanged();
		// setCurrentItem does not report a page change when the pager is already on that page (as
		// with index 0), so changeIndex is called directly as well.
		pager.setCurrentItem(currents);
		changeIndex(currents);
	}

	/**
	 * Shows the title, description and saved state of picture i.
	 */
	public void changeIndex(int i) {
		currents = i;
		PicItem pic = pics.get(i);
		((TextView) findViewById(R.id.image_title)).setText(pic.title);
		((TextView) findViewById(R.id.image_des)).setText(pic.des);
		boolean fav = false;
		try {
			// A failed lookup is shown as not saved.
			fav = saved(pic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		favorite.setImageResource(fav ? R.drawable.article_faved_btn : R.drawable.article_favorites_btn);
	}
}
