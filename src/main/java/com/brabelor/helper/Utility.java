package com.brabelor.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.R;

/**
 * Helper for connectivity checks, dialogs, toasts and default SharedPreferences access. The
 * context, dialog and ApplicationName fields are static, so creating a new Utility replaces the
 * values every earlier instance reads.
 */
public class Utility implements View.OnClickListener
{

    static Context context;

    Activity mActivity;
    public boolean isconnected;

    static AlertDialog alertDialog;

    public static String ApplicationName;
    public static String Type;


    public static Boolean bAboutUsFlag = false;
    public static ProgressDialog progressDialog;

    Dialog Sharedialog;
    ImageView imgvwEmail, imgvwMessage, imgvwFacebook, imgvwTwitter;
    TextView txtvw_email, txtvw_contact, txtvw_fb, txtvw_twitter;

    public Utility(Activity activity)
    {
        this.mActivity = activity;
        // The static context is overwritten with the latest activity; the preference getters and
        // showToast use it even on older instances.
        context = activity;
        // Fills isconnected and Type once at construction; call isInternetConnected again for a
        // fresh reading.
        isInternetConnected();
        // A dialog still showing from an earlier activity is dismissed before its static
        // reference is replaced.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        Sharedialog = new Dialog(context, R.style.AppBaseTheme);

        // The app name comes from the rateus R class, not from the dm R class used for the theme
        // just above.
        ApplicationName = context.getResources().getString(com.brabelor.rateus.R.string.app_name);

    }


