/*
 * Shows a splash screen that loads the app's content before opening the category chooser. Two
 * background tasks run one after the other and share this activity's fields. ParseVersion compares
 * a remote version number with the float stored under "VERSION" in the default shared preferences,
 * and downloads the main JSON when the remote one is newer. parseMainJsonData then either asks the
 * user about the new content or goes straight on to ParseKidsContent. ParseKidsContent loads
 * content online or from the offline JSON, copies its lists into the DataContainer singleton and
 * launches ChooseActivity.
 */
package com.brabelor.mathoperations.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.entities.DataContainer;
import com.brabelor.mathoperations.parser.KidsContainer;
import com.brabelor.mathoperations.parser.ParseJson;
import com.brabelor.mathoperations.utilities.Constants;
import com.brabelor.mathoperations.utilities.Utils;

public class WelcomeScreen extends AppCompatActivity {

    /**
     * Holds the activity itself and is set in onCreate before setupViews, because Utils and
     * ParseJson are both built from it.
     */
    private Context mContext;
    /**
     * One dialog field serves both tasks: each onPreExecute replaces it and each onPostExecute
     * dismisses whichever dialog is current.
     */
    private ProgressDialog mProgressDialog;
    private String strJsonUrl = "", strVersionUrl = "";
    /**
     * Stays null if neither online nor offline parsing returns a container, and then DataContainer
     * is left as it was.
     */
    private KidsContainer mKidsContainer;
    /**
     * Created in ParseVersion.onPreExecute and reused by ParseKidsContent, so ParseKidsContent
     * must not start before ParseVersion has run.
     */
    private ParseJson parseJson;
    private Utils mUtils;
    private String strPackageName;

    private String strJsonNameInAsset = "";
    /**
     * Static, so it is shared across activities; this screen only resumes it when other code has
     * already assigned it.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * ============ Activity Overridden Methods
     * Starts here==========================
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        mContext = this;
        setupViews();
    }

    /**
     * ============ Activity Overridden Methods
     * ends here==========================
     */


    /**
     * This method will initialize the global variable of this activity
     */
    private void setupViews() {
        if (mediaPlayer != null)
            mediaPlayer.start();

        final Intent intent = this.getIntent();
        if (intent.hasExtra(Constants.PACKAGE_NAME)) {
            strPackageName = intent.getExtras().getString(Constants.PACKAGE_NAME);
        }
        strPackageName = getPackageName();

        mUtils = new Utils(mContext);
        // These resource strings must be read before the task chain starts: ParseVersion uses the
        // version URL, and ParseKidsContent uses the JSON URL and the asset name.
        strJsonUrl = getString(R.string.json_url);
        strJsonNameInAsset = getString(R.string.json_name_in_asset);
        strVersionUrl = getString(R.string.version_url);
        startParsingContent();
    }

    /**
     * Starts the version check, which then leads to the content parsing
     */
    private void startParsingContent() {
        new ParseVersion().execute();
    }

    /**
     * Launches the Home Screen
     * *
     */
    private void LaunchHomeScreen() {
        Intent intent = new Intent(this, ChooseActivity.class);
        // CLEAR_TOP removes any activities above an existing ChooseActivity. finish() then drops
        // this splash screen from the back stack, so Back never returns to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }


    public class ParseVersion extends AsyncTask<String, Void, Void> {
        /**
         * Becomes true only when a newer version was found and the main JSON download succeeded;
         * it is read on the UI thread in onPostExecute.
         */
        boolean bNewVersion = false;
        KidsContainer kidsContainer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(WelcomeScreen.this, "",
                    "Please wait...", true);
            // Back dismisses only the dialog; no cancel listener is set, so the background work
            // keeps running.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            parseJson = new ParseJson(mContext, strPackageName);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                // When offline the flag stays false, and the offline content is used.
                if (mUtils.isOnline()) {
                    kidsContainer = parseJson.parseVersion(strVersionUrl);
                    float versionNumber;
                    // With nothing stored the default is 1.0. A remote 1.5 is greater, so the JSON
                    // is downloaded; an equal version skips the download.
                    versionNumber = PreferenceManager.getDefaultSharedPreferences(
                            mContext).getFloat("VERSION", 1.0f);
                    float MainJsonVersionNumber;
                    // Only the first version entry is compared. A null container or an empty list
                    // throws here, and the catch below leaves bNewVersion false.
                    MainJsonVersionNumber = kidsContainer.getAlVersion().get(0).version;

                    if (MainJsonVersionNumber > versionNumber) {
                        if (parseJson.downloadMainJSONFile()) {
                            SharedPreferences.Editor editor = PreferenceManager
                                    .getDefaultSharedPreferences(mContext).edit();
                            // The stored version advances only after a successful download, so a
                            // failed download is tried again on the next launch.
                            editor.putFloat("VERSION", MainJsonVersionNumber);
                            editor.commit();
                            bNewVersion = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog may already be gone if the user pressed Back.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            try {
                // Runs on the UI thread, which parseMainJsonData needs in order to show its
                // AlertDialog.
                parseMainJsonData(bNewVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses main json data -_- asks for updation if new version
     *
     * @param newVersion If new version is downloaded or not
     */
    private void parseMainJsonData(boolean newVersion) {
        final boolean bNewVersion = newVersion;
        try {
            // The update dialog cannot be cancelled, so the user must choose: "Yes" loads online
            // content and "No" loads the offline JSON.
            if (newVersion) {
                final AlertDialog.Builder alertDialogUpdate = new AlertDialog.Builder(WelcomeScreen.this);
                alertDialogUpdate.setCancelable(false);
                alertDialogUpdate.setTitle("New Kids Content");
                alertDialogUpdate.setMessage("New Kids Content Available!! Would you like to view the New Content?");
                alertDialogUpdate.setPositiveButton("Yes. View",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                try {
                                    new ParseKidsContent(true).execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                alertDialogUpdate.setNegativeButton("No. Continue",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new ParseKidsContent(false).execute();
                            }
                        });
                alertDialogUpdate.show();
            } else {
                // Here bNewVersion is false, so this always loads the offline content.
                new ParseKidsContent(bNewVersion).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor flag picks the source: true tries online first, false reads only the offline
     * JSON.
     */
    public class ParseKidsContent extends AsyncTask<String, Void, Void> {
        boolean newVersion = false;

        public ParseKidsContent(boolean newVersion) {
            this.newVersion = newVersion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(WelcomeScreen.this, "",
                    "Please wait...", true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            if (newVersion) {
                try {
                    // An online failure falls back to the offline content below, as "No.
                    // Continue" does.
                    mKidsContainer = parseJson.parseKidsContentOnline(
                            strJsonUrl, strJsonNameInAsset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mKidsContainer == null)
                    mKidsContainer = parseJson.Parse_OffLineJSON();
            } else {
                mKidsContainer = parseJson.Parse_OffLineJSON();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The home screen is still launched when this is null, with whatever lists
            // DataContainer already held.
            if (mKidsContainer != null) {
                DataContainer.getInstance().setAlAlphabets(
                        mKidsContainer.getAlAlphabets());
                DataContainer.getInstance().setAlColors(
                        mKidsContainer.getAlColors());
                DataContainer.getInstance().setAlNumerics(
                        mKidsContainer.getAlNumbers());

                DataContainer.getInstance().setAlMaths(
                        mKidsContainer.getAlMaths());
            }
            LaunchHomeScreen();
        }
    }
}
