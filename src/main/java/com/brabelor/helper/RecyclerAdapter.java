/*
 * Binds rhyme videos to RecyclerView rows, each with a thumbnail loaded through PicassoHelper, a
 * title in a custom font, and either a play icon or a circular download progress chosen from the
 * DownloadManager status. The row count and download lookups use the alVideos passed in, but the
 * thumbnail URL and title come from the static HomeAct.alVideos, so the two lists must match in
 * order and length. Progress percentages come from HomeAct.progressMapBase keyed by video URL. A
 * click calls mOnItemClickListener without a null check, so setOnItemClickListener must be called
 * before rows can be clicked.
 */
package com.brabelor.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelor.data.RhymesVideos;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.circularprogressbar.CircularProgressBar;
import com.brabelor.thirtytopnurseryrhymevideos.HomeAct;
import com.brabelor.thirtytopnurseryrhymevideos.R;

import java.util.ArrayList;

public class RecyclerAdapter extends
		RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

	int[] arrThumb = { R.drawable.thumb_28, R.drawable.thumb_23,
			R.drawable.thumb_20, R.drawable.thumb_12, R.drawable.thumb_08,
			R.drawable.thumb_02, R.drawable.thumb_03, R.drawable.thumb_04,
			R.drawable.thumb_05, R.drawable.thumb_06, R.drawable.thumb_07,
			R.drawable.thumb_09, R.drawable.thumb_01, R.drawable.thumb_10,
			R.drawable.thumb_11, R.drawable.thumb_13, R.drawable.thumb_14,
			R.drawable.thumb_15, R.drawable.thumb_17, R.drawable.thumb_18,
			R.drawable.thumb_19, R.drawable.thumb_21, R.drawable.thumb_22,
			R.drawable.thumb_24, R.drawable.thumb_25, R.drawable.thumb_26,
			R.drawable.thumb_27, R.drawable.thumb_16, R.drawable.thumb_30,
			R.drawable.thumb_29 };
	ArrayList<RhymesVideos> alVideos;
	Context context;
	DownloadManager downloadManager;
	/**
	 * Loaded once in the constructor and applied to every row's title when its ViewHolder is
	 * created.
	 */
	Typeface tf;

	public RecyclerAdapter(Context context,
			ArrayList<RhymesVideos> alVideos,
			DownloadManager downloadManager) {
		this.alVideos = alVideos;
		this.context = context;
		this.downloadManager = downloadManager;
		tf = Typeface.createFromAsset(this.context.getAssets(),
				"JandaCloserToFree.ttf");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Define inflater
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);

		// Inflate its layout
		View mView = mLayoutInflater.inflate(R.layout.video_row, viewGroup,
				false);
		ViewHolder mViewHolder = new ViewHolder(mView);
		return mViewHolder;
	}

	/**
	 * Replaced on every bind, so it only ever refers to the most recently bound row's helper.
	 */
	PicassoHelper picassoHelper;

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The listener captures the position at bind time, and a recycled row gets a new listener
		// on its next bind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mOnItemClickListener.onItemClick(arg0, position);
			}
		});
		// apply() scales the thumbnail down to at most the screen width, and the new request
		// replaces any earlier one still pending for this recycled ImageView.
		picassoHelper = new PicassoHelper(context,
				holder.imgvwVideoThumb,
				HomeAct.alVideos.get(position)
						.getRhymeThumbUrl());
		picassoHelper.apply();

		holder.txtvwName.setText(HomeAct.alVideos.get(position)
				.getRhymeName());

		setRhymeStatus(holder, holder.imgvwPlay,
				holder.imgvwVideoThumb, holder.linlayProgress, position);

	}

	private void setRhymeStatus(ViewHolder holder,
			ImageView imgvwPlay, ImageView imgvwVideoThumb,
			LinearLayout linlayProgress, int position) {

		DownloadManager.Status status = downloadManager
				.getStatus(alVideos.get(position)
						.getRhymeUrl());
		try {

			// The first five rows (positions 0 to 4) always start out playable at full opacity
			// (setAlpha takes 0 to 255); the status checks below can still override this.
			if (position == 0 || position <= 4) {
				holder.imgvwPlay.setVisibility(View.VISIBLE);
				holder.linlayProgress.setVisibility(View.INVISIBLE);
				holder.imgvwVideoThumb.setAlpha(255);

			}

			if (status == DownloadManager.Status.COMPLETE) {

				holder.imgvwPlay.setVisibility(View.VISIBLE);
				holder.linlayProgress.setVisibility(View.INVISIBLE);
				holder.imgvwVideoThumb.setAlpha(255);
			} else if (status == DownloadManager.Status.IN_PROGRESS) {
				// A download in progress hides the play icon, and the progress wheel is shown only
				// once a percentage has been recorded for this URL.
				holder.imgvwPlay.setVisibility(View.GONE);
				if (HomeAct.progressMapBase.containsKey(alVideos.get(position).getRhymeUrl())) {
					holder.linlayProgress.setVisibility(View.VISIBLE);
					int downloadProgress = HomeAct.progressMapBase.get(alVideos.get(position).getRhymeUrl());

					holder.txtvwProgress.setText(downloadProgress + "%");

					// The raw percentage goes to both the label and the wheel, for example 42
					// shows "42%".
					holder.Progress_Wheel.setProgress(downloadProgress);
					holder.imgvwVideoThumb.setAlpha(100);
				} else {
					holder.linlayProgress.setVisibility(View.INVISIBLE);
					holder.imgvwVideoThumb.setAlpha(100);
				}
				// when no internet

				if (!HomeAct.utility.isInternetConnected()) {
					// When offline, the row drops the progress display and returns to full
					// opacity, but the play icon stays hidden.
					holder.linlayProgress.setVisibility(View.INVISIBLE);
					holder.imgvwPlay.setVisibility(View.GONE);
					holder.imgvwVideoThumb.setAlpha(255);
				}

			} else {

				// Any other status leaves the first five rows as set above and dims rows from
				// position 5 on to alpha 150, with no play icon.
				if (position == 0 || position <= 4) {

				} else if (position > 4) {
					holder.linlayProgress.setVisibility(View.INVISIBLE);
					holder.imgvwPlay.setVisibility(View.GONE);
					holder.imgvwVideoThumb.setAlpha(150);
				}

			}

		} catch (Exception e) {
			// Any exception is only printed, which can leave the row partly updated.
			e.printStackTrace();
		}

	}

	/**
	 * Maps a 0 to 100 percentage to 0 to 360 degrees; multiplying first keeps integer precision,
	 * so 25 gives 900 / 10 = 90.
	 */
	private int getCircleProgress(int downloadProgress) {
		return (36 * downloadProgress) / 10;
	}

	// Create ViewHolder
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView txtvwName;
		TextView txtvwProgress;
		ImageView imgvwVideoThumb;
		ImageView imgvwPlay;
		CircularProgressBar Progress_Wheel;
		LinearLayout linlayProgress;

		public ViewHolder(View itemView) {
			super(itemView);
			imgvwVideoThumb = (ImageView) itemView
					.findViewById(R.id.ximgvwVideoThumb);
			imgvwPlay = (ImageView) itemView.findViewById(R.id.ximgvwPlay);
			txtvwName = (TextView) itemView.findViewById(R.id.xtxtTitle);
			txtvwName.setTypeface(tf);
			txtvwProgress = (TextView) itemView.findViewById(R.id.xtxtvwProgress);
			Progress_Wheel = (CircularProgressBar) itemView.findViewById(R.id.progress_wheel);
			linlayProgress = (LinearLayout) itemView.findViewById(R.id.xlinlayProgress);
		}
	}

	// Setup Item Click Interface
	public interface OnItemClickListener {
		public void onItemClick(View view, int mPosition);
	}

	// Setup OnItemClickListener
	OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

	@Override
	public int getItemCount() {
		// A null list yields an empty RecyclerView.
		if (alVideos != null) {
			return alVideos.size();
		} else {
			return 0;
		}
	}
}
