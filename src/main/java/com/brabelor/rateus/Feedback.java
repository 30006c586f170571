/*
 * Collects a feedback form and hands it to an email app. onCreate reads the app name and title
 * from the launching intent and adds a toolbar with an up button. setUpViews then binds the views:
 * rating-bar listeners store each rating as text, and the priority radio buttons route through
 * onClick to onRadioButtonClicked. The submit button builds a plain-text body from those fields
 * and sends it with an ACTION_SEND intent, so the fields must hold the latest values until then.
 */
package com.brabelor.rateus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

public class Feedback extends AppCompatActivity implements View.OnClickListener {

    public static Typeface typeface;
    RatingBar ratingBarDesign, ratingBarContent, ratingBarTechnical;
    TextView txtvwTitle, txtvwSubtitleDesign, txtvwSubtitleContent,
            txtvwSubtitleTechnical, txtvwDesign, txtvwContent, txtvwTechnical;
    Button btnSubmit;
    RadioButton radiobtnHigh, radiobtnMedium, radiobtnLow;
    EditText edtxtComments;
    /**
     * Ratings stay "0" until the user moves a bar, so an untouched bar is reported as 0 Stars.
     */
    String strRatedValueDesign = "0",
            strRatedValueContent = "0", strRatedValueTechnical = "0";
    /**
     * Priority is Low until a radio button is checked.
     */
    String strPrioirty = "Low";
    String strEmailId = "feedback@apps.example"; // To ID of the destination Email
    String strAppName = "";
    String strTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // RateDialog passes these two keys; without extras the fields keep their empty defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strAppName = bundle.getString("Appname");
            strTitle = bundle.getString("FeedbackString");
        }
        setupActionBar();
        setUpViews();

    }

    private void setUpViews() {
        ratingBarDesign = (RatingBar) findViewById(R.id.xratingBarDesign);
        ratingBarContent = (RatingBar) findViewById(R.id.xratingBarContent);
        ratingBarTechnical = (RatingBar) findViewById(R.id.xratingBarTechnical);

        txtvwSubtitleDesign = (TextView) findViewById(R.id.xtxtvwSubtitleDesign);
        txtvwSubtitleContent = (TextView) findViewById(R.id.xtxtvwSubtitleContent);
        txtvwSubtitleTechnical = (TextView) findViewById(R.id.xtxtvwSubtitleTechnical);

        txtvwDesign = (TextView) findViewById(R.id.xtxtvwDesign);
        txtvwContent = (TextView) findViewById(R.id.xtxtvwContent);
        txtvwTechnical = (TextView) findViewById(R.id.xtxtvwTechnical);
        txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText(strTitle);
        edtxtComments = (EditText) findViewById(R.id.xedtxtComments);
        btnSubmit = (Button) findViewById(R.id.xbtnSubmit);
        // The rating listeners can only be registered after the rating bars are found above, or
        // the calls would hit null fields.
        getRatingValues();
        radiobtnHigh = (RadioButton) findViewById(R.id.xradiobtnHigh);
        radiobtnMedium = (RadioButton) findViewById(R.id.xradiobtnMedium);
        radiobtnLow = (RadioButton) findViewById(R.id.xradiobtnLow);
        // The activity itself is the listener, and its onClick forwards to onRadioButtonClicked.
        radiobtnHigh.setOnClickListener(this);
        radiobtnMedium.setOnClickListener(this);
        radiobtnLow.setOnClickListener(this);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AnalyticsHelper.getInstance(Feedback.this).TrackEvent("Feedback",
                        "Submit button clicked", "Feedback", null);

                String strBody = "Share your experience" + " \n "
                        + "1. Design : " + strRatedValueDesign + " Stars"
                        + " \n " + "2. Content : " + strRatedValueContent
                        + " Stars" + " \n " + "3. Technical : "
                        + strRatedValueTechnical + " Stars" + "\n \n"
                        + "Priority : " + strPrioirty + "\n \n" + "Comments : "
                        + edtxtComments.getText().toString();

                // If no app can handle the send intent, startActivity throws, and the exception is
                // only printed, leaving the user on the form.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{strEmailId});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Android : " + strAppName
                            + " Feedback");
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, strBody);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    void setupActionBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.xtoolbar);
        // The toolbar becomes the action bar so the up arrow appears; taps on it arrive in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow only finishes this activity, returning to whatever launched it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the three priority buttons mutually exclusive by hand: a checked button unchecks the
     * other two and sets strPrioirty, while a click that leaves a button unchecked changes
     * nothing.
     */
    public void onRadioButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        if (view.getId() == R.id.xradiobtnHigh) {
            if (checked) {
                radiobtnLow.setChecked(false);
                radiobtnMedium.setChecked(false);
                strPrioirty = "High";
            }
        } else if (view.getId() == R.id.xradiobtnMedium) {
            if (checked) {
                radiobtnLow.setChecked(false);
                radiobtnHigh.setChecked(false);
                strPrioirty = "Medium";
            }
        } else if (view.getId() == R.id.xradiobtnLow) {
            if (checked) {
                radiobtnHigh.setChecked(false);
                radiobtnMedium.setChecked(false);
                strPrioirty = "Low";
            }
        }
    }

    private void getRatingValues() {
        ratingBarDesign
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        // String.valueOf on the float rating gives text such as 4.0 or 2.5, which
                        // goes straight into the email body.
                        strRatedValueDesign = String.valueOf(ratingBar
                                .getRating());
                    }
                });
        ratingBarContent
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        strRatedValueContent = String.valueOf(ratingBar
                                .getRating());
                    }
                });
        ratingBarTechnical
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        strRatedValueTechnical = String.valueOf(ratingBar
                                .getRating());
                    }
                });
    }

    public void onClick(View v) {
        onRadioButtonClicked(v);
    }
}
