/*
 * Saves files into the app's external files folder (external storage, then
 * /Android/data/<package>/files/), either by downloading from a URL, by copying a supplied stream
 * or by copying header.xml from assets, and checks whether a saved file exists. Every path derives
 * the file name the same way: the last URL segment with its final extension dropped. That shared
 * rule lets isFileExists find what CopyXmlFileFromServer wrote for the same URL. Failures mostly
 * return false instead of throwing, and renameCacheToFiles moves an older cache folder into the
 * files location.
 */
package com.brabelor.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.brabelor.data.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper
{
	final String TAG = "DownloadHelper"; 
	Context context;
	String strDefaultFolder = "";
	public DownloadHelper(Context context)
	{
		this.context = context;
		this.context = context;
		// The folder is computed once here; the File(...) built from it later drops the trailing
		// slash, so adding "/" before the file name yields a single separator.
		strDefaultFolder = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/files/";
	}
	
	/**
	 * The outcome is only logged and nothing is returned, so callers cannot tell whether the move
	 * happened; any exception is swallowed.
	 */
	public void renameCacheToFiles()
	{
		try
		{
			String oldFolder = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/cache/";
			String newFolder = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/files/";
			//source folder - cache location
			File oldDir = new File(oldFolder);
			//new folder files location
			File newDir = new File(newFolder);
			
			//check for old folder
			if(oldDir.exists())
			{
				//rename running success
				if(oldDir.renameTo(newDir))
				{
					//rename file sucess.
					Log.e(TAG, "Rename Success");
				}
				else
				{
					//rename failure
					Log.e(TAG, "Rename Failure");
				}
			}
			else
			{
				//old folder not found
				Log.e(TAG, "File Not Found");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public String getStrDefaultFolder()
	{
		return strDefaultFolder;
	}
	
	/**
	 * Any existing copy is deleted first, so the asset always replaces it. The Toast is shown
	 * directly rather than posted, which requires the caller to run on a thread with a Looper,
	 * such as the main thread.
	 */
	private boolean copyXmlFromAssets()
	{
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		String strFileName = "header.xml";
		try
		{
			in = assetManager.open(strFileName);
			File outFile = null;
			// File to copy

			File folderXmo = new File(strDefaultFolder);
			if (!folderXmo.exists())
			{
				folderXmo.mkdirs();
			}

			outFile = new File(folderXmo + "/" + strFileName);

			if (outFile.exists())
			{
				outFile.delete();
			}

			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		}
		catch (FileNotFoundException fnf)
		{
			fnf.printStackTrace();
			Toast toast = Toast.makeText(context, Constant.SDCardNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}
		catch (Exception e)
		{
			Log.e("DownloadHelper", "Failed to copy asset file: " + strFileName, e);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	public boolean CopyXmlFileFromServer(String stringUrl)
	{
		InputStream input = null;
		// For ".../Live/NurseryRhymesAndroid.json" this gives "NurseryRhymesAndroid". If the last
		// segment has no dot, the end index falls before the start, and
		// StringIndexOutOfBoundsException is thrown outside the try instead of false being
		// returned.
		String strFileName = stringUrl.substring(stringUrl.lastIndexOf("/") + 1, stringUrl.lastIndexOf("."));
		MyLog.w("DownloadHelper", "writing file " + stringUrl + ":"+ strFileName);
		try
		{
			URL url = new URL(stringUrl);

			URLConnection conection = url.openConnection();
			// This sets a JVM-wide system property, so it also affects HTTP connections opened
			// elsewhere in the process.
			System.setProperty("http.keepAlive", "false");

			conection.connect();
			input = conection.getInputStream();

			File outFile = null;
			OutputStream out = null;
			
			File folderXmo = new File(strDefaultFolder);
			if (!folderXmo.exists())
			{
				folderXmo.mkdirs();
			}
			outFile = new File(folderXmo + "/" + strFileName);
			MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());
			// Deleting first means a failed download leaves no stale copy under this name, only
			// whatever partial data was written.
			if (outFile.exists())
			{
				outFile.delete();
			}

			out = new FileOutputStream(outFile);
			copyFile(input, out);
			input.close();
			out.flush();
			out.close();
		}
		catch (FileNotFoundException fnf)
		{
			fnf.printStackTrace();
			// A server's not-found reply also arrives here, before input is open; only a file
			// that cannot be made means no SD card. This runs off the main thread, so the toast
			// is posted to it.
			if (input != null)
			{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						Toast toast = Toast.makeText(context, Constant.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
			}
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Writes an already-open stream under the same derived name. FileOutputStream truncates any
	 * existing file, so there is no explicit delete, and on success the caller's stream is closed
	 * and must not be reused.
	 */
	public boolean CopyXmlFileFromServer(String stringUrl,InputStream inputStream)
	{
		InputStream in = null;
		String strFileName = stringUrl.substring(stringUrl.lastIndexOf("/") + 1, stringUrl.lastIndexOf("."));
		MyLog.w("writing file",stringUrl+":"+strFileName);
		try
		{
			in = inputStream;

			File outFile = null;
			OutputStream out = null;
			// File to copy

			File folderXmo = new File(strDefaultFolder);
			if (!folderXmo.exists())
			{
				folderXmo.mkdirs();
			}

			outFile = new File(folderXmo + "/" + strFileName);
			MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());

			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Copies in 1 KB chunks until read returns -1 at end of stream; it closes neither stream, so
	 * each caller does that.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}

	public boolean isFileExists(String strName)
	{

		try
		{
			File myFile = null;

			String strFileName = strName.substring(strName.lastIndexOf("/") + 1, strName.lastIndexOf("."));

			File folderXmo = new File(strDefaultFolder);
			if (!folderXmo.exists())
			{
				folderXmo.mkdirs();
			}

			myFile = new File(folderXmo + "/" + strFileName);
			if (myFile.exists())
			{
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;

	}
}
