package com.brabelor.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rate dialog and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class RateFeedbackTest {

	static final String APP = "Nursery Rhyme Videos";

	@Test
	public void poorAndAverageOpenFeedbackGoodOpensTheStore() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RateDialog.class)
				.putExtra("packagename", "com.brabelor.thirtytopnurseryrhymevideos").putExtra("Appname", APP).putExtra("FeedbackString", APP);
		RateDialog rate = Robolectric.buildActivity(RateDialog.class, in).setup().get();
		for (int id : new int[] { R.id.xlinlayPoor, R.id.xlinlayMedium }) {
			rate.findViewById(id).performClick();
			Intent feedback = shadowOf(rate).getNextStartedActivity();
			assertEquals(Feedback.class.getName(), feedback.getComponent().getClassName());
			assertEquals(APP, feedback.getStringExtra("Appname"));
		}
		rate.findViewById(R.id.xlinlayGood).performClick();
		Intent store = shadowOf(rate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.brabelor.thirtytopnurseryrhymevideos", store.getDataString());
	}

	@Test
	public void submitMailsRatingsOnePriorityAndComments() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Feedback.class).putExtra("Appname", APP).putExtra("FeedbackString", APP);
		Feedback feedback = Robolectric.buildActivity(Feedback.class, in).setup().get();
		assertNotNull(feedback.getSupportActionBar());
		((RatingBar) feedback.findViewById(R.id.xratingBarDesign)).setRating(4);
		((RatingBar) feedback.findViewById(R.id.xratingBarContent)).setRating(2);
		((RatingBar) feedback.findViewById(R.id.xratingBarTechnical)).setRating(5);
		RadioButton high = feedback.findViewById(R.id.xradiobtnHigh);
		RadioButton medium = feedback.findViewById(R.id.xradiobtnMedium);
		RadioButton low = feedback.findViewById(R.id.xradiobtnLow);
		high.performClick();
		assertTrue(high.isChecked() && !low.isChecked());
		medium.performClick();
		assertTrue(medium.isChecked());
		assertFalse(high.isChecked() || low.isChecked());
		((EditText) feedback.findViewById(R.id.xedtxtComments)).setText("More rhymes please");

		feedback.findViewById(R.id.xbtnSubmit).performClick();
		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@apps.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Android : " + APP + " Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("1. Design : 4.0 Stars") && body.contains("2. Content : 2.0 Stars")
				&& body.contains("3. Technical : 5.0 Stars"));
		assertTrue(body, body.contains("Priority : Medium") && body.endsWith("Comments : More rhymes please"));
	}
}
