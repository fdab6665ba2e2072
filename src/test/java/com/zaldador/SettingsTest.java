/*
 * Checks the settings screens: each row of the settings list, the text-size, version and feedback
 * screens, and the settings tab that shows the same list inside the main screen. Rows 0 to 4 must
 * start the named activities, and row 5 clears the image cache. Feedback is checked both by its
 * toast and by what StubServer recorded.
 */
package com.zaldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;
import com.palmtrends.app.ShareApplication;
import com.palmtrends.setting.FeedBack;
import com.palmtrends.setting.TextSize;
import com.palmtrends.setting.Version;
import com.utils.cache.PerfHelper;
import com.zaldador.ui.MainActivity;
import com.zaldador.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.StubServer;

public class SettingsTest extends AppTestCase {
	@Test
	public void eachRowOpensItsScreenOrClearsTheCache() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.setting(null);
		SettingActivity s = (SettingActivity) next(main);
		ListView list = (ListView) s.findViewById(R.id.set_main_ListView);
		// Class names are matched by suffix, so the package each screen lives in does not matter.
		String[] screens = { "TextSize", "FavoritesActivity", "WeiboGuanliActivity", "FeedBack", "Version" };
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			assertTrue(shadowOf(s).getNextStartedActivity().getComponent().getClassName().endsWith("." + screens[i]));
		}
		// A file placed under the cache's images folder gives row 5 something to delete.
		File cached = new File(main.getCacheDir(), "images/x");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		list.performItemClick(null, 5, 5);
		assertTrue(!cached.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.common_title_left).performClick();
		assertTrue(s.isFinishing());

		main.findViewById(R.id.main_part5).performClick(); // the settings part works the same way
		waitFor(() -> main.frag.getView() instanceof ListView);
		((ListView) main.frag.getView()).performItemClick(null, 4, 4);
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".Version"));
	}

	@Test
	public void textSizeVersionAndFeedbackDoTheirJobs() throws Exception {
		TextSize size = start(TextSize.class, null);
		size.findViewById(R.id.textsize_b).performClick();
		// Choosing the b size is saved at once under the set_text preference.
		assertEquals("b", PerfHelper.getStringData("set_text"));
		assertTrue(((TextView) start(Version.class, null).findViewById(R.id.version_text)).getText().toString().endsWith("1.0"));

		FeedBack f = start(FeedBack.class, null);
		f.findViewById(R.id.feedback_send).performClick();
		// An empty text gives the data_not_null toast.
		assertEquals(f.getString(R.string.data_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.feedback_text)).setText("字太小");
		f.findViewById(R.id.feedback_send).performClick();
		waitFor(() -> f.isFinishing());
		assertEquals(f.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		// StubServer keeps every feedback request's parameters in arrival order, so the last entry
		// is this message.
		assertEquals("字太小", StubServer.feedback.get(StubServer.feedback.size() - 1).get("content"));
	}
}
