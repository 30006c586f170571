/*
 * Runs a color-matching round: five distinct colors are drawn at random from DataContainer's color
 * list. Each question slot becomes a swatch painted with a color's hex value, and the shuffled
 * color names fill five answer slots. onCreate loads the list; then refreshView resets the round
 * state and InsertValues fills it before initView binds the views, the same order the refresh
 * button repeats. Dragging a swatch records its hex value in strQuestion, and dropping it on a
 * name looks that value up in stringHashMapColors. A matching name turns red, and a correct or
 * wrong popup stays for one second or until tapped.
 */
package com.brabelor.mathoperations.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.ColorEntity;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.utilities.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlayColors extends AppCompatActivity {

    private static final String LOGCAT = null;
    private TextView tvHeader;
    private ImageView ivBack, ivPlay;
    String strQuestion = " ";
    Button mBtnrefresh;
    /**
     * Answer slot i and question slot i share index i in initView; both arrays need the same count
     * because the loop runs over mTVqueID.
     */
    private int mTVansID[] = {R.id.tvans1, R.id.tvans2, R.id.tvans3, R.id.tvans4, R.id.tvans5};
    private int mTVqueID[] = {R.id.tvq1, R.id.tvq2, R.id.tvq3, R.id.tvq4, R.id.tvq5};
    Random random = new Random();
    /**
     * Keyed by hex value and holding the color name; two drawn entries with the same hex value
     * would share one key, and the later name would win.
     */
    HashMap<String, String> stringHashMapColors = new HashMap<String, String>();
    /**
     * Shuffled after filling, while arrayLisQuestion keeps draw order in step with the map keys.
     */
    ArrayList<String> arrayListAns = new ArrayList<String>();
    ArrayList<String> arrayLisQuestion = new ArrayList<String>();
    private ArrayList<ColorEntity> alColors;
    DataContainer dataContainer;
    /**
     * The swatch being dragged; its text is the hex value read into strQuestion.
     */
    TextView mTvOnTouch;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_colors);
        setupHeader();
        dataContainer = DataContainer.getInstance();
        // Loaded once; every refresh redraws from this same list.
        alColors = dataContainer.getAlColors();
        // refreshView must run first, because it creates the collections that InsertValues fills.
        refreshView();
        InsertValues(getRandom(mTVqueID.length));
        AnalyticsHelper.getInstance(PlayColors.this).TrackEvent("Play Color Screen", "Play Color Screen Started", "Play Color Screen Started", null);

        //play and pause for music.........
        ivPlay = (ImageView) findViewById(R.id.play_iv_play);
        // The icon shows ic_play_song while music plays and ic_pause while it is paused; with no
        // player the button is hidden.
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
            public void onClick(View view) {
                if (WelcomeScreen.mediaPlayer != null) {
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
        // Repeats the icon sync from onCreate, since the shared player can change state on another
        // screen while this one is in the background.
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
     * Returns lenght distinct indices into alColors, which must hold at least lenght entries for
     * the draws to finish. The inner while fills the list on the first pass of the for loop, and
     * later passes add nothing.
     */
    private ArrayList<Integer> getRandom(int lenght) {
        ArrayList<Integer> al = new ArrayList<>();
        for (int i = 0; i < lenght; i++) {
            int n;
            // Skips repeated draws; for example, with ten colors, draws 4, 4, 9, 1, 0, 6 give [4,
            // 9, 1, 0, 6].
            while (al.size() != lenght) {
                if (alColors != null && alColors.size() > 0) {
                    n = random.nextInt(alColors.size());
                    if (!al.contains(n)) {
                        al.add(n);
                    }
                }
            }
        }
        return al;
    }

    private void setupHeader() {
        tvHeader = (TextView) findViewById(R.id.play_color_tv_header);
        ivBack = (ImageView) findViewById(R.id.play_color_iv_back);

        Typeface font = Typeface.createFromAsset(getAssets(), "wicked.OTF");
        tvHeader.setTypeface(font);
        tvHeader.setText(Constants.PLAY);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only finishes; unlike the system back key, it starts no ChooseActivity.
                finish();
            }
        });
    }

    private void refreshView() {
        // Replaces the round collections with new empty ones so that a refresh does not append to
        // the previous five entries that initView reads by index.
        random = new Random();
        stringHashMapColors = new HashMap<>();
        arrayListAns = new ArrayList<>();
        arrayLisQuestion = new ArrayList<>();
        mBtnrefresh = (Button) findViewById(R.id.refresh);
        mBtnrefresh.setOnClickListener(new View.OnClickListener() {
            // Each tap redraws five colors, rebinds all slots and logs a refresh event.
            @Override
            public void onClick(View view) {
                refreshView();
                InsertValues(getRandom(mTVqueID.length));
                AnalyticsHelper.getInstance(PlayColors.this).TrackEvent("Play Color Screen", "Match the pair refreshed", "Match the pair refreshed", null);
            }
        });
    }

    private void InsertValues(ArrayList<Integer> al) {
        // Clears any leftovers so each round starts from empty collections even if InsertValues
        // runs without refreshView first.
        if (stringHashMapColors != null && stringHashMapColors.size() > 0)
            stringHashMapColors.clear();
        if (arrayListAns != null && arrayListAns.size() > 0)
            arrayListAns.clear();
        if (arrayLisQuestion != null && arrayLisQuestion.size() > 0)
            arrayLisQuestion.clear();

        // Each drawn index adds a hex-to-name pair and both list entries from the same color, so
        // the question texts always exist as map keys.
        for (int j = 0; j < al.size(); j++) {
            stringHashMapColors.put(alColors.get(al.get(j)).getStrColorHexValue(), alColors.get(al.get(j)).getStrColorName());
            arrayListAns.add(alColors.get(al.get(j)).getStrColorName());
            arrayLisQuestion.add(alColors.get(al.get(j)).getStrColorHexValue());
        }
        if (!arrayListAns.isEmpty()) {
            Collections.shuffle(arrayListAns);
        }
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        // Reads index i of both lists for all five slots, so at least five colors must have been
        // inserted.
        for (int i = 0; i < mTVqueID.length; i++) {
            TextView tvQuestion = (TextView) findViewById(mTVqueID[i]);

            TextView tvAnswer = (TextView) findViewById(mTVansID[i]);
            Typeface font = Typeface.createFromAsset(getAssets(), "wicked.OTF");
            tvAnswer.setTypeface(font);
            tvAnswer.setText(arrayListAns.get(i));

            tvQuestion.setBackgroundResource(R.drawable.border);
            tvAnswer.setBackgroundResource(R.drawable.border);
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so each
            // hex value must be in a form it accepts, such as "#FF0000".
            tvQuestion.setBackgroundColor(Color.parseColor(arrayLisQuestion.get(i)));
            tvQuestion.setTypeface(font);
            tvQuestion.setText(arrayLisQuestion.get(i));
            // The hex text is drawn in the swatch's own color, so it blends into the background
            // while still holding the key that the touch listener reads.
            tvQuestion.setTextColor(Color.parseColor(arrayLisQuestion.get(i)));
            tvAnswer.setTextColor(Color.BLACK);

            tvQuestion.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch-down starts the drag with the swatch as local state and records it and
                    // its hex value for the drop handler.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        v.startDrag(null, shadowBuilder, v, 0);
                        mTvOnTouch = (TextView) v;
                        strQuestion = mTvOnTouch.getText().toString();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this name
            // subscribed to the drag so that it receives the drop.
            tvAnswer.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    int mAction = event.getAction();
                    View vView;
                    String strTagAns;
                    switch (mAction) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            Log.d(LOGCAT, "Drag event started");
                            break;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            Log.d(LOGCAT, "Drag event entered into ");
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            Log.d(LOGCAT, "Drag event exited from ");
                            break;
                        case DragEvent.ACTION_DROP:
                            Log.d(LOGCAT, "Dropped");
                            vView = (View) event.getLocalState();
                            TextView tvOwner = (TextView) v;
                            strTagAns = tvOwner.getText().toString();
                            // Right when the name stored for the dragged hex value equals the
                            // dropped-on name, ignoring case. Only a right match turns that name
                            // red, and it stays red until the next initView resets it to black.
                            if (stringHashMapColors.get(strQuestion).equalsIgnoreCase(strTagAns)) {
                                tvOwner.setTextColor(Color.RED);
                                ShowLearnPlayDialog(true);
                                AnalyticsHelper.getInstance(PlayColors.this).TrackEvent("Play Color Screen", "Play Color Answered Correctly", "Play Color Answered Correctly", null);
                            } else {
                                ShowLearnPlayDialog(false);
                                AnalyticsHelper.getInstance(PlayColors.this).TrackEvent("Play Color Screen", "Play Color Answered Incorrectly", "Play Color Answered Incorrectly", null);
                            }

                            break;
                        case DragEvent.ACTION_DRAG_ENDED:
                            Log.d(LOGCAT, "Drag ended");
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

        }

    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first, and the intent then passes ALPHA_NUMERIC with value 1
        // while bringing an existing ChooseActivity forward.
        super.onBackPressed();
        Intent intent = new Intent(PlayColors.this, ChooseActivity.class);
        intent.putExtra(Constants.ALPHA_NUMERIC, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void ShowLearnPlayDialog(boolean isRightAnswer) {
        final Dialog dialogPlay = new Dialog(PlayColors.this);
        dialogPlay.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogPlay.setContentView(R.layout.custom_play_dialog);

        RelativeLayout rlPopup = (RelativeLayout) dialogPlay.findViewById(R.id.rl_popup_play);

        // The dismiss runs on a Timer thread and only acts if the dialog is still showing; the
        // Timer is then cancelled so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialogPlay != null && dialogPlay.isShowing())
                    dialogPlay.dismiss();
                timer.cancel();
            }
        }, 1000);

        // The popup layout's background alone tells a right answer from a wrong one.
        if (isRightAnswer)
            rlPopup.setBackgroundResource(R.drawable.ic_correct);
        else
            rlPopup.setBackgroundResource(R.drawable.ic_wrong);

        rlPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlay.dismiss();
            }
        });

        dialogPlay.show();
    }

}
