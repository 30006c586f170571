package com.brabelor.dm;

/**
 * Callbacks from a Downloader to its owner (DownloadManager).
 */
public interface DownloadStatusListener {
	void onDownloadingStatusChanged(Downloader.DownloadStatus status, Downloader downloader);

	void onDownloadingStarted(Downloader downloader);

	void onDownloadSpeedChanged();

	void onDownloadingFileSizeChanged(Downloader downloader);

	void onDownloadProgressChanged(int progress, String url);
}
