/*
 * Holds the parsed app feed as a Gson model: privacy URL, campaign, version entries, Android
 * version info, a more-apps list, AdMob and Facebook ad settings, and the video list. Each
 * SerializedName gives the JSON key a field is filled from, and the getters and setters only read
 * and write those fields.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

import com.google.gson.annotations.SerializedName;
import com.brabelor.data.RhymesVideos;
import com.brabelor.helper.AdCls;
import com.brabelor.helper.AndroidVersionCls;
import com.brabelor.helper.CampaignModelClass;
import com.brabelor.mathoperations.parser.Version;

import java.util.ArrayList;

/**
 * 
 * This class is used as a model class for the feed containing videos, more
 * apps etc.
 * 
 */
public class AudioContainer {

	/**
	 * Has no SerializedName, so Gson matches it under its own field name. It stays false unless
	 * the feed or setbIsNewVersion sets it.
	 */
	boolean bIsNewVersion = false;
	@SerializedName("PrivacyUrl")
	String strPrivacyUrl;
	@SerializedName("Campaign")
	CampaignModelClass campaignModelClass;
	@SerializedName("Version")
	ArrayList<Version> Version_List;
	@SerializedName("android")
	AndroidVersionCls androidVersionCls;

	public AdCls getAdMobBanner() {
		return adMobBanner;
	}

	public void setAdMobBanner(AdCls adMobBanner) {
		this.adMobBanner = adMobBanner;
	}

	public CampaignModelClass getCampaignModelClass() {
		return campaignModelClass;
	}

	public void setCampaignModelClass(CampaignModelClass campaignModelClass) {
		this.campaignModelClass = campaignModelClass;
	}

	public AdCls getAdMobInterstitials() {
		return adMobInterstitials;
	}

	public void setAdMobInterstitials(AdCls adMobInterstitials) {
		this.adMobInterstitials = adMobInterstitials;
	}

	/**
	 * Like every list and object here, this stays null when the feed leaves out its key, so
	 * callers must check before use.
	 */
	@SerializedName("Moreapps")
	ArrayList<MoreAppsModelClass> More_Apps;

	@SerializedName("AdMobBanner")
	AdCls adMobBanner;

	@SerializedName("AdMobInterstitials")
	AdCls adMobInterstitials;

	@SerializedName("FaceBookBanner")
	AdCls fbBanner;

	@SerializedName("FaceBookInterstitials")
	AdCls fbInterstitials;

	/**
	 * The JSON key is Video, while the accessors are named getVideo_List and setVideo_List.
	 */
	@SerializedName("Video")
	ArrayList<RhymesVideos> Video_Track;

	public AdCls getFbBanner() {
		return fbBanner;
	}

	public void setFbBanner(AdCls fbBanner) {
		this.fbBanner = fbBanner;
	}

	public AdCls getFbInterstitials() {
		return fbInterstitials;
	}

	public void setFbInterstitials(AdCls fbInterstitials) {
		this.fbInterstitials = fbInterstitials;
	}

	public String getStrPrivacyUrl() {
		return strPrivacyUrl;
	}

	public void setStrPrivacyUrl(String strPrivacyUrl) {
		this.strPrivacyUrl = strPrivacyUrl;
	}

	public AndroidVersionCls getAndroidVersionCls() {
		return androidVersionCls;
	}

	public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
		this.androidVersionCls = androidVersionCls;
	}

	public boolean isbIsNewVersion() {
		return bIsNewVersion;
	}

	public void setbIsNewVersion(boolean bIsNewVersion) {
		this.bIsNewVersion = bIsNewVersion;
	}

	public ArrayList<MoreAppsModelClass> getMore_Apps() {
		return More_Apps;
	}

	public void setMore_Apps(ArrayList<MoreAppsModelClass> more_Apps) {
		More_Apps = more_Apps;
	}

	public ArrayList<Version> getVersion_List() {
		return Version_List;
	}

	public void setVersion_List(ArrayList<Version> version_List) {
		Version_List = version_List;
	}

	/**
	 * Returns the list filled from the Video key itself, not a copy.
	 */
	public ArrayList<RhymesVideos> getVideo_List() {
		return Video_Track;
	}

	public void setVideo_List(ArrayList<RhymesVideos> videoList) {
		Video_Track = videoList;
	}

}
