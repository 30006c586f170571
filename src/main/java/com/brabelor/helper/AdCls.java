package com.brabelor.helper;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for an ad unit of the feed (AdMob banner or interstitials).
 */
public class AdCls {

	@SerializedName("IsActive")
	String IsActive;

	@SerializedName("Id")
	String Id;

	@SerializedName("iTime")
	int iTime;

	public String getIsActive() {
		return IsActive;
	}

	public String getId() {
		return Id;
	}

	public int getiTime() {
		return iTime;
	}
}
