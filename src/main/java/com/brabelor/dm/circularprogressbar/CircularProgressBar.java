// Row download progress: the indicator's ring and green arc for the percentage (0-100), without its filled circle.
package com.brabelor.dm.circularprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class CircularProgressBar extends ProgressWheel {

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		circleColor = Color.TRANSPARENT;
		barColor = Color.parseColor("#4CB848");
	}
}
