package com.brabelor.dm;

/**
 * Screen sizes stored by DownloadManager.getScreenDimenstion.
 */
public class DMConstants {
	public static int iDeviceHeight, iModifiedDeviceHeight, iDeviceWidth, iModifiedDeviceWidth;
}
