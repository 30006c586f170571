/*
 * Shows the start screen with two image buttons: one opens the Play & Learn screen and the other
 * opens HomeAct. It also confirms before the app exits and logs screen and click events to
 * analytics. The first time this screen is created, it starts a repeating timer that shows an
 * AdMob interstitial every ADS_TIMER milliseconds while the app is in the foreground. The static
 * ShowAds flag is shared by the timer, the ad callbacks and onResume. It is cleared once an ad is
 * shown, and set again when that ad closes or fails to load.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.data.Utilities;
import com.brabelor.helper.Constant;
import com.brabelor.mathoperations.activities.WelcomeScreen;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.List;

public class SelectActivity extends AppCompatActivity {

    private static final String TAG = "SelectActivity";
    ImageView ivListenLearn, ivPlayLearn;
    AlertDialog.Builder ExitConfirmationDialog;
    Utilities mUtilities;

    public static boolean ShowAds = true;
    /**
     * The handler both runs the ad timer's delayed runnable and handles message 9, which shows a
     * network error toast when the device is offline.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9: {
                    if (!mUtilities.isOnline()) {
                        mUtilities.showToast(Constant.NetworkErrorMessage);
                    }
                }
                break;
            }
        }
    };

    /**
     * Static, so the ad timer is started only once per process, however many times this activity
     * is recreated.
     */
    public static boolean bStartAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        setupViews();

        mUtilities = new Utilities(this);
        // setAppConstant has to run before startAdsTimer, because the timer reads the ADS_TIMER
        // value set there.
        setAppConstant();

        if (!bStartAds) {
            startAdsTimer();
            bStartAds = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen makes ads eligible again.
        ShowAds = true;
    }

    private void setupViews() {

        ivListenLearn = (ImageView) findViewById(R.id.select_iv_learn_listen);
        ivPlayLearn = (ImageView) findViewById(R.id.select_iv_learn_play);

        ivPlayLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectActivity.this, WelcomeScreen.class);
                // CLEAR_TOP reuses an existing instance of the target screen, and removes any
                // activities above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                TrackEvent("Select Screen", "Play & Learn Clicked", "Play & Learn Clicked", null);
            }
        });

        ivListenLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectActivity.this, HomeAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                TrackEvent("Select Screen", "Listen & Learn Clicked", "Listen & Learn Clicked", null);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A new builder is made on every back press, and the dialog is shown in place of the
        // default back behaviour.
        exitDialog();
        ExitConfirmationDialog.show();
    }

    private void exitDialog() {
        String appName = getResources().getString(R.string.app_name);
        ExitConfirmationDialog = new AlertDialog.Builder(this);
        ExitConfirmationDialog.setTitle(appName);
        ExitConfirmationDialog.setMessage("Are you sure you want to exit?");

        ExitConfirmationDialog.setPositiveButton("Yes. Exit",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        TrackEvent("Home Screen", "On Click", "Exit From App", null);
                        finish();
                        // After finishing, the process is killed, which also clears static state
                        // such as bStartAds and ShowAds.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

        ExitConfirmationDialog.setNegativeButton("No. Continue",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        TrackEvent("Gride View ", "On Click", "dialog dismiss", null);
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

    /*** Tracks that the select screen was opened */
    @Override
    public void onStart() {
        super.onStart();
        TrackEvent("Select Screen", "Select Screen Opened", "Select Screen Opened", null);
    }

    private void setAppConstant() {
        Constant.strAdmobInterstitialsId = getResources().getString(R.string.admob_interstitial);
        // Interval between ad attempts: 60000 ms, which is one minute.
        Constant.ADS_TIMER = 60000;
    }

    private void startAdsTimer() {
        // Removing any pending run first means that repeated calls leave only one timer scheduled.
        handler.removeCallbacks(adsRunnable);
        handler.postDelayed(adsRunnable, Constant.ADS_TIMER);
    }

    /**
     * Each tick shows an interstitial only when ads are allowed and the app is in the foreground;
     * otherwise it schedules the next tick. After an ad is requested, the timer is restarted only
     * by the ad's close or failure callbacks.
     */
    Runnable adsRunnable = new Runnable() {
        @Override
        public void run() {

            if (ShowAds) {
                if (isAppInForeground()) {
                    showAdMobInterstitial();
                } else {
                    startAdsTimer();
                }
            } else {
                startAdsTimer();
            }

        }
    };

    /**
     * Checks the running processes for one whose name equals this package and whose importance is
     * foreground. A null list counts as not in the foreground.
     */
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        String packageName = getPackageName();

        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void showAdMobInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InterstitialAd interstitial = new InterstitialAd(SelectActivity.this);
                // The ad unit id comes from the stored preference ADMOB_INTERSTITIALS_ID, with the
                // resource id set in setAppConstant as the fallback.
                interstitial.setAdUnitId(mUtilities.getFromPreferences("ADMOB_INTERSTITIALS_ID", Constant.strAdmobInterstitialsId));
                // The request marks the ad as child-directed.
                AdRequest request = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
                interstitial.loadAd(request);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // ShowAds is checked twice, once when the ad loads and again after the
                        // 2000 ms delay, so an ad is not shown if ads were disabled during the
                        // toast.
                        if (ShowAds) {
                            Toast.makeText(getApplicationContext(), "Loading Ad.", Toast.LENGTH_SHORT).show();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (ShowAds) {
                                        interstitial.show();
                                        // Clearing ShowAds stops further ads until onAdClosed or
                                        // onAdFailedToLoad sets it again.
                                        ShowAds = false;
                                        AnalyticsHelper.getInstance(SelectActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdLoaded", "Admob Interstitial AdLoaded", null);
                                    }
                                }
                            }, 2000);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AnalyticsHelper.getInstance(SelectActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdOpened", "Admob Interstitial AdOpened", null);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load restarts the timer, so the next attempt happens one
                        // ADS_TIMER interval later.
                        startAdsTimer();
                        ShowAds = true;
                        AnalyticsHelper.getInstance(SelectActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdFailedToLoad : " + errorCode, "Admob Interstitial AdFailedToLoad", null);
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad restarts the one-minute countdown and allows ads again.
                        startAdsTimer();
                        ShowAds = true;
                        AnalyticsHelper.getInstance(SelectActivity.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdClosed", "Admob Interstitial AdClosed", null);
                    }
                });
            }
        });
    }

}
