package com.brabelor.thirtytopnurseryrhymevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabelor.ContentServer;
import com.brabelor.helper.Constant;
import com.brabelor.privacypolicy.PrivacyPolicyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** SplashAct started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

	static final String BASE = "http://localhost:8089/rhymes/";
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		resetStatics();
		DataContainer.setAlSongs(null);
	}

	/** The feed's settings live in statics; other test classes run in the same JVM. */
	@After
	public void resetStatics() {
		ContentServer.stop();
		PrivacyPolicyDialog.PRIVACY_URL = "";
		Constant.bNewVersion = Constant.bCampaignActive = Constant.bAudioAdActive = false;
		Constant.bVideoAdEntryActive = Constant.bVideoAdExitActive = false;
		Constant.strAudioAdUrl = Constant.strVideoEntryUrl = Constant.strVideoExitUrl = null;
		Constant.ADS_TIMER = 60000;
		DataContainer.setAlSongs(new ArrayList<>());
	}

	/** Runs the main looper, with the app's background tasks, until the condition holds. */
	static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		return true;
	}

	static AlertDialog waitForAlert(final String title) throws InterruptedException {
		assertTrue("no dialog " + title, idleUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
		}, 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static Dialog shownPolicyDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.dialog_wv_privacy) != null)
				return d;
		return null;
	}

	SplashAct start() {
		return Robolectric.buildActivity(SplashAct.class).setup().get();
	}

	@Test
	public void newerOnlineListIsOfferedLoadedAndItsCampaignApplied() throws Exception {
		ContentServer.start();
		prefs.edit().putBoolean("PRIVACY_POLICY", true).commit();
		SplashAct splash = start();
		waitForAlert("New Song List").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent next = LaunchTest.nextScreen(splash, 20000);
		assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10, DataContainer.getAlSongs().size());
		assertEquals("Hey Diddle Diddle", DataContainer.getAlSongs().get(9).getRhymeName());
		assertEquals(3.0f, prefs.getFloat("VERSION", 0), 0);
		assertTrue(Constant.bNewVersion && Constant.bCampaignActive && Constant.bAudioAdActive);
		assertTrue(Constant.bVideoAdEntryActive && Constant.bVideoAdExitActive);
		assertEquals(BASE + "ads/audio_ad.wav", Constant.strAudioAdUrl);
		assertEquals(BASE + "ads/audio_ad_thumb.png", Constant.strAudioAdThumb);
		assertEquals(BASE + "ads/video_entry.mp4", Constant.strVideoEntryUrl);
		assertEquals(BASE + "ads/video_exit.mp4", Constant.strVideoExitUrl);
		assertEquals(BASE + "ads/click.html", Constant.strVideoExitClickUrl);
		assertEquals("local-feed-banner", prefs.getString("ADMOB_BANNER_ID", ""));
		assertEquals("local-feed-interstitial", prefs.getString("ADMOB_INTERSTITIALS_ID", ""));
		assertEquals(30000, Constant.ADS_TIMER);
		assertEquals(BASE + "privacy.html", PrivacyPolicyDialog.PRIVACY_URL);
	}

	@Test
	public void offlineStartUsesTheBundledListWithoutAskingTheServer() throws Exception {
		ContentServer.start();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashAct splash = start();

		Intent next = LaunchTest.nextScreen(splash, 20000);
		assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8, DataContainer.getAlSongs().size());
		assertEquals("Twinkle Twinkle Little Star", DataContainer.getAlSongs().get(0).getRhymeName());
		assertEquals(2.0f, prefs.getFloat("VERSION", 0), 0);
		assertFalse(Constant.bNewVersion || Constant.bCampaignActive);
		assertEquals("", PrivacyPolicyDialog.PRIVACY_URL);
	}

	@Test
	public void thresholdAboveVersionCodeBlocksWithTheUpdatePopup() throws Exception {
		ContentServer.start();
		ContentServer.serve("/rhymes/Version.json", "rhymes/Version_force.json");
		SplashAct splash = start();
		AlertDialog update = waitForAlert(app.getString(R.string.app_update_title));
		assertTrue(shadowOf(update).getMessage().toString().contains("2.0"));

		assertNull(LaunchTest.nextScreen(splash, 1500));
		assertNull(DataContainer.getAlSongs());
		assertTrue(update.isShowing());

		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent store = LaunchTest.nextScreen(splash, 2000);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void privacyPolicyIsShownOnceAndAcceptIsRemembered() throws Exception {
		ContentServer.start();
		SplashAct splash = start();
		waitForAlert("New Song List").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(idleUntil(() -> shownPolicyDialog() != null, 20000));
		Dialog policy = shownPolicyDialog();
		WebView page = (WebView) policy.findViewById(R.id.dialog_wv_privacy);
		assertEquals(BASE + "privacy.html", shadowOf(page).getLastLoadedUrl());
		assertNull(LaunchTest.nextScreen(splash, 500));

		// two links followed; one back press, held while the earlier page loads, steps back once
		WebViewClient client = shadowOf(page).getWebViewClient();
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		client.shouldOverrideUrlLoading(page, BASE + "terms.html");
		client.shouldOverrideUrlLoading(page, BASE + "contact.html");
		shadowOf(Looper.getMainLooper()).idle();
		policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BASE + "terms.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(policy.isShowing());

		policy.findViewById(R.id.dialog_btn_accept).performClick();
		assertFalse(policy.isShowing());
		assertTrue(prefs.getBoolean("PRIVACY_POLICY", false));
		assertEquals(SelectActivity.class.getName(), LaunchTest.nextScreen(splash, 5000).getComponent().getClassName());

		int shown = ShadowDialog.getShownDialogs().size();
		SplashAct again = start();
		assertEquals(SelectActivity.class.getName(), LaunchTest.nextScreen(again, 20000).getComponent().getClassName());
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()))
			assertNull(d.findViewById(R.id.dialog_wv_privacy));
	}

	@Test
	public void pushRegistrationGoesThroughGcmAndItsGetFailsQuietly() throws Exception {
		PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			SplashAct splash = start();
			assertTrue(idleUntil(() -> printed.toString().contains("Failed"), 20000));
			assertFalse(printed.toString().contains("Success"));
			assertFalse(ShadowLog.getLogsForTag("GCMRegistrar").isEmpty());
			assertEquals(SelectActivity.class.getName(), LaunchTest.nextScreen(splash, 20000).getComponent().getClassName());
		} finally {
			System.setOut(out);
		}
	}
}
