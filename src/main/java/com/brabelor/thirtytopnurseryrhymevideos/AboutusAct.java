/*
 * Shows the about screen: styled about text, a logo that asks before opening a website, a rate
 * link that starts RateDialog, and an AdMob banner. onCreate sets shared flags, logs a view event,
 * binds the views and builds the connectivity filter. onResume registers the receiver with that
 * filter and onPause unregisters it, so the two calls must stay paired. Each user action and each
 * banner state change is sent as a Google Analytics event through TrackEvent, while onStart and
 * onStop bracket the analytics session.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.data.NetworkChangeReceiver;
import com.brabelor.data.SocialNetworking;
import com.brabelor.helper.Constant;
import com.brabelor.helper.Utility;
import com.brabelor.rateus.RateDialog;

public class AboutusAct extends Activity implements View.OnClickListener,
		NetworkChangeReceiver.InternetConnetivity {

	TextView txtvwAboutus, txtvwAboutustitle;
	TextView txtvwRateus;
	ImageView imgvwWinjitlogo, imgvwBack, imgvwRegister;
	Typeface tf;
	Context cntxt;
	Activity mActivity;
	/**
	 * Rebuilt by createRedirectConfirmationDialog on each logo click, so it is null until the
	 * first click.
	 */
	AlertDialog.Builder RedirectConfirmationDialog;
	IntentFilter filter;
	NetworkChangeReceiver networkReceiver;
	SocialNetworking socialNetworking;
	Utility utility;
	private boolean buserInfo = false;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		cntxt = this;
		mActivity = this;
		Utility.bAboutUsFlag = true;
		Constant.isActivityisRunning = true;
		utility = new Utility(this);
		TrackEvent("About us screen", "About us viewed", "About us screen",
				null);
		setupViews();

		// The receiver and filter are only created here; registration waits for onResume.
		networkReceiver = new NetworkChangeReceiver();
		filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		NetworkChangeReceiver.getNetworkInstance(AboutusAct.this);

		showAdMobBanner();
	}

	/**
	 * Places one banner ad in the xadView container. The ad unit ID is read from preferences under
	 * ADMOB_BANNER_ID, falling back to Constant.strAdmobBannerId when none is stored. The listener
	 * below then shows or hides the container.
	 */
	public void showAdMobBanner() {
		// Create the adView.
		final AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.BANNER);
		mAdView.setAdUnitId(utility.getFromPreferences("ADMOB_BANNER_ID",
				Constant.strAdmobBannerId));
		Log.d("AdMob Banner", "Loading Banner "
				+ utility.getFromPreferences("ADMOB_BANNER_ID", ""));

		// Get a reference to our Layout and add the adView to it.
		final LinearLayout layout = (LinearLayout) AboutusAct.this
				.findViewById(R.id.xadView);
		// Clearing the container first keeps a single banner even if this method runs more than
		// once.
		layout.removeAllViews();
		layout.addView(mAdView);

		// Initiate a generic request to load it with an ad.
		AdRequest.Builder builder = new AdRequest.Builder();
		// Marks the request as child-directed, so the ad network applies its child-directed
		// handling to it.
		builder.tagForChildDirectedTreatment(true);
		builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		final AdRequest request = builder.build();
		// update UI accordingly with the ad's availability.
		mAdView.setAdListener(new AdListener() {

			// Shows the banner and its container only once an ad has actually arrived.
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mAdView.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				TrackEvent("Banner Ads", "Loaded Banner Ads", "Banner Ads",
						null);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

				TrackEvent("Banner Ads", "Opened Banner Ads", "Banner Ads",
						null);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				TrackEvent("Banner Ads", "Closed Banner Ads", "Banner Ads",
						null);
			}

			// Hides the whole container on failure so no empty space is left. The error code is
			// folded into the event action and label, e.g. code 3 gives "Failed Banner Ads : 3".
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				layout.setVisibility(View.GONE);
				TrackEvent("Banner Ads", "Failed Banner Ads : " + errorCode,
						"Banner Ads : " + errorCode, null);
			}

		});

		mAdView.loadAd(request);

	}

	/**
	 * Sends one analytics event; value may be null, and every caller here passes null.
	 */
	private void TrackEvent(String category, String action, String label,
			Long value) {
		EasyTracker.getInstance(this).send(
				MapBuilder.createEvent(category, // Event category (required)
						action, // Event action (required)
						label, // Event label
						value) // Event value
						.build());
	}

	/**
	 * Hides the register image; runs from setupViews and again on every resume.
	 */
	private void setUserRegImage() {

		PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("UserRegistration", false);

		imgvwRegister.setVisibility(View.INVISIBLE);
	}

	/**
	 * Must run after setContentView, since each lookup depends on the inflated layout. Binds views
	 * and fonts, then makes this activity the click listener for the back image, logo, register
	 * image and rate link; onClick handles back, logo and rate.
	 */
	private void setupViews() {
		imgvwBack = (ImageView) findViewById(R.id.ximgvwBack);

		imgvwWinjitlogo = (ImageView) findViewById(R.id.ximgvwWinjitlogo);
		imgvwRegister = (ImageView) findViewById(R.id.ximgvwRegister);
		txtvwRateus = (TextView) findViewById(R.id.xtxtvwRateus);

		txtvwAboutus = (TextView) findViewById(R.id.xtxtvwAboutus);
		// The about text is parsed as HTML from a string resource and gets one font; tf is then
		// reused for the title's font.
		tf = Typeface.createFromAsset(getAssets(), "JandaCloserToFree.ttf");
		txtvwAboutus.setText(Html.fromHtml(getResources().getString(
				R.string.brabelor_about)));
		txtvwAboutus.setTypeface(tf);
		tf = Typeface.createFromAsset(getAssets(), "ANDROGYNE_TB.OTF");
		txtvwAboutustitle = (TextView) findViewById(R.id.xtxtvwAboutustitle);
		txtvwAboutustitle.setTypeface(tf);
		setUserRegImage();
		imgvwBack.setOnClickListener(this);
		imgvwWinjitlogo.setOnClickListener(this);
		imgvwRegister.setOnClickListener(this);
		txtvwRateus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity against the stored view fields.
		if (v == imgvwBack) {
			TrackEvent("About us screen", "Back clicked", "About us screen",
					null);
			finish();
		} else if (v == imgvwWinjitlogo) {
			TrackEvent("About us screen", "Brightleaf logo clicked",
					"About us screen", null);
			createRedirectConfirmationDialog();
			// The create call must come first, since the builder field is only set by it.
			RedirectConfirmationDialog.show();
		} else if (v == txtvwRateus) {
			TrackEvent("About us screen", "Register button clicked",
					"About us screen", null);

			// RateDialog receives the package name and, twice, the app name, under Appname and
			// FeedbackString.
			Intent rate = new Intent(AboutusAct.this, RateDialog.class);
			rate.putExtra("packagename", getPackageName());
			rate.putExtra("Appname",
					getResources().getString(R.string.app_name));
			rate.putExtra("FeedbackString", getResources()
					.getString(R.string.app_name));
			startActivity(rate);
		}

	}

	/**
	 * Builds the redirect confirmation but does not show it. Yes opens the site in a browser when
	 * utility reports a connection, or else shows the network error dialog; No just dismisses.
	 */
	protected void createRedirectConfirmationDialog() {
		RedirectConfirmationDialog = new AlertDialog.Builder(this);
		RedirectConfirmationDialog.setTitle(Constant.ApplicationName);
		RedirectConfirmationDialog
				.setMessage("Redirecting to brightleaf.example\nDo you want to continue?");
		RedirectConfirmationDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Catches failures such as ActivityNotFoundException when no app can open
						// the link, so the click only logs the stack trace.
						try {

							if (utility.isconnected) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://www.brightleaf.example"));
								startActivity(intent);
							} else {
								Constant.isActivityisRunning = true;
								utility.showDialog(Constant.ApplicationName,
										Constant.NetworkErrorMessage);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		RedirectConfirmationDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				});

	}

	@Override
	protected void onResume() {
		Constant.isActivityisRunning = true;
		setUserRegImage();
		// Registered here and unregistered in onPause; unregistering a receiver that isn't
		// registered throws, so both calls must stay in this pair of callbacks.
		registerReceiver(networkReceiver, filter);
		// Set true on resume and false again in onPause.
		SplashAct.showAdd = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop so analytics records the time this screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

	}

	@Override
	protected void onPause() {

		super.onPause();
		unregisterReceiver(networkReceiver);
		SplashAct.showAdd = false;
	}

	/**
	 * Required by the receiver's callback interface. This screen ignores connectivity changes and
	 * reads utility.isconnected at click time instead.
	 */
	@Override
	public void checkinternetConnection(boolean conn) {

	}
}
