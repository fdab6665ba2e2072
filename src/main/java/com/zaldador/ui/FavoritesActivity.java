/*
 * Switches the favorites screen between a text-article list and a picture list. Each list is built
 * once by its fragment's newInstance with its own key string, then reused. btn_click highlights
 * the pressed tab, restores the previous one, and either swaps the list at once or, when
 * hasAnimation is set, hands the tab and its slide view to startSlip. changePart removes the
 * fragment held in frag and adds the chosen one to R.id.content in one transaction, so frag always
 * names the list on screen.
 */
package com.zaldador.ui;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.fragment.ListFragment;
import com.palmtrends.setting.AbsFavoritesActivity;
import com.zaldador.fragment.TestListFragment;
import com.zaldador.fragment.TestPicListFragment;

/**
 * @description 我的收藏
 */
public class FavoritesActivity extends AbsFavoritesActivity {
    /**
     * Cached so that returning to a tab reuses the same fragment instance instead of building a
     * new one.
     */
    ListFragment m_list_frag_1;
    ListFragment m_list_frag_2;

    @Override
    public void changePart(View v, FragmentManager supportFragmentManager) {
        FragmentTransaction fragmentTransaction = supportFragmentManager
                .beginTransaction();
        if (v.getId() == R.id.main_part1) {
            if (m_list_frag_1 == null) {
                m_list_frag_1 = TestListFragment
                        .newInstance("AbsFavoritesActivitylistitemfa");
            }
            // frag is null before the first switch, so nothing is removed then.
            if (frag != null) {
                fragmentTransaction.remove(frag);
            }
            frag = m_list_frag_1;
            fragmentTransaction.add(R.id.content, frag);
            fragmentTransaction.commit();
        } else if (v.getId() == R.id.main_part2) {
            fragmentTransaction = supportFragmentManager.beginTransaction();
            if (frag != null) {
                fragmentTransaction.remove(frag);
            }
            if (m_list_frag_2 == null) {
                m_list_frag_2 = TestPicListFragment
                        .newInstance("AbsFavoritesActivitylistitempicfa");
            }
            frag = m_list_frag_2;
            fragmentTransaction.add(R.id.content, frag);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void btn_click(View v) {
        // Tapping the tab that is already selected does nothing. Otherwise the old tab loses its
        // background and its text turns back to white.
        if (m_Oldclick != null) {
            if (m_Oldclick.getId() == v.getId()) {
                return;
            } else {
                m_Oldclick.setBackgroundDrawable(null);
                m_Oldclick.setTextColor(Color.rgb(0xff, 0xff, 0xff));
            }
        }
        m_Oldclick = (TextView) v;
        m_Oldclick.setTextColor(Color.rgb(0x00, 0x00, 0x00));
        m_Oldclick.setBackgroundResource(R.drawable.list_second_move);
        // Without animation the list is swapped right here. With animation, startSlip gets the
        // matching m_MoveView entry: index 0 for part 1 and 1 for part 2.
        if (!hasAnimation) {
            changePart(v, getSupportFragmentManager());
        } else if (v.getId() == R.id.main_part1) {
            startSlip(v, m_MoveView[0]);
        } else if (v.getId() == R.id.main_part2) {
            startSlip(v, m_MoveView[1]);
        }
    }
}
