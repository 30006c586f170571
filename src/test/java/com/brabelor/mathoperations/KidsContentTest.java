package com.brabelor.mathoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.brabelor.ContentServer;
import com.brabelor.mathoperations.activities.ChooseActivity;
import com.brabelor.mathoperations.activities.WelcomeScreen;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.parser.KidsContainer;
import com.brabelor.mathoperations.parser.ParseJson;
import com.brabelor.mathoperations.utilities.Encryption;
import com.brabelor.thirtytopnurseryrhymevideos.LaunchTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * WelcomeScreen loads the kids content (bundled, or a newer one from the content server),
 * then opens ChooseActivity; with the rules it rests on (version comparison, encrypted cache).
 */
@RunWith(RobolectricTestRunner.class)
public class KidsContentTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		DataContainer.setAlAlphabets(new ArrayList<>());
		DataContainer.setAlNumerics(new ArrayList<>());
		DataContainer.setAlColors(new ArrayList<>());
		DataContainer.setAlMaths(new ArrayList<>());
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	/** Starts WelcomeScreen and answers the "New Kids Content" prompt with button (0: no prompt expected). */
	private Intent welcome(int button) throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		if (button != 0) {
			long end = System.currentTimeMillis() + 20000;
			while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
			assertNotNull("no New Kids Content prompt", prompt);
			assertTrue(prompt.isShowing());
			prompt.getButton(button).performClick();
		}
		Intent next = LaunchTest.nextScreen(welcome, 20000);
		assertNotNull("WelcomeScreen started no screen", next);
		assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
		if (button == 0)
			assertFalse("unexpected prompt", ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return next;
	}

	private File cacheFile() {
		return new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName()
				+ "/files/Kids/" + app.getString(R.string.json_name_in_asset));
	}

	private void assertContent(int alphabets) {
		assertEquals(alphabets, DataContainer.getAlAlphabets().size());
		assertEquals(5, DataContainer.getAlNumerics().size());
		assertEquals(5, DataContainer.getAlColors().size());
		assertEquals(6, DataContainer.getAlMaths().size());
	}

	@Test
	public void offlineLoadsBundledContent() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent next = welcome(0);
		assertContent(5);
		Robolectric.buildActivity(ChooseActivity.class, next).setup();
	}

	@Test
	public void newerVersionIsDownloadedCachedEncryptedAndOffered() throws Exception {
		ContentServer.start();
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			// The kids and rhymes feeds share this key; SplashAct leaves the rhymes feed's 3.0 in it.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("VERSION", 3.0f).commit();
			setUp();
			welcome(button);
			assertContent(6);
			assertEquals(4.0f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("VERSION", 0), 0);
			String stored = new String(Files.readAllBytes(cacheFile().toPath()), StandardCharsets.UTF_8);
			assertFalse(stored.contains("Alphabets"));
			assertTrue(Encryption.getInstance(app).decryptString(stored).contains("\"version\": 4.0"));
		}
	}

	@Test
	public void sameVersionOnServerIsNotDownloaded() throws Exception {
		ContentServer.start();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putFloat("VERSION", 4.0f).commit();
		welcome(0);
		assertContent(5);
		assertFalse(cacheFile().exists());
	}

	@Test
	public void bundledContentRoundTripsThroughEncryptedCache() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ParseJson parseJson = new ParseJson(app, app.getPackageName());
		assertNull(parseJson.parseKidsContentOffline());
		KidsContainer kids = parseJson.Parse_OffLineJSON();
		assertEquals(5, kids.getAlAlphabets().size());
		String stored = new String(Files.readAllBytes(cacheFile().toPath()), StandardCharsets.UTF_8);
		String asset = parseJson.convertStreamToString(app.getAssets().open(app.getString(R.string.json_name_in_asset)));
		assertFalse(stored.contains("Alphabets"));
		assertEquals(asset, Encryption.getInstance(app).decryptString(stored));
		assertEquals("#F44336", parseJson.parseKidsContentOffline().getAlColors().get(0).getStrColorHexValue());
		// Offline, the online parser falls back to the same cached copy.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		KidsContainer cached = parseJson.parseKidsContentOnline(app.getString(R.string.json_url),
				app.getString(R.string.json_name_in_asset));
		assertNotNull("cached copy not found offline", cached);
		assertEquals(5, cached.getAlAlphabets().size());
	}
}
