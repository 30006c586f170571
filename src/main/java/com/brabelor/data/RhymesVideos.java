/*
 * Gson model of one rhyme video, holding its URL, title and thumbnail image URL, which map from
 * the JSON keys vid_url, title and art_img.
 */
package com.brabelor.data;

import com.google.gson.annotations.SerializedName;

public class RhymesVideos {
	
	@SerializedName("vid_url")
	String RhymeUrl;
	
	@SerializedName("title")
	String RhymeName;
	
	@SerializedName("art_img")
	String RhymesThumbURL;
	
	/**
	 * This field has no SerializedName, so Gson matches it to a JSON key spelled exactly like the
	 * field name.
	 */
	String RHYMES_URL_VERSION;
	
	
	public String getRhymeName() {
		return RhymeName;
	}
	public void setRhymeName(String rhymeName) {
		this.RhymeName = rhymeName;
	}
	public String getRhymeUrl() {
		return RhymeUrl;
	}
	public void setRhymeUrl(String rhymeUrl) {
		this.RhymeUrl = rhymeUrl;
	}
	public String getRhymeThumbUrl() {
		return RhymesThumbURL;
	}
	public void setRhymeThumbUrl(String rhymeThumbUrl) {
		this.RhymesThumbURL = rhymeThumbUrl;
	}
	public String getRHYMES_URL_VERSION() {
		return RHYMES_URL_VERSION;
	}
	public void setRHYMES_URL_VERSION(String rHYMES_URL_VERSION) {
		RHYMES_URL_VERSION = rHYMES_URL_VERSION;
	}
	
	
}
