/*
 * Process-wide static state shared by the rest of the app: feed URLs for the JSON config and rhyme
 * XML, ad flags and ids, user-facing messages, storage paths and user profile fields. Other
 * classes read and write these fields directly, with no synchronization. Non-final fields keep
 * their Java defaults (null, false, 0) until something assigns them. Fields built from
 * SplashAct.PACKAGE_NAME are computed once, when this class is initialized, and keep the value it
 * held at that moment.
 */
package com.brabelor.helper;

import com.brabelor.thirtytopnurseryrhymevideos.SplashAct;

public class Constant
{
	public static String strVideoEntryUrl;
	public static String strVideoExitUrl;
	
	public static String strVideoEntryClickUrl;
	public static String strVideoExitClickUrl;
	
	public static String strAudioAdUrl;
	public static String strAudioAdThumb;
	public static String strAudioAdClickUrl;
	
	/**
	 * These flags start false and become true only when assigned, so code that reads them before
	 * they are set sees every ad as inactive.
	 */
	public static boolean bCampaignActive;
	
	public static int ADS_TIMER = 60000;
	public static boolean bShowAds;
	
	public static boolean bAudioAdActive;
	public static boolean bVideoAdEntryActive;
	public static boolean bVideoAdExitActive;
	
	public static boolean bNewVersion;
	public static int Error_Code;
	public static String strHourDay;
	
	public static final String APP_ID = "";
	public static String Streaming_APP_ID = "";
	/**
	 * The final storage paths below concatenate this value at class initialization, so reassigning
	 * it later does not change them.
	 */
	public static String ApplicationName = "30 Top Nursery Rhyme Videos";
	
	public static String str_json_url = "http://cdn.rhymes.example/30NurseryRhymes/XML/Live/NurseryRhymesAndroid.json";
	public static String RHYMES_URL = "http://www.rhymes.example/30NurseryRhymes/XML/VideosNurseryRhymes.xml";
	public static String RHYMES_URL_VERSION = "http://www.rhymes.example/30NurseryRhymes/XML/Version.xml";
	
	public static boolean isActivityisRunning = false;
	
	public static String strDeviceDetails;

	/**
	 * The array reference is final, but its elements can still be overwritten.
	 */
	public static final String[] PERMISSIONS = new String[] { "publish_stream", "read_stream" };

	// Share
	public static final String twitter_consumer_key = "";
	public static final String twitter_secret_key = "";
	public static final String twittPic_key = "";
	public static int activity_code = 0;

	// Google Analytics and Flurry Analytics
	public final static String GoogleAnalyticsId = "YOUR_GOOGLE_ANALYTICS_ID";
	public final static String FlurryAnalyticsKey = "YOUR_FLURRY_API_KEY";

	/**
	 * All three messages have identical text, so callers cannot tell the error kinds apart from
	 * the message alone.
	 */
	public static String ConnectionLostMessage = "Internet connection is not available.";
	public static String NetworkErrorMessage = "Internet connection is not available.";
	public static String ServerErrorMessage = "Internet connection is not available.";

	public static String LoadingSongsMessage = "Loading Songs, Please wait..";
	public static String LoadingWallpapersMessage = "Loading Wallpapers, Please wait..";
	public static String LoadingRhymesMessage = "Loading data...";
	public static String SongDataNotAvailable = "Unable to get video data, please try later.";
	public static String RhymesDataNotAvailable = "Unable to get video data, please try later.";

	public static final String SIGN_IN_DONE = "SIGN_IN_DONE";

	/**
	 * With the default name this gives "/30 Top Nursery Rhyme Videos/Music"; the path has spaces
	 * and is relative to a root that the caller supplies.
	 */
	public static final String MusicStorage_Path = "/" + ApplicationName + "/Music";
	public static final String VideoStorage_Path = "/" + ApplicationName + "/Video";
	public static final String WallpaperStorage_Path = "/" + ApplicationName + "/Wallpapers";

	public static String DownloadingProgressMessage = "Downloading is in progress";
	public static String DownloadinErrorMessage = "Unexcepted error occured while downloading.";

	public static final String SDCardNotAvailable = "SD card not available";
	public static String SpaceNotAvailable = "Space not available in SDcard.";

	/**
	 * For a package named a.b this yields "/data/data/a.b/databases/"; if PACKAGE_NAME is still
	 * null at initialization, the text "null" becomes part of the path.
	 */
	public static String DB_PATH = "/data/data/" + SplashAct.PACKAGE_NAME + "/databases/";
	public static String ApplicationUrlOnMarketPlace = "https://play.google.com/store/apps/details?id=" + SplashAct.PACKAGE_NAME;

	// For ads
	public static boolean bStartAdShown = true;
	/**
	 * Each of these final constants holds its own name as its value, while the separate strAdmob
	 * fields below start empty and must be assigned.
	 */
	public static final String ADMOB_BANNER_ID = "ADMOB_BANNER_ID";
	public static final String ADMOB_INTERSTITIALS_ID = "ADMOB_INTERSTITIALS_ID";
	public static String strAdmobBannerId = "";
	public static String strAdmobInterstitialsId = "";
	
	public static String strEmailAddress;
	public static String strLanguage;
	public static String strAge;
	public static String strGender;
	public static String strCity;
	
	public static String About_us="";
	
	public static String App_Playstore_Link_twitter="";
	
	public static final String CALLBACK_URL = "http://www.callback.example/piggychopszone:///";
}
