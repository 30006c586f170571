package com.brabelor.mathoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.mathoperations.activities.AlphaNumber;
import com.brabelor.mathoperations.activities.ChooseActivity;
import com.brabelor.mathoperations.activities.ChooseOperator;
import com.brabelor.mathoperations.activities.ColorActivity;
import com.brabelor.mathoperations.activities.ColorPagerActivity;
import com.brabelor.mathoperations.activities.MathActivity;
import com.brabelor.mathoperations.activities.PagerActivity;
import com.brabelor.mathoperations.activities.PlayAlphaNumeric;
import com.brabelor.mathoperations.activities.PlayColors;
import com.brabelor.mathoperations.entities.AlphaNumeric;
import com.brabelor.mathoperations.entities.ColorEntity;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.parser.KidsContainer;
import com.brabelor.mathoperations.parser.ParseJson;
import com.brabelor.mathoperations.utilities.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The categories, learn pagers, the two drag-and-drop games and the maths quiz on the bundled
 * kids content, with the rules they rest on (operator mapping, the wrong drop).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLearnTest {

	private static final int[] Q = { R.id.tvq1, R.id.tvq2, R.id.tvq3, R.id.tvq4, R.id.tvq5 };
	private static final int[] A = { R.id.tvans1, R.id.tvans2, R.id.tvans3, R.id.tvans4, R.id.tvans5 };
	private static final int[] TILES = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4,
			R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9 };
	private Application app;

	@Before
	public void loadBundledContent() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		KidsContainer kids = new ParseJson(app, app.getPackageName()).Parse_OffLineJSON();
		DataContainer.setAlAlphabets(kids.getAlAlphabets());
		DataContainer.setAlNumerics(kids.getAlNumbers());
		DataContainer.setAlColors(kids.getAlColors());
		DataContainer.setAlMaths(kids.getAlMaths());
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(250, 0));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent clickItem(Activity activity, RecyclerView rv, int pos) {
		rv.scrollToPosition(pos);
		idle();
		rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int res(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static int popup() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int shown = res(dialog.findViewById(R.id.rl_popup_play));
		dialog.dismiss();
		return shown;
	}

	/** Drags the question view onto the answer label as a finger would: touch down, then the drop. */
	private static void drop(View question, View answer) {
		question.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(event, "mAction", DragEvent.ACTION_DROP);
		answer.dispatchDragEvent(event);
		idle();
	}

	/** The answer label carrying text, among the five of a game. */
	private static TextView label(Activity game, String text) {
		for (int id : A) {
			TextView tv = game.findViewById(id);
			if (tv.getText().toString().equals(text))
				return tv;
		}
		throw new AssertionError("no label " + text);
	}

	/** The title (alphabets, numbers) or hex value (colours) question i carries. */
	private static String qText(Activity game, int i) {
		View q = game.findViewById(Q[i]);
		return q instanceof TextView ? ((TextView) q).getText().toString() : (String) q.getTag();
	}

	/** The label text that matches question i. */
	private static String rightName(Activity game, int i) {
		if (!(game instanceof PlayColors))
			return qText(game, i);
		for (ColorEntity color : DataContainer.getAlColors())
			if (color.getStrColorHexValue().equals(qText(game, i)))
				return color.getStrColorName();
		throw new AssertionError("unknown swatch " + qText(game, i));
	}

	@Test
	public void categoriesOpenTheirScreens() {
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		RecyclerView rv = choose.findViewById(R.id.choose_rv_categories);
		assertEquals(4, rv.getAdapter().getItemCount());
		assertEquals(ChooseOperator.class.getName(), clickItem(choose, rv, 3).getComponent().getClassName());
		Class<?>[][] screens = { { AlphaNumber.class, PlayAlphaNumeric.class }, { AlphaNumber.class, PlayAlphaNumeric.class },
				{ ColorActivity.class, PlayColors.class } };
		for (int cat = 0; cat < 3; cat++) {
			for (int b = 0; b < 2; b++) {
				assertNull(clickItem(choose, rv, cat));
				Dialog dialog = ShadowDialog.getLatestDialog();
				assertTrue(dialog.isShowing());
				dialog.findViewById(b == 0 ? R.id.custom_iv_learn : R.id.custom_iv_play).performClick();
				Intent next = shadowOf(choose).getNextStartedActivity();
				assertEquals(screens[cat][b].getName(), next.getComponent().getClassName());
				if (cat < 2)
					assertEquals(cat + 1, next.getIntExtra(Constants.ALPHA_NUMERIC, 0));
				Robolectric.buildActivity(screens[cat][b].asSubclass(Activity.class), next).setup();
			}
		}
	}

	@Test
	public void alphabetAndNumberGridsOpenPagerThatPlaysThePageSound() {
		String[] sounds = { "sound_c", "sound_3" };
		for (int cat = 1; cat <= 2; cat++) {
			Intent start = new Intent(app, AlphaNumber.class).putExtra(Constants.ALPHA_NUMERIC, cat);
			AlphaNumber grid = Robolectric.buildActivity(AlphaNumber.class, start).setup().get();
			RecyclerView rv = grid.findViewById(R.id.alpha_rv_alphanumeric);
			assertEquals(5, rv.getAdapter().getItemCount());
			Intent next = clickItem(grid, rv, 2);
			assertEquals(PagerActivity.class.getName(), next.getComponent().getClassName());
			PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, next).setup().get();
			ViewPager vp = pager.findViewById(R.id.pager_alphanumeric);
			assertEquals(2, vp.getCurrentItem());
			String example = (cat == 1 ? DataContainer.getAlAlphabets() : DataContainer.getAlNumerics()).get(2).getStrResIdExample();
			boolean shown = false;
			for (int i = 0; i < vp.getChildCount(); i++)
				shown |= shadowOf(((ImageView) vp.getChildAt(i)).getDrawable()).getCreatedFromResId() == id(example, "drawable");
			assertTrue(example, shown);
			pager.findViewById(R.id.pager_iv_play).performClick();
			assertPlays(pager.mp, sounds[cat - 1]);
		}
	}

	private int id(String name, String type) {
		return app.getResources().getIdentifier(name, type, app.getPackageName());
	}

	private void assertPlays(MediaPlayer mp, String raw) {
		assertNotNull(mp);
		assertTrue(mp.isPlaying());
		assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id(raw, "raw")),
				shadowOf(mp).getDataSource());
	}

	@Test
	public void colorGridOpensPagerWithNameColourAndSound() {
		ColorActivity grid = Robolectric.buildActivity(ColorActivity.class).setup().get();
		RecyclerView rv = grid.findViewById(R.id.color_rv_grid);
		assertEquals(5, rv.getAdapter().getItemCount());
		for (int i = 0; i < 5; i++) {
			rv.scrollToPosition(i);
			idle();
			View swatch = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.alphanumeric_tv_title);
			assertEquals(Color.parseColor(DataContainer.getAlColors().get(i).getStrColorHexValue()),
					((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
		}
		Intent next = clickItem(grid, rv, 1);
		assertEquals(ColorPagerActivity.class.getName(), next.getComponent().getClassName());
		ColorPagerActivity pager = Robolectric.buildActivity(ColorPagerActivity.class, next).setup().get();
		ViewPager vp = pager.findViewById(R.id.color_pager_color);
		assertEquals(1, vp.getCurrentItem());
		View page = null;
		for (int i = 0; i < vp.getChildCount(); i++) {
			TextView name = vp.getChildAt(i).findViewById(R.id.color_pager_tv_color_name);
			if (name.getText().toString().equals("Green"))
				page = vp.getChildAt(i);
		}
		assertNotNull(page);
		int green = Color.parseColor("#4CAF50");
		assertEquals(green, ((TextView) page.findViewById(R.id.color_pager_tv_color_name)).getCurrentTextColor());
		assertEquals(green, ((ColorDrawable) page.findViewById(R.id.color_pager_tv_background).getBackground()).getColor());
		pager.findViewById(R.id.color_pager_iv_play).performClick();
		assertPlays(pager.mp, "sound_green");
	}

	@Test
	public void pagersReleaseTheirPlayerWhenClosedAfterTheClipOrWithoutPlay() {
		Intent start = new Intent(app, PagerActivity.class).putExtra(Constants.PAGER_POSITION, 1);
		ActivityController<PagerActivity> pager = Robolectric.buildActivity(PagerActivity.class, start).setup();
		pager.get().findViewById(R.id.pager_iv_play).performClick();
		MediaPlayer mp = pager.get().mp;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(mp.isPlaying());
		pager.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		ActivityController<ColorPagerActivity> colors = Robolectric.buildActivity(ColorPagerActivity.class).setup();
		mp = colors.get().mp;
		colors.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void pagerWithoutPagerTypeOpensWithNoPages() {
		PagerActivity pager = Robolectric.buildActivity(PagerActivity.class).setup().get();
		assertEquals(0, ((ViewPager) pager.findViewById(R.id.pager_alphanumeric)).getAdapter().getCount());
	}

	@Test
	public void playAlphabetsRightDropAndRefresh() {
		Intent start = new Intent(app, PlayAlphaNumeric.class).putExtra(Constants.ALPHA_NUMERIC, 1);
		PlayAlphaNumeric game = Robolectric.buildActivity(PlayAlphaNumeric.class, start).setup().get();
		View q = game.findViewById(Q[0]);
		for (AlphaNumeric item : DataContainer.getAlAlphabets())
			if (item.getStrTitle().equals(q.getTag()))
				assertEquals(id(item.getStrResId(), "drawable"), shadowOf(((ImageView) q).getDrawable()).getCreatedFromResId());
		TextView right = label(game, rightName(game, 0));
		drop(q, right);
		assertEquals(R.drawable.ic_correct, popup());
		assertEquals(R.drawable.borderblue, res(q));
		assertEquals(R.drawable.borderblue, res(right));
		game.findViewById(R.id.refresh).performClick();
		assertNewRound(game);
		assertEquals(R.drawable.border, res(q));
		assertEquals(R.drawable.border, res(right));
	}

	/** Five distinct items dealt, each question with exactly one matching label. */
	private static void assertNewRound(Activity game) {
		Set<String> questions = new HashSet<>();
		for (int i = 0; i < 5; i++) {
			questions.add(qText(game, i));
			label(game, rightName(game, i));
		}
		assertEquals(5, questions.size());
	}

	@Test
	public void playColorsRightDropAndRefresh() {
		PlayColors game = Robolectric.buildActivity(PlayColors.class).setup().get();
		TextView q = game.findViewById(Q[2]);
		assertEquals(Color.parseColor(q.getText().toString()), ((ColorDrawable) q.getBackground()).getColor());
		TextView right = label(game, rightName(game, 2));
		drop(q, right);
		assertEquals(R.drawable.ic_correct, popup());
		assertEquals(Color.RED, right.getCurrentTextColor());
		game.findViewById(R.id.refresh).performClick();
		assertNewRound(game);
		assertEquals(Color.BLACK, right.getCurrentTextColor());
	}

	@Test
	public void wrongDropShowsWrongPopupAndMarksNothing() {
		Intent start = new Intent(app, PlayAlphaNumeric.class).putExtra(Constants.ALPHA_NUMERIC, 2);
		Activity[] games = { Robolectric.buildActivity(PlayAlphaNumeric.class, start).setup().get(),
				Robolectric.buildActivity(PlayColors.class).setup().get() };
		for (Activity game : games) {
			TextView wrong = game.findViewById(A[0]);
			if (wrong.getText().toString().equals(rightName(game, 0)))
				wrong = game.findViewById(A[1]);
			drop(game.findViewById(Q[0]), wrong);
			assertEquals(R.drawable.ic_wrong, popup());
			assertEquals(R.drawable.border, res(wrong));
			assertEquals(Color.BLACK, wrong.getCurrentTextColor());
		}
	}

	/** The quiz's own answer to "a op b = ?", formatted as its tiles are. */
	private static String answer(String question, char op) {
		String[] t = question.split(" ");
		float a = Float.parseFloat(t[0]), b = Float.parseFloat(t[2]);
		float r = op == '+' ? a + b : op == '-' ? a - b : op == '*' ? a * b : a / b;
		return new DecimalFormat("###.#").format(r);
	}

	/** A visible answer tile whose text is (right) or is not (wrong) ans. */
	private static TextView tile(MathActivity math, String ans, boolean right) {
		for (int id : TILES) {
			TextView tile = math.findViewById(id);
			if (tile.getVisibility() == View.VISIBLE && tile.getText().length() > 0
					&& tile.getText().toString().equals(ans) == right)
				return tile;
		}
		return null;
	}

	@Test
	public void operatorScreenOpensQuizForEachChoice() {
		ChooseOperator chooser = Robolectric.buildActivity(ChooseOperator.class).setup().get();
		int[] buttons = { R.id.button, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };
		for (int i = 0; i < 5; i++) {
			chooser.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(chooser).getNextStartedActivity();
			assertEquals(MathActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(i + 1, next.getIntExtra(Constants.OPERATOR, 0));
			MathActivity math = Robolectric.buildActivity(MathActivity.class, next).setup().get();
			TextView question = math.findViewById(R.id.textView10);
			for (int q = 1; q < DataContainer.getAlMaths().size(); q++) {
				String text = question.getText().toString();
				String ans = answer(text, text.split(" ")[1].charAt(0));
				TextView wrong = tile(math, ans, false);
				if (q == 1 && wrong != null) {
					wrong.performClick();
					assertEquals(R.drawable.ic_wrong, popup());
					assertEquals(View.VISIBLE, wrong.getVisibility());
				}
				TextView right = tile(math, ans, true);
				assertNotNull("no tile " + ans + " for " + text, right);
				right.performClick();
				assertEquals(View.INVISIBLE, right.getVisibility());
			}
			assertEquals("Congratulations...!", question.getText().toString());
			idle();
			Dialog won = ShadowDialog.getLatestDialog();
			assertEquals(R.drawable.ic_won, res(won.findViewById(R.id.rl_popup_play)));
			won.findViewById(R.id.rl_popup_play).performClick();
			assertTrue(question.getText().toString().endsWith(" = ?"));
			assertEquals(View.VISIBLE, math.findViewById(R.id.textView1).getVisibility());
		}
	}

	@Test
	public void operatorThreeIsMultiplicationAndFourDivision() {
		String[] labels = { "Multiplication", "Division" };
		String[] ops = { "*", "/" };
		for (int i = 0; i < 2; i++) {
			Intent start = new Intent(app, MathActivity.class).putExtra(Constants.OPERATOR, 3 + i);
			MathActivity math = Robolectric.buildActivity(MathActivity.class, start).setup().get();
			assertEquals(labels[i], ((TextView) math.findViewById(R.id.math_tv_operator)).getText().toString());
			String text = ((TextView) math.findViewById(R.id.textView10)).getText().toString();
			assertEquals(ops[i], text.split(" ")[1]);
			TextView right = tile(math, answer(text, ops[i].charAt(0)), true);
			right.performClick();
			assertEquals(View.INVISIBLE, right.getVisibility());
		}
	}
}
