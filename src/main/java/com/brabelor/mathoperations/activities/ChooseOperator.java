/*
 * Shows five buttons for choosing an arithmetic mode and opens MathActivity with a numeric
 * operator code from 1 to 5 in the Constants.OPERATOR extra, logging each choice to analytics. It
 * also shows and toggles the state of the static media player held by WelcomeScreen. The play icon
 * is set in onCreate and refreshed in onResume, and it is hidden whenever that player is found to
 * be null. onCreate calls initView and setupHeader after setContentView, because both look up
 * views in the inflated layout.
 */
package com.brabelor.mathoperations.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.utilities.Constants;

/**
 * Activity to list Operations
 */
public class ChooseOperator extends AppCompatActivity implements View.OnClickListener {

    /**
     * onClick compares the clicked view against these buttons by identity to pick the operator
     * code.
     */
    private Button btnAdd, btnSub, btnMul, btnDiv, btnRandom;
    private TextView tvHeader;
    /**
     * ivPlay is assigned in onCreate and then read by onResume and the play listener, which relies
     * on onCreate always running before onResume.
     */
    private ImageView ivBack, ivPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_operator);
        initView();
        setupHeader();

        AnalyticsHelper.getInstance(this).TrackEvent("Operator Screen",
                "Operator Screen Started",
                "Operator Screen Started", null);

        ivPlay = (ImageView) findViewById(R.id.operator_iv_play);
        // The icon follows the player's current state: ic_play_song while audio is playing,
        // ic_pause while it is paused, and the button is hidden when there is no player.
        if (WelcomeScreen.mediaPlayer != null) {
            if (WelcomeScreen.mediaPlayer.isPlaying()) {
                ivPlay.setImageResource(R.drawable.ic_play_song);
            } else {
                ivPlay.setImageResource(R.drawable.ic_pause);
            }
        } else {
            ivPlay.setImageResource(R.drawable.ic_pause);
            ivPlay.setVisibility(View.GONE);
        }

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WelcomeScreen.mediaPlayer != null) {
                    // Toggling the player and swapping the icon together keeps the icon in step
                    // with the new state; a null player leaves the tap with no effect.
                    if (WelcomeScreen.mediaPlayer.isPlaying()) {

                        WelcomeScreen.mediaPlayer.pause();
                        ivPlay.setImageResource(R.drawable.ic_pause);
                    } else {
                        WelcomeScreen.mediaPlayer.start();
                        ivPlay.setImageResource(R.drawable.ic_play_song);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check is repeated here because another screen may have started or paused the shared
        // player while this one was in the background.
        if (WelcomeScreen.mediaPlayer != null) {
            if (WelcomeScreen.mediaPlayer.isPlaying()) {
                ivPlay.setImageResource(R.drawable.ic_play_song);
            } else {
                ivPlay.setImageResource(R.drawable.ic_pause);
            }
        } else {
            ivPlay.setImageResource(R.drawable.ic_pause);
            ivPlay.setVisibility(View.GONE);
        }
    }

    private void setupHeader() {
        tvHeader = (TextView) findViewById(R.id.operator_tv_header);
        ivBack = (ImageView) findViewById(R.id.operator_iv_back);

        // The font is loaded from the app's assets each time the header is built, so the named
        // file must be packaged there or createFromAsset throws.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "wicked.OTF");
        tvHeader.setTypeface(typeFace);
        tvHeader.setText(Constants.PLAY);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing returns to whichever activity launched this one.
                finish();
            }
        });
    }

    private void initView() {

        btnAdd = (Button) findViewById(R.id.button);
        btnSub = (Button) findViewById(R.id.button2);
        btnMul = (Button) findViewById(R.id.button3);
        btnDiv = (Button) findViewById(R.id.button4);
        btnRandom = (Button) findViewById(R.id.button5);

        // All five buttons share this activity as their listener, so onClick tells them apart by
        // view identity.
        btnAdd.setOnClickListener(this);
        btnSub.setOnClickListener(this);
        btnMul.setOnClickListener(this);
        btnDiv.setOnClickListener(this);
        btnRandom.setOnClickListener(this);
    }

    /**
     * The mapping is Addition 1, Subtraction 2, Multiplication 3, Division 4, Random 5. The
     * activity is started before the event is logged, and a view that is not one of the five
     * buttons does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == btnAdd) {
            StartActivity(1);
            AnalyticsHelper.getInstance(this).TrackEvent(
                    "Operator Screen",
                    "Operator Selected : Addition",
                    "Operator Selected : Addition", null);
        } else if (v == btnSub) {
            StartActivity(2);
            AnalyticsHelper.getInstance(this).TrackEvent(
                    "Operator Screen",
                    "Operator Selected : Substraction",
                    "Operator Selected : Substraction", null);
        } else if (v == btnMul) {
            StartActivity(3);
            AnalyticsHelper.getInstance(this).TrackEvent(
                    "Operator Screen",
                    "Operator Selected : Multiplication",
                    "Operator Selected : Multiplication", null);
        } else if (v == btnDiv) {
            StartActivity(4);
            AnalyticsHelper.getInstance(this).TrackEvent(
                    "Operator Screen",
                    "Operator Selected : Division",
                    "Operator Selected : Division", null);
        } else if (v == btnRandom) {
            StartActivity(5);
            AnalyticsHelper.getInstance(this).TrackEvent(
                    "Operator Screen",
                    "Operator Selected : Random",
                    "Operator Selected : Random", null);
        }

    }

    /**
     * For example, Division puts 4 under Constants.OPERATOR. With CLEAR_TOP, if a MathActivity is
     * already in the task, the activities above it are closed instead of a second copy being
     * pushed on top.
     */
    private void StartActivity(int ioperator) {
        Intent i = new Intent(this, MathActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra(Constants.OPERATOR, ioperator);
        startActivity(i);
    }
}
