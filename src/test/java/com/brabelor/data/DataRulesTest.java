package com.brabelor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.brabelor.ContentServer;
import com.brabelor.helper.Utility;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The content-data helpers that no screen reaches yet: the date format, the XML copy and the resumable downloader. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	static final String MEDIA = "http://localhost:8089/rhymes/media/";
	Application app;
	DownloadManager dm;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dm = new DownloadManager(app);
		Utility.Type = "WIFI";
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	File local(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/rhymes/" + name);
	}

	@Test
	public void formatDateShowsTheShiftedTime() {
		assertEquals("Wed, 1 January 03:30 PM", Utilities.formatDate("2020-01-01T10:00:00"));
	}

	@Test
	public void missingOrStoppedDownloadsDoNotCountAsFinished() throws Exception {
		// no server: the size lookup fails, so a partial file is not complete
		local("").mkdirs();
		try (FileOutputStream out = new FileOutputStream(local("humpty_dumpty.mp4"))) {
			out.write(new byte[10]);
		}
		assertFalse(dm.checkDownloadedFileSize("rhymes", "humpty_dumpty.mp4", MEDIA + "humpty_dumpty.mp4"));

		ContentServer.start();
		assertFalse(new DownloadHelper(app).CopyXmlFileFromServer("http://localhost:8089/rhymes/missing.xml"));

		dm.DownloadRhymeFromServer("rhymes", "jack_and_jill.mp4", MEDIA + "jack_and_jill.mp4", app);
		assertTrue(DownloadManager.isDownloadFinished);
		assertEquals(33, local("jack_and_jill.mp4").length());
		// the next download is stopped before its first bytes are written
		ContentServer.chunkDelayMs = 1500;
		new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			DownloadManager.continueDownloading = false;
		}).start();
		dm.DownloadRhymeFromServer("rhymes", "little_bo_peep.mp4", MEDIA + "little_bo_peep.mp4", app);
		assertFalse(DownloadManager.isDownloadFinished);
	}

	@Test
	public void xmlWithoutContentLengthIsWritten() throws Exception {
		byte[] feed = Files.readAllBytes(new File(ContentServer.ROOT, "rhymes/Version.json").toPath());
		// ContentServer always sends a length; this one sends the body chunked
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(feed);
			ex.close();
		});
		server.start();
		try {
			dm.downloadXML_sdcard("http://localhost:8089/rhymes/Version.json", "rhymes", "Version.xml");
		} finally {
			server.stop(0);
		}
		assertArrayEquals(feed, Files.readAllBytes(local("Version.xml").toPath()));
	}
}
