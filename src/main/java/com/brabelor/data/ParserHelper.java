/*
 * Loads the rhyme list as JSON into an AudioContainer and keeps an encrypted copy on the device so
 * the list can be read offline. Data comes either from the bundled asset, which copyFileFromAssets
 * or copyFileFromAssetsToInternalStorage encrypt before setting the stored VERSION to 2.0, or from
 * the server. The server path is parseArticles, or parseVersion when the server's version number
 * is higher than the stored one. Offline reads decrypt the saved file with the shared
 * EncryptionHelper before Gson parses it.
 */
package com.brabelor.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabelor.thirtytopnurseryrhymevideos.AudioContainer;
import com.brabelor.thirtytopnurseryrhymevideos.R;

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
import java.util.ArrayList;

public class ParserHelper {

	Context context;
	/**
	 * Server address of the main JSON, read from resources in the constructor and used by
	 * downloadMainJSONFile.
	 */
	String JsonUrl;
	/**
	 * File name used for both the asset and the saved copy, set from the json_file_name resource.
	 */
	String JSON_NAME_IN_ASSETS;

	private DownloadHelper downloadHelper;
	EncryptionHelper encryptionHelper;
	Utilities mUtilities;

	public ParserHelper(Context context, String JSON_NAME_IN_ASSETS) {
		this.context = context;
		downloadHelper = new DownloadHelper(context);
		this.mUtilities = new Utilities(this.context);
		this.JSON_NAME_IN_ASSETS = context.getString(R.string.json_file_name);
		this.JsonUrl = context.getString(R.string.str_json_url);

		try {
			encryptionHelper = EncryptionHelper.getInstance(context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Reads the encrypted file from the download folder, decrypts it and parses the whole
	 * container; the json_file_name resource, not the arguments, picks the file. A missing file
	 * gives an empty AudioContainer, while a read or decrypt failure propagates to the caller.
	 */
	public AudioContainer parseArticlesOffline(String JsonUrl, String JSON_NAME_IN_ASSETS) throws Exception {

		AudioContainer result = new AudioContainer();
		ArrayList<Object> urlsList = new ArrayList<Object>();
		ArrayList<Object> entries = new ArrayList<Object>();

		GsonBuilder gsonb = new GsonBuilder();

		// Date fields must be in month/day/two-digit-year form with 12-hour time and an AM/PM
		// marker.
		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();

		String json_name = context.getResources().getString(
				R.string.json_file_name);
		File file = new File(downloadHelper.getStrDefaultFolder() + json_name);

		if (file.exists()) {
			InputStream is = new FileInputStream(file);
			String embeddedJsonString = convertStreamToString(is);

			embeddedJsonString = encryptionHelper
					.decryptString(embeddedJsonString);

			result = gson.fromJson(embeddedJsonString, AudioContainer.class);

		} else {
			MyLog.e("parseArticlesOffline : ", "File Not Found");
		}

		return result;
	}

	/**
	 * Reads the stream line by line and joins the lines without their terminators, so multi-line
	 * input comes back as one line. Base64 from encryptString, which Base64.DEFAULT splits into
	 * lines, still decodes after this. The reader closes the stream even on failure.
	 */
	public String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();

		try {
			reader = new BufferedReader(new InputStreamReader(is));

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

	/**
	 * Encodes the string as UTF-8; it returns null only if that charset is unsupported.
	 */
	public InputStream getStreamFromString(String str) {
		InputStream inpStr = null;
		try {
			inpStr = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return inpStr;
	}

	/**
	 * Writes the stream into the download folder under FileName and deletes any older file first.
	 * It returns true once the copy and close succeed, and false on any exception, which is
	 * printed.
	 */
	public boolean CopyXmlFileFromServer(String FileName, InputStream is) {

		MyLog.w("writing file", FileName + ":" + FileName);
		try {
			File createCacheDir = new File(
					downloadHelper.getStrDefaultFolder() + FileName);

			if (!createCacheDir.exists())
				createCacheDir.mkdirs();
			File file = new File(new DownloadHelper(context)
					.getStrDefaultFolder()
					+ "/" + FileName);
			MyLog.d("DOWNOAD HELPER", "to " + file.getPath());
			if (file.exists())
				file.delete();
			OutputStream out = new FileOutputStream(file);
			copyFile(is, out);

			is.close();
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Online, fetches the JSON, saves an encrypted copy for later offline use, and parses the
	 * plain text it fetched. Offline, decrypts the saved copy and keeps only its video list in a
	 * new container. Network errors are printed and leave an empty container, while offline read
	 * or decrypt errors propagate.
	 */
	public AudioContainer parseArticles(String JsonUrl, String JSON_NAME_IN_ASSETS)
			throws Exception {

		AudioContainer result = new AudioContainer();
		ArrayList<Object> urlsList = new ArrayList<Object>();
		ArrayList<Object> entries = new ArrayList<Object>();

		GsonBuilder gsonb = new GsonBuilder();

		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();
		URLConnection urlConnection;
		try {
			throw new Exception("parseArticles Exception");
		} catch (Exception e) {
		}

		if (mUtilities.isOnline()) {
			try {
				URL url = new URL(JsonUrl);
				urlConnection = url.openConnection();
				// This property turns off HTTP keep-alive for the whole process, not just this
				// connection.
				System.setProperty("http.keepAlive", "false");
				urlConnection.connect();
				InputStream in = urlConnection.getInputStream();
				String outPutStr = convertStreamToString(in);
				// Ecnrypting main file.
				in = getStreamFromString(encryptionHelper.encryptString(outPutStr));
				CopyXmlFileFromServer(JSON_NAME_IN_ASSETS, in);

				result = gson.fromJson(outPutStr, AudioContainer.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(
					downloadHelper.getStrDefaultFolder() + JSON_NAME_IN_ASSETS);
			if (file.exists()) {
				InputStream is = new FileInputStream(file);
				String embeddedJsonString = convertStreamToString(is);

				embeddedJsonString = encryptionHelper
						.decryptString(embeddedJsonString);
				AudioContainer containerHelper = gson.fromJson(embeddedJsonString,
						AudioContainer.class);

				// Only the video list is taken; the other fields of the returned container keep
				// their defaults.
				result.setVideo_List(containerHelper.getVideo_List());

			} else {
				MyLog.e("parseArticles : ", "File Not Found");
			}
		}
		return result;
	}

	/**
	 * Reads the copy that copyFileFromAssetsToInternalStorage writes to the app's files directory;
	 * the field, not the arguments, names it. A decrypt failure is printed, and the undecrypted
	 * text is then passed to Gson.
	 */
	public AudioContainer parseAOffline_Internalmemory(String rhymesURL,
											   String jSON_NAME_IN_ASSETS2) throws Exception {
		AudioContainer result = new AudioContainer();
		ArrayList<Object> urlsList = new ArrayList<Object>();
		ArrayList<Object> entries = new ArrayList<Object>();

		GsonBuilder gsonb = new GsonBuilder();

		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();

		File file = new File(context.getFilesDir()
				+ File.separator
				+ JSON_NAME_IN_ASSETS);

		if (file.exists()) {
			InputStream is = new FileInputStream(file);
			String embeddedJsonString = convertStreamToString(is);

			try {
				embeddedJsonString = encryptionHelper
						.decryptString(embeddedJsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = gson.fromJson(embeddedJsonString, AudioContainer.class);

		} else {
			MyLog.e("parseArticlesOffline : ", "File Not Found");
		}

		return result;
	}

	/**
	 * Fetches a version JSON from the given URL and compares its first entry's version with the
	 * float stored under VERSION, which is 1.0 when unset. A higher server value triggers
	 * downloadMainJSONFile, and only a successful save stores the new number and sets the
	 * new-version flag. When offline, or on any exception such as an empty version list, the flag
	 * is false. Example: with 2.0 stored and 2.5 on the server, it downloads, stores 2.5 and
	 * reports true; with 2.0 on the server it reports false.
	 */
	public AudioContainer parseVersion(String JsonUrl, String JSON_NAME_IN_ASSETS)
			throws Exception {

		AudioContainer result = new AudioContainer();
		ArrayList<Object> urlsList = new ArrayList<Object>();

		GsonBuilder gsonb = new GsonBuilder();

		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();
		URLConnection urlConnection;
		try {
			throw new Exception("parseArticles Exception");
		} catch (Exception e) {
		}

		if (mUtilities.isOnline()) {
			try {
				URL url = new URL(JsonUrl);
				urlConnection = url.openConnection();
				System.setProperty("http.keepAlive", "false");
				urlConnection.connect();
				InputStream is = urlConnection.getInputStream();
				String embeddedJsonString = convertStreamToString(is);
				result = gson.fromJson(embeddedJsonString, AudioContainer.class);

				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(context);

				float fCurVersion = preferences.getFloat("VERSION", 1.0f);

				float fNewVersion = result.getVersion_List().get(0).version;

				if (fNewVersion > fCurVersion) {
					if (downloadMainJSONFile()) {
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(context).edit();
						editor.putFloat("VERSION", fNewVersion);
						editor.commit();
						result.setbIsNewVersion(true);
					} else {
						result.setbIsNewVersion(false);
					}
				} else {
					result.setbIsNewVersion(false);
				}

				// Returning here means the fallback below runs only when offline or after an
				// exception.
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		result.setbIsNewVersion(false);
		return result;
	}

	/**
	 * Downloads the main JSON from the JsonUrl field, encrypts it, and saves it through
	 * DownloadHelper under the field's file name; the save's result is returned. If encryption
	 * throws, the plain text is saved instead. Only IOException is caught here, and it returns
	 * false.
	 */
	private boolean downloadMainJSONFile() {
		boolean val = false;
		try {
			URL url = new URL(JsonUrl);
			URLConnection urlConnection = url.openConnection();
			System.setProperty("http.keepAlive", "false");
			urlConnection.connect();
			InputStream in = urlConnection.getInputStream();
			String outPutStr = convertStreamToString(in);
			// Ecnrypting main file.
			in = null;
			try {
				outPutStr = encryptionHelper.encryptString(outPutStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			in = getStreamFromString(outPutStr);
			val = downloadHelper.CopyXmlFileFromServer(JSON_NAME_IN_ASSETS, in);
			in = null;
			outPutStr = null;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		if (val) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies the bundled asset, encrypted, into the download folder and creates the folder if
	 * needed; the field, not the argument, gives the file name. On success VERSION is set to 2.0,
	 * so parseVersion later downloads only a server version above 2.0. It returns false on
	 * IOException.
	 */
	public boolean copyFileFromAssets(String JSON_NAME_IN_ASSETS) {
		MyLog.d("ParserCls", "started copying file from assets");
		AssetManager assetManager = context.getAssets();
		String fileName = this.JSON_NAME_IN_ASSETS;

		String localJsonPath = downloadHelper.getStrDefaultFolder() + fileName;

		File saveJsonFile = new File(downloadHelper.getStrDefaultFolder() + "/");
		if (!saveJsonFile.exists()) {
			saveJsonFile.mkdirs();
		}

		boolean bCopySuccess = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			File outFile = new File(localJsonPath);

			in = assetManager.open(fileName);
			String embeddedJsonString = convertStreamToString(in);
			// Encrypting the string
			try {
				embeddedJsonString = encryptionHelper
						.encryptString(embeddedJsonString);
				in = null;
				in = getStreamFromString(embeddedJsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			MyLog.d("ParserCls", "success copying file from assets");
			bCopySuccess = true;
		} catch (IOException e) {
			MyLog.d("ParserCls", "failure copying file from assets");
			e.printStackTrace();
		}
		if (bCopySuccess) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					context).edit();
			editor.putFloat("VERSION", 2.0f);
			editor.commit();
		}
		return bCopySuccess;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller must close both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Encrypts the bundled asset and saves it in the app's files directory, where
	 * parseAOffline_Internalmemory reads it. It writes the same path twice: first through a
	 * FileWriter, then through openFileOutput in private mode, which replaces the first write. On
	 * success VERSION becomes 2.0, as in copyFileFromAssets.
	 */
	public boolean copyFileFromAssetsToInternalStorage(String JSON_NAME_IN_ASSETS) {
		

		String filename = this.JSON_NAME_IN_ASSETS;
		MyLog.d("TAG",
				"copyFileFromAssetsToInternalStorage started copying file from assets");

		BufferedWriter bos;
		boolean bCopySuccess = false;
		FileOutputStream outputStream;

		try {

			bos = new BufferedWriter(new FileWriter(new File(
					context.getFilesDir()
							+ File.separator
							+ filename)));

			InputStream is = context.getAssets().open(filename);
			String contents = convertStreamToString(is);
			// Encrypting the string
			try {
				contents = encryptionHelper.encryptString(contents);
				is = null;
				is = getStreamFromString(contents);
			} catch (Exception e) {
				e.printStackTrace();
			}

			bos.write(contents);
			bos.close();

			outputStream = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			outputStream.write(contents.getBytes());
			outputStream.close();

			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage finished copying file from assets");
			bCopySuccess = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage failed copying file from assets");
			bCopySuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage failed copying file from assets");
			bCopySuccess = false;
		}

		if (bCopySuccess) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					context).edit();
			editor.putFloat("VERSION", 2.0f);
			editor.commit();
		}
		return bCopySuccess;
	}

}
