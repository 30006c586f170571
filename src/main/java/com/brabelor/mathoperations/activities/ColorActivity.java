/*
 * Shows the color list from the shared DataContainer as a three-column grid through ColorAdapter.
 * When an item is chosen, it pauses the shared WelcomeScreen player and opens ColorPagerActivity
 * at that index. The header's play icon shows and toggles that player; it is set in setupHeader
 * and refreshed in onResume. itemClicked takes a position into alColors, the same list that is
 * handed to the adapter.
 */
package com.brabelor.mathoperations.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.adapter.ColorAdapter;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.ColorEntity;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.utilities.Constants;

import java.util.ArrayList;

public class ColorActivity extends AppCompatActivity {
    /**
     * This is the list returned by DataContainer.getAlColors(). ColorPagerActivity fetches its
     * list the same way, so a position passed from here is only meaningful there if both calls
     * return the same ordering.
     */
    ArrayList<ColorEntity> alColors;
    DataContainer dataContainer;
    ColorAdapter adapter;
    private TextView tvHeader;
    private ImageView ivBack, ivPlay;
    private RecyclerView rvColors;
    private GridLayoutManager gridLayoutManager;
    int iCatId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);
        setupViews();
        setupHeader();

        AnalyticsHelper.getInstance(this).TrackEvent("Color Screen",
                "Color Screen Started",
                "Color Screen Started", null);
    }

    /**
     * Function to show header
     */
    private void setupHeader() {
        tvHeader = (TextView) findViewById(R.id.colors_tv_header);
        ivBack = (ImageView) findViewById(R.id.colors_iv_back);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "wicked.OTF");
        tvHeader.setTypeface(typeFace);
        tvHeader.setText(Constants.LEARN);

        // Finishing leaves this screen without the ChooseActivity relaunch that onBackPressed
        // performs.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        ivPlay = (ImageView) findViewById(R.id.colors_iv_play);
        // The icon shows ic_play_song while the shared player is playing and ic_pause while it is
        // paused; the button is hidden when no player exists.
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
                    // Pausing or starting the player and swapping the icon happen together so the
                    // icon matches the new state; with no player a tap does nothing.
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

    /**
     * super.onBackPressed finishes this activity, and ChooseActivity is then started. With
     * CLEAR_TOP, an existing ChooseActivity in the task is brought back with the activities above
     * it closed, rather than stacked again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(ColorActivity.this, ChooseActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is repeated on resume because the pager screen pauses the shared player, so
        // the icon must be refreshed on return.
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

    /**
     * Function to initialize necessary objects
     */
    private void setupViews() {
        dataContainer = DataContainer.getInstance();
        alColors = dataContainer.getAlColors();
        rvColors = (RecyclerView) findViewById(R.id.color_rv_grid);
        // Three columns: for example, ten colors fill three full rows and a fourth row holding one
        // item.
        gridLayoutManager = new GridLayoutManager(ColorActivity.this, 3);
        rvColors.setLayoutManager(gridLayoutManager);
        adapter = new ColorAdapter(this, alColors);
        rvColors.setAdapter(adapter);
    }

    /**
     * Function handle click of list item
     */
    public void itemClicked(int iPosition) {
        // Background music is paused before the pager opens, because the pager plays its own
        // clips. The music is not restarted here; onResume later shows the paused icon.
        if (WelcomeScreen.mediaPlayer != null) {
            if (WelcomeScreen.mediaPlayer.isPlaying()) {
                WelcomeScreen.mediaPlayer.pause();

            }
        }


        Intent i = new Intent(this, ColorPagerActivity.class);
        i.putExtra(Constants.POSITION, iPosition);
        // A position outside alColors throws IndexOutOfBoundsException here, before startActivity
        // is reached.
        AnalyticsHelper.getInstance(this).TrackEvent("Color Screen",
                "Color Selected : "
                        + alColors.get(iPosition).getStrColorName(),
                "Color Selected : "
                        + alColors.get(iPosition).getStrColorName(), null);

        startActivity(i);
    }

}
