package com.brabelor.thirtytopnurseryrhymevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import com.brabelor.rateus.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutusActTest {

	@Test
	public void aboutTextBannerLogoLinkAndRateUs() {
		AboutusAct about = Robolectric.buildActivity(AboutusAct.class).setup().get();
		String text = ((TextView) about.findViewById(R.id.xtxtvwAboutus)).getText().toString();
		assertTrue(text, text.startsWith("Nursery Rhyme Videos") && !text.contains("<b>"));
		LinearLayout banner = about.findViewById(R.id.xadView);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, banner.getVisibility());

		about.findViewById(R.id.ximgvwWinjitlogo).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.brightleaf.example", web.getDataString());

		about.findViewById(R.id.xtxtvwRateus).performClick();
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals(RateDialog.class.getName(), rate.getComponent().getClassName());
		assertEquals(about.getPackageName(), rate.getStringExtra("packagename"));
		assertEquals(about.getString(R.string.app_name), rate.getStringExtra("Appname"));
	}
}
