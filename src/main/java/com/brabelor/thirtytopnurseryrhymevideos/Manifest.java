/*
 * Holds permission name constants for the app's cloud-message permission and for the wake lock.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.brabelor.thirtytopnurseryrhymevideos.permission.C2D_MESSAGE";
		public static final String WAKE_LOCK = "android.permission.WAKE_LOCK";
	}
}
