/*
 * Shows the page at a given URL in a full-screen, non-cancelable dialog and logs an analytics
 * event each time the dialog is shown or hidden. showPrivacyPolicyDialog builds a fresh dialog on
 * every call and loads the page in a WebView. It records followed links in alsearched so the back
 * key can walk back through them. The accept button closes the dialog and then calls the
 * OnAcceptClick callback given to the constructor, and the activity passed in is the one
 * AnalyticsHelper receives.
 */
package com.brabelor.privacypolicy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brabelor.data.Utilities;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.thirtytopnurseryrhymevideos.R;

import java.util.ArrayList;

/**
 * <b>PrivacyPolicyDialog</b>
 * <p/>
 * <p/>
 * <br>
 * this is class that provides access to open Privacy Policy PrivacyPolicyDialog.
 * <br/>
 * For this purpose use method
 * <b>{@link #showPrivacyPolicyDialog(String)}</b>
 */
public class PrivacyPolicyDialog {

    public Utilities mUtilities;
    public Dialog privacyPolicyDialog;
    public Context mContext;
    public static String PRIVACY_URL = "";
    public static final String PRIVACY_POLICY = "PRIVACY_POLICY";
    Activity activity;
    public OnAcceptClick onAcceptClick;
    /**
     * History of URLs visited in the dialog, oldest first; the first entry is always the URL
     * passed to showPrivacyPolicyDialog, because the back handler only removes entries while more
     * than one remains.
     */
    ArrayList<String> alsearched = new ArrayList<>();

    /**
     * Creates a Privacy Policy Dialog.
     *
     * @param context  Application or activity context
     * @param activity on Activity click
     */
    public PrivacyPolicyDialog(Context context, Activity activity,
                               OnAcceptClick onAcceptClick) {
        mContext = context;
        this.activity = activity;
        this.onAcceptClick = onAcceptClick;
        mUtilities = new Utilities(mContext);
    }

    /**
     * this is used to hide Privacy Policy Dialog if it is displaying
     */
    public void hidePrivayPolicyDialog() {
        if (privacyPolicyDialog != null && privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.dismiss();
        }
        // The hide event is logged on every call, including the one at the start of
        // showPrivacyPolicyDialog, even when no dialog was open.
        AnalyticsHelper.getInstance(activity).TrackEvent("Privacy Policy",
                "Privacy Policy Dialogue", "Privacy Policy Dialogue Hide", null);
    }

    /**
     * Use this to show Privacy Policy Dialog
     *
     * @param policyUrl add your Privacy Policy URL
     */
    public void showPrivacyPolicyDialog(final String policyUrl) {

        // Closing any earlier dialog and resetting the history first keeps repeated calls from
        // stacking dialogs or mixing their histories.
        hidePrivayPolicyDialog();
        alsearched.clear();
        alsearched.add(policyUrl);

        View view = View.inflate(mContext, R.layout.dialog_privacy_policy_google, null);
        privacyPolicyDialog = new Dialog(mContext,
                android.R.style.Theme_Translucent_NoTitleBar);
        privacyPolicyDialog.setContentView(view);
        // With cancelling disabled, the back key reaches the key listener below instead of
        // dismissing the dialog; the dialog closes through the accept button or
        // hidePrivayPolicyDialog.
        privacyPolicyDialog.setCancelable(false);
        privacyPolicyDialog.setCanceledOnTouchOutside(false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialog_pb_wait);
        progressBar.setVisibility(View.VISIBLE);
        final WebView wvPolicy = (WebView) view.findViewById(R.id.dialog_wv_privacy);
        final Button button = (Button) view.findViewById(R.id.dialog_btn_accept);
        wvPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each link whose URL does not contain "intro" is appended to the history, then
                // loaded in this same WebView; returning true keeps the navigation inside the
                // dialog.
                if (!url.contains("intro")) {
                    alsearched.add(url);
                }
                progressBar.setVisibility(View.GONE);
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

        });
        wvPolicy.setWebChromeClient(new WebChromeClient());
        wvPolicy.loadUrl(policyUrl);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hidePrivayPolicyDialog();
                onAcceptClick.onAcceptClicked();
            }
        });
        wvPolicy.getSettings().setJavaScriptEnabled(true);

        privacyPolicyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                        // Newer versions step back through the tracked URL history manually
                        if (event.getAction() == KeyEvent.ACTION_UP && !(progressBar.getVisibility() == View.VISIBLE)) {

                            // Example: the history [policy, A, B] loads A and drops B, a second
                            // back loads policy, and with one entry left back does nothing. The
                            // progress bar shown here hides when the page finishes, and back is
                            // ignored while it is visible, so rapid presses cannot skip entries.
                            if (alsearched.size() > 1) {
                                progressBar.setVisibility(View.VISIBLE);
                                wvPolicy.loadUrl(alsearched.get(alsearched.size() - 2));
                                alsearched.remove(alsearched.size() - 1);
                            }
                        }

                    } else {
                        // Older versions use the WebView's own history; on the first page the key
                        // is still consumed by the return below, so the dialog stays open.
                        if (event.getAction() == KeyEvent.ACTION_UP && wvPolicy.canGoBack()) {
                            wvPolicy.goBack();

                            return true;
                        }
                    }

                    // Consuming every back event, key-down included, keeps the dialog from
                    // reacting to back in any other way.
                    return true;
                }
                return false;
            }

        });
        privacyPolicyDialog.show();

        AnalyticsHelper.getInstance(activity).TrackEvent("Privacy Policy",
                "Privacy Policy Dialogue", "Privacy Policy Dialogue Show", null);
    }

    public ProgressDialog progressDialog;

    private void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Replaces any progress dialog that is showing with a new one, so only one is displayed.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // If no progress dialog was ever created, isShowing throws, and the exception is printed
        // rather than propagated.
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
