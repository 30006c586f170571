/*
 * Runs one shared download queue with a floating circular progress indicator and a tabbed control
 * window (home, settings, stats, folders). Callers add URLs through the addTo methods. Each
 * accepted URL becomes a Downloader: its row view goes into the home list, its status, size and
 * speed callbacks come back through the DownloadStatusListener methods, and its byte counts are
 * summed into the indicator and the stats tab. Most state is static and shared, including the
 * queue, the URL set, the settings flags loaded from DMDatabaseHelper and the cached network type.
 * setMainProgressView must run before downloads are queued, because the progress updates posted
 * while queueing touch the indicator and its layout.
 */
package com.brabelor.dm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadManager implements OnClickListener, DownloadStatusListener {
	final String TAG = "DownloadManager";

	/**
	 * Root of the tabbed window. createMainWindow builds it once, and it is handed to every
	 * DownloadView that is opened.
	 */
	static View mainWindowView;
	View vwHome, vwSettings, vwFolder, vwStats;
	static LayoutInflater inflater;
	/**
	 * Upper limit on the size of mDownloadList, checked by addToDownloadList(String) and
	 * addToDownloadManagerList. It is compared with the queue size, not with connections, and
	 * setMaxNumDownload changes it for the whole process.
	 */
	public static int DEFAULT_NUM_CONN_PER_DOWNLOAD = 5;

	/**
	 * Static so that the static helpers such as getNetworkType and resumeAllDownload can reach it.
	 * getInstance replaces it on every call after the first.
	 */
	static Context context;
	/**
	 * The active queue in display order. Index i matches the i-th child of linlayScrollView,
	 * because each row view is inserted at the current queue size before its Downloader is
	 * appended.
	 */
	static ArrayList<Downloader> mDownloadList;
	/**
	 * Used as a set of URLs, with key and value the same, to reject duplicates. Lookups use the
	 * exact string, while getStatus, getDownloadStatus and cancelDownload compare URLs ignoring
	 * case.
	 */
	static HashMap<String, String> mHashMap;
	/**
	 * Rows shown in the folder tab. The list is replaced rather than edited whenever it is
	 * reloaded from the database.
	 */
	static ArrayList<DownloadInfo> arrCompletedDownloads;
	DownloadCompleteListAdapter arrAdapter;
	Handler handler;
	boolean bBackgroudDownload;
	static boolean bAutoStart;
	static boolean bDownloadCellular;
	StatusListener statusListener;
	LinearLayout linlayHomeTab, linlaySettingTab, linlayStatsTab, linlayFolderTab, linlayDetails;

	LinearLayout linlayScrollView, linlayClearAll;
	/**
	 * Starts at the number of URLs known to be downloading. addToDownloadList(View) adds one for
	 * each row it inserts, and nothing in this class lowers it.
	 */
	static int TotalDownloadsNumber;
	/**
	 * Byte totals over the whole queue. updateProgressMainDownloadProgress recomputes them from
	 * scratch, and resetProgress zeroes them.
	 */
	static long TotalSizeToDownoload;
	static long CurrentDownloadedSize;
	static TextView txtDownlodManagerNotification;

	TextView txtCurrentDownloads, txtTotalDownloads, txtSpeed, txtMaximumSpeed;
	Button btnClearAllDownloads;

	ImageView imgHome, imgSettings, imgStats, imgFolders, btnMinimise;
	static ImageView btnPauseResume;
	CheckBox chkAutostart, chkCellular, chkBackgroundDownload;
	TextView txtvwClearAll;
	ListView DownloadFiles;

	static int DownloadCount = 0;
	/**
	 * URLs the database reports as unfinished. getInstance and showUncompleteDownloadStatus show
	 * its length on the indicator.
	 */
	static String[] UnCompletedDownloadItemlist;

	public int ilenghtToDownload = 0;
	public int ilenghtDownloaded = 0;
	public int iTotalDownloadCount = 0;
	public int iDownloadedCount = 0;

	/**
	 ********circular progress bar widget*************
	 * **************************************
	 */
	private static int _xDelta;
	/**
	 * Between ACTION_DOWN and ACTION_UP these hold the offset from the finger to the picker's
	 * top-left corner, so the picker follows the finger without jumping. On release they are
	 * briefly reused to hold the picker's position.
	 */
	private static int _yDelta;
	static boolean isMoved;
	static boolean isLongPressed;
	/**
	 * While true, the zoom-in and zoom-out animations keep restarting each other. ACTION_UP clears
	 * it to end the loop.
	 */
	static boolean Animationenabled = true;

	static Animation zoomInAnimation;
	static Animation zoomOutAnimation;
	static ProgressWheel circularProgressBar;
	static RelativeLayout rellayPickerLayout;
	static DMDatabaseHelper myDbHelper;

	/**
	 * The single instance created by getInstance.
	 */
	static DownloadManager downloadManager;
	static DownloadView downloadView;
	static int iSelectedIndex = 1;
	static boolean isDialogVisible;
	/**
	 * State of the pause-all/resume-all button. 0 means downloads run and the pause icon shows; 1
	 * means they are paused and the resume icon shows. onClick picks the action from this value.
	 */
	static int stat;
	/**
	 * Must be true, together with bAutoStart, for changeNetworkType to resume downloads.
	 */
	static boolean netWorkAvailable;
	/**
	 * Mirrors the picker's visibility so that handleProgressBarView can toggle it.
	 */
	static boolean isPickershowing;
	static boolean isDownloadAlreadyInProgress;

	/**
	 * Result returned by addToDownloadManagerList: whether a Downloader was created, plus a
	 * message for the caller. Both fields keep their defaults (false and null) when the stored
	 * status is none of the values that method handles.
	 */
	public class DownloadManagerStatus {
		boolean bAddedToDownload = false;
		String ErrorMessage;

		/**
		 * @return the bAddedToDownload
		 */
		public boolean isAddedToDownload() {
			return bAddedToDownload;
		}

		/**
		 * @param bAddedToDownload the bAddedToDownload to set
		 */
		public void setAddedToDownload(boolean bAddedToDownload) {
			this.bAddedToDownload = bAddedToDownload;
		}

		/**
		 * @return the errorMessage
		 */
		public String getErrorMessage() {
			return ErrorMessage;
		}

		/**
		 * @param errorMessage the errorMessage to set
		 */
		public void setErrorMessage(String errorMessage) {
			ErrorMessage = errorMessage;
		}

	}

	/**
	 * Creates the manager on the first call. Later calls only swap in the new Context and refresh
	 * the count on the indicator. Any exception raised on that path is printed and the existing
	 * instance is still returned.
	 */
	public static DownloadManager getInstance(Context cont) {
		try {
			if (downloadManager == null) {
				downloadManager = new DownloadManager(cont);
			} else {
				context = cont;
				circularProgressBar.setText(UnCompletedDownloadItemlist.length + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloadManager;

	}

	/**
	 * Loads settings and history from the database, builds every tab view, then rebuilds a
	 * Downloader for each unfinished URL. The order matters: setupViews must run before
	 * createDownloadingView, which writes to the home list, the stats labels and the pause button.
	 */
	private DownloadManager(Context context) {
		try {
			this.context = context;
			// Runs on the thread that constructs the manager and is passed to every Downloader.
			// Messages 10 and 11 both start whatever Downloader is now at the head of the queue,
			// if there is one.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {
					case 10:
						if (mDownloadList.size() > 0) {
							startDownload(mDownloadList.get(0));
						}
						break;

					case 11:
						if (mDownloadList.size() > 0)
							startDownload(mDownloadList.get(0));
						break;
					default:
						break;
					}
				}
			};

			mDownloadList = new ArrayList<Downloader>();
			mHashMap = new HashMap<String, String>();
			arrCompletedDownloads = new ArrayList<DownloadInfo>();
			myDbHelper = new DMDatabaseHelper(this.context);
			myDbHelper.createDatabase();

			// get values for auto start, download cellular and background from db
			if (myDbHelper.getAutoStartStatus().equalsIgnoreCase("true"))
				bAutoStart = true;
			else
				bAutoStart = false;

			// Settings are stored as the strings "true" and "false", compared ignoring case. Any
			// other stored value reads as off.
			if (myDbHelper.getDownloadCellularStatus().equalsIgnoreCase("true"))
				bDownloadCellular = true;
			else
				bDownloadCellular = false;

			if (myDbHelper.getBackgroundDownloadStatus().equalsIgnoreCase("true"))
				bBackgroudDownload = true;
			else
				bBackgroudDownload = false;

			// Drops completed entries whose file no longer exists on storage, from both the URL
			// set and the database, so those URLs can be downloaded again.
			arrCompletedDownloads = myDbHelper.getAllDownloadCompletedList();
			for (DownloadInfo downloadInfo : arrCompletedDownloads) {
				if (!new File(downloadInfo.SDcardPath).exists()) {
					Log.d(TAG, "DownloadManager SDcardPath = " + downloadInfo.SDcardPath);
					mHashMap.remove(downloadInfo.Url);
					myDbHelper.DeleteDownloadEntry(downloadInfo.Url);
				}
			}

			// Reloaded because the loop above may have deleted rows from the database.
			arrCompletedDownloads = myDbHelper.getAllDownloadCompletedList();
			String[] allDownloadingList = myDbHelper.getAllDownloadingList();

			// Every URL the database lists as downloading is marked as known, so the addTo methods
			// reject it as a duplicate.
			for (String url : allDownloadingList) {
				mHashMap.put(url, url);
			}

			TotalDownloadsNumber = mHashMap.size();
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// createFolderView replaces this adapter again during setupViews.
			arrAdapter = new DownloadCompleteListAdapter(this.context, arrCompletedDownloads);

			setupViews();
			setMenuDetails(1);// Home tab
			getScreenDimenstion();

			mDownloadList.clear();
			UnCompletedDownloadItemlist = myDbHelper.getAllUncompleteDownloadingList();
			boolean displayProgress = false;

			// Each unfinished URL is restored as a first request. Unless changeNetworkType or
			// getNetworkType has already set networkType, it is still -1 at this point, so these
			// Downloaders show their refresh view instead of starting.
			for (String url : UnCompletedDownloadItemlist) {
				createDownloadingView(url, true, true);
				displayProgress = true;
			}

			// Progress is recomputed only when something was restored. With an empty queue,
			// resetProgress would run and hide the picker.
			if (displayProgress) {
				updateProgressMainDownloadProgress();
			}

			if (circularProgressBar != null)
				circularProgressBar.setText(UnCompletedDownloadItemlist.length + "");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each of these setters updates the in-memory flag and stores it as "true" or "false" so the
	 * constructor reads it back next time. The settings checkboxes write the database directly and
	 * do not call these setters.
	 */
	public void setDownloadBackgroud(boolean enable) {
		bBackgroudDownload = enable;
		myDbHelper.UpdateBackgroundDownloadStatus(enable + "");
	}

	public void setDownloadAutoStart(boolean enable) {
		bAutoStart = enable;
		myDbHelper.updateAutoStartStatus(enable + "");
	}

	public void setDownloadCellular(boolean enable) {
		bDownloadCellular = enable;
		myDbHelper.UpdateDownloadCellularStatus(enable + "");
	}

	/**
	 * Reads the auto-start setting from the database, not from bAutoStart. When it is on, the
	 * Downloader starts in its "firstTime" mode; when it is off, the Downloader only shows its
	 * refresh control for a manual start.
	 */
	private void startDownload(Downloader downloader) {
		if (myDbHelper.getAutoStartStatus().equalsIgnoreCase("true")) {
			downloader.startDownload("firstTime");
		} else
			downloader.showRefreshView();
	}

	/**
	 * Stores the full screen size and reduced sizes in DMConstants. For a 1920 x 1080 display, the
	 * modified height is 1920 - 864 = 1056 and the modified width is 1080 - 237.6 = 842.4,
	 * truncated to 842. The touch handler uses the full sizes to bound where the picker may be
	 * dropped.
	 */
	void getScreenDimenstion() {
		try {
			WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display dBar = wManager.getDefaultDisplay();

			DMConstants.iDeviceHeight = dBar.getHeight();
			DMConstants.iModifiedDeviceHeight = (int) (((double) dBar.getHeight() - ((double) dBar.getHeight() * 0.45)));
			DMConstants.iDeviceWidth = dBar.getWidth();
			DMConstants.iModifiedDeviceWidth = (int) (((double) dBar.getWidth() - ((double) dBar.getWidth() * 0.22)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses every download unless background downloading is enabled. With the setting on, nothing
	 * changes.
	 */
	public void handlAllBackgroundDownload() {
		if (!bBackgroudDownload)
			pauseAllDownload();
	}

	public Downloader getDownload(int index) {
		return mDownloadList.get(index);
	}

	/**
	 * Removes the entry from the queue only. The row view and the URL set are left as they are,
	 * unlike removeFromDownloadList(Downloader).
	 */
	public void removeDownload(int index) {
		mDownloadList.remove(index);
	}

	public ArrayList<Downloader> getDownloadList() {
		return mDownloadList;
	}

	/**
	 * Queues a URL with an explicit file name and folder. A stored status of "0" or an empty
	 * status queues it unless the URL is already known. Status "1" queues it again only when the
	 * saved file is missing. This form skips the DEFAULT_NUM_CONN_PER_DOWNLOAD check, and any
	 * other stored status does nothing. It throws MalformedURLException when verifyUrl rejects the
	 * URL.
	 */
	public void addToDownloadList(String url, String fileName, String filepath) throws MalformedURLException {
		URL verifiedUrl = verifyUrl(url);
		if (verifiedUrl == null) {
			throw new MalformedURLException();
		}

		String strDownloadFlag = myDbHelper.getStatus(url);
		if (strDownloadFlag.equalsIgnoreCase("0") || strDownloadFlag.equalsIgnoreCase("")) {

			if (!mHashMap.containsKey(url)) {

				createDownloadingView(url, fileName, filepath, true, true);
			} else {
				Toast toast = Toast.makeText(context, "File already in download list.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (strDownloadFlag.equalsIgnoreCase("1")) {
			String sdCardPath = myDbHelper.getSdCardPath(url);

			if (new File(sdCardPath).exists()) {
				Toast toast = Toast.makeText(context, "File is already downloaded.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (!mHashMap.containsKey(url)) {
					createDownloadingView(url, fileName, filepath, true, true);
					Toast toast = Toast.makeText(context, "File added to download queue.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(context, "File already in download list.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}

	}

	/**
	 * Performs the same status lookup as the three-argument form, but only while the queue is
	 * below the limit. With a limit of 5 and five Downloaders queued, a sixth call only shows the
	 * limit toast.
	 */
	public void addToDownloadList(String url) throws MalformedURLException {
		URL verifiedUrl = verifyUrl(url);
		if (verifiedUrl == null) {
			throw new MalformedURLException();
		}
		if (mDownloadList.size() < DEFAULT_NUM_CONN_PER_DOWNLOAD) {
			String strDownloadFlag = myDbHelper.getStatus(url);
			if (strDownloadFlag.equalsIgnoreCase("0") || strDownloadFlag.equalsIgnoreCase("")) {

				if (!mHashMap.containsKey(url)) {

					createDownloadingView(url, true, true);
					Toast toast = Toast.makeText(context, "File added to download queue.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(context, "File already in download list.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else if (strDownloadFlag.equalsIgnoreCase("1")) {
				String sdCardPath = myDbHelper.getSdCardPath(url);

				if (new File(sdCardPath).exists()) {
					Toast toast = Toast.makeText(context, "File is already downloaded. #2", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// A finished file that has gone missing is re-queued as a non-first request.
					// That resumes the queue head when the network and settings allow it. No
					// duplicate check is made on this path.
					createDownloadingView(url, false, true);
				}

			}
		} else {
			Toast toast = Toast.makeText(context, "we can not add more than " + DEFAULT_NUM_CONN_PER_DOWNLOAD + " file for downloading.",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Non-throwing variant that returns a result instead of showing toasts. It applies the same
	 * checks as addToDownloadList(String) and reports the outcome through DownloadManagerStatus.
	 */
	public DownloadManagerStatus addToDownloadManagerList(String url) {
		DownloadManagerStatus downloadStatus = new DownloadManagerStatus();
		URL verifiedUrl = verifyUrl(url);
		if (verifiedUrl == null) {
			downloadStatus.setAddedToDownload(false);
			downloadStatus.setErrorMessage("Invalid URL");
			return downloadStatus;
		}
		if (mDownloadList.size() < DEFAULT_NUM_CONN_PER_DOWNLOAD) {
			String strDownloadFlag = myDbHelper.getStatus(url);
			if (strDownloadFlag.equalsIgnoreCase("0") || strDownloadFlag.equalsIgnoreCase("")) {

				if (!mHashMap.containsKey(url)) {

					if (createDownloadingView(url, true, true)) {
						downloadStatus.setAddedToDownload(true);
						downloadStatus.setErrorMessage("File successfully added to download list.");
					}

				} else {
					downloadStatus.setAddedToDownload(false);
					downloadStatus.setErrorMessage("File already in download list. please wait");
				}
			} else if (strDownloadFlag.equalsIgnoreCase("1")) {
				String sdCardPath = myDbHelper.getSdCardPath(url);

				if (new File(sdCardPath).exists()) {
					downloadStatus.setAddedToDownload(false);
					downloadStatus.setErrorMessage("File already downloaded.");
				} else {
					if (createDownloadingView(url, false, true)) {
						downloadStatus.setAddedToDownload(true);
						downloadStatus.setErrorMessage("File successfully added to download list.");
					}
				}

			}
		} else {
			downloadStatus.setAddedToDownload(false);
			downloadStatus.setErrorMessage("we can not add more than " + DEFAULT_NUM_CONN_PER_DOWNLOAD + " file for downloading.");
		}

		return downloadStatus;
	}

	/**
	 * Creates and registers one Downloader. A first request starts at once on wifi (1) or mobile
	 * (0) through startDownload. Otherwise the queue head is resumed when auto start (on wifi) or
	 * cellular downloading (on mobile) allows it. With no known network, the row shows its refresh
	 * control. The method always returns true.
	 */
	boolean createDownloadingView(String url, boolean isFirstReaquest, boolean isAddHashMap) {

		Downloader downloader = new Downloader(context, url, handler);
		// The row must be inserted before the Downloader is appended, because
		// addToDownloadList(View) uses the current queue size as the insert index.
		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);
		if (isAddHashMap)
			mHashMap.put(url, url);
		downloader.setDownloadStatusListener(this);

		if (isFirstReaquest) {
			if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mDownloadList.size() > 0 && !downloader.isRunning) {
					startDownload(downloader);
				}
			} else {

				downloader.showRefreshView();
			}
		} else {

			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (myDbHelper.getAutoStartStatus().equalsIgnoreCase("true"))
					resumeAllDownload();

			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				// check for "on/off" cellular in settings & start downloader
				if (myDbHelper.getDownloadCellularStatus().equalsIgnoreCase("true"))
					resumeAllDownload();
			} else {
				downloader.showRefreshView();
			}
		}

		// These label, button and indicator updates are posted to the handler, so they run on its
		// thread after this call returns.
		handler.post(new Runnable() {
			@Override
			public void run() {

				txtCurrentDownloads.setText(mDownloadList.size() + "");
				txtTotalDownloads.setText(TotalDownloadsNumber + "");
				btnPauseResume.setVisibility(View.VISIBLE);
				showProgress();

			}
		});
		updatePauseAllResumeAllStatus();

		return true;
	}

	/**
	 * Counts paused or failed Downloaders and running ones. If all are paused or failed, the
	 * button shows resume and stat becomes 1. If all are running, it shows pause and stat becomes
	 * 0. A mix leaves both unchanged. With an empty queue both counts equal the size 0, so the
	 * second check wins and stat ends at 0.
	 */
	void updatePauseAllResumeAllStatus() {
		handler.post(new Runnable() {

			@Override
			public void run() {

				int iPauseCount = 0;
				int iResumeCount = 0;
				for (int i = 0; i < mDownloadList.size(); i++) {
					if (mDownloadList.get(i).getStatus() == DownloadStatus.PAUSED || mDownloadList.get(i).getStatus() == DownloadStatus.ERROR)
						iPauseCount++;
					else if (mDownloadList.get(i).getStatus() == DownloadStatus.DOWNLOADING) {
						iResumeCount++;
					}
				}

				if (iPauseCount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.resume_icon);
					stat = 1;
				}

				if (iResumeCount == mDownloadList.size()) {
					btnPauseResume.setImageResource(R.drawable.pause_icon);
					stat = 0;
				}
			}
		});
	}

	/***
	 * Creates a download with the given file name and path and starts it depending
	 * on the network type.
	 */
	void createDownloadingView(String url, String filename, String filepath, boolean isFirstReaquest, boolean isAddHashMap) {

		// Unlike the other overload, this one updates the labels on the calling thread and only
		// makes the picker visible instead of refreshing progress. When no network is known, a
		// non-first request does nothing.
		Downloader downloader = new Downloader(context, url, filename, filepath, handler);

		addToDownloadList(downloader.getView());
		mDownloadList.add(downloader);
		if (isAddHashMap)
			mHashMap.put(url, url);
		downloader.setDownloadStatusListener(this);

		if (isFirstReaquest) {
			if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {
				if (mDownloadList.size() > 0 && !downloader.isRunning) {
					startDownload(downloader);
				}
			} else {
				downloader.showRefreshView();
			}

		} else {
			if (networkType == ConnectivityManager.TYPE_WIFI) {
				if (myDbHelper.getAutoStartStatus().equalsIgnoreCase("true"))
					resumeAllDownload();

			} else if (networkType == ConnectivityManager.TYPE_MOBILE) {
				// check for "on/off" cellular in settings & start downloader
				if (myDbHelper.getDownloadCellularStatus().equalsIgnoreCase("true"))
					resumeAllDownload();
			}
		}

		txtCurrentDownloads.setText(mDownloadList.size() + "");
		txtTotalDownloads.setText(TotalDownloadsNumber + "");
		rellayPickerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds a placeholder row. Its Downloader gets an empty view, is left out of the URL set and is
	 * not started here.
	 */
	void createDownloadingView(String url) {
		Downloader downloader = new Downloader(context, url, handler);
		addToDownloadList(downloader.getView());
		downloader.addEmptyDownloadView();
		mDownloadList.add(downloader);
		downloader.setDownloadStatusListener(this);

		txtCurrentDownloads.setText(mDownloadList.size() + "");
		txtTotalDownloads.setText(TotalDownloadsNumber + "");

	}

	/**
	 * Only URLs found in the URL set are removed, so Downloaders restored by
	 * showUncompleteDownloadStatus, which skip the set, stay queued. The index is taken before the
	 * list removal because the posted view removal runs later and needs the old position.
	 */
	public void removeFromDownloadList(Downloader downloader) {
		if (!mHashMap.containsKey(downloader.getUrl()))
			return;
		int index = -1;

		if (mDownloadList.contains(downloader)) {
			index = mDownloadList.indexOf(downloader);
		}
		removeFromDownloadList(index);
		mDownloadList.remove(downloader);
		mHashMap.remove(downloader.getUrl());

		txtCurrentDownloads.setText(mDownloadList.size() + "");
		txtTotalDownloads.setText(TotalDownloadsNumber + "");

	}

	/**
	 * Cancelled and completed downloads leave the queue and the overall progress is recomputed.
	 * Those two states and errors are passed to the optional StatusListener with the URL and file
	 * path. Paused, downloading and error states also refresh the pause/resume button.
	 */
	@Override
	public void onDownloadingStatusChanged(DownloadStatus status, Downloader downloader) {
		if (status == DownloadStatus.CANCELLED) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();

			if (statusListener != null)
				statusListener.onStatusChanged(status, downloader.getUrl(), downloader.getdownlodFilepath());

		} else if (status == DownloadStatus.COMPLETE) {
			removeFromDownloadList(downloader);
			updateProgressMainDownloadProgress();

			if (statusListener != null)
				statusListener.onStatusChanged(status, downloader.getUrl(), downloader.getdownlodFilepath());

		}

		if (status == DownloadStatus.ERROR) {
			if (statusListener != null)
				statusListener.onStatusChanged(status, downloader.getUrl(), downloader.getdownlodFilepath());
		}

		if (status == DownloadStatus.PAUSED || status == DownloadStatus.DOWNLOADING || status == DownloadStatus.ERROR)
			updatePauseAllResumeAllStatus();// UI updates are posted to the handler inside.
	}

	/**
	 * Does nothing when the queue is empty. Otherwise every Downloader is paused and the button
	 * switches to resume, so the next press resumes.
	 */
	public void pauseAllDownload() {
		if (mDownloadList == null || mDownloadList.isEmpty()) {
			return;
		}
		for (Downloader downloader : mDownloadList) {
			downloader.pause();
			stat = 1;
		}
		btnPauseResume.setImageResource(R.drawable.resume_icon);
	}

	/**
	 * Last known active network type from ConnectivityManager: 1 is TYPE_WIFI, 0 is TYPE_MOBILE
	 * and -1 means no active network. It stays -1 until getNetworkType, resumeAllDownload or
	 * changeNetworkType sets it.
	 */
	static int networkType = -1;

	/**
	 * Rechecks the network first, then resumes only the Downloader at the head of the queue. On
	 * mobile it resumes only when cellular downloading is enabled, yet shows the pause icon either
	 * way, while stat changes only when something resumed. With no network a toast is shown, and
	 * any other network type does nothing.
	 */
	public static void resumeAllDownload() {
		networkType = getNetworkType();
		if (mDownloadList == null || mDownloadList.isEmpty()) {
			return;
		}
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			Downloader d = mDownloadList.get(0);
			d.resume("resume");
			stat = 0;
			btnPauseResume.setImageResource(R.drawable.pause_icon);
			btnPauseResume.setVisibility(View.VISIBLE);

		} else if (networkType == ConnectivityManager.TYPE_MOBILE) {

			if (myDbHelper.getDownloadCellularStatus().equalsIgnoreCase("true")) {
				Downloader d = mDownloadList.get(0);
				d.resume("resume");
				stat = 0;
			}
			btnPauseResume.setImageResource(R.drawable.pause_icon);
			btnPauseResume.setVisibility(View.VISIBLE);
		} else if (networkType == -1) {
			Toast toast = Toast.makeText(context, "Unable to resume download, Internet connection not available.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

	}

	/**
	 * Opens the control window anchored at target, using the last selected tab index, and hides
	 * the floating picker while the window shows. showMainView reverses both steps.
	 */
	public static void showDownloadWindow(View target) {
		{
			if (downloadView != null) {
				downloadView = null;
			}

			downloadView = new DownloadView(target, mainWindowView, iSelectedIndex);
			downloadView.showLikePopDownMenu();

			rellayPickerLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Records whether the window was showing, then closes it.
	 */
	public void dismissDialog() {

		if (downloadView != null) {
			isDialogVisible = downloadView.isShowing();
			downloadView.dismiss();
		}
	}

	public void showDialog() {

		if (downloadView != null)
			downloadView = null;

		downloadView = new DownloadView(circularProgressBar, mainWindowView, iSelectedIndex);
		downloadView.showLikePopDownMenu();

		rellayPickerLayout.setVisibility(View.GONE);
	}

	/**
	 * btnPauseResume starts hidden and is shown once a download is added. btnMinimise is
	 * reassigned by every create*View method, so the field ends up holding the folder tab's
	 * button; onClick therefore recognises minimise by its view id.
	 */
	void createHomeView() {
		vwHome = (ViewGroup) inflater.inflate(R.layout.home_details, null);
		btnMinimise = (ImageView) vwHome.findViewById(R.id.xbtn_minimise);
		linlayScrollView = (LinearLayout) vwHome.findViewById(R.id.xlinlayScrollView);
		btnPauseResume = (ImageView) vwHome.findViewById(R.id.xbtnPauseResume);
		txtDownlodManagerNotification = (TextView) vwHome.findViewById(R.id.xtxtDownlodManagerNotification);
		btnPauseResume.setVisibility(View.GONE);
		btnPauseResume.setOnClickListener(this);// pause all / resume all
		btnMinimise.setOnClickListener(this);

	}

	/**
	 * The checkboxes are set from the flags before their listeners are attached, so restoring them
	 * neither writes the database nor shows toasts.
	 */
	void createSettingsView() {
		vwSettings = (ViewGroup) inflater.inflate(R.layout.settings_details, null);
		btnMinimise = (ImageView) vwSettings.findViewById(R.id.xbtn_minimise);
		chkAutostart = (CheckBox) vwSettings.findViewById(R.id.setting_chk_autostart);
		chkCellular = (CheckBox) vwSettings.findViewById(R.id.setting_chk_overcellular);
		chkBackgroundDownload = (CheckBox) vwSettings.findViewById(R.id.setting_chk_background);

		if (bAutoStart)
			chkAutostart.setChecked(true);
		else
			chkAutostart.setChecked(false);// check for "on/off" autostart

		if (bDownloadCellular)
			chkCellular.setChecked(true);
		else
			chkCellular.setChecked(false);// check for "on/off" Cellular

		if (bBackgroudDownload)
			chkBackgroundDownload.setChecked(true);
		else
			chkBackgroundDownload.setChecked(false);// check for "on/off" background

		chkAutostart.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {

					myDbHelper.updateAutoStartStatus("true");

					Toast toast = Toast.makeText(context, "AutoStart enabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					bAutoStart = true;
				} else {

					myDbHelper.updateAutoStartStatus("false");
					Toast toast = Toast.makeText(context, "AutoStart disabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bAutoStart = false;
				}

			}

		});

		// On a mobile network, turning cellular downloading on resumes the queue and turning it
		// off pauses everything. On any other network the toggle only changes the stored setting
		// and the flag.
		chkCellular.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					myDbHelper.UpdateDownloadCellularStatus("true");
					Toast toast = Toast.makeText(context, "Download on cellular network enabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bDownloadCellular = true;

					if (networkType == ConnectivityManager.TYPE_MOBILE)
						if (bDownloadCellular)
							resumeAllDownload();
				} else {
					myDbHelper.UpdateDownloadCellularStatus("false");
					Toast toast = Toast.makeText(context, "Download on cellular network disabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bDownloadCellular = false;

					if (networkType == ConnectivityManager.TYPE_MOBILE)
						pauseAllDownload();
				}
			}

		});
		chkBackgroundDownload.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					myDbHelper.UpdateBackgroundDownloadStatus("true");
					Toast toast = Toast.makeText(context, "Background download enabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bBackgroudDownload = true;
				} else {
					myDbHelper.UpdateBackgroundDownloadStatus("false");

					Toast toast = Toast.makeText(context, "Background download disabled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					bBackgroudDownload = false;
				}

			}
		});
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Updates the cached type from the active network and returns it, storing -1 when there is
	 * none. If the ConnectivityManager is unavailable, the previous cached value is returned
	 * unchanged.
	 */
	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null) {

				return (networkType = netInfo.getType());
			} else {
				return (networkType = -1);
			}
		}
		return networkType;
	}

	/**
	 * Stores the new network type. If auto start is on and a network is
	 * available, downloads are resumed on wifi, or on cellular when cellular
	 * downloading is allowed. Shows a notice when no connection is available.
	 * 
	 * @param networkTypes
	 *            network type as returned by
	 *            ConnectivityManager#getActiveNetworkInfo(), -1 for none
	 */
	public static void changeNetworkType(int networkTypes) {

		try {
			networkType = networkTypes;
			// Resuming needs both the auto-start flag and netWorkAvailable; otherwise only the
			// notice below is updated. Any type other than 1, including -1, takes the cellular
			// branch, where resumeAllDownload rechecks the network and shows its own toast when
			// there is none.
			if ((bAutoStart) && (netWorkAvailable)) {
				if (networkType == ConnectivityManager.TYPE_WIFI) {

					// Start All Downloads.
					resumeAllDownload();
					txtDownlodManagerNotification.setVisibility(View.GONE);
				} else

				{
					// resume over cellular only when allowed
					if (bDownloadCellular) {
						resumeAllDownload();
					}
				}
			}

			// Uses the value passed in, not the one resumeAllDownload may have refreshed, to
			// decide whether to show the offline notice.
			if (networkTypes == -1) {
				txtDownlodManagerNotification.setVisibility(View.VISIBLE);
				txtDownlodManagerNotification.setText("Internet connection not available...");
			} else {
				txtDownlodManagerNotification.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void createStatsView() {
		vwStats = (ViewGroup) inflater.inflate(R.layout.stats_details, null);
		btnMinimise = (ImageView) vwStats.findViewById(R.id.xbtn_minimise);
		txtCurrentDownloads = (TextView) vwStats.findViewById(R.id.netstats_txt_current);
		txtTotalDownloads = (TextView) vwStats.findViewById(R.id.netstats_txt_totaldownload);
		txtSpeed = (TextView) vwStats.findViewById(R.id.netstats_txt_currentspeed);
		txtMaximumSpeed = (TextView) vwStats.findViewById(R.id.netstats_txt_speedvalue);
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * Rebuilt every time the folder tab opens, so the list always reflects the database. The old
	 * list is cleared before the reload, and the clear-all link is hidden when nothing is shown.
	 */
	void createFolderView() {
		vwFolder = (ViewGroup) inflater.inflate(R.layout.folder_details, null);
		btnMinimise = (ImageView) vwFolder.findViewById(R.id.xbtn_minimise);
		txtvwClearAll = (TextView) vwFolder.findViewById(R.id.xtxtvwClearAllDownloads);
		txtvwClearAll.setOnClickListener(this);
		DownloadFiles = (ListView) vwFolder.findViewById(R.id.xlistFiles);

		if (arrCompletedDownloads != null)
			arrCompletedDownloads.clear();
		arrCompletedDownloads = myDbHelper.getAllDownloadsToShowInList();
		arrAdapter = new DownloadCompleteListAdapter(context, arrCompletedDownloads);
		DownloadFiles.setAdapter(arrAdapter);
		arrAdapter.notifyDataSetChanged();
		if (arrCompletedDownloads.isEmpty())
			txtvwClearAll.setVisibility(View.GONE);
		else
			txtvwClearAll.setVisibility(View.VISIBLE);
		btnMinimise.setOnClickListener(this);
	}

	/**
	 * All four tab headers route to onClick, which maps them to the setMenuDetails indices 1 to 4.
	 */
	void createMainWindow() {
		mainWindowView = (ViewGroup) inflater.inflate(R.layout.tab_window, null);
		linlayDetails = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayDetails);
		linlayHomeTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayHome);
		linlaySettingTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlaySettings);
		linlayStatsTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayStats);
		linlayFolderTab = (LinearLayout) mainWindowView.findViewById(R.id.xlinlayFolders);
		imgHome = (ImageView) mainWindowView.findViewById(R.id.ximgvwHome);
		imgSettings = (ImageView) mainWindowView.findViewById(R.id.ximgvwSettings);
		imgStats = (ImageView) mainWindowView.findViewById(R.id.ximgvwStats);
		imgFolders = (ImageView) mainWindowView.findViewById(R.id.ximgvwFolder);
		linlayHomeTab.setOnClickListener(this);
		linlaySettingTab.setOnClickListener(this);
		linlayStatsTab.setOnClickListener(this);
		linlayFolderTab.setOnClickListener(this);
	}

	/**
	 * The main window must exist first. The tab views are only inflated here; setMenuDetails
	 * attaches them later.
	 */
	void setupViews() {
		createMainWindow();
		createHomeView();
		createSettingsView();
		createStatsView();
		createFolderView();

	}

	/**
	 * Tab clicks switch the content. The pause/resume button acts on stat, pausing when it is 0
	 * and resuming otherwise. The clear-all link asks for confirmation first. The minimise check
	 * runs after this chain and matches by id, so any tab's minimise button works.
	 */
	@Override
	public void onClick(View v) {

		if (v == linlayHomeTab)
			setMenuDetails(1);
		else if (v == linlaySettingTab)
			setMenuDetails(2);
		else if (v == linlayStatsTab)
			setMenuDetails(3);
		else if (v == linlayFolderTab)
			setMenuDetails(4);
		else if (v == btnPauseResume) {
			// check for "pause all/ resume all"
			if (stat == 0) {
				pauseAllDownload();
			} else {
				resumeAllDownload();
			}

		} else if (v == linlayClearAll) {
			if (arrCompletedDownloads != null) {
				for (DownloadInfo downloadInfo : arrCompletedDownloads) {
					String url = downloadInfo.Url;
					myDbHelper.updateDownloadingStatus("ShowInDownloadList", "0", url);
				}
				if (arrCompletedDownloads != null)
					arrCompletedDownloads.clear();
				arrCompletedDownloads = myDbHelper.getAllDownloadsToShowInList();

				arrAdapter = new DownloadCompleteListAdapter(context, arrCompletedDownloads);
				DownloadFiles.setAdapter(arrAdapter);
				arrAdapter.notifyDataSetChanged();
			}
		} else if (v == txtvwClearAll) {
			showClearDownloadLogConfirmationDialog();
		}

		if (v.getId() == R.id.xbtn_minimise) {
			showMainView();
		}

	}

	/**
	 * Highlights one tab icon, resets the other three, then replaces the details area with that
	 * tab's view. Values outside 1 to 4 change nothing. Tab 4 recreates its view each time to
	 * reload the list; the other tabs reuse the views built in setupViews.
	 */
	void setMenuDetails(int mnuId) {
		switch (mnuId) {
		case 1: { // Home
			imgHome.setImageResource(R.drawable.home_blue_hover);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);
			linlayDetails.removeAllViews();
			linlayDetails.addView(vwHome);
			break;
		}
		case 2: {// Settings
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.setting_blue_hover);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder);
			linlayDetails.removeAllViews();
			linlayDetails.addView(vwSettings);
			break;
		}
		case 3: { // Stats
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats_blue_hover);
			imgFolders.setImageResource(R.drawable.folder);
			linlayDetails.removeAllViews();
			linlayDetails.addView(vwStats);
			break;
		}
		case 4: { // Folders
			imgHome.setImageResource(R.drawable.home);
			imgSettings.setImageResource(R.drawable.settings);
			imgStats.setImageResource(R.drawable.stats);
			imgFolders.setImageResource(R.drawable.folder_blue_hover);

			linlayDetails.removeAllViews();
			createFolderView();
			linlayDetails.addView(vwFolder);

			break;

		}
		}
	}

	/**
	 * Inserts the row at index mDownloadList.size(), so callers must call it before appending the
	 * Downloader for the row and the Downloader to share an index. Before the home view exists it
	 * does nothing and counts nothing.
	 */
	void addToDownloadList(View v) {
		if (linlayScrollView != null) {

			linlayScrollView.addView(v, mDownloadList.size());
			TotalDownloadsNumber++;
		}
	}

	/**
	 * Posted so the view change runs on the handler's thread. A negative position, which means the
	 * Downloader was not in the queue, is ignored.
	 */
	void removeFromDownloadList(final int position) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (position >= 0 && linlayScrollView != null && linlayScrollView.getChildCount() >= position) {
					linlayScrollView.removeViewAt(position);
				}
			}
		});
	}

	void showAverageSpeed(double averageSpeed) {

		txtSpeed.setText(showFileSize((long) averageSpeed) + "");
	}

	void showMaximumSpeed() {

		txtMaximumSpeed.setText(showFileSize((long) maxSpeed) + "");
	}

	@Override
	public void onDownloadingStarted(Downloader downloader) {

	}

	/**
	 * Highest total speed seen, formatted through showFileSize. It is never reset here, so the
	 * stats tab keeps the peak across downloads.
	 */
	static double maxSpeed;

	/**
	 * Starts the once-per-second calculateSpeed loop on the first speed change. isTriggred stops
	 * repeated callbacks from scheduling extra loops.
	 */
	@Override
	public void onDownloadSpeedChanged() {

		if (!isTriggred) {
			SpeedHandler.postDelayed(sendUpdatesToUI, 1000);
			isTriggred = true;
		}
	}

	private void updateSpeed() {
		double averageSpeed = 0;
		for (Downloader downloader : mDownloadList) {
			averageSpeed += downloader.getDownloadSpeed();
			if (downloader.getDownloadSpeed() > maxSpeed) {
				maxSpeed = downloader.getDownloadSpeed();
			}
		}
		if (averageSpeed == 0 || mDownloadList.isEmpty()) {
			showAverageSpeed(0);
			return;
		}
		showAverageSpeed(averageSpeed / mDownloadList.size());
		showMaximumSpeed();
	}

	/**
	 * Posted on SpeedHandler. calculateSpeed posts it again while downloads remain.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {
		public void run() {
			calculateSpeed();
		}

	};

	/**
	 * Used only for delayed posts of sendUpdatesToUI; it handles no messages.
	 */
	private Handler SpeedHandler = new Handler() {
		public void handleMessage(Message msg) {

		}

	};

	public int getTotalNoOfDownloads() {
		return iTotalDownloadCount;
	}

	public int getDownloadedCount() {
		return iDownloadedCount;
	}

	/**
	 * Binds the floating indicator found inside target and wires its gestures: a tap opens the
	 * control window, and a long press starts the pulsing zoom and enables dragging. The picker's
	 * parent must use AbsoluteLayout parameters, because the touch code and setPositionOnScreen
	 * cast to them. This method also builds the zoom animations that the long press relies on.
	 */
	public static void setMainProgressView(View target) {

		circularProgressBar = (ProgressWheel) target.findViewById(R.id.CircularProgressBarView);
		circularProgressBar.setVisibility(View.VISIBLE);
		rellayPickerLayout = (RelativeLayout) target.findViewById(R.id.xrellayDMLayout);
		int fillColor = Color.DKGRAY;
		circularProgressBar.setCircleColor(fillColor);
		circularProgressBar.setBarColor("#4CB848");
		circularProgressBar.setRimColor("#C9C9C9");
		circularProgressBar.setCircleRadius(3);
		circularProgressBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showDownloadWindow(circularProgressBar);
			}
		});
		// Takes the picker's starting visibility so that the first handleProgressBarView call
		// toggles it correctly.
		if (rellayPickerLayout.getVisibility() == View.VISIBLE)
			isPickershowing = true;
		else
			isPickershowing = false;
		// Returns true only while dragging, so ordinary taps and long presses still reach the
		// click listeners.
		circularProgressBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				final int X = (int) event.getRawX();
				final int Y = (int) event.getRawY();
				switch (event.getAction()) {

				// Remembers where the finger sits relative to the picker. A touch at (300, 500)
				// with the picker at (250, 420) gives deltas (50, 80), so a later move to (400,
				// 600) places the picker at (350, 520).
				case MotionEvent.ACTION_DOWN:
					AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
					_xDelta = X - lParams.x;
					_yDelta = Y - lParams.y;
					isMoved = false;
					isLongPressed = false;
					Animationenabled = true;
					break;
				case MotionEvent.ACTION_UP:
					Animationenabled = false;
					// A release after a drag returns true, consuming the event so the tap does not
					// also open the window.
					boolean returnCall = isMoved;
					rellayPickerLayout.clearAnimation();
					zoomOutAnimation.cancel();
					zoomInAnimation.cancel();

					// snap back to the default position when dropped near the screen edges
					AbsoluteLayout.LayoutParams currentPosLayout = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
					_xDelta = currentPosLayout.x;
					_yDelta = currentPosLayout.y;
					// A drop is kept only when x is from 50 to width - 75 and y is from 50 to
					// height - 100; otherwise the picker returns to (40, 30). On a 1080 x 1920
					// screen, a drop at x = 1020 exceeds 1005 and snaps back.
					if ((_xDelta >= 50) && (_xDelta <= (DMConstants.iDeviceWidth - 75))) {
						if ((_yDelta >= 50) && (_yDelta <= (DMConstants.iDeviceHeight - 100))) {

						} else {
							currentPosLayout.x = 40;
							currentPosLayout.y = 30;
							rellayPickerLayout.setLayoutParams(currentPosLayout);
						}
					} else {
						currentPosLayout.x = 40;
						currentPosLayout.y = 30;
						rellayPickerLayout.setLayoutParams(currentPosLayout);
					}
					return returnCall;

				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:

					// Dragging needs a long press earlier in the same gesture; without one, moves
					// are ignored.
					if (isLongPressed) {
						AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
						layoutParams.x = X - _xDelta;
						layoutParams.y = Y - _yDelta;
						rellayPickerLayout.setLayoutParams(layoutParams);
						isMoved = true;
						Animationenabled = true;
						return true;
					}

					break;

				}

				return false;
			}
		});
		circularProgressBar.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				isLongPressed = true;
				startZoomInAnimation();
				return true;
			}

		});

		createZoomIn();
		createZoomOut();

	}

	/**
	 * Scales from 1 to 1.3 over one second around the pixel point (50, 50). If Animationenabled is
	 * still set when it ends, zoom-out starts, and zoom-out in turn restarts zoom-in, producing a
	 * pulse until ACTION_UP clears the flag.
	 */
	protected static void createZoomIn() {

		zoomInAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, 50f, 50f);
		zoomInAnimation.setDuration(1000);

		zoomInAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (Animationenabled)
					startZoomOutAnimation();

			}
		});
	}

	static void startZoomInAnimation() {

		rellayPickerLayout.startAnimation(zoomInAnimation);
	}

	static void startZoomOutAnimation() {

		rellayPickerLayout.startAnimation(zoomOutAnimation);
	}

	/**
	 * Shrinks from 1.3 to 0.5 over 700 ms around the same pivot, then hands back to zoom-in while
	 * the loop is enabled.
	 */
	protected static void createZoomOut() {

		zoomOutAnimation = new ScaleAnimation(1.3f, 0.5f, 1.3f, 0.5f, 50f, 50f);
		zoomOutAnimation.setDuration(700);

		zoomOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (Animationenabled)
					startZoomInAnimation();

			}
		});

	}

	/**
	 * Flips the picker between shown and hidden, keeping isPickershowing in step.
	 */
	public void handleProgressBarView() {
		if (isPickershowing) {
			isPickershowing = false;
			rellayPickerLayout.setVisibility(View.GONE);
		} else {
			isPickershowing = true;
			rellayPickerLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * A new total size changes the denominator of the overall percentage, so progress is
	 * recomputed here.
	 */
	@Override
	public void onDownloadingFileSizeChanged(final Downloader downloader) {

		updateProgressMainDownloadProgress();

	}

	/**
	 * Overall percentage from 0 to 100. It keeps its last value until it is recomputed or reset.
	 */
	long currentProgress = 0;
	/**
	 * True while the speed loop is scheduled. It is cleared when the loop stops or progress is
	 * reset.
	 */
	boolean isTriggred = false;

	/**
	 * Posted to the handler. It shows the queue length on the indicator, makes the picker visible
	 * and draws the current percentage.
	 */
	synchronized void showProgress() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				circularProgressBar.setText("" + mDownloadList.size());
				rellayPickerLayout.setVisibility(View.VISIBLE);
				if (currentProgress >= 0) {
					circularProgressBar.setProgress((int) currentProgress);
				}
			}
		});
	}

	/**
	 * Zeroes the byte totals and the percentage at once. On the handler thread it then hides the
	 * pause button and the picker, stops the speed loop and clears isTriggred, so the next speed
	 * change starts the loop again.
	 */
	void resetProgress() {
		currentProgress = 0;
		TotalSizeToDownoload = 0;
		CurrentDownloadedSize = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				btnPauseResume.setVisibility(View.GONE);
				DownloadCount = 0;
				SpeedHandler.removeCallbacks(sendUpdatesToUI);
				circularProgressBar.setProgress(0);
				circularProgressBar.setText(mDownloadList.size() + "");

				txtSpeed.setText("0 KB/s");

				isTriggred = false;
				rellayPickerLayout.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Rebuilds the queue from the database's unfinished URLs as non-first requests that are not
	 * added to the URL set, so each may resume the queue head depending on the network and
	 * settings. mDownloadList is cleared first, but rows already in the home list are not removed
	 * here.
	 */
	public void showUncompleteDownloadStatus() {

		mDownloadList.clear();
		UnCompletedDownloadItemlist = myDbHelper.getAllUncompleteDownloadingList();
		for (String url : UnCompletedDownloadItemlist) {
			createDownloadingView(url, false, false);
		}

		circularProgressBar.setText(UnCompletedDownloadItemlist.length + "");

		showProgress();
	}

	@SuppressLint("DefaultLocale")
	private URL verifyUrl(String url) {

		if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
			return null;
		}
		URL verifiedUrl = null;
		try {
			verifiedUrl = new URL(url);
		} catch (Exception e) {
			return null;
		}

		if (verifiedUrl.getFile().length() < 2) {
			return null;
		}
		return verifiedUrl;
	}

	/**
	 * Sums the total and downloaded bytes over the queue into a percentage. For 250 bytes done out
	 * of 1000 the result is 0.25 * 100 = 25. An empty queue resets the indicator instead of
	 * showing it.
	 */
	synchronized void updateProgressMainDownloadProgress() {
		try {

			TotalSizeToDownoload = 0;
			CurrentDownloadedSize = 0;
			for (int i = 0; i < mDownloadList.size(); i++) {

				TotalSizeToDownoload = TotalSizeToDownoload + mDownloadList.get(i).getTotalFileSize();
				CurrentDownloadedSize = CurrentDownloadedSize + mDownloadList.get(i).getDownloadedSize();
			}

			// With nothing downloaded or no known total, the previous percentage is kept. The
			// float cast stops integer division from rounding the ratio down to 0.
			if ((CurrentDownloadedSize != 0) && (TotalSizeToDownoload != 0)) {
				currentProgress = (int) ((((float) CurrentDownloadedSize / (float) TotalSizeToDownoload)) * 100);

			}
			if (mDownloadList.size() > 0)
				showProgress();
			else
				resetProgress();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the unit from the base-1024 logarithm. For 1536, log10(1536) / log10(1024) is about
	 * 1.06, so the group is 1 and the result is 1536 / 1024 = "1.5 KB". Sizes under 1024 give
	 * group 0 and bytes. Zero or negative sizes return "0 KB".
	 */
	public static String showFileSize(long size) {
		if(size <=0) 
		return "0 KB";
		
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
	/**
	 * Same scaling as showFileSize but without the unit, so 1536 gives "1.5" and zero or negative
	 * sizes give "0".
	 */
	public static String showFileSizeExt(long size) {
		if(size <=0) 
		return "0";
		
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) ;
	}

	/**
	 * Coarse state returned by getStatus, combining the database flag, the file on storage and
	 * membership in the queue.
	 */
	public enum Status {
		INCOMPLETE, IN_PROGRESS, COMPLETE,IN_QUEUE;
	}

	/**
	 * Maps the stored flag: an empty flag gives INCOMPLETE, "0" gives IN_PROGRESS, and "1" gives
	 * COMPLETE only if the saved file exists, otherwise INCOMPLETE. An INCOMPLETE URL that is in
	 * the queue, compared ignoring case, becomes IN_QUEUE. Any other flag returns null.
	 */
	public Status getStatus(String url) {
		Status status = null;
		if (myDbHelper == null)
			myDbHelper = new DMDatabaseHelper(context);
		String strDownloadStatus = myDbHelper.getStatus(url);

		if (strDownloadStatus.equalsIgnoreCase(""))
			status = Status.INCOMPLETE;
		else if (strDownloadStatus.equalsIgnoreCase("0"))
			status = Status.IN_PROGRESS;
		else if (strDownloadStatus.equalsIgnoreCase("1")) {
			String sdCardPath = myDbHelper.getSdCardPath(url);
			if (new File(sdCardPath).exists())
				status = Status.COMPLETE;
			else
				status = Status.INCOMPLETE;
		}
		
		if(status == Status.INCOMPLETE)
		{
			 for (int i = 0; i < mDownloadList.size(); i++) {
				 if(url.equalsIgnoreCase(mDownloadList.get(i).getUrl()))
				 { 
			 status = Status.IN_QUEUE;
				 }
			    }
		}

		return status;
	}

	/**
	 * Returns the status of the last queued Downloader whose URL matches ignoring case, or null
	 * when none matches.
	 */
	public DownloadStatus getDownloadStatus(String url) {
		
		DownloadStatus downloadStatus =null;
		
		 for (int i = 0; i < mDownloadList.size(); i++) {
			 if(url.equalsIgnoreCase(mDownloadList.get(i).getUrl()))
			 {
			   downloadStatus = mDownloadList.get(i).getStatus();
			 }
		    }
		

		return downloadStatus;
	}

	/**
	 * Closes the control window if one exists and shows the floating picker again.
	 */
	public static void showMainView() {

		if (downloadView != null) {
			downloadView.dismiss();
		}
		rellayPickerLayout.setVisibility(View.VISIBLE);

	}

	public void setStatusListener(StatusListener listener) {
		this.statusListener = listener;

	}

	public static void updateAllList() {

	}

	/**
	 * Asks every queued Downloader whose URL matches, ignoring case, to cancel.
	 */
	public void cancelDownload(String url) {
		for (int i = 0; i < mDownloadList.size(); i++) {

			Downloader downloader = mDownloadList.get(i);

			if (url.equalsIgnoreCase(downloader.getUrl())) {
				boolean isCancelled = downloader.cancel();
				if (isCancelled) {
					mHashMap.containsKey(url);
				}

			}
		}
	}

	/**
	 * Changes the queue limit used by addToDownloadList(String) and addToDownloadManagerList.
	 * Downloaders already queued are kept even if the new limit is lower.
	 */
	public void setMaxNumDownload(int number) {

		DEFAULT_NUM_CONN_PER_DOWNLOAD = number;
	}

	/**
	 * Passes per-item progress straight to the optional StatusListener.
	 */
	@Override
	public void onDownloadProgressChanged(int progress, String url) {
		synchronized (url) {
			if (statusListener != null)
				statusListener.onItemDownloadProgressChanged(url, progress);

		}
	}

	/**
	 * This will show the confirmation box to user to clear the downloads done
	 */
	@SuppressLint("NewApi")
	void showClearDownloadLogConfirmationDialog() {

		// Both buttons share this listener; only the positive button clears the log.
		DialogInterface.OnClickListener dl = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {

					clearDownloadLog();

				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.app_name));
		builder.setMessage("Clear download log?.").setPositiveButton("Yes", dl).setNegativeButton("No", dl).show();

	}

	/**
	 * This will clear the download log from the download list by hiding the
	 * entries in the database.
	 */
	void clearDownloadLog() {
		if (arrCompletedDownloads != null) {

			// Rows are hidden by setting their ShowInDownloadList column to "0", then the list is
			// reloaded and the clear-all link follows its new size. When nothing is shown, a toast
			// says so instead.
			if (!arrCompletedDownloads.isEmpty()) {
				for (DownloadInfo downloadInfo : arrCompletedDownloads) {
					String url = downloadInfo.Url;
					myDbHelper.updateDownloadingStatus("ShowInDownloadList", "0", url);
				}
				if (arrCompletedDownloads != null)
					arrCompletedDownloads.clear();
				arrCompletedDownloads = myDbHelper.getAllDownloadsToShowInList();
				arrAdapter = new DownloadCompleteListAdapter(context, arrCompletedDownloads);

				DownloadFiles.setAdapter(arrAdapter);
				arrAdapter.notifyDataSetChanged();

				if (arrCompletedDownloads.isEmpty())
					txtvwClearAll.setVisibility(View.GONE);
				else
					txtvwClearAll.setVisibility(View.VISIBLE);
			} else {
				Toast toast = Toast.makeText(context, "No data to clear.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	/**
	 * Adds up the current speeds of all queued Downloaders and keeps the peak, then reschedules
	 * itself one second later. Speeds of 1024 and 512 show "1.5 KB/s". With an empty queue it
	 * shows zero and clears isTriggred without rescheduling, so the next speed change restarts the
	 * loop.
	 */
	void calculateSpeed() {

		try {
			if (mDownloadList != null) {
				if (!mDownloadList.isEmpty()) {
					double totSpeed = 0.0;

					for (int i = 0; i < mDownloadList.size(); i++) {

						double speed = mDownloadList.get(i).getDownloadSpeed();
						totSpeed = totSpeed + speed;
					}

					if (totSpeed > maxSpeed) {
						maxSpeed = totSpeed;
					}

					txtSpeed.setText(showFileSize((long) totSpeed) + "/s");
					txtMaximumSpeed.setText(showFileSize((long) maxSpeed) + "/s");
					SpeedHandler.postDelayed(sendUpdatesToUI, 1000);
				} else {
					txtSpeed.setText(showFileSize(0) + "/s");
					txtMaximumSpeed.setText(showFileSize((long) maxSpeed) + "/s");
					isTriggred = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These setters map to ProgressWheel as follows: background color sets the circle color,
	 * progress color sets the rim color and default color sets the bar color. Each one does
	 * nothing before setMainProgressView has run.
	 */
	public void setIndicatorBackgroundColor(int color) {
		if (circularProgressBar != null)
			circularProgressBar.setCircleColor(color);
	}

	public void setIndicatorBackgroundColor(String colorCode) {
		if (circularProgressBar != null)
			circularProgressBar.setCircleColor(colorCode);
	}

	public void setIndicatorProgressColor(int color) {
		if (circularProgressBar != null)
			circularProgressBar.setRimColor(color);
	}

	public void setIndicatorProgressColor(String colorCode) {
		if (circularProgressBar != null)
			circularProgressBar.setRimColor(colorCode);
	}

	public void setIndicatorDefaultColor(int color) {
		if (circularProgressBar != null)
			circularProgressBar.setBarColor(color);
	}

	public void setIndicatorDefaultColor(String colorCode) {
		if (circularProgressBar != null)
			circularProgressBar.setBarColor(colorCode);
	}

	/**
	 * Returns the stored storage path for url without checking that the file exists. The database
	 * helper is created here if it does not exist yet.
	 */
	public String getFilePath(String url) {
		if (myDbHelper == null)
			myDbHelper = new DMDatabaseHelper(context);

		return myDbHelper.getSdCardPath(url);
	}

	/**
	 * Callback for host code: final or error states with the URL and file path, plus per-item
	 * progress.
	 */
	public interface StatusListener {
		void onStatusChanged(DownloadStatus downloadStatus, String url, String downloadPath);

		void onItemDownloadProgressChanged(String url, int progress);
	}

	/**
	 * Moves the picker to absolute coordinates. It needs setMainProgressView to have bound the
	 * layout first.
	 */
	public static void setPositionOnScreen(int x, int y) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) rellayPickerLayout.getLayoutParams();
		layoutParams.x = x;
		layoutParams.y = y;
		rellayPickerLayout.setLayoutParams(layoutParams);

	}

}
