/*
 * Holds one alphabet or number entry as parsed from JSON by Gson under the SerializedName keys,
 * and lets it travel between Android components as a Parcelable. writeToParcel and readFromParcel
 * must keep the same order: the int id first, then the six strings as title, resource id, resource
 * example, slink, tlink, tlink example. A new field has to go in at the same position in both
 * methods, or every later string is read into the wrong field.
 */
package com.brabelor.mathoperations.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AlphaNumeric implements Parcelable {

	@SerializedName("Id")
	int id;

	@SerializedName("Title")
	String strTitle;

	@SerializedName("ResId")
	String strResId;

	@SerializedName("ResIdExample")
	String strResIdExample;

	@SerializedName("SlinkAndroid")
	String strSlink;

	@SerializedName("Tlink")
	String strTlink;

	@SerializedName("Tlinkexample")
	String strTlinkExample;
	
	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrTlink() {
		return strTlink;
	}

	public void setStrTlink(String strTlink) {
		this.strTlink = strTlink;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStrTlinkExample() {
		return strTlinkExample;
	}

	public void setStrTlinkExample(String strTlinkExample) {
		this.strTlinkExample = strTlinkExample;
	}

	public String getStrSlink() {
		return strSlink;
	}

	public void setStrSlink(String strSlink) {
		this.strSlink = strSlink;
	}

	public String getStrResId() {
		return strResId;
	}

	public void setStrResId(String strResId) {
		this.strResId = strResId;
	}

	public String getStrResIdExample() {
		return strResIdExample;
	}

	public void setStrResIdExample(String strResIdExample) {
		this.strResIdExample = strResIdExample;
	}

	/**
	 * Rebuilds an instance from a parcel produced by writeToParcel; CREATOR calls this.
	 */
	public AlphaNumeric(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Empty constructor for instances filled by setters or by Gson.
	 */
	public AlphaNumeric() {
	}

	private void readFromParcel(Parcel parcel) {
		id = parcel.readInt();
		strTitle = parcel.readString();
		strResId = parcel.readString();
		strResIdExample = parcel.readString();
		strSlink = parcel.readString();
		strTlink = parcel.readString();
		strTlinkExample = parcel.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(strTitle);
		dest.writeString(strResId);
		dest.writeString(strResIdExample);
		dest.writeString(strSlink);
		dest.writeString(strTlink);
		dest.writeString(strTlinkExample);
	}

	/**
	 * Android looks up this static field by name when unparcelling; newArray sizes arrays for
	 * parcelled lists.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public AlphaNumeric createFromParcel(Parcel source) {
			return new AlphaNumeric(source);
		}

		@Override
		public AlphaNumeric[] newArray(int size) {
			return new AlphaNumeric[size];
		}
	};

}
