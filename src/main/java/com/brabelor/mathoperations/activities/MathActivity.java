/*
 * Runs a math quiz screen. It builds a set of arithmetic problems from the operands in the shared
 * DataContainer, writes each answer into one of the answer TextViews and shows one question at a
 * time. Tapping an answer compares its text with the current question's formatted answer. A match
 * hides that view and removes the problem; a miss flashes a wrong-answer dialog. When every
 * problem is solved, a win dialog appears, and on tap or after three seconds setAlltextviewVisible
 * resets the round state before generatenumber builds a new round.
 */
package com.brabelor.mathoperations.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.analytics.AnalyticsHelper;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.entities.MathEntity;
import com.brabelor.mathoperations.utilities.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MathActivity extends AppCompatActivity {
	private ImageView ivBack, ivPlay;
	private TextView tvHeader;
	private LinearLayout llBackground;

	/**
	 * Answer views, bound in order by generatenumber, so the i-th problem built in a round writes
	 * its answer into mTVansID[i].
	 */
	private int[] mTVansID = new int[] { R.id.textView1, R.id.textView2,
			R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6,
			R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10 };

	/**
	 * Holds one map per unsolved problem, keyed by NUMBER1, NUMBER2, OPERATOR and ANSWER, all as
	 * Float. The operator code is stored as a float and compared with the int constants, which is
	 * exact for 1 to 4. Solved problems are removed, so an empty list marks the end of a round.
	 */
	private ArrayList<HashMap<String, Float>> arrayListOP = new ArrayList<HashMap<String, Float>>();

	Random random = new Random();

	/**
	 * Index into llBg of the current background, public static so it can be read without an
	 * instance.
	 */
	public static int iRandom;

	/**
	 * Internal operator codes stored in each problem map and decoded back to a symbol by
	 * getOprator.
	 */
	private final int ADDITION = 1;
	private final int SUBTRACTION = 2;
	private final int DIVISION = 3;
	private final int MULTIPLICATION = 4;

	private int[] operations = { ADDITION, SUBTRACTION, DIVISION,
			MULTIPLICATION };

	private TextView mTvQuestion;

	final String NUMBER1 = "NO1";
	final String NUMBER2 = "NO2";
	final String OPERATOR = "OPERATOR";
	final String ANSWER = "ANSWER";
	/**
	 * Position in arrayListOP of the question shown now; set by shuffelQuestion and read by the
	 * answer listeners to find the expected answer.
	 */
	private int iquestionIndex = 0;

	ArrayList<MathEntity> alMaths;
	DataContainer dataContainer;
	private TextView tvOperator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math);
		Intent intent = getIntent();
		setupHeader();
		AnalyticsHelper.getInstance(this).TrackEvent("Maths Screen",
				"Maths Screen Started", "Maths Screen Started", null);
		llBackground = (LinearLayout) findViewById(R.id.math_ll_table);
		// Without the extra, 5 selects a random operation for each problem.
		if (intent.hasExtra(Constants.OPERATOR))
			OperationType = intent.getExtras().getInt(Constants.OPERATOR);
		else
			OperationType = 5;
		dataContainer = DataContainer.getInstance();
		alMaths = dataContainer.getAlMaths();
		initView();
		// Needs llBackground and alMaths assigned above and mTvQuestion from initView, hence this
		// order.
		generatenumber();
		ivPlay = (ImageView) findViewById(R.id.math_iv_play);
		// A playing player shows ic_play_song and a paused one ic_pause; with no shared player the
		// button is hidden.
		if (WelcomeScreen.mediaPlayer != null) {
			if (WelcomeScreen.mediaPlayer.isPlaying()) {
				ivPlay.setImageResource(R.drawable.ic_play_song);
			} else 
				ivPlay.setImageResource(R.drawable.ic_pause);
		} else {
			ivPlay.setImageResource(R.drawable.ic_pause);
			ivPlay.setVisibility(View.GONE);
		}  
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
		// Re-syncs the icon on every return, since the shared player may have been started or
		// paused while this screen was hidden.
		if (WelcomeScreen.mediaPlayer != null) {
			if (WelcomeScreen.mediaPlayer.isPlaying()) {
				ivPlay.setImageResource(R.drawable.ic_play_song);
			} else 
				ivPlay.setImageResource(R.drawable.ic_pause);
		} else {
			ivPlay.setImageResource(R.drawable.ic_pause);
			ivPlay.setVisibility(View.GONE);
		}
	}

	int[] llBg = { R.drawable.bee, R.drawable.cow, R.drawable.chicken,
			R.drawable.deer, R.drawable.donkey, R.drawable.lion,
			R.drawable.sheep, R.drawable.spider, };

	private int getRandomNumber() {
		return random.nextInt(llBg.length);
	}

	private void setupHeader() {
		tvHeader = (TextView) findViewById(R.id.math_tv_header);
		ivBack = (ImageView) findViewById(R.id.math_iv_back);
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

	/**
	 * Selected operation: 1 addition, 2 subtraction, 3 multiplication, 4 division, 5 random; set
	 * in onCreate before initView reads it.
	 */
	private int OperationType = 5;

	private void initView() {
		mTvQuestion = (TextView) findViewById(R.id.textView10);
		tvOperator = (TextView) findViewById(R.id.math_tv_operator);
		// A value outside 1 to 5 leaves the label as the layout defines it.
		if (OperationType == 1) {
			tvOperator.setText("Addition");
		} else if (OperationType == 2) {
			tvOperator.setText("Subtraction");
		} else if (OperationType == 3) {
			tvOperator.setText("Multiplication");
		} else if (OperationType == 4) {
			tvOperator.setText("Division");
		}else if(OperationType == 5){
			tvOperator.setText("Random");
		}
	}

	@Override
	protected void onDestroy() {
		llBackground = null;
		super.onDestroy();
	}

	/**
	 * Builds one round: picks a background, then creates alMaths.size() - 1 problems. Each problem
	 * pairs the first operand of one random entry with the second operand of another, computes the
	 * answer in float and binds it to the next answer view. Example: 7 / 3 gives 2.3333, shown as
	 * "2.3" by the "###.#" pattern, and 6 + 2 gives 8.0, shown as "8". Any exception abandons the
	 * rest of the build and is only logged.
	 */
	private void generatenumber() {
		iRandom = getRandomNumber();
		llBackground.setBackgroundResource(llBg[iRandom]);
		try {
			for (int i = 0; i < (alMaths.size() - 1); i++) {
				float iNo1 = alMaths.get(random.nextInt(alMaths.size()))
						.getiNumber1();
				float iNo2 = alMaths.get(random.nextInt(alMaths.size()))
						.getiNumber2();
				float iOperator = getoperatorType();
				DecimalFormat df = new DecimalFormat("###.#");
				float fanswer = 0F;
				if (iOperator == ADDITION) {
					fanswer = iNo1 + iNo2;
				} else if (iOperator == SUBTRACTION) {
					fanswer = iNo1 - iNo2;
				} else if (iOperator == MULTIPLICATION) {
					fanswer = iNo1 * iNo2;
				} else if (iOperator == DIVISION) {
					fanswer = (iNo1 / iNo2);
				}

				HashMap<String, Float> hashMap = new HashMap<String, Float>();
				hashMap.put(NUMBER1, iNo1);
				hashMap.put(NUMBER2, iNo2);
				hashMap.put(OPERATOR, iOperator);
				hashMap.put(ANSWER, fanswer);
				arrayListOP.add(hashMap);
				final TextView tvAnswer = (TextView) findViewById(mTVansID[i]);
				tvAnswer.setText(String.valueOf(df.format(fanswer)));
				// Compares display strings, not floats, so the tapped text must equal the current
				// answer formatted the same way; two problems with equal formatted answers let
				// either view count as correct.
				tvAnswer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							DecimalFormat df = new DecimalFormat("###.#");
							if (tvAnswer
									.getText()
									.toString()
									.equals(String.valueOf(df
											.format(arrayListOP.get(
													iquestionIndex).get(ANSWER))))) {
								tvAnswer.setVisibility(View.INVISIBLE);
								// Removal shifts later entries down, so shuffelQuestion picks a
								// fresh index rather than reusing this one.
								arrayListOP.remove(iquestionIndex);
								if (arrayListOP.isEmpty()) {
									// Already on the UI thread, so the dialog is shown at once,
									// before the question text changes.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ShowLearnPlayDialog();
										}
									});
									mTvQuestion.setText("Congratulations...!");
								} else {
									shuffelQuestion();
								}
							} else {
								ShowWrongDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// Shows the first question only after all answers are bound.
			shuffelQuestion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the wrong-answer image in a titleless, transparent window. It closes on tap or,
	 * through a one-shot Timer, after 1000 ms; the timer cancels itself after its single run.
	 */
	private void ShowWrongDialog() {
		final Dialog dialog;
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_play_dialog);
		RelativeLayout rlPlay;

		rlPlay = (RelativeLayout) dialog.findViewById(R.id.rl_popup_play);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				timer.cancel();
			}
		}, 1000);
		rlPlay.setBackgroundResource(R.drawable.ic_wrong);
		rlPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The win dialog ignores back and outside touches, so only a tap or the 3000 ms timer close
	 * it, and both paths reset and rebuild the round. The timer checks isShowing on the UI thread,
	 * so if a tap closed the dialog first it does nothing and no second round is built.
	 */
	private void ShowLearnPlayDialog() {
		final Dialog dialog;
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_math_dialog);
		RelativeLayout rlPlay;

		rlPlay = (RelativeLayout) dialog.findViewById(R.id.rl_popup_play);

		rlPlay.setBackgroundResource(R.drawable.ic_won);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ((dialog != null) && dialog.isShowing()) {
							dialog.dismiss();
							setAlltextviewVisible();
							generatenumber();
						}
					}

				});
				timer.cancel();
			}
		}, 3000);

		rlPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dialog.dismiss();
				setAlltextviewVisible();
				generatenumber();
			}
		});
		dialog.show();

	}

	/**
	 * Picks a random remaining problem and shows it, e.g. "7 + 3 = ?". nextInt throws on an empty
	 * list, which is caught and logged, so callers call it only while problems remain.
	 */
	private void shuffelQuestion() {
		try {
			DecimalFormat df = new DecimalFormat("###.#");
			iquestionIndex = random.nextInt(arrayListOP.size());
			mTvQuestion.setText(df.format(arrayListOP.get(iquestionIndex).get(
					NUMBER1))
					+ getOprator(arrayListOP.get(iquestionIndex).get(OPERATOR))
					+ df.format(arrayListOP.get(iquestionIndex).get(NUMBER2))
					+ " = ?");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The selected operation 3 is multiplication and 4 is division,
	// which map to the swapped internal operator codes.
	private int getoperatorType() {
		if (OperationType == 1) {
			return ADDITION;
		} else if (OperationType == 2) {
			return SUBTRACTION;
		} else if (OperationType == 3) {
			return MULTIPLICATION;
		} else if (OperationType == 4) {
			return DIVISION;
		}
		// OperationType 5, or any value outside 1 to 4, draws one of the four operators per
		// problem.
		return operations[random.nextInt(operations.length)];
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen; ChooseOperator is then started with CLEAR_TOP, so an
		// instance already in the task is reused and the activities above it are cleared.
		super.onBackPressed();
		Intent intent = new Intent(this, ChooseOperator.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Resets the round: shows all answer views again, rewinds the index and replaces the problem
	 * list. generatenumber must run after this, or new problems would join the old, partly solved
	 * list.
	 */
	private void setAlltextviewVisible() {
		for (int i = 0; i < mTVansID.length; i++) {
			TextView tvanswer = (TextView) findViewById(mTVansID[i]);
			tvanswer.setVisibility(View.VISIBLE);
		}
		iquestionIndex = 0;
		random = new Random();
		arrayListOP = new ArrayList<HashMap<String, Float>>();
	}

	/**
	 * Any code other than 1, 2 or 4 prints as division.
	 */
	private String getOprator(float operatorType) {
		if (operatorType == ADDITION) {
			return " + ";
		} else if (operatorType == SUBTRACTION) {
			return " - ";
		} else if (operatorType == MULTIPLICATION) {
			return " * ";
		} else
			return " / ";
	}
}
