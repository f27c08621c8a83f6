/*
 * Custom view that draws a light grey full ring with a red arc over it. The arc covers
 * progress/maxProgress of the circle, clockwise from the top, and progress/10 is shown as large
 * red text in the middle. setProgress redraws from the UI thread. setProgressNotInUiThread posts
 * the redraw and ignores values above the maximum.
 */
package com.talvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBarAdd extends View {

	private int maxProgress = 600;
	private int progress = 0;
	private int strokeWidth = 20;
	RectF arcRect = new RectF();
	Paint arcPaint = new Paint();
	Paint textPaint = new Paint();

	public CircleProgressBarAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getMaxProgress() {
		return this.maxProgress;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();

		// Drawing uses the smaller side as a square anchored top-left, so a 300x200 view draws in
		// its left 200x200.
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}
		this.textPaint.setAntiAlias(true);

		this.arcPaint.setAntiAlias(true);
		arcPaint.setColor(Color.rgb(235, 235, 235));

		canvas.drawColor(Color.TRANSPARENT);

		this.arcPaint.setStrokeWidth(this.strokeWidth);
		this.arcPaint.setStyle(Paint.Style.STROKE);
		// Insetting by half the stroke width keeps the stroke inside the square: with stroke 20
		// and side 200, the rect spans 10 to 190.
		this.arcRect.left = (this.strokeWidth / 2);
		this.arcRect.top = (this.strokeWidth / 2);
		this.arcRect.right = (width - this.strokeWidth / 2);
		this.arcRect.bottom = (height - this.strokeWidth / 2);

		canvas.drawArc(this.arcRect, -90.0F, 360.0F, false, this.arcPaint);
		textPaint.setColor(Color.rgb(237, 28, 36));
		arcPaint.setColor(Color.rgb(237, 28, 36));
		// 1、画进度圆弧
		canvas.drawArc(this.arcRect, -90.0F, 360.0F
				* ((float) this.progress / this.maxProgress), false, this.arcPaint);

		// 2、画文字
		this.textPaint.setStrokeWidth(10.0F);
		// Integer division: with the default maximum of 600, a full circle shows 60, and progress
		// 59 shows 5.
		String text = String.valueOf(progress / 10);

		textPaint.setTextSize(200.0F);
		
		int margin = height / 4;

		int textWidth = (int) textPaint.measureText(text, 0, text.length());
		this.textPaint.setStyle(Paint.Style.FILL);
		// The text is centred horizontally by its measured width, and the baseline sits an eighth
		// of the height below the middle, for example at 125 in a 200-pixel square.
		canvas.drawText(text, width / 2 - textWidth / 2 , height/ 2 +(margin /2), this.textPaint);
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int pProgress) {
		this.progress = pProgress;
		invalidate();
	}

	public void setProgressNotInUiThread(int pProgress) {
		if (pProgress <= maxProgress) {
			this.progress = pProgress;
			postInvalidate();
		}
	}

}
