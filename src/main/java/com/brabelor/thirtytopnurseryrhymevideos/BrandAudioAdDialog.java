/*
 * Plays a short audio ad in a dialog over HomeAct, with a thumbnail, elapsed and total time, a
 * play or pause button and a clickable ad area. playAd picks the source. With Constant.bNewVersion
 * it streams the ad URL when online; otherwise it plays the copy already downloaded by the host's
 * DownloadManager, or streams and queues a download when online; in every other case the dialog
 * closes. The prepared player starts only if the dialog is still showing, a handler refreshes the
 * times each second while it plays, and completion closes the dialog.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.helper.Constant;
import com.brabelor.helper.PicassoHelper;
import com.brabelor.helper.Utility;

public class BrandAudioAdDialog extends DialogFragment {
	HomeAct baseAct;
	TextView tvStartTime, tvEndTime;
	ImageView ivThumb, ivPlay, ivClose;
	PicassoHelper picassoHelper;
	/**
	 * The player is static and is null again once its dialog is destroyed, so every check against
	 * it must handle null.
	 */
	public static MediaPlayer adPlayer;
	public static boolean bMale = false;
	DialogInterface.OnDismissListener onDismissListener;
	public final static String TAG = "BrandAudioAdDialog";
	/**
	 * Argument keys read in onViewCreated; a missing bundle leaves both flags false.
	 */
	public final static String LONG_AUDIO = "LONG_AUDIO";
	public final static String IS_VIDEO = "IS_VIDEO";
	public boolean bIsVideo = false;
	int iCurrentTiming = 0;
	int iTotalTiming = 0;
	boolean bLongAudio = false;
	String strTime = "00 : 00";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a HomeAct, since the download manager and event tracking come from it.
		baseAct = (HomeAct) getActivity();
		try {
			// A tracking failure is only logged, so the dialog still opens.
			baseAct.TrackEvent("Audio Ad Played", "Audio Ad Played",
					"Audio Ad Played", null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Half-transparent grey: alpha 128 of 255 over grey 128.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(128, 128, 128, 128)));

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_audio_ad, container,
				false);
	}

	/**
	 * Reads position and length from the player, shows both as text and schedules message 0 one
	 * second later. The handler calls back here only while playing, so pausing ends the loop and
	 * the play button starts it again. With a null player the last stored values are shown.
	 */
	private void showMediaTiming() {
		if (adPlayer != null) {
			iCurrentTiming = adPlayer.getCurrentPosition();
			iTotalTiming = adPlayer.getDuration();
		}

		tvEndTime.setText(formatIntoHHMMSS(gettime(iTotalTiming)));
		strTime = formatIntoHHMMSS(gettime(iCurrentTiming));
		tvStartTime.setText(strTime);
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Truncates milliseconds to whole seconds, e.g. 1999 gives 1.
	 */
	private int gettime(int iMilliSeconds) {
		int iSec = iMilliSeconds / 1000;
		return iSec;
	}

	/**
	 * Gives MM:SS under an hour and HH:MM:SS otherwise. For example, 3725 splits into 1 hour,
	 * remainder 125, 2 minutes and 5 seconds, giving "01:02:05", while 65 gives "01:05".
	 */
	private String formatIntoHHMMSS(int secsIn) {
		/*
		 * Convert the seconds to seconds, minutes and hours
		 */
		int hours = secsIn / 3600, remainder = secsIn % 3600, minutes = remainder / 60, seconds = remainder % 60;
		if (hours == 0) {
			return (minutes < 10 ? "0" : "") + minutes + ":"
					+ (seconds < 10 ? "0" : "") + seconds;
		}
		return (hours < 10 ? "0" : "") + hours + ":"
				+ (minutes < 10 ? "0" : "") + minutes + ":"
				+ (seconds < 10 ? "0" : "") + seconds;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			bLongAudio = bundle.getBoolean(LONG_AUDIO);
			bIsVideo = bundle.getBoolean(IS_VIDEO);
		}
		// In video mode an outside touch does not cancel the dialog, and setupViews also hides the
		// close button.
		if (bIsVideo) {
			getDialog().setCanceledOnTouchOutside(false);
		} else {
			getDialog().setCanceledOnTouchOutside(true);
		}
		// Views must be bound before playAd, since the prepared and completion listeners update
		// ivPlay.
		setupViews(view);
		playAd();
	}

	private void playAd() {
		// In this mode the ad always streams from its URL and is added to the download list,
		// whatever download already exists.
		if (Constant.bNewVersion) {
			if (Utility.isOnline(getActivity())) {
				adPlayer = new MediaPlayer();
				try {
					adPlayer.setDataSource(Constant.strAudioAdUrl);
					baseAct.mDownloadManager
							.addToDownloadList(Constant.strAudioAdUrl);
				} catch (Exception e) {
					e.printStackTrace();
					this.dismissAllowingStateLoss();
					return;
				}

			} else {
				this.dismissAllowingStateLoss();
				return;
			}

		} else {
			// A finished download is played from its local file path, so no network is needed.
			if (baseAct.mDownloadManager.getStatus(Constant.strAudioAdUrl) == DownloadManager.Status.COMPLETE) {
				adPlayer = new MediaPlayer();
				try {
					adPlayer.setDataSource(baseAct.mDownloadManager
							.getFilePath(Constant.strAudioAdUrl));
				} catch (Exception e) {
					e.printStackTrace();
					this.dismissAllowingStateLoss();
					return;
				}
			} else if (Utility.isOnline(getActivity())) {
				adPlayer = new MediaPlayer();
				try {
					adPlayer.setDataSource(Constant.strAudioAdUrl);
					baseAct.mDownloadManager
							.addToDownloadList(Constant.strAudioAdUrl);
				} catch (Exception e) {
					e.printStackTrace();
					this.dismissAllowingStateLoss();
					return;
				}

			} else {
				// No cached file and no connection: nothing to play
				this.dismissAllowingStateLoss();
				return;
			}
		}
		// Only a player whose setDataSource succeeded reaches this point; on a failure the dialog
		// has closed, as there is nothing to play.
		adPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Preparation is asynchronous, so the dialog may be gone by now; the player then
				// stays unstarted until onDestroy releases it.
				if (getDialog() != null && getDialog().isShowing()) {
					mp.start();
					showMediaTiming();
					ivPlay.setImageResource(R.drawable.pause_btn);

				}

			}
		});
		adPlayer.prepareAsync();

		adPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				ivPlay.setImageResource(R.drawable.play_btn);
				dismissAllowingStateLoss();

			}
		});
	}

	public void setupViews(View view) {
		tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
		ivThumb = (ImageView) view.findViewById(R.id.iv_ad_view);
		ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();

			}
		});
		if (bIsVideo) {
			ivClose.setVisibility(View.GONE);
		}
		ivPlay = (ImageView) view.findViewById(R.id.iv_play);
		// Toggles playback; restarting also restarts the one-second timing loop.
		ivPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (adPlayer != null) {
					if (adPlayer.isPlaying()) {
						adPlayer.pause();
						ivPlay.setImageResource(R.drawable.play_btn);
					} else {
						adPlayer.start();
						showMediaTiming();
						ivPlay.setImageResource(R.drawable.pause_btn);
					}
				}

			}
		});
		// The thumbnail loads only when a non-empty URL is set.
		if (Constant.strAudioAdThumb != null
				&& !Constant.strAudioAdThumb.equalsIgnoreCase("")) {
			picassoHelper = new PicassoHelper(getActivity(), ivThumb,
					Constant.strAudioAdThumb);
			picassoHelper.apply();
		}
		// Tapping the ad area pauses playback, logs a click event and opens
		// Constant.strAudioAdClickUrl with a view intent.
		view.findViewById(R.id.ll_ad_container).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (adPlayer != null && adPlayer.isPlaying()) {
							adPlayer.pause();
							ivPlay.setImageResource(R.drawable.play_btn);
						}
						try {
							baseAct.TrackEvent("Audio Ad Clicked",
									"Audio Ad Clicked", "Audio Ad Clicked",
									null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Uri uri = Uri.parse(Constant.strAudioAdClickUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});

	}

	/**
	 * Message 0 is the only one handled; it drives the timing refresh posted by showMediaTiming.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				if (adPlayer != null) {
					if (adPlayer.isPlaying())
						showMediaTiming();
				}
				break;
			}
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The player is paused on dismiss; onDestroy releases it.
		if (adPlayer != null && adPlayer.isPlaying()) {
			adPlayer.pause();
		}
		// Forwards the dismissal to the listener given through setOnDismissListener, if any.
		if (onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released here, not on dismiss: a dialog torn down for recreation is dismissed only after
		// its successor has made the next player.
		if (adPlayer != null) {
			adPlayer.release();
			adPlayer = null;
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

}
