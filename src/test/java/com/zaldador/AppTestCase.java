/*
 * Base for Robolectric tests. The stub servers start once per test class, and start runs an
 * activity through its full setup lifecycle. next launches whatever the given activity last asked
 * to start. waitFor lets background threads and main-looper posts finish before a test asserts.
 */
package com.zaldador;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StubServer;

/** Runs the app under Robolectric against the stub servers (whose https needs the JDK's own TLS). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {
	@BeforeClass
	public static void startServers() {
		StubServer.start();
	}

	/** Lets the main looper and its clock run until the condition holds (at most ~10 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 300 rounds of 50 ms looper time plus 20 ms of real sleep give about 6 s of sleeping and
		// 15 s of looper clock.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Idling only advances the looper, so the real sleep is what gives worker threads time
			// to run.
			Thread.sleep(20);
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(condition.call());
	}

	public static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Starts the activity that from started last, as the system would. */
	public static Activity next(Activity from) throws Exception {
		// getNextStartedActivity also removes the intent, so each call takes the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}
}
