/*
 * Runs a drag-and-drop matching round: five distinct entries are drawn at random from the alphabet
 * or numeral list held by DataContainer. Their pictures fill five question slots, and their
 * titles, shuffled, fill five answer slots. onCreate picks the list from the intent extra; then
 * refreshView resets the round state and InsertValues fills it before initView binds the views,
 * the same order the refresh button repeats. Touching a picture starts a drag and records its
 * title in strQuestion, and dropping it on an answer compares that title with the answer text. The
 * result is shown in a correct or wrong popup that closes after one second or on a tap, while a
 * play button toggles WelcomeScreen's shared media player.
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.AlphaNumeric;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.utilities.Constants;
import com.brabelor.mathoperations.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlayAlphaNumeric extends AppCompatActivity {

    private static final String LOGCAT = null;
    private Button btnRefresh;
    private TextView tvHeader;
    private ImageView ivBack, ivPlay;
    private String strQuestion = " ";
    /**
     * Parallel to iImageViewQuestion: answer slot i and question slot i share index i in initView.
     * Both arrays need the same count because the loop runs over the question array's length.
     */
    private int iTextViewAns[] = {R.id.tvans1, R.id.tvans2, R.id.tvans3, R.id.tvans4, R.id.tvans5};
    private int iImageViewQuestion[] = {R.id.tvq1, R.id.tvq2, R.id.tvq3, R.id.tvq4, R.id.tvq5};
    ArrayList<Integer> alRandom = new ArrayList<Integer>();
    private Random random = new Random();
    /**
     * The picture being dragged; it is set on touch-down and given a blue border when its drop
     * matches.
     */
    private ImageView ivTouched;
    private ArrayList<AlphaNumeric> alAlphaNumeric;
    /**
     * Maps each drawn title to itself, so a drop counts as right when the answer text equals the
     * dragged picture's title.
     */
    private HashMap<String, String> hashMapQA = new HashMap<String, String>();
    /**
     * alAnswers is shuffled after filling, while the other three lists keep draw order, so index i
     * of alImageViewIds, alImageViewOnline and alQuestions all describe the same entry.
     */
    private ArrayList<String> alAnswers = new ArrayList<>();
    private ArrayList<String> alQuestions = new ArrayList<>();
    private ArrayList<String> alImageViewIds = new ArrayList<>();
    private ArrayList<String> alImageViewOnline = new ArrayList<>();
    private Utils mUtils;
    DataContainer dataContainer;

    @Override
    public void onBackPressed() {
        // super finishes this screen first; the flags then bring an existing ChooseActivity
        // forward and close anything above it instead of stacking a new copy.
        super.onBackPressed();
        Intent intent = new Intent(PlayAlphaNumeric.this, ChooseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_alpha_numeric);

        setupHeader();
        mUtils = new Utils(PlayAlphaNumeric.this);
        dataContainer = DataContainer.getInstance();
        Intent intent = getIntent();
        // Extra value 1 selects the alphabet list and 2 the numeral list; with the extra absent or
        // any other value, alAlphaNumeric stays null.
        if (intent.hasExtra(Constants.ALPHA_NUMERIC)) {
            if (intent.getExtras().getInt(Constants.ALPHA_NUMERIC) == 1) {
                alAlphaNumeric = dataContainer.getAlAlphabets();
            } else if (intent.getExtras().getInt(Constants.ALPHA_NUMERIC) == 2) {
                alAlphaNumeric = dataContainer.getAlNumerics();
            }
        }
        // refreshView must run before InsertValues, because it creates the empty collections that
        // InsertValues appends to.
        refreshView();
        InsertValues(getRandom(iImageViewQuestion.length));
        AnalyticsHelper.getInstance(PlayAlphaNumeric.this).TrackEvent("Play AplhaNumeric Screen", "Play AlphaNumeric Screen Started", "Play AlphaNumeric Screen Started", null);


        //play and pause for music.........
        ivPlay = (ImageView) findViewById(R.id.play_alphanumeric_iv_play);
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
                // Flips the shared player between playing and paused and swaps the icon to match
                // the new state.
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
        // Repeats the icon sync from onCreate, since the shared player can be started or paused on
        // another screen while this one is in the background.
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
        tvHeader = (TextView) findViewById(R.id.play_tv_header);
        ivBack = (ImageView) findViewById(R.id.play_iv_back);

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
        // Replaces every round collection with a new empty one. Without this, a refresh would
        // append five more entries, and initView, which reads indices 0 to 4, would show the old
        // round again.
        random = new Random();
        hashMapQA = new HashMap<>();
        alAnswers = new ArrayList<>();
        alImageViewIds = new ArrayList<>();
        alImageViewOnline = new ArrayList<>();
        alQuestions = new ArrayList<>();
        btnRefresh = (Button) findViewById(R.id.refresh);
        // Each tap redraws five indices and rebinds all slots; registering the listener again
        // replaces the previous one.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshView();
                InsertValues(getRandom(iImageViewQuestion.length));
            }
        });
    }

    // Generate number from range
    public ArrayList<Integer> getRandom(int lenght) {
        // Returns lenght distinct indices into alAlphaNumeric, and alAlphaNumeric must hold at
        // least lenght entries for the draws to finish.
        ArrayList<Integer> al = new ArrayList<Integer>();
        // The inner while fills the list on the first pass, so later passes of this for loop find
        // it full and add nothing.
        for (int i = 0; i < lenght; i++) {
            int n;
            // Draws until the list is full and skips repeats; for example, draws 3, 7, 3, 12, 0,
            // 19 give [3, 7, 12, 0, 19].
            while (al.size() != lenght) {
                if (alAlphaNumeric != null && alAlphaNumeric.size() > 0) {
                    n = random.nextInt(alAlphaNumeric.size());
                    if (!al.contains(n)) {
                        al.add(n);
                    }
                }
            }
        }
        return al;
    }

    // Generate value from number
    private void InsertValues(ArrayList<Integer> al) {
        // For each drawn index, one entry supplies the map key, the answer, the local resource id,
        // the online link and the question tag.
        for (int j = 0; j < al.size(); j++) {
            hashMapQA.put(alAlphaNumeric.get(al.get(j)).getStrTitle(), alAlphaNumeric.get(al.get(j)).getStrTitle());
            alAnswers.add(alAlphaNumeric.get(al.get(j)).getStrTitle());
            alImageViewIds.add(alAlphaNumeric.get(al.get(j)).getStrResId());
            alImageViewOnline.add(alAlphaNumeric.get(al.get(j)).getStrTlink());
            alQuestions.add(alAlphaNumeric.get(al.get(j)).getStrTitle());
        }
        // Only the answers are shuffled, so answer slot i usually shows a different title from
        // question slot i.
        if (!alAnswers.isEmpty()) {
            Collections.shuffle(alAnswers);
        }
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        mUtils = new Utils(PlayAlphaNumeric.this);
        // Reads index i of each list for all five slots, so InsertValues must have added at least
        // five entries.
        for (int i = 0; i < iImageViewQuestion.length; i++) {
            final ImageView ivQuestion = (ImageView) findViewById(iImageViewQuestion[i]);
            TextView tvAns = (TextView) findViewById(iTextViewAns[i]);

            Typeface font = Typeface.createFromAsset(getAssets(), "wicked.OTF");
            tvAns.setTypeface(font);
            tvAns.setText(alAnswers.get(i));

            ivQuestion.setBackgroundResource(R.drawable.border);
            tvAns.setBackgroundResource(R.drawable.border);

            // Copied into a final local because the anonymous Picasso callback cannot capture the
            // changing loop variable.
            final int finalI = i;
            // A non-empty online link is loaded with the memory cache bypassed, and a load error
            // falls back to mUtils.getDrawable with the entry's local resource id. A null or empty
            // link uses that local drawable at once.
            if (alImageViewOnline.get(i) != null && !alImageViewOnline.get(i).equalsIgnoreCase(""))
                Picasso.with(PlayAlphaNumeric.this).load(alImageViewOnline.get(i)).memoryPolicy(MemoryPolicy.NO_CACHE).into(ivQuestion, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        ivQuestion.setImageDrawable(mUtils.getDrawable(alImageViewIds.get(finalI)));
                    }
                });
            else {
                ivQuestion.setImageDrawable(mUtils.getDrawable(alImageViewIds.get(i)));
            }
            // The tag carries the title that the touch listener copies into strQuestion.
            ivQuestion.setTag(alQuestions.get(i));
            tvAns.setTextColor(Color.BLACK);
            ivQuestion.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch-down starts the drag with the picture as local state, and it sets
                    // ivTouched and strQuestion so the drop handler knows which picture was
                    // dragged.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                        v.startDrag(null, shadowBuilder, v, 0);
                        ivTouched = (ImageView) v;
                        strQuestion = ivTouched.getTag().toString();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this answer
            // view subscribed to the drag so that it receives the drop.
            tvAns.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    int mAction = event.getAction();
                    View vw;
                    String strTag;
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
                            vw = (View) event.getLocalState();
                            TextView owner = (TextView) v;
                            strTag = owner.getText().toString();
                            // Compares ignoring case, so dragging the picture tagged "B" onto an
                            // answer reading "b" counts as right. Only a right match marks both
                            // views with a blue border.
                            if (hashMapQA.get(strQuestion).equalsIgnoreCase(strTag)) {
                                ivTouched.setBackgroundResource(R.drawable.borderblue);
                                owner.setBackgroundResource(R.drawable.borderblue);
                                ShowLearnPlayDialog(true);
                                AnalyticsHelper.getInstance(PlayAlphaNumeric.this).TrackEvent("Play AplhaNumeric Screen", "Play AlphaNumeric Answered Correctly", "Play AlphaNumeric Answered Correctly", null);
                            } else {
                                ShowLearnPlayDialog(false);
                                AnalyticsHelper.getInstance(PlayAlphaNumeric.this).TrackEvent("Play AplhaNumeric Screen", "Play AlphaNumeric Answered Incorrectly", "Play AlphaNumeric Answered Incorrectly", null);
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

    private void ShowLearnPlayDialog(boolean isRightAnswer) {
        final Dialog dialogPlay = new Dialog(PlayAlphaNumeric.this);
        dialogPlay.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPlay.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogPlay.setContentView(R.layout.custom_play_dialog);

        RelativeLayout rlPopup = (RelativeLayout) dialogPlay.findViewById(R.id.rl_popup_play);

        // The Timer fires on a background thread and dismisses the dialog only if it is still
        // showing; a dialog already closed by a tap is left alone. The Timer is then cancelled so
        // its thread ends.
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

        // A tap closes the popup before the one-second timer does.
        rlPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlay.dismiss();
            }
        });
        dialogPlay.show();
    }

}
