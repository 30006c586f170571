package com.brabelor.thirtytopnurseryrhymevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabelor.ContentServer;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.helper.Constant;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/**
 * HomeAct opened from Select -> Listen & Learn lists, plays and downloads the
 * rhymes, and shows the campaign's entry and exit ads; with the row rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Field dm = DownloadManager.class.getDeclaredField("downloadManager");
		dm.setAccessible(true);
		dm.set(null, null);
		Field network = DownloadManager.class.getDeclaredField("networkType");
		network.setAccessible(true);
		network.set(null, -1);
		Downloader.isRunning = false;
		// FileProvider keeps its roots from the first call; each test has its own external folder
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		HomeAct.progressMapBase.clear();
		Constant.bNewVersion = false;
		Constant.bVideoAdEntryActive = false;
		Constant.bAudioAdActive = false;
		Constant.bVideoAdExitActive = false;
	}

	@After
	public void tearDown() throws InterruptedException {
		// a download still running ends within its test, so its task does not reach into the next one
		long end = System.currentTimeMillis() + 5000;
		while (Downloader.isRunning && System.currentTimeMillis() < end)
			idle(100);
		ContentServer.stop();
	}

	private static void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(20);
	}

	/** Select -> Listen & Learn, as the user taps it. */
	private HomeAct openHome() {
		Activity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
		select.findViewById(R.id.select_iv_learn_listen).performClick();
		Intent intent = shadowOf(select).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeAct.class, intent).setup().get();
	}

	private static View row(HomeAct home, int position) throws InterruptedException {
		RecyclerView list = (RecyclerView) home.findViewById(R.id.xrecyclerHomeVideos);
		list.scrollToPosition(position);
		idle(100);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static boolean showsProgress(View row) {
		return row.findViewById(R.id.xlinlayProgress).getVisibility() == View.VISIBLE
				&& ((TextView) row.findViewById(R.id.xtxtvwProgress)).getText().toString().matches("[1-9][0-9]?%");
	}

	@Test
	public void listenAndLearnListsPlaysAndDownloads() throws Exception {
		// SplashAct offline loads the bundled feed.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		assertNotNull(LaunchTest.nextScreen(splash, 20000));
		shadowOf(cm).setActiveNetworkInfo(network);
		ContentServer.start();
		// an 8 KB rhyme, sent in 4 KB chunks 1 s apart, so the running download can be watched
		Files.write(new File("target/home-big.mp4").toPath(), new byte[8 * 1024]);
		String url = DataContainer.getAlSongs().get(6).getRhymeUrl();
		// served from target/ (the path is taken relative to stubs/content)
		ContentServer.serve(url.substring("http://localhost:8089".length()), "../../target/home-big.mp4");
		ContentServer.chunkDelayMs = 1000;

		HomeAct home = openHome();
		RecyclerView list = (RecyclerView) home.findViewById(R.id.xrecyclerHomeVideos);
		assertEquals(DataContainer.getAlSongs().size(), list.getAdapter().getItemCount());
		assertEquals(DataContainer.getAlSongs().get(0).getRhymeName(),
				((TextView) row(home, 0).findViewById(R.id.xtxtTitle)).getText().toString());

		row(home, 0).performClick();
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(DataContainer.getAlSongs().get(0).getRhymeUrl(), play.getDataString());

		View row6 = row(home, 6);
		assertEquals(View.GONE, row6.findViewById(R.id.ximgvwPlay).getVisibility());
		row6.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// the row itself is watched: it is rebound when HomeAct hears of progress
		long end = System.currentTimeMillis() + 20000;
		while (!showsProgress(row(home, 6)) && System.currentTimeMillis() < end)
			idle(50);
		assertTrue("row 6 shows no progress", showsProgress(row(home, 6)));
		while (row(home, 6).findViewById(R.id.ximgvwPlay).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end)
			idle(100);
		assertEquals(DownloadManager.Status.COMPLETE, home.mDownloadManager.getStatus(url));
		row6 = row(home, 6);
		assertEquals(View.VISIBLE, row6.findViewById(R.id.ximgvwPlay).getVisibility());
		row6.performClick();
		play = shadowOf(home).getNextStartedActivity();
		assertEquals("video/*", play.getType());
		File local = new File(home.mDownloadManager.getFilePath(url));
		assertEquals(FileProvider.getUriForFile(home, app.getPackageName() + ".fileprovider", local), play.getData());
		assertEquals(8 * 1024, local.length());
	}

	/** The bundled feed's rhymes, as SplashAct's offline run puts them into DataContainer. */
	private void loadBundledFeed() throws Exception {
		InputStreamReader feed = new InputStreamReader(app.getAssets().open("NurseryRhymesAndroid.json"), "UTF-8");
		DataContainer.setAlSongs(new Gson().fromJson(feed, AudioContainer.class).getVideo_List());
	}

	/** The campaign of the local version feed (stubs/content/rhymes/Version.json), as SplashAct sets it. */
	private static void campaign(boolean videoEntry, boolean audio, boolean videoExit) {
		String ads = "http://localhost:8089/rhymes/ads/";
		Constant.bCampaignActive = true;
		Constant.bAudioAdActive = audio;
		Constant.strAudioAdUrl = ads + "audio_ad.wav";
		Constant.strAudioAdClickUrl = ads + "click.html";
		Constant.strAudioAdThumb = ads + "audio_ad_thumb.png";
		Constant.bVideoAdEntryActive = videoEntry;
		Constant.strVideoEntryUrl = ads + "video_entry.mp4";
		Constant.strVideoEntryClickUrl = ads + "click.html";
		Constant.bVideoAdExitActive = videoExit;
		Constant.strVideoExitUrl = ads + "video_exit.mp4";
		Constant.strVideoExitClickUrl = ads + "click.html";
	}

	private static Fragment ad(HomeAct home) {
		// the three ad dialogs share the tag "BrandAudioAdDialog"
		return home.getSupportFragmentManager().findFragmentByTag(BrandAudioAdDialog.TAG);
	}

	@Test
	public void campaignShowsEntryAdAndExitAdBeforeLeaving() throws Exception {
		loadBundledFeed();
		ContentServer.start();
		campaign(true, true, true);
		HomeAct home = openHome();
		idle(100);
		// the video entry ad, not the audio ad, when both are active
		assertTrue(ad(home) instanceof BrandVideoEntryAdDialog);
		View view = ad(home).getView();
		assertTrue(((DialogFragment) ad(home)).getDialog().isShowing());
		assertEquals(Constant.strVideoEntryUrl, shadowOf((VideoView) view.findViewById(R.id.videoView)).getVideoURIString());
		view.findViewById(R.id.ll_ad_container).performClick();
		Intent click = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals(Constant.strVideoEntryClickUrl, click.getDataString());
		view.findViewById(R.id.iv_close).performClick();
		idle(100);
		assertNull(ad(home));
		assertFalse(home.isFinishing());

		home.onBackPressed();
		idle(100);
		assertTrue(ad(home) instanceof BrandVideoAdDialog);
		assertFalse(home.isFinishing());
		view = ad(home).getView();
		assertEquals(Constant.strVideoExitUrl, shadowOf((VideoView) view.findViewById(R.id.videoView)).getVideoURIString());
		view.findViewById(R.id.iv_close).performClick();
		idle(100);
		assertTrue(home.isFinishing());
	}

	@Test
	public void audioAdPlaysWithPauseAndTimingWhenOnlyItIsActiveAndReleasesItsPlayerOnClose() throws Exception {
		loadBundledFeed();
		ContentServer.start();
		campaign(false, true, false);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.strAudioAdUrl), new ShadowMediaPlayer.MediaInfo(95000, 0));
		HomeAct home = openHome();
		idle(2500);
		assertTrue(ad(home) instanceof BrandAudioAdDialog);
		View view = ad(home).getView();
		assertTrue(BrandAudioAdDialog.adPlayer.isPlaying());
		assertEquals("01:35", ((TextView) view.findViewById(R.id.tv_end_time)).getText().toString());
		TextView start = (TextView) view.findViewById(R.id.tv_start_time);
		String time = start.getText().toString();
		idle(1000);
		assertTrue(time + " " + start.getText(), start.getText().toString().compareTo(time) > 0);
		ImageView play = (ImageView) view.findViewById(R.id.iv_play);
		play.performClick();
		assertFalse(BrandAudioAdDialog.adPlayer.isPlaying());
		time = start.getText().toString();
		idle(2000);
		assertEquals(time, start.getText().toString());
		assertEquals(R.drawable.play_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(BrandAudioAdDialog.adPlayer.isPlaying());
		assertEquals(R.drawable.pause_btn, shadowOf(play.getDrawable()).getCreatedFromResId());
		view.findViewById(R.id.ll_ad_container).performClick();
		assertEquals(Constant.strAudioAdClickUrl, shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(BrandAudioAdDialog.adPlayer.isPlaying());
		// closed, the ad lets its player go
		MediaPlayer player = BrandAudioAdDialog.adPlayer;
		view.findViewById(R.id.iv_close).performClick();
		idle(100);
		assertNull(ad(home));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(BrandAudioAdDialog.adPlayer);
	}

	@Test
	public void audioAdWhoseDownloadedFileCannotBeReadClosesInsteadOfCrashing() throws Exception {
		loadBundledFeed();
		campaign(false, true, false);
		File local = new File(Environment.getExternalStorageDirectory(), "audio_ad.wav");
		Files.write(local.toPath(), new byte[3]);
		new DMDatabaseHelper(app).insertUpdateSongDownloadInfo("audio_ad.wav", Constant.strAudioAdUrl, "3", "3", "1", "1", local.getPath());
		ShadowMediaPlayer.addException(DataSource.toDataSource(local.getPath()), new IOException("unreadable"));
		HomeAct home = openHome();
		idle(100);
		assertNull(ad(home));
		assertFalse(home.isFinishing());
	}

	@Test
	public void entryAdEndingAfterTheScreenWasStoppedClosesWithoutCrashing() throws Exception {
		loadBundledFeed();
		ContentServer.start();
		campaign(true, false, false);
		ActivityController<HomeAct> controller = Robolectric.buildActivity(HomeAct.class).setup();
		idle(100);
		VideoView video = (VideoView) ad(controller.get()).getView().findViewById(R.id.videoView);
		controller.pause().stop().saveInstanceState(new Bundle());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle(100);
		assertNull(ad(controller.get()));
	}

	@Test
	public void rhymesQueuedAfterTheEntryAdDownloadInTurnWithTheAdFile() throws Exception {
		loadBundledFeed();
		ContentServer.start();
		// each file takes 0.3 s, so row 6 waits in the queue behind row 5
		ContentServer.chunkDelayMs = 300;
		campaign(false, true, false);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.strAudioAdUrl), new ShadowMediaPlayer.MediaInfo(95000, 0));
		HomeAct home = openHome();
		idle(500);
		ad(home).getView().findViewById(R.id.iv_close).performClick();
		idle(100);
		row(home, 5).performClick();
		row(home, 6).performClick();
		String url5 = DataContainer.getAlSongs().get(5).getRhymeUrl(), url6 = DataContainer.getAlSongs().get(6).getRhymeUrl();
		long end = System.currentTimeMillis() + 20000;
		while (!(home.mDownloadManager.getStatus(url5) == DownloadManager.Status.COMPLETE
				&& home.mDownloadManager.getStatus(url6) == DownloadManager.Status.COMPLETE
				&& home.mDownloadManager.getStatus(Constant.strAudioAdUrl) == DownloadManager.Status.COMPLETE)
				&& System.currentTimeMillis() < end)
			idle(100);
		assertEquals(DownloadManager.Status.COMPLETE, home.mDownloadManager.getStatus(url5));
		assertEquals(DownloadManager.Status.COMPLETE, home.mDownloadManager.getStatus(url6));
		assertEquals(DownloadManager.Status.COMPLETE, home.mDownloadManager.getStatus(Constant.strAudioAdUrl));
	}

	@Test
	public void withoutCampaignNoAdShowsAndBackLeavesAtOnceWithAboutInTheHeader() throws Exception {
		loadBundledFeed();
		HomeAct home = openHome();
		idle(100);
		assertNull(ad(home));
		home.findViewById(R.id.ximgvwHomeAbout).performClick();
		assertEquals(AboutusAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.ximgvwHomeBack).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void rowsZeroToFourPlayTheUrlLaterRowsQueueCompleteRowsPlayTheLocalFile() throws Exception {
		loadBundledFeed();
		// row 5's download can end instead of retrying
		ContentServer.start();
		File local = new File(Environment.getExternalStorageDirectory(), "humpty.mp4");
		Files.write(local.toPath(), new byte[3]);
		String url2 = DataContainer.getAlSongs().get(2).getRhymeUrl();
		new DMDatabaseHelper(app).insertUpdateSongDownloadInfo("humpty.mp4", url2, "3", "3", "1", "1", local.getPath());
		HomeAct home = openHome();

		assertEquals(View.VISIBLE, row(home, 4).findViewById(R.id.ximgvwPlay).getVisibility());
		assertEquals(View.GONE, row(home, 5).findViewById(R.id.ximgvwPlay).getVisibility());
		row(home, 2).performClick();
		assertEquals(FileProvider.getUriForFile(home, app.getPackageName() + ".fileprovider", local),
				shadowOf(home).getNextStartedActivity().getData());
		row(home, 4).performClick();
		assertEquals(DataContainer.getAlSongs().get(4).getRhymeUrl(), shadowOf(home).getNextStartedActivity().getDataString());
		row(home, 5).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(DataContainer.getAlSongs().get(5).getRhymeUrl(), home.mDownloadManager.getDownloadList().get(0).getUrl());
	}
}
