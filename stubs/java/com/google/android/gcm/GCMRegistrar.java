/*
 * Stand-in for the GCM client library (gcm.jar, not served by the registries here). There is no
 * registration server: register() only logs, so the registration id stays "" (never null).
 */
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {

	private static String registrationId = "";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return registrationId;
	}

	public static void register(Context context, String... senderIds) {
		Log.d("GCMRegistrar", "no registration server for " + senderIds.length + " sender(s)");
	}

	public static boolean isRegistered(Context context) {
		return registrationId.length() > 0;
	}

	public static void onDestroy(Context context) {
	}
}
