package com.fennovik.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image, zooms it by pinching (between 1 and the max zoom) and pans it
 * with one finger while zoomed. A new image is fitted again at zoom 1.
 */
public class TouchImageView extends ImageView {
	private float maxZoom = 3f;
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Centres the whole image in the view at zoom 1. Waits for both an image and a size.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Carry on from the finger that stays down.
				int stay = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(stay);
				lastY = event.getY(stay);
				break;
			case MotionEvent.ACTION_MOVE:
				if (zoom > 1f && !scaleDetector.isInProgress()) {
					Matrix matrix = new Matrix(getImageMatrix());
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepInView(matrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		return true;
	}

	/**
	 * Sets the matrix after moving the image so it covers the view where it is larger than the
	 * view and is centred where it is smaller.
	 */
	private void keepInView(Matrix matrix) {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float offset(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float newZoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
			float factor = newZoom / zoom;
			zoom = newZoom;
			Matrix matrix = new Matrix(getImageMatrix());
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			keepInView(matrix);
			return true;
		}
	}
}
