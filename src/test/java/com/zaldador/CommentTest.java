/*
 * Drives the article-comment screens against the server the tests run on: the comment list and its
 * count, the length counter of the compose box, and posting, which needs the forum login first.
 * One helper opens the list for an article id and holds until the count label shows the expected
 * text. Another sends a text through the send button and the account dialog that follows. It then
 * idles the main looper so the posted UI work lands before the next assertion.
 */
package com.zaldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fyjs.R;
import com.utils.cache.DBHelper;
import com.zaldador.ui.AritcleCommentActivity;
import com.zaldador.ui.ArticleCommentsActivity;
import com.zaldador.ui.LandedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppTestCase {
	/**
	 * Both comment screens are started with just this "id" extra.
	 */
	static Intent article(String id) {
		return new Intent().putExtra("id", id);
	}

	ArticleCommentsActivity comments(String id, String count) throws Exception {
		ArticleCommentsActivity a = start(ArticleCommentsActivity.class, article(id));
		// The label reads "(n)". The server's comments action reports as total the base comments
		// for the id plus those posted since it started, so a posted comment raises it.
		waitFor(() -> a.how_text.getText().toString().equals(count));
		return a;
	}

	void send(AritcleCommentActivity a, String text, int account) {
		a.mEditText.setText(text);
		a.findViewById(R.id.send_btn).performClick();
		// The send button raises an account-choice dialog. In these tests the positive button
		// picks the forum account and the negative one sina, as the assertions below show.
		ShadowAlertDialog.getLatestAlertDialog().getButton(account).performClick();
		// Idling the main looper runs the toast or activity start that the click posted before the
		// caller checks it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void theListShowsTheCommentsAndTheirCount() throws Exception {
		ArticleCommentsActivity a = comments("1001", "(2)");
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getCount() == 2);
		// Article 1002 has no comments, so the list shows its no-data text instead of rows.
		ArticleCommentsActivity none = comments("1002", "(0)");
		waitFor(() -> ((TextView) none.findViewById(R.id.list_nodata)).getText().toString().equals(none.getString(R.string.article_comments_nodata)));
		// Tapping the write-comment view must carry the same article id on to the next screen.
		a.comment_view.performClick();
		assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void theCounterCountsHalfUnitsAndStopsAtTheLimit() throws Exception {
		AritcleCommentActivity a = start(AritcleCommentActivity.class, article("1001"));
		a.mEditText.setText("ab中");
		// Two ASCII letters count as one unit and 中 as one, so 2 of 140 units are used: 140 - 2 =
		// 138.
		assertEquals("138", a.zishu_textView.getText().toString());
		a.mEditText.setText(new String(new char[139]).replace('\0', '中'));
		a.mEditText.setSelection(139);
		a.mEditText.getText().insert(139, "中"); // the 141st half-unit pair is taken back
		assertEquals(139, a.mEditText.getText().length());
		// With 139 中 in the box, 1 unit is left. The inserted character is taken out again, so the
		// length and the counter stay as they were.
		assertEquals("1", a.zishu_textView.getText().toString());
	}

	@Test
	public void aForumCommentNeedsALoginThenReachesTheList() throws Exception {
		start(com.zaldador.ui.MainActivity.class, null); // makes the forum account's row
		AritcleCommentActivity a = start(AritcleCommentActivity.class, article("1003"));
		// An empty text is refused with the data_not_null toast before any account is used.
		send(a, "", AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.data_not_null), ShadowToast.getTextOfLatestToast());
		send(a, "好文章", AlertDialog.BUTTON_POSITIVE);
		// With no forum login stored, the positive choice opens the login screen, which is kept
		// for use below.
		LandedActivity login = (LandedActivity) next(a);
		send(a, "好文章", AlertDialog.BUTTON_NEGATIVE); // sina, not bound either
		assertEquals("WeiboGuanliActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));

		login.findViewById(R.id.landed_denglu).performClick();
		// Pressing login with both fields blank gives the same empty-data message, checked here by
		// its literal text.
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.name_text)).setText("tester");
		((EditText) login.findViewById(R.id.password_text)).setText("wrong");
		login.findViewById(R.id.landed_denglu).performClick();
		// The server's bbs action accepts only a password that matches the user's entry in its
		// data and that is sent outside the query string, so "wrong" gets the error toast.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.password_text)).setText("secret");
		login.findViewById(R.id.landed_denglu).performClick();
		// A good login finishes the screen and stores the user name as the forum row's userid in
		// the local database.
		waitFor(() -> login.isFinishing());
		assertEquals("tester", DBHelper.getDBHelper().select_one("fyjs").userid);

		send(a, "好文章", AlertDialog.BUTTON_POSITIVE);
		// Once logged in, the post goes through the server's wzpl action, which stores the comment
		// newest first under this article id. The box is then cleared.
		waitFor(() -> a.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", a.mEditText.getText().toString());
		// The count and the first row both reflect the single comment posted above, shown with the
		// poster's name.
		ArticleCommentsActivity list = comments("1003", "(1)");
		waitFor(() -> ((ListView) list.findViewById(R.id.list)).getCount() == 1);
		assertTrue(((TextView) ((ListView) list.findViewById(R.id.list)).getAdapter().getView(0, null, null)
				.findViewById(R.id.wb_comment_name)).getText().toString().equals("tester"));
	}
}
