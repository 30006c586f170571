/*
 * Callbacks that a grid screen's host implements to react to item taps, info taps and changes in
 * internet connection.
 */
package com.brabelor.data;

import android.view.View;
import android.widget.AdapterView;

public interface GridItemHandler {

	public void onVideoInfoClicked(int position);

	public void onVideoClicked(AdapterView<?> parent, View view,
							   int position, long id);

	public void onVideoClicked(int position);

	public void checkinternetConnection1(boolean isconnected);
}
