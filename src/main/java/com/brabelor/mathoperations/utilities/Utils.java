/*
 * Wraps a Context to report whether a network is connected and to look up drawable and raw
 * resources by name at runtime.
 */
package com.brabelor.mathoperations.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

public class Utils {
    public Context mContext;

    public Utils(Context c) {
        this.mContext = c;
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; any exception, such as a missing network-state permission, is printed and yields
     * false.
     */
    public boolean isOnline() {
        boolean isOnline = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null &&
                    cm.getActiveNetworkInfo().isAvailable() &&
                    cm.getActiveNetworkInfo().isConnected()) {
                isOnline = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnline;
    }

    /**
     * @param name Drawable Name
     * @return Drawable from Drawable Name
     */
    public Drawable getDrawable(String name) {
        // getIdentifier returns 0 for an unknown name, and getDrawable then throws a
        // resource-not-found exception.
        int id = mContext.getResources().getIdentifier(name, "drawable",
                mContext.getPackageName());
        return mContext.getResources().getDrawable(id);
    }

    /**
     * @param name Audio Name
     * @return Audio ID from Audio Name
     */
    public int getAudioId(String name) {
        // Returns 0 when no raw resource has this name.
        return mContext.getResources().getIdentifier(name, "raw",
                mContext.getPackageName());

    }

}
