/*
 * Checks the start screen: first registration with the server, starting the push service and
 * moving on to the news list, the error path when the server is unreachable, and delivery of a
 * queued push message. The tests wait with peekNextStartedActivity, which leaves the intent
 * queued, so next can still take the started activity afterwards.
 */
package com.zaldador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import com.fyjs.R;
import com.palmtrends.push.PushService;
import com.utils.Urls;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;
import com.zaldador.ui.InitActivity;
import com.zaldador.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.StubServer;

public class StartTest extends AppTestCase {
	@Test
	public void firstStartRegistersAndOpensTheNews() throws Exception {
		final InitActivity init = start(InitActivity.class, null);
		waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
		// The server's reg action records each uid it hands out, so the newest one must be the uid
		// the app saved as set_user.
		assertEquals(StubServer.registered.get(StubServer.registered.size() - 1), PerfHelper.getStringData("set_user"));
		assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		final MainActivity main = (MainActivity) next(init);
		waitFor(() -> ((ListView) main.findViewById(R.id.list)) != null && ((ListView) main.findViewById(R.id.list)).getCount() > 0);
		Map<String, Map<String, String>> accounts = DBHelper.getDBHelper().select_weibomar();
		// Starting creates the account rows: the forum account fyjs, unbound with mark "false",
		// and a sina row.
		assertEquals("false", accounts.get("fyjs").get("mark"));
		assertNotNull(accounts.get("sina"));

		// a second start does not register again
		int registered = StubServer.registered.size();
		final InitActivity again = start(InitActivity.class, null);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		// The second start must not call reg, so the server's list of handed-out uids keeps its
		// size.
		assertEquals(registered, StubServer.registered.size());
	}

	@Test
	public void startWithTheServerDownShowsTheNetworkError() throws Exception {
		String main = Urls.main;
		// Nothing listens on port 9, so the start screen finishes with the network-error toast.
		Urls.main = "http://api.example:9";
		try {
			final InitActivity init = start(InitActivity.class, null);
			waitFor(() -> init.isFinishing());
			assertEquals(init.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		} finally {
			// Urls.main is static, so the saved value is put back even if an assertion fails.
			Urls.main = main;
		}
	}

	@Test
	public void aQueuedPushMessageBecomesANotification() throws Exception {
		final InitActivity init = start(InitActivity.class, null);
		waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
		// The server's push action gives each uid its queued messages one per call, then an empty
		// object, so one start command yields one notification.
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().length() > 0);
	}
}
