/*
 * Static settings shared across the app and changeable at run time: ad on/off flags, preference
 * key names, credentials for Twitter and Flickr filled in elsewhere, user-facing error texts and
 * request tags.
 */
package com.brabelor.data;

public class AppConstants {

	
	public static boolean bAdMobBannerActive= false;
	public static boolean bFBBannerActive= false;
	public static boolean bAdMobInterstitialsActive= false;	
	public static boolean bFBInterstitialsActive= false;
	
	/**
	 * Each key's value is its own name, so the name can be used directly as a stored-settings key.
	 */
	public static final String ADMOB_BANNER_ID="ADMOB_BANNER_ID";
	public static final String FB_BANNER_ID="FB_BANNER_ID";
	public static final String ADMOB_INTERSTITIALS_ID="ADMOB_INTERSTITIALS_ID";	
	public static final String FB_INTERSTITIALS_ID="FB_INTERSTITIALS_ID";
	
	public static final String TOKEN_REGISTRATION_TIME="TOKEN_REGISTRATION_TIME";
	
	/**
	 * Left unset, so it starts false, like the flags above, until some code assigns it.
	 */
	public static boolean bShowAds;
	public static String strCreditVidya;
	
	public static boolean bShowAdMobInterstitials = false;
	public static boolean bShowAdmobBanner = false;
	
	public static String twitter_consumer_key,twitter_secret_key;
	public static String twitter_callback_url;
	
	public static String flickr_api_key,flickr_user_id;
	
	/**
	 * These messages are not final, so any class can replace the text at run time, and every later
	 * reader sees the new text.
	 */
	public static String DataNotAvailable = "Data not available";
	public static String FileNotFound = "Local File not found. Please try later.";
	public static String FeedNotAvailable = "Unable to load the data. Try again later.";
	public static String NetworkErrorMessage = "Internet connection is not available";
	public static String ServerErrorMessage = "Server is not responding. Please try later.";
	public static String UnknownErrorOccurred = "Unknown Error Occurred";
	
	public static final String tag_string_req = "string_req";
	public static final String tag_json_obj = "jobj_req";
	public static final String tag_json_arry = "jarray_req";

}
