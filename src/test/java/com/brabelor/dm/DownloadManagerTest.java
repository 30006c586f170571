package com.brabelor.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.ContentServer;
import com.brabelor.dm.Downloader.DownloadStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A host screen with the floating indicator queues a file of the local content server;
 * then the rules the queue rests on (duplicates, limit) and a download whose server is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	static final String BIG_URL = "http://localhost:8089/rhymes/media/dm_sample.mp4";
	static final String SMALL_URL = "http://localhost:8089/rhymes/media/humpty_dumpty.mp4";

	/** A screen as HomeAct hosts the manager: indicator first, then the instance, network on resume. */
	public static class HostActivity extends Activity {
		DownloadManager dm;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dm_progress_indicator);
			DownloadManager.setMainProgressView(findViewById(android.R.id.content));
			dm = DownloadManager.getInstance(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			DownloadManager.changeNetworkType(DownloadManager.getNetworkType());
		}
	}

	/** A new start of the app: the manager's static state as a new process has it, then the host screen. */
	static DownloadManager start() {
		reset();
		return Robolectric.buildActivity(HostActivity.class).setup().get().dm;
	}

	static void reset() {
		DownloadManager.downloadManager = null;
		DownloadManager.downloadView = null;
		DownloadManager.networkType = -1;
		DownloadManager.DEFAULT_NUM_CONN_PER_DOWNLOAD = 5;
		DownloadManager.stat = 0;
		Downloader.isRunning = false;
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	static Object field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The default download folder, where a URL's file is saved. */
	static File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files/" + name);
	}

	/** Queues url on a new start and waits until it is saved and its task (with any unpacking) has ended. */
	static void download(String url) throws Exception {
		DownloadManager dm = start();
		dm.addToDownloadList(url);
		waitFor("saved", () -> dm.getStatus(url) == DownloadManager.Status.COMPLETE && Downloader.isRunning == false);
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	byte[] data = new byte[40 * 1024];

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 31 % 251);
		// a 40 KB file (10 chunks of the server), written under target/ and served under a media path
		File sample = new File("target/dm_sample.mp4");
		Files.write(sample.toPath(), data);
		ContentServer.serve("/rhymes/media/dm_sample.mp4", "../../target/dm_sample.mp4");
	}

	@After
	public void tearDown() {
		ContentServer.stop();
		reset();
	}

	@Test
	public void downloadShowsProgressPausesResumesCompletesAndIsRemembered() throws Exception {
		ContentServer.chunkDelayMs = 80;
		DownloadManager dm = start();
		dm.addToDownloadList(BIG_URL);
		assertEquals("File added to download queue.", ShadowToast.getTextOfLatestToast());
		Downloader downloader = dm.getDownload(0);
		View row = dm.linlayScrollView.getChildAt(0);
		View indicator = DownloadManager.circularProgressBar;

		// progress shows on the row and the indicator (each refreshed by its own chain)
		ProgressBar rowBar = (ProgressBar) row.findViewById(R.id.download_progressBar);
		waitFor("progress on the row and the indicator", () -> rowBar.getProgress() > 0
				&& "1".equals(field(DownloadManager.circularProgressBar, "text")) && (int) field(DownloadManager.circularProgressBar, "progress") > 0);
		assertTrue(indicator.isShown());

		// pause the row: it stays paused
		row.findViewById(R.id.download_btn_pause).performClick();
		assertEquals(DownloadStatus.PAUSED, downloader.getStatus());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int pausedAt = downloader.getDownloadedSize();
		assertEquals(DownloadStatus.PAUSED, downloader.getStatus());
		assertEquals("PAUSED", rowText(row, R.id.download_txt_status));
		assertTrue(pausedAt < data.length);
		assertEquals(DownloadManager.Status.IN_PROGRESS, dm.getStatus(BIG_URL));

		// next start: the unfinished download is back in the list, and the row resumes it
		dm = start();
		assertEquals(1, dm.getDownloadList().size());
		Downloader restored = dm.getDownload(0);
		assertEquals(BIG_URL, restored.getUrl());
		assertEquals(DownloadStatus.PAUSED, restored.getStatus());
		row = dm.linlayScrollView.getChildAt(0);
		indicator = DownloadManager.circularProgressBar;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", field(indicator, "text"));

		// tap the indicator: the window opens; resume the row there, then pause all and resume all
		indicator.performClick();
		assertTrue(DownloadManager.downloadView.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		row.findViewById(R.id.download_btn_pause).performClick();
		waitFor("resumed", () -> restored.getDownloadedSize() > pausedAt && DownloadManager.stat == 0);
		DownloadManager.btnPauseResume.performClick();
		assertEquals(DownloadStatus.PAUSED, restored.getStatus());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(DownloadStatus.PAUSED, restored.getStatus());
		DownloadManager.btnPauseResume.performClick();
		assertEquals(DownloadStatus.DOWNLOADING, restored.getStatus());

		// complete: status, file path and content
		final View doneRow = row;
		waitFor("complete", () -> "COMPLETE".equals(rowText(doneRow, R.id.download_txt_status)) && Downloader.isRunning == false);
		assertTrue(dm.getDownloadList().isEmpty());
		assertEquals(DownloadManager.Status.COMPLETE, dm.getStatus(BIG_URL));
		File file = new File(dm.getFilePath(BIG_URL));
		File expected = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files/dm_sample.mp4");
		assertEquals(expected.getCanonicalPath(), file.getCanonicalPath());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));

		// the Folder tab lists it; Clear All (confirmed) empties the list
		dm.linlayFolderTab.performClick();
		ListView list = dm.DownloadFiles;
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("dm_sample.mp4", rowText(list.getAdapter().getView(0, null, list), R.id.download_complete_txt_name));
		dm.txtvwClearAll.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dm.DownloadFiles.getAdapter().getCount());
		assertEquals(View.GONE, dm.txtvwClearAll.getVisibility());

		// settings persist across a new manager
		dm.linlaySettingTab.performClick();
		assertTrue(dm.chkAutostart.isChecked() && dm.chkCellular.isChecked() && dm.chkBackgroundDownload.isChecked());
		dm.chkAutostart.performClick();
		dm.chkCellular.performClick();
		dm.chkBackgroundDownload.performClick();
		dm = start();
		assertFalse(dm.chkAutostart.isChecked() || dm.chkCellular.isChecked() || dm.chkBackgroundDownload.isChecked());
	}

	@Test
	public void queuedOrDownloadedUrlIsNotQueuedAgainAndQueueHasALimit() throws Exception {
		ContentServer.chunkDelayMs = 500;
		DownloadManager dm = start();
		dm.addToDownloadList(SMALL_URL);
		dm.addToDownloadList(SMALL_URL);
		assertEquals("File already in download list.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dm.getDownloadList().size());
		waitFor("complete", () -> dm.getStatus(SMALL_URL) == DownloadManager.Status.COMPLETE && dm.getDownloadList().isEmpty());
		dm.addToDownloadList(SMALL_URL);
		assertEquals("File is already downloaded. #2", ShadowToast.getTextOfLatestToast());
		assertTrue(dm.getDownloadList().isEmpty());

		ContentServer.chunkDelayMs = 0;
		dm.setMaxNumDownload(1);
		dm.addToDownloadList(BIG_URL);
		dm.addToDownloadList("http://localhost:8089/rhymes/media/jack_and_jill.mp4");
		assertEquals("we can not add more than 1 file for downloading.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, dm.getDownloadList().size());
		assertEquals(DownloadManager.Status.INCOMPLETE, dm.getStatus("http://localhost:8089/rhymes/media/jack_and_jill.mp4"));
		waitFor("the queued download", () -> dm.getDownloadList().isEmpty());
	}

	@Test
	public void downloadFromAServerThatIsGoneReachesError() throws Exception {
		ContentServer.stop();
		DownloadManager dm = start();
		List<DownloadStatus> statuses = new ArrayList<DownloadStatus>();
		dm.setStatusListener(new DownloadManager.StatusListener() {
			@Override
			public void onStatusChanged(DownloadStatus downloadStatus, String url, String downloadPath) {
				synchronized (statuses) {
					statuses.add(downloadStatus);
				}
			}

			@Override
			public void onItemDownloadProgressChanged(String url, int progress) {
			}
		});
		dm.addToDownloadList(SMALL_URL);
		// each ended task restarts the queue head, so the row turns DOWNLOADING and ERROR in turn: its status is waited on
		waitFor("error heard and shown", () -> {
			synchronized (statuses) {
				return statuses.contains(DownloadStatus.ERROR) && dm.getDownloadStatus(SMALL_URL) == DownloadStatus.ERROR;
			}
		});
		assertEquals(1, dm.getDownloadList().size());
		// cancelled, the row leaves the queue and stops retrying, so no task of it runs on into the next test
		dm.cancelDownload(SMALL_URL);
		waitFor("retries ended", () -> dm.getDownloadList().isEmpty() && Downloader.isRunning == false);
	}

	@Test
	public void partFileIsReplacedWhenTheServerIgnoresTheRange() throws Exception {
		File file = saved("dm_sample.mp4");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), java.util.Arrays.copyOf(data, 12 * 1024));
		ContentServer.ignoreRange = true;
		download(BIG_URL);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void zipWithAFolderIsUnpackedIntoIt() throws Exception {
		File zip = new File("target/verses.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("verses/"));
			out.putNextEntry(new ZipEntry("verses/humpty.txt"));
			out.write("Humpty Dumpty sat on a wall".getBytes("UTF-8"));
		}
		ContentServer.serve("/rhymes/media/verses.zip", "../../target/verses.zip");
		download("http://localhost:8089/rhymes/media/verses.zip");
		assertEquals("Humpty Dumpty sat on a wall", new String(Files.readAllBytes(saved("verses/humpty.txt").toPath()), "UTF-8"));
	}
}
