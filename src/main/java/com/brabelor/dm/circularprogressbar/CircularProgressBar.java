// Row download progress: a grey ring with a green arc for the percentage (0-100).
package com.brabelor.dm.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
	int progress;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF bounds = new RectF();

	public CircularProgressBar(Context context) {
		super(context);
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 8f;
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawOval(bounds, paint);
		paint.setColor(Color.parseColor("#4CB848"));
		canvas.drawArc(bounds, -90, progress * 360 / 100f, false, paint);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}
