/*
 * Gson model of a campaign configuration: an active flag, four AdCls entries for campaign and
 * default banner and interstitial units, and three CustomAdModelClass entries for an audio ad and
 * entry and exit video ads. The fields are package-private and are exposed through plain getters
 * and setters with no checks. Any key missing from the JSON leaves its field null, or false for
 * the flag.
 */
package com.brabelor.helper;

import com.google.gson.annotations.SerializedName;

public class CampaignModelClass {

	/**
	 * Only this campaign-level flag comes from "IsActive" here; each CustomAdModelClass also reads
	 * its own "IsActive" key, so the two flags are set independently.
	 */
	@SerializedName("IsActive")
	boolean bIsCampaignActive;

	/**
	 * Although the keys end in "AdUnitId", they map to AdCls objects, so Gson needs a JSON object
	 * under each key rather than a plain string.
	 */
	@SerializedName("CampaignBannerAdUnitId")
	AdCls campaignBannerAd;
	@SerializedName("CampaignInterstitialsAdUnitId")
	AdCls campaignInterstitialsAd;

	@SerializedName("DefaultBannerAdUnitId")
	AdCls defaultBannerAd;
	@SerializedName("DefaultInterstitialsAdUnitId")
	AdCls defaultInterstitialsAd;

	/**
	 * Each of the three custom ads has its own URL, thumbnail and click URL, so an audio entry and
	 * a video entry can differ in every field.
	 */
	@SerializedName("AudioAd")
	CustomAdModelClass audioAd;
	@SerializedName("VideoAdEntry")
	CustomAdModelClass videoAdEntry;
	@SerializedName("VideoAdExit")
	CustomAdModelClass videoAdExit;

	public boolean isbIsCampaignActive() {
		return bIsCampaignActive;
	}

	public void setbIsCampaignActive(boolean bIsCampaignActive) {
		this.bIsCampaignActive = bIsCampaignActive;
	}

	public CustomAdModelClass getAudioAd() {
		return audioAd;
	}

	public void setAudioAd(CustomAdModelClass audioAd) {
		this.audioAd = audioAd;
	}

	public AdCls getCampaignBannerAd() {
		return campaignBannerAd;
	}

	public void setCampaignBannerAd(AdCls campaignBannerAd) {
		this.campaignBannerAd = campaignBannerAd;
	}

	public AdCls getCampaignInterstitialsAd() {
		return campaignInterstitialsAd;
	}

	public void setCampaignInterstitialsAd(AdCls campaignInterstitialsAd) {
		this.campaignInterstitialsAd = campaignInterstitialsAd;
	}

	public AdCls getDefaultBannerAd() {
		return defaultBannerAd;
	}

	public void setDefaultBannerAd(AdCls defaultBannerAd) {
		this.defaultBannerAd = defaultBannerAd;
	}

	public AdCls getDefaultInterstitialsAd() {
		return defaultInterstitialsAd;
	}

	public void setDefaultInterstitialsAd(AdCls defaultInterstitialsAd) {
		this.defaultInterstitialsAd = defaultInterstitialsAd;
	}

	public CustomAdModelClass getVideoAdEntry() {
		return videoAdEntry;
	}

	public void setVideoAdEntry(CustomAdModelClass videoAdEntry) {
		this.videoAdEntry = videoAdEntry;
	}

	public CustomAdModelClass getVideoAdExit() {
		return videoAdExit;
	}

	public void setVideoAdExit(CustomAdModelClass videoAdExit) {
		this.videoAdExit = videoAdExit;
	}
	
}
