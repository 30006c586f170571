/*
 * Keeps the parsed lists in static fields so any screen can read them without passing them along.
 * The setters replace the list objects, so a reference taken from an earlier getter still points
 * at the old list. Each list starts empty, not null.
 */
package com.brabelor.mathoperations.entities;

import java.util.ArrayList;

public class DataContainer {
	public static DataContainer dataContainer = new DataContainer();
	public static ArrayList<AlphaNumeric> alAlphabets = new ArrayList<AlphaNumeric>();
	public static ArrayList<AlphaNumeric> alNumerics = new ArrayList<AlphaNumeric>();
	public static ArrayList<MathEntity> alMaths = new ArrayList<MathEntity>();
	public static ArrayList<ColorEntity> alColors = new ArrayList<ColorEntity>();

	/**
	 * dataContainer is set when the class loads, so this normally returns it; the else branch runs
	 * only if the public field was set to null, and then hands back a new, unstored instance on
	 * each call.
	 */
	public static DataContainer getInstance() {
		if (dataContainer != null) {
			return dataContainer;
		} else {
			return new DataContainer();
		}
	}

	public static ArrayList<AlphaNumeric> getAlAlphabets() {
		return alAlphabets;
	}

	public static void setAlAlphabets(ArrayList<AlphaNumeric> alAlphabets) {
		DataContainer.alAlphabets = alAlphabets;
	}

	public static ArrayList<AlphaNumeric> getAlNumerics() {
		return alNumerics;
	}

	public static void setAlNumerics(ArrayList<AlphaNumeric> alNumerics) {
		DataContainer.alNumerics = alNumerics;
	}


	public static ArrayList<MathEntity> getAlMaths() {
		return alMaths;
	}

	public static void setAlMaths(ArrayList<MathEntity> alMaths) {
		DataContainer.alMaths = alMaths;
	}

	public static ArrayList<ColorEntity> getAlColors() {
		return alColors;
	}

	public static void setAlColors(ArrayList<ColorEntity> alColors) {
		DataContainer.alColors = alColors;
	}

}
