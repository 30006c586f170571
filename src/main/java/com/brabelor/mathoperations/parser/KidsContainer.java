/*
 * Mirrors the top-level JSON object that Gson fills, mapping the Alphabets, Numbers, Version,
 * Colors and Math arrays to list fields. A key missing from the JSON leaves its list null, so
 * callers should check before iterating. Nothing here copies the lists; getters hand back the same
 * objects Gson created.
 */
package com.brabelor.mathoperations.parser;

import com.google.gson.annotations.SerializedName;
import com.brabelor.mathoperations.entities.AlphaNumeric;
import com.brabelor.mathoperations.entities.ColorEntity;
import com.brabelor.mathoperations.entities.MathEntity;

import java.util.ArrayList;

public class KidsContainer {

	@SerializedName("Alphabets")
	ArrayList<AlphaNumeric> alAlphabets;
	
	@SerializedName("Numbers")
	ArrayList<AlphaNumeric> alNumbers;
	
	@SerializedName("Version")
	ArrayList<Version> alVersion;
	
	public ArrayList<Version> getAlVersion() {
		return alVersion;
	}

	public void setAlVersion(ArrayList<Version> alVersion) {
		this.alVersion = alVersion;
	}

	public ArrayList<AlphaNumeric> getAlAlphabets() {
		return alAlphabets;
	}

	public void setAlAlphabets(ArrayList<AlphaNumeric> alAlphabets) {
		this.alAlphabets = alAlphabets;
	}

	public ArrayList<AlphaNumeric> getAlNumbers() {
		return alNumbers;
	}

	public void setAlNumbers(ArrayList<AlphaNumeric> alNumbers) {
		this.alNumbers = alNumbers;
	}

	public ArrayList<ColorEntity> getAlColors() {
		return alColors;
	}

	public void setAlColors(ArrayList<ColorEntity> alColors) {
		this.alColors = alColors;
	}

	public ArrayList<MathEntity> getAlMaths() {
		return alMaths;
	}

	public void setAlMaths(ArrayList<MathEntity> alMaths) {
		this.alMaths = alMaths;
	}

	/**
	 * Declared after the accessors, which Java allows; field position has no effect on the Gson
	 * key mapping.
	 */
	@SerializedName("Colors")
	ArrayList<ColorEntity> alColors;
	
	@SerializedName("Math")
	ArrayList<MathEntity> alMaths;
}
