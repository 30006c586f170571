/*
 * Bundles helpers that an app screen calls through one Utilities instance built around a Context,
 * or through its static methods: network checks, toasts, a single progress dialog, date parsing
 * and formatting, default SharedPreferences access and bitmap editing. The image path runs from
 * getProportionalBitmap to addReflection, then addGradient and overlayBitmapToCenter, and ends in
 * drawMultilineTextToBitmap, which stamps text blocks onto the result. shareImage and saveImage
 * stamp a label with drawTextToBitmap, write a JPEG to external storage and then report back by
 * toast or listener. The instance's only shared state is the stored Context and the progress
 * dialog reference.
 */
package com.brabelor.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Utilities {
	/**
	 * Used by every instance method for system services, resources, preferences and starting
	 * activities; instance helpers that touch it need it to be non-null.
	 */
	Context context;
	/**
	 * Holds at most one dialog; it is set by showProgressDialog and cleared by hideProgressDialog,
	 * which lets the next show create a fresh dialog.
	 */
	private ProgressDialog pgdialog;
	public Utilities(Context context) {
		this.context = context;
	}
	/**
	 * Callback for saveImage; exactly one of its two methods is called per save, after the write
	 * attempt and before the toast.
	 */
	public interface ImageSaveListener{
		public void onImageSaveSuccess();
		public void onImageSaveFailed();
	}
	/**
	 * Function to check whether the Network service is available or not
	 * 
	 * @return boolean on the basis of Network service present or not
	 */
	public boolean isOnline() {
		// Starts false, so both a missing active network and any exception thrown while querying
		// ConnectivityManager end up reporting offline.
		boolean isConnectedToNetwork = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The network info is read three times; each read must be non-null, available and
			// connected for the result to be true.
			isConnectedToNetwork = cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnectedToNetwork;
	}

	/**
	 * Static variant for callers without a Utilities instance; like the instance overloads, it
	 * centres a short toast and swallows any failure.
	 */
	public static void showToast(String strtoast, Context context) {
		try {
			Toast toast = Toast.makeText(context, strtoast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showToast(String strtoast) {
		try {
			Toast toast = Toast.makeText(context, strtoast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showToast(int resId){
		try {
			// Resolves the string resource first, so an unknown resId throws inside the try and
			// only prints a stack trace.
			Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgressDialog(){
		try {
			// When a dialog reference is already held, no new dialog is created, so repeated calls
			// never stack dialogs until hideProgressDialog clears the field.
			if(pgdialog != null) {
				pgdialog.isShowing();
			}else {
				// Indeterminate dialog with an empty title; touches outside are ignored, but the
				// back key can still cancel it.
				pgdialog = ProgressDialog.show(context, "", "Please wait...", true);
				pgdialog.setCanceledOnTouchOutside(false);
				pgdialog.setCancelable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showProgressDialog(String strmessage,boolean bcancelable){
		try {
			if(pgdialog != null) {
				pgdialog.isShowing();
			}else {
				// Same as the default overload, except that the message and whether the back key
				// can cancel are chosen by the caller.
				pgdialog = ProgressDialog.show(context, "", strmessage, true);
				pgdialog.setCanceledOnTouchOutside(false);
				pgdialog.setCancelable(bcancelable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideProgressDialog(){
		try {
			if(pgdialog != null) {
				// Both dismiss and cancel are called on the held dialog; the field is then nulled
				// even when it was already null.
				pgdialog.dismiss();
				pgdialog.cancel();
			}
			pgdialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showNetworkErrorToast(){
		try {
			Toast toast = Toast.makeText(context, AppConstants.NetworkErrorMessage, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	/**
	 * Expects a "yyyy-MM-dd'T'HH:mm:ss" style string, turns the T into a space, parses it, adds 5
	 * hours 30 minutes and prints it as a weekday, day, month and 12-hour time. For example a time
	 * part of 20:00:00 becomes 01:30 AM on the following day. Only ParseException is caught, so a
	 * null input throws.
	 */
	public static String formatDate(String date) {
		String strDate = date;
		try {
			// strDate is assigned before parsing, so on a parse failure the caller gets the input
			// back with the T replaced, not the original string.
			strDate = date.replace("T", " ");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = sdf.parse(strDate);
			Calendar calendar1 = new GregorianCalendar(Locale.US);
			calendar1.setTime(date1);
			// Adding hours through Calendar rolls the day, month and year over as needed, so late
			// times move correctly into the next day.
			calendar1.add(Calendar.HOUR_OF_DAY, 5);
			calendar1.add(Calendar.MINUTE, 30);
			date1 = calendar1.getTime();


			SimpleDateFormat sdfOutPutToSend = new SimpleDateFormat("EEE, d MMMM hh:mm a");

			strDate = sdfOutPutToSend.format(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}
	/**
	 * Same parse and 5 h 30 min shift as the one-argument overload, but formats with the caller's
	 * pattern and logs the result; a bad pattern throws IllegalArgumentException, which is not
	 * caught.
	 */
	public static String formatDate(String date, String format) {
		String strDate = date;
		try {
			strDate = date.replace("T", " ");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = sdf.parse(strDate);
			Calendar calendar1 = new GregorianCalendar(Locale.US);
			calendar1.setTime(date1);
			calendar1.add(Calendar.HOUR_OF_DAY, 5);
			calendar1.add(Calendar.MINUTE, 30);
			date1 = calendar1.getTime();


			SimpleDateFormat sdfOutPutToSend = new SimpleDateFormat(format);

			strDate = sdfOutPutToSend.format(date1);

			// The month display name computed here is not assigned or returned, so it has no
			// effect on the result.
			calendar1.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
			MyLog.d("Utilities", "strDate = " + strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}
	
	
	/**
	 * Parses with the caller's pattern, without replacing T, then applies the same 5 h 30 min
	 * shift. Returns null for a null input and also when parsing fails, because date1 is still
	 * null when the exception is caught.
	 */
	public static Date getDate(String date, String format) {
		if(date == null){
			return null;
		}
		Date date1 = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			date1 = sdf.parse(date);

			Calendar calendar1 = new GregorianCalendar(Locale.US);
			calendar1.setTime(date1);
			calendar1.add(Calendar.HOUR_OF_DAY, 5);
			calendar1.add(Calendar.MINUTE, 30);
			date1 = calendar1.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date1;
	}

	/**
	 * Function to get the boolean value from default SharedPreferences
	 *
	 * @param key
	 * @param _default
	 */
	public boolean getFromPreferences(String key, boolean _default)
	{
		// Each getter falls back to a fixed value (false here, -1 for numbers, "" for strings)
		// only when context is null; otherwise the _default argument is used for a missing key.
		boolean value = false;
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			value = sharedPrefes.getBoolean(key, _default);
		}
		return value;
	}
	/**
	 * Function to save boolean value in default SharedPreferences.
	 *
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, boolean value)
	{
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = sharedPrefes.edit();
			editor.putBoolean(key, value);
			// commit writes synchronously and blocks until the write finishes; its boolean result
			// is ignored, so a failed write goes unreported.
			editor.commit();
		}
	}
	/**
	 * Function to get the integer value from default SharedPreferences
	 *
	 * @param key
	 * @param _default
	 */
	public int getFromPreferences(String key, int _default)
	{
		// The -1 is returned only when context is null, so callers cannot tell it apart from a
		// stored -1.
		int value = -1;
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			value = sharedPrefes.getInt(key, _default);
		}
		return value;
	}
	/**
	 * Function to save integer value in default SharedPreferences.
	 *
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, int value)
	{
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = sharedPrefes.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	/**
	 * Function to get the long value from default SharedPreferences
	 *
	 * @param key
	 * @param _default
	 */
	public long getFromPreferences(String key, long _default)
	{
		long value = -1;
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			value = sharedPrefes.getLong(key, _default);
		}
		return value;
	}
	/**
	 * Function to save long value in default SharedPreferences.
	 *
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, long value)
	{
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = sharedPrefes.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * Function to get the float value from default SharedPreferences
	 *
	 * @param key
	 * @param _default
	 */
	public float getFromPreferences(String key, float _default)
	{
		// The overloads differ only in the default's type, so a literal such as 0 picks the int
		// version and 0f the float version; reading a key stored under another type makes
		// SharedPreferences throw ClassCastException.
		float value = -1;
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			value = sharedPrefes.getFloat(key, _default);
		}
		return value;
	}
	/**
	 * Function to save float value in default SharedPreferences.
	 *
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, float value)
	{
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = sharedPrefes.edit();
			editor.putFloat(key, value);
			editor.commit();
		}
	}
	/**
	 * Function to get the String value from default SharedPreferences
	 *
	 * @param key
	 * @param _default
	 */
	public String getFromPreferences(String key, String _default)
	{
		// With a null context this returns "", not _default and not null.
		String value = "";
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			value = sharedPrefes.getString(key, _default);
		}
		return value;
	}
	/**
	 * Function to save String value in default SharedPreferences.
	 *
	 * @param key
	 * @param value
	 */
	public void saveInPreferences(String key, String value)
	{
		if(context!=null)
		{
			SharedPreferences sharedPrefes= PreferenceManager.getDefaultSharedPreferences(context);
			Editor editor = sharedPrefes.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}


/**
 * Posts the work to a Handler bound to the calling thread's Looper, so this must be called from a
 * thread that has one, normally the UI thread. The caption appended to the message and the label
 * stamped on the image both use the app's label resource.
 */
public void shareImage(final Bitmap bmpToshare,final String title, final String message) {
		Handler uiHandler = new Handler();
		uiHandler.post(new Runnable() {
			public void run() {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				shareIntent.putExtra(Intent.EXTRA_TEXT, message + " \n\n Note: This image is shared via - " + context.getString(context.getApplicationInfo().labelRes) + " App");
				shareIntent.setType("image/*");
				// Stamps a copy, so the caller's bitmap is left unchanged; drawTextToBitmap
				// returns null when given a null bitmap.
				Bitmap bmpNew = drawTextToBitmap(context, bmpToshare,
						"Image is shared via - " + context.getString(context.getApplicationInfo().labelRes) + " App");

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// JPEG at quality 100; all bytes are buffered in memory before the file is opened.
				bmpNew.compress(CompressFormat.JPEG, 100, bytes);
				// temporary file named after the app label in the external storage root
				File file1 = new File(Environment.getExternalStorageDirectory()+File.separator + context.getString(context.getApplicationInfo().labelRes) + ".jpg");
				try {
					file1.createNewFile();

					FileOutputStream fo = new FileOutputStream(file1);
					fo.write(bytes.toByteArray());
					fo.flush();
					fo.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					showToast("Unable to share image. Try again later");
					// Stops before building the intent, so no chooser appears when the file could
					// not be written.
					return;
				}

				String PATH = Environment.getExternalStorageDirectory()+File.separator + context.getString(context.getApplicationInfo().labelRes) + ".jpg";
				// The authority must equal the package name plus ".fileprovider" as declared for
				// the FileProvider in the manifest, and its paths must cover the external storage
				// root, or getUriForFile throws IllegalArgumentException.
				Uri bmpUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(PATH));

				// Lets the app chosen from the chooser read the content URI without holding
				// storage permission itself.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				context.startActivity(Intent.createChooser(shareIntent, "Share Image via..."));
			}
		});
	}

	/**
	 * Applies a fixed transparency without visible motion: from and to are both alpha, and
	 * fillAfter keeps the result. For example 0.5 leaves the view drawn half transparent until the
	 * animation is cleared.
	 */
	public void setAlphaAnimation(View outerLayout, float alpha) {
		AnimationSet animset1 = new AnimationSet(true);
		AlphaAnimation alophaAnimation1 = new AlphaAnimation(alpha, alpha);
		animset1.addAnimation(alophaAnimation1);
		animset1.setDuration(00);
		animset1.setFillAfter(true);

		outerLayout.setAnimation(animset1);
		animset1.start();
	}
	
	/**
	 * Runs on the calling thread's Looper like shareImage, stamps the app label on a copy and
	 * writes it as title.jpg inside a folder named after the app label. The title is used
	 * unchanged, so an existing file with that name is overwritten.
	 */
	public void saveImage(final Bitmap bmpToSave, final String title, final ImageSaveListener listener) {
		Handler uiHandler = new Handler();
		uiHandler.post(new Runnable() {
			public void run() {
				Bitmap bmpNew = drawTextToBitmap(context, bmpToSave,"" + context.getString(context.getApplicationInfo().labelRes));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bmpNew.compress(CompressFormat.JPEG, 100, bytes);
				// folder named after the app label in the external storage root
				File directory = new File(Environment.getExternalStorageDirectory()+File.separator + context.getString(context.getApplicationInfo().labelRes));
				// have the object build the directory structure, if needed.
				if (!directory.exists()) {
					// The result of mkdirs is not checked; if the folder still does not exist, the
					// later file write throws IOException and the failure path runs.
					directory.mkdirs();
				}
				File file1 = new File(Environment.getExternalStorageDirectory()+File.separator + context.getString(context.getApplicationInfo().labelRes) + File.separator + title + ".jpg");
				try {
					file1.createNewFile();
					FileOutputStream fo = new FileOutputStream(file1);
					fo.write(bytes.toByteArray());
					fo.flush();
					fo.close();
					if(listener != null){
						// The listener is told before the toast is shown, so a listener that
						// closes the screen does so while the toast is still queued.
						listener.onImageSaveSuccess();
					}
					showToast("Image saved");
				} catch (IOException e1) {
					e1.printStackTrace();
					if(listener != null){
						listener.onImageSaveFailed();
					}
					showToast("Unable to save image. Try again later");
				}
			}
		});
	}

	/**
	 * Character codes rejected by cleanFileName, listed in no particular order.
	 */
	final static int[] illegalChars = {34, 60, 62, 124, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 58, 42, 63, 92, 47};
	static {
		// binarySearch in cleanFileName requires ascending order, so the array is sorted once when
		// the class loads.
		Arrays.sort(illegalChars);
	}
	/**
	 * Keeps each character whose code is absent from illegalChars, preserving order; an input made
	 * only of rejected characters gives "", and a null input throws.
	 */
	public static String cleanFileName(String badFileName) {
		StringBuilder cleanName = new StringBuilder();
		for (int i = 0; i < badFileName.length(); i++) {
			int c = (int)badFileName.charAt(i);
			if (Arrays.binarySearch(illegalChars, c) < 0) {
				cleanName.append((char)c);
			}
		}
		return cleanName.toString();
	}
	
	/**
	 * Returns null when bmp is null. Otherwise it draws red text, 14 dp high with a white shadow,
	 * centred on a mutable copy, falling back to ARGB_8888 when the source has no config.
	 */
	public Bitmap drawTextToBitmap(Context gContext, Bitmap bmp, String gText) {
		Resources resources = gContext.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap = null;
		if (bmp != null) {
			Bitmap.Config bitmapConfig = bmp.getConfig();
			bitmap = bmp.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig,true);
			Canvas canvas = new Canvas(bitmap);
			// new antialised Paint
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// text color
			paint.setColor(Color.RED);
			// text size in pixels
			paint.setTextSize((int) (14 * scale));
			// text shadow
			paint.setShadowLayer(2f, 0f, 2f, Color.WHITE);
			// draw text to the Canvas center
			Rect bounds = new Rect();
			paint.getTextBounds(gText, 0, gText.length(), bounds);
			// Centres the text box horizontally, for example (1080 - 300) / 2 = 390.
			int x = (bitmap.getWidth() - bounds.width()) / 2;
			// drawText takes the baseline, so adding the text height before halving drops the
			// baseline below the middle; for a 720 px image and 40 px text it is 380.
			int y = (bitmap.getHeight() + bounds.height()) / 2;
			canvas.drawText(gText, x, y, paint);
		}
		return bitmap;
	}
	
	/**
	 * Draws each line of gText, split on newlines, in bold yellow with a black shadow from the top
	 * left of a copy of original; original must be non-null.
	 */
	public Bitmap drawNewsToBitmap(Bitmap original, String gText) {
		Resources resources = context.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap.Config bitmapConfig = original.getConfig();
		Bitmap bitmap = original.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);
		// new antialised Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// text color
		paint.setColor(Color.YELLOW);
		// text size in pixels
		paint.setTextSize(18 * scale);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		// text shadow
		paint.setShadowLayer(2f, 0f, 2f, Color.BLACK);
		Rect bounds = new Rect();
		paint.getTextBounds(gText, 0, gText.length(), bounds);
		int x = (bitmap.getWidth() - bounds.width()) / 2;
		int y = (bitmap.getHeight() + bounds.height()) / 2;
		// One pixel over the 18 dp text size serves as both the left inset and the line step. At
		// density 2 it is 37, so lines sit at x 37 with baselines 37, 74, 111.
		int fontSize = (int) (1+18 * scale);
		int offset = fontSize;
		// each line is drawn from the top-left, one font height below the previous one
		int lineY = fontSize;
		String[] texts = gText.split("\n");
		for(int index = 0; index < texts.length; index++){
			canvas.drawText(texts[index], offset, lineY, paint);
			lineY += fontSize;
		}
		return bitmap;
	}
	/**
	 * Builds a card image: it widens the picture to screen width, extends it with a reflection
	 * tall enough for txt, darkens the lower half, puts the app icon in the top-right corner, then
	 * stacks three text blocks upward from the bottom edge (title lowest, txt above it, desc on
	 * top).
	 */
	public Bitmap drawMultilineTextToBitmap(Bitmap original, String desc, String txt, String title) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		
		// Only narrower images are scaled up; wider ones keep their size, so the output width is
		// at least the screen width.
		if (original.getWidth() < w){
			original = getProportionalBitmap(original, w, "x");
		}
		
		// The ratio is measured on the widened image, so the reflection's extra height matches the
		// height txt will wrap to at this width.
		Bitmap bitmapImage = addReflection(original, getDescTextRatio(original, txt));
		
		Bitmap overlayBitmap = overlayBitmapToCenter(addGradient(bitmapImage), BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon));

		float scale = context.getResources().getDisplayMetrics().density;
		Bitmap.Config bitmapConfig = overlayBitmap.getConfig();
		// set default bitmap config if none
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		
		// resource bitmaps are imutable,
		// so we need to convert it to mutable one
		Bitmap bitmap = overlayBitmap.copy(bitmapConfig, true);
		
		Canvas canvas = new Canvas(bitmap);

		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize((int) (12 * scale));
		textPaint.setShadowLayer(1f, 0f, 1f, Color.GRAY);

		// Text wraps to the canvas width minus 12 dp; at density 2 on a 1080 px canvas that is
		// 1056 px.
		StaticLayout layout = new StaticLayout(title, textPaint,
				canvas.getWidth()-(int) (12 * scale), Alignment.ALIGN_NORMAL, 1.0F,
				0.0F, false);
		int titleHeight = layout.getHeight();

		// Centres the wrapped block, which leaves a margin of 6 dp on each side (12 px at density
		// 2).
		int xPos = (overlayBitmap.getWidth() - (canvas.getWidth()-(int) (12 * scale)) ) / 2;
		// Puts the title block's bottom edge about 8 dp above the image bottom.
		int yPos = overlayBitmap.getHeight() - titleHeight - (int) (1+8 * scale);
		canvas.save();
		canvas.translate(xPos, yPos);
		layout.draw(canvas);
		canvas.restore();

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.YELLOW);
		textPaint.setTextSize((int) (12 * scale));
		textPaint.setShadowLayer(1f, 0f, 1f, Color.BLACK);

		layout = new StaticLayout(txt, textPaint,
				canvas.getWidth() - (int) (12 * scale), Alignment.ALIGN_NORMAL, 1.0F,
				0.0F, false);
		int txtHeight = layout.getHeight();

		xPos = (overlayBitmap.getWidth() - (canvas.getWidth()-(int) (12 * scale)) ) / 2;
		// The txt block sits just above the title block and is lifted a further 16 dp by the
		// translate below.
		yPos = overlayBitmap.getHeight() - txtHeight - titleHeight;
		canvas.save();
		canvas.translate(xPos, yPos-(int) (1 + 16 * scale));
		layout.draw(canvas);
		canvas.restore();
		

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.YELLOW);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textPaint.setTextSize((int) (16 * scale));
		textPaint.setShadowLayer(2f, 0f, 2f, Color.BLACK);
		
		layout = new StaticLayout(desc, textPaint,
				canvas.getWidth() - (int) (12 * scale), Alignment.ALIGN_NORMAL, 1.0F,
				0.0F, false);
		int descHeight = layout.getHeight();

		xPos = (overlayBitmap.getWidth() - (canvas.getWidth()-(int) (12 * scale)) ) / 2;
		// desc is placed above both lower blocks using their measured heights, so long titles or
		// txt push it higher rather than overlapping it.
		yPos = overlayBitmap.getHeight() - txtHeight - descHeight - titleHeight;
		canvas.save();
		canvas.translate(xPos, yPos-(int) (1 +16 * scale));
		layout.draw(canvas);
		canvas.restore();

		return bitmap;
	}
	
	/**
	 * Returns how much of the image height txt would fill when wrapped like the middle block in
	 * drawMultilineTextToBitmap. A 300 px layout on a 1000 px image gives 0.3. The drawing goes
	 * onto a throwaway copy and does not change the result.
	 */
	private float getDescTextRatio(Bitmap bitmapImage, String txt) {
		Bitmap bitmap = bitmapImage.copy(Bitmap.Config.ARGB_8888, true);
		float scale = context.getResources().getDisplayMetrics().density;
		
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.YELLOW);
		textPaint.setTextSize((int) (12 * scale));
		textPaint.setShadowLayer(1f, 0f, 1f, Color.BLACK);
		Canvas canvas = new Canvas(bitmap);
		StaticLayout layout = new StaticLayout(txt, textPaint,
				canvas.getWidth() - (int) (12 * scale), Alignment.ALIGN_NORMAL, 1.0F,
				0.0F, false);
		int layoutHeight = layout.getHeight();

		int xPos = (bitmap.getWidth() - (canvas.getWidth()-(int) (12 * scale)) ) / 2;
		int yPos = bitmap.getHeight() - layoutHeight - (int) (1+16 * scale);
		canvas.save();
		canvas.translate(xPos, yPos);
		layout.draw(canvas);
		canvas.restore();
		
		float ratio = (float) layoutHeight/canvas.getHeight();
		return ratio;
	}
	/**
	 * Despite the name, it copies bitmap1 and draws bitmap2 at its top-right corner, inset 5 px. A
	 * 1080 px wide base with a 96 px icon puts the icon at x 979, y 5.
	 */
	public Bitmap overlayBitmapToCenter(Bitmap bitmap1, Bitmap bitmap2) {
		int img1Width = bitmap1.getWidth();
		int img1Height = bitmap1.getHeight();
		int img2Width = bitmap2.getWidth();
		int img2Height = bitmap2.getHeight();

		// Uses the base bitmap's config; the overlay is drawn at its own size, with no scaling.
		Bitmap bmOverlay = Bitmap.createBitmap(img1Width, img1Height, bitmap1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bitmap1, new Matrix(), null);
		canvas.drawBitmap(bitmap2, img1Width-img2Width-5, 5, null);
		return bmOverlay;
	}
	
	/**
	 * Appends a flipped copy of the image's bottom half below a 4 px gap, faded from partial
	 * opacity toward transparent. The extra height is the larger of desctextHeightRatio and 0.5,
	 * times the height. A 1000 px image with ratio 0.3 becomes 1500 px tall, and with ratio 0.7 it
	 * becomes 1700 px.
	 */
	public Bitmap addReflection(Bitmap originalImage, float desctextHeightRatio) {
		// The gap we want between the reflection and the original image
		final int reflectionGap = 4;

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// This will not scale but will flip on the Y axis
		Matrix matrix = new Matrix(); //android.media.Matrix
		// Scaling y by -1 mirrors the cropped half vertically, so the reflection's top row is the
		// original's bottom row.
		matrix.preScale(1, -1);

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom half of the image
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height / 2, width, height / 2, matrix, false);

		// Create a new bitmap with same width but taller to fit reflection
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(int) ((desctextHeightRatio > 0.50F ? desctextHeightRatio : 0.50F) * height) + height, Config.ARGB_8888);

		// Create a new Canvas with the bitmap that's big enough for
		// the image plus gap plus reflection
		Canvas canvas = new Canvas(bitmapWithReflection);
		// Draw in the original image
		canvas.drawBitmap(originalImage, 0, 0, null);
		// Draw in the gap
		Paint defaultPaint = new Paint();
		// Fills the gap between image and reflection with a default Paint.
		canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);
		canvas.drawBitmap(reflectionImage, 0, height+ reflectionGap, null);

		// Create a shader that is a linear gradient that covers the reflection
		Paint paint = new Paint();
		// The gradient runs from alpha 0x70 at the image bottom to 0 just past the canvas end, so
		// the fade is spread over the whole extended area whatever its height.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, TileMode.CLAMP);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0,
				height,
				width,
				bitmapWithReflection.getHeight() + reflectionGap,
				paint);

		return bitmapWithReflection;
	}
	
	/**
	 * Returns a copy with its lower half shaded from transparent to opaque black, so white text
	 * drawn there stays readable. For an odd height such as 101 the shading starts at row 51.
	 */
	public static Bitmap addGradient(Bitmap originalImage) {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		Bitmap updatedBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(updatedBitmap);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint defaultPaint = new Paint();
		Shader shader = new LinearGradient(0, height - (height/2), 0, height, 0x00000000, 0xff000000, TileMode.CLAMP);
		defaultPaint.setStyle(Style.FILL);
		defaultPaint.setColor(Color.BLACK);
		defaultPaint.setShader(shader);

		canvas.drawRect(0, height - (height/2), width, height, defaultPaint);
		return updatedBitmap;
	}

	/**
	 * Formats epoch milliseconds with the given pattern in US locale, using the device's default
	 * time zone. Unlike the string overloads it adds no 5 h 30 min shift.
	 */
	public static String formatDate(long longDate, String strODateFormat) {
		String strDate = "";
			Date date = new Date(longDate);
			Calendar calendar1 = new GregorianCalendar(Locale.US);
			calendar1.setTime(date);
			date = calendar1.getTime();
			
			SimpleDateFormat sdfOutPutToSend = new SimpleDateFormat(strODateFormat, Locale.US);
			strDate = sdfOutPutToSend.format(date);

		return strDate;
	}
	/**
	 * Scales a bitmap-backed image up to the full screen width, keeping its aspect ratio; wider
	 * images and non-bitmap drawables are left as they are. The view is made visible in every
	 * case, unless an exception is thrown first.
	 */
	public static void scaleToFitImage(ImageView imageViewToScale){
		try {
			Bitmap bitmap = null;
			Drawable drawable = imageViewToScale.getDrawable();
			if(drawable instanceof BitmapDrawable){
				BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
				if(bitmapDrawable.getBitmap() != null){
					bitmap = bitmapDrawable.getBitmap();
				}
			}
		
			DisplayMetrics metrics = imageViewToScale.getContext().getResources().getDisplayMetrics();
			int w = metrics.widthPixels;
			
			if (bitmap != null){
				if (bitmap.getWidth() < w){
					bitmap = getProportionalBitmap(bitmap, w, "x");
					imageViewToScale.setImageBitmap(bitmap);
				}
			}
			
			imageViewToScale.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void scaleToFitImage(ImageView imageViewToScale, float percentageWidth){
		try {
			Bitmap bitmap = null;
			Drawable drawable = imageViewToScale.getDrawable();
			if(drawable instanceof BitmapDrawable){
				BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
				if(bitmapDrawable.getBitmap() != null){
					bitmap = bitmapDrawable.getBitmap();
				}
			}
		
			DisplayMetrics metrics = imageViewToScale.getContext().getResources().getDisplayMetrics();
			int w = metrics.widthPixels;
			
			if (bitmap != null){
				// The target width is a percentage of the screen width, for example 50 on a 1080
				// px screen gives 540; the image is only ever enlarged to it.
				int imageMaxWidth = (int)((w*percentageWidth)/100F);
				if (bitmap.getWidth() < (imageMaxWidth)){
					bitmap = getProportionalBitmap(bitmap, (int)((w*percentageWidth)/100), "x");
					imageViewToScale.setImageBitmap(bitmap);
				}
			}
			
			imageViewToScale.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Scales to the given size along axis "x" (width) or "y" (height), case-insensitively, and
	 * keeps the aspect ratio. A null bitmap or any other axis returns null. For example 540x300
	 * scaled on x to 1080 gives prop 2.0 and 1080x600.
	 */
	public static Bitmap getProportionalBitmap(Bitmap bitmapToScale, int dimension, String axis) {

		if(bitmapToScale == null){
			return null;
		}
		int width = bitmapToScale.getWidth();
		int height = bitmapToScale.getHeight();
		Bitmap proportionalBitmap = null;
		if (axis.toLowerCase().equals("x")){
			float prop = (float)dimension / (float) width;
			proportionalBitmap = Bitmap.createScaledBitmap(
					bitmapToScale,
					dimension,
					(int) (height * prop), true);
		} else if (axis.toLowerCase().equals("y")){
			float prop = (float)dimension / (float) height;
			proportionalBitmap = Bitmap.createScaledBitmap(
					bitmapToScale,
					(int) (width * prop),
					dimension, true);
		}

		return proportionalBitmap;
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * digits; on any exception it returns "".
	 */
	public String getMD5(String originalString){
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("md5");
			digest.update(originalString.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer MD5Hash = new StringBuffer();
			for (int index = 0; index < messageDigest.length; index++) {
				// %02X pads each byte to two digits, so bytes below 16 keep a leading zero and the
				// length stays at 32.
				MD5Hash.append(String.format("%02X", messageDigest[index]));
			}
			return MD5Hash.toString().toLowerCase();

		} catch (Exception e) {
			return "";
		}
	}

	/*
   * get the file path stored in the "_data" column for a content uri,
   * or the uri's own path when no cursor is returned
   * @param contentUri - uri
   * @return - path
   */
	public String getPathFromURI(Uri contentUri) {
		String path = null;
		if(contentUri != null) {
			Cursor cursor = context.getContentResolver().query(contentUri, null,
					null, null, null);
			if (cursor == null) {
				path = contentUri.getPath();
			} else {
				// When the cursor is empty or the column is missing, the path stays null.
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor
						.getColumnIndex(MediaStore.MediaColumns.DATA);
				// Both checks are needed: getString on an empty cursor or with index -1 would
				// throw.
				if (hasRow && columnIndex != -1) {
					path  = cursor.getString(columnIndex);
				}

				// The cursor is closed once the value has been read, whether or not a path was
				// found.
				cursor.close();
			}
		}
		return path;
	}
}
