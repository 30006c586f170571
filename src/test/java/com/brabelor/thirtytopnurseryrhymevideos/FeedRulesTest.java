package com.brabelor.thirtytopnurseryrhymevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabelor.ContentServer;
import com.brabelor.data.DownloadHelper;
import com.brabelor.data.EncryptionHelper;
import com.brabelor.data.ParserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

/** The rules of SplashAct's feed: the version check, the AES cache of the rhymes feed, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

	Application app;
	SharedPreferences prefs;
	ParserHelper parser;
	String versionUrl, listUrl, name;
	File cache;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		parser = new ParserHelper(app, "Version");
		versionUrl = app.getString(R.string.json_Version_URL);
		listUrl = app.getString(R.string.str_json_url);
		name = app.getString(R.string.json_file_name);
		cache = new File(new DownloadHelper(app).getStrDefaultFolder() + name);
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	String stored(File file) throws Exception {
		return parser.convertStreamToString(new FileInputStream(file));
	}

	@Test
	public void onlyAFeedVersionAboveTheStoredOneFetchesAndCachesTheList() throws Exception {
		ContentServer.start();
		prefs.edit().putFloat("VERSION", 3.0f).commit();
		assertFalse(parser.parseVersion(versionUrl, "Version").isbIsNewVersion());
		assertFalse(cache.exists());

		prefs.edit().putFloat("VERSION", 2.5f).commit();
		assertTrue(parser.parseVersion(versionUrl, "Version").isbIsNewVersion());
		assertEquals(3.0f, prefs.getFloat("VERSION", 0), 0);
		assertFalse(stored(cache).contains("vid_url"));
		assertEquals(10, parser.parseArticlesOffline(listUrl, name).getVideo_List().size());
	}

	@Test
	public void bundledFeedIsCachedEncryptedAndReadsBack() throws Exception {
		String plain = parser.convertStreamToString(app.getAssets().open(name));
		assertTrue(parser.copyFileFromAssets(name));
		assertEquals(2.0f, prefs.getFloat("VERSION", 0), 0);
		String encrypted = stored(cache);
		assertFalse(encrypted.contains("Twinkle"));
		assertEquals(plain, EncryptionHelper.getInstance(app).decryptString(encrypted));
		AudioContainer external = parser.parseArticlesOffline(listUrl, name);
		assertEquals(8, external.getVideo_List().size());
		assertEquals("Twinkle Twinkle Little Star", external.getVideo_List().get(0).getRhymeName());

		assertTrue(parser.copyFileFromAssetsToInternalStorage(name));
		assertFalse(stored(new File(app.getFilesDir(), name)).contains("Twinkle"));
		assertEquals(8, parser.parseAOffline_Internalmemory(listUrl, name).getVideo_List().size());
	}

	@Test
	public void noServerBadVersionFeedOrMissingListLeaveTheVersionAlone() throws Exception {
		assertFalse(parser.parseVersion(versionUrl, "Version").isbIsNewVersion());

		ContentServer.start();
		ContentServer.serve("/rhymes/Version.json", "rhymes/privacy.html");
		assertFalse(parser.parseVersion(versionUrl, "Version").isbIsNewVersion());

		ContentServer.serve("/rhymes/Version.json", "rhymes/Version.json");
		ContentServer.serve("/rhymes/NurseryRhymesAndroid.json", "rhymes/missing.json");
		assertFalse(parser.parseVersion(versionUrl, "Version").isbIsNewVersion());
		assertFalse(prefs.contains("VERSION"));
		assertFalse(cache.exists());
	}

	@Test
	public void aReadErrorPartWayGivesNoString() throws Exception {
		InputStream dropped = new SequenceInputStream(app.getAssets().open(name), new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		assertThrows("a part of the feed was read as the whole", IOException.class, () -> parser.convertStreamToString(dropped));
	}
}
