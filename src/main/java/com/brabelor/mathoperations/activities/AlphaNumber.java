/*
 * Shows the learning grid for either alphabets or numbers, chosen by the integer ALPHA_NUMERIC
 * extra (1 or 2), which also sets iCatId. onCreate builds the header first, whose play button
 * toggles the shared WelcomeScreen.mediaPlayer, and then loads the matching list from
 * DataContainer into a three-column RecyclerView. itemClicked pauses any playing music and opens
 * PagerActivity with the tapped position and iCatId, so the pager knows which list the position
 * refers to. Pressing back returns to ChooseActivity.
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
import com.brabelor.mathoperations.adapter.AlphaNumericAdapter;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.AlphaNumeric;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.utilities.Constants;

import java.util.ArrayList;

public class AlphaNumber extends AppCompatActivity
{

    private ImageView ivBack,ivPlay;
    private TextView tvHeader;
    private RecyclerView rvAlphaNumeric;
    private GridLayoutManager gridLayoutManager;
    AlphaNumericAdapter adapter;
    DataContainer dataContainer;
    ArrayList<AlphaNumeric> alphaNumerics;

    /**
     * 1 means alphabets and 2 means numbers. It stays 0 when the intent carries neither value, and
     * then itemClicked logs no event and forwards 0 as the pager category.
     */
    int iCatId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_number);

        setupHeader();
        setupViews();
    }

    private void setupHeader()
    {
        tvHeader = (TextView) findViewById(R.id.alphanumeric_tv_header);
        ivBack = (ImageView) findViewById(R.id.alphanumeric_iv_back);

        // The font is loaded from the assets folder by exact file name, including the upper-case
        // extension.
        Typeface tf = Typeface.createFromAsset(getAssets(), "wicked.OTF");
        tvHeader.setTypeface(tf);
        tvHeader.setText(Constants.LEARN);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivPlay=(ImageView)findViewById(R.id.alphanumeric_iv_play);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle acts only when WelcomeScreen holds a player. After toggling, the icon
                // matches the rule used below: ic_play_song while playing, ic_pause while paused.
                if(WelcomeScreen.mediaPlayer!=null)
                {
                    if(WelcomeScreen.mediaPlayer.isPlaying())
                    {
                        WelcomeScreen.mediaPlayer.pause();
                        ivPlay.setImageResource(R.drawable.ic_pause);
                    }
                    else
                    {
                        WelcomeScreen.mediaPlayer.start();
                        ivPlay.setImageResource(R.drawable.ic_play_song);
                    }

                }
            }
        });

        // The starting icon mirrors the player's current state. With no player, the button is
        // hidden entirely.
        if(WelcomeScreen.mediaPlayer!=null)
        {
            if(WelcomeScreen.mediaPlayer.isPlaying())
            {
                ivPlay.setImageResource(R.drawable.ic_play_song);
            }
            else
            {
                ivPlay.setImageResource(R.drawable.ic_pause);
            }

        }
        else
        {
            ivPlay.setImageResource(R.drawable.ic_pause);
            ivPlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check repeats on resume because music may have been started or paused on another
        // screen while this one was hidden.
        if(WelcomeScreen.mediaPlayer!=null)
        {
            if(WelcomeScreen.mediaPlayer.isPlaying())
            {
                ivPlay.setImageResource(R.drawable.ic_play_song);
            }
            else
            {
                ivPlay.setImageResource(R.drawable.ic_pause);
            }

        }
        else
        {
            ivPlay.setImageResource(R.drawable.ic_pause);
            ivPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // super finishes this activity first, then the intent opens ChooseActivity. CLEAR_TOP
        // removes any activities above an existing instance of it in the task. The value 1 is sent
        // on every back press, whichever list was shown.
        super.onBackPressed();

        Intent intent = new Intent(AlphaNumber.this,ChooseActivity.class);
        intent.putExtra(Constants.ALPHA_NUMERIC,1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void setupViews()
    {
        dataContainer = DataContainer.getInstance();

        Intent intent = getIntent();

        if (intent.hasExtra(Constants.ALPHA_NUMERIC))
        {
            // getExtras() cannot be null here because hasExtra has already found the key. For
            // example, an extra of 2 gives iCatId 2, the numeric list and a "Number Screen" event.
            if (intent.getExtras().getInt(Constants.ALPHA_NUMERIC) == 1)
            {
                iCatId = 1;
                alphaNumerics = DataContainer.getAlAlphabets();
                AnalyticsHelper.getInstance(AlphaNumber.this).TrackEvent("Alphabet Screen", "Alphabet Screen Started", "Alphabet Screen Started", null);
            }
            else if(intent.getExtras().getInt(Constants.ALPHA_NUMERIC) == 2)
            {
                iCatId = 2;
                alphaNumerics = DataContainer.getAlNumerics();
                AnalyticsHelper.getInstance(AlphaNumber.this).TrackEvent("Number Screen", "Number Screen Started", "Number Screen Started", null);
            }
        }

        rvAlphaNumeric = (RecyclerView)findViewById(R.id.alpha_rv_alphanumeric);
        // Three columns per row, so 10 items lay out as four rows, with one cell in the last row.
        gridLayoutManager = new GridLayoutManager(this,3);
        rvAlphaNumeric.setLayoutManager(gridLayoutManager);


        // The adapter receives this activity along with the same list that itemClicked indexes.
        adapter = new AlphaNumericAdapter(this,alphaNumerics);
        rvAlphaNumeric.setAdapter(adapter);
    }

    /**
     * pos indexes alphaNumerics, the list given to the adapter, so grid positions line up with
     * get(pos) below. Music is paused rather than stopped, so the play button can resume it from
     * the same point.
     */
    public void itemClicked(int pos)
    {
        if(WelcomeScreen.mediaPlayer != null)
        {
            if(WelcomeScreen.mediaPlayer.isPlaying())
            {

                WelcomeScreen.mediaPlayer.pause();
            }
        }
        Intent intent = new Intent(AlphaNumber.this,PagerActivity.class);
        intent.putExtra(Constants.POSITION,pos);
        if(iCatId == 1)
        {
            AnalyticsHelper.getInstance(AlphaNumber.this).TrackEvent("Alphabet Screen", "Alphabet Clicked : " + alphaNumerics.get(pos).getStrTitle(), "Alphabet Clicked" + alphaNumerics.get(pos).getStrTitle(), null);
        }
        else if(iCatId == 2)
        {
            AnalyticsHelper.getInstance(AlphaNumber.this).TrackEvent("Number Screen","Number Clicked : " + alphaNumerics.get(pos).getStrTitle(), "Number Clicked" + alphaNumerics.get(pos).getStrTitle(), null);
        }
        // PAGER_POSITION carries the category id (1 or 2), not a page index. The page index
        // travels under POSITION.
        intent.putExtra(Constants.PAGER_POSITION ,iCatId);
        startActivity(intent);
    }
}
