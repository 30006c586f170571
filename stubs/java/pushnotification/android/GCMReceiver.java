/*
 * Stand-in for the push library's GCM receiver (not served by the registries here); the app only
 * declares a field of this type.
 */
package pushnotification.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
