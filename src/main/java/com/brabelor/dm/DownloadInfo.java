package com.brabelor.dm;

/**
 * One row of the downloads table, as DMDatabaseHelper reads it. Sizes are integer text.
 */
public class DownloadInfo {
	public String Url, FileName, TotalSize, DownloadedSize, Status, SDcardPath, DateTime;

	public String getFileName() {
		return FileName;
	}

	public String getStatus() {
		return Status;
	}

	public String getDownloadedSize() {
		return DownloadedSize;
	}

	public String getTotalSize() {
		return TotalSize;
	}
}
