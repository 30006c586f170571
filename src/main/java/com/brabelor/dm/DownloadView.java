// Pop-down window that shows the download manager's tab window below an anchor view.
package com.brabelor.dm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DownloadView extends PopupWindow {
	View anchor;

	/**
	 * selectedTab is not used here: DownloadManager selects the tab in the content itself.
	 */
	public DownloadView(View anchor, View content, int selectedTab) {
		super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.anchor = anchor;
	}

	public void showLikePopDownMenu() {
		showAsDropDown(anchor);
	}
}
