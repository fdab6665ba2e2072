/*
 * A tabbed main screen for fragments. onCreate sets the main layout and calls beginCreate, which
 * subclasses may replace with their own layout. onPostCreate then clicks the part named by the
 * "type" extra. startSlip moves the highlight to the tapped tab and only then lets changePart
 * switch the fragment. m_OldMove is the one piece of state it keeps between taps.
 */
package com.palmtrends.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.fyjs.R;
import com.utils.cache.DBHelper;

/**
 * 主界面: the parts in R.id.content, switched by the bottom tabs; a highlight slides to the tab.
 */
public abstract class AbsMainActivity extends FragmentActivity {
	public DBHelper db = DBHelper.getDBHelper();
	public Fragment frag;
	public ImageView[] m_MoveView;
	public boolean hasAnimation = true;
	public boolean hasHome = true;
	View m_OldMove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		beginCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// HomeActivity names the part to open
		View part = findViewById(getIntent().getIntExtra("type", 0));
		if (part != null) {
			part.performClick();
		}
	}

	public void beginCreate() {
		// Asks for five highlight views by default.
		m_MoveView = initMoveView(5);
	}

	public void sethasHome(boolean hasHome) {
		this.hasHome = hasHome;
	}

	/**
	 * Slides the highlight from the last tab to moveView, then changes the part.
	 */
	public void startSlip(final View view, View moveView) {
		// Starts at the old tab's offset and slides to 0: old tab at left 0 and new tab at 200
		// start the highlight at -200 and move it right. On the first tap there is no old tab, so
		// it does not slide.
		Animation a = new TranslateAnimation(m_OldMove == null ? 0 : m_OldMove.getLeft() - moveView.getLeft(), 0, 0, 0);
		a.setDuration(200);
		a.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The part changes only after the 200 ms slide ends.
				changePart(view, getSupportFragmentManager());
			}
		});
		if (m_OldMove != null) {
			// Only the highlight of the current tab stays visible.
			m_OldMove.setVisibility(View.INVISIBLE);
		}
		m_OldMove = moveView;
		moveView.setVisibility(View.VISIBLE);
		moveView.startAnimation(a);
	}

	public abstract ImageView[] initMoveView(int sum);

	public abstract void changePart(View view, FragmentManager fragmentManager);

	public abstract void dothings(View view);
}
