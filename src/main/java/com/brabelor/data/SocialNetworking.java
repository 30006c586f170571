/*
 * Opens an email composer addressed to a fixed contact with the application name as the subject,
 * or shows the network error toast when Utility reports no connection.
 */
package com.brabelor.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.brabelor.helper.Constant;
import com.brabelor.helper.Utility;

/**
 * Extends Activity but is built with a plain constructor, so it starts intents through the
 * Activity passed in rather than through this instance.
 */
public class SocialNetworking extends Activity {
	Utility utility;
	ImageView btn_facebbok, btn_twitter;
	Activity mActivity;
	Context mcontext;
	Context emailContext;

	public static byte MessageType = 0;

	public SocialNetworking(Activity context) {

		try {
			this.mcontext = context;
			mActivity = context;
			emailContext = this.mcontext;
			utility = new Utility(context);
			// Each new instance resets the shared static MessageType to 0.
			MessageType = 0;
		} catch (Exception e) {
		}

	}

	public void sendEmail() {
		if (utility.isconnected) {
			Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@vendor.example" });

			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					Utility.ApplicationName);
			emailIntent.setType("message/rfc822");
			emailContext.startActivity(emailIntent);
		} else {
			utility.showToast(Constant.NetworkErrorMessage);
		}
	}

}
