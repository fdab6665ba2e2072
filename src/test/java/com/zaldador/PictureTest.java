/*
 * Checks the picture viewer and the favourites screen. viewer fetches the "jt" part's first page
 * directly through DataSource (three pictures here) and opens the viewer on index 1. dot reads
 * back which drawable resource a page dot was made from, so the selection can be checked without
 * pixels. The favourites test saves articles through ArticleActivity and a picture through the
 * viewer, then expects the favourites tabs to list exactly those.
 */
package com.zaldador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.dao.DataSource;
import com.palmtrends.entity.Listitem;
import com.utils.cache.DBHelper;
import com.zaldador.ui.ArticleActivity;
import com.zaldador.ui.FavoritesActivity;
import com.zaldador.ui.ImageDetailActivity;

import org.junit.Test;

import java.util.ArrayList;

public class PictureTest extends AppTestCase {
	ImageDetailActivity viewer() throws Exception {
		// The whole list is passed along with the index and the item at that index, which must
		// agree.
		ArrayList pics = (ArrayList) DataSource.getList("jt", 0, 10).list;
		return start(ImageDetailActivity.class, new Intent().putExtra("current_items", pics)
				.putExtra("current_index", 1).putExtra("current_item", (Listitem) pics.get(1)));
	}

	int dot(ImageDetailActivity a, int i) {
		return shadowOf(((ImageView) ((LinearLayout) a.findViewById(R.id.point_count)).getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theViewerPagesWithDotsAndSharesTheShownPicture() throws Exception {
		ImageDetailActivity a = viewer();
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.point_count)).getChildCount());
		// There is one dot per picture, and the dot for the opening index 1 uses the selected
		// drawable.
		assertEquals(R.drawable.point_select, dot(a, 1));
		((ViewPager) a.findViewById(R.id.image_pager)).setCurrentItem(2);
		// Paging to 2 moves the selection: the old dot goes back to point and the new one becomes
		// point_select.
		assertEquals(R.drawable.point, dot(a, 1));
		assertEquals(R.drawable.point_select, dot(a, 2));
		String title = ((TextView) a.findViewById(R.id.image_title)).getText().toString();
		assertEquals(a.pics.get(2).title, title);
		a.findViewById(R.id.draw_forward).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		// Sharing uses the picture now shown, not the opening one. The text is two spaces, its
		// title, two spaces and its description, and the URL is its icon.
		assertEquals("  " + title + "  " + a.pics.get(2).des, share.getStringExtra("shortID"));
		assertEquals(a.pics.get(2).icon, share.getStringExtra("shareURL"));
		a.findViewById(R.id.image_back).performClick();
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void savedArticlesAndPicturesShowInTheirTabs() throws Exception {
		ShareApplication.items = DataSource.getList("news", 0, 10).list;
		// Rows 0, 1 and 3 are saved, and a second click on the favourite button removes row 3
		// again, leaving two saved articles.
		for (int i : new int[] { 0, 1, 3 }) {
			ArticleActivity article = start(ArticleActivity.class, new Intent().putExtra("item", (Listitem) ShareApplication.items.get(i)));
			article.onArticle_Click(article.findViewById(R.id.article_favorite_btn));
			if (i == 3) {
				article.onArticle_Click(article.findViewById(R.id.article_favorite_btn)); // unsaved again
			}
		}
		ImageDetailActivity a = viewer();
		a.findViewById(R.id.image_favorite).performClick();
		// The picture's favourite button stores the shown picture in the listitempicfa table.
		assertEquals(1, DBHelper.getDBHelper().select_Obj("listitempicfa", Listitem.class, "1").size());

		FavoritesActivity f = start(FavoritesActivity.class, null);
		waitFor(() -> f.findViewById(R.id.list) != null && ((ListView) f.findViewById(R.id.list)).getCount() == 2);
		ListView articles = (ListView) f.findViewById(R.id.list);
		// Row 1 is the second saved article, nid 1002, and tapping it opens that same item.
		assertEquals("1002", ((Listitem) articles.getItemAtPosition(1)).nid);
		articles.performItemClick(null, 1, 1);
		assertEquals("1002", ((Listitem) shadowOf(f).getNextStartedActivity().getSerializableExtra("item")).nid);
		f.findViewById(R.id.main_part2).performClick();
		waitFor(() -> f.findViewById(R.id.list) != articles && ((ListView) f.findViewById(R.id.list)).getCount() == 1);
		// The chosen tab's label turns opaque black.
		assertEquals(0xff000000, ((TextView) f.findViewById(R.id.main_part2)).getCurrentTextColor());
		((ListView) f.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertEquals(ImageDetailActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
	}
}
