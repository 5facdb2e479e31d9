package com.fennovik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper whose height is its width times a fixed ratio, with a row of dots at the bottom: a
 * filled dot for the page shown, hollow dots for the others. The dots are drawn, not added as
 * children, so the children stay exactly the pages.
 */
public class CircleRatioViewFlipper extends ViewFlipper {
	private final float ratio;
	private final float radius;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param ratio height divided by width
	 */
	public CircleRatioViewFlipper(Context context, AttributeSet attrs, float ratio) {
		super(context, attrs);
		this.ratio = ratio;
		this.radius = 4 * context.getResources().getDisplayMetrics().density;
		dotPaint.setColor(Color.WHITE);
		dotPaint.setStrokeWidth(radius / 3);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * ratio);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		// Redraw the dots for the new page.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (count < 2) {
			return;
		}
		float gap = radius * 3;
		float x = (getWidth() - gap * (count - 1)) / 2;
		float y = getHeight() - radius * 3;
		int current = getDisplayedChild();
		for (int i = 0; i < count; i++) {
			dotPaint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * gap, y, radius, dotPaint);
		}
	}
}
