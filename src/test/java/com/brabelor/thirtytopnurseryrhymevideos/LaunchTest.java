package com.brabelor.thirtytopnurseryrhymevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: SplashAct started as the launcher starts it, with the
 * bundled feed (no content server), reaches SelectActivity. Prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Runs the main looper, with the app's background tasks, until a screen is started. */
	public static Intent nextScreen(Activity from, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void splashReachesSelectScreen() throws Exception {
		Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Activity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		System.out.println("Screen: " + splash.getClass().getSimpleName());

		Intent next = nextScreen(splash, 20000);
		assertNotNull("SplashAct started no screen", next);
		assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(DataContainer.getInstance().getAlSongs().size() > 5);
		Activity select = Robolectric.buildActivity(SelectActivity.class, next).setup().get();
		System.out.println("Screen: " + select.getClass().getSimpleName() + " (" + DataContainer.getInstance().getAlSongs().size() + " rhymes loaded)");
	}
}
