/*
 * Routes taps on the home screen. dothings opens MainActivity for one of five parts, passing the
 * tapped view id as "type" and a slide view id as "move". itemClick chooses the detail screen from
 * the item's sugfrom. For 0 it publishes the list to ShareApplication.items and opens
 * ArticleActivity, which pages through that shared list. For 1 it builds a PicItem from the item's
 * title and icon and opens ImageDetailActivity with the list.
 */
package com.zaldador.ui;

import android.content.Intent;
import android.view.View;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.entity.Listitem;
import com.palmtrends.entity.PicItem;
import com.palmtrends.ui.AbsHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description	首页
 */
public class HomeActivity extends AbsHomeActivity {
	
	/**
	 * Every part opens the same MainActivity; only the two extras differ.
	 */
	public void dothings(View v){
		if (v.getId() == R.id.main_part1) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("type", R.id.main_part1);
            intent.putExtra("move", R.id.main_part1_move);
            startActivity(intent);
        } else if (v.getId() == R.id.main_part2) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("type", R.id.main_part2);
            intent.putExtra("move", R.id.main_part2_move);
            startActivity(intent);
        } else if (v.getId() == R.id.main_part3) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("type", R.id.main_part3);
            intent.putExtra("move", R.id.main_part3_move);
            startActivity(intent);
        } else if (v.getId() == R.id.main_part4) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("type", R.id.main_part4);
            intent.putExtra("move", R.id.main_part4_move);
            startActivity(intent);
        } else if (v.getId() == R.id.main_part5) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("type", R.id.main_part5);
            intent.putExtra("move", R.id.main_part4_move);
            startActivity(intent);
        }
	}
	public void itemClick(Listitem li,int current_index,List current_items) {
        Intent intent = new Intent();
        switch (li.sugfrom) {
        case 0:
            // Must be set before the start, because ArticleActivity reads ShareApplication.items
            // by current_index for previous and next.
            ShareApplication.items=current_items;
            intent.setClass(this, ArticleActivity.class);
            intent.putExtra("current_index", current_index);
            intent.putExtra("item", li);
            break;
        case 1:
            // Only the title and icon are copied into the picture item passed as current_item.
            PicItem pic = new PicItem();
            pic.title = li.title;
            pic.icon = li.icon;
            intent.setClass(this, ImageDetailActivity.class);
            intent.putExtra("current_index", current_index);
            intent.putExtra("current_item", pic);
            // Only the ArrayList type is checked at run time; the element type is not.
            intent.putExtra("current_items", (ArrayList<PicItem>) current_items);
            break;
        default:
            break;
        }

        // 开始当前Activity
        startActivity(intent);

    }
}
