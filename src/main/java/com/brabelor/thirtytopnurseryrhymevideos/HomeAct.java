/*
 * Lists the rhyme videos that SplashAct put into DataContainer. Rows 0 to 4 and downloaded rows
 * play the video; other rows are queued with the download manager, whose floating indicator is
 * part of this screen. The campaign set by SplashAct shows an entry ad (video, else audio) when
 * the screen opens and a video exit ad before it closes.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.brabelor.data.RhymesVideos;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.helper.Constant;
import com.brabelor.helper.RecyclerAdapter;
import com.brabelor.helper.Utility;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeAct extends AppCompatActivity implements DownloadManager.StatusListener {

	public static ArrayList<RhymesVideos> alVideos;
	/** Download percentage of each rhyme URL, read by RecyclerAdapter. */
	public static Map<String, Integer> progressMapBase = new HashMap<String, Integer>();
	public static Utility utility;
	Utility utils;
	DownloadManager mDownloadManager;
	RecyclerView recyclerVideos;
	RecyclerAdapter mRecyclerAdapter;
	ImageView imgvwBack, imgvwAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		utility = new Utility(this);
		utils = utility;
		alVideos = DataContainer.getAlSongs();

		// The indicator must be bound before getInstance, which writes to it.
		DownloadManager.setMainProgressView(findViewById(R.id.xfrmlayHome));
		mDownloadManager = DownloadManager.getInstance(this);
		mDownloadManager.setStatusListener(this);

		setupViews();
		// The entry ad queues its file; with the network type still unknown (-1) that row would be created paused.
		DownloadManager.getNetworkType();
		showEntryAd();
	}

	private void setupViews() {
		imgvwBack = (ImageView) findViewById(R.id.ximgvwHomeBack);
		imgvwAbout = (ImageView) findViewById(R.id.ximgvwHomeAbout);
		imgvwBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		imgvwAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrackEvent("Home Screen", "About us Clicked", "About us Clicked", null);
				startActivity(new Intent(HomeAct.this, AboutusAct.class));
			}
		});

		recyclerVideos = (RecyclerView) findViewById(R.id.xrecyclerHomeVideos);
		recyclerVideos.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerAdapter = new RecyclerAdapter(this, alVideos, mDownloadManager);
		mRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int mPosition) {
				String strUrl = alVideos.get(mPosition).getRhymeUrl();
				if (mDownloadManager.getStatus(strUrl) == DownloadManager.Status.COMPLETE) {
					// A file:// URI may not leave the app, so the file goes out through the FileProvider.
					playVideo(FileProvider.getUriForFile(HomeAct.this, getPackageName() + ".fileprovider",
							new File(mDownloadManager.getFilePath(strUrl))));
				} else if (mPosition <= 4) {
					playVideo(Uri.parse(strUrl));
				} else {
					try {
						mDownloadManager.addToDownloadList(strUrl);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}
		});
		recyclerVideos.setAdapter(mRecyclerAdapter);
	}

	private void playVideo(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "video/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}

	/**
	 * The video entry ad wins over the audio ad when both are active.
	 */
	private void showEntryAd() {
		if (Constant.bVideoAdEntryActive) {
			new BrandVideoEntryAdDialog().show(getSupportFragmentManager(), BrandVideoEntryAdDialog.TAG);
		} else if (Constant.bAudioAdActive) {
			BrandAudioAdDialog brandAudioAdDialog = new BrandAudioAdDialog();
			Bundle bundle = new Bundle();
			bundle.putBoolean(BrandAudioAdDialog.LONG_AUDIO, true);
			bundle.putBoolean(BrandAudioAdDialog.IS_VIDEO, false);
			brandAudioAdDialog.setArguments(bundle);
			brandAudioAdDialog.show(getSupportFragmentManager(), BrandAudioAdDialog.TAG);
		}
	}

	@Override
	public void onBackPressed() {
		if (Constant.bVideoAdExitActive) {
			// The screen closes once the exit ad is dismissed.
			BrandVideoAdDialog brandVideoAdDialog = new BrandVideoAdDialog();
			brandVideoAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			brandVideoAdDialog.show(getSupportFragmentManager(), BrandVideoAdDialog.TAG);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DownloadManager.changeNetworkType(DownloadManager.getNetworkType());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the downloads unless background downloading is on.
		mDownloadManager.handlAllBackgroundDownload();
	}

	@Override
	public void onStatusChanged(DownloadStatus downloadStatus, String url, String downloadPath) {
		refreshRow(url);
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		progressMapBase.put(url, progress);
		refreshRow(url);
	}

	/**
	 * Rebinds the rows of the given URL on the UI thread, since a status may come from a download
	 * thread.
	 */
	private void refreshRow(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < alVideos.size(); i++) {
					if (url.equals(alVideos.get(i).getRhymeUrl()))
						mRecyclerAdapter.notifyItemChanged(i);
				}
			}
		});
	}

	/**
	 * Use this method to track an event for Google Analytics
	 *
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void TrackEvent(String category, String action, String label,
			Long value) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value).build());
	}

	/*** Tracks that the home screen was opened */
	@Override
	public void onStart() {
		super.onStart();
		TrackEvent("Home Screen", "Home Screen Opened", "Home Screen Opened", null);
	}
}