    /**
     * Updates both isconnected and the static Type label and returns isconnected. With no active
     * network Type is "Unavailable"; with a network that is not connected Type is "Unknown
     * Internert Error". If an exception is thrown, isconnected becomes false but Type keeps its
     * previous value.
     */
    public boolean isInternetConnected()
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() == null)
            {
                isconnected = false;
                Type = "Unavailable";
            }
            else
            {
                if (connectivityManager.getActiveNetworkInfo().isConnected())
                {
                    isconnected = true;
                    Type = connectivityManager.getActiveNetworkInfo().getTypeName();
                }
                else
                {
                    isconnected = false;
                    Type = "Unknown Internert Error";
                }
            }
        }
        catch (Exception e)
        {
            if (e != null)
                e.printStackTrace();
            isconnected = false;
        }
        return isconnected;
    }


    /**
     * Any showing progress dialog is hidden first. The alert cannot be cancelled with back or an
     * outside touch, so only OK closes it. It is always shown, unlike showDialog(String).
     */
    public void showDialog(String title, String message)
    {
        hideProgressDialog();

        alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The mActivity parameter hides the field of the same name, so the alert is built on the
     * passed context, not on the activity this instance was made with.
     */
    public void showDialog1(String title, String message, Context mActivity)
    {
        hideProgressDialog();

        alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Static variant that keeps no state. Network info must be non-null, available and connected;
     * any exception gives false.
     */
    public static boolean isOnline(Context activity)
    {
        boolean connected = false;
        try
        {
            ConnectivityManager connec = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            connected = connec.getActiveNetworkInfo() != null
                    && connec.getActiveNetworkInfo().isAvailable()
                    && connec.getActiveNetworkInfo().isConnected();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return connected;
    }

    /**
     * Show toast msg.
     *
     * @param activity the activity reference.
     */
    public static void showNetworkErrotToast(Context activity)
    {
        try
        {
            String errorMessage = "Internet connection is not available.";
            Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Uses Constant.ApplicationName as the title, not this class's ApplicationName. The alert is
     * built either way but is shown only while Constant.isActivityisRunning is true, so otherwise
     * the message is dropped.
     */
    public void showDialog(String message)
    {
        hideProgressDialog();

        alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(Constant.ApplicationName);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });


        if (Constant.isActivityisRunning)
        {
            alertDialog.show();
        }
    }

    /**
     * The old dialog is dismissed before its reference is replaced, so it cannot be left on screen
     * with no handle to close it. Nothing is shown unless Constant.isActivityisRunning is true.
     */
    public void showProgressDialog(String title, String message)
    {
        hideProgressDialog();

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        if (Constant.isActivityisRunning)
        {
            progressDialog.show();
        }
    }

    public void showProgressDialog(String message)
    {
        hideProgressDialog();

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(message);

        if (Constant.isActivityisRunning)
        {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing; it dismisses only a dialog that is currently visible.
     */
    public void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    public static boolean isSdPresent()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * True when at least 5 MiB is free on external storage. The block size is cast to long before
     * multiplying, so large cards do not overflow int. Example: 4096-byte blocks × 1280 free
     * blocks = 5,242,880 bytes, which is 5 MiB, so true. Any exception gives false.
     */
    public static boolean isFreeSpaceAvailableOnSDCard()
    {
        try
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            long sdAvailSize = (bytesAvailable / (1024 * 1024));
            if (sdAvailSize >= 5)
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Can be called from any thread, because the toast is posted to the UI thread of mActivity.
     */
    public void showToast(final String message)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Defaults to true when the key is absent, unlike getBooleanPrefrences, which defaults to
     * false.
     */
    public Boolean getBooleanPrefrencesForNoti(String key, Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean strinfo = prefs.getBoolean(key, true);
        return strinfo;
    }

    public void putPrefrences(String key, Context context, String info)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edita = prefs.edit();
        edita.putString(key, info);
        edita.commit();

    }

    /**
     * Returns null when the key is absent.
     */
    public String getPrefrences(String key)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String strinfo = prefs.getString(key, null);
        return strinfo;
    }

    public void putBooleanPrefrences(String key, Context context, Boolean info)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edita = prefs.edit();
        edita.putBoolean(key, info);
        edita.commit();

    }

    /**
     * used to get boolean value from preferences
     *
     * @param key the key of value you are retrieving.
     * @return boolean value.
     */
    public Boolean getBooleanPrefrences(String key)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean strinfo = prefs.getBoolean(key, false);
        return strinfo;
    }


    /**
     * If the static context is null this returns false, not defaultValue. The int, long and float
     * overloads return -1 and the String overload returns "" in the same case.
     */
    public boolean getFromPreferences(String key, boolean defaultValue)
    {
        if (context != null)
        {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(key, defaultValue);
        }
        return false;
    }

    /**
     * Save key-value in SharedPreferences. Value will be save in boolean.
     *
     * @param key   identification of preference.
     * @param value value of identification.
     */
    public void saveInPreferences(String key, boolean value)
    {
        // commit writes synchronously on the calling thread. Without a context the save is
        // silently skipped.
        if (context != null)
        {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Retrieve int value from preference.
     *
     * @param key          identification of preference.
     * @param defaultValue value which will be returned if the key is not
     *                     found.
     * @return value of identification.
     */
    public int getFromPreferences(String key, int defaultValue)
    {
        if (context != null)
        {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(key, defaultValue);
        }
        return -1;
    }

    /**
     * Save key-value in SharedPreferences. Value will be save as int.
     *
     * @param key   identification of preference.
     * @param value value of identification.
     */
    public void saveInPreferences(String key, int value)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * Retrieve long value from preference.
     *
     * @param key          identification of preference.
     * @param defaultValue value which will be returned if the key is not
     *                     found.
     * @return value of identification.
     */
    public long getFromPreferences(String key, long defaultValue)
    {
        if (context != null)
        {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong(key, defaultValue);
        }
        return -1;
    }

    /**
     * Save key-value in SharedPreferences. Value will be save as long.
     *
     * @param key   identification of preference.
     * @param value value of identification.
     */
    public void saveInPreferences(String key, long value)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Retrieve float value from preference.
     *
     * @param key          identification of preference.
     * @param defaultValue value which will be returned if the key is not
     *                     found.
     * @return value of identification.
     */
    public float getFromPreferences(String key, float defaultValue)
    {
        if (context != null)
        {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getFloat(key, defaultValue);
        }
        return -1;
    }

    /**
     * Save key-value in SharedPreferences. Value will be save as float.
     *
     * @param key   identification of preference.
     * @param value value of identification.
     */
    public void saveInPreferences(String key, float value)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    /**
     * Retrieve String value from preference.
     *
     * @param key          identification of preference.
     * @param defaultValue value which will be returned if the key is not
     *                     found.
     * @return value of identification.
     */
    public String getFromPreferences(String key, String defaultValue)
    {
        if (context != null)
        {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(key, defaultValue);
        }
        return "";
    }

    /**
     * Save key-value in SharedPreferences. Value will be save as String.
     *
     * @param key   identification of preference.
     * @param value value of identification.
     */
    public void saveInPreferences(String key, String value)
    {
        if (context != null)
        {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    @Override
    public void onClick(View v)
    {

    }
}
