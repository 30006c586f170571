/*
 * Presents the shared color list one color per page in a ViewPager, opening at the index passed in
 * Constants.POSITION, and plays the chosen color's audio clip when the play icon is tapped.
 * onPageSelected keeps iCurrentPosition in step with the visible page, and the play handler reads
 * that index to pick the clip through Utils.getAudioId. A single MediaPlayer field is replaced on
 * each tap and released in onDestroy. The pager adapter builds each page from the same alColors
 * list that the outer activity loads.
 */
package com.brabelor.mathoperations.activities;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.ColorEntity;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.utilities.Constants;
import com.brabelor.mathoperations.utilities.Utils;

import java.util.ArrayList;

public class ColorPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    ViewPager vwPager;
    ArrayList<ColorEntity> alColors;
    DataContainer dataContainer;
    ImagePagerAdapter adapter;
    private TextView tvHeader;
    private ImageView ivBack;
    /**
     * position is the starting index taken from the intent; iCurrentPosition is the page currently
     * on screen.
     */
    int position = 0, iCurrentPosition = 0;
    /**
     * This field starts as an unprepared player, which the first tap releases before creating the
     * real one.
     */
    public MediaPlayer mp = new MediaPlayer();
    ImageView ivPlayPause;
    Utils mUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_pager);
        setupviews();
        setupHeader();
        AnalyticsHelper.getInstance(this).TrackEvent("Color Scroll Screen",
                "Color Scroll Screen Started",
                "Color Scroll Screen Started", null);
    }


    private void setupHeader() {
        tvHeader = (TextView) findViewById(R.id.color_pager_tv_header);
        ivBack = (ImageView) findViewById(R.id.color_pager_iv_back);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "wicked.OTF");
        tvHeader.setTypeface(typeFace);
        tvHeader.setText(Constants.LEARN);

        // mUtils is created before the play listener is attached, so it exists by the time any tap
        // is handled.
        mUtils = new Utils(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivPlayPause = (ImageView) findViewById(R.id.color_pager_iv_play);
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Releasing the previous clip before creating the next one makes repeated taps
                // restart the sound instead of overlapping two players.
                if (mp != null) {
                    mp.release();
                    mp = null;
                }
                mp = MediaPlayer.create(ColorPagerActivity.this,
                        mUtils.getAudioId(alColors.get(iCurrentPosition).getStrColorAudio()));
                mp.start();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A playing clip is stopped first; the player is released whether or not it played, or
        // after its clip has finished.
        if (mp != null) {
            if (mp.isPlaying())
                mp.stop();
            mp.release();
        }
        super.onDestroy();
    }

    private void setupviews() {
        Intent i = getIntent();
        // If no position extra is passed, the pager opens on the first color.
        if (i.hasExtra(Constants.POSITION)) {
            position = i.getExtras().getInt(Constants.POSITION);
        } else {
            position = 0;
        }
        iCurrentPosition = position;
        dataContainer = DataContainer.getInstance();
        alColors = dataContainer.getAlColors();
        vwPager = (ViewPager) findViewById(R.id.color_pager_color);
        // The adapter reads alColors from this activity, so the list must be loaded before the
        // adapter is attached.
        adapter = new ImagePagerAdapter(this);
        vwPager.setAdapter(adapter);
        vwPager.addOnPageChangeListener(this);
        vwPager.setOffscreenPageLimit(0);
        vwPager.setCurrentItem(iCurrentPosition);
        // The explicit call sets iCurrentPosition and logs the opening page whether or not
        // setCurrentItem reports a page change, for example when starting at index 0, where the
        // pager is already on that page.
        onPageSelected(iCurrentPosition);

    }

    /**
     * Builds one page per color. The inflater is taken from the outer activity when the adapter is
     * constructed.
     */
    class ImagePagerAdapter extends PagerAdapter {
        ColorPagerActivity activity;
        LayoutInflater layoutInflater = getLayoutInflater();

        public ImagePagerAdapter(ColorPagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // A null list produces zero pages instead of a NullPointerException.
            if (alColors != null) {
                return alColors.size();
            } else {
                return 0;
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager restores no adapter-specific state after recreation.
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own View, so identity comparison is enough to match
            // them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = layoutInflater.inflate(R.layout.item_color_pager, container,
                    false);

            TextView tvColorName = (TextView) view
                    .findViewById(R.id.color_pager_tv_color_name);
            TextView tvBackground = (TextView) view
                    .findViewById(R.id.color_pager_tv_background);

            Typeface typeFace = Typeface.createFromAsset(getAssets(), "wicked.OTF");
            tvColorName.setTypeface(typeFace);
            tvColorName.setText(alColors.get(position).getStrColorName());
            // The hex value must be a format Color.parseColor accepts, such as "#FF0000", or it
            // throws IllegalArgumentException. The name text and the background band get the same
            // color.
            tvColorName.setTextColor(Color.parseColor(alColors.get(position)
                    .getStrColorHexValue()));
            tvBackground.setBackgroundColor(Color.parseColor(alColors.get(
                    position).getStrColorHexValue()));

            ((ViewPager) container).addView(view, 0);
            // The inflated view is both added to the pager and returned as the page key, which
            // isViewFromObject and destroyItem rely on.
            return view;
        }

        /**
         * Because the key is the page's View, it can be removed from the container directly.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Updates the index that the play button reads and logs the color under the "Color Screen"
     * category. An index outside alColors would throw here.
     */
    @Override
    public void onPageSelected(int selectedPosition) {
        iCurrentPosition = selectedPosition;

        AnalyticsHelper.getInstance(this).TrackEvent("Color Screen",
                "Color Selected : " + alColors.get(selectedPosition).getStrColorName(),
                "Color Selected : " + alColors.get(selectedPosition).getStrColorName(), null);

    }

}
