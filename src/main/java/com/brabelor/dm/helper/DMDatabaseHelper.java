package com.brabelor.dm.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.dm.DownloadInfo;

import java.util.ArrayList;

/**
 * Download history and the three manager settings. One row per Url in Downloads (all TEXT, sizes
 * as integer text, Status "0" unfinished / "1" complete, ShowInDownloadList "1" shown / "0"
 * hidden) and one row in Settings holding "true"/"false" for each setting.
 */
public class DMDatabaseHelper extends SQLiteOpenHelper {

	static final String DB_NAME = "dm_downloads.db";
	static final String TBL_DOWNLOADS = "Downloads";
	static final String TBL_SETTINGS = "Settings";

	public DMDatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TBL_DOWNLOADS + " (Url TEXT PRIMARY KEY, FileName TEXT, TotalSize TEXT, DownloadedSize TEXT,"
				+ " Status TEXT, SDCardPath TEXT, DateTime TEXT, ShowInDownloadList TEXT)");
		db.execSQL("CREATE TABLE " + TBL_SETTINGS + " (AutoStart TEXT NOT NULL, DownloadCellular TEXT NOT NULL, BackgroundDownload TEXT NOT NULL)");
		ContentValues values = new ContentValues();
		values.put("AutoStart", "true");
		values.put("DownloadCellular", "true");
		values.put("BackgroundDownload", "true");
		db.insert(TBL_SETTINGS, null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createDatabase() {
		getWritableDatabase();
	}

	String getSetting(String column) {
		Cursor cursor = getReadableDatabase().query(TBL_SETTINGS, new String[] { column }, null, null, null, null, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : "true";
		cursor.close();
		return value;
	}

	void updateSetting(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		getWritableDatabase().update(TBL_SETTINGS, values, null, null);
	}

	public String getAutoStartStatus() {
		return getSetting("AutoStart");
	}

	public String getDownloadCellularStatus() {
		return getSetting("DownloadCellular");
	}

	public String getBackgroundDownloadStatus() {
		return getSetting("BackgroundDownload");
	}

	public void updateAutoStartStatus(String value) {
		updateSetting("AutoStart", value);
	}

	public void UpdateDownloadCellularStatus(String value) {
		updateSetting("DownloadCellular", value);
	}

	public void UpdateBackgroundDownloadStatus(String value) {
		updateSetting("BackgroundDownload", value);
	}

	ArrayList<DownloadInfo> getDownloadInfoList(String selection, String[] selectionArgs) {
		ArrayList<DownloadInfo> alDownloads = new ArrayList<DownloadInfo>();
		Cursor cursor = getReadableDatabase().query(TBL_DOWNLOADS, null, selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			alDownloads.add(toDownloadInfo(cursor));
		}
		cursor.close();
		return alDownloads;
	}

	DownloadInfo toDownloadInfo(Cursor cursor) {
		DownloadInfo info = new DownloadInfo();
		info.Url = cursor.getString(cursor.getColumnIndex("Url"));
		info.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
		info.TotalSize = cursor.getString(cursor.getColumnIndex("TotalSize"));
		info.DownloadedSize = cursor.getString(cursor.getColumnIndex("DownloadedSize"));
		info.Status = cursor.getString(cursor.getColumnIndex("Status"));
		info.SDcardPath = cursor.getString(cursor.getColumnIndex("SDCardPath"));
		info.DateTime = cursor.getString(cursor.getColumnIndex("DateTime"));
		return info;
	}

	String[] getUrlList(String status) {
		ArrayList<String> alUrls = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query(TBL_DOWNLOADS, new String[] { "Url" }, "Status = ?", new String[] { status }, null, null, null);
		while (cursor.moveToNext()) {
			alUrls.add(cursor.getString(0));
		}
		cursor.close();
		return alUrls.toArray(new String[alUrls.size()]);
	}

	public ArrayList<DownloadInfo> getAllDownloadCompletedList() {
		return getDownloadInfoList("Status = ?", new String[] { "1" });
	}

	public ArrayList<DownloadInfo> getAllDownloadsToShowInList() {
		return getDownloadInfoList("Status = ? AND ShowInDownloadList = ?", new String[] { "1", "1" });
	}

	public String[] getAllDownloadingList() {
		return getUrlList("0");
	}

	public String[] getAllUncompleteDownloadingList() {
		return getUrlList("0");
	}

	public void DeleteDownloadEntry(String url) {
		getWritableDatabase().delete(TBL_DOWNLOADS, "Url = ?", new String[] { url });
	}

	String getColumn(String column, String url) {
		Cursor cursor = getReadableDatabase().query(TBL_DOWNLOADS, new String[] { column }, "Url = ?", new String[] { url }, null, null, null);
		String value = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
		cursor.close();
		return value;
	}

	public String getStatus(String url) {
		return getColumn("Status", url);
	}

	public String getSdCardPath(String url) {
		return getColumn("SDCardPath", url);
	}

	public void updateDownloadingStatus(String column, String value, String url) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		getWritableDatabase().update(TBL_DOWNLOADS, values, "Url = ?", new String[] { url });
	}

	public void insertUpdateSongDownloadInfo(String fileName, String url, String totalSize, String downloadedSize, String status,
			String showInDownloadList, String sdCardPath) {
		ContentValues values = new ContentValues();
		values.put("Url", url);
		values.put("FileName", fileName);
		values.put("TotalSize", totalSize);
		values.put("DownloadedSize", downloadedSize);
		values.put("Status", status);
		values.put("SDCardPath", sdCardPath);
		values.put("ShowInDownloadList", showInDownloadList);
		getWritableDatabase().insertWithOnConflict(TBL_DOWNLOADS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public DownloadInfo getDownloadInfo(String url) {
		ArrayList<DownloadInfo> alDownloads = getDownloadInfoList("Url = ?", new String[] { url });
		return alDownloads.isEmpty() ? null : alDownloads.get(0);
	}
}
