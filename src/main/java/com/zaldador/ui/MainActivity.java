/*
 * Main tabbed screen: five bottom buttons each swap a fragment into R.id.content. onClick restores
 * the previously selected button's normal image and records the new one in m_Oldclick. It then
 * calls changePart directly, or, when the inherited hasAnimation is set, calls startSlip with the
 * matching indicator view from initMoveView. changePart highlights the button, removes the
 * fragment held in frag and adds the fragment for the new tab. That fragment is restored by tag,
 * cached in a field or newly created. onCreate makes sure a "fyjs" row exists in the weibomg table
 * and then selects the first tab.
 */
package com.zaldador.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.fyjs.R;
import com.palmtrends.fragment.ListFragment;
import com.palmtrends.ui.AbsMainActivity;
import com.zaldador.fragment.SettingFragment;
import com.zaldador.fragment.TestListFragment;
import com.zaldador.fragment.TestPicListFragment;
import com.zaldador.fragment.TestWeiboListFragment;

public class MainActivity extends AbsMainActivity implements View.OnClickListener {
	/**
	 * The currently selected tab button; null until the first click. changePart relies on it
	 * already pointing at the clicked view.
	 */
	ImageView m_Oldclick;

	ListFragment m_list_frag_1;
	ListFragment m_list_frag_2;
	ListFragment m_list_frag_3;
	ListFragment m_list_frag_4;
	SettingFragment m_list_frag_5;
	ListFragment m_list_frag_6;
	ListFragment m_list_frag_7;
	Fragment findresult = null;

	public void setting(View v) {
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inserts a default row only when select_weibomar has no "fyjs" key: c_id becomes SQL NULL
		// (Java null concatenates to the word null), mark 'false', userid the string 'null' and
		// username a single space.
		if (db.select_weibomar().get("fyjs") == null) {
			String mInsertSql = "INSERT INTO weibomg "
					+ "(c_id,sname,mark,userid,username) values(" + null + ","
					+ "'fyjs',"
					+ "'false'," + "'" + "null" + "'," + "' '" + ")";
			db.insertRead(mInsertSql);
		}
		// m_Oldclick is still null here, so nothing is restored and the first tab is shown.
		onClick(findViewById(R.id.main_part1));
	}

	@Override
	public void beginCreate() {
		sethasHome(false);
		findViewById(R.id.main_part1).setOnClickListener(this);
		findViewById(R.id.main_part2).setOnClickListener(this);
		findViewById(R.id.main_part3).setOnClickListener(this);
		findViewById(R.id.main_part4).setOnClickListener(this);
		findViewById(R.id.main_part5).setOnClickListener(this);
		super.beginCreate();
	}

	@Override
	public ImageView[] initMoveView(int sum) {
		// Sized by sum but filled at indices 0 to 4, so sum must be at least 5.
		ImageView[] m_MoveView = new ImageView[sum];
		m_MoveView[0] = (ImageView) findViewById(R.id.main_part1_move);
		m_MoveView[1] = (ImageView) findViewById(R.id.main_part2_move);
		m_MoveView[2] = (ImageView) findViewById(R.id.main_part3_move);
		m_MoveView[3] = (ImageView) findViewById(R.id.main_part4_move);
		m_MoveView[4] = (ImageView) findViewById(R.id.main_part5_move);
		return m_MoveView;
	}

	@Override
	public void onClick(View current_view) {
		if (m_Oldclick != null) {
			// Tapping the tab that is already selected returns early, so its fragment is not
			// rebuilt.
			if (m_Oldclick.getId() == current_view.getId()) {
				return;
			}
			// Clears the highlight background set by changePart and restores the normal image; an
			// id outside the five tabs keeps its image.
			m_Oldclick.setBackgroundDrawable(null);
			if (m_Oldclick.getId() == R.id.main_part1) {
				m_Oldclick.setImageResource(R.drawable.main_part_1_n);
			} else if (m_Oldclick.getId() == R.id.main_part2) {
				m_Oldclick.setImageResource(R.drawable.main_part_2_n);
			} else if (m_Oldclick.getId() == R.id.main_part3) {
				m_Oldclick.setImageResource(R.drawable.main_part_3_n);
			} else if (m_Oldclick.getId() == R.id.main_part4) {
				m_Oldclick.setImageResource(R.drawable.main_part_4_n);
			} else if (m_Oldclick.getId() == R.id.main_part5) {
				m_Oldclick.setImageResource(R.drawable.main_part_5_n);
			}
		}

		// Every view passed here must be an ImageView, or the cast throws.
		m_Oldclick = (ImageView) current_view;

		// hasAnimation, m_MoveView and frag are inherited from AbsMainActivity.
		if (!hasAnimation) {
			changePart(current_view, getSupportFragmentManager());
		} else {
			if (current_view.getId() == R.id.main_part1) {
				startSlip(current_view, m_MoveView[0]);

			} else if (current_view.getId() == R.id.main_part2) {
				startSlip(current_view, m_MoveView[1]);
			} else if (current_view.getId() == R.id.main_part3) {
				startSlip(current_view, m_MoveView[2]);
			} else if (current_view.getId() == R.id.main_part4) {
				startSlip(current_view, m_MoveView[3]);
			} else if (current_view.getId() == R.id.main_part5) {
				startSlip(current_view, m_MoveView[4]);
			}
		}
	}

