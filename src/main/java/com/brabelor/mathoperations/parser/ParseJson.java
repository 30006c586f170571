/*
 * Loads a KidsContainer from JSON, fetching it from a URL when the device is online and otherwise
 * reading a locally cached copy, with Gson doing every parse. Copies written to the download
 * helper's folder are encrypted with the shared Encryption helper and decrypted on read, while the
 * internal-storage copy made from assets is plain text. Parse_OffLineJSON chains the steps: an
 * existing cached file first, then a copy of the bundled asset to external or internal storage,
 * then the network. Failures are mostly printed and turned into null, false or an empty container
 * rather than thrown.
 */
package com.brabelor.mathoperations.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabelor.mathoperations.R;
import com.brabelor.mathoperations.helper.DownloadHelperKids;
import com.brabelor.mathoperations.utilities.Encryption;
import com.brabelor.mathoperations.utilities.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

public class ParseJson {

	Context mContext;
	/**
	 * Asset file name read from resources, also used as the name of the cached copies the offline
	 * parsers read back.
	 */
	String strJsonNameInAsset;
	Utils mUtils;
	private DownloadHelperKids downloadHelper;

	/**
	 * Stays null when getInstance throws in the constructor.
	 */
	Encryption encryptionHelper;
	String strJsonUrl;

