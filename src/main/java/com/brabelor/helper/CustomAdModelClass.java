/*
 * Gson model of one custom ad entry: an "IsActive" flag, a media "URL", a "ThumbURL" and a
 * "ClickURL". It has plain getters and setters with no validation, and CampaignModelClass uses it
 * for its audio ad and its entry and exit video ads.
 */
package com.brabelor.helper;

import com.google.gson.annotations.SerializedName;

public class CustomAdModelClass {

	@SerializedName("IsActive")
	boolean bIsActive;

	@SerializedName("URL")
	String strUrl;

	/**
	 * The JSON key is fixed by the annotation, so renaming this field does not change parsing.
	 */
	@SerializedName("ThumbURL")
	String strAudioThumbURL;

	@SerializedName("ClickURL")
	String strClickURL;

	public String getStrClickURL() {
		return strClickURL;
	}

	public void setStrClickURL(String strClickURL) {
		this.strClickURL = strClickURL;
	}

	public String getStrAudioThumbURL() {
		return strAudioThumbURL;
	}

	public void setStrAudioThumbURL(String strAudioThumbURL) {
		this.strAudioThumbURL = strAudioThumbURL;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public boolean isbIsActive() {
		return bIsActive;
	}

	public void setbIsActive(boolean bIsActive) {
		this.bIsActive = bIsActive;
	}

}
