/*
 * Shows three rating choices and acts on the one tapped, logging each tap as an analytics event
 * labelled Poor, Average or Good. Poor and Average open Feedback, forwarding the app name and
 * title this activity received under the same extra keys Feedback reads. Good opens the store page
 * for the package name passed in the packagename extra.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog extends Activity implements View.OnClickListener {
    TextView txtvwPoor, txtvwMedium, txtvwGood, txvwRateus, txvwTitle;
    AnimationDrawable frameAnimation;
    LinearLayout linlayPoor, linlayMedium, linlayGood;
    String strPackageName = "", strAppName = "";
    String strTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us_dialog);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the package name, app name and title stay empty strings and are
        // forwarded as such.
        if (bundle != null) {
            strPackageName = bundle.getString("packagename");
            strAppName = bundle.getString("Appname");
            strTitle = bundle.getString("FeedbackString");
        }
        setUpViews();
    }

    private void setUpViews() {
        txvwTitle = (TextView) findViewById(R.id.xtxvwTitle);
        txtvwPoor = (TextView) findViewById(R.id.xtxtvwPoor);
        txtvwMedium = (TextView) findViewById(R.id.xtxtvwMedium);
        txtvwGood = (TextView) findViewById(R.id.xtxtvwGood);
        txvwRateus = (TextView) findViewById(R.id.xtxvwRateus);
        linlayPoor = (LinearLayout) findViewById(R.id.xlinlayPoor);
        linlayMedium = (LinearLayout) findViewById(R.id.xlinlayMedium);
        linlayGood = (LinearLayout) findViewById(R.id.xlinlayGood);
        linlayPoor.setOnClickListener(this);
        linlayMedium.setOnClickListener(this);
        linlayGood.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Views are matched by reference against the layouts bound in setUpViews, so onClick
        // depends on setUpViews having run in onCreate.
        if (v == linlayPoor) {
            AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog",
                    "Smiley clicked", "Poor", null);
            Intent intent = new Intent(RateDialog.this, Feedback.class);
            // Feedback reads these two keys, so renaming either side breaks its title and email
            // subject.
            intent.putExtra("Appname", strAppName);
            intent.putExtra("FeedbackString", strTitle);
            startActivity(intent);
        } else if (v == linlayMedium) {
            AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog",
                    "Smiley clicked", "Average", null);
            Intent intent = new Intent(RateDialog.this, Feedback.class);
            intent.putExtra("Appname", strAppName);
            intent.putExtra("FeedbackString", strTitle);
            startActivity(intent);
        } else if (v == linlayGood) {
            AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog",
                    "Smiley clicked", "Good", null);


            // The package name is appended as the id parameter of the Google Play details page and
            // opened with ACTION_VIEW, letting the system choose the store app or a browser.
            String strId = strPackageName;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + strId)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + strId)));
            }
        }
    }
}
