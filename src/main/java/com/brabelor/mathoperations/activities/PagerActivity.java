/*
 * Shows one swipeable page per alphabet or number item from DataContainer, starting at the
 * POSITION extra. The PAGER_POSITION extra picks the list: 1 for alphabets, 2 for numbers,
 * otherwise none and an empty pager. Each page's example image loads from a URL through Picasso,
 * with a local drawable as fallback. onPageSelected keeps iCurrentPosition in step and sends an
 * analytics event per page. The play button builds a fresh MediaPlayer for that page's audio, and
 * onDestroy releases it.
 */
package com.brabelor.mathoperations.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.AlphaNumeric;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.utilities.Constants;
import com.brabelor.mathoperations.utilities.Utils;

import java.util.ArrayList;

public class PagerActivity extends AppCompatActivity implements
		ViewPager.OnPageChangeListener {

	private ImageView ivBack;

	/** ViewPager Adapter **/
	ImagePagerAdapter adapter;
	/** Current position of the selected item **/
	int iCurrentPosition;
	/** ViewPager showing the items **/
	ViewPager vwPager;

	private TextView tvHeader;

	ArrayList<AlphaNumeric> alAlphaNumeric;
	DataContainer dataContainer;


	/** Handle for utility class **/
	Utils mUtils;


	ImageView ivPlayPause;
	int position = 0;
	/**
	 * Replaced on every play tap and may be left null if creation fails, which is why onDestroy
	 * checks it.
	 */
	public MediaPlayer mp = new MediaPlayer();
	/**
	 * Label "Alphabet" or "Number" put into every analytics event; empty when no list was chosen.
	 */
	String strAplhabet = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		// setupviews runs first because it reads the extras and fills the list the adapter depends
		// on.
		setupviews();
		setupHeader();
	}

	private void setupHeader() {
		tvHeader = (TextView) findViewById(R.id.pager_tv_header);
		ivBack = (ImageView) findViewById(R.id.pager_iv_back);
		Typeface type = Typeface.createFromAsset(getAssets(), "wicked.OTF");
		tvHeader.setTypeface(type);
		tvHeader.setText(Constants.LEARN);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A playing clip is stopped first; the player is released whether or not it played.
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
		}
	}

	private void setupviews() {
		mUtils = new Utils(this);
		Intent intent = getIntent();
		if (intent.hasExtra(Constants.POSITION)) {
			position = intent.getExtras().getInt(Constants.POSITION);
		} else
			position = 0;
		iCurrentPosition = position;
		dataContainer = DataContainer.getInstance();
		if (intent.hasExtra(Constants.PAGER_POSITION)) {
			// Only 1 and 2 pick a list; any other value leaves alAlphaNumeric null, which getCount
			// turns into an empty pager.
			if (intent.getExtras().getInt(Constants.PAGER_POSITION) == 1) {
				alAlphaNumeric = dataContainer.getAlAlphabets();
				strAplhabet = "Alphabet";
				AnalyticsHelper.getInstance(this).TrackEvent(
						strAplhabet + " Screen",
						strAplhabet + " Screen Started",
						strAplhabet + " Screen Started", null);

			} else if (intent.getExtras().getInt(Constants.PAGER_POSITION) == 2) {
				alAlphaNumeric = dataContainer.getAlNumerics();
				strAplhabet = "Number";
				AnalyticsHelper.getInstance(this).TrackEvent(
						strAplhabet + " Screen",
						strAplhabet + " Screen Started",
						strAplhabet + " Screen Started", null);
			}
		}
		/***** Play pause *****/
		ivPlayPause = (ImageView) findViewById(R.id.pager_iv_play);
		ivPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The previous clip is released before a new one is built, so repeated taps
					// restart the sound instead of overlapping it.
					if (mp != null) {
						mp.release();
						mp = null;
					}
					// create is static, so calling it through the field just set to null is legal
					// and does not dereference it. If create returns null or the list is missing,
					// the exception is swallowed and nothing plays.
					mp = mp.create(PagerActivity.this, mUtils
							.getAudioId(alAlphaNumeric
									.get(iCurrentPosition).getStrSlink()));
					mp.start();
				} catch (Exception e) {

				}
			}
		});
		/***** Play pause *****/
		vwPager = (ViewPager) findViewById(R.id.pager_alphanumeric);
		adapter = new ImagePagerAdapter(this);
		vwPager.setAdapter(adapter);
		vwPager.addOnPageChangeListener(this);
		// ViewPager raises limits below 1 to 1, so the neighbouring pages are still kept.
		vwPager.setOffscreenPageLimit(0);
		vwPager.setCurrentItem(position);
		// Called directly because setCurrentItem fires onPageSelected only when the page changes,
		// so a start at page 0 would otherwise go untracked.
		onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		iCurrentPosition = pos;
		// Guards the lookup when no list was chosen or it is shorter than the requested start
		// position.
		if (alAlphaNumeric != null && pos < alAlphaNumeric.size()) {
			AnalyticsHelper.getInstance(PagerActivity.this).TrackEvent(
					strAplhabet + " Screen",
					strAplhabet + " Selected : "
							+ alAlphaNumeric.get(pos).getStrTitle(),
					strAplhabet + " Selected : "
							+ alAlphaNumeric.get(pos).getStrTitle(),

					null);
		}
	}

	/**
	 * Non-static inner class that reads the activity's alAlphaNumeric and mUtils; each page's view
	 * serves as its own key object.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		LayoutInflater layoutInflater = getLayoutInflater();
		PagerActivity activity;

		public ImagePagerAdapter(PagerActivity con) {
			activity = con;
		}

		@Override
		public int getCount() {
			if (alAlphaNumeric != null) {
				return alAlphaNumeric.size();
			} else
				return 0;
		}

		@Override
		public boolean isViewFromObject(View vw, Object obj) {
			return vw == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View itemView = layoutInflater.inflate(R.layout.item_pager,
					container, false);
			final ImageView ivThumb = (ImageView) itemView
					.findViewById(R.id.pager_iv_thumb);

			// A non-empty example URL is loaded with Picasso. A null or empty URL, or a failed
			// load, falls back to the drawable named by getStrResIdExample.
			if (alAlphaNumeric.get(position).getStrTlinkExample() != null
					&& !alAlphaNumeric.get(position).getStrTlinkExample()
							.equalsIgnoreCase("")) {
				Picasso.with(activity)
						.load(
								alAlphaNumeric.get(position)
										.getStrTlinkExample())
						.into(ivThumb, new com.squareup.picasso.Callback() {
							@Override
							public void onSuccess() {

							}

							@Override
							public void onError() {
								ivThumb.setImageDrawable(mUtils.getDrawable(alAlphaNumeric
										.get(position).getStrResIdExample()));
							}
						});

			} else {
				ivThumb.setImageDrawable(mUtils
						.getDrawable(alAlphaNumeric.get(position)
								.getStrResIdExample()));
			}

			((ViewPager) container).addView(itemView, 0);
			// Returning the view itself as the key matches the identity test in isViewFromObject
			// and the removal in destroyItem.
			return itemView;
		}

		/**
		 * Spins the view once, 0 to 360 degrees about its centre, at constant speed over 2000 ms.
		 */
		public void doAnimation(ImageView view) {
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anim.setDuration(2000);
			anim.setInterpolator(new LinearInterpolator());
			view.startAnimation(anim);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state across recreation.
			return null;
		}

		@Override

		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			((ViewPager) container).removeView(view);
		}
	}
}
