/*
 * Holds one color entry, its ColorName, HexValue and ColorAudio strings, parsed from JSON by Gson
 * and passable as a Parcelable. The parcel order is id, audio, hex value, name, which differs from
 * the field declaration order; the two parcel methods must match each other, not the declarations.
 */
package com.brabelor.mathoperations.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ColorEntity implements Parcelable {

	@SerializedName("Id")
	int id;

	@SerializedName("ColorName")
	String strColorName;

	@SerializedName("HexValue")
	String strColorHexValue;
	
	@SerializedName("ColorAudio")
	String strColorAudio;

	public String getStrColorAudio() {
		return strColorAudio;
	}

	public void setStrColorAudio(String strColorAudio) {
		this.strColorAudio = strColorAudio;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	public String getStrColorName() {
		return strColorName;
	}

	public void setStrColorName(String strColorName) {
		this.strColorName = strColorName;
	}

	public String getStrColorHexValue() {
		return strColorHexValue;
	}

	public void setStrColorHexValue(String strColorHexValue) {
		this.strColorHexValue = strColorHexValue;
	}


	public ColorEntity(Parcel parcel) {
		readFromParcel(parcel);
	}

	public ColorEntity() {
	}

	/**
	 * Must follow writeToParcel exactly; since all three values are strings, swapping two reads
	 * would silently swap values instead of failing.
	 */
	private void readFromParcel(Parcel parcel) {
		id = parcel.readInt();
		strColorAudio = parcel.readString();
		strColorHexValue = parcel.readString();
		strColorName = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(strColorAudio);
		dest.writeString(strColorHexValue);
		dest.writeString(strColorName);
	}

	/**
	 * Android finds this static field by name to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public ColorEntity createFromParcel(Parcel source) {
			return new ColorEntity(source);
		}

		@Override
		public ColorEntity[] newArray(int size) {
			return new ColorEntity[size];
		}
	};

}
