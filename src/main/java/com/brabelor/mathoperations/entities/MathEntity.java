/*
 * Holds one math item, an id and two float operands read from the Number1 and Number2 JSON keys by
 * Gson, and makes it Parcelable. The parcel layout is one int followed by two floats, written and
 * read in the same order.
 */
package com.brabelor.mathoperations.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MathEntity implements Parcelable {

	@SerializedName("Id")
	int id;

	/**
	 * Stored as a float, so a JSON value such as 2.5 keeps its fraction.
	 */
	@SerializedName("Number1")
	float iNumber1;

	@SerializedName("Number2")
	float iNumber2;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getiNumber1() {
		return iNumber1;
	}

	public void setiNumber1(float iNumber1) {
		this.iNumber1 = iNumber1;
	}

	public float getiNumber2() {
		return iNumber2;
	}

	public void setiNumber2(float iNumber2) {
		this.iNumber2 = iNumber2;
	}

	public MathEntity(Parcel parcel) {
		readFromParcel(parcel);
	}

	public MathEntity() {
	}

	private void readFromParcel(Parcel parcel) {
		id = parcel.readInt();
		iNumber1 = parcel.readFloat();
		iNumber2 = parcel.readFloat();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeFloat(iNumber1);
		dest.writeFloat(iNumber2);
	}

	/**
	 * Android reads this static field by name to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public MathEntity createFromParcel(Parcel source) {
			return new MathEntity(source);
		}

		@Override
		public MathEntity[] newArray(int size) {
			return new MathEntity[size];
		}
	};

}
