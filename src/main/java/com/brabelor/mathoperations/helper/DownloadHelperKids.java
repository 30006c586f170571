/*
 * Saves a downloaded stream into a per-package folder on external storage. The constructor fixes
 * the folder path; CopyXmlFileFromServer names the file after the URL, creates the folder if
 * needed, removes any old file of that name and copies the stream in 1 KB chunks. It returns true
 * on success and false after printing any exception.
 */
package com.brabelor.mathoperations.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.brabelor.mathoperations.utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadHelperKids {

	final String TAG = "DownloadHelperKids";
	Context context;
	String strDefaultFolder = "";
	Utils mUtilities;

	public DownloadHelperKids(Context context, String packageName) {
		this.context = context;
		this.mUtilities = new Utils(context);
		// The path ends with a slash; for package a.b it is the external root followed by
		// /Android/data/a.b/files/Kids/.
		strDefaultFolder = Environment.getExternalStorageDirectory()
				+ "/Android/data/" + packageName + "/files/Kids/";
	}

	public String getStrDefaultFolder() {
		return strDefaultFolder;
	}

	public boolean CopyXmlFileFromServer(String strUrlString, InputStream response) {
		// Keeps the text after the last slash, so a URL ending in /dir/kids.json gives kids.json;
		// a URL with no slash gives the whole string.
		String strFileName = strUrlString.substring(strUrlString.lastIndexOf("/") + 1);
		Log.w("writing file", strUrlString + ":" + strFileName);
		try {
			File fDirectory = new File(strDefaultFolder);
			if (!fDirectory.exists()) {
				fDirectory.mkdirs();
			}
			File file = new File(fDirectory + "/" + strFileName);
			Log.d("DOWNOAD HELPER", "to " + file.getPath());
			if (file.exists()) {
				file.delete();
			}

			OutputStream output = new FileOutputStream(file);
			// Both streams are closed whether or not the copy succeeds.
			try {
				copyFile(response, output);
				output.flush();
			} finally {
				response.close();
				output.close();
			}
			// Reached only if the copy, flush and both closes succeed; any exception goes to the
			// catch and yields false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * copy file from the given source to destination
	 * 
	 * @param in
	 *            source
	 * @param out
	 *            destination
	 * @exception IOException
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {

		byte[] buffer = new byte[1024];
		int read;
		// write until all bytes are read
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