	@Override
	public void dothings(View current_view) {
	}

	@Override
	public void changePart(View current_view, FragmentManager fragmentManager) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// This highlight is removed again in onClick when another tab is chosen.
		m_Oldclick.setBackgroundResource(R.drawable.first_bar_move);
		if (current_view.getId() == R.id.main_part1) {
			m_Oldclick.setImageResource(R.drawable.main_part1_h);
			// Prefer a fragment the manager already holds under this tag; otherwise the cached
			// field is kept, or a new instance is created once and reused on later switches.
			findresult = fragmentManager.findFragmentByTag("2131361927");
			if (findresult != null) {
				m_list_frag_1 = (TestListFragment) findresult;
			}

			if (m_list_frag_1 == null) {
				m_list_frag_1 = TestListFragment.newInstance("news");
			}
			
			// Only one tab fragment is attached at a time: the one in frag is removed before the
			// new one is added.
			if (frag != null) {
				ft.remove(frag);
			}
			frag = m_list_frag_1;
			ft.add(R.id.content, frag);
			ft.commit();
		} else if (current_view.getId() == R.id.main_part2) {
			m_Oldclick.setImageResource(R.drawable.main_part2_h);
			findresult = fragmentManager.findFragmentByTag("2131361928");
			if (findresult != null) {
				m_list_frag_2 = (TestPicListFragment) findresult;
			}
			if (m_list_frag_2 == null) {
				m_list_frag_2 = TestPicListFragment.newInstance("jt");
				// Applied only when the fragment is newly created, not to a restored or cached
				// one.
				m_list_frag_2.setSecond(false);
			}
			if (frag != null) {
				ft.remove(frag);
			}
			frag = m_list_frag_2;
			ft.add(R.id.content, frag);
			ft.commit();

		} else if (current_view.getId() == R.id.main_part3) {
			m_Oldclick.setImageResource(R.drawable.main_part3_h);

			// Starts a fresh transaction; the one begun above is left uncommitted.
			ft = fragmentManager.beginTransaction();
			findresult = fragmentManager.findFragmentByTag("2131361929");
			if (findresult != null) {
				m_list_frag_3 = (TestListFragment) findresult;
			}

			if (m_list_frag_3 == null) {
				m_list_frag_3 = TestListFragment.newInstance("community");
			}

			if (frag != null) {
				ft.remove(frag);
			}
			frag = m_list_frag_3;
			ft.add(R.id.content, frag);
			ft.commit();

		} else if (current_view.getId() == R.id.main_part4) {
			m_Oldclick.setImageResource(R.drawable.main_part4_h);

			ft = fragmentManager.beginTransaction();
			findresult = fragmentManager.findFragmentByTag("2131361930");
			if (findresult != null) {
				m_list_frag_4 = (TestWeiboListFragment) findresult;
			}

			if (m_list_frag_4 == null) {
				m_list_frag_4 = TestWeiboListFragment
						.newInstance("1759354161");
				m_list_frag_4.setSecond(false);
			}
			if (frag != null) {
				ft.remove(frag);
			}
			frag = m_list_frag_4;
			// Tabs 4 and 5 are added with a tag, so findFragmentByTag can find them again later.
			ft.add(R.id.content, frag, "2131361930");
			ft.commit();
		} else if (current_view.getId() == R.id.main_part5) {

			m_Oldclick.setImageResource(R.drawable.main_part5_h);

			ft = fragmentManager.beginTransaction();

			findresult = fragmentManager.findFragmentByTag("2131361931");
			if (findresult != null) {
				m_list_frag_5 = (SettingFragment) findresult;
			}
			if (frag != null) {
				ft.remove(frag);
			}
			if (m_list_frag_5 == null) {

				m_list_frag_5 = SettingFragment.newInstance();
			}
			frag = m_list_frag_5;
			ft.add(R.id.content, frag, "2131361931");
			ft.commit();
		}
	}
}
