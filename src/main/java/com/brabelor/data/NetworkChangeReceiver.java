/*
 * A broadcast receiver that checks the active network on each broadcast and forwards a connected
 * or disconnected flag to one listener held in a static field. The listener must be set with
 * getNetworkInstance before broadcasts arrive; otherwise the forwarding call throws and the catch
 * block only prints the trace.
 */
package com.brabelor.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
	boolean isconnected = false;

	static InternetConnetivity internetConnectivity;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// A missing active network and an active but unconnected one both report false.
			if (cm.getActiveNetworkInfo() == null) {
				isconnected = false;
				internetConnectivity.checkinternetConnection(false);
			} else if (cm.getActiveNetworkInfo().isConnected()) {

				isconnected = true;

				internetConnectivity.checkinternetConnection(isconnected);
			} else {
				isconnected = false;

				internetConnectivity.checkinternetConnection(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getNetworkInstance(InternetConnetivity internetConectivityp) {
		internetConnectivity = internetConectivityp;
	}

	public interface InternetConnetivity {
		public void checkinternetConnection(boolean value);
	}

}
