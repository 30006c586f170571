/*
 * Downloads one URL into a file on external storage with resume support, and mirrors progress into
 * an inflated row view and a database row keyed by the URL. Construction resolves the folder and
 * file name, builds the view in a loading state and prepares an AsyncTask. startDownload or resume
 * runs that task, whose background thread calls downloadFileFromInternet to probe the total size,
 * request the missing bytes with a Range header and append them in chunks of up to 1024 bytes.
 * Progress, status and speed reach the listener and views through threadHandler, which reposts a
 * refresh every second while status is DOWNLOADING. pause and cancel swap in a fresh task, since
 * an AsyncTask executes only once.
 */
package com.brabelor.dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Downloader implements View.OnClickListener {

	public static final String TAG = Downloader.class.getName();
	/**
	 * Column names passed to mdatabaseHelper.updateDownloadingStatus to choose which field of the
	 * URL's row is written.
	 */
	public static  String tblUrl ="Url";
	public static  String tblFileName ="FileName";
	public static  String tblTotalSize ="TotalSize";
	public static  String tblDownloadedSize ="DownloadedSize";
	public static  String tblStatus ="Status";
	public static  String tblSDCardPath ="SDCardPath";
	public static  String tblDateTime ="DateTime";
	public static  String  tblShowInDownloadList   ="ShowInDownloadList";

	private View DownloadView;
	ProgressBar mProgressBar;
	TextView txtTitle,txtStatus,txtPercentage,txtCompletedSize,txtTotalSize;
	ImageView btnPauseReume,btnCancel;
	FrameLayout frmParentLayout;
	LayoutInflater layoutInflater;
	public String FileName,FilePath;
	public String getFileName() {
		return FileName;
	}

	String  FolderName;
	int id;
	/**
	 * Counts bytes already on disk plus those appended in this run; TotalFileSize is -1 until
	 * probed, and RemainingFileSize is recomputed on each loop pass.
	 */
	public  int DownloadedFileSize ;
	public  int TotalFileSize ;
	private int RemainingFileSize;
	private DownloadStatus status;
	/**
	 * Last percent reported by the download loop's progress posts; only a larger value is
	 * reported, so it only grows within one object.
	 */
	public  int prevPercent=0;
	/**
	 * True only for the second constructor; it selects the FolderName+FileName form, with no
	 * separator added, for writing the file and the stored path.
	 */
	public boolean bUsedesiredFilePath = false;
	DownloadStatusListener downloadStatusListener;
	Context context;
	DownloaderAsyncTask downloaderAsyncTask;
	String Url;
	DMDatabaseHelper mdatabaseHelper;
	Handler DMhandler;
	private String DownloadingMessage;
	private final int MAX_BUFFER_SIZE = 1024;

	/**
	 * Static, so it is shared by every Downloader; the task callbacks and cancel set it.
	 */
	public static boolean isRunning;
	public enum DownloadStatus{
		DOWNLOADING,PAUSED,COMPLETE,CANCELLED,ERROR,LOADING;
	}

	/**
	 * The folder comes from the saved streaming-quality preference. For example, "3G/Wi-Fi" gives
	 * ".../files/3G/", while an unknown or unset value gives an empty quality segment. FolderName
	 * is set before getFileNameFromUrl, and FileName before setupview, so the title shows the
	 * parsed name.
	 */
	public Downloader(Context context, String url, Handler handler) {
		Url = url;
		this.context = context;
		DMhandler = handler;
		mdatabaseHelper = new DMDatabaseHelper(this.context);
		FolderName = Environment.getExternalStorageDirectory().toString()
				+ "/Android/data/"
				+ context.getApplicationContext().getPackageName()
				+ "/files/" + getQualityFolder()+"/";
		getFileNameFromUrl(url);
		setupview();
		bUsedesiredFilePath = false;
		downloaderAsyncTask =  new DownloaderAsyncTask();
	}

	/**
	 * No URL parsing or quality folder here. FilePath joins with File.separator, while the file
	 * itself and the completion row use FolderName+FileName.
	 */
	public Downloader(Context context, String url,String folderName,String fileName,Handler handler) {
		Url = url;
		this.context = context;
		DMhandler = handler;
		FolderName = folderName;
		FileName = fileName;
		FilePath = FolderName + File.separator + FileName;
		mdatabaseHelper = new DMDatabaseHelper(this.context);
		setupview();
		bUsedesiredFilePath = true;
		downloaderAsyncTask =  new DownloaderAsyncTask();
	}

	/**
	 * 
	 * @return the streaming quality folder based on the selected streaming
	 *         quality
	 */
	public String getQualityFolder() {
		// Matching ignores case; any preference value other than the three listed leaves the
		// folder empty.
		String folder = "";
		String preferenceName = getStreamingQualitySavedName();

		if (preferenceName.equalsIgnoreCase("2G/EDGE")) {
			folder = "2G";
		} else if (preferenceName.equalsIgnoreCase("3G/Wi-Fi")) {
			folder = "3G";
		} else if (preferenceName.equalsIgnoreCase("HIGH")) {
			folder = "HIGH";
		}
		return folder;
	}

	public String getStreamingQualitySavedName() {
		// The default of "" keeps getQualityFolder's equalsIgnoreCase calls from seeing null when
		// nothing was saved.
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sharedPreferences.getString(
				"com.brabelor.musiclib.STREAMING_QUALITY", "");
	}
	/**
	 * Inflated with no parent, so the caller attaches getView() itself. The title reads FileName,
	 * so that field must be set before this runs.
	 */
	private void setupview()
	{
		layoutInflater = LayoutInflater.from(context);
		DownloadView = layoutInflater.inflate(R.layout.download_view,
				null);
		mProgressBar = (ProgressBar) DownloadView
				.findViewById(R.id.download_progressBar);
		txtTitle = (TextView) DownloadView
				.findViewById(R.id.download_txt_title);
		txtStatus = (TextView) DownloadView
				.findViewById(R.id.download_txt_status);
		txtPercentage = (TextView) DownloadView
				.findViewById(R.id.download_txt_Percentage);
		txtCompletedSize = (TextView) DownloadView
				.findViewById(R.id.download_txt_CompletedSize);

		btnPauseReume = (ImageView) DownloadView
				.findViewById(R.id.download_btn_pause);
		btnCancel = (ImageView) DownloadView
				.findViewById(R.id.download_btn_close);

		btnPauseReume.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		setanimationToTitle();

		// -1 marks the total as unknown; getProgress returns 0 and the size label shows 0 for it.
		TotalFileSize = -1;
		DownloadedFileSize = 0;
		RemainingFileSize = 0;
		txtTitle.setText(""+getFileName());
		showLoadingView();
	}
	@SuppressWarnings("deprecation")
	void showLoadingView(){
		txtStatus.setText("Loading...");
		mProgressBar.setVisibility(View.INVISIBLE);
		txtPercentage.setVisibility(View.INVISIBLE);
		txtCompletedSize.setVisibility(View.INVISIBLE);
		btnPauseReume.setVisibility(View.INVISIBLE);
		btnCancel.setVisibility(View.INVISIBLE);
	}

	@SuppressWarnings("deprecation")
	void showRefreshView(){
		status = DownloadStatus.PAUSED;
		txtStatus.setText(""+getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseReume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(
					DownloadStatus.PAUSED, this);
		}
	}
	
	@SuppressWarnings("deprecation")
	void showPreapredView(){
		status = DownloadStatus.DOWNLOADING;
		txtStatus.setText(""+getStatus());
		mProgressBar.setVisibility(View.VISIBLE);
		txtPercentage.setVisibility(View.VISIBLE);
		txtCompletedSize.setVisibility(View.VISIBLE);
		btnPauseReume.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);
		btnPauseReume.setImageResource(R.drawable.pause_icon);
	}

	void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	public View getView(){
		return DownloadView;
	}
	void setanimationToTitle() {
		// The status line slides in from the bottom over 1500 ms; hiding it before attaching the
		// animation and showing it again starts the animation.
		Animation inAnim = AnimationFactory.inFromBottom();
		inAnim.setDuration(1500);
		txtStatus.setVisibility(TextView.GONE);
		txtStatus.setAnimation(inAnim);
		txtStatus.setVisibility(TextView.VISIBLE);
	}

	private void getFileNameFromUrl(String url) {
		// Takes the text after the last '/': "a/b/song.mp3" gives "song.mp3". A URL with no '/'
		// gives the whole string, because -1 + 1 is 0.
		FileName = url.substring(url.lastIndexOf('/') + 1, url.length());
		// The first constructor sets FolderName before calling this, so the else branch runs
		// there.
		if(FolderName==null){
			FolderName = Environment.getExternalStorageDirectory().toString()
					+ "/Android/data/"
					+ context.getApplicationContext().getPackageName()
					+ "/files/" + getQualityFolder()+"/";
		}
		else{
			FolderName = FolderName+"";
		}
		// This is the path stored in the SDCardPath column and returned by getdownlodFilepath.
		FilePath = FolderName + File.separator + FileName;
	}

	public String getUrl() {
		return Url;
	}

	/**
	 * Integer division truncates: 1500 bytes gives 1, and an unknown total of -1 gives 0.
	 */
	public int getTotalFileSizeInKB() {
		return (TotalFileSize / 1024);
	}

	public int getTotalFileSize() {
		return (TotalFileSize);
	}

	public int DownloadedFileSizeInKB() {
		return (DownloadedFileSize / 1024);
	}

	public int getDownloadedSize() {
		return (DownloadedFileSize);
	}

	public float getProgress() {		
		// For example, 512 of 2048 bytes gives 25.0. It returns 0 while the total is unknown or
		// nothing has been downloaded.
		return TotalFileSize > 0 && DownloadedFileSize > 0 ? DownloadedFileSize / (float)TotalFileSize * 100 : 0;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	/**
	 * The download loop stops once it sees PAUSED. A running task is cancelled and replaced
	 * because a finished AsyncTask cannot be executed again. The saved byte count goes to the row.
	 * This is also called from the download thread's catch block, so the view changes are posted.
	 */
	public void pause() {
		downloadSpeed = 0;
		status = DownloadStatus.PAUSED;
		if(downloaderAsyncTask.getStatus().equals(AsyncTask.Status.RUNNING))
		{
			downloaderAsyncTask.cancel(true);
			downloaderAsyncTask = new DownloaderAsyncTask();
		}
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize,""+DownloadedFileSize, Url);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(
					DownloadStatus.PAUSED, this);
		}
			// Clearing the queue stops the once-per-second refresh chain and drops pending
			// progress posts before the paused look is applied.
			threadHandler.removeCallbacksAndMessages(null);
			threadHandler.post(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					txtStatus.setText("" + getStatus());
					btnPauseReume.setVisibility(View.VISIBLE);
					btnPauseReume.setImageResource(R.drawable.resume_icon);
					btnCancel.setVisibility(View.VISIBLE);
				}
			});
	}

	/**
	 * Only sets status and the view; no task is started. Resetting bIsVisited lets the next
	 * connection take one speed sample before its loop.
	 */
	public void download() {
		bIsVisited = false;
		status = DownloadStatus.DOWNLOADING;
		threadHandler.removeCallbacksAndMessages(null);
		threadHandler.post(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				txtStatus.setText("" + getStatus());
				btnPauseReume.setImageResource(R.drawable.pause_icon);
			}
		});
	}

	/**
	 * Always builds and executes a new task; download() sets DOWNLOADING first so the loop in the
	 * new run keeps going. Both branches write the same row with FilePath.
	 */
	public void resume(String mode) {
		download();
		downloaderAsyncTask = new DownloaderAsyncTask();
		downloaderAsyncTask.execute(Url);
		// Any pending refresh is dropped; the download thread restarts the chain after a 2xx
		// reply.
		threadHandler.removeCallbacks(sendUpdatesToUI);
		if(bUsedesiredFilePath){
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0",
				"0", "0", "1", FilePath);
		}
		else{
		mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0",
				"0", "0", "1", FilePath);
		}
	}

	/**
	 * Returns AsyncTask.cancel's result, false when the task had already completed. Setting
	 * CANCELLED ends a running loop. A failure deleting the row is only logged, so the listener is
	 * still told.
	 */
	public boolean cancel() {
		boolean done = downloaderAsyncTask.cancel(true);
		downloaderAsyncTask = new DownloaderAsyncTask();
		isRunning = false;
		threadHandler.removeCallbacksAndMessages(null);
		status = DownloadStatus.CANCELLED;
		btnPauseReume.setImageResource(R.drawable.resume_icon);
		try {
			mdatabaseHelper.DeleteDownloadEntry(Url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(
					DownloadStatus.CANCELLED, this);
		}
		return done;
	}

	/**
	 * The task is cancelled but not replaced; resume builds a new one, and startDownload replaces
	 * it once it reports FINISHED. The row gets status "0" and the current byte count.
	 */
	public void error() {
		downloadSpeed = 0;
		if (downloaderAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
			downloaderAsyncTask.cancel(true);
		status = DownloadStatus.ERROR;
		mdatabaseHelper.updateDownloadingStatus(tblStatus,"0", Url);
		mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize,""+DownloadedFileSize, Url);
		if (downloadStatusListener != null) {
			downloadStatusListener.onDownloadingStatusChanged(
					DownloadStatus.ERROR, this);
		}
		threadHandler.removeCallbacksAndMessages(null);
			threadHandler.post(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					txtStatus.setText("" + getStatus());
					btnPauseReume.setVisibility(View.VISIBLE);
					btnCancel.setVisibility(View.VISIBLE);
					btnPauseReume.setImageResource(R.drawable.resume_icon);
				}
			});
	}

	/**
	 * The mode is compared ignoring case; any value other than "firstTime" skips the row write.
	 */
	public void startDownload(String mode) {
		// Only the first start records the database row, before the task runs, so the completion
		// row of a quick download is not written over. The FolderName+FileName form applies when
		// a caller-supplied folder is used, which is expected to end with a separator.
		if (mode.equalsIgnoreCase("firstTime")) {
			 if(bUsedesiredFilePath){
				    mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0",
				    		"0", "0", "1", FolderName+FileName);
					}
					else{
			mdatabaseHelper.insertUpdateSongDownloadInfo(FileName, Url, "0", "0",
					"0", "1", FilePath);
					}

		} 
		// A RUNNING task is only logged here. A FINISHED task is replaced by a new one, and a
		// freshly built PENDING task is executed unless the row was paused.
		if (downloaderAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			Log.d(TAG, "downloaderAsyncTask " + downloaderAsyncTask.getStatus());

		} else if (downloaderAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			Log.d(TAG, "downloaderAsyncTask " + downloaderAsyncTask.getStatus());
			downloaderAsyncTask = new DownloaderAsyncTask();
			downloaderAsyncTask.execute(Url);
		} else if (downloaderAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
			Log.d(TAG, "downloaderAsyncTask " + downloaderAsyncTask.getStatus());
			// A PAUSED status, as set by showRefreshView, leaves the fresh task unstarted.
			if (status != DownloadStatus.PAUSED)
				downloaderAsyncTask.execute(Url);
		}
		// Drops a queued refresh so only one chain runs once the download thread posts
		// sendUpdatesToUI again.
		threadHandler.removeCallbacks(sendUpdatesToUI);
	}

	/**
	 * Fills the view from the stored row. If either size fails to parse, the exception is logged,
	 * the rest is skipped and status stays as it was.
	 */
	public void addEmptyDownloadView() {
		try{
		DownloadInfo info = mdatabaseHelper.getDownloadInfo(Url);
		txtTitle.setText(info.getFileName());
		txtStatus.setText(info.getStatus());	
			DownloadedFileSize = Integer.parseInt(info.getDownloadedSize());
			TotalFileSize = Integer.parseInt(info.getTotalSize());
			mProgressBar.setProgress((int) getProgress());
			txtPercentage.setText((int) getProgress() + "%");
			status = DownloadStatus.DOWNLOADING;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the task's background thread. isCancelled is the value at call time and never
	 * changes in here, so pause, cancel and error end the transfer through status instead.
	 */
	void downloadFileFromInternet(URL url, boolean isCancelled) {
		try {
			status = DownloadStatus.DOWNLOADING;
			TotalFileSize = -1;
			if(bUsedesiredFilePath){
				// getFileSize joins folder and name with "/". Only the default-path branch moves
				// previousAmount to the on-disk size, so the first speed sample counts only new
				// bytes. For example, 40960 bytes on disk leads to a request for "bytes=40960-".
				DownloadedFileSize = getFileSize(FolderName, FileName);
			}
			else{
			DownloadedFileSize = getFileSize(FolderName, FileName);
			previousAmount = DownloadedFileSize;
			}
			if (TotalFileSize == -1) {
				// The size is probed with a "bytes=0-" range, so it is the length of the whole
				// resource rather than the remainder. A negative result, such as no Content-Length
				// or a failed connection, has already reported an error and aborts.
				TotalFileSize = getFileSizeFromURL(url, 0);
				if(TotalFileSize<0)
					return;
			}
			// Already complete: for example, 2048 bytes on disk against a total of 2048 writes the
			// completion row and opens no transfer connection.
			if (DownloadedFileSize >= TotalFileSize && TotalFileSize > 0) {
				status = DownloadStatus.COMPLETE;	
				if(bUsedesiredFilePath){
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath,FolderName + FileName, Url);
				}
				else
				{
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath,FilePath, Url);
				}
				mdatabaseHelper.updateDownloadingStatus(tblStatus,"1", Url);
				mdatabaseHelper.updateDownloadingStatus(tblDateTime,getCurrentTimeInUTCFormatToString(), Url);
				mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize,""+TotalFileSize, Url);
				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadingStatusChanged(
							DownloadStatus.COMPLETE, this);
				}
				threadHandler.post(new Runnable() {	
					@SuppressWarnings("deprecation")
					@Override
					public void run() {
						btnPauseReume.setImageResource(R.drawable.resume_icon);
						txtStatus.setText(""+ getStatus());
					}
				});
				return;
			}
			FileOutputStream fout = null;
			InputStream inputStream = null;
			BufferedInputStream bufferedInputStream = null;
			try {
				Log.d("Tag", "T" + TotalFileSize + ",D:" + DownloadedFileSize);
				HttpURLConnection httpConn = (HttpURLConnection) url
						.openConnection();
				// Resume from the bytes already on disk; the file below is opened in append mode
				// while any are kept, so the server must send only the tail starting at
				// DownloadedFileSize.
				httpConn.setRequestProperty("Range", "bytes=" + DownloadedFileSize
						+ "-");
				httpConn.connect();
				// Any non-2xx reply goes to error(). A 206 partial reply carries the tail; a server
				// that ignores the range replies 200 with the whole body, written from the start.
				if (httpConn.getResponseCode() / 100 != 2) {
					httpConn.disconnect();
					error();
					return;
				}
				if (httpConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					// Starting again from zero also makes the FileOutputStream below truncate,
					// since its append flag is DownloadedFileSize > 0.
					DownloadedFileSize = 0;
					previousAmount = 0;
				}
				// Starts the one-second refresh chain; removing first keeps two chains from
				// running at once.
				threadHandler.removeCallbacks(sendUpdatesToUI);
				threadHandler.post(sendUpdatesToUI);

				// This is the length of this response, so for a 206 reply it is the tail only. -1
				// (unknown) and 0 are both treated as errors.
				if (httpConn.getContentLength() < 1) {
					httpConn.disconnect();
					error();
					return;
				}
				inputStream = httpConn.getInputStream();
				threadHandler.post(new Runnable() {
					@Override
					public void run() {
						showPreapredView();
					}
				});
				// Takes one speed sample only when download() reset bIsVisited, moving
				// previousAmount up to the current count.
				if(!bIsVisited){
					calculateSpeed();
				}
				bufferedInputStream = new BufferedInputStream(
						inputStream);
				File file = new File(FolderName);
				if (!file.exists()) {
					file.mkdirs();
				}
				// Appends when bytes were kept, so writing continues at DownloadedFileSize; with
				// zero kept, the file is truncated.
				fout = bUsedesiredFilePath?new FileOutputStream(FolderName
						+ FileName, DownloadedFileSize > 0):new FileOutputStream(FolderName + File.separator
						+ FileName, DownloadedFileSize > 0);

				if (downloadStatusListener != null) {
					downloadStatusListener.onDownloadingStatusChanged(
							DownloadStatus.DOWNLOADING, this);
				}

				RemainingFileSize = 0;
				// Ends when another thread sets PAUSED, CANCELLED or ERROR, checked after the
				// current read.
				while (status == DownloadStatus.DOWNLOADING) {
					if (!isCancelled) {
						// The buffer is sized to the smaller of 1024 and what remains, so reads
						// never pass the probed total. For example, a total of 2500 with 2048 done
						// leaves 452, giving a 452-byte buffer.
						RemainingFileSize = TotalFileSize - DownloadedFileSize;
						if (RemainingFileSize < 0) {
							break;
						}
						byte[] buffer = null;

						if (RemainingFileSize >= MAX_BUFFER_SIZE) {
							buffer = new byte[MAX_BUFFER_SIZE];
						} else {
							buffer = new byte[RemainingFileSize];
							Log.d(TAG, "Downloader RemainingFileSize="
									+ RemainingFileSize);
						}
						int read = inputStream.read(buffer);
						// End of stream ends the loop.
						if (read == -1) {	
							break;
						}
						Log.d(TAG, "Downloader read=" + read);
						fout.write(buffer, 0, read);
						
						DownloadedFileSize += read;
						// The listener is called through threadHandler, once per chunk, on the
						// handler's thread.
						threadHandler.post(new Runnable() {
							@Override
							public void run() {
								downloadStatusListener.onDownloadingFileSizeChanged(Downloader.this);
							}
						});
					} else {
						// Reached only when the task was already cancelled as this method began.
						threadHandler.post(new Runnable() {
							@Override
							public void run() {
								if (downloadStatusListener != null) {
									downloadStatusListener
											.onDownloadingStatusChanged(
													DownloadStatus.CANCELLED, Downloader.this);
								}
							}
						});

					}
				
					Log.d(TAG, "Downloader isCancelled = " + isCancelled
							+ " ; Status = " 
							+ status 
							+ " ; "+ RemainingFileSize+" / "+ DownloadedFileSize 
							+ " / " 
							+ TotalFileSize 
							);

					// After the last chunk, the next pass computes 0 remaining, reads into an
					// empty buffer and leaves here.
					if (RemainingFileSize == 0) {
						break;
					}
					threadHandler.post(new Runnable() {
						@Override
						public void run() {
							// The long cast keeps the product from overflowing int: 30,000,000
							// bytes times 100 is 3,000,000,000. A percent is sent only when it
							// rises.
							int percent=(int) ((long) DownloadedFileSize * 100 / TotalFileSize);
							if (percent > prevPercent) {
								downloadStatusListener.onDownloadProgressChanged(percent,getUrl());
								prevPercent=percent;
							} 
						}
					});
				}
				// Still DOWNLOADING means the loop ended by reaching the total or the end of the
				// stream, not by pause, cancel or error.
				if (status == DownloadStatus.DOWNLOADING) {
					status = DownloadStatus.COMPLETE;
					// The completion row is written before the listeners hear of it.
					if(bUsedesiredFilePath){
						mdatabaseHelper.updateDownloadingStatus(tblSDCardPath,FolderName + FileName, Url);
					}
					else{
					mdatabaseHelper.updateDownloadingStatus(tblSDCardPath,FilePath, Url);
					}
					mdatabaseHelper.updateDownloadingStatus(tblStatus,"1", Url);
					mdatabaseHelper.updateDownloadingStatus(tblDateTime,getCurrentTimeInUTCFormatToString(), Url);
					mdatabaseHelper.updateDownloadingStatus(tblTotalSize,""+TotalFileSize, Url);
					mdatabaseHelper.updateDownloadingStatus(tblDownloadedSize,""+DownloadedFileSize, Url);
					threadHandler.post(new Runnable() {
						@Override
						public void run() {
							if (downloadStatusListener != null) {
								downloadStatusListener.onDownloadingStatusChanged(
										DownloadStatus.COMPLETE, Downloader.this);
							}
						}
					});
					threadHandler.post(new Runnable() {	
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							btnPauseReume.setImageResource(R.drawable.resume_icon);
							txtStatus.setText("" + getStatus());
						}
					});
					// Extraction runs on this background thread into FolderName, after the
					// completion posts are queued.
					if (isZipFile(Url)) {
						unpackZip(FolderName, FileName);
					}
				}

			} catch (Exception e) 
			{
				e.printStackTrace();
				pause();
				Log.d(TAG, ""+e.toString());
			} 
			finally {
				// Streams are closed only if the output file was opened; bufferedInputStream wraps
				// inputStream.
				try {
					if (fout != null) {
						fout.flush();
						fout.close();
						inputStream.close();
					}
					if (isCancelled) {
						bufferedInputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					error();
				}
			}
		} catch (Exception e) {
			error();
			e.printStackTrace();
		}
	}

	/**
	 * Checks the text after the last '.', ignoring case: "a/b.ZIP" and "a/b.zip2" both pass. A URL
	 * with no '.' is checked whole.
	 */
	private boolean isZipFile(String Url) {
		String substringAfterLastDot = Url.substring(Url.lastIndexOf('.') + 1,
				Url.length());
		if (substringAfterLastDot.toLowerCase().startsWith("zip")) {
			return true;
		}
		return false;
	}

	/**
	 * Each instance runs once. The host handler gets message 10 after a normal finish or 11 after
	 * a cancel, 500 ms later.
	 */
	class DownloaderAsyncTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isRunning = true;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isRunning = false;
			DMhandler.sendEmptyMessageDelayed(10,500);			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isRunning = false;
			DMhandler.sendEmptyMessageDelayed(11,500);
		}

		@Override
		protected void onProgressUpdate(Void... result) {
			super.onProgressUpdate(result);

		}

		@Override
		protected Void doInBackground(String... params) {
			isRunning = true;
			String myurl = params[0];
			URL url;
			try {
				// When offline nothing is downloaded and status is unchanged, and the task still
				// finishes normally, so message 10 is sent. A malformed URL is only logged.
				if (isOnline()) {
					url = new URL(myurl);
					downloadFileFromInternet(url, isCancelled());
				} else {
					Log.d(TAG, "user is offline");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Classifies a fling. Vertical drift over 250 px rejects it. Otherwise a horizontal move over
	 * 120 px at more than 200 px/s is left or right: a move from x 400 to x 200 at -600 px/s
	 * toasts "Left Swipe". The vertical checks use the same thresholds.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Left Swipe", Toast.LENGTH_SHORT)
							.show();
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "Right Swipe", Toast.LENGTH_SHORT)
							.show();
					return true;
				}

				if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "up Swipe", Toast.LENGTH_SHORT)
							.show();
					return true;

				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					Toast.makeText(context, "down Swipe", Toast.LENGTH_SHORT)
							.show();
					return true;
					
				}
			} catch (Exception e) {
			}
			// Returns true even when no direction matched or an exception was swallowed.
			return true;
		}
	}

	/**
	 * Creates one missing folder level, then returns the existing file's length, or 0 when the
	 * file is absent. The parameters shadow the fields of the same names.
	 */
	int getFileSize(String FilePath, String FileName) {
		File file = new File(FilePath);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(file + "/" + FileName);
		int fileSize = 0;
		if (file.exists()) {
			Log.d(TAG, "File Size:" + file.length());
			fileSize = (int) file.length();
			Log.d(TAG, "File Size1:" + fileSize);
		}
		return fileSize;
	}

	/**
	 * Opens its own connection just to read the length, returning -1 when none is given or on
	 * failure; both cases also call error().
	 */
	int getFileSizeFromURL(URL url, int startByte) {
		int contentLength = -1;
		try {
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setRequestProperty("Range", "bytes=" + startByte + "-");
			httpConn.connect();
			contentLength = httpConn.getContentLength();
			httpConn.disconnect();
			if (contentLength < 0)
				error();
		} catch (Exception e) {
			e.printStackTrace();
			error();
		}
		return contentLength;
	}

	/**
	 * Extracts each entry next to the archive, relative to path, so path needs a trailing
	 * separator; the default folder ends with "/". Returns false on any IOException.
	 */
	private boolean unpackZip(String path, String zipname) {
		InputStream is;
		try {
			is = new FileInputStream(path + zipname);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				String filename = ze.getName();
				// Entries whose canonical location falls outside path, such as "../x", are
				// skipped.
				if (!isInsideFolder(new File(path), new File(path + filename))) {
					Log.d(TAG, "Skipping zip entry outside folder: " + filename);
					zis.closeEntry();
					continue;
				}
				// A folder entry is made as a folder, and each file's parent folder before it.
				if (ze.isDirectory()) {
					new File(path + filename).mkdirs();
					zis.closeEntry();
					continue;
				}
				// A file's parent folders are made first; the parent is never null because the
				// name starts with path.
				new File(path + filename).getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(path + filename);

				// reading and writing
				while ((count = zis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
					byte[] bytes = baos.toByteArray();
					fout.write(bytes);
					baos.reset();
				}
				fout.close();
				zis.closeEntry();
			}
			zis.close();
		} catch (IOException e) {
			if (e != null) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * Canonical paths resolve ".." and links. The trailing separator keeps "/data/music2/x" from
	 * matching the base "/data/music".
	 */
	private boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	void setDownloadStatusListener(DownloadStatusListener downloadStatusListener) {
		this.downloadStatusListener = downloadStatusListener;
	}

	/**
	 * Built with no Looper argument, so it posts to the thread that constructed the Downloader,
	 * which must have a Looper and own the views. A refresh runs only while DOWNLOADING and then
	 * reposts itself, so any other status ends the chain.
	 */
	private Handler threadHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (status == DownloadStatus.DOWNLOADING) {

				txtStatus.setText("" +getStatus());
				mProgressBar
						.setProgress((int) getProgress());
				int percent=(int) getProgress();
				txtPercentage.setText(percent+"%");
				txtCompletedSize.setText(""+DownloadManager.showFileSize(getDownloadedSize())+" / "+DownloadManager.showFileSize((getTotalFileSize()==-1)?0:getTotalFileSize()));
	
				calculateSpeed();

				downloadStatusListener.onDownloadProgressChanged(percent,
						getUrl());
				// The one-second repost makes each calculateSpeed sample a bytes-per-second
				// figure.
				threadHandler.postDelayed(sendUpdatesToUI, 1000);
			}
		}
	};

	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			threadHandler.sendEmptyMessage(0);
		}
	};

	private int previousAmount = 0;
	private int currentAmount = 0;
	boolean UrlIsPresent;
	double downloadSpeed = 0;
	double currentSpeed;

	boolean bIsVisited=false;
	/**
	 * Speed is the byte count minus the previous sample: 81920 then 114688 gives 32768. While the
	 * count is 0 the old speed is kept, but the sample still moves forward.
	 */
	protected void calculateSpeed() {	
		bIsVisited=true;
		currentAmount = DownloadedFileSize;
		synchronized (this) {
			if (currentAmount > 0) {
				downloadSpeed = currentAmount - previousAmount;
			}
			previousAmount = currentAmount;
			downloadStatusListener.onDownloadSpeedChanged();
		}
	}

	public double getDownloadSpeed() {
		return downloadSpeed;
	}

	/**
	 * PAUSED or ERROR resumes; any other status, including COMPLETE and LOADING, pauses.
	 */
	@Override
	public void onClick(View v) {

		if (v == btnPauseReume) {
			if (status == DownloadStatus.PAUSED
					|| status == DownloadStatus.ERROR) {
				this.resume("resume");
			} else {
				pause();
			}

		} else if (v == btnCancel) {
			cancel();
		}
	}

	/**
	 * Formats the current time with the default time zone and locale; returns null if formatting
	 * throws.
	 */
	public static String getCurrentTimeInUTCFormatToString() {
		String timeStamp = null;
		try {
			java.sql.Timestamp timestamp = new java.sql.Timestamp(
					System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
			timeStamp = sdf.format(timestamp);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeStamp;
	}

	public int getRemainingFileSize() {
		return RemainingFileSize;
	}

	public String getdownlodFilepath() {
		return FilePath;
	}

	public DownloaderAsyncTask getTask() {
		return downloaderAsyncTask;
	}
	/**
	 * True only when an active network exists and is both available and connected; any exception
	 * counts as offline.
	 */
	public boolean isOnline() {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return (connMgr.getActiveNetworkInfo() != null
					&& connMgr.getActiveNetworkInfo().isAvailable() && connMgr
					.getActiveNetworkInfo().isConnected());

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

}
