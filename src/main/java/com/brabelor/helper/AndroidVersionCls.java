/*
 * Holds a threshold version number and name plus a current version number and name, filled by Gson
 * from the JSON keys "threshold", "thresholdname", "current" and "currentname". Instances can pass
 * between Android components as a Parcel or through Java serialization. writeToParcel and the
 * Parcel constructor handle the four fields in the same fixed order, and CREATOR relies on that
 * order to rebuild an instance.
 */
package com.brabelor.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Parcelable,Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Android looks up this static field by name to unparcel the class; newArray returns an array
	 * whose slots are all null.
	 */
	public static final Creator<AndroidVersionCls> CREATOR = new Creator<AndroidVersionCls>()
	{
		@Override
		public AndroidVersionCls createFromParcel(Parcel in)
		{
			return new AndroidVersionCls(in);
		}
		
		@Override
		public AndroidVersionCls[] newArray(int size)
		{
			return new AndroidVersionCls[size];
		}
	};
	@SerializedName("threshold")
	private int iThreshold;
	
	@SerializedName("thresholdname")
	private String strThresholdName;
	
	@SerializedName("current")
	private int iCurrent;
	
	@SerializedName("currentname")
	private String strCurrentName;
	
	/**
	 * Reads must mirror writeToParcel exactly (int, string, int, string); reordering either side
	 * makes values land in the wrong fields or reads run past the data.
	 */
	protected AndroidVersionCls(Parcel in)
	{
		iThreshold = in.readInt();
		strThresholdName = in.readString();
		iCurrent = in.readInt();
		strCurrentName = in.readString();
	}
	
	public int getiThreshold()
	{
		return iThreshold;
	}
	
	public void setiThreshold(int iThreshold)
	{
		this.iThreshold = iThreshold;
	}
	
	public String getStrThresholdName()
	{
		return strThresholdName;
	}
	
	public void setStrThresholdName(String strThresholdName)
	{
		this.strThresholdName = strThresholdName;
	}
	
	public int getiCurrent()
	{
		return iCurrent;
	}
	
	public void setiCurrent(int iCurrent)
	{
		this.iCurrent = iCurrent;
	}
	
	public String getStrCurrentName()
	{
		return strCurrentName;
	}
	
	public void setStrCurrentName(String strCurrentName)
	{
		this.strCurrentName = strCurrentName;
	}
	
	@Override
	public int describeContents()
	{
		// Zero declares that the parcel carries no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(iThreshold);
		dest.writeString(strThresholdName);
		dest.writeInt(iCurrent);
		dest.writeString(strCurrentName);
	}
}
