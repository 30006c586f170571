// Floating download indicator: a filled circle, a rim and a progress arc (0-100) with text in the centre.
package com.brabelor.dm.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
	int circleColor = Color.DKGRAY;
	int barColor = Color.GREEN;
	int rimColor = Color.LTGRAY;
	/**
	 * Stored only: the circle fills the inside of the rim, whatever the radius set.
	 */
	int circleRadius;
	int progress;
	String text = "";
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF bounds = new RectF();

	public ProgressWheel(Context context) {
		super(context);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
		canvas.drawCircle(cx, cy, radius - stroke / 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(rimColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(barColor);
		canvas.drawArc(bounds, -90, progress * 360 / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setCircleColor(int color) {
		circleColor = color;
		invalidate();
	}

	public void setCircleColor(String color) {
		setCircleColor(Color.parseColor(color));
	}

	public void setBarColor(int color) {
		barColor = color;
		invalidate();
	}

	public void setBarColor(String color) {
		setBarColor(Color.parseColor(color));
	}

	public void setRimColor(int color) {
		rimColor = color;
		invalidate();
	}

	public void setRimColor(String color) {
		setRimColor(Color.parseColor(color));
	}

	public void setCircleRadius(int radius) {
		circleRadius = radius;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}
