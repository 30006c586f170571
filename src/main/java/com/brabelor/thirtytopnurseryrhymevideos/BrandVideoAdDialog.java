/*
 * Plays a video ad in a borderless dialog when the user exits, and lets the user tap through to a
 * link. The dialog closes itself when the video ends, when playback fails, or when the close icon
 * is tapped. onCreate keeps the hosting HomeAct and logs a play event. onViewCreated looks up the
 * views and then calls playVideo to choose a source. The source is either a file the activity's
 * download manager has already fetched, or the remote URL streamed directly, in which case that
 * URL is also queued for download. A listener passed to setOnDismissListener runs after the
 * fragment's own dismiss handling.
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

public class BrandVideoAdDialog extends DialogFragment {
	public static final String TAG = "BrandAudioAdDialog";
	ImageView ivClose;
	VideoView videoView;
	MediaController mediaController;
	HomeAct baseAct;
	DialogInterface.OnDismissListener onDismissListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host activity to be HomeAct. Its download manager, online check
		// and event tracking are all used later, so showing this dialog from any other activity
		// fails here.
		baseAct = (HomeAct) getActivity();
		try {
			baseAct.TrackEvent("Video Exit Ad Played", "Video Exit Ad Played",
					"Video Exit Ad Played", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The no-title feature has to be requested before the dialog's content is set, which is
		// why it happens here, before the layout is inflated.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent background makes the default dialog frame disappear, so only the inflated
		// layout shows.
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
		// setupViews must run before playVideo, because playVideo attaches its listeners to the
		// videoView found there.
		setupViews(view);
		playVideo();
	}

	private void playVideo() {
		mediaController = new MediaController(getActivity());
		mediaController.show(0);
		// The listeners are attached before any URI is set, so preparation, completion and errors
		// from whichever source is chosen below are all handled. Playback starts only once the
		// player reports it is prepared.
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

		// When bNewVersion is false, a finished download is played from its local path. Otherwise,
		// if online, the URL is streamed and queued for download so a later showing can use the
		// local copy. If the device is offline here, no video is set and the dialog stays open
		// until the user closes it.
		if (!Constant.bNewVersion) {
			if (baseAct.mDownloadManager
					.getStatus(Constant.strVideoExitUrl) == DownloadManager.Status.COMPLETE) {

				try {
					Uri uri = Uri.parse(baseAct.mDownloadManager
							.getFilePath(Constant.strVideoExitUrl));
					videoView.setVideoURI(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (baseAct.utils.isOnline(getActivity())) {
					try {
						Uri uri = Uri.parse(Constant.strVideoExitUrl);
						videoView.setVideoURI(uri);
						baseAct.mDownloadManager
								.addToDownloadList(Constant.strVideoExitUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// When bNewVersion is true, the local copy is never consulted: the URL is streamed and
			// queued for download whenever the device is online.
			if (baseAct.utils.isOnline(getActivity())) {
				try {
					Uri uri = Uri.parse(Constant.strVideoExitUrl);
					videoView.setVideoURI(uri);
					baseAct.mDownloadManager
							.addToDownloadList(Constant.strVideoExitUrl);

					try {
						baseAct.TrackEvent("Video Exit Ad Clicked",
								"Video Exit Ad Clicked", "Video Exit Ad Clicked", null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Offline: close the dialog once it is shown
				Handler handler = new Handler();
				// Posting the dismiss to the handler delays it until onViewCreated has returned,
				// so the fragment finishes attaching before it is removed.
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
				dismissAllowingStateLoss();
			}
		});

		videoView = (VideoView) v.findViewById(R.id.videoView);
		// Places the video surface above the dialog window, so the VideoView's surface is not
		// drawn behind it.
		videoView.setZOrderOnTop(true);

		// Any tap on the ad container logs a click event, then hands the click URL to whichever
		// app handles ACTION_VIEW.
		v.findViewById(R.id.ll_ad_container).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 try {
							baseAct.TrackEvent("Video Exit Ad Clicked",
									"Video Exit Ad Clicked", "Video Exit Ad Clicked", null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Uri uri = Uri.parse(Constant.strVideoExitClickUrl);
						Intent intent = new Intent("android.intent.action.VIEW",
								uri);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The listener is optional; when none has been set, only the fragment's own dismissal
		// runs.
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