	public ParseJson(Context ctx, String topFolderName) {

		mContext = ctx;
		mUtils = new Utils(mContext);

		downloadHelper = new DownloadHelperKids(mContext, topFolderName);

		strJsonNameInAsset = mContext.getString(R.string.json_name_in_asset);
		strJsonUrl = mContext.getString(R.string.json_url);
		try {
			encryptionHelper = Encryption.getInstance(mContext);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Online: downloads, parses and saves an encrypted copy under jsonSourceFile; any error is
	 * printed and whatever was parsed so far (possibly null) is returned, so a good parse survives
	 * a failed save. Offline: reads the cached file, decrypts and parses it; a missing file gives
	 * null, while read or decrypt errors are thrown.
	 */
	public KidsContainer parseKidsContentOnline(String jsonSourceURL,
			String jsonSourceFile) throws Exception {

		GsonBuilder gsonBuilder = new GsonBuilder();
		// Gson reads Date fields with this pattern; every parser in this class sets the same one.
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();
		KidsContainer kiContainer = null;

		String jsonString;

		if (mUtils.isOnline()) {
			try {

				URL url = new URL(jsonSourceURL);
				URLConnection urlConnection = url.openConnection();
				// This is a process-wide system property, set on each fetch before connecting.
				System.setProperty("http.keepAlive", "false");
				urlConnection.connect();

				String response = convertStreamToString(urlConnection
						.getInputStream());

				jsonString = response;
				kiContainer = gson.fromJson(jsonString, KidsContainer.class);

				// The encrypted text is wrapped by getStreamFromString so CopyXmlFileFromServer
				// can stream it to disk.
				CopyXmlFileFromServer(jsonSourceFile, getStreamFromString(encryptionHelper.encryptString(jsonString)));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {

			// The default folder already starts at the external storage root; the writers store
			// the cached copy there.
			File jsonAssestFileCheck = new File(
					downloadHelper.getStrDefaultFolder()
							+ strJsonNameInAsset);
			if (jsonAssestFileCheck.exists()) {

				InputStream inputStream = new FileInputStream(
						jsonAssestFileCheck);

				jsonString = convertStreamToString(inputStream);

				jsonString = encryptionHelper.decryptString(jsonString);

				kiContainer = gson.fromJson(jsonString, KidsContainer.class);
			} else
				Log.e("parseKidsContentOnline : ", "File Not Found");
		}

		return kiContainer;

	}
	
	/**
	 * Same fetch as parseKidsContentOnline but caches to Version.txt and has no offline fallback:
	 * without a connection, or on an error before parsing, it returns null.
	 */
	public KidsContainer parseVersion(String jsonSourceURL) throws Exception 
	
	{
		
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();
		KidsContainer kiContainer = null;
		String jsonString;

		Exception exp = new Exception(
				"parseKidsContentOnline Exception");

		if (mUtils.isOnline()) {
			try {

				URL url = new URL(jsonSourceURL);
				URLConnection urlConnection = url.openConnection();
				System.setProperty("http.keepAlive", "false");
				urlConnection.connect();

				String response = convertStreamToString(urlConnection
						.getInputStream());

				jsonString = response;

				kiContainer = gson.fromJson(jsonString, KidsContainer.class);
				// Gets Encryption afresh rather than using the field, so a failing getInstance
				// here is caught below like any other error.
				CopyXmlFileFromServer("Version.txt",getStreamFromString(Encryption.getInstance(mContext).encryptString(jsonString)));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return kiContainer;
	}


	/**
	 * Joins lines without separators, so line breaks in the source are dropped; an IOException
	 * mid-read is printed and the text read so far is returned. Closing the reader also closes the
	 * passed stream, and decoding uses the platform default charset.
	 */
	public String convertStreamToString(InputStream inputStream) {

		String line = "";
		StringBuilder total = new StringBuilder();

		BufferedReader rd = null;
		try {
			rd = new BufferedReader(new InputStreamReader(inputStream));

			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return total.toString();
	}

	/**
	 * Writes to the default folder plus "/" plus the name, creating the folder and replacing any
	 * existing file; returns false on any exception, including a null stream from
	 * getStreamFromString.
	 */
	public boolean CopyXmlFileFromServer(String strXMLDestinationFileName,
			InputStream inputStream) {
		Log.w("writing file", strXMLDestinationFileName + ":" + strXMLDestinationFileName);
		OutputStream out;
		File tempFile = null;
		try {
			File dir = new File(downloadHelper.getStrDefaultFolder());
			if (!dir.exists()) {
				dir.mkdirs();
			}

			tempFile = new File(downloadHelper.getStrDefaultFolder() + "/"
					+ strXMLDestinationFileName);

			Log.d("DOWNOAD HELPER", "to " + tempFile.getPath());

			if (tempFile.exists()) {
				tempFile.delete();
			}
			out = new FileOutputStream(tempFile);

			copyFile(inputStream, out);
			inputStream.close();
			inputStream = null;
			out.flush();
			out.close();
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the count actually read each
	 * time.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * UTF-8 support is required on every Java platform, so for a non-null string the null return
	 * is not reached.
	 */
	public InputStream getStreamFromString(String string) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(string.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * If encryption fails, nothing is saved and false is returned, since the offline readers
	 * decrypt what is stored.
	 */
	public boolean downloadMainJSONFile() {
		try {

			URL url = new URL(strJsonUrl);
			URLConnection urlConnection = url.openConnection();
			System.setProperty("http.keepAlive", "false");
			urlConnection.connect();

			InputStream inputStream = urlConnection.getInputStream();
			String strJsonFromServer = convertStreamToString(inputStream);
			try {
				strJsonFromServer = encryptionHelper.encryptString(strJsonFromServer);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// Saves through the download helper's own CopyXmlFileFromServer, not this class's
			// method, and returns its result.
			final boolean isSavedToDisk = downloadHelper.CopyXmlFileFromServer(
					strJsonNameInAsset,
					getStreamFromString(strJsonFromServer));

			if (isSavedToDisk) {
				return true;
			} else
				return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null if every step fails or throws.
	 */
	public KidsContainer Parse_OffLineJSON() {
		KidsContainer kidsContainerObj = null;
		try {
			String strJsonFromServerName = this.strJsonNameInAsset;

			File f = new File(downloadHelper.getStrDefaultFolder()
					+ strJsonFromServerName);

			// A cached copy from an earlier download or asset copy is used first.
			if (f.exists()) {
				kidsContainerObj = parseKidsContentOffline();
			} else {

				// Asset copies go to the external folder only when storage is mounted; otherwise
				// they go to the app's internal files directory.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					if (this.copyFileFromAssets(this.strJsonNameInAsset)) {
						kidsContainerObj = parseKidsContentOffline();

					} else {
						kidsContainerObj = parseKidsContentOnline(strJsonUrl,
								this.strJsonNameInAsset);
					}
				} else {
					if (this.copyFileFromAssetsToInternalStorage(
							this.strJsonNameInAsset)) {
						kidsContainerObj = parseKidsContentFromInternalStorage();
						
					}
					else
					{
						kidsContainerObj = parseKidsContentOnline(strJsonUrl,this.strJsonNameInAsset);
					}
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return kidsContainerObj;

	}
	
	
	/**
	 * Ignores the argument and copies the asset as plain text to getFilesDir(), where
	 * parseKidsContentFromInternalStorage reads it; the later openFileOutput write targets the
	 * same file and replaces the FileWriter output.
	 */
	public boolean copyFileFromAssetsToInternalStorage(String strDestinationFileName)
	{
		boolean success = false;
		String strJsonSourceFile = strJsonNameInAsset;
		Log.d("TAG", "copyFileFromAssetsToInternalStorage started copying file from assets");
		try
		{
			
		
		
		FileOutputStream outputStream;

			BufferedWriter output = new BufferedWriter(new FileWriter(new File(
					mContext.getFilesDir()+File.separator + strJsonSourceFile)));
			String content = convertStreamToString(mContext.getAssets().open(
					strJsonSourceFile));

			output.write(content);
			output.close();
			
			outputStream = mContext.openFileOutput(
					strJsonSourceFile, Context.MODE_PRIVATE);
			// getBytes uses the platform default charset.
			outputStream.write(content.getBytes());
			outputStream.close();
			Log.d("TAG", "copyFileFromAssetsToInternalStorage finished copying file from assets");
			success = true;
		

		
		}
		catch(FileNotFoundException exp)
		{
			exp.printStackTrace();
			Log.d("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
		}
		catch(IOException exp)
		{
			exp.printStackTrace();
			Log.d("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
			
		}
		if(success)
		{
			//if file is copied from the assets folder then the stored version is set to 2.0
			SharedPreferences preference =  PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor prefEdit = preference.edit();
			prefEdit.putFloat("VERSION", 2.0f);
			prefEdit.commit();
		}
		return success;
	}

	/**
	 * The argument is ignored; the asset name is always used. If encryption fails, no file is
	 * written and false is returned.
	 */
	public boolean copyFileFromAssets(String strDestinationFileName) {
		boolean success = false;
		String strJsonSourceFile = strJsonNameInAsset;

		Log.d("ParserCls", "started copying file from assets");
		AssetManager assetManager = mContext.getAssets();

		InputStream in = null;
		OutputStream out = null;
		File outFile = null;
		// No separator is added between folder and name, matching the path the offline readers
		// check.
		String strFile = downloadHelper.getStrDefaultFolder()
				+ strJsonSourceFile;

		File strFolder = new File(downloadHelper.getStrDefaultFolder() + "/");

		if (!strFolder.exists()) {
			strFolder.mkdirs();
		}

		try {
			outFile = new File(strFile);
			in = assetManager.open(strJsonSourceFile);

			String strContentFromeAsset = convertStreamToString(in);
			try {
				in = getStreamFromString(encryptionHelper.encryptString(strContentFromeAsset));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			success = true;
			Log.d("ParserCls", "success copying file from assets");
		} catch (IOException e) {
			success = false;
			Log.d("ParserCls", "failure copying file from assets");
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Reads the cached copy from the default folder, decrypts and parses it; returns null when the
	 * file is missing and lets read, decrypt or parse errors propagate. The name is re-read from
	 * the same resource as strJsonNameInAsset.
	 */
	public KidsContainer parseKidsContentOffline() throws Exception {
		KidsContainer kidsContainerObj = null;

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();

		String strJsonAssestSourceFile = mContext.getResources().getString(
				R.string.json_name_in_asset);

		File jsonAssestFileCheck = new File(
				downloadHelper.getStrDefaultFolder() + strJsonAssestSourceFile);
		if (jsonAssestFileCheck.exists()) {
			InputStream inputStream = new FileInputStream(jsonAssestFileCheck);
			String strJson = convertStreamToString(inputStream);
			
			//decrypt string
			String decrString = this.encryptionHelper.decryptString(strJson);
			
			kidsContainerObj = gson.fromJson(decrString,
					KidsContainer.class);
			
			
		} else
			Log.e("Parse Kids Content Offline : ", "File Not Found");

		return kidsContainerObj;
	}
	
	
	/**
	 * Unlike parseKidsContentOffline, returns an empty KidsContainer rather than null when the
	 * file is missing, and falls back to the undecrypted text when decryption throws, so the plain
	 * copy written by copyFileFromAssetsToInternalStorage can still be parsed.
	 */
	public KidsContainer parseKidsContentFromInternalStorage() throws Exception {
		
		KidsContainer kidsContainerObj =new  KidsContainer();

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();

		File jsonAssestFileCheck = new File(mContext.getFilesDir()
				+ File.separator + strJsonNameInAsset);
		if (jsonAssestFileCheck.exists()) {
			InputStream inputStream = new FileInputStream(jsonAssestFileCheck);
			String strJson = convertStreamToString(inputStream);
			
			//decrypt string; the raw content is used if decryption fails
			String decrString = strJson;
			try
			{
				decrString = this.encryptionHelper.decryptString(strJson);
			}
			catch(Exception exp)
			{
				exp.printStackTrace();
			}
			
			kidsContainerObj = gson.fromJson(decrString,
					KidsContainer.class);
			
			return kidsContainerObj;
		} 
		else
		{
			
			Log.e("Parse Kids Content Offline : ", "File Not Found");
			return kidsContainerObj;
		}
		

	}
	
	

}
