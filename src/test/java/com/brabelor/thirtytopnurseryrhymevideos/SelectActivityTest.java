package com.brabelor.thirtytopnurseryrhymevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.brabelor.mathoperations.activities.WelcomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The select screen's two sides, its exit question and its interstitial timer. */
@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

	@Before
	public void setUp() {
		SelectActivity.bStartAds = false;
		SelectActivity.ShowAds = true;
	}

	@Test
	public void buttonsOpenBothSidesAndBackAsksBeforeExit() {
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		select.findViewById(R.id.select_iv_learn_play).performClick();
		assertEquals(WelcomeScreen.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		select.findViewById(R.id.select_iv_learn_listen).performClick();
		assertEquals(HomeAct.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

		select.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(select.isFinishing());
	}

	static long adFailures() {
		return ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.contains("AdFailedToLoad")).count();
	}

	@Test
	public void interstitialTimerAsksTheAdStandInAndReArmsOnItsFailure() {
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		assertTrue(select.handler.hasCallbacks(select.adsRunnable));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59000));
		assertEquals(0, adFailures());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, adFailures());
		assertTrue(SelectActivity.ShowAds);
		assertTrue(select.handler.hasCallbacks(select.adsRunnable));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertEquals(2, adFailures());
	}
}
