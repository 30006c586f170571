/*
 * Gson model for a "version" number; 0.1 remains when the key is absent.
 */
package com.brabelor.mathoperations.parser;

import com.google.gson.annotations.SerializedName;

public class Version {

	@SerializedName("version")
	public float version;
	
	public Version()
	{
		version = 0.1f;
	}
	
}
