/*
 * Holds one shared list of RhymesVideos in a static field, so one screen can store it and another
 * can read it back. setAlSongs keeps the given list itself rather than a copy, so changes made
 * through either reference are visible to both.
 */
package com.brabelor.thirtytopnurseryrhymevideos;

import com.brabelor.data.RhymesVideos;

import java.util.ArrayList;

/**
 * Singleton class holding data shared between Activities or Fragments
 */
public class DataContainer {
    private static DataContainer ourInstance = new DataContainer();
    private static ArrayList<RhymesVideos> aVideo = new ArrayList<>();

    public static DataContainer getInstance() {
        return ourInstance;
    }

    public static void setAlSongs(ArrayList<RhymesVideos> aSongs) {
        aVideo = aSongs;
    }

    public static ArrayList<RhymesVideos> getAlSongs() {
        return aVideo;
    }

    private DataContainer() {
    }
}
