/*
 * Loads an image URL into one ImageView through Picasso, shrinking any decoded bitmap wider than a
 * screen-derived width down to that width while keeping its aspect ratio; narrower bitmaps are
 * never enlarged. The constructors fix the context, view and URL. The fallbacks and StatusListener
 * are read only when Picasso calls back, so they take effect if set before apply. Each apply
 * overload pairs a Transformation, differing only in target width and cache key, with a Callback
 * that logs, shows a fallback on error and notifies the listener. saveImageToSDCard writes out
 * whatever bitmap the transformation last left in sourceBitmap.
 */
package com.brabelor.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import com.brabelor.data.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicassoHelper {

	Context context;
	ImageView imageView;
	String strImageUrl;
	StatusListener mStatusListener;
	Drawable defaultDrawable;
	/**
	 * sourceBitmap is assigned only inside the transformations, so it stays null until a load has
	 * decoded a bitmap.
	 */
	Bitmap defaultBitmap, sourceBitmap;

	/**
	 * Leaves defaultDrawable null, so a failed load can only be replaced by a bitmap given through
	 * setDefaultBitmap.
	 */
	public PicassoHelper(Context context, ImageView imageView, String strImageUrl) {
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
	}

	/**
	 * The drawable given here wins over defaultBitmap in the error paths of apply(float), apply()
	 * and apply(boolean); apply(int) never reads it.
	 */
	public PicassoHelper(Context context, ImageView imageView, String strImageUrl, Drawable defaultDrawable) {
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
		this.defaultDrawable = defaultDrawable;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	public void setStatusListener(StatusListener mStatusListener) {
		this.mStatusListener = mStatusListener;
	}

	public void setDefaultDrawable(Drawable defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}

	/**
	 * Targets the screen width minus lessWidth: on a 1080-pixel-wide screen with lessWidth 80, a
	 * 2000x1000 image has aspect ratio 0.5 and becomes 1000x500. lessWidth has to stay below the
	 * screen width, since createScaledBitmap needs a positive width.
	 */
	public void apply(final int lessWidth) {
		Transformation transform = new Transformation() {

			@Override
			public Bitmap transform(Bitmap source) {
		        // Keeps the bitmap as decoded, before scaling. If scaling produces a new bitmap,
		        // this one is recycled just below and sourceBitmap moves to the scaled one.
		        sourceBitmap = source;
				Resources resources = context.getResources();
				DisplayMetrics metrics = resources.getDisplayMetrics();
				int desiredWidth = metrics.widthPixels - lessWidth;

				if (source.getWidth() > desiredWidth) {
					// The casts to double keep the ratio fractional, and the int cast below
					// truncates: a 1000x333 image scaled to 500 wide gets 500 * 0.333 = 166.5, so
					// 166 rows.
					double aspectRatio = (double) source.getHeight()/ (double) source.getWidth();
					int targetHeight = (int) (desiredWidth * aspectRatio);

					// Passing false turns off bilinear filtering, which is faster but gives a
					// coarser result.
					Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
					// createScaledBitmap can hand back the same instance when the size is
					// unchanged, and recycling it would then destroy the returned bitmap; Picasso
					// expects the input recycled whenever a different bitmap is returned.
					if (result != source) {
						source.recycle();
						sourceBitmap = result;
					}
					return result;
				} else {

					return source;
				}
			}

			@Override
			public String key() {
				// The key names the variant and its width, so the cache hands back no bitmap
				// scaled for another width.
				return "transformation desiredWidth less " + lessWidth;
			}
		};

		// With a Callback, into() calls onSuccess or onError on the main thread once the load
		// ends; a later load into the same ImageView cancels this request.
		Picasso.with(context).load(strImageUrl).transform(transform).into(imageView, new Callback() {

			@Override
			public void onSuccess() {
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null) {
					mStatusListener.onSuccess(imageView);
				}
			}

			@Override
			public void onError() {
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);

				// This overload falls back only to defaultBitmap and ignores defaultDrawable; the
				// listener is told of the error either way.
				if (imageView != null && defaultBitmap != null) {
					imageView.setImageBitmap(defaultBitmap);
				}
				if (mStatusListener != null) {
					mStatusListener.onError(imageView);
				}
			}
		});
	}

	/**
	 * Targets a percentage of the screen width, truncated: 50 on a 1080-pixel screen gives 540,
	 * and 33.3 gives 359.64, so 359.
	 */
	public void apply(final float percentWidth) {
		Transformation transform = new Transformation() {

			@Override
			public Bitmap transform(Bitmap source) {
				sourceBitmap = source;
				Resources resources = context.getResources();
				DisplayMetrics metrics = resources.getDisplayMetrics();
				int desiredWidth = (int) (metrics.widthPixels * percentWidth / 100);

				if (source.getWidth() > desiredWidth) {
					double aspectRatio = (double) source.getHeight()/ (double) source.getWidth();
					int targetHeight = (int) (desiredWidth * aspectRatio);

					Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
					if (result != source) {
						source.recycle();
						sourceBitmap = result;
					}
					return result;
				} else {

					return source;
				}
			}

			@Override
			public String key() {
				return "transformation desiredWidth percent " + percentWidth;
			}
		};

		Picasso.with(context).load(strImageUrl).transform(transform).into(imageView, new Callback() {

			@Override
			public void onSuccess() {
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null) {
					mStatusListener.onSuccess(imageView);
				}
			}

			@Override
			public void onError() {
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);

				if (imageView != null && defaultDrawable != null) {
					imageView.setImageDrawable(defaultDrawable);
				} else if (imageView != null && defaultBitmap != null) {
					imageView.setImageBitmap(defaultBitmap);
				}
				if (mStatusListener != null) {
					mStatusListener.onError(imageView);
				}
			}
		});
	}

	/**
	 * Targets the full screen width, so a 1440x900 image on a 1080-pixel screen becomes 1080x675.
	 */
	public void apply() {
		Transformation transform = new Transformation() {

			@Override
			public Bitmap transform(Bitmap source) {
				sourceBitmap = source;

		    Resources resources = context.getResources();
		    DisplayMetrics metrics = resources.getDisplayMetrics();
		    int desiredWidth = metrics.widthPixels;

			if (source.getWidth() > desiredWidth) {
						double aspectRatio = (double) source.getHeight()/ (double) source.getWidth();
						int targetHeight = (int) (desiredWidth * aspectRatio);

						Bitmap result = Bitmap.createScaledBitmap(source,desiredWidth, targetHeight, false);
						if (result != source) {
							source.recycle();
							sourceBitmap = result;
						}
						return result;

					} else {

						return source;
					}
			}

			@Override
			public String key() {
				// apply(false) uses this same key, which holds because both produce the same
				// screen-width result.
				return "transformation desiredWidth";
			}
		};

		Picasso.with(context).load(strImageUrl).transform(transform).into(imageView, new Callback() {

			@Override
			public void onSuccess() {
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null) {
					mStatusListener.onSuccess(imageView);
				}
			}

			@Override
			public void onError() {
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);

				if (imageView != null && defaultDrawable != null) {
					imageView.setImageDrawable(defaultDrawable);
				} else if (imageView != null && defaultBitmap != null) {
					imageView.setImageBitmap(defaultBitmap);
				}
				if (mStatusListener != null) {
					mStatusListener.onError(imageView);
				}
			}
		});
	}

	public void apply(final boolean setAsSource) {

		Transformation transform = new Transformation() {

			@Override
			public Bitmap transform(Bitmap source) {
				// When setAsSource is true, the full-size bitmap stays in sourceBitmap, so
				// saveImageToSDCard writes it unscaled.
				sourceBitmap = source;
		    Resources resources = context.getResources();
		    DisplayMetrics metrics = resources.getDisplayMetrics();
		    int desiredWidth = metrics.widthPixels;

				if (!setAsSource && source.getWidth() > desiredWidth) {
					double aspectRatio = (double) source.getHeight()/ (double) source.getWidth();
					int targetHeight = (int) (desiredWidth * aspectRatio);

					Bitmap result = Bitmap.createScaledBitmap(source,desiredWidth, targetHeight, false);
					if (result != source) {
						source.recycle();
						sourceBitmap = result;
					}
					return result;

				} else {

					return source;
				}
			}

			@Override
			public String key() {
				// A separate key for the unscaled variant keeps Picasso's cache from handing back
				// a screen-width copy when the full-size one is asked for, or the reverse.
				return setAsSource ? "transformation source" : "transformation desiredWidth";
			}
		};

		Picasso.with(context).load(strImageUrl).transform(transform).into(imageView, new Callback() {

			@Override
			public void onSuccess() {
				MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
				if (mStatusListener != null) {
					mStatusListener.onSuccess(imageView);
				}
			}

			@Override
			public void onError() {
				MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);

				if (imageView != null && defaultDrawable != null) {
					imageView.setImageDrawable(defaultDrawable);
				} else if (imageView != null && defaultBitmap != null) {
					imageView.setImageBitmap(defaultBitmap);
				}
				if (mStatusListener != null) {
					mStatusListener.onError(imageView);
				}
			}
		});
	}
	
	public interface StatusListener {
		public void onSuccess(ImageView vwImage);

		public void onError(ImageView vwImage);
	}
	
	/**
	 * Does nothing until a transformation has run. A load served from Picasso's memory cache skips
	 * the transformation and leaves sourceBitmap as it was. Each call overwrites the same file and
	 * may throw IOException.
	 */
	public void saveImageToSDCard() throws IOException {
		// Writes the last loaded bitmap, as scaled for display, to external storage as JPEG
		if(sourceBitmap!=null){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Compresses into memory at quality 75 of 100, then writes the whole byte array in one
			// call.
			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			File f = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
			// The boolean result is ignored: if the file already exists, the FileOutputStream
			// below truncates it.
			f.createNewFile();
			FileOutputStream foutput = new FileOutputStream(f);
			try {
				foutput.write(stream.toByteArray());
			} finally {
				foutput.close();
			}
		}
	}

}
