/*
 * Holds one "more apps" entry, which Gson fills using the JSON keys named in the annotations. The
 * entry can be passed between components as a Parcelable. writeToParcel and readFromParser handle
 * the fields in the same order: id, name, app link, Tlink. Changing the order in one method
 * without the other would put values into the wrong fields. CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoreAppsModelClass implements Parcelable {

	@SerializedName("Id")
	int id;

	@SerializedName("AppName")
	String strAppName;
	
	@SerializedName("AppLink")
	String strAppLink;
	
	@SerializedName("Tlink")
	String strTLink;

	public MoreAppsModelClass(Parcel in){
		readFromParser(in);
    }

	public MoreAppsModelClass() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(id);
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
		dest.writeString(strTLink);
		
	}

	private void readFromParser(Parcel in) {
		
		id = in.readInt();
		strAppName = in.readString();
		strAppLink = in.readString();
		strTLink = in.readString();
		
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public MoreAppsModelClass createFromParcel(Parcel in) {
            return new MoreAppsModelClass(in);
        }
 
        public MoreAppsModelClass[] newArray(int size) {
            return new MoreAppsModelClass[size];
        }
    };

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public String getStrAppLink() {
		return strAppLink;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public void setStrTLink(String strTLink) {
		this.strTLink = strTLink;
	}

}
