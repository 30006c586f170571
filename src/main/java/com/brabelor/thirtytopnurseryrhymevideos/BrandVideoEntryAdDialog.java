/*
 * Plays a video ad in a borderless dialog when the user enters, using the same flow as the exit ad
 * but with the entry URLs and events. onCreate keeps the HomeAct host and logs a play event.
 * onViewCreated wires up the close icon, the video view and the clickable ad area, and then
 * playVideo chooses between a downloaded file and a streamed URL. Completion, playback errors, the
 * close icon and being offline under the newer mode all close the dialog (all but the close icon
 * through dismissAllowingStateLoss, as they may come after the host saved its state). A
 * listener passed to setOnDismissListener is notified afterwards.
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
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.helper.Constant;

public class BrandVideoEntryAdDialog extends DialogFragment {
	public static final String TAG = "BrandAudioAdDialog";
	ImageView ivClose;
	VideoView videoView;
	MediaController mediaController;
	HomeAct baseAct;
	DialogInterface.OnDismissListener onDismissListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HomeAct is required here, because its download manager, its utility online check and its
		// TrackEvent are all used later.
		baseAct = (HomeAct) getActivity();
		try {
			baseAct.TrackEvent("Video Entry Ad Played", "Video Entry Ad Played",
					"Video Entry Ad Played", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature has to be requested before any content is added, so it is set while
		// the dialog is being created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent colour hides the default dialog background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_video_ad, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getArguments();
		getDialog().setCanceledOnTouchOutside(true);
		setupViews(view);
		// setupViews has to run first so that videoView is assigned before playVideo attaches its
		// listeners.
		playVideo();
	}

	private void playVideo() {
		mediaController = new MediaController(getActivity());
		mediaController.show(0);
		// Listeners are registered before a URI is set. Playback starts only once the player is
		// prepared.
		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {

						videoView.start();
						videoView.requestFocus();
					}
				});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// dismissAllowingStateLoss still removes the dialog after the host activity has
				// saved its state, where plain dismiss would throw.
				dismissAllowingStateLoss();
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				dismissAllowingStateLoss();
				return false;
			}
		});

		// When bNewVersion is false, a completed download of the entry video is played locally.
		// Otherwise the URL is streamed and queued for download, but only when online. When
		// offline, no source is set and the dialog waits for the user to close it.
		if (!Constant.bNewVersion) {
			if (baseAct.mDownloadManager
					.getStatus(Constant.strVideoEntryUrl) == DownloadManager.Status.COMPLETE) {

				try {
					Uri uri = Uri.parse(baseAct.mDownloadManager
							.getFilePath(Constant.strVideoEntryUrl));
					videoView.setVideoURI(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (baseAct.utility.isOnline(getActivity())) {
					try {
						Uri uri = Uri.parse(Constant.strVideoEntryUrl);
						videoView.setVideoURI(uri);
						baseAct.mDownloadManager
								.addToDownloadList(Constant.strVideoEntryUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// When bNewVersion is true, the downloaded copy is ignored and the URL is always
			// streamed while online.
			if (baseAct.utility.isOnline(getActivity())) {
				try {
					Uri uri = Uri.parse(Constant.strVideoEntryUrl);
					videoView.setVideoURI(uri);
					baseAct.mDownloadManager
							.addToDownloadList(Constant.strVideoEntryUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Offline: close the dialog once it is shown
				Handler handler = new Handler();
				// The dismiss is posted rather than called directly, so it runs after the dialog
				// has finished being set up in onViewCreated.
				handler.post(new Runnable() {

					@Override
					public void run() {
						dismissAllowingStateLoss();

					}
				});

			}
		}
	}

	public void setupViews(View v) {
		ivClose = (ImageView) v.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		videoView = (VideoView) v.findViewById(R.id.videoView);
		// Draws the video surface above the dialog's window so that it is visible.
		videoView.setZOrderOnTop(true);

		// Tapping the ad area opens the entry click URL with ACTION_VIEW first, and only then logs
		// the click event. If startActivity throws, no click is logged.
		v.findViewById(R.id.ll_ad_container).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(Constant.strVideoEntryClickUrl);
						Intent intent = new Intent("android.intent.action.VIEW",
								uri);
						startActivity(intent);

						try {
							baseAct.TrackEvent("Video Entry Ad Clicked",
									"Video Entry Ad Clicked", "Video Entry Ad Clicked", null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// A null listener is allowed; in that case only the base dismissal runs.
		if (onDismissListener != null)
			onDismissListener.onDismiss(dialog);
	}

	/**
	 * Set the OnDismissListener
	 * 
	 * @param listener called after the dialog is dismissed
	 */
	public void setOnDismissListener(
			DialogInterface.OnDismissListener listener) {
		this.onDismissListener = listener;
	}
}
