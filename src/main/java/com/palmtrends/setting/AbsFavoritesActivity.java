/*
 * Builds the favorites screen on the tabbed main screen: it swaps in its own two-tab layout,
 * returns the two tab highlights and selects the first tab at start; subclasses decide in
 * btn_click what each tab shows.
 */
package com.palmtrends.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.ui.AbsMainActivity;

/**
 * 我的收藏: two tabs (android:onClick="btn_click") over R.id.content; tab 1 opens at start.
 */
public abstract class AbsFavoritesActivity extends AbsMainActivity {
	public TextView m_Oldclick;

	@Override
	public void beginCreate() {
		// Replaces the main layout that AbsMainActivity.onCreate set just before calling
		// beginCreate.
		setContentView(R.layout.favorites);
		m_MoveView = initMoveView(2);
		btn_click(findViewById(R.id.main_part1));
	}

	@Override
	public ImageView[] initMoveView(int sum) {
		return new ImageView[] { (ImageView) findViewById(R.id.main_part1_move),
				(ImageView) findViewById(R.id.main_part2_move) };
	}

	@Override
	public void dothings(View view) {
	}

	public abstract void btn_click(View v);
}
